/*
 * Holds one record of fourteen text values that are passed in through a single constructor and
 * read back through getters, with no way to change them afterwards. The class is Serializable but
 * declares no serialVersionUID, so the runtime derives one from the class structure. Adding,
 * removing or renaming members may therefore stop previously serialized instances from being read
 * back.
 */
package com.ixmerex.yijiashuopro.model;

import java.io.Serializable;

public class KanfangModel implements Serializable {
    private String CREATER;
    private String CREATE_DATE;
    private String LAST_DATE;
    private String buildArea;
    private String buildId;
    private String buildName;
    private String buildTypeName;
    private String customerId;
    private String id;
    private String managerId;
    /**
     * Amounts, areas, dates and level are all kept as raw strings. Nothing here parses or
     * validates them, so callers must convert the text and handle null or malformed values
     * themselves.
     */
    private String money;
    private String sourceName;
    private String status;
    private String customerLevel;

    /**
     * Arguments are assigned by position. Every one of the fourteen is a String, so two swapped
     * arguments compile without complaint and only show up as wrong data. Callers must follow this
     * exact order from CREATER to customerLevel.
     */
    public KanfangModel(String CREATER, String CREATE_DATE, String LAST_DATE, String buildArea,
                        String buildId, String buildName,
                        String buildTypeName, String customerId, String id, String managerId,
                        String money,
                        String sourceName, String status,String customerLevel) {
        this.CREATER = CREATER;
        this.CREATE_DATE = CREATE_DATE;
        this.LAST_DATE = LAST_DATE;
        this.buildArea = buildArea;
        this.buildId = buildId;
        this.buildName = buildName;
        this.buildTypeName = buildTypeName;
        this.customerId = customerId;
        this.id = id;
        this.managerId = managerId;
        this.money = money;
        this.sourceName = sourceName;
        this.status = status;
        this.customerLevel = customerLevel;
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

    public String getBuildArea() {
        return buildArea;
    }

    public String getBuildId() {
        return buildId;
    }

    public String getBuildName() {
        return buildName;
    }

    public String getBuildTypeName() {
        return buildTypeName;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getId() {
        return id;
    }

    public String getManagerId() {
        return managerId;
    }

    public String getMoney() {
        return money;
    }


    public String getSourceName() {
        return sourceName;
    }

    public String getStatus() {
        return status;
    }

    public String getCustomerLevel() {
        return customerLevel;
    }
}
