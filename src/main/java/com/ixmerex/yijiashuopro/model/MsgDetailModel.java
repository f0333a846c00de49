/*
 * Carries the ten string values of one message detail, all set in one constructor and only
 * readable afterwards. Unlike several sibling models it is not Serializable, so it cannot be
 * handed to anything that requires java.io serialization.
 */
package com.ixmerex.yijiashuopro.model;

public class MsgDetailModel {
    private String buildId;
    private String createDate;
    private String detail;
    private String id;
    private String logoImg;
    private String managerId;
    private String sendName;
    private String status;
    private String title;
    private String type;

    /**
     * Parameters follow the field declaration order. All ten are String, so a misplaced argument
     * compiles cleanly and mislabels data. logoImg and detail are stored exactly as given, with no
     * format or length check.
     */
    public MsgDetailModel(String buildId, String createDate, String detail,
                        String id, String logoImg, String managerId,
                        String sendName, String status, String title, String type) {
        this.buildId = buildId;
        this.createDate = createDate;
        this.detail = detail;
        this.id = id;
        this.logoImg = logoImg;
        this.managerId = managerId;
        this.sendName = sendName;
        this.status = status;
        this.title = title;
        this.type = type;
    }

    public String getBuildId() {
        return buildId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDetail() {
        return detail;
    }

    public String getId() {
        return id;
    }

    public String getLogoImg() {
        return logoImg;
    }

    public String getManagerId() {
        return managerId;
    }

    public String getSendName() {
        return sendName;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
