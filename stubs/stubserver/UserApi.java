// Stand-in for the app's own server: accounts, login, SMS codes, profile and building choice.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Sales accounts: login by phone and password gives a token; SMS codes (made here and printed to
 * the log) guard password and phone changes; the profile, the avatar and the default building.
 */
final class UserApi {
    private static final String[] BUILD = {"buildBaseId", "buildName", "buildType", "cityId", "contactName",
            "countryId", "deliveryTime", "des", "developerId", "fax", "id", "incentiveFund", "latitude", "longitude",
            "openTtime", "provinceId", "salePrice", "saleStatus", "salesAddress", "status", "suggest", "tel"};
    private static final String[] DEVELOPER = {"address", "cardId", "cardImgF", "cardImgZ", "cityId", "countryId",
            "developerName", "email", "fax", "id", "latitude", "legalPerson", "license", "licenseId", "longitude",
            "nationId", "personPhone", "status", "suggest", "tel"};

    private UserApi() {
    }

    static void register(Map<String, Api> r) {
        r.put("user/getCode", UserApi::getCode);
        r.put("manager/user/login", UserApi::login);
        r.put("manager/user/getManagerDetail", q -> account(q.st, q.me()));
        r.put("manager/user/getBackPassword", UserApi::findPassword);
        r.put("manager/user/resetPassword", UserApi::resetPassword);
        r.put("manager/user/replaceUserName", UserApi::replacePhone);
        r.put("user/appRegist", UserApi::register);
        r.put("user/checkUsername", q -> new JSONObject().put("hasExist",
                String.valueOf(q.st.managerByPhone(q.need("username")) != null)));
        r.put("user/resetUserInfo", q -> {
            q.me().set("realname", q.need("name"));
            return new JSONObject();
        });
        r.put("user/resetUserImage", q -> {
            Rec me = q.me();
            if (!q.st.images.containsKey(q.need("imageRoot"))) {
                throw new ApiError(ApiError.BAD_PICTURE);
            }
            me.set("headImage", q.p("imageRoot"));
            return new JSONObject();
        });
        r.put("subscribe/subscribeForUser", UserApi::subscribe);
        r.put("user/postUserLocation", q -> {
            Rec me = q.me();
            q.st.insert("location", new Rec().set("id", me.s("id")).set("address", q.p("address"))
                    .set("cityCode", q.p("cityCode")).set("longitude", q.p("longitude"))
                    .set("latitude", q.p("latitude")).set("date", Store.now()));
            return new JSONObject();
        });
        r.put("manager/security/getManagerStartSecurity", UserApi::securityKey);
        r.put("config/getMyBuildList", q -> {
            org.json.JSONArray a = new org.json.JSONArray();
            for (Rec b : builds(q.st, q.me())) {
                a.put(b.json("id", "buildName"));
            }
            return new JSONObject().put("list", a);
        });
        r.put("config/getDefualtBuild", q -> {
            Rec b = q.build();
            return new JSONObject().put("defaultBuildId", b.s("id")).put("buildName", b.s("buildName"));
        });
        r.put("config/setDefualtBuild", q -> {
            Rec me = q.me(), b = q.st.get("build", q.need("buildId"));
            if (b == null) {
                throw new ApiError(ApiError.NO_BUILD);
            }
            if (!builds(q.st, me).contains(b)) {
                throw new ApiError(ApiError.BUILD_NOT_MINE);
            }
            me.set("buildId", b.s("id"));
            return new JSONObject();
        });
    }

    /** The buildings an account may work for: all of its developer's for types 1 and 8. */
    static List<Rec> builds(Store st, Rec m) {
        boolean all = m.is("type", "1") || m.is("type", "8");
        return st.where("build", b -> b.is("developerId", m.s("developerId")) && (all || b.is("id", m.s("buildId"))));
    }

    // ---- SMS codes

    private static Object getCode(Req q) throws Exception {
        String phone = q.need("userId");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(ApiError.PARAM);
        }
        String code = String.format("%06d", q.st.random.nextInt(1000000));
        q.st.codes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + Store.CODE_MILLIS)});
        System.out.println("[stubserver] SMS code for " + phone + ": " + code);
        return new JSONObject();
    }

    /** Checks and uses up the code last sent to the phone. */
    private static void checkCode(Store st, String phone, String code) {
        String[] sent = st.codes.get(phone);
        if (sent == null || !sent[0].equals(code)) {
            throw new ApiError(ApiError.CODE_WRONG);
        }
        st.codes.remove(phone);
        if (System.currentTimeMillis() > Long.parseLong(sent[1])) {
            throw new ApiError(ApiError.CODE_EXPIRED);
        }
    }

    // ---- accounts

    private static Object login(Req q) throws Exception {
        String phone = q.need("userId"), password = q.need("password");
        Rec m = q.st.managerByPhone(phone);
        if (m == null) {
            throw new ApiError(ApiError.NO_USER);
        }
        if (!password.equals(m.s("password"))) {
            throw new ApiError(ApiError.PASSWORD);
        }
        return account(q.st, m).put("token", q.st.newToken(m));
    }

    /** The account as login and getManagerDetail give it. */
    static JSONObject account(Store st, Rec m) throws Exception {
        Rec b = st.get("build", m.s("buildId"));
        Rec d = st.get("developer", m.s("developerId"));
        JSONObject roles = new JSONObject();
        for (Rec x : builds(st, m)) {
            roles.put(x.s("id"), m.s("type"));
        }
        List<Rec> customers = st.where("customer", c -> c.is("managerId", m.s("id")));
        long contracts = st.where("qianyue", o -> o.is("managerId", m.s("id")) && o.is("status", "3")).size();
        JSONObject info = new JSONObject()
                .put("adminManagerBuildRoleMap", roles)
                .put("appDevelopVantagesDo", new JSONObject().put("developerId", m.s("developerId"))
                        .put("developerName", d == null ? "" : d.s("developerName")))
                .put("appSalesPerformanceDo", new JSONObject().put("managerId", m.s("id"))
                        .put("customerNum", customers.size()).put("qianyueNum", contracts))
                .put("currentBuildId", m.s("buildId")).put("hasAuth", "true").put("type", m.s("type"))
                .put("managerAdminToDeveloperDo", m.json("department", "developerId", "isBuild", "isDeveloper",
                        "isMainBuild", "isMainDeveloper", "phone", "realname", "sex", "status", "remark", "type")
                        .put("buildIndId", m.s("buildId")).put("id", m.s("relId")).put("managerId", m.s("id")))
                .put("appSalesInfoDo", new JSONObject().put("accountId", m.s("userAccountId")).put("buildId", m.s("buildId"))
                        .put("des", m.s("des")).put("developerId", m.s("developerId")).put("email", m.s("email"))
                        .put("headImage", Store.imageUrl(m.s("headImage"))).put("id", m.s("salesId"))
                        .put("saleName", m.s("realname")).put("saleTel", m.s("phone")).put("salesStatus", m.s("status"))
                        .put("sex", m.s("sex")).put("type", m.s("type")).put("weixin", m.s("weixin")));
        if (b != null) {
            info.put("appBuildInfoDo", b.json(BUILD).put("buildImage", Store.imageUrl(b.s("buildImage")))
                    .put("landImage", Store.imageUrl(b.s("landImage")))
                    .put("total", String.valueOf(st.where("unit", u -> u.is("buildId", b.s("id"))).size())));
        }
        if (d != null) {
            info.put("appDevelopInfoDo", d.json(DEVELOPER));
        }
        return new JSONObject().put("userAccountId", m.s("userAccountId")).put("managerInfo", info);
    }

    private static Object findPassword(Req q) throws Exception {
        String phone = q.need("userId"), password = q.need("password");
        Rec m = q.st.managerByPhone(phone);
        if (m == null) {
            throw new ApiError(ApiError.NO_USER);
        }
        checkCode(q.st, phone, q.need("identCode"));
        m.set("password", password);
        q.st.revokeTokens(m);
        return new JSONObject().put("token", "");
    }

    private static Object resetPassword(Req q) throws Exception {
        Rec me = q.me();
        if (!q.need("oldPassword").equals(me.s("password"))) {
            throw new ApiError(ApiError.PASSWORD);
        }
        String password = q.need("newPassword");
        checkCode(q.st, me.s("phone"), q.need("identCode"));
        me.set("password", password);
        q.st.revokeTokens(me);
        return new JSONObject().put("token", "");
    }

    private static Object replacePhone(Req q) throws Exception {
        Rec me = q.me();
        if (!q.p("password").equals(me.s("password"))) {
            throw new ApiError(ApiError.PASSWORD);
        }
        String phone = q.need("newUsername");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(ApiError.PARAM);
        }
        if (q.st.managerByPhone(phone) != null) {
            throw new ApiError(ApiError.USER_EXISTS);
        }
        checkCode(q.st, phone, q.need("identCode"));
        me.set("phone", phone);
        q.st.revokeTokens(me);
        return new JSONObject().put("token", "");
    }

    /** A new account of the first developer's first building, with the lowest role (9). */
    private static Object register(Req q) throws Exception {
        String phone = q.need("userId"), password = q.need("password");
        if (q.st.managerByPhone(phone) != null) {
            throw new ApiError(ApiError.USER_EXISTS);
        }
        checkCode(q.st, phone, q.need("identCode"));
        Rec build = q.st.all("build").get(0);
        Rec m = q.st.insert("manager", new Rec().set("phone", phone).set("password", password).set("realname", phone)
                .set("sex", "0").set("type", "9").set("department", "").set("developerId", build.s("developerId"))
                .set("buildId", build.s("id")).set("isBuild", "0").set("isDeveloper", "0").set("isMainBuild", "0")
                .set("isMainDeveloper", "0").set("status", "1").set("remark", "").set("email", "").set("weixin", "")
                .set("des", "").set("headImage", "").set("recommend", q.p("recommend")));
        m.set("relId", q.st.newId()).set("salesId", q.st.newId()).set("userAccountId", q.st.newId());
        return new JSONObject().put("token", q.st.newToken(m));
    }

    /** Follows another account (found by its account id or phone, as its QR code gives it). */
    private static Object subscribe(Req q) throws Exception {
        Rec me = q.me();
        String key = q.need("accountId").replaceFirst("^userName:", "");
        Rec other = q.st.first("manager", m -> m.is("userAccountId", key) || m.is("phone", key));
        if (other == null) {
            throw new ApiError(ApiError.NO_USER);
        }
        String id = me.s("id") + ":" + other.s("id");
        q.st.insert("subscribe", new Rec().set("id", id).set("managerId", me.s("id")).set("accountId", other.s("id")));
        return new JSONObject();
    }

    /** A key for sharing a brochure, poster or activity, bound to the account and the item. */
    private static Object securityKey(Req q) throws Exception {
        Rec me = q.me();
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(q.st.secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] h = mac.doFinal((me.s("id") + "|" + q.need("type") + "|" + q.need("activeId")).getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(String.format("%02x", h[i]));
        }
        return new JSONObject().put("securityKey", sb.toString());
    }
}
