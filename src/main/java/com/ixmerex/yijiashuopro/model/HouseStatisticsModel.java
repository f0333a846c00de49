/*
 * Holds twenty-four property figures, eight for each of residence, shop and garage, plus a build
 * name. The constructor sets the twenty-four figures, while buildname is set separately through
 * setBuildname and stays null until then. Each value is a string returned unchanged by its getter.
 * This class does no arithmetic, so any relation between total, rest and sold figures must be
 * worked out by the caller after parsing.
 */
package com.ixmerex.yijiashuopro.model;

public class HouseStatisticsModel  {
	
	//楼盘名时间
	private String buildname;
	
	
	
	//住宅总数
	private String totalResidence;
	//住宅被推荐
	private String beSelledResidence;
	//住宅小定
	private String xiaoDingResidence;
	//住宅大定
	private String daDingResidence;
	//住宅未被转
	private String notSellResidence;
	//住宅剩余
	private String restResidence;
	//住宅效空
	private String xiaoKongResidence;
	//可转住宅（自有进入）
	private String canBeSellResidence;
	//商铺总数
	private String totalShop;
	//商铺被推荐
	private String beSelledShop;
	//商铺小定
	private String xiaoDingShop;
	//商铺大定
	private String daDingShop;
	//商铺未被转
	private String notSellShop;
	//商铺剩余
	private String restShop;
	//商铺效空
	private String xiaoKongShop;
	//可转商铺（自有进入）
	private String canBeSellShop;
	//停车场总数
	private String totalGarage;
	//停车场被推荐
	private String beSelledGarage;
	//停车场小定
	private String xiaoDingGarage;
	//停车场大定
	private String daDingGarage;
	//停车场未被转
	private String notSellGarage;
	//停车场剩余
	private String restGarage;
	//停车场效空
	private String xiaoKongGarage;
	//可转停车场（自有进入）
	private String canBeSellGarage;
	/**
	 * The only setter: buildname is not a constructor argument, so callers that need a name must
	 * call this after construction.
	 */
	public void setBuildname(String buildname) {
		this.buildname = buildname;
	}

	public String getBuildname() {
		return buildname;
	}
	/**
	 * Arguments come in three blocks of eight (residence, then shop, then garage), each in the
	 * order total, beSelled, xiaoDing, daDing, notSell, rest, xiaoKong, canBeSell. For example,
	 * the ninth argument is totalShop and the seventeenth is totalGarage. All are String, so an
	 * off-by-one shift compiles and silently moves every later value into the neighbouring field.
	 */
	public HouseStatisticsModel(String totalResidence,
			String beSelledResidence,
			String xiaoDingResidence,
			String daDingResidence,
			String notSellResidence,
			String restResidence,
			String xiaoKongResidence,
			String canBeSellResidence,
			String totalShop,
			String beSelledShop,
			String xiaoDingShop,
			String daDingShop,
			String notSellShop,
			String restShop,
			String xiaoKongShop,
			String canBeSellShop,
			String totalGarage,
			String beSelledGarage,
			String xiaoDingGarage,
			String daDingGarage,
			String notSellGarage,
			String restGarage,
			String xiaoKongGarage,
			String canBeSellGarage){
		// Assignments mirror the parameter list block by block. Adding a measure means inserting
		// it at the same position in the parameters, the fields and here.
		this.totalResidence=totalResidence;
		this.beSelledResidence=beSelledResidence;
		this.xiaoDingResidence=xiaoDingResidence;
		this.daDingResidence=daDingResidence;
		this.notSellResidence=notSellResidence;
		this.restResidence=restResidence;
		this.xiaoKongResidence=xiaoKongResidence;
		this.canBeSellResidence=canBeSellResidence;
		this.totalShop=totalShop;
		this.beSelledShop=beSelledShop;
		this.xiaoDingShop=xiaoDingShop;
		this.daDingShop=daDingShop;
		this.notSellShop=notSellShop;
		this.restShop=restShop;
		this.xiaoKongShop=xiaoKongShop;
		this.canBeSellShop=canBeSellShop;
		this.totalGarage=totalGarage;
		this.beSelledGarage=beSelledGarage;
		this.xiaoDingGarage=xiaoDingGarage;
		this.daDingGarage=daDingGarage;
		this.notSellGarage=notSellGarage;
		this.restGarage=restGarage;
		this.xiaoKongGarage=xiaoKongGarage;
		this.canBeSellGarage=canBeSellGarage;
		
		
		
	}
	public String getTotalResidence() {
		return totalResidence;
	}
	public String getBeSelledResidence() {
		return beSelledResidence;
	}
	public String getXiaoDingResidence() {
		return xiaoDingResidence;
	}
	public String getDaDingResidence() {
		return daDingResidence;
	}
	public String getNotSellResidence() {
		return notSellResidence;
	}
	public String getRestResidence() {
		return restResidence;
	}
	public String getXiaoKongResidence() {
		return xiaoKongResidence;
	}
	public String getCanBeSellResidence() {
		return canBeSellResidence;
	}
	public String getTotalShop() {
		return totalShop;
	}
	public String getBeSelledShop() {
		return beSelledShop;
	}
	public String getXiaoDingShop() {
		return xiaoDingShop;
	}
	public String getDaDingShop() {
		return daDingShop;
	}
	public String getNotSellShop() {
		return notSellShop;
	}
	public String getRestShop() {
		return restShop;
	}
	public String getXiaoKongShop() {
		return xiaoKongShop;
	}
	public String getCanBeSellShop() {
		return canBeSellShop;
	}
	public String getTotalGarage() {
		return totalGarage;
	}
	public String getBeSelledGarage() {
		return beSelledGarage;
	}
	public String getXiaoDingGarage() {
		return xiaoDingGarage;
	}
	public String getDaDingGarage() {
		return daDingGarage;
	}
	public String getNotSellGarage() {
		return notSellGarage;
	}
	public String getRestGarage() {
		return restGarage;
	}
	public String getXiaoKongGarage() {
		return xiaoKongGarage;
	}
	public String getCanBeSellGarage() {
		return canBeSellGarage;
	}
	
	
	
}
