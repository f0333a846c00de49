// Stand-in for the app's own server: everything it holds, in memory, started from stubs/seed.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The server's state: tables of rows (managers, builds, units, customers, orders, logs, ...),
 * uploaded images, tokens and SMS codes. Callers hold the store's lock (StubServer does).
 */
final class Store {
    static final String BASE = "http://app-service.example/appService/";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** How long an SMS code stays good. */
    static final long CODE_MILLIS = 10 * 60 * 1000L;

    final Path seedDir;
    final Map<String, Map<String, Rec>> tables = new HashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    /** token -> manager id */
    final Map<String, String> tokens = new HashMap<>();
    /** phone -> {code, expiry millis} */
    final Map<String, String[]> codes = new HashMap<>();
    /** managerId + ":" + messageId of every message a manager has opened */
    final Set<String> readMessages = new HashSet<>();
    final SecureRandom random = new SecureRandom();
    final String secret = Long.toHexString(random.nextLong());
    private int nextId;

    Store(Path seedDir) throws Exception {
        this.seedDir = seedDir;
        reset();
    }

    /** Drops everything and loads the seed again. */
    void reset() throws Exception {
        tables.clear();
        images.clear();
        tokens.clear();
        codes.clear();
        readMessages.clear();
        nextId = 10000;
        for (Object o : array("accounts.json")) {
            insert("manager", Rec.of((JSONObject) o));
        }
        JSONObject dev = new JSONObject(read("developer.json"));
        Rec developer = insert("developer", Rec.of(dev.getJSONObject("developer")));
        JSONArray builds = dev.getJSONArray("builds");
        for (int i = 0; i < builds.length(); i++) {
            JSONObject b = builds.getJSONObject(i);
            Rec build = insert("build", Rec.of(b).set("developerId", developer.s("id")));
            JSONArray sources = b.getJSONArray("comeFrom");
            for (int j = 0; j < sources.length(); j++) {
                insert("comeFrom", Rec.of(sources.getJSONObject(j)).set("buildId", build.s("id")));
            }
            JSONArray blocks = b.getJSONArray("resources");
            for (int j = 0; j < blocks.length(); j++) {
                JSONObject bl = blocks.getJSONObject(j);
                Rec block = insert("resource", Rec.of(bl).set("buildId", build.s("id")));
                JSONArray units = bl.getJSONArray("units");
                for (int k = 0; k < units.length(); k++) {
                    Rec u = Rec.of(units.getJSONObject(k)).set("buildId", build.s("id"))
                            .set("resourceId", block.s("id")).set("type", block.s("type"));
                    u.putIfAbsent("customerId", "");
                    u.putIfAbsent("CREATE_DATE", today());
                    u.putIfAbsent("LAST_DATE", today());
                    insert("unit", u);
                }
            }
        }
        addRegion(new JSONObject(read("regions.json")));
        for (Object o : array("messages.json")) {
            insert("message", Rec.of((JSONObject) o));
        }
        insert("version", Rec.of(new JSONObject(read("version.json"))));
        Path imageDir = seedDir.resolve("images");
        if (Files.isDirectory(imageDir)) {
            try (DirectoryStream<Path> dir = Files.newDirectoryStream(imageDir)) {
                for (Path f : dir) {
                    images.put(f.getFileName().toString(), Files.readAllBytes(f));
                }
            }
        }
    }

    /** The region tree is kept flat (id, parentId, areaType, areaName), in seed order. */
    private void addRegion(JSONObject node) throws org.json.JSONException {
        insert("region", Rec.of(node));
        JSONArray sub = node.optJSONArray("subList");
        for (int i = 0; sub != null && i < sub.length(); i++) {
            addRegion(sub.getJSONObject(i));
        }
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(seedDir.resolve(name)), StandardCharsets.UTF_8);
    }

    private List<Object> array(String name) throws Exception {
        JSONArray a = new JSONArray(read(name));
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            l.add(a.opt(i));
        }
        return l;
    }

    // ---- tables

    Map<String, Rec> t(String table) {
        return tables.computeIfAbsent(table, k -> new LinkedHashMap<>());
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    /** Stores the row under its "id", giving it a new id when it has none. */
    Rec insert(String table, Rec r) {
        if (r.s("id").isEmpty()) {
            r.set("id", newId());
        }
        t(table).put(r.s("id"), r);
        return r;
    }

    Rec get(String table, String id) {
        return t(table).get(id);
    }

    List<Rec> all(String table) {
        return new ArrayList<>(t(table).values());
    }

    List<Rec> where(String table, Predicate<Rec> test) {
        List<Rec> l = new ArrayList<>();
        for (Rec r : t(table).values()) {
            if (test.test(r)) {
                l.add(r);
            }
        }
        return l;
    }

    Rec first(String table, Predicate<Rec> test) {
        for (Rec r : t(table).values()) {
            if (test.test(r)) {
                return r;
            }
        }
        return null;
    }

    // ---- accounts and tokens

    Rec managerByPhone(String phone) {
        return first("manager", m -> m.is("phone", phone));
    }

    /** The account's current token, given out if it has none. */
    String tokenOf(Rec m) {
        for (Map.Entry<String, String> e : tokens.entrySet()) {
            if (e.getValue().equals(m.s("id"))) {
                return e.getKey();
            }
        }
        return newToken(m);
    }

    /** A fresh token for a login; the account's older tokens stop working. */
    String newToken(Rec m) {
        revokeTokens(m);
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        tokens.put(sb.toString(), m.s("id"));
        return sb.toString();
    }

    void revokeTokens(Rec m) {
        tokens.values().removeIf(id -> id.equals(m.s("id")));
    }

    // ---- images

    /** The URL an image root is served at ("" for none). */
    static String imageUrl(String root) {
        if (root == null || root.isEmpty()) {
            return "";
        }
        if (root.startsWith("http://") || root.startsWith("https://")) {
            return root;
        }
        return BASE + "image/show/" + root;
    }

    // ---- dates

    static String today() {
        return day().toString();
    }

    /** The server's day: today, or the number of days later that -Dstubserver.daysAhead gives (time passing). */
    static LocalDate day() {
        return LocalDate.now().plusDays(Long.getLong("stubserver.daysAhead", 0L));
    }

    /** The server's time: now's time of day on the server's day. */
    static String now() {
        return LocalDateTime.now().with(day()).format(TIME);
    }

    /** The yyyy-MM-dd start of a date or date-time text, or null. */
    static LocalDate date(String text) {
        if (text == null || text.length() < 10) {
            return null;
        }
        try {
            return LocalDate.parse(text.substring(0, 10));
        } catch (java.time.format.DateTimeParseException e) {
            return null;
        }
    }
}
