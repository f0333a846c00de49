package com.ixmerex.yijiashuopro.model;

/**
 * 省
 */
public class ProvinceModel {

	// id
	private String id;

	// 上级id
	private String parentId;
	// 省
	public String province;

	public void setProvince(String province) {
		this.province = province;
	}

	public ProvinceModel(String id, String parentId, String areaType, String areaName) {
		super();
		this.id = id;
		this.parentId = parentId;
		this.areaType = areaType;
		this.areaName = areaName;
	}

	private String areaType;
	// 省名
	private String areaName;

	public String getId() {
		return id;
	}

	public String getAreaName() {
		return areaName;
	}

}
