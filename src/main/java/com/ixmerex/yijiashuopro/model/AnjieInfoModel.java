/*
 * Holds one signing's settlement record as plain strings, set entirely by the constructor and read
 * back through getters. There are no setters, so an instance never changes after it is built. It
 * is Serializable, so it can be passed whole wherever Java serialization is used. Money, time and
 * id values are kept as text exactly as received, so callers must parse them before doing any
 * arithmetic.
 */
package com.ixmerex.yijiashuopro.model;

import java.io.Serializable;

//客户模块  签约，暗结详情
public class AnjieInfoModel implements Serializable{
	//暗结费率
	private String anjieMoney;
	//结算时间
	private String anjieTime;
	private String status;
	//签约id
	private String qianyueId;
	//房源id
	private String id;
	//财务结算id
	private String caiwuId;
	//暗结金额
	private String confirmAnjieMoney;
	//首付金额支付金额
	private String confirmShoufuMoney;
	//房屋名称
	private String name;
	//结算方式
	private String paymentType;
	//首付款
	private String shoufuMoney;
	//房屋总价
	private String totalMoney;
	/**
	 * Parameters are in alphabetical order of field name (anjieMoney, anjieTime, caiwuId,
	 * confirmAnjieMoney and so on), not in field declaration order. Callers must follow this list;
	 * swapping two String arguments still compiles.
	 */
	public AnjieInfoModel(String anjieMoney,String anjieTime,String caiwuId,String confirmAnjieMoney,
			String confirmShoufuMoney,String id,String name,String paymentType,String qianyueId,
			String shoufuMoney,String status,String totalMoney){
		this.anjieMoney=anjieMoney;
		this.anjieTime=anjieTime;
		this.caiwuId=caiwuId;
		this.confirmAnjieMoney=confirmAnjieMoney;
		this.confirmShoufuMoney=confirmShoufuMoney;
		this.id=id;
		this.name=name;
		this.paymentType=paymentType;
		this.qianyueId=qianyueId;
		this.shoufuMoney=shoufuMoney;
		this.status=status;
		this.totalMoney=totalMoney;
	}
	public String getAnjieMoney() {
		return anjieMoney;
	}
	public String getAnjieTime() {
		return anjieTime;
	}
	public String getCaiwuId() {
		return caiwuId;
	}
	public String getConfirmAnjieMoney() {
		return confirmAnjieMoney;
	}
	public String getConfirmShoufuMoney() {
		return confirmShoufuMoney;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getPaymentType() {
		return paymentType;
	}
	public String getQianyueId() {
		return qianyueId;
	}
	public String getShoufuMoney() {
		return shoufuMoney;
	}
	public String getStatus() {
		return status;
	}
	public String getTotalMoney() {
		return totalMoney;
	}
	
}
