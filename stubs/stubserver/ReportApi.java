// Stand-in for the app's own server: the dashboard and the reports, counted from stored state.
package stubserver;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** Dashboard, customer reports, channel reports and unit-stock reports. */
final class ReportApi {

    /** A date range; a null end is open. */
    private static final class Period {
        final LocalDate from, to;

        Period(LocalDate from, LocalDate to) {
            this.from = from;
            this.to = to;
        }

        boolean in(String date) {
            LocalDate d = Store.date(date);
            if (from == null && to == null) {
                return true;
            }
            return d != null && (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
        }
    }

    private static final Period ALL = new Period(null, null);

    private ReportApi() {
    }

    static void register(Map<String, Api> r) {
        r.put("index/buildIndex", ReportApi::index);
        r.put("manager/sale/getStatisticsOfTotalV2", q -> entity(q, range(q)));
        r.put("manager/sale/getStatisticsOfMonthV2", q -> entity(q, month(q.p("monthDate"))));
        r.put("manager/sale/getStatisticsOfDayV2", q -> entity(q, day(q.p("startDate"))));
        r.put("manager/customer/getCustomerFormStatistics", q -> new JSONObject().put("totalCustomerStatistics",
                report(q.st, customersOf(q, build(q), null), range(q), false)));
        r.put("manager/customer/getSaleOfCustomerFormStatistics", q -> new JSONObject().put("totalCustomerStatistics",
                report(q.st, customersOf(q, q.build(), manager(q)), range(q), false)));
        r.put("manager/customer/getQudaoStatisticsForTotalV2", q -> qudao(q, false));
        r.put("manager/customer/getQudaoStatisticsForMonthV2", q -> qudao(q, true));
        r.put("manager/customer/getCustomerComeFromStatistics", q -> new JSONObject().put("customerComeFromList",
                comeFrom(q.st, build(q), customersOf(q, build(q), null), range(q))));
        r.put("manager/customer/getSaleOfCustomerComeFromStatistics", q -> new JSONObject().put("customerComeFromList",
                comeFrom(q.st, q.build(), customersOf(q, q.build(), manager(q)), ALL)));
        r.put("manager/build/getStatisticsOfFangyuanV2", q -> new JSONObject().put("total", stock(q.st, q.build())));
        r.put("manager/build/getTotalResourceStatistics", q -> new JSONObject().put("resourceStatistics", stock(q.st, build(q))));
        r.put("manager/build/getStatisticsOfOneForDay", q -> new JSONObject().put("total", deals(q.st, build(q).s("id"), null, range(q))));
        r.put("manager/build/getStatisticsOfOneForMonth", q -> new JSONObject().put("total", deals(q.st, build(q).s("id"), null, range(q))));
        r.put("manager/sale/getStatisticsOfTotalOne", q -> new JSONObject().put("total",
                deals(q.st, q.build().s("id"), manager(q).s("id"), range(q))));
    }

    // ---- whose figures, over which dates

    private static Rec build(Req q) {
        if (!q.has("buildId")) {
            return q.build();
        }
        q.me();
        Rec b = q.st.get("build", q.p("buildId"));
        if (b == null) {
            throw new ApiError(ApiError.NO_BUILD);
        }
        return b;
    }

    private static Rec manager(Req q) {
        if (!q.has("managerId")) {
            return q.me();
        }
        q.me();
        Rec m = q.st.get("manager", q.p("managerId"));
        if (m == null) {
            throw new ApiError(ApiError.NO_SALE);
        }
        return m;
    }

    private static List<Rec> customersOf(Req q, Rec build, Rec manager) {
        return q.st.where("customer", c -> c.is("buildId", build.s("id"))
                && (manager == null || c.is("managerId", manager.s("id"))));
    }

    private static LocalDate parse(String text) {
        if (text.isEmpty()) {
            return null;
        }
        LocalDate d = Store.date(text);
        if (d == null) {
            throw new ApiError(ApiError.PARAM);
        }
        return d;
    }

    private static Period range(Req q) {
        return new Period(parse(q.p("startDate")), parse(q.p("endDate")));
    }

    private static Period day(String text) {
        LocalDate d = text.isEmpty() ? LocalDate.now() : parse(text);
        return new Period(d, d);
    }

    private static YearMonth yearMonth(String text) {
        try {
            return text.isEmpty() ? YearMonth.now() : YearMonth.parse(text.substring(0, Math.min(7, text.length())));
        } catch (java.time.format.DateTimeParseException e) {
            throw new ApiError(ApiError.PARAM);
        }
    }

    private static Period month(String text) {
        YearMonth m = yearMonth(text);
        return new Period(m.atDay(1), m.atEndOfMonth());
    }

    // ---- customer report

    private static Object entity(Req q, Period p) throws Exception {
        return new JSONObject().put("entityRes", report(q.st, customersOf(q, q.build(), manager(q)), p, true));
    }

    /**
     * a: customers never visited (no viewing), b: due for a follow-up today or earlier,
     * c: customers with a viewing in the period, d: customers added in the period, then the
     * customers at each stage whose last follow-up is in the period, dengdai: due in the next
     * days; the last field is renchou (the V2 reports) or total.
     */
    private static JSONObject report(Store st, List<Rec> customers, Period p, boolean withRenchou) throws Exception {
        LocalDate today = LocalDate.now();
        int a = 0, b = 0, c = 0, d = 0, dengdai = 0, total = 0;
        int[] stage = new int[8];
        for (Rec x : customers) {
            List<Rec> visits = OrderApi.active(st, "kanfang", x);
            boolean live = CustomerApi.active(x);
            if (live && visits.isEmpty()) {
                a++;
            }
            if (live && !CustomerApi.due(x).isAfter(today)) {
                b++;
            }
            if (live && CustomerApi.due(x).isAfter(today) && CustomerApi.dueSoon(x)) {
                dengdai++;
            }
            if (visits.stream().anyMatch(v -> p.in(v.s("CREATE_DATE")))) {
                c++;
            }
            if (p.in(x.s("CREATE_DATE"))) {
                d++;
            }
            if (p.in(x.s("LAST_DATE"))) {
                total++;
                int s = x.n("status");
                if (s >= 1 && s <= 7) {
                    stage[s]++;
                }
            }
        }
        JSONObject j = new JSONObject().put("a", a).put("b", b).put("c", c).put("d", d).put("yixiang", stage[1])
                .put("kangfang", stage[2]).put("xiaoding", stage[3]).put("dading", stage[4]).put("qianyue", stage[5])
                .put("wuxiao", stage[6]).put("dengdai", dengdai);
        return withRenchou ? j.put("renchou", stage[7]) : j.put("total", total);
    }

    // ---- channels

    private static JSONArray comeFrom(Store st, Rec build, List<Rec> customers, Period p) throws Exception {
        JSONArray a = new JSONArray();
        for (Rec f : st.where("comeFrom", f -> f.is("buildId", build.s("id")))) {
            long n = customers.stream().filter(c -> c.is("comeFrom", f.s("id")) && p.in(c.s("CREATE_DATE"))).count();
            a.put(new JSONObject().put("comeFromId", f.s("id")).put("comeFromdisplay", f.s("name")).put("num", String.valueOf(n)));
        }
        return a;
    }

    /** Per channel the new customers of each month of the range (or each day of a month). */
    private static Object qudao(Req q, boolean byDay) throws Exception {
        Rec build = q.build();
        List<Rec> customers = customersOf(q, build, null);
        LocalDate from, to;
        if (byDay) {
            YearMonth m = yearMonth(q.p("monthDate"));
            from = m.atDay(1);
            to = m.atEndOfMonth();
        } else {
            Period p = range(q);
            from = p.from;
            to = p.to == null ? LocalDate.now() : p.to;
            if (from == null) {
                from = to;
                for (Rec c : customers) {
                    LocalDate d = Store.date(c.s("CREATE_DATE"));
                    if (d != null && d.isBefore(from)) {
                        from = d;
                    }
                }
            }
        }
        JSONArray list = new JSONArray();
        for (Rec f : q.st.where("comeFrom", f -> f.is("buildId", build.s("id")))) {
            JSONArray data = new JSONArray();
            LocalDate cur = byDay ? from : from.withDayOfMonth(1);
            while (!cur.isAfter(to)) {
                LocalDate start = cur.isBefore(from) ? from : cur;
                LocalDate next = byDay ? cur.plusDays(1) : cur.plusMonths(1);
                LocalDate end = next.minusDays(1).isAfter(to) ? to : next.minusDays(1);
                Period slot = new Period(start, end);
                data.put((int) customers.stream().filter(c -> c.is("comeFrom", f.s("id")) && slot.in(c.s("CREATE_DATE"))).count());
                cur = next;
            }
            list.put(new JSONObject().put("name", f.s("name")).put("data", data));
        }
        return new JSONObject().put("qudaoList", list);
    }

    // ---- unit stock and deals

    private static final String[][] TYPES = {{"1", "Residence"}, {"3", "Shop"}, {"2", "Garage"}};

    /** Per type: total, sold (5), xiaoding (3), dading (4), not on sale (1), rest (unsold), 销控 (6), for sale (2). */
    static JSONObject stock(Store st, Rec build) throws Exception {
        JSONObject j = new JSONObject();
        for (String[] t : TYPES) {
            int[] n = new int[7];
            int total = 0;
            for (Rec u : st.where("unit", u -> u.is("buildId", build.s("id")) && u.is("type", t[0]))) {
                total++;
                int s = u.n("status");
                if (s >= 1 && s <= 6) {
                    n[s]++;
                }
            }
            j.put("total" + t[1], String.valueOf(total)).put("beSelled" + t[1], String.valueOf(n[5]))
                    .put("xiaoDing" + t[1], String.valueOf(n[3])).put("daDing" + t[1], String.valueOf(n[4]))
                    .put("notSell" + t[1], String.valueOf(n[1])).put("rest" + t[1], String.valueOf(total - n[5]))
                    .put("xiaoKong" + t[1], String.valueOf(n[6])).put("canBeSell" + t[1], String.valueOf(n[2]));
        }
        return j;
    }

    /** Per type the contracts, xiaodings and dadings that took effect in the period. */
    private static JSONObject deals(Store st, String buildId, String managerId, Period p) throws Exception {
        JSONObject j = new JSONObject();
        String[][] kinds = {{"qianyue", "beSelled"}, {"xiaoding", "xiaoDing"}, {"dading", "daDing"}};
        for (String[] k : kinds) {
            for (String[] t : TYPES) {
                long n = st.where(k[0], o -> o.is("buildId", buildId) && (managerId == null || o.is("managerId", managerId))
                        && o.is("type", t[0]) && (o.is("status", "3") || o.is("status", "4"))
                        && !o.s("effectDate").isEmpty() && p.in(o.s("effectDate"))).size();
                j.put(k[1] + t[1], String.valueOf(n));
            }
        }
        return j;
    }

    // ---- dashboard

    private static Object index(Req q) throws Exception {
        Rec build = q.build();
        List<Rec> mine = customersOf(q, build, q.me());
        return new JSONObject().put("imageUrl", Store.imageUrl(build.s("buildImage"))).put("buildname", build.s("buildName"))
                .put("buildSaleInfo", stock(q.st, build)).put("customerInfo", report(q.st, mine, ALL, true))
                .put("fromList", comeFrom(q.st, build, mine, ALL));
    }
}
