/*
 * One row of a resource list. id, buildId, name and status are fixed in the constructor, and floor
 * is set afterwards. getResourceList sets floor only for type "1", so getFloor returns null for
 * other types.
 */
package com.ixmerex.yijiashuopro.publicInterface;

public class HouseListModel {

    private String      id;
    private String      buildId;
    private String      name;
    private String      status;
    private String      floor;


    public HouseListModel(String id, String buildId, String name, String status) {
        this.id = id;
        this.buildId = buildId;
        this.name = name;
        this.status = status;
    }

    public String getId() {
        return id;
    }
    public String getBuildId() {
        return buildId;
    }
    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getFloor() {
        return floor;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }
}
