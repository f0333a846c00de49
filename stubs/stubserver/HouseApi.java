// Stand-in for the app's own server: the building's stock of units (residences, shops, garages).
package stubserver;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The unit stock: per building and unit type (1 住宅, 2 车库, 3 商铺) a root whose children are
 * the blocks (towers, the shop row, the garage), each holding its units. A unit's status is
 * 1 未开售, 2 可售, 3 小订, 4 大定, 5 已售, 6 销控; customerId names the customer holding it.
 */
final class HouseApi {
    private static final String[] UNIT = {"CREATE_DATE", "LAST_DATE", "buildId", "buildingArea", "customerId",
            "des", "floor", "houseArea", "id", "location", "name", "perPrice", "resourceId", "status", "totalPricve",
            "huXingDes", "huxingName", "garageArea", "bedRoom", "livingRoom", "batchRoom"};

    private HouseApi() {
    }

    static void register(Map<String, Api> r) {
        r.put("buildResource/getBuildResource", HouseApi::tree);
        r.put("buildResource/getResourceList", HouseApi::units);
        r.put("buildResource/getResourceDetail", q -> {
            Rec u = unit(q, q.need("id"));
            return new JSONObject().put("resourceDetail", unitJson(q.st, u));
        });
    }

    static String typeName(String type) {
        switch (type) {
            case "1": return "住宅";
            case "2": return "车库";
            case "3": return "商铺";
            default: return "";
        }
    }

    /** A unit of the account's building. */
    static Rec unit(Req q, String id) {
        Rec u = q.st.get("unit", id);
        if (u == null || !u.is("buildId", q.build().s("id"))) {
            throw new ApiError(ApiError.PARAM);
        }
        return u;
    }

    /** "1号楼 301": block and unit name ("" for no unit). */
    static String unitName(Store st, String unitId) {
        Rec u = st.get("unit", unitId);
        if (u == null) {
            return "";
        }
        Rec block = st.get("resource", u.s("resourceId"));
        return block == null ? u.s("name") : block.s("name") + " " + u.s("name");
    }

    static JSONObject unitJson(Store st, Rec u) throws org.json.JSONException {
        Rec dev = st.get("developer", st.get("build", u.s("buildId")).s("developerId"));
        return u.json(UNIT).put("CREATER", dev == null ? "" : dev.s("developerName"))
                .put("imgId", u.s("img")).put("img", Store.imageUrl(u.s("img")))
                .put("houseImg", Store.imageUrl(u.s("houseImg")));
    }

    /** The unit an order is on, as the order details carry it. */
    static JSONObject resourceInfo(Store st, String unitId) throws org.json.JSONException {
        Rec u = st.get("unit", unitId);
        if (u == null) {
            return new JSONObject().put("sourceId", unitId).put("type", "").put("resourceTypeDesc", "")
                    .put("resource", new JSONObject());
        }
        return new JSONObject().put("sourceId", u.s("id")).put("type", u.s("type"))
                .put("resourceTypeDesc", typeName(u.s("type"))).put("resource", unitJson(st, u));
    }

    private static Object tree(Req q) throws Exception {
        q.me();
        Rec b = q.has("buildId") ? q.st.get("build", q.p("buildId")) : q.build();
        if (b == null) {
            throw new ApiError(ApiError.NO_BUILD);
        }
        String type = q.need("type");
        String rootId = b.s("id") + "-" + type;
        JSONArray children = new JSONArray();
        for (Rec block : q.st.where("resource", x -> x.is("buildId", b.s("id")) && x.is("type", type))) {
            boolean forSale = q.st.first("unit", u -> u.is("resourceId", block.s("id")) && u.is("status", "2")) != null;
            children.put(new JSONObject().put("buidId", b.s("id")).put("id", block.s("id")).put("lastLevel", "1")
                    .put("level", "2").put("location", block.s("location")).put("name", block.s("name"))
                    .put("parentId", rootId).put("saleStatus", forSale ? "1" : "0").put("type", type));
        }
        JSONObject root = new JSONObject().put("buidId", b.s("id")).put("id", rootId).put("lastLevel", "0")
                .put("level", "1").put("location", b.s("salesAddress")).put("name", typeName(type))
                .put("parentId", "0").put("saleStatus", "").put("type", type).put("childrenResource", children);
        return new JSONObject().put("resourceList", new JSONArray().put(root));
    }

    private static Object units(Req q) throws Exception {
        String build = q.build().s("id"), block = q.need("resourceId"), type = q.p("type");
        List<Rec> l = q.st.where("unit", u -> u.is("buildId", build) && u.is("resourceId", block)
                && (type.isEmpty() || u.is("type", type)));
        l.sort(Comparator.comparingInt((Rec u) -> u.n("floor")).thenComparingInt(u -> u.n("id")));
        JSONArray a = new JSONArray();
        for (Rec u : l) {
            a.put(u.json("id", "buildId", "name", "status", "floor"));
        }
        return new JSONObject().put("resourceList", a);
    }
}
