/*
 * Holds one login result as a mutable, serializable object whose fields are all Strings, filled in
 * stages rather than in one call. The constructor sets six top-level values. Four bulk setters
 * then each overwrite one block of fields: building, developer, sales and manager. Per-field
 * getters and setters read or change single values afterwards. Where blocks share a field name,
 * the colliding fields carry a block prefix such as appDevelopInfoDo or appSalesInfoDo and are
 * stored separately; no method copies one into another. Any field that no call has set stays null.
 */
package com.ixmerex.yijiashuopro.model;

import java.io.Serializable;

/**
 * 用户登录信息模型
 */
public class UserLoginInfoModel implements Serializable{
    /**
     * Along with type, these are the only fields the constructor assigns. Because the class
     * implements Serializable without declaring serialVersionUID, Java computes one from the class
     * structure, so adding, removing or retyping fields changes it and older serialized copies
     * stop deserializing.
     */
    private String adminManagerBuildRoleMap;
    private String appDevelopVantagesDo;
    private String appSalesPerformanceDo;
    /**
     * currentBuildId, buildBaseId, buildId and managerAdminToDeveloperDobuildIndId are four
     * independent fields; setting one leaves the others unchanged.
     */
    private String currentBuildId;
    /**
     * Stored as text rather than a boolean and never parsed or checked here, so callers must
     * compare the exact string they expect.
     */
    private String hasAuth;
    /**
     * Has two bulk writers, the constructor and setManagerAdminToDeveloperDo, so whichever runs
     * last decides the value; passing null to the later one erases what the constructor stored.
     */
    private String type;

    /**
     * 楼盘信息
     */
    private String buildBaseId;
    /**
     * With buildBaseId above, the fields from here down to total form the block that
     * setAppBuildInfoDo writes, and its 25 parameters follow this declaration order.
     */
    private String buildImage;
    private String buildName;
    private String buildType;
    private String cityId;
    private String contactName;
    private String countryId;
    private String deliveryTime;
    private String des;
    /**
     * Prefixed because the sales and manager blocks carry developer ids too. This field,
     * appSalesInfoDodeveloperId and developerId are three separate values.
     */
    private String appBuildInfoDoDeveloperId;
    private String fax;
    private String appBuildInfoDoId;
    private String incentiveFund;
    private String landImage;
    /**
     * Coordinates are kept as Strings with no range or format check, so any text, including an
     * empty one, is accepted.
     */
    private String latitude;
    private String longitude;
    private String openTtime;
    /**
     * The accessor pair getOpenTtime/setOpenTtime yields the bean property name openTtime, so
     * renaming the accessors changes that property name even if the field stays.
     */
    private String provinceId;
    /**
     * Price, incentive and total values are plain Strings; nothing here does arithmetic or
     * formatting on them.
     */
    private String salePrice;
    private String saleStatus;
    private String salesAddress;
    /**
     * Building-block status, distinct from appDevelopInfoDostatus, saleStatus, salesStatus and the
     * manager block's status.
     */
    private String appBuildInfoDoStatus;
    private String suggest;
    private String tel;
    private String total;

    /**
     * 开发商信息
     */
    private String address;
    /**
     * With address above, the fields from here down to appDevelopInfoDotel are the block that
     * setAppDevelopInfoDo writes in this order. Names that would clash with other blocks get the
     * appDevelopInfoDo prefix.
     */
    private String cardId;
    private String cardImgF;
    private String cardImgZ;
    /**
     * Separate from the building block's cityId; the same split applies to the developer country,
     * fax, latitude, longitude, status, suggest and tel fields below.
     */
    private String appDevelopInfoDocityId;
    private String appDevelopInfoDocountryId;
    private String developerName;
    /**
     * The developer block's email is unprefixed while the sales block's is appSalesInfoDoemail;
     * the two never affect each other.
     */
    private String email;
    private String appDevelopInfoDofax;
    private String appDevelopInfoDoid;
    private String appDevelopInfoDolatitude;
    private String legalPerson;
    private String license;
    private String licenseId;
    private String appDevelopInfoDolongitude;
    private String nationId;
    private String personPhone;
    private String appDevelopInfoDostatus;
    private String appDevelopInfoDosuggest;
    private String appDevelopInfoDotel;

    /**
     * Sales block, written by setAppSalesInfoDo in this order. accountId here is unrelated in code
     * to userAccountId, which only its own setter assigns.
     */
    private String accountId;
    private String buildId;
    private String appSalesInfoDodes;
    private String appSalesInfoDodeveloperId;
    private String appSalesInfoDoemail;
    private String headImage;
    private String appSalesInfoDoid;
    private String saleName;
    private String saleTel;
    private String salesStatus;
    /**
     * The sales block keeps sex unprefixed; the manager block's value lives in
     * managerAdminToDeveloperDosex instead.
     */
    private String sex;
    /**
     * Separate from type: setAppSalesInfoDo writes here and leaves type alone.
     */
    private String appSalesInfoDotype;
    private String weixin;

    /**
     * Manager block, written in this order by setManagerAdminToDeveloperDo, whose last argument
     * also goes to type.
     */
    private String managerAdminToDeveloperDobuildIndId;
    private String department;
    private String developerId;
    /**
     * The unprefixed id belongs to the manager block. The building, developer and sales ids are
     * appBuildInfoDoId, appDevelopInfoDoid and appSalesInfoDoid.
     */
    private String id;
    /**
     * These is* flags are Strings that are never interpreted here, so their encoding is whatever
     * the caller supplies.
     */
    private String isBuild;
    private String isDeveloper;
    private String isMainBuild;
    private String isMainDeveloper;
    private String managerId;
    private String phone;
    private String realname;
    private String managerAdminToDeveloperDosex;
    /**
     * The manager block's status. Because it is unprefixed, getStatus() returns this value and not
     * any of the building, developer or sales statuses.
     */
    private String status;
    private String remark;

    /**
     * Like userAccountId below, this field is outside the constructor and every bulk setter, so it
     * stays null until its own setter runs.
     */
    private String manageInfoType;

    //用户账户id
    private String userAccountId;

    /**
     * This is the only constructor; there is no no-argument form, so every instance starts with
     * these six values (each possibly null) and all block fields null.
     */
    public UserLoginInfoModel(String adminManagerBuildRoleMap,String appDevelopVantagesDo,String appSalesPerformanceDo,String currentBuildId,
                              String hasAuth,String type){
        this.adminManagerBuildRoleMap=adminManagerBuildRoleMap;
        this.appDevelopVantagesDo=appDevelopVantagesDo;
        this.appSalesPerformanceDo=appSalesPerformanceDo;
        this.currentBuildId=currentBuildId;
        this.hasAuth=hasAuth;
        this.type=type;
    }

    /**
     * Replaces all 25 building fields at once, nulls included; a partial update therefore needs
     * the single-field setters. Every parameter is a String, so the compiler cannot catch swapped
     * arguments. For example, passing longitude in the latitude slot silently stores each value in
     * the other's field. Because it takes several arguments, it is not a JavaBeans property
     * setter.
     */
    public void setAppBuildInfoDo(String buildBaseId,String buildImage,String buildName,String buildType,
                                  String cityId,String contactName,String countryId,String deliveryTime,
                                  String des,String appBuildInfoDoDeveloperId,String fax,String appBuildInfoDoId,
                                  String incentiveFund,String landImage,String latitude,String longitude,
                                  String openTtime,String provinceId,String salePrice,String saleStatus,
                                  String salesAddress,String appBuildInfoDoStatus,String suggest,String tel,
                                  String total){
        this.buildBaseId=buildBaseId;
        this.buildImage=buildImage;
        this.buildName=buildName;
        this.buildType=buildType;
        this.cityId=cityId;
        this.contactName=contactName;
        this.countryId=countryId;
        this.deliveryTime=deliveryTime;
        this.des=des;
        this.appBuildInfoDoDeveloperId=appBuildInfoDoDeveloperId;
        this.fax=fax;
        this.appBuildInfoDoId=appBuildInfoDoId;
        this.incentiveFund=incentiveFund;
        this.landImage=landImage;
        this.latitude=latitude;
        this.longitude=longitude;
        this.openTtime=openTtime;
        this.provinceId=provinceId;
        this.salePrice=salePrice;
        this.saleStatus=saleStatus;
        this.salesAddress=salesAddress;
        this.appBuildInfoDoStatus=appBuildInfoDoStatus;
        this.suggest=suggest;
        this.tel=tel;
        this.total=total;
    }

    /**
     * Applies the same all-or-nothing overwrite to the 20 developer fields. Each prefixed
     * parameter fills the field of the same name; for example, appDevelopInfoDofax lands in
     * appDevelopInfoDofax, never in the building block's fax.
     */
    public void setAppDevelopInfoDo(String address,String cardId,String cardImgF,String cardImgZ,
                                    String appDevelopInfoDocityId,String appDevelopInfoDocountryId,String developerName,String email,
                                    String appDevelopInfoDofax,String appDevelopInfoDoid,String appDevelopInfoDolatitude,String legalPerson,
                                    String license,String licenseId,String appDevelopInfoDolongitude,String nationId,
                                    String personPhone,String appDevelopInfoDostatus,String appDevelopInfoDosuggest,String appDevelopInfoDotel){
        this.address=address;
        this.cardId=cardId;
        this.cardImgF=cardImgF;
        this.cardImgZ=cardImgZ;
        this.appDevelopInfoDocityId=appDevelopInfoDocityId;
        this.appDevelopInfoDocountryId=appDevelopInfoDocountryId;
        this.developerName=developerName;
        this.email=email;
        this.appDevelopInfoDofax=appDevelopInfoDofax;
        this.appDevelopInfoDoid=appDevelopInfoDoid;
        this.appDevelopInfoDolatitude=appDevelopInfoDolatitude;
        this.legalPerson=legalPerson;
        this.license=license;
        this.licenseId=licenseId;
        this.appDevelopInfoDolongitude=appDevelopInfoDolongitude;
        this.nationId=nationId;
        this.personPhone=personPhone;
        this.appDevelopInfoDostatus=appDevelopInfoDostatus;
        this.appDevelopInfoDosuggest=appDevelopInfoDosuggest;
        this.appDevelopInfoDotel=appDevelopInfoDotel;
    }

    /**
     * Overwrites the 13 sales fields only. It does not touch currentBuildId, buildBaseId or
     * userAccountId, even though buildId and accountId sound related.
     */
    public void setAppSalesInfoDo(String accountId,String buildId,String appSalesInfoDodes,String appSalesInfoDodeveloperId,
                                  String appSalesInfoDoemail,String headImage,String appSalesInfoDoid,String saleName,
                                  String saleTel,String salesStatus,String sex,String appSalesInfoDotype,String weixin){
        this.accountId=accountId;
        this.buildId=buildId;
        this.appSalesInfoDodes=appSalesInfoDodes;
        this.appSalesInfoDodeveloperId=appSalesInfoDodeveloperId;
        this.appSalesInfoDoemail=appSalesInfoDoemail;
        this.headImage=headImage;
        this.appSalesInfoDoid=appSalesInfoDoid;
        this.saleName=saleName;
        this.saleTel=saleTel;
        this.salesStatus=salesStatus;
        this.sex=sex;
        this.appSalesInfoDotype=appSalesInfoDotype;
        this.weixin=weixin;
    }

    /**
     * Overwrites the 14 manager fields plus type, the one field this method shares with the
     * constructor. Example: construct with type "A", then call this with type null, and getType()
     * returns null, not "A".
     */
    public void setManagerAdminToDeveloperDo(String managerAdminToDeveloperDobuildIndId,String department,String developerId,
                                             String id,String isBuild,String isDeveloper,String isMainBuild,
                                             String isMainDeveloper,String managerId,String phone,String realname,
                                             String managerAdminToDeveloperDosex,String status,String remark,String type){
        this.managerAdminToDeveloperDobuildIndId=managerAdminToDeveloperDobuildIndId;
        this.department=department;
        this.developerId=developerId;
        this.id=id;
        this.isBuild=isBuild;
        this.isDeveloper=isDeveloper;
        this.isMainBuild=isMainBuild;
        this.isMainDeveloper=isMainDeveloper;
        this.managerId=managerId;
        this.phone=phone;
        this.realname=realname;
        this.managerAdminToDeveloperDosex=managerAdminToDeveloperDosex;
        this.status=status;
        this.remark=remark;
        // This assignment is what makes call order matter; removing it would let the constructor's
        // type survive this call.
        this.type=type;
    }

    /**
     * From here on the accessors are plain. Each getter returns its field as stored, or null if it
     * was never set, and each setter replaces one field without touching the others in its block.
     */
    public String getAdminManagerBuildRoleMap() {
        return adminManagerBuildRoleMap;
    }

    public void setAdminManagerBuildRoleMap(String adminManagerBuildRoleMap) {
        this.adminManagerBuildRoleMap = adminManagerBuildRoleMap;
    }

    public String getAppDevelopVantagesDo() {
        return appDevelopVantagesDo;
    }

    public void setAppDevelopVantagesDo(String appDevelopVantagesDo) {
        this.appDevelopVantagesDo = appDevelopVantagesDo;
    }

    public String getAppSalesPerformanceDo() {
        return appSalesPerformanceDo;
    }

    public void setAppSalesPerformanceDo(String appSalesPerformanceDo) {
        this.appSalesPerformanceDo = appSalesPerformanceDo;
    }

    public String getCurrentBuildId() {
        return currentBuildId;
    }

    public void setCurrentBuildId(String currentBuildId) {
        this.currentBuildId = currentBuildId;
    }

    public String getHasAuth() {
        return hasAuth;
    }

    public void setHasAuth(String hasAuth) {
        this.hasAuth = hasAuth;
    }

    public String getManageInfoType() {
        return manageInfoType;
    }

    public void setManageInfoType(String manageInfoType) {
        this.manageInfoType = manageInfoType;
    }

    public String getUserAccountId() {
        return userAccountId;
    }

    /**
     * The only writer of userAccountId; neither the constructor nor any bulk setter assigns it.
     */
    public void setUserAccountId(String userAccountId) {
        this.userAccountId = userAccountId;
    }

    public String getBuildBaseId() {
        return buildBaseId;
    }

    public void setBuildBaseId(String buildBaseId) {
        this.buildBaseId = buildBaseId;
    }

    public String getBuildImage() {
        return buildImage;
    }

    public void setBuildImage(String buildImage) {
        this.buildImage = buildImage;
    }

    public String getBuildName() {
        return buildName;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    public String getBuildType() {
        return buildType;
    }

    public void setBuildType(String buildType) {
        this.buildType = buildType;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getAppBuildInfoDoDeveloperId() {
        return appBuildInfoDoDeveloperId;
    }

    public void setAppBuildInfoDoDeveloperId(String appBuildInfoDoDeveloperId) {
        this.appBuildInfoDoDeveloperId = appBuildInfoDoDeveloperId;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getAppBuildInfoDoId() {
        return appBuildInfoDoId;
    }

    public void setAppBuildInfoDoId(String appBuildInfoDoId) {
        this.appBuildInfoDoId = appBuildInfoDoId;
    }

    public String getIncentiveFund() {
        return incentiveFund;
    }

    public void setIncentiveFund(String incentiveFund) {
        this.incentiveFund = incentiveFund;
    }

    public String getLandImage() {
        return landImage;
    }

    public void setLandImage(String landImage) {
        this.landImage = landImage;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getOpenTtime() {
        return openTtime;
    }

    public void setOpenTtime(String openTtime) {
        this.openTtime = openTtime;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(String saleStatus) {
        this.saleStatus = saleStatus;
    }

    public String getSalesAddress() {
        return salesAddress;
    }

    public void setSalesAddress(String salesAddress) {
        this.salesAddress = salesAddress;
    }

    public String getAppBuildInfoDoStatus() {
        return appBuildInfoDoStatus;
    }

    public void setAppBuildInfoDoStatus(String appBuildInfoDoStatus) {
        this.appBuildInfoDoStatus = appBuildInfoDoStatus;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardImgF() {
        return cardImgF;
    }

    public void setCardImgF(String cardImgF) {
        this.cardImgF = cardImgF;
    }

    public String getCardImgZ() {
        return cardImgZ;
    }

    public void setCardImgZ(String cardImgZ) {
        this.cardImgZ = cardImgZ;
    }

    public String getAppDevelopInfoDocityId() {
        return appDevelopInfoDocityId;
    }

    public void setAppDevelopInfoDocityId(String appDevelopInfoDocityId) {
        this.appDevelopInfoDocityId = appDevelopInfoDocityId;
    }

    public String getAppDevelopInfoDocountryId() {
        return appDevelopInfoDocountryId;
    }

    public void setAppDevelopInfoDocountryId(String appDevelopInfoDocountryId) {
        this.appDevelopInfoDocountryId = appDevelopInfoDocountryId;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public void setDeveloperName(String developerName) {
        this.developerName = developerName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAppDevelopInfoDofax() {
        return appDevelopInfoDofax;
    }

    public void setAppDevelopInfoDofax(String appDevelopInfoDofax) {
        this.appDevelopInfoDofax = appDevelopInfoDofax;
    }

    public String getAppDevelopInfoDoid() {
        return appDevelopInfoDoid;
    }

    public void setAppDevelopInfoDoid(String appDevelopInfoDoid) {
        this.appDevelopInfoDoid = appDevelopInfoDoid;
    }

    public String getAppDevelopInfoDolatitude() {
        return appDevelopInfoDolatitude;
    }

    public void setAppDevelopInfoDolatitude(String appDevelopInfoDolatitude) {
        this.appDevelopInfoDolatitude = appDevelopInfoDolatitude;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getLicenseId() {
        return licenseId;
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    public String getAppDevelopInfoDolongitude() {
        return appDevelopInfoDolongitude;
    }

    public void setAppDevelopInfoDolongitude(String appDevelopInfoDolongitude) {
        this.appDevelopInfoDolongitude = appDevelopInfoDolongitude;
    }

    public String getNationId() {
        return nationId;
    }

    public void setNationId(String nationId) {
        this.nationId = nationId;
    }

    public String getPersonPhone() {
        return personPhone;
    }

    public void setPersonPhone(String personPhone) {
        this.personPhone = personPhone;
    }

    public String getAppDevelopInfoDostatus() {
        return appDevelopInfoDostatus;
    }

    public void setAppDevelopInfoDostatus(String appDevelopInfoDostatus) {
        this.appDevelopInfoDostatus = appDevelopInfoDostatus;
    }

    public String getAppDevelopInfoDosuggest() {
        return appDevelopInfoDosuggest;
    }

    public void setAppDevelopInfoDosuggest(String appDevelopInfoDosuggest) {
        this.appDevelopInfoDosuggest = appDevelopInfoDosuggest;
    }

    public String getAppDevelopInfoDotel() {
        return appDevelopInfoDotel;
    }

    public void setAppDevelopInfoDotel(String appDevelopInfoDotel) {
        this.appDevelopInfoDotel = appDevelopInfoDotel;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getBuildId() {
        return buildId;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public String getAppSalesInfoDodes() {
        return appSalesInfoDodes;
    }

    public void setAppSalesInfoDodes(String appSalesInfoDodes) {
        this.appSalesInfoDodes = appSalesInfoDodes;
    }

    public String getAppSalesInfoDodeveloperId() {
        return appSalesInfoDodeveloperId;
    }

    public void setAppSalesInfoDodeveloperId(String appSalesInfoDodeveloperId) {
        this.appSalesInfoDodeveloperId = appSalesInfoDodeveloperId;
    }

    public String getAppSalesInfoDoemail() {
        return appSalesInfoDoemail;
    }

    public void setAppSalesInfoDoemail(String appSalesInfoDoemail) {
        this.appSalesInfoDoemail = appSalesInfoDoemail;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getAppSalesInfoDoid() {
        return appSalesInfoDoid;
    }

    public void setAppSalesInfoDoid(String appSalesInfoDoid) {
        this.appSalesInfoDoid = appSalesInfoDoid;
    }

    public String getSaleName() {
        return saleName;
    }

    public void setSaleName(String saleName) {
        this.saleName = saleName;
    }

    public String getSaleTel() {
        return saleTel;
    }

    public void setSaleTel(String saleTel) {
        this.saleTel = saleTel;
    }

    public String getSalesStatus() {
        return salesStatus;
    }

    public void setSalesStatus(String salesStatus) {
        this.salesStatus = salesStatus;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAppSalesInfoDotype() {
        return appSalesInfoDotype;
    }

    public void setAppSalesInfoDotype(String appSalesInfoDotype) {
        this.appSalesInfoDotype = appSalesInfoDotype;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getManagerAdminToDeveloperDobuildIndId() {
        return managerAdminToDeveloperDobuildIndId;
    }

    public void setManagerAdminToDeveloperDobuildIndId(String managerAdminToDeveloperDobuildIndId) {
        this.managerAdminToDeveloperDobuildIndId = managerAdminToDeveloperDobuildIndId;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDeveloperId() {
        return developerId;
    }

    public void setDeveloperId(String developerId) {
        this.developerId = developerId;
    }

    /**
     * Returns the manager block's id; the other blocks' ids have their own prefixed getters.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsBuild() {
        return isBuild;
    }

    public void setIsBuild(String isBuild) {
        this.isBuild = isBuild;
    }

    public String getIsDeveloper() {
        return isDeveloper;
    }

    public void setIsDeveloper(String isDeveloper) {
        this.isDeveloper = isDeveloper;
    }

    public String getIsMainBuild() {
        return isMainBuild;
    }

    public void setIsMainBuild(String isMainBuild) {
        this.isMainBuild = isMainBuild;
    }

    public String getIsMainDeveloper() {
        return isMainDeveloper;
    }

    public void setIsMainDeveloper(String isMainDeveloper) {
        this.isMainDeveloper = isMainDeveloper;
    }

    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getManagerAdminToDeveloperDosex() {
        return managerAdminToDeveloperDosex;
    }

    public void setManagerAdminToDeveloperDosex(String managerAdminToDeveloperDosex) {
        this.managerAdminToDeveloperDosex = managerAdminToDeveloperDosex;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns whichever of the constructor, setManagerAdminToDeveloperDo or setType wrote type
     * last.
     */
    public String getType() {
        return type;
    }

    /**
     * Writes the same field the manager bulk setter writes, so a later
     * setManagerAdminToDeveloperDo call overrides the value set here.
     */
    public void setType(String type) {
        this.type = type;
    }
}
