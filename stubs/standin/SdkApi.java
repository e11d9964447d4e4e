/*
 * Stand-in endpoints of the ad SDK's servers (com.altavio.advertising; api.adserver.example and
 * api.adsdk.example, reached through "server.base"):
 *   GET  /sdk/ad?pid=&func=&user_id=   ad page (the path UrlBuilder builds from UrlConfig.apiPath). An
 *        ad page reports to the JS interface "JsSuWebViewJavaScript" (handleAdEvent GET/SHOW, resize,
 *        handleAdError for an empty slot, handleAdEvent CLOSE from its close mark); its link goes to
 *        the landing page. func=motivationToReadAd gives the read-to-earn task page, which talks over
 *        the JS bridge (WebViewJavascriptBridge, see jiSuJsbridges.JsBridgeHelper).
 *   GET  /sdk/banner?cid=&pid=&ad_type=&num=&user_id=   express ads: BannerAdEntity JSON.
 *   GET  /sdk/track/exposure, /sdk/track/click  exposure and click reports (counted).
 *   GET  /sdk/landing, /sdk/news/{n}, /sdk/img/{name}.png, /sdk/download/{name}.apk
 *   GET  /sdk/stats   what was counted, as JSON.
 *   POST /api/bonus/reward, /api/bonus/finish, /api/bonus/log   read-to-earn (form of RewardRequest):
 *        {"status":"0"} when the request is valid, else status "1" with a message.
 * Every answer is computed from the request; links point back at the host the request came to.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class SdkApi {

    private static final String READ_FUNC = "motivationToReadAd";
    private static final int READ_SHOW_TIME = 10;
    private static final int NEWS_COUNT = 3;
    private static final int MAX_BANNER_ADS = 5;
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mP436xIEmIY1TCqYfhqAACerqMQvDFp8wAAAABJRU5ErkJggg==");

    /** Counts of this server, shown by /sdk/stats. */
    private final Map<String, Integer> counts = new TreeMap<>();
    private final Map<String, Integer> exposuresByAd = new TreeMap<>();
    private final Map<String, Integer> clicksByAd = new TreeMap<>();

    private SdkApi() {
    }

    static void register(HttpServer server) {
        SdkApi api = new SdkApi();
        server.createContext("/sdk/", api::handleSdk);
        server.createContext("/api/bonus/", api::handleBonus);
    }

    // ---------------------------------------------------------------------------------- routing

    private void handleSdk(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            String base = base(exchange);
            if (path.equals("/sdk/ad")) {
                count("pages");
                String func = query.getOrDefault("func", "");
                sendHtml(exchange, READ_FUNC.equals(func) ? readPage(base, query) : adPage(base, query));
            } else if (path.equals("/sdk/banner")) {
                count("banners");
                sendJson(exchange, banner(base, query));
            } else if (path.equals("/sdk/track/exposure")) {
                sendJson(exchange, track("exposures", exposuresByAd, query));
            } else if (path.equals("/sdk/track/click")) {
                sendJson(exchange, track("clicks", clicksByAd, query));
            } else if (path.equals("/sdk/landing")) {
                count("landings");
                sendHtml(exchange, landingPage(base, query));
            } else if (path.startsWith("/sdk/news/")) {
                sendHtml(exchange, newsPage(path.substring("/sdk/news/".length())));
            } else if (path.startsWith("/sdk/img/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", PNG);
            } else if (path.startsWith("/sdk/download/") && path.endsWith(".apk")) {
                count("downloads");
                send(exchange, 200, "application/vnd.android.package-archive",
                        apk(path.substring("/sdk/download/".length())));
            } else if (path.equals("/sdk/stats")) {
                sendJson(exchange, stats());
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", ("no such page: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private void handleBonus(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                sendJson(exchange, status("1", "POST only"));
                return;
            }
            Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            if (path.equals("/api/bonus/reward")) {
                sendJson(exchange, bonus("rewards", form, true));
            } else if (path.equals("/api/bonus/finish")) {
                sendJson(exchange, bonus("finishes", form, true));
            } else if (path.equals("/api/bonus/log")) {
                sendJson(exchange, bonus("logs", form, false));
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    // ------------------------------------------------------------------------------ ad pages

    /** An ad of the slot pid in the style of func; an empty slot reports an error to the SDK. */
    private String adPage(String base, Map<String, String> query) {
        String pid = query.getOrDefault("pid", "");
        String func = query.getOrDefault("func", "");
        String userId = query.getOrDefault("user_id", "");
        if (isMissing(pid)) {
            return page("广告", "<p>no ad</p>", "var sdk=window.JsSuWebViewJavaScript;"
                    + "window.addEventListener('load',function(){if(sdk){sdk.handleAdError('no ad for slot " + js(pid) + "');}});");
        }
        String adId = "ad-" + pid + "-" + Math.abs((func + userId).hashCode() % 1000);
        String title = "广告 " + pid + " · " + func;
        String landing = base + "/sdk/landing?ad_id=" + enc(adId) + "&pid=" + enc(pid);
        String image = base + "/sdk/img/" + enc(adId) + ".png";
        String body;
        if ("leftImageRTAd".equals(func)) {
            body = "<a id='link' href='" + html(landing) + "' style='display:flex;height:62px;text-decoration:none;color:#333'>"
                    + "<img src='" + html(image) + "' style='width:96px;height:62px'><span style='padding:4px 8px'>"
                    + html(title) + "</span></a>";
        } else if ("videoAd".equals(func)) {
            body = "<a id='link' href='" + html(landing) + "' style='display:block;height:320px;background:#000;color:#fff;"
                    + "text-decoration:none'><img src='" + html(image) + "' style='width:100%;height:280px'>"
                    + "<span>▶ " + html(title) + "</span></a>";
        } else {
            body = "<a id='link' href='" + html(landing) + "' style='display:block;text-decoration:none;color:#333'>"
                    + "<img src='" + html(image) + "' style='width:100%;height:170px'><div>" + html(title) + "</div></a>";
        }
        body = "<div id='ad' style='position:relative'>" + body
                + "<span id='close' onclick='closeAd()' style='position:absolute;top:0;right:4px;color:#999'>×</span></div>";
        String script = "var sdk=window.JsSuWebViewJavaScript;"
                + "function closeAd(){if(sdk){sdk.handleAdEvent('CLOSE');}}"
                + "window.addEventListener('load',function(){if(!sdk){return;}"
                + "sdk.handleAdEvent('GET');sdk.handleAdEvent('SHOW');"
                + "sdk.resize(String(Math.ceil(document.getElementById('ad').getBoundingClientRect().height)));});";
        return page(title, body, script);
    }

    /**
     * The read-to-earn task: a list of news pages (under another host name of this server, so the
     * SDK counts down while one is read). After a read the SDK passes readAdState 1 and the page asks
     * for the step and the coins over the bridge.
     */
    private String readPage(String base, Map<String, String> query) {
        String pid = query.getOrDefault("pid", "");
        String newsBase = otherHostName(base);
        StringBuilder list = new StringBuilder("<ul id='news'>");
        for (int i = 1; i <= NEWS_COUNT; i++) {
            list.append("<li><a href='").append(html(newsBase + "/sdk/news/" + i + "?pid=" + enc(pid)))
                    .append("'>新闻 ").append(i).append("</a></li>");
        }
        list.append("</ul>");
        String body = "<h3>阅读赚金币</h3><p>用户 <span id='user'></span></p>" + list
                + "<p id='status'>阅读任意一篇新闻 " + READ_SHOW_TIME + " 秒即可领取金币</p>";
        String script = "var TASK='read_" + js(pid) + "';var claimed=false;"
                + "function show(text){document.getElementById('status').textContent=text;}"
                + "function setup(bridge){"
                + "bridge.registerHandler('JiSuSdkMotivationToRead',function(data,reply){"
                + "var p={};try{p=JSON.parse(data);}catch(e){}"
                + "document.getElementById('user').textContent=p.userId||'';reply('ok');"
                + "if(p.readAdState==1&&!claimed){claimed=true;"
                + "bridge.callHandler('motivationToReadFinishTask',JSON.stringify({task_id:TASK,step:1}),function(r){});"
                + "bridge.callHandler('onMotivationToRead',JSON.stringify({task_id:TASK,coins:10}),function(r){"
                + "var a={};try{a=JSON.parse(r);}catch(e){}show(a.code=='0'?'金币已领取':'领取失败');});"
                + "}else if(!claimed){bridge.callHandler('exitTaskHint','1');}});"
                + "bridge.callHandler('loadNewsList','');"
                + "bridge.callHandler('callBackUrl',JSON.stringify({list:[{url:location.href}],ad_showtime:" + READ_SHOW_TIME + "}));}"
                + "if(window.WebViewJavascriptBridge){setup(window.WebViewJavascriptBridge);}"
                + "else{document.addEventListener('WebViewJavascriptBridgeReady',function(){setup(window.WebViewJavascriptBridge);},false);}";
        return page("阅读赚金币", body, script);
    }

    private String landingPage(String base, Map<String, String> query) {
        String adId = query.getOrDefault("ad_id", "");
        String body = "<h2>" + html(adId) + "</h2><p>广告落地页</p>"
                + "<p><a id='download' href='" + html(base + "/sdk/download/" + enc(adId) + ".apk") + "'>下载应用</a></p>";
        return page("落地页 " + adId, body, "");
    }

    private String newsPage(String number) {
        StringBuilder body = new StringBuilder("<h2>新闻 ").append(html(number)).append("</h2>");
        for (int i = 0; i < 30; i++) {
            body.append("<p>第 ").append(i + 1).append(" 段：天气与生活的新闻内容。</p>");
        }
        return page("新闻 " + number, body.toString(), "");
    }

    private static String page(String title, String body, String script) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'>"
                + "<meta name='viewport' content='width=device-width,initial-scale=1'><title>" + html(title)
                + "</title></head><body style='margin:0;font-family:sans-serif'>" + body
                + (script.isEmpty() ? "" : "<script>" + script + "</script>") + "</body></html>";
    }

    // ------------------------------------------------------------------------- banner, tracking

    /** BannerAdEntity: code, reason, slot_ad[{slot_id, ad[...]}]; num ads (1..5) in turning styles. */
    private JsonObject banner(String base, Map<String, String> query) {
        String pid = query.getOrDefault("pid", "");
        if (isMissing(pid)) {
            return status("code", "1", "missing pid");
        }
        int num = 1;
        try {
            num = Math.max(1, Math.min(MAX_BANNER_ADS, Integer.parseInt(query.getOrDefault("num", "1"))));
        } catch (NumberFormatException ignored) {
            // one ad
        }
        String[] styles = {"1", "3", "2"};
        JsonArray ads = new JsonArray();
        for (int i = 0; i < num; i++) {
            String adId = pid + "-" + (i + 1);
            String style = styles[i % styles.length];
            boolean download = i % 2 == 1;
            JsonObject action = new JsonObject();
            action.addProperty("action", download ? "download" : "tab");
            JsonObject content = new JsonObject();
            content.addProperty("title", "列表广告 " + adId);
            content.addProperty("source", "stand-in");
            content.addProperty("style", style);
            for (int img = 1; img <= 3; img++) {
                content.addProperty("img_" + img, base + "/sdk/img/" + adId + "-" + img + ".png");
                content.addProperty("img_" + img + "_w", "16");
                content.addProperty("img_" + img + "_h", "16");
                content.addProperty("img_" + img + "_t", "png");
            }
            JsonObject ad = new JsonObject();
            ad.addProperty("ad_id", adId);
            ad.add("ad_action", action);
            ad.add("ad_content", content);
            ad.addProperty("style", style);
            // The SDK puts the report time in place of the last four characters ("0000").
            ad.add("curl", single(base + "/sdk/track/click?ad_id=" + enc(adId) + "&pid=" + enc(pid) + "&t=0000"));
            ad.add("vurl", single(base + "/sdk/track/exposure?ad_id=" + enc(adId) + "&pid=" + enc(pid) + "&t=0000"));
            ad.add("turl", single(download ? base + "/sdk/download/" + enc(adId) + ".apk"
                    : base + "/sdk/landing?ad_id=" + enc(adId) + "&pid=" + enc(pid)));
            ad.addProperty("eurl", "");
            ad.addProperty("furl", "");
            ads.add(ad);
        }
        JsonObject slot = new JsonObject();
        slot.addProperty("slot_id", pid);
        slot.add("ad", ads);
        JsonArray slots = new JsonArray();
        slots.add(slot);
        JsonObject answer = status("code", "0", "ok");
        answer.add("slot_ad", slots);
        return answer;
    }

    /** A report is valid with an ad id and the report time in seconds (t). */
    private synchronized JsonObject track(String what, Map<String, Integer> byAd, Map<String, String> query) {
        String adId = query.getOrDefault("ad_id", "");
        String time = query.getOrDefault("t", "");
        if (adId.isEmpty() || !time.matches("[1-9][0-9]*")) {
            return status("code", "1", "bad report");
        }
        count(what);
        byAd.merge(adId, 1, Integer::sum);
        return status("code", "0", "ok");
    }

    // ----------------------------------------------------------------------------------- bonus

    /**
     * A reward or step needs user_id, pid and data, a JSON object with a task_id; the log needs
     * user_id or pid.
     */
    private synchronized JsonObject bonus(String what, Map<String, String> form, boolean needsTask) {
        String userId = form.getOrDefault("user_id", "");
        String pid = form.getOrDefault("pid", "");
        if (needsTask) {
            if (isMissing(userId) || isMissing(pid)) {
                return status("1", "user_id and pid are required");
            }
            String taskId = null;
            try {
                JsonElement data = JsonParser.parseString(form.getOrDefault("data", ""));
                if (data.isJsonObject() && data.getAsJsonObject().has("task_id")) {
                    taskId = data.getAsJsonObject().get("task_id").getAsString();
                }
            } catch (RuntimeException ignored) {
                // not JSON
            }
            if (taskId == null || taskId.isEmpty()) {
                return status("1", "data must be a JSON object with task_id");
            }
        } else if (isMissing(userId) && isMissing(pid)) {
            return status("1", "user_id or pid is required");
        }
        count(what);
        return status("0", "ok");
    }

    private synchronized JsonObject stats() {
        JsonObject answer = new JsonObject();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            answer.addProperty(entry.getKey(), entry.getValue());
        }
        answer.add("exposuresByAd", toJson(exposuresByAd));
        answer.add("clicksByAd", toJson(clicksByAd));
        return answer;
    }

    // --------------------------------------------------------------------------------- helpers

    private synchronized void count(String what) {
        counts.merge(what, 1, Integer::sum);
    }

    private static JsonObject toJson(Map<String, Integer> map) {
        JsonObject json = new JsonObject();
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            json.addProperty(entry.getKey(), entry.getValue());
        }
        return json;
    }

    private static JsonArray single(String value) {
        JsonArray array = new JsonArray();
        array.add(value);
        return array;
    }

    private static JsonObject status(String status, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        json.addProperty("message", message);
        return json;
    }

    private static JsonObject status(String key, String code, String reason) {
        JsonObject json = new JsonObject();
        json.addProperty(key, code);
        json.addProperty("reason", reason);
        return json;
    }

    private static boolean isMissing(String value) {
        return value == null || value.isEmpty() || "null".equals(value);
    }

    private static String base(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        }
        return "http://" + host;
    }

    /** The same server under its other loopback name (127.0.0.1 and localhost). */
    private static String otherHostName(String base) {
        if (base.startsWith("http://127.0.0.1")) {
            return "http://localhost" + base.substring("http://127.0.0.1".length());
        }
        if (base.startsWith("http://localhost")) {
            return "http://127.0.0.1" + base.substring("http://localhost".length());
        }
        return base;
    }

    private static byte[] apk(String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("assets/stand-in.txt"));
            zip.write(("stand-in package " + name).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            map.put(dec(equals < 0 ? pair : pair.substring(0, equals)), equals < 0 ? "" : dec(pair.substring(equals + 1)));
        }
        return map;
    }

    private static String dec(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    private static String enc(String value) {
        try {
            return java.net.URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private static String html(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    private static String js(String value) {
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c").replace("\n", " ");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void sendHtml(HttpExchange exchange, String html) throws IOException {
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendJson(HttpExchange exchange, JsonObject json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
