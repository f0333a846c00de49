/*
 * Serializable triple of source id, display text and count. All three are set in the constructor
 * in that order and exposed only through getters, so an instance never changes after creation.
 */
package com.ixmerex.yijiashuopro.model;

import java.io.Serializable;

public class FromListModel implements Serializable {
	//ID
	private String comeFromId;
	//名字
	private String comeFromdisplay;
	//数量
	private String num;
	public FromListModel(String comeFromId,String comeFromdisplay,String num){
		this.comeFromId=comeFromId;
		this.comeFromdisplay=comeFromdisplay;
		this.num=num;
	}
	public String getComeFromId() {
		return comeFromId;
	}
	public String getComeFromdisplay() {
		return comeFromdisplay;
	}
	public String getNum() {
		return num;
	}
	
}
