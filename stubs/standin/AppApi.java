/*
 * Stand-in server part: app update, ad config, reward watch and article list.
 *
 * GET /api/app/update/com.zenvefen.weather/android/{versionCode}/{brand}: strict envelope (error int 0),
 *   data {code int, name, desc, url, force bool} from the data file (update.*). No sign (the app sends none).
 * GET /api/app/ad/{channel}/{package}?time&sign: sign and time checked (error 403 / 509, ints); data
 *   {list:{slot:[AdConfigBean]}, spare:{..}} for every slot, from the data file (ad.list.* / ad.spare.*)
 *   unless StandInServer.setAdSlot replaced a slot.
 * POST /api/chip/watch (form aid, uid, timestamp, sign = md5("aid=..&timestamp=..&uid=..&key=" + hash)):
 *   bad sign: error 403; stale timestamp: error -1 with data.timestamp = server time (the app re-signs);
 *   else error 0, the watch counted for the uid (data.count).
 * GET /api/article/list?type&class&page&client&limit&sign[&time]: sign as the weather API (403), time when
 *   present (509); {error:"0", data:{list:[..]}} paged by page/limit over articles.total items.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class AppApi {

    private static final String PACKAGE = "com.zenvefen.weather";
    static final String[] AD_SLOTS = {"start", "insertAD", "fullVideo", "feeds", "feeds02", "feeds03", "feeds04",
            "addFeeds", "airFeeds", "maxFeeds", "act", "act02", "webviewUrl", "tipsAd", "video", "video02",
            "fullFeeds", "iconAD"};

    private final StandInServer server;

    AppApi(StandInServer server) {
        this.server = server;
    }

    void update(HttpExchange exchange, Map<String, String> params) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring("/api/app/update/".length()).split("/");
        if (parts.length != 4 || !parts[0].equals(PACKAGE) || !parts[1].equals("android") || !parts[2].matches("\\d+")) {
            strictError(exchange, 404, "未知的应用或版本：" + exchange.getRequestURI().getPath());
            return;
        }
        Data data = server.data;
        Map<String, Object> info = Json.obj("code", data.num("update.code", 1), "name", data.get("update.name", ""),
                "desc", data.get("update.desc", ""), "url", data.get("update.url", "").replace("{base}", server.base(exchange)),
                "force", Boolean.parseBoolean(data.get("update.force", "false")));
        StandInServer.sendJson(exchange, 200, Json.obj("error", 0, "message", "ok", "time", server.now(), "data", info));
    }

    void adConfig(HttpExchange exchange, Map<String, String> params) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring("/api/app/ad/".length()).split("/");
        if (parts.length != 2 || parts[0].isEmpty()) {
            strictError(exchange, 404, "需要 /api/app/ad/{channel}/{package}");
            return;
        }
        if (!server.signOk(params, false)) {
            strictError(exchange, 403, "签名错误");
            return;
        }
        if (!server.fresh(params.getOrDefault("time", ""))) {
            strictError(exchange, 509, "时间戳已过期");
            return;
        }
        String base = server.base(exchange);
        Map<String, Object> list = Json.obj();
        Map<String, Object> spare = Json.obj();
        for (String slot : AD_SLOTS) {
            list.put(slot, adConfigs(base, slot, server.adSlot("list." + slot)));
            spare.put(slot, adConfigs(base, slot, server.adSlot("spare." + slot)));
        }
        StandInServer.sendJson(exchange, 200, Json.obj("error", 0, "message", "ok", "time", server.now(),
                "data", Json.obj("list", list, "spare", spare)));
    }

    /**
     * "type|adId|width|height|title|adType|url;..." as AdConfigBean items. The image is a GIF: the app
     * loads config images as GIFs (GlideImageUtils asGif), which a PNG fails.
     */
    private static List<Object> adConfigs(String base, String slot, String value) {
        List<Object> items = new ArrayList<>();
        for (String entry : value.split(";")) {
            if (entry.trim().isEmpty()) {
                continue;
            }
            String[] f = (entry.trim() + "|||||||").split("\\|", -1);
            Map<String, Object> config = Json.obj("adId", f[1], "height", f[3], "width", f[2],
                    "image", base + "/img/ad_" + slot + ".gif", "url", f[6].replace("{base}", base),
                    "title", f[4], "adType", f[5]);
            items.add(Json.obj("type", f[0], "config", config));
        }
        return items;
    }

    void watch(HttpExchange exchange, Map<String, String> params) throws IOException {
        String aid = params.getOrDefault("aid", "");
        String uid = params.getOrDefault("uid", "");
        String timestamp = params.getOrDefault("timestamp", "");
        String sign = StandInServer.md5("aid=" + aid + "&timestamp=" + timestamp + "&uid=" + uid + "&key=" + server.rewardHash());
        if (!"POST".equalsIgnoreCase(exchange.getRequestMethod()) || uid.isEmpty() || aid.isEmpty()
                || !sign.equalsIgnoreCase(params.getOrDefault("sign", ""))) {
            StandInServer.sendJson(exchange, 200, Json.obj("error", 403, "message", "签名错误",
                    "data", Json.obj("timestamp", server.now())));
            return;
        }
        if (!server.fresh(timestamp)) {
            StandInServer.sendJson(exchange, 200, Json.obj("error", -1, "message", "时间戳已过期",
                    "data", Json.obj("timestamp", server.now())));
            return;
        }
        int count = server.watches.computeIfAbsent(uid, k -> new AtomicInteger()).incrementAndGet();
        StandInServer.sendJson(exchange, 200, Json.obj("error", 0, "message", "ok",
                "data", Json.obj("timestamp", server.now(), "count", count)));
    }

    void articles(HttpExchange exchange, Map<String, String> params) throws IOException {
        if (!server.signOk(params, false)) {
            StandInServer.sendJson(exchange, 200, Json.obj("error", "403", "message", "签名错误", "time", server.now()));
            return;
        }
        if (params.containsKey("time") && !server.fresh(params.get("time"))) {
            StandInServer.sendJson(exchange, 200, Json.obj("error", "509", "message", "时间戳已过期", "time", server.now()));
            return;
        }
        int page = Math.max(1, intParam(params, "page", 1));
        int limit = Math.max(1, Math.min(50, intParam(params, "limit", 10)));
        String kind = params.getOrDefault("class", "");
        String base = server.base(exchange);
        Data data = server.data;
        List<String> titles = data.list("articles.titles", ",");
        List<String> sources = data.list("articles.sources", ",");
        int total = data.num("articles.total", 20);
        List<Object> list = new ArrayList<>();
        for (int n = (page - 1) * limit + 1; n <= Math.min(total, page * limit); n++) {
            String title = titles.isEmpty() ? "资讯" : titles.get((n - 1) % titles.size());
            list.add(Json.obj("id", String.valueOf(n), "title", title, "type", params.getOrDefault("type", "news"),
                    "class", kind, "source", sources.isEmpty() ? "" : sources.get((n - 1) % sources.size()),
                    "image", base + "/img/article_" + n + ".png", "url", base + "/article/" + n,
                    "date", LocalDate.now().minusDays(n / 4).toString()));
        }
        StandInServer.sendJson(exchange, 200, Json.obj("error", "0", "message", "ok", "time", server.now(),
                "data", Json.obj("list", list, "page", page, "total", total)));
    }

    private static int intParam(Map<String, String> params, String key, int fallback) {
        try {
            return Integer.parseInt(params.getOrDefault(key, "").trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private void strictError(HttpExchange exchange, int code, String message) throws IOException {
        StandInServer.sendJson(exchange, 200, Json.obj("error", code, "message", message, "time", server.now()));
    }
}
