/*
 * Serializable record of five strings fixed at construction. qianyueMoney and date stay as
 * unparsed text, and no field can be changed afterwards.
 */
package com.ixmerex.yijiashuopro.model;

import java.io.Serializable;

public class SignModel implements Serializable{
    private String orderId;
    private String paymentStatus;
    private String qianyueMoney;
    private String date;
    private String id;

    /**
     * Parameters follow the field order. All five are String, so swapped arguments compile
     * unnoticed and mislabel data.
     */
    public SignModel(String orderId, String paymentStatus, String qianyueMoney, String date, String id) {
        this.orderId = orderId;
        this.paymentStatus = paymentStatus;
        this.qianyueMoney = qianyueMoney;
        this.date = date;
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getQianyueMoney() {
        return qianyueMoney;
    }

    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }
}
