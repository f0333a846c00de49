// Stand-in for the app's own server: customers, their owners and their follow-up (work) logs.
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** Customers of a building, the building's sales list, and the work logs written on customers. */
final class CustomerApi {
    /** Days a customer may go without a follow-up before it is overdue. */
    static final int KEEP_DAYS = 14;
    /** Days ahead that count as "due soon". */
    static final int DUE_SOON_DAYS = 3;

    static final String[] ROW = {"address", "comeFrom", "content", "customerLevel", "email", "fromManagerId", "id",
            "name", "overdue", "sex", "sourceType", "status", "tel", "weixin", "CREATE_DATE", "LAST_DATE"};
    static final String[] LOG = {"buildId", "createDate", "customerId", "customerStatus", "describe", "id",
            "logoImg", "managerId", "weiHuTpye"};

    private CustomerApi() {
    }

    static void register(Map<String, Api> r) {
        r.put("manager/customer/getCustomerList", CustomerApi::list);
        r.put("manager/sale/getOverdueCustomerList", q -> rows(q, mine(q, c -> active(c) && overdue(c))));
        r.put("manager/sale/getExpireCustomerList", q -> rows(q, mine(q, c -> active(c) && dueSoon(c))));
        r.put("manager/sale/getNewReceiveCustomerList", q -> rows(q, mine(q,
                c -> c.is("newReceive", "1") && (!q.has("status") || c.is("status", q.p("status"))))));
        r.put("manager/customer/getUserDetail", q -> new JSONObject().put("customerInfo", detail(q.st, customer(q, q.need("id")))));
        r.put("manager/customer/getUserInfoByUserName", CustomerApi::check);
        r.put("manager/customer/addNewCustomer", CustomerApi::add);
        r.put("manager/customer/editNewCustomer", CustomerApi::edit);
        r.put("manager/customer/getBuildCustomerComeFromType", CustomerApi::comeFromTypes);
        r.put("manager/build/getSaleListForBuild", CustomerApi::saleList);
        r.put("manager/customer/addServiceForSample", q -> {
            log(q, byTel(q, q.need("username")), q.need("des"), q.p("weihuType"));
            return new JSONObject();
        });
        r.put("manager/customer/addYixiangByUserName", CustomerApi::yixiang);
        r.put("manager/sale/getSaleWorkingLogForOneCustomer", q -> logs(q, customer(q, q.need("customerId")).s("id"), null));
        r.put("manager/sale/getSaleWorkingLog", q -> logs(q, null, q.me().s("id")));
        r.put("manager/sale/editWorkLog", CustomerApi::editLog);
        r.put("manager/sale/delWorkLog", q -> {
            q.st.t("log").remove(workLog(q).s("id"));
            return new JSONObject();
        });
    }

    // ---- shared with the other areas

    /** A customer of the account's building, by id. */
    static Rec customer(Req q, String id) {
        Rec c = q.st.get("customer", id);
        if (c == null || !c.is("buildId", q.build().s("id"))) {
            throw new ApiError(ApiError.PARAM);
        }
        return c;
    }

    /** A customer of the account's building, by phone (the app's "username"); one of mine first. */
    static Rec byTel(Req q, String tel) {
        String build = q.build().s("id"), me = q.me().s("id");
        Rec any = null;
        for (Rec c : q.st.where("customer", c -> c.is("buildId", build) && c.is("tel", tel))) {
            if (c.is("managerId", me)) {
                return c;
            }
            any = c;
        }
        if (any == null) {
            throw new ApiError(ApiError.NO_USER);
        }
        return any;
    }

    /** Adds a work log on the customer; it counts as a follow-up (LAST_DATE is today). */
    static Rec log(Req q, Rec c, String text, String weihuType) {
        Rec me = q.me();
        c.set("LAST_DATE", Store.today()).set("content", text);
        if (c.is("managerId", me.s("id"))) {
            c.set("newReceive", "");
        }
        return q.st.insert("log", new Rec().set("buildId", c.s("buildId")).set("createDate", Store.now())
                .set("customerId", c.s("id")).set("customerStatus", c.s("status")).set("describe", text)
                .set("managerId", me.s("id")).set("weiHuTpye", weihuType == null || weihuType.isEmpty() ? "0" : weihuType));
    }

    static String managerName(Store st, String id) {
        Rec m = st.get("manager", id);
        return m == null ? "" : m.s("realname");
    }

    static LocalDate due(Rec c) {
        LocalDate last = Store.date(c.s("LAST_DATE"));
        return last == null ? Store.day() : last.plusDays(KEEP_DAYS);
    }

    static boolean overdue(Rec c) {
        return due(c).isBefore(Store.day());
    }

    static boolean dueSoon(Rec c) {
        LocalDate d = due(c), today = Store.day();
        return !d.isBefore(today) && !d.isAfter(today.plusDays(DUE_SOON_DAYS));
    }

    /** Not marked invalid (无效). */
    static boolean active(Rec c) {
        return !c.is("status", "6");
    }

    static JSONObject row(Store st, Rec c) throws org.json.JSONException {
        return c.json(ROW).put("overdue", String.valueOf(overdue(c)));
    }

    static JSONObject detail(Store st, Rec c) throws org.json.JSONException {
        Rec from = st.get("comeFrom", c.s("comeFrom"));
        return row(st, c).put("managerId", c.s("managerId")).put("buildId", c.s("buildId"))
                .put("comeFromDisplay", from == null ? "" : from.s("name"))
                .put("CREATER", managerName(st, c.s("createrId"))).put("provinceId", c.s("provinceId"))
                .put("cityId", c.s("cityId")).put("countryId", c.s("countryId"));
    }

    /** The account's own customers in its building that pass the test, oldest first. */
    static List<Rec> mine(Req q, java.util.function.Predicate<Rec> test) {
        String build = q.build().s("id"), me = q.me().s("id");
        return q.st.where("customer", c -> c.is("buildId", build) && c.is("managerId", me) && test.test(c));
    }

    // ---- endpoints

    private static JSONObject rows(Req q, List<Rec> customers) throws Exception {
        JSONArray a = new JSONArray();
        for (Rec c : q.page(customers)) {
            a.put(row(q.st, c));
        }
        return new JSONObject().put("customerList", a);
    }

    private static Object list(Req q) throws Exception {
        String build = q.build().s("id");
        String status = q.p("status"), name = q.p("name"), owner = q.p("managerId");
        String payType = q.p("qianyueType"), payStatus = q.p("paymentStatus");
        List<Rec> l = q.st.where("customer", c -> c.is("buildId", build)
                && (owner.isEmpty() || c.is("managerId", owner))
                && (status.isEmpty() || c.is("status", status))
                && (name.isEmpty() || c.s("name").contains(name) || c.s("tel").contains(name))
                && ((payType.isEmpty() && payStatus.isEmpty()) || OrderApi.active(q.st, "qianyue", c).stream()
                        .anyMatch(o -> (payType.isEmpty() || o.is("paymentType", payType))
                                && (payStatus.isEmpty() || o.is("paymentStatus", payStatus)))));
        return rows(q, l);
    }

    /** Whether the customer is in a deal: an effective xiaoding, dading or contract. */
    private static boolean inDeal(Store st, Rec c) {
        for (String kind : OrderApi.UNIT_KINDS) {
            for (Rec o : OrderApi.active(st, kind, c)) {
                if (o.is("status", "3")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Rec sameTel(Req q, String tel, String exceptId) {
        String build = q.build().s("id");
        return q.st.first("customer", c -> c.is("buildId", build) && c.is("tel", tel) && !c.is("id", exceptId));
    }

    private static Object check(Req q) throws Exception {
        Rec c = sameTel(q, q.need("username"), "");
        boolean canAdd = c == null || (!c.is("managerId", q.me().s("id")) && !inDeal(q.st, c));
        boolean other = c != null && canAdd;
        return new JSONObject().put("customerInfo", new JSONObject()
                .put("canBeAdd", String.valueOf(canAdd)).put("hashOtherSale", String.valueOf(other)));
    }

    private static Rec owner(Req q) {
        if (!q.has("managerId")) {
            return q.me();
        }
        Rec m = q.st.get("manager", q.p("managerId"));
        if (m == null) {
            throw new ApiError(ApiError.NO_SALE);
        }
        return m;
    }

    private static void fields(Req q, Rec c) {
        for (String k : new String[]{"name", "sex", "sourceType", "address", "tel", "comeFrom", "provinceId",
                "cityId", "countryId", "customerLevel"}) {
            if (q.p.containsKey(k)) {
                c.set(k, q.p(k));
            }
        }
    }

    /** Gives the customer to an owner; a customer given by someone else shows as newly received. */
    private static void assign(Req q, Rec c, Rec owner) {
        String me = q.me().s("id"), before = c.s("managerId");
        if (owner.is("id", before)) {
            return;
        }
        c.set("managerId", owner.s("id"));
        if (owner.is("id", me)) {
            c.set("fromManagerId", before).set("newReceive", "");
        } else {
            c.set("fromManagerId", me).set("newReceive", "1");
        }
    }

    private static Object add(Req q) throws Exception {
        Rec me = q.me(), b = q.build(), owner = owner(q);
        String tel = q.need("tel");
        q.need("name");
        String status = q.has("status") ? q.p("status") : "1";
        if (OrderApi.rank(status) < 1) {
            throw new ApiError(ApiError.PARAM);
        }
        Rec c = sameTel(q, tel, "");
        if (c != null) {
            if (c.is("managerId", owner.s("id"))) {
                throw new ApiError(ApiError.CUSTOMER_EXISTS);
            }
            if (inDeal(q.st, c)) {
                throw new ApiError(ApiError.CUSTOMER_HELD);
            }
        } else {
            c = q.st.insert("customer", new Rec().set("buildId", b.s("id")).set("managerId", me.s("id"))
                    .set("fromManagerId", "").set("createrId", me.s("id")).set("CREATE_DATE", Store.today())
                    .set("email", "").set("weixin", "").set("customerLevel", "").set("countryId", ""));
        }
        fields(q, c);
        c.set("status", status);
        assign(q, c, owner);
        log(q, c, "录入客户", "0");
        return new JSONObject().put("customer", c.json("id", "status"));
    }

    private static Object edit(Req q) throws Exception {
        Rec c = customer(q, q.need("id"));
        if (q.has("tel") && sameTel(q, q.p("tel"), c.s("id")) != null) {
            throw new ApiError(ApiError.CUSTOMER_EXISTS);
        }
        fields(q, c);
        assign(q, c, owner(q));
        return new JSONObject();
    }

    private static Object comeFromTypes(Req q) throws Exception {
        String build = q.build().s("id");
        JSONArray a = new JSONArray();
        for (Rec f : q.st.where("comeFrom", f -> f.is("buildId", build))) {
            a.put(f.json("buildId", "des", "id", "name", "systemOption"));
        }
        return new JSONObject().put("typeList", a);
    }

    /** The building's sales staff: the developer's managers working in it (types 1 and 8 work in all). */
    static List<Rec> staff(Store st, Rec build) {
        return st.where("manager", m -> m.is("developerId", build.s("developerId"))
                && (m.is("buildId", build.s("id")) || m.is("type", "1") || m.is("type", "8")));
    }

    private static Object saleList(Req q) throws Exception {
        q.me();
        Rec b = q.has("buildId") ? q.st.get("build", q.p("buildId")) : q.build();
        if (b == null) {
            throw new ApiError(ApiError.NO_BUILD);
        }
        JSONArray a = new JSONArray();
        for (Rec m : q.page(staff(q.st, b))) {
            a.put(new JSONObject().put("managerId", m.s("id")).put("realname", m.s("realname"))
                    .put("phone", m.s("phone")).put("buildIndId", b.s("id")).put("developerId", m.s("developerId")));
        }
        return new JSONObject().put("saleList", a);
    }

    private static Object yixiang(Req q) throws Exception {
        Rec c = byTel(q, q.need("username"));
        OrderApi.raise(c, "1");
        StringBuilder text = new StringBuilder("意向房源：").append(q.p("likeHouse")).append("，预算：").append(q.p("money"));
        if (q.has("content")) {
            text.append("，").append(q.p("content"));
        }
        log(q, c, text.toString(), "0");
        return new JSONObject();
    }

    private static Object logs(Req q, String customerId, String managerId) throws Exception {
        String build = q.build().s("id");
        List<Rec> l = q.st.where("log", g -> g.is("buildId", build)
                && (customerId == null || g.is("customerId", customerId))
                && (managerId == null || g.is("managerId", managerId)));
        l.sort(Comparator.comparingInt((Rec g) -> g.n("id")).reversed());
        JSONArray a = new JSONArray();
        for (Rec g : q.page(l)) {
            Rec m = q.st.get("manager", g.s("managerId"));
            a.put(g.json(LOG).put("logoImg", m == null ? "" : Store.imageUrl(m.s("headImage"))));
        }
        return new JSONObject().put("workingLog", a);
    }

    private static Rec workLog(Req q) {
        Rec g = q.st.get("log", q.need("id"));
        if (g == null || !g.is("buildId", q.build().s("id"))) {
            throw new ApiError(ApiError.PARAM);
        }
        return g;
    }

    private static Object editLog(Req q) throws Exception {
        Rec g = workLog(q);
        if (q.p.containsKey("describe")) {
            g.set("describe", q.p("describe"));
        }
        if (q.has("weiHuTpye")) {
            g.set("weiHuTpye", q.p("weiHuTpye"));
        }
        return new JSONObject();
    }

}
