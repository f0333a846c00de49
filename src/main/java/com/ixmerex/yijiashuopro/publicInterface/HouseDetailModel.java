/*
 * Carries the detail of one sellable resource. The constructor fills the nine fields that every
 * resource type shares, and the other fields are filled afterwards through setters.
 * PublicManager.getResourceDetail calls those setters per type: "1", "2" for garages, and any
 * other value for shops. A field the chosen branch does not set stays null, so getGarageArea
 * returns null for a type "1" resource. The three room counts can only be written together through
 * setRoom. Every field is a String, so the class serializes as a whole.
 */
package com.ixmerex.yijiashuopro.publicInterface;

import java.io.Serializable;

public class HouseDetailModel implements Serializable{

    private String      buildId;
    private String      customerId;
    private String      des;
    private String      id;
    private String      location;
    private String      name;
    private String      resourceId;
    private String      status;
    /**
     * The spelling matches the key "totalPricve" that getResourceDetail reads from the reply.
     */
    private String      totalPricve;
    private String      perPrice    ;// 单价
    private String      img    ;// 户型图
    private String      floor    ;// 楼层
    private String      houseArea;
    private String      buildingArea;
    /**
     * Set only for type "1" in getResourceDetail; the shop branch reads img but not imgId.
     */
    private String      imgId;
    private String      huxingName;
    /**
     * Filled only for type "1"; huxingName, by contrast, is filled for type "1" and for shops.
     */
    private String      huXingDes;
    private String      bedRoom;
    private String      livingRoom;
    private String      batchRoom;
    /**
     * Together with houseImg, filled only by the type "2" garage branch.
     */
    private String      garageArea;
    private String      houseImg;
    private String      type;
    /**
     * Writes the three room counts in one call; there are no separate setters, so updating one
     * count means passing the other two again.
     */
    public void setRoom(String bedRoom, String livingRoom, String batchRoom) {
        this.bedRoom = bedRoom;
        this.livingRoom = livingRoom;
        this.batchRoom = batchRoom;
    }
    public String getBatchRoom() {
        return batchRoom;
    }

    public String getBedRoom() {
        return bedRoom;
    }
    public String getLivingRoom() {
        return livingRoom;
    }
    public String getHuxingName() {
        return huxingName;
    }

    public void setHuxingName(String huxingName) {
        this.huxingName = huxingName;
    }

    public String getBuildId() {
        return buildId;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    /**
     * Fills only the shared fields; imgId, perPrice, img, floor, the areas, the room counts and
     * the rest stay null until their setters run. The argument order differs from the field order:
     * id comes after des, and totalPricve is last.
     */
    public HouseDetailModel(String buildId, String customerId, String des, String id, String location, String name, String resourceId, String status, String totalPricve) {
        this.buildId = buildId;
        this.customerId = customerId;
        this.des = des;
        this.location = location;
        this.name = name;
        this.id = id;
        this.location = location;
        this.name = name;
        this.resourceId = resourceId;
        this.status = status;
        this.totalPricve = totalPricve;
    }

    public String getHouseImg() {
        return houseImg;
    }

    public void setHouseImg(String houseImg) {
        this.houseImg = houseImg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTotalPricve() {
        return totalPricve;
    }

    public void setTotalPricve(String totalPricve) {
        this.totalPricve = totalPricve;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getPerPrice() {
        return perPrice;
    }

    public void setPerPrice(String perPrice) {
        this.perPrice = perPrice;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getHouseArea() {
        return houseArea;
    }

    public void setHouseArea(String houseArea) {
        this.houseArea = houseArea;
    }

    public String getGarageArea() {
        return garageArea;
    }

    public void setGarageArea(String garageArea) {
        this.garageArea = garageArea;
    }

    public String getBuildingArea() {
        return buildingArea;
    }

    public void setBuildingArea(String buildingArea) {
        this.buildingArea = buildingArea;
    }

    /**
     * getResourceDetail does not call setType, so type is null on the models it builds unless a
     * caller sets it.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setHuXingDes(String huXingDes) {
        this.huXingDes = huXingDes;
    }
    public String getHuXingDes() {
        return huXingDes;
    }
}
