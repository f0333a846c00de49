/*
 * Static client for the building, resource and sales-statistics endpoints, holding no state of its
 * own. Each method builds a string map of request parameters, sends it through
 * HttpProxy.excuteRequest with a null third argument, and hands the reply to
 * LoginManager.updateTokenData. Only then does it read fields with org.json getters into models or
 * lists. The org.json getters throw JSONException when a key is absent or of the wrong kind, so
 * one absent field aborts the whole call with an exception rather than returning a partial model.
 * Calls wait for the reply, since excuteRequest returns the parsed object directly.
 */
package com.ixmerex.yijiashuopro.publicInterface;

import com.talterel.android.util.Utils;
import com.ixmerex.yijiashuopro.http.HttpProxy;
import com.ixmerex.yijiashuopro.login.LoginManager;
import com.ixmerex.yijiashuopro.model.BuildListModel;
import com.ixmerex.yijiashuopro.model.HouseStatisticsDayModel;
import com.ixmerex.yijiashuopro.model.HouseStatisticsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublicManager {
    /**
     * 获取楼栋资源房源、车库
     */
    public static List<HouseModel> queryList(String buidId, String type) throws Exception {
        // A null argument is stored as a null value in the HashMap rather than rejected here.
        Map<String, String> map = new HashMap<String, String>();
        map.put("buildId", buidId);
        map.put("type", type);
        JSONObject obj = HttpProxy.excuteRequest("/buildResource/getBuildResource.htm", map, null);
        // Runs before any parsing, so the token data is updated even when a later getter throws.
        LoginManager.updateTokenData(obj);
        List<HouseModel> taskLists = new ArrayList<HouseModel>();
        // Only the first element of resourceList is used; further elements are ignored, and an
        // empty array makes getJSONObject(0) throw.
        obj = obj.getJSONArray("resourceList").getJSONObject(0);


        // Each childrenResource entry becomes one HouseModel, keeping the array's order; an empty
        // array yields an empty list.
        JSONArray array = obj.getJSONArray("childrenResource");

        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            // Nine getString calls in constructor order. The key "buidId" is read as spelled, and
            // a key absent from any single entry aborts the whole list.
            HouseModel model = new HouseModel(jsonObject.getString("buidId"),
                    jsonObject.getString("id"), jsonObject.getString("lastLevel"), jsonObject
                    .getString("level"), jsonObject.getString("location"), jsonObject
                    .getString("name"), jsonObject.getString("parentId"), jsonObject
                    .getString("saleStatus"), jsonObject.getString("type"));
            taskLists.add(model);
        }
        return taskLists;
    }

    /**
     * 获取房源列表 type:1楼栋 2车库 3商铺
     */
    public static List<HouseListModel> getResourceList(String resourceId, String type) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("resourceId", resourceId);
        map.put("type", type);
        // Unlike queryList, resourceList here is the list itself, not a wrapper whose first
        // element holds the children.
        JSONObject obj = HttpProxy.excuteRequest("buildResource/getResourceList.htm", map, null);
        LoginManager.updateTokenData(obj);
        List<HouseListModel> taskLists = new ArrayList<HouseListModel>();

        JSONArray array = obj.getJSONArray("resourceList");

        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            // type must be non-null, since equals is called on it. Only type "1" reads floor: for
            // type "2" the floor key may be absent and getFloor returns null, while for type "1"
            // an absent floor throws.
            if (type.equals("1")) {
                HouseListModel model = new HouseListModel(jsonObject.getString("id"),
                        jsonObject.getString("buildId"), jsonObject
                        .getString("name"), jsonObject
                        .getString("status"));
                model.setFloor(jsonObject.getString("floor"));
                taskLists.add(model);
            } else {
                HouseListModel model = new HouseListModel(jsonObject.getString("id"),
                        jsonObject.getString("buildId"), jsonObject
                        .getString("name"), jsonObject
                        .getString("status"));
                taskLists.add(model);
            }

        }

        // Returns an empty list when resourceList is empty.
        return taskLists;
    }

    /**
     * 房源/车库详情
     */
    public static HouseDetailModel getResourceDetail(String resourceId, String type) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        // The resource id is sent under the key "id", not "resourceId".
        map.put("id", resourceId);
        map.put("type", type);
        JSONObject obj = HttpProxy.excuteRequest("buildResource/getResourceDetail.htm", map, null);
        LoginManager.updateTokenData(obj);
        // All fields below come from the nested resourceDetail object.
        obj = obj.getJSONObject("resourceDetail");
        HouseDetailModel model;
        // Picks which extra fields to read: "1", "2" for garages, and every other value, including
        // "3" for shops, falls into the last branch. The nine shared fields are read the same way
        // in all three branches.
        if (type.equals("1")) {
            model = new HouseDetailModel(
                    obj.getString("buildId"), obj.getString("customerId"), obj.getString("des"),
                    obj.getString("id"), obj.getString("location"), obj.getString("name"),
                    obj.getString("resourceId"), obj.getString("status"), obj.getString("totalPricve"));
            model.setImgId(obj.getString("imgId"));
            model.setPerPrice(obj.getString("perPrice"));
            model.setImg(obj.getString("img"));
            model.setFloor(obj.getString("floor"));
            model.setHouseArea(obj.getString("houseArea"));
            model.setBuildingArea(obj.getString("buildingArea"));
            // huXingDes and imgId are read only in this branch; the shop branch skips both.
            model.setHuXingDes(obj.getString("huXingDes"));
            model.setHuxingName(obj.getString("huxingName"));
            // Room counts are passed together, so bedRoom, livingRoom and batchRoom must all be
            // present or the call throws.
            model.setRoom(obj.getString("bedRoom"),obj.getString("livingRoom"),obj.getString("batchRoom"));
        } else if (type.equals("2")) {
            model = new HouseDetailModel(
                    obj.getString("buildId"), obj.getString("customerId"), obj.getString("des"),
                    obj.getString("id"), obj.getString("location"), obj.getString("name"),
                    obj.getString("resourceId"), obj.getString("status"), obj.getString("totalPricve"));
            // Garages read only garageArea and houseImg, so perPrice, img, floor, the areas and
            // the room counts stay null.
            model.setGarageArea(obj.getString("garageArea"));
            model.setHouseImg(obj.getString("houseImg"));
        } else {
            // 商铺
            model = new HouseDetailModel(
                    obj.getString("buildId"), obj.getString("customerId"), obj.getString("des"),
                    obj.getString("id"), obj.getString("location"), obj.getString("name"),
                    obj.getString("resourceId"), obj.getString("status"), obj.getString("totalPricve"));
            model.setPerPrice(obj.getString("perPrice"));
            model.setImg(obj.getString("img"));
            model.setFloor(obj.getString("floor"));
            model.setHouseArea(obj.getString("houseArea"));
            model.setBuildingArea(obj.getString("buildingArea"));
            model.setHuxingName(obj.getString("huxingName"));
            model.setRoom(obj.getString("bedRoom"),obj.getString("livingRoom"),obj.getString("batchRoom"));


        }


        return model;
    }

    /**
     * 获取楼栋客户来源类型
     */
    public static void getBuildCustomerComeFromType(String id, String name) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("name", name);
        JSONObject obj = HttpProxy.excuteRequest(
                "manager/customer/getBuildCustomerComeFromType.htm", map, null);
        // The reply is used only for the token update. Nothing is returned, so the caller learns
        // only whether the request and the token update finished without an exception.
        LoginManager.updateTokenData(obj);
    }

    /**
     * 获取房源总统计
     */
    public static HouseStatisticsModel getHouseStatics(String buildId) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("buildId", buildId);
        JSONObject obj = HttpProxy.excuteRequest(
                "manager/build/getTotalResourceStatistics.htm", map, null);
        LoginManager.updateTokenData(obj);
        // Counts come from the nested resourceStatistics object.
        obj = obj.getJSONObject("resourceStatistics");
        // Twenty-four strings are passed positionally: residence, then shop, then garage, each
        // group as total, beSelled, xiaoDing, daDing, notSell, rest, xiaoKong and canBeSell in
        // that order. Because all are strings, a mistaken order compiles and silently shifts
        // values.
        HouseStatisticsModel model = new HouseStatisticsModel(
                obj.getString("totalResidence"), obj.getString("beSelledResidence"), obj.getString("xiaoDingResidence"),
                obj.getString("daDingResidence"), obj.getString("notSellResidence"), obj.getString("restResidence"),
                obj.getString("xiaoKongResidence"), obj.getString("canBeSellResidence"), obj.getString("totalShop"),
                obj.getString("beSelledShop"), obj.getString("xiaoDingShop"), obj.getString("daDingShop"),
                obj.getString("notSellShop"), obj.getString("restShop"), obj.getString("xiaoKongShop"),
                obj.getString("canBeSellShop"), obj.getString("totalGarage"), obj.getString("beSelledGarage"),
                obj.getString("xiaoDingGarage"), obj.getString("daDingGarage"), obj.getString("notSellGarage"),
                obj.getString("restGarage"), obj.getString("xiaoKongGarage"), obj.getString("canBeSellGarage"));

        return model;
    }

    /**
     * 某天某栋楼的统计数据
     */
    public static HouseStatisticsDayModel getHouseStaticsByDay(String startDay, String endDay, String buildId) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("startDate", startDay);
        map.put("endDate", endDay);
        map.put("buildId", buildId);
        JSONObject obj = HttpProxy.excuteRequest(
                "manager/build/getStatisticsOfOneForDay.htm", map, null);
        LoginManager.updateTokenData(obj);
        // Reads the nested total object, not resourceStatistics.
        obj = obj.getJSONObject("total");
        // Nine strings in groups of three (residence, shop, garage), each group as beSelled,
        // xiaoDing, daDing.
        HouseStatisticsDayModel model = new HouseStatisticsDayModel(
                obj.getString("beSelledResidence"), obj.getString("xiaoDingResidence"),obj.getString("daDingResidence"),
                        obj.getString("beSelledShop"), obj.getString("xiaoDingShop"), obj.getString("daDingShop"),
                        obj.getString("beSelledGarage"), obj.getString("xiaoDingGarage"), obj.getString("daDingGarage"));
        return model;

    }
    /**
     * Same nine-count result as getHouseStaticsByDay, but scoped by managerId on a sales endpoint,
     * and both dates are optional.
     */
    public static HouseStatisticsDayModel getHouseStaticsByDayByManagerId(String startDay, String endDay, String managerId) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        // A date is sent only when Utils.isEmpty returns false for it, so with both dates empty
        // the request carries no date range at all.
        if (!Utils.isEmpty(startDay)) {
            map.put("startDate", startDay);
        }

        if (!Utils.isEmpty(endDay)) {
            map.put("endDate", endDay);
        }
        // managerId is always put, even when null.
        map.put("managerId", managerId);
        JSONObject obj = HttpProxy.excuteRequest(
                "manager/sale/getStatisticsOfTotalOne.htm", map, null);
        LoginManager.updateTokenData(obj);
        obj = obj.getJSONObject("total");
        HouseStatisticsDayModel model = new HouseStatisticsDayModel(
                obj.getString("beSelledResidence"), obj.getString("xiaoDingResidence"),obj.getString("daDingResidence"),
                obj.getString("beSelledShop"), obj.getString("xiaoDingShop"), obj.getString("daDingShop"),
                obj.getString("beSelledGarage"), obj.getString("xiaoDingGarage"), obj.getString("daDingGarage"));

        return model;
    }

    /**
     * 某个月某栋楼的统计数据
     */
    public static HouseStatisticsDayModel getHouseStaticsByMonth(String startDay, String endDay, String buildId) throws Exception {
        // Parsed exactly like getHouseStaticsByDay; only the endpoint differs, and both dates are
        // always sent, even when empty or null.
        Map<String, String> map = new HashMap<String, String>();
        map.put("startDate", startDay);
        map.put("endDate", endDay);
        map.put("buildId", buildId);
        JSONObject obj = HttpProxy.excuteRequest("manager/build/getStatisticsOfOneForMonth.htm", map, null);
        LoginManager.updateTokenData(obj);
        obj = obj.getJSONObject("total");
        HouseStatisticsDayModel model = new HouseStatisticsDayModel(
                obj.getString("beSelledResidence"), obj.getString("xiaoDingResidence"),obj.getString("daDingResidence"),
                obj.getString("beSelledShop"), obj.getString("xiaoDingShop"), obj.getString("daDingShop"),
                obj.getString("beSelledGarage"), obj.getString("xiaoDingGarage"), obj.getString("daDingGarage"));
        return model;

    }

    /**
     * 获取所有的统信息
     */
    public static HouseStatisticsModel getAllHouseStatics() throws Exception {
        // Sends an empty parameter map, unlike getHouseStatics, which sends buildId.
        Map<String, String> map = new HashMap<String, String>();
        JSONObject obj = HttpProxy.excuteRequest(
                "manager/build/getStatisticsOfFangyuanV2.htm", map, null);
        LoginManager.updateTokenData(obj);
        // Reads total rather than resourceStatistics, but builds the same twenty-four-field
        // HouseStatisticsModel in the same order as getHouseStatics.
        obj = obj.getJSONObject("total");
        HouseStatisticsModel model = new HouseStatisticsModel(
                obj.getString("totalResidence"), obj.getString("beSelledResidence"), obj.getString("xiaoDingResidence"),
                obj.getString("daDingResidence"), obj.getString("notSellResidence"), obj.getString("restResidence"),
                obj.getString("xiaoKongResidence"), obj.getString("canBeSellResidence"), obj.getString("totalShop"),
                obj.getString("beSelledShop"), obj.getString("xiaoDingShop"), obj.getString("daDingShop"),
                obj.getString("notSellShop"), obj.getString("restShop"), obj.getString("xiaoKongShop"),
                obj.getString("canBeSellShop"), obj.getString("totalGarage"), obj.getString("beSelledGarage"),
                obj.getString("xiaoDingGarage"), obj.getString("daDingGarage"), obj.getString("notSellGarage"),
                obj.getString("restGarage"), obj.getString("xiaoKongGarage"), obj.getString("canBeSellGarage"));

        return model;
    }

    /**
     * 设置默认楼栋
     */
    public static void setDefaultBuild(String buildId) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("buildId", buildId);
        // The reply carries nothing this method reads beyond the token update.
        JSONObject obj = HttpProxy.excuteRequest("config/setDefualtBuild.htm", map, null);
        LoginManager.updateTokenData(obj);
    }

    /**
     * 获取默认楼栋
     */
    public static JSONObject getDefaultBuild() throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject obj = HttpProxy.excuteRequest("config/getDefualtBuild.htm", map, null);
        LoginManager.updateTokenData(obj);
        // Returns the whole reply unparsed, so the caller must read the default building fields
        // itself.
        return obj;

    }

    /**
     * Lists the buildings from the reply's list array as BuildListModel entries of id and
     * buildName, in array order; an empty array gives an empty list.
     */
    public static List<BuildListModel> getMyBuildList() throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject obj = HttpProxy.excuteRequest("config/getMyBuildList.htm", map, null);
        LoginManager.updateTokenData(obj);
        List<BuildListModel> list = new ArrayList<BuildListModel>();
        JSONArray array = obj.getJSONArray("list");
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            BuildListModel model = new BuildListModel(jsonObject.getString("id"), jsonObject.getString("buildName"));
            list.add(model);
        }
        return list;
    }

    /**
     * type 1客户 2房源, key 客户id或房源id
     *
     * @return securityKey
     */
    public static String getManagerStartSecurity(String type, String key) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        // key is sent under the name activeId, alongside type.
        map.put("activeId", key);
        JSONObject obj = HttpProxy.excuteRequest("manager/security/getManagerStartSecurity.htm", map, null);
        LoginManager.updateTokenData(obj);
        // Returns securityKey as a string; a reply without it throws JSONException instead of
        // returning null.
        return obj.getString("securityKey");
    }
}
