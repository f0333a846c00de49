/*
 * Holds nine figures arranged as three measures (beSelled, xiaoDing, daDing) for each of three
 * property kinds: residence, shop and garage. All values are strings set once by the constructor
 * and read through getters; nothing is summed or parsed here.
 */
package com.ixmerex.yijiashuopro.model;

public class HouseStatisticsDayModel {
	 
	//住宅被推荐

	private String beSelledResidence;
	
	//住宅

	private String xiaoDingResidence;
	
	//住宅

	private String daDingResidence;
	
	//商铺被推荐
	private String beSelledShop;
	//商铺小定
	private String xiaoDingShop;
	//商铺大定
	private String daDingShop;
	//停车场被推荐
	private String beSelledGarage;
	//停车场小定
	private String xiaoDingGarage;
	//停车场大定
	private String daDingGarage;
	
	
	/**
	 * Arguments run residence, then shop, then garage, and within each kind beSelled, xiaoDing,
	 * daDing. A call that mixes this order compiles but stores values under the wrong kind.
	 */
	public HouseStatisticsDayModel(
			String beSelledResidence,

			String xiaoDingResidence,

			String daDingResidence,
			
			String beSelledShop,
			
			String xiaoDingShop,

			String daDingShop,
			
			String beSelledGarage,
			
			String xiaoDingGarage,

			String daDingGarage){
		this.beSelledResidence=beSelledResidence;
		this.xiaoDingResidence =xiaoDingResidence;
		this.daDingResidence =daDingResidence ;
		this.beSelledShop=beSelledShop;
		this.xiaoDingShop =xiaoDingShop;
		this.daDingShop =daDingShop ;
		this.beSelledGarage =beSelledGarage;
		this.xiaoDingGarage =xiaoDingGarage ;
		this. daDingGarage =daDingGarage ;
		
		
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

	public String getBeSelledShop() {
		return beSelledShop;
	}

	public String getXiaoDingShop() {
		return xiaoDingShop;
	}

	public String getDaDingShop() {
		return daDingShop;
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
	
	
	
}
