/*
 * Holds one rate entry whose display time, level, money and status strings are fixed at
 * construction.
 */
package com.ixmerex.yijiashuopro.model;

import java.io.Serializable;

/**暗接费率*/
public class FenqiModel implements Serializable {
	private String status;
	private String level;
	private String money;
	/**
	 * Not set by the constructor; stays null until setId is called.
	 */
	private String id;
	private String timeDisplay;
	/**
	 * Parameter order is timeDisplay, level, money, status, which differs from field declaration
	 * order.
	 */
	public FenqiModel(String timeDisplay,String level, String money,String status){
		this.timeDisplay=timeDisplay;
		this.level=level;
		this.money=money;
		this.status=status;
	}

	public String getTimeDisplay() {
		return timeDisplay;
	}

	public String getLevel() {
		return level;
	}

	public String getMoney() {
		return money;
	}

	public String getStatus() {
		return status;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
