/*
 * Holds five strings that are fixed at construction and exposed through getters. The class is not
 * Serializable.
 */
package com.ixmerex.yijiashuopro.model;

public class SalesModel {
    private String managerId;//id
    private String  realname;//用户真实姓名
    private String developerId;
    private String phone;
    private String buildIndId;

    /**
     * Argument order is managerId, realname, phone, buildIndId, developerId, which differs from
     * the field order. developerId must therefore be passed last, and a caller following the field
     * layout would store phone as developerId.
     */
    public SalesModel(String managerId, String realname, String phone, String buildIndId, String developerId) {
        this.managerId = managerId;
        this.realname = realname;
        this.developerId = developerId;
        this.phone = phone;
        this.buildIndId = buildIndId;
    }

    public String getManagerId() {
        return managerId;
    }

    public String getRealname() {
        return realname;
    }

    public String getPhone() {
        return phone;
    }

    public String getBuildIndId() {
        return buildIndId;
    }

    public String getDeveloperId() {
        return developerId;
    }
}
