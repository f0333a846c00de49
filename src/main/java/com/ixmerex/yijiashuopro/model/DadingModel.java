/*
 * Serializable record for one large-deposit order with twenty-one string fields; all except
 * imgDisplay are set by the constructor. imgDisplay has the only setter, so callers fill it after
 * construction and it reads as null until then. No serialVersionUID is declared, so the JVM
 * derives one from the class shape, and changes to fields or methods can make earlier serialized
 * instances unreadable.
 */
package com.ixmerex.yijiashuopro.model;

import java.io.Serializable;

public class DadingModel implements Serializable {
	/**
	 * The upper-case names CREATER, CREATE_DATE and LAST_DATE are matched exactly by the
	 * constructor parameters and by the getters getCREATER, getCREATE_DATE and getLAST_DATE.
	 */
	private String CREATER ;
	private String CREATE_DATE ;
	private String LAST_DATE ;
	private String content ;//大定费率；
	private String customerId ;
	private String huxingName ;
	private String id ;//大定id；
	private String img ;
	private String managerId ;
	private String money ;//大定金额；
	private String orderFangName ;
	private String orderNumber ;
	private String orderTime ;//结算时间；
	private String preSourceId ;
	private String sourceId ;//房屋id；
	private String status ;
	private String totalPrice ;
	private String type ;
	private String unitPrice ;//检索单价
	private String des;
	/**
	 * Set only through setImgDisplay and never by the constructor, so it stays null on a freshly
	 * built instance.
	 */
	private String imgDisplay;

	public String getImgDisplay() {
		return imgDisplay;
	}

	public void setImgDisplay(String imgDisplay) {
		this.imgDisplay = imgDisplay;
	}

	/**
	 * Takes twenty values in field declaration order, from CREATER through unitPrice and then des.
	 * Because all are String, a misordered call still compiles, so check positions whenever a
	 * field is added.
	 */
	public DadingModel(String CREATER ,
			String CREATE_DATE ,
			String LAST_DATE ,
			String content ,
			String customerId ,
			String huxingName ,
			String id ,
			String img ,
			String managerId ,
			String money ,
			String orderFangName ,
			String orderNumber ,
			String orderTime ,
			String preSourceId ,
			String sourceId ,
			String status ,
			String totalPrice ,
			String type ,
			String unitPrice,
			String des){
		this.CREATER=CREATER;
		this.CREATE_DATE=CREATE_DATE;
		this.LAST_DATE=LAST_DATE;
		this.content=content;
		this.customerId=customerId;
		this.huxingName=huxingName;
		this.id=id;
		this.img=img;
		this.managerId=managerId;
		this.money=money;
		this.orderFangName=orderFangName;
		this.orderNumber=orderNumber;
		this.orderTime=orderTime;
		this.preSourceId=preSourceId;
		this.sourceId=sourceId;
		this.status=status;
		this.totalPrice=totalPrice;
		this.type=type;
		this.unitPrice=unitPrice;
		this.des=des;
	}

	public String getCREATER() {
		return CREATER;
	}

	public String getCREATE_DATE() {
		return CREATE_DATE;
	}

	public String getLAST_DATE() {
		return LAST_DATE;
	}

	public String getContent() {
		return content;
	}

	public String getCustomerId() {
		return customerId;
	}

	public String getHuxingName() {
		return huxingName;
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

	public String getOrderFangName() {
		return orderFangName;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public String getPreSourceId() {
		return preSourceId;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getStatus() {
		return status;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getType() {
		return type;
	}

	public String getUnitPrice() {
		return unitPrice;
	}
    
	public String getDes() {
		return des;
	}

}
