// Stand-in for the app's own server: one request, its fields and its session.
package stubserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The fields of one request, its uploaded files and the account it is made for. */
final class Req {
    final Store st;
    final Map<String, String> p = new HashMap<>();
    final Map<String, Multipart.Part> files = new HashMap<>();
    /** The token to hand back on the answer ("" when the request has no session). */
    String token = "";
    private Rec me;

    Req(Store st) {
        this.st = st;
    }

    String p(String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    boolean has(String key) {
        return !p(key).isEmpty();
    }

    /** A field that must be given. */
    String need(String key) {
        if (!has(key)) {
            throw new ApiError(ApiError.PARAM);
        }
        return p(key);
    }

    /**
     * The signed-in account. HttpProxy sends userId, password and token on every call: a token
     * must be one this server gave out (and belong to userId); without a token, userId and
     * password must match an account.
     */
    Rec me() {
        if (me != null) {
            return me;
        }
        String tok = p("token"), user = p("userId");
        Rec m;
        if (!tok.isEmpty()) {
            String id = st.tokens.get(tok);
            m = id == null ? null : st.get("manager", id);
            if (m == null || (!user.isEmpty() && !user.equals(m.s("phone")))) {
                throw new ApiError(ApiError.ACCOUNT);
            }
            token = tok;
        } else if (!user.isEmpty()) {
            m = st.managerByPhone(user);
            if (m == null) {
                throw new ApiError(ApiError.NO_USER);
            }
            if (!p("password").equals(m.s("password"))) {
                throw new ApiError(ApiError.PASSWORD);
            }
            token = st.tokenOf(m);
        } else {
            throw new ApiError(ApiError.ACCOUNT);
        }
        me = m;
        return m;
    }

    /** The building the account works in (its default building). */
    Rec build() {
        Rec b = st.get("build", me().s("buildId"));
        if (b == null) {
            throw new ApiError(ApiError.NO_BUILD);
        }
        return b;
    }

    /** One page of a list: pageOffset is an item offset, pageSize the page length. */
    <T> List<T> page(List<T> all) {
        int from = Math.max(0, num("pageOffset", 0));
        int size = num("pageSize", 0);
        if (from >= all.size()) {
            return all.subList(0, 0);
        }
        int to = size <= 0 ? all.size() : Math.min(all.size(), from + size);
        return all.subList(from, to);
    }

    int num(String key, int dflt) {
        if (!has(key)) {
            return dflt;
        }
        try {
            return Integer.parseInt(p(key));
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.PARAM);
        }
    }
}
