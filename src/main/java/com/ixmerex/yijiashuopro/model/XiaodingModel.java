/*
 * Holds one record as plain strings. Twenty fields are fixed by the constructor and exposed only
 * through getters. imgDisplay is the one field left out of the constructor and filled later
 * through its setter. Implementing Serializable lets the whole record be written and restored by
 * Java serialization, which works because every field is a String.
 */
package com.ixmerex.yijiashuopro.model;

import java.io.Serializable;

public class XiaodingModel implements Serializable{
/**
 * Every value, including money, totalPrice and unitPrice, is kept as the raw string given to the
 * constructor with no parsing, so formatting and empty values pass through unchanged.
 */
private String     CREATER;
    private String    CREATE_DATE;
    private String    LAST_DATE;
    private String    content;
    private String    customerId;
    private String    huxingName;
    private String    id;
    private String    img;
    private String    managerId;
    private String    money;
    private String    orderFangName;
    private String    orderNumber;
    private String    orderTime;
    private String    preSourceId;
    private String    sourceId;
    private String    status;
    private String    totalPrice;
    private String    type;
    private String    unitPrice;
    /**
     * Not a constructor argument, so it stays null until setImgDisplay is called; it is the only
     * field that can change after construction.
     */
    private String    imgDisplay;
    private String    des;
    public String getImgDisplay() {
        return imgDisplay;
    }

    public void setImgDisplay(String imgDisplay) {
        this.imgDisplay = imgDisplay;
    }

    /**
     * Arguments are positional and all of type String, so passing two in the wrong order still
     * compiles and silently puts values in the wrong fields. des comes last, after unitPrice, even
     * though its field is declared after imgDisplay.
     */
    public XiaodingModel(String CREATER, String CREATE_DATE, String LAST_DATE, String content,
                         String customerId, String huxingName, String id, String img, String managerId,
                         String money, String orderFangName, String orderNumber, String orderTime,
                         String preSourceId, String sourceId, String status, String totalPrice,
                         String type, String unitPrice,String des) {
        this.CREATER       =CREATER       ;
        this.CREATE_DATE   =CREATE_DATE   ;
        this.LAST_DATE     =LAST_DATE     ;
        this.content       =content       ;
        this.customerId    =customerId    ;
        this.huxingName    =huxingName    ;
        this.id            =id            ;
        this.img           =img           ;
        this.managerId     =managerId     ;
        this.money         =money         ;
        this.orderFangName =orderFangName ;
        this.orderNumber   =orderNumber   ;
        this.orderTime     =orderTime     ;
        this.preSourceId   =preSourceId   ;
        this.sourceId      =sourceId      ;
        this.status        =status        ;
        this.totalPrice    =totalPrice    ;
        this.type          =type          ;
        this.unitPrice     =unitPrice     ;
        this.des           =des           ;
    }

    /**
     * Getter names keep the upper-case field names, so CREATER and CREATE_DATE map to getCREATER
     * and getCREATE_DATE.
     */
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
