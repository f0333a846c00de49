/*
 * Holds one record of string values that can be built through either of two constructors, which
 * differ only in whether picUrl is supplied. Every field is read back through getters, and none
 * can be changed after construction. Money and the two dates stay unparsed text.
 */
package com.ixmerex.yijiashuopro.model;

import java.io.Serializable;

public class RenchouModel implements Serializable{
    private String buildId;
    private String content;
    private String customerId;
    private String id;
    private String img;
    private String managerId;
    private String money;
    private String orderNum;
    private String status;
    private String CREATE_DATE;
    private String LAST_DATE;
    private String picUrl;

    /**
     * This eleven-argument form never assigns picUrl, so getPicUrl returns null for instances
     * built here.
     */
    public RenchouModel(String buildId, String content, String customerId,
                        String id, String img, String managerId,
                        String money, String orderNum, String status, String CREATE_DATE, String LAST_DATE) {

        this.buildId = buildId;
        this.content = content;
        this.customerId = customerId;
        this.id = id;
        this.img = img;
        this.managerId = managerId;
        this.money = money;
        this.orderNum = orderNum;
        this.status = status;
        this.CREATE_DATE = CREATE_DATE;
        this.LAST_DATE = LAST_DATE;
    }

    /**
     * In this twelve-argument form, picUrl sits between status and CREATE_DATE. That shifts the
     * two dates one place right compared with the shorter constructor. Because every parameter is
     * a String, only the argument count decides which overload runs.
     */
    public RenchouModel(String buildId, String content, String customerId,
                        String id, String img, String managerId,
                        String money, String orderNum, String status, String picUrl, String CREATE_DATE, String LAST_DATE) {

        this.buildId = buildId;
        this.content = content;
        this.customerId = customerId;
        this.id = id;
        this.img = img;
        this.managerId = managerId;
        this.money = money;
        this.orderNum = orderNum;
        this.status = status;
        this.picUrl = picUrl;
        this.CREATE_DATE = CREATE_DATE;
        this.LAST_DATE = LAST_DATE;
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

    public String getOrderNum() {
        return orderNum;
    }

    public String getStatus() {
        return status;
    }

    public String getCREATE_DATE() {
        return CREATE_DATE;
    }

    public String getLAST_DATE() {
        return LAST_DATE;
    }

    /**
     * Callers must handle null here, since instances built with the eleven-argument constructor
     * carry none.
     */
    public String getPicUrl() {
        return picUrl;
    }


}
