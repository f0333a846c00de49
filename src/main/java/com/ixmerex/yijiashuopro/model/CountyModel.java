/*
 * Represents a district row whose id, parent id, area type and area name are set by the
 * four-argument constructor. The county field is separate: it is set only through setCounty or by
 * direct public access, and it is the only field toString prints.
 */
package com.ixmerex.yijiashuopro.model;

/**
 * 区
 */
public class CountyModel {

	// id
	private String id;

	// 上级id
	private String parentId;
	// 区
	public String county; 
	
public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	@Override
	public String toString() {
		return "CountyModel [county=" + county + "]";
	}

/**
 * Leaves county null, so toString shows county=null until setCounty is called.
 */
public CountyModel(String id, String parentId, String areaType, String areaName) {
		super();
		this.id = id;
		this.parentId = parentId;
		this.areaType = areaType;
		this.areaName = areaName;
	}

	public CountyModel() {
		super();
	}
	private String areaType;
	// 县名
	private String areaName;

	public String getId() {
		return id;
	}

	public String getParentId() {
		return parentId;
	}

	public String getAreaType() {
		return areaType;
	}

	public String getAreaName() {
		return areaName;
	}

}
