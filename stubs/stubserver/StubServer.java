// Stand-in for the app's own server: http://app-service.example/appService/..., plus
// http://app.example/appService/user/getCode.htm, the user agreement page at
// http://app.example/service/user/getProtocolApp.htm, the app's download QR image at
// http://src.qrcode-host.example/img/init/erweima/app.jpg and
// http://update-server.example/adminService/userAppVersion/... (names pointed here by stubs/hosts).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * A small working replacement of the app's server, on port 80 (system property stubserver.port)
 * of the address the hosts file gives the app's server names, seeded from stubs/seed (system
 * property stubserver.seed). Every request is a POST of form fields; the path names the endpoint.
 * POST /stub/reset puts the seed state back.
 */
public final class StubServer {
    private static final Map<String, Api> ROUTES = new HashMap<>();

    static {
        UserApi.register(ROUTES);
        CustomerApi.register(ROUTES);
        OrderApi.register(ROUTES);
        HouseApi.register(ROUTES);
        ReportApi.register(ROUTES);
        MessageApi.register(ROUTES);
        MetaApi.register(ROUTES);
    }

    private final Store store;
    private final HttpServer http;

    private StubServer(Store store, HttpServer http) {
        this.store = store;
        this.http = http;
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start();
        System.out.println("[stubserver] listening on " + host() + ":" + port() + ", seed " + s.store.seedDir);
        Thread.currentThread().join();
    }

    /**
     * Starts the server in a daemon thread unless something already answers on the port. The
     * port is checked (not a static flag) because a test's class loader may load this class again.
     */
    public static synchronized void ensureRunning() {
        if (answers()) {
            return;
        }
        CountDownLatch up = new CountDownLatch(1);
        Throwable[] failure = new Throwable[1];
        Thread t = new Thread(() -> {
            try {
                start(); // threads made here inherit daemon status
            } catch (Throwable e) {
                failure[0] = e;
            }
            up.countDown();
        }, "stubserver-start");
        t.setDaemon(true);
        t.start();
        try {
            up.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null && !answers()) {
            throw new IllegalStateException("stub server did not start", failure[0]);
        }
    }

    /** Puts the running server (whichever class loader started it) back to its seed state. */
    public static void reset() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + host() + ":" + port() + "/stub/reset").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.getOutputStream().close();
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("reset answered " + c.getResponseCode());
            }
            c.getInputStream().close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The address the app's server name resolves to (the hosts file): the server listens there. */
    static String host() {
        try {
            return InetAddress.getByName("app-service.example").getHostAddress();
        } catch (UnknownHostException e) {
            throw new IllegalStateException("no hosts entry for app-service.example", e);
        }
    }

    static int port() {
        return Integer.getInteger("stubserver.port", 80);
    }

    private static boolean answers() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(host(), port()), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static StubServer start() throws Exception {
        Store store = new Store(seedDir());
        HttpServer http = HttpServer.create(new InetSocketAddress(host(), port()), 50);
        StubServer s = new StubServer(store, http);
        http.createContext("/", s::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return s;
    }

    /** stubs/seed: from the property, the working directory, or above the compiled classes. */
    private static Path seedDir() {
        List<Path> tries = new ArrayList<>();
        String prop = System.getProperty("stubserver.seed");
        if (prop != null) {
            tries.add(Paths.get(prop));
        }
        for (Path p = Paths.get("").toAbsolutePath(); p != null; p = p.getParent()) {
            tries.add(p.resolve("stubs/seed"));
        }
        try {
            Path code = Paths.get(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (Path p = code; p != null; p = p.getParent()) {
                tries.add(p.resolve("stubs/seed"));
            }
        } catch (Exception | Error e) {
            // no code source under some class loaders
        }
        for (Path p : tries) {
            if (Files.isRegularFile(p.resolve("accounts.json"))) {
                return p;
            }
        }
        throw new IllegalStateException("stubs/seed not found; set -Dstubserver.seed");
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            byte[] body = readAll(ex.getRequestBody());
            if (path.equals("/stub/reset")) {
                synchronized (store) {
                    store.reset();
                }
                System.out.println("[stubserver] state reset to seed");
                send(ex, 200, "application/json;charset=UTF-8", "{\"status\":\"success\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (ex.getRequestMethod().equals("GET") && path.equals("/service/user/getProtocolApp.htm")) {
                send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(store.seedDir.resolve("protocol.html")));
                return;
            }
            if (ex.getRequestMethod().equals("GET")
                    && (path.startsWith("/appService/image/show/") || path.startsWith("/img/init/erweima/"))) {
                byte[] img;
                synchronized (store) {
                    img = store.images.get(path.substring(path.lastIndexOf('/') + 1));
                }
                if (img == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, img.length > 1 && img[0] == (byte) 0x89 ? "image/png" : "image/jpeg", img);
                }
                return;
            }
            String key = endpoint(path);
            Api api = key == null ? null : ROUTES.get(key);
            if (api == null) {
                System.out.println("[stubserver] no endpoint " + ex.getRequestMethod() + " " + path);
                send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req(store);
            Multipart.parseQuery(ex.getRequestURI().getRawQuery(), r.p);
            Multipart.parse(body, ex.getRequestHeaders().getFirst("Content-Type"), r.p, r.files);
            String answer = answer(key, api, r);
            send(ex, 200, "application/json;charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** "manager/user/login" for /appService/manager/user/login.htm (also //buildResource/...). */
    private static String endpoint(String path) {
        String p;
        if (path.startsWith("/appService/")) {
            p = path.substring("/appService/".length());
        } else if (path.startsWith("/adminService/")) {
            p = path.substring("/adminService/".length());
        } else {
            return null;
        }
        return p.endsWith(".htm") ? p.substring(0, p.length() - 4) : p;
    }

    private String answer(String key, Api api, Req r) {
        synchronized (store) {
            try {
                Object out = api.call(r);
                if (out instanceof JSONObject) {
                    JSONObject o = (JSONObject) out;
                    if (!o.has("status")) {
                        o.put("status", "success");
                    }
                    if (!o.has("token")) {
                        o.put("token", r.token);
                    }
                }
                return out.toString();
            } catch (ApiError e) {
                System.out.println("[stubserver] " + key + " -> error " + e.code);
                return "{\"status\":\"error\",\"code\":" + e.code + "}";
            } catch (Exception e) {
                System.out.println("[stubserver] " + key + " -> " + e);
                return "{\"status\":\"error\",\"code\":" + ApiError.PARAM + "}";
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
