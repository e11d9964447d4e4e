/*
 * Stand-in server part: the weather API /api/v2/weatherapi/<name> (getfixedindex, getweatherfuture,
 * getweatherlive, citylist, getrainfallforecast, getairindex, getairstations, getairrank, getcontact,
 * getlocate) and /backdata/<n>, the body a 510 answer points at.
 *
 * Envelope {"error":"0","message":"ok","time":<epoch s>,"data":{..}} (HTTP 200 always; getlocate: error int).
 * Checks, in order: sign (bad or missing: "403"), time (off by more than time.window: "509" with the server
 * time, so the app re-signs), city (district name or alias; with no district the nearest city to location;
 * unknown: "506"), and for the POSTs of a city marked backdata=1: "510" with message = URL of /backdata/<n>
 * until the request carries that body as backdata. Errors carry no data, so the app's beans still parse.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class WeatherApi {

    private static final String PREFIX = "/api/v2/weatherapi/";

    private final StandInServer server;
    private final Forecast forecast;

    WeatherApi(StandInServer server) {
        this.server = server;
        this.forecast = new Forecast(server.data);
    }

    void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PREFIX.length());
        boolean post = "POST".equalsIgnoreCase(exchange.getRequestMethod());
        boolean strict = name.equals("getlocate");
        if (!server.signOk(params, post)) {
            error(exchange, strict, "403", "签名错误");
            return;
        }
        if (!server.fresh(params.getOrDefault("time", ""))) {
            error(exchange, strict, "509", "时间戳已过期，请用服务器时间重新签名");
            return;
        }
        String base = server.base(exchange);
        switch (name) {
            case "getlocate":
                StandInServer.sendJson(exchange, 200, Json.obj("error", 0, "message", "ok", "time", server.now(),
                        "data", Json.obj("city", server.locateCity, "country", server.data.get("default.country", "中国"))));
                return;
            case "citylist":
                List<Object> names = new ArrayList<>();
                for (String city : server.data.cities.keySet()) {
                    names.add(Json.obj("name", city));
                }
                ok(exchange, names);
                return;
            case "getcontact":
                ok(exchange, Json.obj("contact_number", server.data.get("contact.number", ""),
                        "contact_email", server.data.get("contact.email", "")));
                return;
            case "getfixedindex":
            case "getweatherfuture":
            case "getweatherlive":
            case "getrainfallforecast":
            case "getairindex":
            case "getairstations":
            case "getairrank":
                break;
            default:
                error(exchange, false, "404", "没有这个接口：" + name);
                return;
        }
        String district = params.get("district");
        Data.City city = district == null ? server.data.nearest(params.get("location")) : server.data.byName(district);
        if (city == null) {
            error(exchange, false, "506", "未找到城市：" + (district == null ? params.get("location") : district));
            return;
        }
        LocalDateTime at = LocalDateTime.now();
        Object answer;
        switch (name) {
            case "getfixedindex":
                answer = forecast.home(base, city, at);
                break;
            case "getweatherfuture":
                answer = Json.obj("location", forecast.location(city), "daily", forecast.daily(base, city));
                break;
            case "getweatherlive":
                answer = Json.obj("location", forecast.location(city), "now", forecast.now(base, city, at));
                break;
            case "getrainfallforecast":
                answer = forecast.rain(city, at);
                break;
            case "getairindex":
                answer = forecast.airIndex(city, at);
                break;
            case "getairstations":
                answer = forecast.stations(city);
                break;
            default:
                answer = forecast.airRank(city);
                break;
        }
        if (post && city.needsBackdata && !backdataOk(city, params.get("backdata"))) {
            int index = new ArrayList<>(server.data.cities.keySet()).indexOf(city.name);
            StandInServer.sendJson(exchange, 200, Json.obj("error", "510", "message", base + "/backdata/" + index,
                    "time", server.now(), "data", answer));
            return;
        }
        ok(exchange, answer);
    }

    /** GET /backdata/<n>: the raw body the app fetches after a 510 and sends back as backdata. */
    void backdata(HttpExchange exchange, Map<String, String> params) throws IOException {
        String tail = exchange.getRequestURI().getPath().substring("/backdata/".length());
        List<Data.City> cities = new ArrayList<>(server.data.cities.values());
        int index;
        try {
            index = Integer.parseInt(tail);
        } catch (NumberFormatException e) {
            index = -1;
        }
        if (index < 0 || index >= cities.size()) {
            StandInServer.send(exchange, 404, "text/plain; charset=utf-8", "no such backdata".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String body = token(cities.get(index), LocalDate.now());
        StandInServer.send(exchange, 200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static String token(Data.City city, LocalDate date) {
        return "backdata-" + StandInServer.md5(city.name + "|" + date).substring(0, 16);
    }

    /** Today's body is accepted, and yesterday's (a flow crossing midnight). */
    private static boolean backdataOk(Data.City city, String backdata) {
        if (backdata == null) {
            return false;
        }
        LocalDate today = LocalDate.now();
        return backdata.trim().equals(token(city, today)) || backdata.trim().equals(token(city, today.minusDays(1)));
    }

    private void ok(HttpExchange exchange, Object data) throws IOException {
        StandInServer.sendJson(exchange, 200, Json.obj("error", "0", "message", "ok", "time", server.now(), "data", data));
    }

    private void error(HttpExchange exchange, boolean strict, String code, String message) throws IOException {
        Object error = strict ? (Object) Integer.valueOf(code) : code;
        StandInServer.sendJson(exchange, 200, Json.obj("error", error, "message", message, "time", server.now()));
    }
}
