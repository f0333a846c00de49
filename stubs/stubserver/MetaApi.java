// Stand-in for the app's own server: region tree, uploaded images and the app version record.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** Province/city/county tree, image upload, version check and download report. */
final class MetaApi {

    private MetaApi() {
    }

    static void register(Map<String, Api> r) {
        r.put("meta/getAllLocation", MetaApi::allLocation);
        r.put("meta/getCityList", q -> {
            JSONArray a = new JSONArray();
            for (Rec c : q.st.where("region", x -> x.is("areaType", "2"))) {
                a.put(new JSONObject().put("id", c.s("id")).put("level", c.s("areaType"))
                        .put("name", c.s("areaName")).put("parentId", c.s("parentId")));
            }
            return new JSONObject().put("regionList", a);
        });
        r.put("image/addImage", q -> {
            q.me();
            Multipart.Part part = q.files.get("image");
            if (part == null && !q.files.isEmpty()) {
                part = q.files.values().iterator().next();
            }
            if (part == null) {
                throw new ApiError(ApiError.BAD_PICTURE);
            }
            String root = storeImage(q.st, part);
            return new JSONObject().put("imageRoot", root).put("imageUrl", Store.imageUrl(root));
        });
        r.put("userAppVersion/getNewAppVersion", MetaApi::version);
        r.put("userAppVersion/downloadApp", q -> {
            q.st.insert("download", new Rec().set("userId", q.p("userId")).set("userName", q.p("userName"))
                    .set("appName", q.p("appName")).set("appFilePath", q.p("appFilePath"))
                    .set("appVersion", q.p("appVersion")).set("date", Store.now()));
            return new JSONObject();
        });
    }

    /** Keeps an uploaded JPEG or PNG and gives its image root. */
    static String storeImage(Store st, Multipart.Part part) {
        byte[] d = part.data;
        boolean jpeg = d.length > 3 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8;
        boolean png = d.length > 8 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G';
        if (!jpeg && !png) {
            throw new ApiError(ApiError.BAD_PICTURE);
        }
        String root = "upload-" + st.newId() + (png ? ".png" : ".jpg");
        st.images.put(root, d);
        return root;
    }

    /** The stored regions as one tree: [country {subList: provinces {subList: cities {subList: counties}}}]. */
    private static Object allLocation(Req q) throws Exception {
        Map<String, List<Rec>> children = new LinkedHashMap<>();
        for (Rec x : q.st.all("region")) {
            children.computeIfAbsent(x.s("parentId"), k -> new ArrayList<>()).add(x);
        }
        JSONArray roots = new JSONArray();
        for (Rec x : q.st.all("region")) {
            if (q.st.get("region", x.s("parentId")) == null) {
                roots.put(node(x, children));
            }
        }
        return roots;
    }

    private static JSONObject node(Rec x, Map<String, List<Rec>> children) throws Exception {
        JSONArray sub = new JSONArray();
        for (Rec c : children.getOrDefault(x.s("id"), new ArrayList<>())) {
            sub.put(node(c, children));
        }
        return x.json("id", "parentId", "areaType", "areaName").put("subList", sub);
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, r = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != r) {
                return Integer.compare(p, r);
            }
        }
        return 0;
    }

    /** code 200 with the record when it is newer than appVersion; 1001 up to date, 1002 other app, 1003 bad version. */
    private static Object version(Req q) throws Exception {
        Rec v = q.st.all("version").get(0);
        if (!q.p("appType").equals("1")) {
            return new JSONObject().put("code", "1002").put("message", "不支持的应用类型");
        }
        String mine = q.p("appVersion");
        if (!mine.matches("\\d+(\\.\\d+)*")) {
            return new JSONObject().put("code", "1003").put("message", "版本号有误");
        }
        if (compare(v.s("appVersion"), mine) <= 0) {
            return new JSONObject().put("code", "1001").put("message", "当前已是最新版本");
        }
        JSONObject data = v.json("updateDesc", "appName", "id", "LAST_USER", "CREATER", "weixinQRcode", "appFile",
                "appVersion", "lastDate", "createDate")
                .put("appPath", "http://update-server.example/adminService/userAppVersion/file/" + v.s("appFile"));
        return new JSONObject().put("code", "200").put("message", "发现新版本 " + v.s("appVersion") + "：" + v.s("updateDesc"))
                .put("data", data);
    }
}
