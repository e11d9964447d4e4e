/*
 * Stand-in for the app's servers (weather API, app update, ad config, reward, articles, static pages and the
 * ad SDK's endpoints): one small HTTP server on 127.0.0.1, routed by path. The app reaches it through the
 * system property "server.base" (for example http://127.0.0.1:8080), which every URL holder reads.
 *
 * Routes: /api/v2/weatherapi/* (WeatherApi), /api/app/update/*, /api/app/ad/*, /api/chip/watch,
 * /api/article/list (AppApi), /v1/weather/userhtml|privacyhtml, /, /article/*, /reward/page, /download,
 * /backdata/*, /img/<name>.png|gif (Pages), and whatever SdkApi.register adds. Answers are computed from the
 * request, the clock and the data file standin-data.properties (Data).
 *
 * Run alone: java -cp <classes> standin.StandInServer [port]   (default port 8080; prints the base URL)
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class StandInServer {

    private final HttpServer server;
    private final ExecutorService executor;
    final Data data;
    private volatile long clockOffset;
    private volatile String signKey;
    private volatile String rewardHash;
    volatile String locateCity;
    final Map<String, AtomicInteger> watches = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    private final Map<String, String> adSlots = new ConcurrentHashMap<>();
    private final String updateForce;

    private StandInServer(HttpServer server, ExecutorService executor, Data data) {
        this.server = server;
        this.executor = executor;
        this.data = data;
        this.signKey = data.get("sign.key", "YOUR_SIGN_KEY");
        this.rewardHash = data.get("reward.hash", "YOUR_API_HASH");
        this.locateCity = data.get("default.city", "北京市");
        this.clockOffset = Long.getLong("standin.clockOffset", 0L);
        this.updateForce = data.get("update.force", "false");
    }

    /** Starts the server on the given port of 127.0.0.1 (0: any free port) with every endpoint group. */
    public static StandInServer start(int port) throws IOException {
        Data data = Data.load();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "standin-http");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        StandInServer standIn = new StandInServer(server, executor, data);
        WeatherApi weather = new WeatherApi(standIn);
        AppApi app = new AppApi(standIn);
        Pages pages = new Pages(standIn);
        standIn.route("/api/v2/weatherapi/", weather::handle);
        standIn.route("/api/app/update/", app::update);
        standIn.route("/api/app/ad/", app::adConfig);
        standIn.route("/api/chip/watch", app::watch);
        standIn.route("/api/article/list", app::articles);
        standIn.route("/backdata/", weather::backdata);
        standIn.route("/img/", pages::image);
        standIn.route("/", pages::page);
        SdkApi.register(server);
        server.start();
        return standIn;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer standIn = start(port);
        System.out.println(standIn.baseUrl());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for the "server.base" system property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Takes back what the setters below changed: the data file's settings again. */
    public void resetSettings() {
        signKey = data.get("sign.key", "YOUR_SIGN_KEY");
        rewardHash = data.get("reward.hash", "YOUR_API_HASH");
        locateCity = data.get("default.city", "北京市");
        clockOffset = Long.getLong("standin.clockOffset", 0L);
        adSlots.clear();
        data.props.setProperty("update.force", updateForce);
    }

    /** Moves the server clock by the given seconds (a value beyond time.window makes the app's time stale: 509). */
    public void setClockOffset(long seconds) {
        clockOffset = seconds;
    }

    /** The key the weather/ad/article signs are checked with (another key than the app's: every sign fails, 403). */
    public void setSignKey(String key) {
        signKey = key;
    }

    /** The hash the /api/chip/watch sign is checked with. */
    public void setRewardHash(String hash) {
        rewardHash = hash;
    }

    /** The city getlocate answers (data file: default.city). */
    public void setLocateCity(String city) {
        locateCity = city;
    }

    /**
     * Answers one slot of the ad config, e.g. "list.act02" or "spare.feeds", with the given value
     * ("type|adId|width|height|title|adType|url;...", "" = no entries) instead of the data file's
     * ad.list.* / ad.spare.* entry; null gives the data file's entry again.
     */
    public void setAdSlot(String slot, String value) {
        if (value == null) {
            adSlots.remove(slot);
        } else {
            adSlots.put(slot, value);
        }
    }

    /** The ad config's value for "list.<slot>" or "spare.<slot>" (see setAdSlot). */
    String adSlot(String slot) {
        String value = adSlots.get(slot);
        return value != null ? value : data.get("ad." + slot, "");
    }

    /** Whether the update that the update endpoint gives must be installed (data file: update.force). */
    public void setUpdateForce(boolean force) {
        data.props.setProperty("update.force", String.valueOf(force));
    }

    /** Watches counted for a uid by /api/chip/watch. */
    public int watchCount(String uid) {
        AtomicInteger count = watches.get(uid);
        return count == null ? 0 : count.get();
    }

    /** How many requests reached a path (without the query), e.g. "/api/v2/weatherapi/getfixedindex". */
    public int hits(String path) {
        AtomicInteger count = hits.get(path);
        return count == null ? 0 : count.get();
    }

    // ---------------------------------------------------------------- shared by the endpoint groups

    interface Route {
        void handle(HttpExchange exchange, Map<String, String> params) throws IOException;
    }

    private void route(String context, Route route) {
        HttpHandler handler = exchange -> {
            try {
                hits.computeIfAbsent(exchange.getRequestURI().getPath(), k -> new AtomicInteger()).incrementAndGet();
                route.handle(exchange, params(exchange));
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain; charset=utf-8", ("stand-in error: " + e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        };
        server.createContext(context, handler);
    }

    long now() {
        return System.currentTimeMillis() / 1000L + clockOffset;
    }

    long window() {
        return data.num("time.window", 300);
    }

    /** True when the text is an epoch-second time within time.window of the server clock. */
    boolean fresh(String time) {
        try {
            return Math.abs(Long.parseLong(time.trim()) - now()) <= window();
        } catch (RuntimeException e) {
            return false;
        }
    }

    String signKey() {
        return signKey;
    }

    String rewardHash() {
        return rewardHash;
    }

    /**
     * Checks "sign" as the app computes it (http.HttpParams.signParams): md5 of the "k=v" pairs of every
     * other parameter except backdata, sorted by key, joined by "&", plus "&key=" + the sign key. A POST
     * signs "district=null" when it sends no district, so that variant is accepted too.
     */
    boolean signOk(Map<String, String> params, boolean post) {
        String sign = params.get("sign");
        if (sign == null) {
            return false;
        }
        Map<String, String> signed = new TreeMap<>(params);
        signed.remove("sign");
        signed.remove("backdata");
        if (sign.equalsIgnoreCase(md5(join(signed) + "&key=" + signKey))) {
            return true;
        }
        if (post && !signed.containsKey("district")) {
            signed.put("district", "null");
            return sign.equalsIgnoreCase(md5(join(signed) + "&key=" + signKey));
        }
        return false;
    }

    private static String join(Map<String, String> sorted) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The base URL as the caller reached this server (its Host header), for the URLs inside answers. */
    String base(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return host == null || host.isEmpty() ? baseUrl() : "http://" + host;
    }

    /** Query parameters merged with a form body (the body wins), URL-decoded as UTF-8. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            if (type == null || type.toLowerCase().contains("x-www-form-urlencoded")) {
                decode(new String(body, StandardCharsets.UTF_8), params);
            }
        }
        return params;
    }

    private static void decode(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static void sendJson(HttpExchange exchange, int status, Object json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", Json.write(json).getBytes(StandardCharsets.UTF_8));
    }

    static void sendHtml(HttpExchange exchange, int status, String html) throws IOException {
        send(exchange, status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
