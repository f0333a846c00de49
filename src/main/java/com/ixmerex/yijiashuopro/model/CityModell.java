/*
 * Describes one city entry with id, level, name, parent id and pinyin string. The five-argument
 * constructor sets all of them, while the no-argument one leaves every field null until setName or
 * setPinyi is called.
 */
package com.ixmerex.yijiashuopro.model;

/**
 * 城市model
 */
public class CityModell {

	// id
	private String id;

	// level
	private String level;
	// 名字
	private String name;
	// parentId
	private String parentId;
	
	//拼音
	public String pinyi;

	/**
	 * The fourth argument, porentName, is stored into parentId and is what getParentId later
	 * returns.
	 */
	public CityModell(String id, String level, String name, String porentName,String pinyi) {
		super();
		this.id = id;
		this.level = level;
		this.name = name;
		this.parentId = porentName;
		this.pinyi= pinyi;
	}

	public CityModell() {
		super();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getLevel() {
		return level;
	}

	public String getParentId() {
		return parentId;
	}
	public String getPinyi() {
		return pinyi;
	}
	public void setPinyi(String pinyi) {
		this.pinyi = pinyi;
	}
	

}
