// Stand-in for the app's own server (app-service.example and friends): one stored row.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/** A stored row: field name to text value, the way the app sends and reads every field. */
final class Rec extends LinkedHashMap<String, String> {
    private static final long serialVersionUID = 1L;

    String s(String key) {
        String v = get(key);
        return v == null ? "" : v;
    }

    int n(String key) {
        try {
            return Integer.parseInt(s(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    Rec set(String key, Object value) {
        put(key, value == null ? "" : String.valueOf(value));
        return this;
    }

    boolean is(String key, String value) {
        return s(key).equals(value);
    }

    /** The named fields as a JSON object; a field never set is sent as "". */
    JSONObject json(String... keys) {
        JSONObject o = new JSONObject();
        try {
            for (String k : keys) {
                o.put(k, s(k));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    /** Every stored field as a JSON object. */
    JSONObject json() {
        return json(keySet().toArray(new String[0]));
    }

    static Rec of(JSONObject o) {
        Rec r = new Rec();
        for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            Object v = o.opt(k);
            if (!(v instanceof org.json.JSONArray) && !(v instanceof JSONObject)) {
                r.set(k, v == JSONObject.NULL ? "" : v);
            }
        }
        return r;
    }

    static Rec of(Map<String, String> fields) {
        Rec r = new Rec();
        r.putAll(fields);
        return r;
    }
}
