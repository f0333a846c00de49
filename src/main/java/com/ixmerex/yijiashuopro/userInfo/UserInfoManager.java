/*
 * Sends account requests for the logged-in manager and returns their JSON replies; selectUserInfo
 * also turns the detail reply into a UserLoginInfoModel. Each method builds a string parameter map
 * and calls HttpProxy.excuteRequest on a fixed path. selectUserInfo, modifyUserInfo,
 * modifyUserIcon and addFirendByZixing also pass the reply to LoginManager.updateTokenData before
 * returning. selectUserInfo requires the top-level and manager sections, but treats the build,
 * developer and sales sections as optional. No state is kept between calls.
 */
package com.ixmerex.yijiashuopro.userInfo;

import com.ixmerex.yijiashuopro.http.HttpProxy;
import com.ixmerex.yijiashuopro.login.LoginManager;
import com.ixmerex.yijiashuopro.model.UserLoginInfoModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoManager {

    /**
     * 获取用户信息
     */
    public static UserLoginInfoModel selectUserInfo()
            throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject myJson = HttpProxy.excuteRequest("manager/user/getManagerDetail.htm",
                params, null);
        // The token update and the saving of the login message both run before any field is read,
        // so they take effect even if parsing below throws.
        LoginManager.updateTokenData(myJson);
        //保存登录信息
        LoginManager.setLoginMsg(myJson);
        // userAccountId, managerInfo and managerAdminToDeveloperDo are required: if any is
        // missing, a JSONException leaves the method and no model is returned.
        String userAccountId = myJson.getString("userAccountId");

        JSONObject managerInfo = myJson.getJSONObject("managerInfo");

        //Manager表
        JSONObject managerAdminToDeveloperDo = managerInfo.getJSONObject("managerAdminToDeveloperDo");

        // All six keys are required, and their order must match the UserLoginInfoModel
        // constructor.
        UserLoginInfoModel model = new UserLoginInfoModel(
                managerInfo.getString("adminManagerBuildRoleMap"),
                managerInfo.getString("appDevelopVantagesDo"),
                managerInfo.getString("appSalesPerformanceDo"),
                managerInfo.getString("currentBuildId"),
                managerInfo.getString("hasAuth"),
                managerInfo.getString("type")
        );
        // All fifteen keys are required, and their order follows the setter's parameter list, with
        // remark placed before type.
        model.setManagerAdminToDeveloperDo(managerAdminToDeveloperDo.getString("buildIndId"),
                managerAdminToDeveloperDo.getString("department"),
                managerAdminToDeveloperDo.getString("developerId"),
                managerAdminToDeveloperDo.getString("id"),
                managerAdminToDeveloperDo.getString("isBuild"),
                managerAdminToDeveloperDo.getString("isDeveloper"),
                managerAdminToDeveloperDo.getString("isMainBuild"),
                managerAdminToDeveloperDo.getString("isMainDeveloper"),
                managerAdminToDeveloperDo.getString("managerId"),
                managerAdminToDeveloperDo.getString("phone"),
                managerAdminToDeveloperDo.getString("realname"),
                managerAdminToDeveloperDo.getString("sex"),
                managerAdminToDeveloperDo.getString("status"),
                managerAdminToDeveloperDo.getString("remark"),
                managerAdminToDeveloperDo.getString("type"));

        //账号ID
        model.setUserAccountId(userAccountId);

        //开发商楼盘信息
        try {
            // Every argument is read before the setter runs. If the section or any of its 25 keys
            // is missing, the JSONException skips the setter entirely rather than leaving partial
            // build data.
            JSONObject appBuildInfoDo = managerInfo.getJSONObject("appBuildInfoDo");
            model.setAppBuildInfoDo(appBuildInfoDo.getString("buildBaseId"),
                    appBuildInfoDo.getString("buildImage"),
                    appBuildInfoDo.getString("buildName"),
                    appBuildInfoDo.getString("buildType"),
                    appBuildInfoDo.getString("cityId"),
                    appBuildInfoDo.getString("contactName"),
                    appBuildInfoDo.getString("countryId"),
                    appBuildInfoDo.getString("deliveryTime"),
                    appBuildInfoDo.getString("des"),
                    appBuildInfoDo.getString("developerId"),
                    appBuildInfoDo.getString("fax"),
                    appBuildInfoDo.getString("id"),
                    appBuildInfoDo.getString("incentiveFund"),
                    appBuildInfoDo.getString("landImage"),
                    appBuildInfoDo.getString("latitude"),
                    appBuildInfoDo.getString("longitude"),
                    appBuildInfoDo.getString("openTtime"),
                    appBuildInfoDo.getString("provinceId"),
                    appBuildInfoDo.getString("salePrice"),
                    appBuildInfoDo.getString("saleStatus"),
                    appBuildInfoDo.getString("salesAddress"),
                    appBuildInfoDo.getString("status"),
                    appBuildInfoDo.getString("suggest"),
                    appBuildInfoDo.getString("tel"),
                    appBuildInfoDo.getString("total"));
        } catch (JSONException e) {
            // The failure is only printed; the method goes on to the next section and still
            // returns the model.
            e.printStackTrace();
        }

        //开发商信息
        try {
            // The same all-or-nothing rule applies to the developer section's 20 keys.
            JSONObject appDevelopInfoDo = managerInfo.getJSONObject("appDevelopInfoDo");
            model.setAppDevelopInfoDo(appDevelopInfoDo.getString("address"),
                    appDevelopInfoDo.getString("cardId"),
                    appDevelopInfoDo.getString("cardImgF"),
                    appDevelopInfoDo.getString("cardImgZ"),
                    appDevelopInfoDo.getString("cityId"),
                    appDevelopInfoDo.getString("countryId"),
                    appDevelopInfoDo.getString("developerName"),
                    appDevelopInfoDo.getString("email"),
                    appDevelopInfoDo.getString("fax"),
                    appDevelopInfoDo.getString("id"),
                    appDevelopInfoDo.getString("latitude"),
                    appDevelopInfoDo.getString("legalPerson"),
                    appDevelopInfoDo.getString("license"),
                    appDevelopInfoDo.getString("licenseId"),
                    appDevelopInfoDo.getString("longitude"),
                    appDevelopInfoDo.getString("nationId"),
                    appDevelopInfoDo.getString("personPhone"),
                    appDevelopInfoDo.getString("status"),
                    appDevelopInfoDo.getString("suggest"),
                    appDevelopInfoDo.getString("tel"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //销售表信息
        try {
            // The same rule applies to the sales section's 13 keys: one missing key means
            // setAppSalesInfoDo is never called.
            JSONObject appSalesInfoDo = managerInfo.getJSONObject("appSalesInfoDo");
            model.setAppSalesInfoDo(appSalesInfoDo.getString("accountId"),
                    appSalesInfoDo.getString("buildId"),
                    appSalesInfoDo.getString("des"),
                    appSalesInfoDo.getString("developerId"),
                    appSalesInfoDo.getString("email"),
                    appSalesInfoDo.getString("headImage"),
                    appSalesInfoDo.getString("id"),
                    appSalesInfoDo.getString("saleName"),
                    appSalesInfoDo.getString("saleTel"),
                    appSalesInfoDo.getString("salesStatus"),
                    appSalesInfoDo.getString("sex"),
                    appSalesInfoDo.getString("type"),
                    appSalesInfoDo.getString("weixin"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The model is returned even if all three optional sections failed, so callers must allow
        // for those setters never having run.
        return model;

    }


    /**
     * 发布信息到服务器上
     *
     * @param name    姓名
     * @param nationId   语言
     * @param provinceId   省
     * @param cityId   市
     * @param countryId 区
     * @param sex       性别
     * @param address  详细地址
     * @param tel       固定电话
     * @param email       邮箱
     * @param weixin       微信
     * @param content       跟进内容
     * @param birthday       生日
     */
    public static JSONObject modifyUserInfo(String name, String nationId, String provinceId,
                                            String cityId, String countryId,
                                            String sex, String address,
                                            String tel, String email,
                                            String weixin, String content, String birthday)
            throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        JSONObject myJson = HttpProxy.excuteRequest("user/resetUserInfo.htm",
                params, null);
        // The reply is returned unparsed after the token update, so the caller reads any result
        // fields itself.
        LoginManager.updateTokenData(myJson);
        return myJson;
    }


    /**
     * 修改用户头像
     *
     * @param imageRoot fileId
     */
    public static JSONObject modifyUserIcon(String imageRoot) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        // imageRoot is the only parameter and is sent as given.
        params.put("imageRoot", imageRoot);
        JSONObject myJson = HttpProxy.excuteRequest("user/resetUserImage.htm",
                params, null);
        LoginManager.updateTokenData(myJson);
        return myJson;
    }
    /**
     * 自行添加好友
     * @param accountId
     * @return
     * @throws Exception
     */
    public static JSONObject addFirendByZixing(String accountId) throws Exception{
        Map<String, String> params = new HashMap<String, String>();
        params.put("accountId", accountId);
        // The target accountId is sent to the subscribe endpoint, and the reply is returned after
        // the token update.
        JSONObject myJson = HttpProxy.excuteRequest("subscribe/subscribeForUser.htm", params, null);
        LoginManager.updateTokenData(myJson);
        return myJson;
    }

    /**
     * 重置密码
     *
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @param identCode 验证码
     */
    public static JSONObject resetPwd(String oldPassword, String newPassword, String identCode) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        params.put("identCode", identCode);
        // Neither this method nor resetAccount passes its reply to LoginManager.updateTokenData;
        // the reply is returned as is.
        JSONObject myJson = HttpProxy.excuteRequest("manager/user/resetPassword.htm",
                params, null);
        return myJson;
    }

    /**
     * 重置账号
     * @param userId 用户ID
     * @param password 用户密码
     * @param newUsername 用户要修改的新号码
     * @param identCode 验证码
     * @return
     * @throws Exception
     */
    public static JSONObject resetAccount(String userId, String password,
                                          String newUsername, String identCode) throws Exception {
        // All four strings are sent as given, with no null or empty check here.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("password", password);
        params.put("newUsername", newUsername);
        params.put("identCode", identCode);
        JSONObject myJson = HttpProxy.excuteRequest("manager/user/replaceUserName.htm",
                params, null);
        return myJson;
    }


    /**
     * 获取首页数据
     */
    public static JSONObject getFirstPageData()
            throws Exception {
        // Home-page data is fetched with no parameters and returned raw, without a token update.
        Map<String, String> params = new HashMap<String, String>();
        JSONObject myJson = HttpProxy.excuteRequest("index/buildIndex.htm",
                params, null);
        return myJson;

    }
}
