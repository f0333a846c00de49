/*
 * Holds five string values fixed at construction and read through getters. The first value is held
 * in a field named tilte and read through getTilte, so any code that looks members up by name must
 * use that spelling.
 */
package com.ixmerex.yijiashuopro.model;

public class MsgModel {
    private String tilte;
    private String id;
    private String createDate;
    private String status;
    private String type;
    public MsgModel(String tilte, String id, String createDate, String status, String type) {
        this.tilte = tilte;
        this.id = id;
        this.createDate = createDate;
        this.status = status;
        this.type = type;

    }

    public String getTilte() {
        return tilte;
    }

    public String getId() {
        return id;
    }


    public String getCreateDate() {
        return createDate;
    }

    public String getStatus() {
        return status;
    }


    public String getType() {
        return type;
    }

}
