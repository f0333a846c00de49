/*
 * Read-only record of one child resource, built by PublicManager.queryList from each entry of
 * childrenResource; all nine string fields are set in the constructor and have no setters.
 */
package com.ixmerex.yijiashuopro.publicInterface;

public class HouseModel {

    /**
     * Spelled buidId to match the JSON key queryList reads.
     */
    private String       buidId;
    private String       id;
    private String       lastLevel;
    private String       level;
    private String       location;// 资源位置-备注
    private String       name;
    private String       parentId;
    private String       saleStatus;// 资源销售状态
    private String       type;

    /**
     * Arguments are all strings taken positionally, in the same order as the fields; queryList
     * passes them in that order, so swapping two only shows up as wrong data.
     */
    public HouseModel(String buidId, String id, String lastLevel, String level, String location, String name, String parentId, String saleStatus, String type) {
        this.buidId = buidId;
        this.id = id;
        this.lastLevel = lastLevel;
        this.level = level;
        this.location = location;
        this.name = name;
        this.parentId = parentId;
        this.saleStatus = saleStatus;
        this.type = type;
    }

    public String getBuidId() {
        return buidId;
    }

    public String getId() {
        return id;
    }

    public String getLastLevel() {
        return lastLevel;
    }

    public String getLevel() {
        return level;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public String getSaleStatus() {
        return saleStatus;
    }

    public String getType() {
        return type;
    }
}
