package com.ixmerex.yijiashuopro.model;

/**
 * 市
 */
public class CityModel {

	// id
	private String id;

	// 上级id
	private String parentId;

	private String areaType;
	// 市名
	private String areaName;

	public CityModel(String id, String parentId, String areaType, String areaName) {
		super();
		this.id = id;
		this.parentId = parentId;
		this.areaType = areaType;
		this.areaName = areaName;
	}

	public String getId() {
		return id;
	}

	public String getParentId() {
		return parentId;
	}

	public String getAreaName() {
		return areaName;
	}

}
