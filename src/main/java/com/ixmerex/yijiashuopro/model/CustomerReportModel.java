/*
 * Holds the twelve values shown in a customer report layout. All are passed as strings to one
 * constructor and read back through matching getters; nothing is computed or changed after
 * construction.
 */
package com.ixmerex.yijiashuopro.model;

// 客户详情 底部Layout Model
public class CustomerReportModel {

	// 所有未到访客户
	private String a;
	// 今日需要到访客户
	private String b;
	// 本月到访客户
	private String c;
	// 本月新增客户
	private String d;
	// 意向客户
	private String yixiang;
	// 今日已回访客户
	private String kangfang;
	// 本月小定客户
	private String xiaoding;
	// 本月大定客户
	private String dading;
	// 本月签约客户
	private String qianyue;
	/**
	 * wuxiao, dengdai and renchou carry no comment; they are set from the last three constructor
	 * arguments, in that order.
	 */
	private String wuxiao;
	private String dengdai;
	private String renchou;

	/**
	 * Each argument maps one-to-one to the field of the same name in declaration order, so the
	 * twelve strings must be passed in exactly this sequence.
	 */
	public CustomerReportModel(String a, String b, String c, String d,
			String yixiang, String kangfang, String xiaoding, String dading,
			String qianyue, String wuxiao, String dengdai, String renchou) {
		super();
		this.a = a;
		this.b = b;
		this.c = c;
		this.d = d;
		this.yixiang = yixiang;
		this.kangfang = kangfang;
		this.xiaoding = xiaoding;
		this.dading = dading;
		this.qianyue = qianyue;
		this.wuxiao = wuxiao;
		this.dengdai = dengdai;
		this.renchou = renchou;
	}

	public String getA() {
		return a;
	}

	public String getB() {
		return b;
	}

	public String getC() {
		return c;
	}

	public String getD() {
		return d;
	}

	public String getYixiang() {
		return yixiang;
	}

	public String getKangfang() {
		return kangfang;
	}

	public String getXiaoding() {
		return xiaoding;
	}

	public String getDading() {
		return dading;
	}

	public String getQianyue() {
		return qianyue;
	}

	public String getWuxiao() {
		return wuxiao;
	}

	public String getDengdai() {
		return dengdai;
	}

	public String getRenchou() {
		return renchou;
	}

}
