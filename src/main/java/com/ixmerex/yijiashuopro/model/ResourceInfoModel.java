/*
 * Builds a record in stages. The constructor sets only sourceId, type and resourceTypeDesc. One of
 * two bulk setters then fills most of the rest, and setHuXingDes supplies huXingDes separately.
 * setResourceOtherInfo fills buildingArea, floor, houseArea, imgId and perPrice, while
 * setResourceShopInfo fills garageArea and houseImg instead, and whatever the chosen setter skips
 * stays null. Getters can be called at any time, so a read before the setters run returns null.
 * The class is Serializable with no declared serialVersionUID.
 */
package com.ixmerex.yijiashuopro.model;

import java.io.Serializable;

public class ResourceInfoModel implements Serializable {
    private String CREATER;
    private String CREATE_DATE;
    private String LAST_DATE;
    private String buildId;
    private String buildingArea;
    private String customerId;
    private String des;
    private String floor;
    private String houseArea;
    private String huXingDes;
    private String id;
    private String imgId;
    private String location;
    private String name;
    private String perPrice;
    private String resourceId;
    private String status;
    private String totalPricve;
    private String sourceId;
    private String type;
    private String resourceTypeDesc;

    /**
     * Every other field stays null until a setter runs. Nothing checks that a setter is called
     * before the getters are used.
     */
    public ResourceInfoModel(String sourceId, String type,String resourceTypeDesc) {
        this.sourceId = sourceId;
        this.type = type;
        this.resourceTypeDesc = resourceTypeDesc;
    }

    /**
     * Assigns seventeen fields but not garageArea, houseImg or huXingDes. Calling it after
     * setResourceShopInfo overwrites the shared fields, such as name, location and totalPricve.
     * The garageArea and houseImg values from the earlier call stay in place.
     */
    public void setResourceOtherInfo(String CREATER, String CREATE_DATE, String LAST_DATE,
                                     String buildId, String buildingArea,
                                     String customerId, String des, String floor,
                                     String houseArea,  String id,
                                     String imgId, String location, String name,
                                     String perPrice, String resourceId, String status, String totalPricve) {
        this.CREATER = CREATER;
        this.CREATE_DATE = CREATE_DATE;
        this.LAST_DATE = LAST_DATE;
        this.buildId = buildId;
        this.buildingArea = buildingArea;
        this.customerId = customerId;
        this.des = des;
        this.floor = floor;
        this.houseArea = houseArea;
        this.id = id;
        this.imgId = imgId;
        this.location = location;
        this.name = name;
        this.perPrice = perPrice;
        this.resourceId = resourceId;
        this.status = status;
        this.totalPricve = totalPricve;

    }

    /**
     * Assigns fourteen fields, with garageArea and houseImg placed between des and id.
     * buildingArea, floor, houseArea, imgId, perPrice and huXingDes are left untouched, so they
     * stay null unless setResourceOtherInfo or setHuXingDes ran.
     */
    public void setResourceShopInfo(String CREATER, String CREATE_DATE, String LAST_DATE,
                                    String buildId, String customerId, String des,
                                    String garageArea, String houseImg, String id,
                                    String location, String name, String resourceId, String status,
                                    String totalPricve) {
        this.CREATER = CREATER;
        this.CREATE_DATE = CREATE_DATE;
        this.LAST_DATE = LAST_DATE;
        this.buildId = buildId;
        this.customerId = customerId;
        this.des = des;
        this.garageArea = garageArea;
        this.houseImg = houseImg;
        this.id = id;
        this.location = location;
        this.name = name;
        this.resourceId = resourceId;
        this.status = status;
        this.totalPricve = totalPricve;

    }


    /**
     * Declared below the setters, but it exists before any method runs like every other field.
     * Only setResourceShopInfo assigns it.
     */
    private String garageArea;

    public String getGarageArea() {
        return garageArea;
    }


    private String houseImg;

    public String getHouseImg() {
        return houseImg;
    }

    /**
     * This is the only way to set huXingDes, since neither bulk setter assigns it. It works the
     * same whether called before or after them.
     */
    public void setHuXingDes(String huXingDes) {
        this.huXingDes = huXingDes;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getType() {
        return type;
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

    public String getBuildId() {
        return buildId;
    }

    public String getBuildingArea() {
        return buildingArea;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getDes() {
        return des;
    }

    public String getFloor() {
        return floor;
    }

    public String getHouseArea() {
        return houseArea;
    }

    public String getHuXingDes() {
        return huXingDes;
    }

    public String getId() {
        return id;
    }

    public String getImgId() {
        return imgId;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getPerPrice() {
        return perPrice;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the total exactly as passed to whichever bulk setter ran last, still as unparsed
     * text.
     */
    public String getTotalPricve() {
        return totalPricve;
    }

    public String getResourceTypeDesc() {
        return resourceTypeDesc;
    }
}
