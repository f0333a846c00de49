/*
 * Serializable record of one customer log entry, holding nine strings such as build id, creation
 * time and maintenance type. The constructor sets every field and there are no setters, so an
 * entry is read-only once created.
 */
package com.ixmerex.yijiashuopro.model;

import java.io.Serializable;

/**
 * 客户->意愿 日志Model
 */
public class CustomerRizhiModel implements Serializable {

	// buildId 楼盘id
	private String buildId;

	// createDate 创建时间
	private String createDate;

	// customerId 客户id
	private String customerId;

	// customerStatus 客户状态
	private String customerStatus;

	// describe 内容
	private String describe;

	// id 日志id
	private String id;

	// logoImg头像
	private String logoImg;

	// managerId 用户id
	private String managerId;

	// weiHuTpye 维护类型
	private String weiHuTpye;

	// 构造
	public CustomerRizhiModel(String buildId, String createDate,
			String customerId, String customerStatus, String describe,
			String id, String logoImg, String managerId, String weiHuTpye) {
		// Parameters follow field declaration order, so each argument lands in the field of the
		// same name.
		super();
		this.buildId = buildId;
		this.createDate = createDate;
		this.customerId = customerId;
		this.customerStatus = customerStatus;
		this.describe = describe;
		this.id = id;
		this.logoImg = logoImg;
		this.managerId = managerId;
		this.weiHuTpye = weiHuTpye;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getBuildId() {
		return buildId;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getCustomerId() {
		return customerId;
	}

	public String getCustomerStatus() {
		return customerStatus;
	}

	public String getDescribe() {
		return describe;
	}

	public String getId() {
		return id;
	}

	public String getLogoImg() {
		return logoImg;
	}

	public String getManagerId() {
		return managerId;
	}

	/**
	 * Keeping this serialization version stable lets previously serialized entries still
	 * deserialize after edits to the class that keep it compatible.
	 */
	private static final long serialVersionUID = -6825562577488181201L;

	public String getWeiHuTpye() {
		return weiHuTpye;
	}

}
