package com.ixmerex.yijiashuopro.model;

/**
 * 我的楼盘列表的model
 */
public class BuildListModel {

	// 楼盘id
	private String id;
	// 楼盘名称
	private String buildName;

	public BuildListModel(String id, String buildName) {
		super();
		this.id = id;
		this.buildName = buildName;
	}

	public String getId() {
		return id;
	}

	public String getBuildName() {
		return buildName;
	}

}
