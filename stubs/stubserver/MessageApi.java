// Stand-in for the app's own server: company messages and address books.
package stubserver;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** The developer's messages to its staff (read state per account) and the address books. */
final class MessageApi {

    private MessageApi() {
    }

    static void register(Map<String, Api> r) {
        r.put("companyMessage/getMyMessageList", MessageApi::list);
        r.put("companyMessage/getMessageDetail", MessageApi::detail);
        r.put("manager/addressBook/getDevelopAddressBook", q -> {
            Rec me = q.me();
            return book(q.st.where("manager", m -> m.is("developerId", me.s("developerId"))), "realname", "phone");
        });
        r.put("manager/sale/getSaleCustomerBookList", q -> book(CustomerApi.mine(q, c -> true), "name", "tel"));
        r.put("manager/addressBook/checkLocalAddressBook", MessageApi::checkBook);
    }

    /** Messages sent to the account's developer, for all its buildings or the account's one. */
    private static List<Rec> mine(Req q) {
        Rec me = q.me();
        List<Rec> l = q.st.where("message", m -> m.is("developerId", me.s("developerId"))
                && (m.s("buildId").isEmpty() || m.is("buildId", me.s("buildId"))));
        l.sort(Comparator.comparing((Rec m) -> m.s("createDate")).reversed());
        return l;
    }

    private static String status(Req q, Rec m) {
        return q.st.readMessages.contains(q.me().s("id") + ":" + m.s("id")) ? "2" : "1";
    }

    private static Object list(Req q) throws Exception {
        JSONArray a = new JSONArray();
        for (Rec m : q.page(mine(q))) {
            a.put(new JSONObject().put("tilte", m.s("title")).put("id", m.s("id")).put("createDate", m.s("createDate"))
                    .put("status", status(q, m)).put("type", m.s("type")));
        }
        return new JSONObject().put("list", a);
    }

    private static Object detail(Req q) throws Exception {
        String id = q.need("id");
        Rec m = mine(q).stream().filter(x -> x.is("id", id)).findFirst().orElseThrow(() -> new ApiError(ApiError.PARAM));
        q.st.readMessages.add(q.me().s("id") + ":" + id);
        return new JSONObject().put("detail", m.json("buildId", "createDate", "detail", "id", "managerId", "sendName", "title", "type")
                .put("logoImg", Store.imageUrl(m.s("logoImg"))).put("status", status(q, m)));
    }

    private static JSONObject book(List<Rec> people, String nameKey, String telKey) throws Exception {
        JSONArray a = new JSONArray();
        for (Rec p : people) {
            a.put(new JSONObject().put("name", p.s(nameKey)).put("tel", p.s(telKey)));
        }
        return new JSONObject().put("list", a);
    }

    /**
     * Marks which phone contacts already use the app: peoples is a JSON array of {name, tel}
     * (or a list of phone numbers separated by commas).
     */
    private static Object checkBook(Req q) throws Exception {
        q.me();
        String peoples = q.p("peoples");
        JSONArray in;
        if (peoples.startsWith("[")) {
            in = new JSONArray(peoples);
        } else {
            in = new JSONArray();
            for (String tel : peoples.split("[,;\\s]+")) {
                if (!tel.isEmpty()) {
                    in.put(new JSONObject().put("name", tel).put("tel", tel));
                }
            }
        }
        JSONArray a = new JSONArray();
        for (int i = 0; i < in.length(); i++) {
            JSONObject p = in.optJSONObject(i);
            String tel = p == null ? in.optString(i, "") : p.optString("tel", p.optString("phone", ""));
            String name = p == null ? tel : p.optString("name", tel);
            // a number in its international form (+86 ...) is the same phone
            String digits = tel.replaceAll("[^0-9]", "").replaceFirst("^86(?=1\\d{10}$)", "");
            boolean user = q.st.first("manager", m -> m.s("phone").equals(digits)) != null;
            a.put(new JSONObject().put("name", name).put("tel", tel).put("flag", String.valueOf(user)));
        }
        return new JSONObject().put("list", a);
    }
}
