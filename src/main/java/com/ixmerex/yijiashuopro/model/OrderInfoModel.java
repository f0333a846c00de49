/*
 * Holds the twenty-seven string values of one order, all taken by a single constructor and exposed
 * only through getters, with no setters. Prices, discounts, received amounts and the order time
 * stay as raw text, so any arithmetic, comparison or formatting happens in callers. The class is
 * Serializable without a declared serialVersionUID, so its serialized form is tied to the current
 * set of members.
 */
package com.ixmerex.yijiashuopro.model;

import java.io.Serializable;

public class OrderInfoModel implements Serializable{
    private String buildArea;
    private String buildId;
    private String buildImage;
    private String content;
    private String customerId;
    private String differencePrice;
    private String discount;
    private String discountPrice;
    private String discountType;
    private String huxingName;
    private String id;
    private String img;
    /**
     * Declared right after img, but supplied as the constructor's final argument rather than in
     * this position.
     */
    private String imgDisplay;
    private String managerId;
    private String orderFangName;
    private String orderId;
    private String orderTime;
    private String paymentStatus;
    private String paymentType;
    /**
     * Stored independently of sourceId; this class never relates or compares the two values.
     */
    private String preSourceId;
    private String receiveMoney;
    private String sourceId;
    private String status;
    private String totalPrice;
    private String type;
    private String unitPrice;
    private String yuanJia;

    /**
     * Argument order matches the field declarations except for imgDisplay, which comes last, after
     * yuanJia. With twenty-seven String parameters, any shift by one compiles cleanly but
     * mislabels every later field. For example, omitting discount would put discountPrice's value
     * into discount. Build every call against this exact list.
     */
    public OrderInfoModel(String buildArea, String buildId, String buildImage, String content, String customerId, String differencePrice, String discount, String discountPrice, String discountType, String huxingName, String id, String img, String managerId, String orderFangName, String orderId, String orderTime, String paymentStatus, String paymentType, String preSourceId, String receiveMoney, String sourceId, String status, String totalPrice, String type, String unitPrice, String yuanJia, String imgDisplay) {
        this.buildArea = buildArea;
        this.buildId = buildId;
        this.buildImage = buildImage;
        this.content = content;
        this.customerId = customerId;
        this.differencePrice = differencePrice;
        this.discount = discount;
        this.discountPrice = discountPrice;
        this.discountType = discountType;
        this.huxingName = huxingName;
        this.id = id;
        this.img = img;
        this.managerId = managerId;
        this.orderFangName = orderFangName;
        this.orderId = orderId;
        this.orderTime = orderTime;
        this.paymentStatus = paymentStatus;
        this.paymentType = paymentType;
        this.preSourceId = preSourceId;
        this.receiveMoney = receiveMoney;
        this.sourceId = sourceId;
        this.status = status;
        this.totalPrice = totalPrice;
        this.type = type;
        this.unitPrice = unitPrice;
        this.yuanJia = yuanJia;
        this.imgDisplay = imgDisplay;
    }

    public String getBuildArea() {
        return buildArea;
    }

    public String getBuildId() {
        return buildId;
    }

    public String getBuildImage() {
        return buildImage;
    }

    public String getContent() {
        return content;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getDifferencePrice() {
        return differencePrice;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getDiscountType() {
        return discountType;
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

    public String getOrderFangName() {
        return orderFangName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getPreSourceId() {
        return preSourceId;
    }

    public String getReceiveMoney() {
        return receiveMoney;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the string as given, possibly null. No total is recomputed here from unitPrice,
     * buildArea or discount, and no consistency between them is checked.
     */
    public String getTotalPrice() {
        return totalPrice;
    }

    public String getType() {
        return type;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getYuanJia() {
        return yuanJia;
    }

    /**
     * Returns the value passed as the constructor's last argument.
     */
    public String getImgDisplay() {
        return imgDisplay;
    }
}
