/*
 * Stand-in server part: plain pages and images.
 * /                      the sports page (life index "运动" opens it; also the ad config's webviewUrl)
 * /v1/weather/userhtml   user agreement;  /v1/weather/privacyhtml  privacy policy
 * /article/<n>           an article of /api/article/list
 * /reward/page           the reward page (ad config act/act02/iconAD url; the app appends ?uid=..)
 * /download              the page of the update's url
 * /img/<name>.png|gif    a small solid-colour image, its colour following the name
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

final class Pages {

    private final StandInServer server;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    Pages(StandInServer server) {
        this.server = server;
    }

    void page(HttpExchange exchange, Map<String, String> params) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Data data = server.data;
        if (path.equals("/")) {
            StandInServer.sendHtml(exchange, 200, html("体育", "<h1>体育赛事</h1><ul><li>足球联赛 第12轮 19:30</li>"
                    + "<li>篮球常规赛 20:00</li><li>羽毛球公开赛 半决赛 15:00</li></ul><p>赛事时间以当地为准。</p>"));
        } else if (path.equals("/v1/weather/userhtml")) {
            StandInServer.sendHtml(exchange, 200, html("用户协议", "<h1>用户协议</h1><p>欢迎使用本天气应用。使用本应用即表示"
                    + "您同意本协议。</p><h2>一、服务内容</h2><p>本应用向您提供天气预报、空气质量、生活指数等信息服务。</p>"
                    + "<h2>二、用户义务</h2><p>您应合法使用本应用，不得利用本应用从事违法活动。</p>"
                    + "<h2>三、免责声明</h2><p>天气信息仅供参考，请以当地气象部门发布的信息为准。</p>"));
        } else if (path.equals("/v1/weather/privacyhtml")) {
            StandInServer.sendHtml(exchange, 200, html("隐私政策", "<h1>隐私政策</h1><p>我们重视您的隐私。</p>"
                    + "<h2>一、我们收集的信息</h2><p>为向您提供所在城市的天气，我们会在您同意后获取您的位置信息。</p>"
                    + "<h2>二、信息的使用</h2><p>位置信息仅用于查询天气，不会用于其他目的。</p>"
                    + "<h2>三、联系我们</h2><p>电话：" + data.get("contact.number", "") + "，邮箱："
                    + data.get("contact.email", "") + "</p>"));
        } else if (path.startsWith("/article/") && path.substring(9).matches("\\d{1,6}")) {
            int n = Integer.parseInt(path.substring(9));
            List<String> titles = data.list("articles.titles", ",");
            String title = titles.isEmpty() ? "资讯" : titles.get(Math.floorMod(n - 1, titles.size()));
            StandInServer.sendHtml(exchange, 200, html(title, "<h1>" + title + "</h1><img src=\"/img/article_" + n
                    + ".png\" width=\"320\" height=\"180\"><p>第" + n + "篇资讯。近期天气多变，出行前请关注天气预报，"
                    + "合理安排行程。</p>"));
        } else if (path.equals("/reward/page")) {
            String uid = params.getOrDefault("uid", "");
            StandInServer.sendHtml(exchange, 200, rewardPage(uid, server.watchCount(uid)));
        } else if (path.equals("/download")) {
            StandInServer.sendHtml(exchange, 200, html("新版本", "<h1>新版本 " + data.get("update.name", "")
                    + "</h1><pre>" + data.get("update.desc", "") + "</pre>"));
        } else {
            StandInServer.sendHtml(exchange, 404, html("404", "<h1>404</h1><p>" + escape(path) + "</p>"));
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,"
                + "initial-scale=1\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String rewardPage(String uid, int count) {
        String body = "<h1>领福利</h1><p>看完一段视频即可领取一次福利。</p>"
                + "<p id=\"count\">已观看 " + count + " 次</p>"
                + "<p><button id=\"watch\" onclick=\"watchAd()\">看视频领福利</button></p>"
                + "<p><a href=\"/reward/page?uid=" + escape(uid) + "\">刷新次数</a></p>"
                + "<p id=\"status\"></p>\n<script>\n"
                // ---- JS bridge part: the app side is view/X5BridgeWebView, which adds
                // window.WebViewJavascriptBridge after each page load (callHandler(name, data, callback),
                // registerHandler(name, function (data, respond))) and fires "WebViewJavascriptBridgeReady".
                // The app registers "loadAd" and "setStatusBarColor" and calls the page's "getImei". Should
                // the bridge change, only withBridge/callApp/onApp below change.
                + "/* JS bridge part (app side: view/X5BridgeWebView); adapt withBridge/callApp/onApp only */\n"
                + "var inited = false;\n"
                + "function withBridge(fn) {\n"
                + "  function run(b) { if (!inited && b.init) { inited = true; try { b.init(function (m, respond) {"
                + " if (respond) { respond(''); } }); } catch (e) {} } fn(b); }\n"
                + "  if (window.WebViewJavascriptBridge) { run(window.WebViewJavascriptBridge); return; }\n"
                + "  document.addEventListener('WebViewJavascriptBridgeReady', function () {"
                + " run(window.WebViewJavascriptBridge); }, false);\n"
                + "}\n"
                + "function callApp(name, data, callback) { withBridge(function (b) { b.callHandler(name, data, callback); }); }\n"
                + "function onApp(name, handler) { withBridge(function (b) { b.registerHandler(name, handler); }); }\n"
                // ---- end of the bridge part
                + "/* end of the JS bridge part */\n"
                + "function show(text) { document.getElementById('status').innerText = text; }\n"
                + "function watchAd() {\n"
                + "  show('广告加载中…');\n"
                + "  callApp('loadAd', '', function (response) {\n"
                + "    var r = {}; try { r = JSON.parse(response); } catch (e) { r = {message: response}; }\n"
                + "    show(r.message || '');\n"
                + "  });\n"
                + "}\n"
                + "onApp('getImei', function (data, respond) { if (respond) { respond('ok'); } });\n"
                + "callApp('setStatusBarColor', '#FF7A45', function () {});\n"
                + "</script>";
        return html("领福利", body);
    }

    void image(HttpExchange exchange, Map<String, String> params) throws IOException {
        String file = exchange.getRequestURI().getPath().substring("/img/".length());
        int dot = file.lastIndexOf('.');
        String name = dot < 0 ? "" : file.substring(0, dot);
        String format = dot < 0 ? "" : file.substring(dot + 1);
        if (!name.matches("[A-Za-z0-9_-]{1,64}") || !(format.equals("png") || format.equals("gif"))) {
            StandInServer.send(exchange, 404, "text/plain; charset=utf-8", "no such image".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] bytes = images.computeIfAbsent(file, k -> draw(name, format));
        StandInServer.send(exchange, 200, "image/" + format, bytes);
    }

    /** A 24x24 image of one colour, the hue taken from the name. */
    private static byte[] draw(String name, String format) {
        float hue = Math.floorMod(name.hashCode(), 360) / 360f;
        int rgb = Color.HSBtoRGB(hue, 0.55f, 0.85f) & 0xffffff;
        BufferedImage image = new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 24; y++) {
            for (int x = 0; x < 24; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (!ImageIO.write(image, format, out)) {
                throw new IOException("no image writer for " + format);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
