/*
 * Carries one customer order filled in three stages: the constructor sets the base fields,
 * setMoney adds the amount, and setQianyueData adds the signed-state fields. Until those setters
 * run, money and the nine signed-state fields are null. All values are kept as strings. The class
 * is Serializable with a fixed serialVersionUID, so serialized instances stay readable as long as
 * that number is unchanged.
 */
package com.ixmerex.yijiashuopro.model;

import java.io.Serializable;

/**
 * 客户->意愿 订单 Model
 */
public class CustomerOrderModel implements Serializable {

	// buildId
	private String buildId;

	// content（举例：3）
	private String content;

	// customerId（3371）
	private String customerId;

	// id
	private String id;

	// img（/U0l0aS8yMDE2MDQyMy8xbWoucG5n）
	private String img;

	// managerId（5877）
	private String managerId;

	// money（重要信息）
	private String money;

	// sourceId（举例：1）
	private String sourceId;

	// type (举例：1)
	private String type;
	
	//描述 des
	private String des;
	
	//状态status
	private String status;
	

	// 构造
	public CustomerOrderModel(String buildId, String content,
			String customerId, String id, String img, String managerId,
			String sourceId,String status, String type, String des) {
		// Takes sourceId, then status, then type, which differs from field declaration order.
		// money is not a parameter here and must be supplied through setMoney.
		super();
		this.buildId = buildId;
		this.content = content;
		this.customerId = customerId;
		this.id = id;
		this.img = img;
		this.managerId = managerId;
		this.sourceId = sourceId;
		this.status=status;
		this.type = type;
		this.des = des;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	//已签约状态下的信息
	//	discount                         折扣币数
	//	discountPrice               折扣币抵扣金额
	//	discountType                    折扣类型（0：租金，1：币）
	//	paymentType                    结算方式（0：全款，1：按揭）

	private String discount;
	private String discountPrice;
	private String discountType;
	private String downPayment;
	private String downPaymentPer;
	private String hasPayed;
	private String orderId;
	private String paymentType;
	private String yuanJia;

	//set 已签约数据
	public void setQianyueData(String discount, String discountPrice,
			String discountType, String downPayment, String downPaymentPer,
			String hasPayed, String orderId, String paymentType, String yuanJia) {
		// Overwrites all nine signed-state fields together, so a second call replaces every
		// earlier value, including with nulls if nulls are passed.
		this.discount = discount;
		this.discountPrice = discountPrice;
		this.discountType = discountType;
		this.downPayment = downPayment;
		this.downPaymentPer = downPaymentPer;
		this.hasPayed = hasPayed;
		this.orderId = orderId;
		this.paymentType = paymentType;
		this.yuanJia = yuanJia;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getBuildId() {
		return buildId;
	}

	public String getContent() {
		return content;
	}

	public String getCustomerId() {
		return customerId;
	}

	public String getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getManagerId() {
		return managerId;
	}

	public String getMoney() {
		return money;
	}

	public String getSourceId() {
		return sourceId;
	}

	/**
	 * Java serialization uses this number to match stored and loaded forms of the class. Changing
	 * it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1026329640339615469L;

	public String getType() {
		return type;
	}
	public String getDes() {
		return des;
	}
	
	
	
}
