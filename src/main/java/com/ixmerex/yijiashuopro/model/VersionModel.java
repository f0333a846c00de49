/*
 * Carries a version-check response. The constructor takes the message and status code, and
 * setVersionInfo then fills the eleven version fields in one call. The class has no other setters,
 * so message and code are fixed after construction, and the version fields change only when
 * setVersionInfo replaces all of them together.
 */
package com.ixmerex.yijiashuopro.model;

/**
 * 软件更新信息模型
 */

public class VersionModel {
    private String appPath;
    private String updateDesc;
    private String appName;
    private String id;
    /**
     * The upper-case names stay as they are; the getters getLAST_USER and getCREATER mirror them.
     */
    private String LAST_USER;
    private String CREATER;
    private String weixinQRcode;
    private String appFile;
    private String appVersion;
    private String lastDate;
    private String createDate;

    //消息
    private String message;
    //状态码
    private String code;

    /**
     * Unlike UserLoginInfoModel, this class is not Serializable.
     */
    public VersionModel(String message,String code){
        this.message = message;
        this.code = code;
    }

    /**
     * Until this runs, every version getter returns null. A second call overwrites all eleven
     * values, nulls included.
     */
    public void setVersionInfo(String appPath,String updateDesc,String appName,String id,
                               String LAST_USER,String CREATER,String weixinQRcode,String appFile,
                               String appVersion,String lastDate,String createDate){
        this.appPath = appPath;
        this.updateDesc = updateDesc;
        this.appName = appName;
        this.id = id;
        this.LAST_USER = LAST_USER;
        this.CREATER = CREATER;
        this.weixinQRcode = weixinQRcode;
        this.appFile = appFile;
        this.appVersion = appVersion;
        this.lastDate = lastDate;
        this.createDate = createDate;
    }

    public String getMessage() {
        return message;
    }

    public String getAppPath() {
        return appPath;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public String getAppName() {
        return appName;
    }

    public String getId() {
        return id;
    }

    public String getLAST_USER() {
        return LAST_USER;
    }

    public String getCREATER() {
        return CREATER;
    }

    public String getWeixinQRcode() {
        return weixinQRcode;
    }

    public String getAppFile() {
        return appFile;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getLastDate() {
        return lastDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCode() {
        return code;
    }
}
