// Stand-in for the app's own server: a customer's renchou, kanfang, xiaoding, dading and
// qianyue records, with the contract's signers, mortgage (anjie) and instalments (fenqi).
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Records a customer's way from reservation to contract. A record's status is 1 (saved), 3
 * (effective), 2 (invalidated) or 4 (taken over by a later stage on the same unit); lists show
 * 1 and 3. An effective xiaoding/dading/contract puts its unit in state 3/4/5 for that customer.
 */
final class OrderApi {
    static final String[] KINDS = {"renchou", "kanfang", "xiaoding", "dading", "qianyue"};
    static final String[] UNIT_KINDS = {"xiaoding", "dading", "qianyue"};

    static final String[] RENCHOU = {"buildId", "content", "customerId", "id", "img", "managerId", "money",
            "orderNum", "status", "CREATE_DATE", "LAST_DATE"};
    static final String[] KANFANG = {"CREATE_DATE", "LAST_DATE", "buildArea", "buildId", "buildName",
            "buildTypeName", "customerId", "id", "managerId", "money", "sourceName", "status", "customerLevel", "content"};
    static final String[] ORDER = {"CREATE_DATE", "LAST_DATE", "content", "customerId", "huxingName", "id", "img",
            "managerId", "money", "orderNumber", "orderTime", "preSourceId", "sourceId", "status", "totalPrice", "type",
            "unitPrice", "buildId", "des"};
    static final String[] CONTRACT = {"buildId", "content", "customerId", "differencePrice", "discount",
            "discountPrice", "discountType", "huxingName", "id", "img", "managerId", "orderId", "orderTime",
            "paymentStatus", "paymentType", "preSourceId", "receiveMoney", "sourceId", "status", "totalPrice", "type",
            "unitPrice", "yuanJia", "des", "downPayment", "downPaymentPer", "CREATE_DATE", "LAST_DATE"};

    /** Fields taken from the app's forms, per kind. */
    private static final String[] ORDER_IN = {"money", "content", "unitPrice", "totalPrice", "huxingName",
            "orderTime", "orderNumber"};
    private static final String[] CONTRACT_IN = {"discountPrice", "content", "discount", "paymentType",
            "receiveMoney", "orderId", "discountType", "differencePrice", "yuanJia", "orderTime", "unitPrice",
            "totalPrice", "huxingName", "downPayment", "downPaymentPer"};

    private OrderApi() {
    }

    static void register(Map<String, Api> r) {
        String c = "manager/customer/";
        r.put(c + "addRenChouByUserName", OrderApi::addRenchou);
        r.put(c + "getRenChouList", list("renchou", "renchou", RENCHOU));
        r.put(c + "getRenChouDetail", q -> new JSONObject().put("renchou", row(q.st, order(q, "renchou", "orderId", false), RENCHOU)));
        r.put(c + "editRenchou", OrderApi::editRenchou);
        r.put(c + "invalidRnchou", invalid("renchou", "退款"));

        r.put(c + "addKanfangByUserName", OrderApi::addKanfang);
        r.put(c + "getKanfangList", list("kanfang", "kanfang", KANFANG));
        r.put(c + "editKanfang", OrderApi::editKanfang);
        r.put(c + "invalidKanfang", invalid("kanfang", "删除"));

        for (String kind : new String[]{"xiaoding", "dading"}) {
            String name = kind.equals("xiaoding") ? "Xiaoding" : "Dading";
            r.put(c + "add" + name + "ByUserName", addUnitOrder(kind));
            r.put(c + "get" + name + "List", list(kind, kind, ORDER));
            r.put(c + "get" + name + "Detail", q -> {
                Rec o = order(q, kind, "orderId", false);
                return new JSONObject().put("orderInfo", row(q.st, o, ORDER))
                        .put("resourceInfo", HouseApi.resourceInfo(q.st, o.s("sourceId")));
            });
            r.put(c + "edit" + name, editUnitOrder(kind));
        }
        r.put(c + "addQianyueByUserName", addUnitOrder("qianyue"));
        r.put(c + "getQianyueList", list("qianyue", "qianyue", CONTRACT));
        r.put(c + "getQianyueDetail", OrderApi::contractDetail);
        r.put(c + "editQianyue", editUnitOrder("qianyue"));
        r.put(c + "editAnjieStatus", OrderApi::anjieStatus);
        r.put(c + "editFenqi", OrderApi::editFenqi);
        r.put(c + "editFenqiStatus", OrderApi::fenqiStatus);
        r.put(c + "invalidOrders", OrderApi::invalidOrders);
    }

    // ---- stages

    static String stage(String kind) {
        switch (kind) {
            case "renchou": return "7";
            case "kanfang": return "2";
            case "xiaoding": return "3";
            case "dading": return "4";
            default: return "5";
        }
    }

    static String label(String kind) {
        switch (kind) {
            case "renchou": return "认筹";
            case "kanfang": return "看房";
            case "xiaoding": return "小订";
            case "dading": return "大定";
            default: return "签约";
        }
    }

    /** Customer stages in order: 意向 1 < 认筹 7 < 看房 2 < 小订 3 < 大定 4 < 签约 5; 无效 6 ranks lowest. */
    static int rank(String status) {
        switch (status) {
            case "1": return 1;
            case "7": return 2;
            case "2": return 3;
            case "3": return 4;
            case "4": return 5;
            case "5": return 6;
            default: return 0;
        }
    }

    static void raise(Rec c, String stage) {
        if (rank(stage) > rank(c.s("status"))) {
            c.set("status", stage);
        }
    }

    /** After a record is dropped: the customer stands at its furthest live record, or 无效. */
    static void recompute(Store st, Rec c) {
        String best = null;
        for (String kind : KINDS) {
            if (!active(st, kind, c).isEmpty() && (best == null || rank(stage(kind)) > rank(best))) {
                best = stage(kind);
            }
        }
        c.set("status", best == null ? "6" : best);
    }

    /** The customer's live (saved or effective) records of a kind, newest first. */
    static List<Rec> active(Store st, String kind, Rec c) {
        List<Rec> l = st.where(kind, o -> o.is("customerId", c.s("id")) && live(o));
        l.sort(Comparator.comparingInt((Rec o) -> o.n("id")).reversed());
        return l;
    }

    static boolean live(Rec o) {
        return o.is("status", "1") || o.is("status", "3");
    }

    // ---- shared steps

    private static Rec base(Req q, Rec c) {
        String me = q.me().s("id");
        return new Rec().set("buildId", c.s("buildId")).set("customerId", c.s("id")).set("managerId", me)
                .set("createrId", me).set("CREATE_DATE", Store.today()).set("LAST_DATE", Store.today());
    }

    /** Copies form fields: all of them on add ("" when not sent), only those sent on edit. */
    private static void take(Req q, Rec o, boolean all, String... keys) {
        for (String k : keys) {
            if (all || q.p.containsKey(k)) {
                o.set(k, q.p(k));
            }
        }
    }

    /** The proof image: the img root sent, or an uploaded "image" part stored now. */
    private static String img(Req q) {
        Multipart.Part part = q.files.get("image");
        return part != null ? MetaApi.storeImage(q.st, part) : q.p("img");
    }

    private static String status(Req q) {
        String s = q.has("status") ? q.p("status") : "1";
        if (!s.equals("1") && !s.equals("3")) {
            throw new ApiError(ApiError.PARAM);
        }
        return s;
    }

    /** A record of the account's building; live ones only when it is to be changed. */
    private static Rec order(Req q, String kind, String idKey, boolean mustBeLive) {
        Rec o = q.st.get(kind, q.need(idKey));
        if (o == null || !o.is("buildId", q.build().s("id")) || (mustBeLive && !live(o))) {
            throw new ApiError(ApiError.PARAM);
        }
        return o;
    }

    private static Rec customerOf(Store st, Rec o) {
        return st.get("customer", o.s("customerId"));
    }

    private static void save(Req q, String kind, Rec o, Rec c) {
        q.st.insert(kind, o);
        raise(c, stage(kind));
        if (o.is("status", "3") && !kind.equals("renchou") && !kind.equals("kanfang")) {
            effect(q.st, kind, o);
        }
        CustomerApi.log(q, c, describe(q.st, kind, o.is("status", "3") ? "生效" : "新增", o), q.p("weihuType"));
    }

    private static String describe(Store st, String kind, String verb, Rec o) {
        StringBuilder s = new StringBuilder(label(kind)).append(verb);
        String unit = HouseApi.unitName(st, o.s("sourceId"));
        if (kind.equals("kanfang")) {
            unit = (o.s("sourceName") + " " + o.s("buildTypeName") + " " + o.s("buildName")).trim();
        }
        if (!unit.isEmpty()) {
            s.append("：").append(unit);
        }
        for (String k : new String[]{"orderNum", "orderNumber", "orderId"}) {
            if (!o.s(k).isEmpty()) {
                s.append("，编号 ").append(o.s(k));
                break;
            }
        }
        String money = kind.equals("qianyue") ? o.s("discountPrice") : o.s("money");
        if (!money.isEmpty()) {
            s.append("，金额 ").append(money);
        }
        return s.toString();
    }

    /** One record as the app reads it (creator name, unit name and image URLs added). */
    static JSONObject row(Store st, Rec o, String[] keys) throws org.json.JSONException {
        String url = Store.imageUrl(o.s("img"));
        return o.json(keys).put("CREATER", CustomerApi.managerName(st, o.s("createrId")))
                .put("orderFangName", HouseApi.unitName(st, o.s("sourceId"))).put("imgDisplay", url).put("picUrl", url);
    }

    private static Api list(String kind, String key, String[] keys) {
        return q -> {
            Rec c = CustomerApi.customer(q, q.need("customerId"));
            String payType = kind.equals("qianyue") ? q.p("paymentType") : "";
            List<Rec> l = new ArrayList<>(active(q.st, kind, c));
            l.removeIf(o -> !payType.isEmpty() && !o.is("paymentType", payType));
            JSONArray a = new JSONArray();
            for (Rec o : q.page(l)) {
                JSONObject j = row(q.st, o, keys);
                if (kind.equals("qianyue")) {
                    j.put("qianyueMoney", o.s("discountPrice")).put("date", o.s("orderTime"))
                            .put("hasPayed", o.s("receiveMoney"));
                }
                a.put(j);
            }
            return new JSONObject().put(key, a);
        };
    }

    private static Api invalid(String kind, String verb) {
        return q -> {
            Rec o = order(q, kind, "id", true);
            o.set("status", "2").set("LAST_DATE", Store.today());
            Rec c = customerOf(q.st, o);
            recompute(q.st, c);
            CustomerApi.log(q, c, describe(q.st, kind, verb, o), q.p("weihuType"));
            return new JSONObject();
        };
    }

    // ---- renchou and kanfang

    private static Object addRenchou(Req q) throws Exception {
        Rec c = CustomerApi.byTel(q, q.need("username"));
        Rec o = base(q, c);
        take(q, o, true, "orderNum", "money", "content");
        o.set("img", img(q)).set("status", status(q));
        save(q, "renchou", o, c);
        return new JSONObject();
    }

    private static Object editRenchou(Req q) throws Exception {
        Rec o = order(q, "renchou", "id", true);
        take(q, o, false, "orderNum", "money", "content");
        if (q.p.containsKey("img") || q.files.containsKey("image")) {
            o.set("img", img(q));
        }
        boolean effectNow = q.has("status") && status(q).equals("3") && !o.is("status", "3");
        if (effectNow) {
            o.set("status", "3").set("effectDate", Store.today());
        }
        o.set("LAST_DATE", Store.today());
        CustomerApi.log(q, customerOf(q.st, o), describe(q.st, "renchou", effectNow ? "生效" : "修改", o), q.p("weihuType"));
        return new JSONObject();
    }

    private static String level(Req q) {
        String l = q.p("customerLevel");
        if (!l.matches("[1-4]")) {
            throw new ApiError(ApiError.PARAM); // the app shows only levels 1 to 4
        }
        return l;
    }

    private static Object addKanfang(Req q) throws Exception {
        Rec c = CustomerApi.byTel(q, q.need("username"));
        Rec o = base(q, c).set("sourceName", q.p("SourceName")).set("buildName", q.p("BuildName"))
                .set("buildArea", q.p("BuildArea")).set("customerLevel", level(q)).set("status", "1");
        take(q, o, true, "money", "buildTypeName", "content");
        save(q, "kanfang", o, c);
        return new JSONObject();
    }

    private static Object editKanfang(Req q) throws Exception {
        Rec o = order(q, "kanfang", "id", true);
        take(q, o, false, "money", "content", "buildArea", "sourceName", "buildTypeName", "buildName");
        if (q.p.containsKey("customerLevel")) {
            o.set("customerLevel", level(q));
        }
        o.set("LAST_DATE", Store.today());
        CustomerApi.log(q, customerOf(q.st, o), describe(q.st, "kanfang", "修改", o), q.p("weihuType"));
        return new JSONObject();
    }

    // ---- orders on a unit: xiaoding, dading, qianyue

    /** A unit can go to this customer: it is for sale, or already held by the same customer. */
    private static boolean available(Rec u, Rec c) {
        return u.is("status", "2")
                || (u.is("customerId", c.s("id")) && (u.is("status", "3") || u.is("status", "4")));
    }

    private static String unitStatus(String kind) {
        return stage(kind); // 3 小订, 4 大定, 5 已售: the same digits as the customer stages
    }

    /** The record takes effect: its unit goes to the customer, earlier stages on it are taken over. */
    private static void effect(Store st, String kind, Rec o) {
        String today = Store.today();
        o.set("status", "3").set("effectDate", today);
        Rec u = st.get("unit", o.s("sourceId"));
        if (u != null) {
            u.set("status", unitStatus(kind)).set("customerId", o.s("customerId")).set("LAST_DATE", today);
        }
        for (String lower : UNIT_KINDS) {
            if (lower.equals(kind)) {
                break;
            }
            for (Rec x : st.where(lower, x -> x.is("customerId", o.s("customerId"))
                    && x.is("sourceId", o.s("sourceId")) && live(x))) {
                x.set("status", "4").set("LAST_DATE", today);
            }
        }
    }

    private static Api addUnitOrder(String kind) {
        boolean contract = kind.equals("qianyue");
        return q -> {
            Rec c = CustomerApi.byTel(q, q.need("username"));
            Rec u = HouseApi.unit(q, q.need("sourceId"));
            if (!available(u, c)) {
                throw new ApiError(u.is("status", "3") ? ApiError.UNIT_RESERVED : ApiError.NOT_FOR_SALE);
            }
            Rec o = base(q, c).set("sourceId", u.s("id")).set("type", u.s("type")).set("preSourceId", "").set("des", "");
            take(q, o, true, contract ? CONTRACT_IN : ORDER_IN);
            o.set("img", img(q)).set("status", status(q));
            if (contract) {
                if (!q.has("receiveMoney")) {
                    o.set("receiveMoney", q.has("hasPayed") ? q.p("hasPayed") : "0");
                }
                q.st.insert(kind, o);
                contractParts(q, o, true);
            }
            save(q, kind, o, c);
            return new JSONObject();
        };
    }

    private static Api editUnitOrder(String kind) {
        boolean contract = kind.equals("qianyue");
        return q -> {
            Rec o = order(q, kind, "id", true);
            Rec c = customerOf(q.st, o);
            String to = q.has("sourceId") ? q.p("sourceId") : o.s("sourceId");
            if (!to.equals(o.s("sourceId"))) {
                if (o.is("status", "3")) {
                    throw new ApiError(ApiError.UNIT_CHANGED);
                }
                Rec u = HouseApi.unit(q, to);
                check(u, c);
                o.set("preSourceId", o.s("sourceId")).set("sourceId", u.s("id")).set("type", u.s("type"));
            }
            take(q, o, false, contract ? CONTRACT_IN : ORDER_IN);
            if (q.p.containsKey("img") || q.files.containsKey("image")) {
                o.set("img", img(q));
            }
            boolean effectNow = q.has("status") && status(q).equals("3") && !o.is("status", "3");
            if (effectNow) {
                check(HouseApi.unit(q, o.s("sourceId")), c);
            }
            if (contract) {
                contractParts(q, o, false);
            }
            o.set("LAST_DATE", Store.today());
            if (effectNow) {
                effect(q.st, kind, o);
            }
            CustomerApi.log(q, c, describe(q.st, kind, effectNow ? "生效" : "修改", o), q.p("weihuType"));
            return new JSONObject();
        };
    }

    /** On a change: another customer's unit is refused (1304), any other unit not for sale too (1301). */
    private static void check(Rec u, Rec c) {
        if (!u.s("customerId").isEmpty() && !u.is("customerId", c.s("id"))) {
            throw new ApiError(ApiError.OTHER_CUSTOMERS_UNIT);
        }
        if (!available(u, c)) {
            throw new ApiError(ApiError.NOT_FOR_SALE);
        }
    }

    /** 退订 / 退房: every live order of the customer on the unit is invalidated and the unit freed. */
    private static Object invalidOrders(Req q) throws Exception {
        Rec c = CustomerApi.customer(q, q.need("customerId"));
        String source = q.need("sourceId");
        List<Rec> hit = new ArrayList<>();
        for (String kind : UNIT_KINDS) {
            for (Rec o : active(q.st, kind, c)) {
                if (o.is("sourceId", source)) {
                    hit.add(o.set("status", "2").set("LAST_DATE", Store.today()));
                }
            }
        }
        if (hit.isEmpty()) {
            throw new ApiError(ApiError.PARAM);
        }
        Rec u = q.st.get("unit", source);
        if (u != null && u.is("customerId", c.s("id"))) {
            u.set("status", "2").set("customerId", "").set("LAST_DATE", Store.today());
        }
        recompute(q.st, c);
        CustomerApi.log(q, c, "退订：" + HouseApi.unitName(q.st, source), q.p("weihuType"));
        return new JSONObject();
    }

    // ---- contract parts: signers, anjie, fenqi

    private static List<Rec> partsOf(Store st, String table, Rec o) {
        List<Rec> l = st.where(table, x -> x.is("qianyueId", o.s("id")));
        l.sort(Comparator.comparingInt((Rec x) -> x.n("level")).thenComparingInt(x -> x.n("id")));
        return l;
    }

    private static void contractParts(Req q, Rec o, boolean isNew) throws org.json.JSONException {
        Store st = q.st;
        if (isNew || q.p.containsKey("peoples")) {
            JSONArray people = new JSONArray(q.has("peoples") ? q.p("peoples") : "[]");
            st.t("signer").values().removeIf(s -> s.is("qianyueId", o.s("id")));
            for (int i = 0; i < people.length(); i++) {
                JSONObject p = people.getJSONObject(i);
                Rec s = new Rec().set("qianyueId", o.s("id"));
                for (String k : new String[]{"name", "tel", "cardId", "cardImg", "cardImg2"}) {
                    s.set(k, p.optString(k, ""));
                }
                st.insert("signer", s);
            }
        }
        String pt = o.s("paymentType");
        List<Rec> anjie = partsOf(st, "anjie", o);
        if (pt.equals("2")) {
            Rec a = anjie.isEmpty() ? st.insert("anjie", new Rec().set("qianyueId", o.s("id")).set("status", "1")
                    .set("caiwuId", "").set("confirmAnjieMoney", "").set("confirmShoufuMoney", "")) : anjie.get(0);
            for (String[] k : new String[][]{{"anjieMoney", "AnjieMoney"}, {"shoufuMoney", "ShoufuMoney"},
                    {"anjieTime", "timeDisplay"}}) {
                String from = q.p.containsKey(k[0]) ? k[0] : k[1];
                if (q.p.containsKey(from)) {
                    a.set(k[0], q.p(from));
                }
            }
            a.set("name", customerOf(st, o).s("name")).set("paymentType", "2").set("totalMoney", o.s("discountPrice"));
        } else {
            anjie.forEach(a -> st.t("anjie").remove(a.s("id")));
        }
        List<Rec> fenqi = partsOf(st, "fenqi", o);
        if (pt.equals("3") && q.p.containsKey("payInfo")) {
            JSONArray plan = new JSONArray(q.has("payInfo") ? q.p("payInfo") : "[]");
            Set<String> kept = new HashSet<>();
            for (int i = 0; i < plan.length(); i++) {
                JSONObject p = plan.getJSONObject(i);
                String id = p.optString("id", "");
                Rec f = st.get("fenqi", id);
                if (f == null || !f.is("qianyueId", o.s("id"))) {
                    f = st.insert("fenqi", new Rec().set("qianyueId", o.s("id")));
                }
                String money = p.optString("money", "0"), status = p.optString("status", "1");
                if (!money.matches("\\d+") || !status.matches("[1-4]")) {
                    throw new ApiError(ApiError.PARAM); // the app adds them up as whole numbers
                }
                f.set("level", p.optString("level", String.valueOf(i + 1))).set("money", money)
                        .set("fenqiTime", p.optString("timeDisplay", p.optString("fenqiTime", ""))).set("status", status);
                kept.add(f.s("id"));
            }
            fenqi.forEach(f -> {
                if (!kept.contains(f.s("id"))) {
                    st.t("fenqi").remove(f.s("id"));
                }
            });
        } else if (!pt.equals("3")) {
            fenqi.forEach(f -> st.t("fenqi").remove(f.s("id")));
        }
        o.set("paymentStatus", paymentStatus(st, o));
    }

    /** 1 全款; 按揭 2 待办理, 3 未通过, 4 已办理, 5 待放款; 分期 6 未付款, 7 进行中, 8 结束. */
    private static String paymentStatus(Store st, Rec o) {
        switch (o.s("paymentType")) {
            case "2": {
                List<Rec> a = partsOf(st, "anjie", o);
                // the app's anjie dialog sends 1 待办理, 2 已办理, 3 未通过, 4 待放款
                String s = a.isEmpty() ? "1" : a.get(0).s("status");
                return s.equals("2") ? "4" : s.equals("3") ? "3" : s.equals("4") ? "5" : "2";
            }
            case "3": {
                List<Rec> f = partsOf(st, "fenqi", o);
                long paid = f.stream().filter(x -> x.is("status", "2") || x.is("status", "4")).count();
                return paid == 0 ? "6" : paid == f.size() ? "8" : "7";
            }
            default:
                return "1";
        }
    }

    private static Object contractDetail(Req q) throws Exception {
        Store st = q.st;
        Rec o = order(q, "qianyue", "orderId", false);
        Rec u = st.get("unit", o.s("sourceId"));
        JSONObject j = new JSONObject().put("orderInfo", row(st, o, CONTRACT)
                .put("buildArea", u == null ? "" : u.s("buildingArea"))
                .put("buildImage", u == null ? "" : Store.imageUrl(u.s("img"))));
        JSONArray people = new JSONArray();
        for (Rec s : partsOf(st, "signer", o)) {
            people.put(s.json("name", "tel", "cardId", "cardImg", "cardImg2", "id")
                    .put("cardImgDisplay", Store.imageUrl(s.s("cardImg")))
                    .put("cardImg2Display", Store.imageUrl(s.s("cardImg2"))));
        }
        j.put("peopleList", people);
        if (o.is("paymentType", "2")) {
            for (Rec a : partsOf(st, "anjie", o)) {
                j.put("anjie", a.json("anjieMoney", "anjieTime", "caiwuId", "confirmAnjieMoney", "confirmShoufuMoney",
                        "id", "name", "paymentType", "qianyueId", "shoufuMoney", "status", "totalMoney"));
            }
        }
        if (o.is("paymentType", "3")) {
            JSONArray plan = new JSONArray();
            for (Rec f : partsOf(st, "fenqi", o)) {
                plan.put(f.json("fenqiTime", "level", "money", "status", "id"));
            }
            j.put("fenqiList", plan);
        }
        return j.put("resourceInfo", HouseApi.resourceInfo(st, o.s("sourceId")));
    }

    /** A part (anjie or fenqi row) of a contract in the account's building. */
    private static Rec part(Req q, String table) {
        Rec x = q.st.get(table, q.need("id"));
        Rec o = x == null ? null : q.st.get("qianyue", x.s("qianyueId"));
        if (o == null || !o.is("buildId", q.build().s("id"))) {
            throw new ApiError(ApiError.PARAM);
        }
        return x;
    }

    private static Object anjieStatus(Req q) throws Exception {
        Rec a = part(q, "anjie");
        String s = q.need("status");
        if (!s.matches("[1-4]")) {
            throw new ApiError(ApiError.PARAM);
        }
        a.set("status", s);
        Rec o = q.st.get("qianyue", a.s("qianyueId"));
        o.set("paymentStatus", paymentStatus(q.st, o)).set("LAST_DATE", Store.today());
        String[] names = {"按揭待办理", "按揭已办理", "按揭未通过", "按揭待放款"};
        CustomerApi.log(q, customerOf(q.st, o), "签约" + names[Integer.parseInt(s) - 1] + "：编号 " + o.s("orderId"), "0");
        return new JSONObject();
    }

    private static Object editFenqi(Req q) throws Exception {
        Rec f = part(q, "fenqi");
        if (q.has("money")) {
            if (!q.p("money").matches("\\d+")) {
                throw new ApiError(ApiError.PARAM);
            }
            f.set("money", q.p("money"));
        }
        if (q.has("level")) {
            f.set("level", q.p("level"));
        }
        if (q.has("fenqiTimeDisplay")) {
            f.set("fenqiTime", q.p("fenqiTimeDisplay"));
        }
        return new JSONObject();
    }

    private static Object fenqiStatus(Req q) throws Exception {
        Rec f = part(q, "fenqi");
        String s = q.need("status");
        if (!s.matches("[1-4]")) {
            throw new ApiError(ApiError.PARAM);
        }
        f.set("status", s);
        Rec o = q.st.get("qianyue", f.s("qianyueId"));
        o.set("paymentStatus", paymentStatus(q.st, o)).set("LAST_DATE", Store.today());
        String[] names = {"待付款", "已付款", "拖欠", "拖欠已付"};
        CustomerApi.log(q, customerOf(q.st, o), "分期第" + f.s("level") + "期" + names[Integer.parseInt(s) - 1]
                + "：编号 " + o.s("orderId"), "0");
        return new JSONObject();
    }
}
