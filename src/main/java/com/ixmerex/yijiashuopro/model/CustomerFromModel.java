/*
 * Serializable holder for one customer-source option, built once from five strings and exposed
 * only through getters, so its contents are fixed after construction.
 */
package com.ixmerex.yijiashuopro.model;

import java.io.Serializable;

//客户来源 map键值对 model
public class CustomerFromModel  implements Serializable{
	//buildId
	private String buildId;
	//描述
	private String des;
	//id
	private String id;
	//字段名字
	private String name;
	//systemOption
	private String systemOption;
	
	/**
	 * Arguments come in alphabetical order of field name (buildId, des, id, name, systemOption)
	 * and are stored unchanged.
	 */
	public CustomerFromModel(String buildId,String des,String id,String name,String systemOption){
		this.buildId=buildId;
		this.des=des;
		this.id=id;
		this.name=name;
		this.systemOption=systemOption;
	}

	public String getBuildId() {
		return buildId;
	}

	public String getDes() {
		return des;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSystemOption() {
		return systemOption;
	}
	
}
