/*
 * Holds one source entry: its id, display text and count, all as strings.
 */
package com.ixmerex.yijiashuopro.model;

/**
 * 来源Model
 */
public class ComeFromModel {

	// 来源ID
	private String comeFromId;

	// 来源名字
	private String comeFromdisplay;

	// 数量
	private String num;

	public ComeFromModel(String comeFromId, String comeFromdisplay, String num) {
		super();
		this.comeFromId = comeFromId;
		this.comeFromdisplay = comeFromdisplay;
		this.num = num;
	}

	/**
	 * Sets only the display text, so comeFromId and num stay null. num can be filled later through
	 * setNum, but comeFromId has no setter.
	 */
	public ComeFromModel(String comeFromdisplay) {
		super();
		this.comeFromdisplay = comeFromdisplay;
	}

    public void setNum(String num) {
        this.num = num;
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
