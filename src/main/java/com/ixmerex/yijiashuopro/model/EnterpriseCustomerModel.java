/*
 * Serializable customer record built in steps. The constructor fills sixteen core fields,
 * setExtraInfo adds manager id, build id and source display text, setCREATER adds the creator id,
 * and separate setters fill the province, city and country ids. Any field whose setter has not yet
 * run is null, so readers must not expect those values right after construction. Getters return
 * the stored strings unchanged, with no parsing or checks.
 */
package com.ixmerex.yijiashuopro.model;

import java.io.Serializable;

public class EnterpriseCustomerModel implements Serializable{
	
	private String address;
	
	private String provinceId;
	private String countryId;
	private String cityId;
	
	private String comeFrom;
	private String content;

	/**
	 * Each location id has its own setter, independent of the constructor, and they may be called
	 * in any order.
	 */
	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public String getCountryId() {
		return countryId;
	}

	public String getCityId() {
		return cityId;
	}

	private String customerLevel;
	private String email;
	private String fromManagerId;
	private String id;
	private String name;
	private String overdue;
	private String sex;
	private String sourceType;
	private String status;
	private String tel;
	private String weixin;

	private String CREATE_DATE;
	private String LAST_DATE;

	/**
	 * Parameters run alphabetically from address through weixin, then CREATE_DATE and LAST_DATE
	 * last. This does not follow field declaration order.
	 */
	public EnterpriseCustomerModel(String address, String comeFrom, String content, String customerLevel, String email,
								   String fromManagerId, String id, String name, String overdue, String sex, String sourceType, String status, String tel, String weixin, String CREATE_DATE, String LAST_DATE){
		this.address=address;
		this.comeFrom=comeFrom;
		this.content=content;
		this.customerLevel=customerLevel;
		this.email=email;
		this.fromManagerId=fromManagerId;
		this.id=id;
		this.name=name;
		this.overdue=overdue;
		this.sex=sex;
		this.sourceType=sourceType;
		this.status=status;
		this.tel=tel;
		this.weixin=weixin;
		this.CREATE_DATE=CREATE_DATE;
		this.LAST_DATE=LAST_DATE;
	}

	/**
	 * Set only through setExtraInfo, together with managerId and comeFromDisplay.
	 */
	private String buildId;

	private String managerId;

	private String comeFromDisplay;

	//需要额外的参数，才可以构造Model

	public void setExtraInfo(String managerId,String buildId,String comeFromDisplay){
		// Assigns all three extra values at once, so a second call replaces all three.
		this.managerId=managerId;
		this.buildId=buildId;
		this.comeFromDisplay=comeFromDisplay;
	}
	//创建该房源的经纪人Id
	private String CREATER;

	public void setCREATER(String CREATER) {
		this.CREATER = CREATER;
	}

	public String getCREATER() {
		return CREATER;
	}

	public String getAddress() {
		return address;
	}

	public String getComeFrom() {
		return comeFrom;
	}

	public String getContent() {
		return content;
	}

	public String getCustomerLevel() {
		return customerLevel;
	}

	public String getEmail() {
		return email;
	}

	public String getFromManagerId() {
		return fromManagerId;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getOverdue() {
		return overdue;
	}

	public String getSex() {
		return sex;
	}

	public String getSourceType() {
		return sourceType;
	}

	public String getStatus() {
		return status;
	}

	public String getTel() {
		return tel;
	}

	public String getWeixin() {
		return weixin;
	}
	public String getManagerId() {
		return managerId;
	}
	public String getBuildId() {
		return buildId;
	}

	public String getComeFromDisplay() {
		return comeFromDisplay;
	}

	public String getCREATE_DATE() {
		return CREATE_DATE;
	}


	public String getLAST_DATE() {
		return LAST_DATE;
	}
}
