/*
 * Stand-in server part: derives the weather answers of one city from its base values in the data file and
 * the clock, deterministically (day i of the forecast always gets the same values; only dates and hours move
 * with the clock). Weather codes are 0..36 as the app's animator reads them; temperatures, aqi, humidity and
 * the like are integer strings, coordinates are numbers, isUrl an int, present a bool.
 */
package standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Forecast {

    static final String[] TEXT = {"晴", "晴", "晴", "晴", "多云", "晴间多云", "晴间多云", "大部多云", "大部多云", "阴",
            "阵雨", "雷阵雨", "雷阵雨伴有冰雹", "小雨", "中雨", "大雨", "暴雨", "大暴雨", "特大暴雨", "冻雨", "雨夹雪",
            "阵雪", "小雪", "中雪", "大雪", "暴雪", "浮尘", "扬沙", "沙尘暴", "强沙尘暴", "雾", "霾", "风", "大风",
            "飓风", "热带风暴", "龙卷风"};
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
    static final int DAYS = 15;

    private final Data data;

    Forecast(Data data) {
        this.data = data;
    }

    // ------------------------------------------------------------------ base derivations

    /** A deterministic variation in [-span, span] for (city, key, i). */
    static int vary(Data.City city, String key, int i, int span) {
        if (span <= 0) {
            return 0;
        }
        int h = (city.name + "#" + key + "#" + i).hashCode();
        h ^= h >>> 16;
        h *= 0x45d9f3b;
        h ^= h >>> 16;
        return Math.floorMod(h, 2 * span + 1) - span;
    }

    static String text(int code) {
        return code >= 0 && code < TEXT.length ? TEXT[code] : "未知";
    }

    static boolean rainy(int code) {
        return code >= 10 && code <= 20;
    }

    int dayCode(Data.City city, int day) {
        return city.codes[day % city.codes.length];
    }

    static int nightCode(int dayCode) {
        return dayCode == 0 ? 1 : dayCode == 5 ? 6 : dayCode == 7 ? 8 : dayCode;
    }

    int high(Data.City city, int day) {
        return city.temp + (city.range + 1) / 2 + (day == 0 ? 0 : vary(city, "high", day, 3)) - (rainy(dayCode(city, day)) ? 2 : 0);
    }

    int low(Data.City city, int day) {
        int low = city.temp - city.range / 2 + (day == 0 ? 0 : vary(city, "low", day, 2));
        return Math.min(low, high(city, day) - 1);
    }

    /** Temperature at an hour of a forecast day: the low near 05:00, the high near 14:00. */
    int tempAt(Data.City city, int day, int hour) {
        int high = high(city, day);
        int low = low(city, day);
        double x = hour >= 5 && hour <= 14 ? (hour - 5) / 9.0 : 1 - ((hour + 24 - 14) % 24) / 15.0;
        return (int) Math.round(low + (high - low) * (1 - Math.cos(Math.PI * x)) / 2);
    }

    int aqi(Data.City city, int day) {
        return day == 0 ? city.aqi : Math.max(8, city.aqi + vary(city, "aqi", day, Math.max(3, city.aqi / 4)));
    }

    int aqiAtHour(Data.City city, int hoursAhead) {
        return hoursAhead == 0 ? city.aqi : Math.max(8, city.aqi + vary(city, "aqih", hoursAhead, Math.max(3, city.aqi / 5)));
    }

    static String quality(int aqi) {
        return aqi <= 50 ? "优" : aqi <= 100 ? "良" : aqi <= 150 ? "轻度污染" : aqi <= 200 ? "中度污染" : aqi <= 300 ? "重度污染" : "严重污染";
    }

    static String qualityDes(int aqi) {
        return aqi <= 50 ? "空气质量令人满意，基本无空气污染"
                : aqi <= 100 ? "空气质量可接受，某些污染物可能对极少数异常敏感人群健康有较弱影响"
                : aqi <= 150 ? "易感人群症状有轻度加剧，健康人群出现刺激症状"
                : aqi <= 200 ? "进一步加剧易感人群症状，可能对健康人群心脏、呼吸系统有影响"
                : aqi <= 300 ? "心脏病和肺病患者症状显著加剧，运动耐受力降低" : "健康人群运动耐受力降低，有明显强烈症状";
    }

    String sunrise(Data.City city, int day) {
        return LocalTime.parse(city.sunrise).minusMinutes(day / 2).format(HM);
    }

    String sunset(Data.City city, int day) {
        return LocalTime.parse(city.sunset).plusMinutes(day / 2).format(HM);
    }

    boolean daylight(Data.City city, int day, LocalTime time) {
        String t = time.format(HM);
        return t.compareTo(sunrise(city, day)) >= 0 && t.compareTo(sunset(city, day)) < 0;
    }

    int codeAt(Data.City city, int day, LocalTime time) {
        int code = dayCode(city, day);
        return daylight(city, day, time) ? code : nightCode(code);
    }

    static String img(String base, String name) {
        return base + "/img/" + name + ".png";
    }

    static String gif(String base, String name) {
        return base + "/img/" + name + ".gif";
    }

    // ------------------------------------------------------------------ answer parts

    Map<String, Object> location(Data.City city) {
        return Json.obj("lat", city.lat, "lon", city.lon);
    }

    Map<String, Object> now(String base, Data.City city, LocalDateTime at) {
        int code = codeAt(city, 0, at.toLocalTime());
        int humidity = Math.min(98, city.humidity + vary(city, "hum", at.getHour(), 5) + (rainy(code) ? 12 : 0));
        return Json.obj("text", text(code), "code", String.valueOf(code),
                "temperature", String.valueOf(tempAt(city, 0, at.getHour())),
                "humidity", String.valueOf(humidity), "wind_direction", city.windDirection,
                "wind_scale", String.valueOf(Math.max(1, city.windScale + vary(city, "wind", at.getHour(), 1))),
                "path", img(base, "w" + code), "background", img(base, "bg_" + code), "animation", gif(base, "anim_" + code));
    }

    List<Object> daily(String base, Data.City city) {
        List<Object> days = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (int i = 0; i < DAYS; i++) {
            int day = dayCode(city, i);
            int night = nightCode(day);
            int aqi = aqi(city, i);
            String rainfall = !rainy(day) ? "0.0" : String.format("%.1f",
                    (day == 10 || day == 13 ? 1.5 : day == 11 || day == 14 ? 8.0 : 25.0) + Math.abs(vary(city, "rain", i, 9)) / 10.0);
            String uv = day <= 3 || day == 5 || day == 6 ? "强" : day == 4 || day == 7 || day == 8 ? "中等" : "弱";
            Map<String, Object> item = Json.obj("date", today.plusDays(i).format(DATE),
                    "high", String.valueOf(high(city, i)), "low", String.valueOf(low(city, i)),
                    "text_day", text(day), "code_day", String.valueOf(day),
                    "text_night", text(night), "code_night", String.valueOf(night),
                    "day_path", img(base, "w" + day), "day_url", gif(base, "anim_" + day),
                    "night_path", img(base, "w" + night), "night_url", gif(base, "anim_" + night));
            item.put("aqi", String.valueOf(aqi));
            item.put("wind_direction", city.windDirection);
            item.put("wind_scale", String.valueOf(Math.max(1, city.windScale + vary(city, "wind", 100 + i, 1))));
            item.put("humidity", String.valueOf(Math.min(98, city.humidity + vary(city, "hum", 100 + i, 6) + (rainy(day) ? 12 : 0))));
            item.put("rainfall", rainfall);
            item.put("pressure", String.valueOf(city.pressure + vary(city, "pres", i, 3)));
            item.put("ultraviolet", uv);
            days.add(item);
        }
        return days;
    }

    List<Object> hourly(String base, Data.City city, LocalDateTime at) {
        List<Object> hours = new ArrayList<>();
        LocalDateTime start = at.withMinute(0).withSecond(0).withNano(0);
        for (int k = 0; k < 24; k++) {
            LocalDateTime t = start.plusHours(k);
            int day = (int) (t.toLocalDate().toEpochDay() - at.toLocalDate().toEpochDay());
            int code = codeAt(city, day, t.toLocalTime());
            int aqi = aqiAtHour(city, k);
            hours.add(Json.obj("hour", t.format(HM), "text", text(code), "code", String.valueOf(code),
                    "temperature", String.valueOf(tempAt(city, day, t.getHour())),
                    "aqi", String.valueOf(aqi), "quality", quality(aqi)));
        }
        return hours;
    }

    List<Object> sun(Data.City city) {
        List<Object> days = new ArrayList<>();
        for (int i = 0; i < DAYS; i++) {
            days.add(Json.obj("sunrise", sunrise(city, i), "sunset", sunset(city, i)));
        }
        return days;
    }

    List<Object> alarms(String base, Data.City city) {
        List<Object> alarms = new ArrayList<>();
        if (city.alarmType != null) {
            String level = city.alarmLevel;
            String color = level.startsWith("红") ? "red" : level.startsWith("橙") ? "orange" : level.startsWith("黄") ? "yellow" : "blue";
            String date = LocalDate.now().format(DATE);
            alarms.add(Json.obj("type", city.alarmType, "level", level, "status", "预警",
                    "path", img(base, "alarm_" + color), "pub_date", date + " 08:00",
                    "title", city.name + "气象台发布" + city.alarmType + level + "预警",
                    "description", city.name + "气象台" + date + " 08:00发布" + city.alarmType + level + "预警信号，"
                            + "请注意防范，减少不必要的户外活动。"));
        }
        return alarms;
    }

    /** Minute rain of the next two hours: 12 ten-minute steps from now. */
    Map<String, Object> rain(Data.City city, LocalDateTime at) {
        int code = codeAt(city, 0, at.toLocalTime());
        boolean rain = rainy(code);
        LocalDateTime start = at.withMinute(at.getMinute() / 10 * 10).withSecond(0).withNano(0);
        List<Object> times = new ArrayList<>();
        List<Object> intensity = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            times.add(start.plusMinutes(10L * i).format(HM));
            intensity.add(rain ? (float) (30 + vary(city, "ten", i, 25)) / 100f : 0.0f);
        }
        String des = rain ? "未来两小时有" + text(code) + "，出门记得带伞" : "未来两小时不会下雨，放心出门吧";
        return Json.obj("location", location(city), "pre_status", rain ? "1" : "0", "des", des,
                "ten_time", times, "ten_intensity", intensity);
    }

    /** getfixedindex: everything the home page shows. */
    Map<String, Object> home(String base, Data.City city, LocalDateTime at) {
        Map<String, Object> rain = rain(city, at);
        Map<String, Object> home = Json.obj("location", location(city),
                "sun_status", daylight(city, 0, at.toLocalTime()) ? "1" : "0",
                "des", rain.get("des"), "last_update", at.format(DateTimeFormatter.ofPattern("HH:00")),
                "now", now(base, city, at), "air", Json.obj("aqi", String.valueOf(city.aqi), "quality", quality(city.aqi)),
                "daily", daily(base, city), "hourly", hourly(base, city, at), "sun", sun(city),
                "alarms", alarms(base, city));
        Life life = new Life(this, base, city);
        home.put("lifeSuggestion", life.list());
        home.put("suggestion", life.byKey());
        home.put("pre_status", rain.get("pre_status"));
        home.put("ten_time", rain.get("ten_time"));
        home.put("ten_intensity", rain.get("ten_intensity"));
        return home;
    }

    // ------------------------------------------------------------------ air

    Map<String, Object> airIndex(Data.City city, LocalDateTime at) {
        int aqi = city.aqi;
        Map<String, Object> now = Json.obj("name", city.name, "aqi", String.valueOf(aqi), "quality", quality(aqi),
                "quality_des", qualityDes(aqi), "rank", String.valueOf(data.rankOf(city.name)),
                "pm25", String.valueOf(Math.round(aqi * 0.68)), "pm10", String.valueOf(Math.round(aqi * 1.15)),
                "so2", String.valueOf(4 + aqi / 20), "no2", String.valueOf(12 + aqi / 4),
                "co", String.format("%.1f", 0.4 + aqi / 200.0), "o3", String.valueOf(40 + aqi / 3),
                "latitude", city.lat, "longitude", city.lon);
        List<Object> hourly = new ArrayList<>();
        LocalDateTime start = at.withMinute(0).withSecond(0).withNano(0);
        for (int k = 0; k < 24; k++) {
            int a = aqiAtHour(city, k);
            hourly.add(Json.obj("hour", start.plusHours(k).format(HM), "aqi", String.valueOf(a), "quality", quality(a)));
        }
        List<Object> daily = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            int a = aqi(city, i);
            daily.add(Json.obj("date", LocalDate.now().plusDays(i).format(DATE), "aqi", String.valueOf(a), "quality", quality(a)));
        }
        return Json.obj("location", location(city), "city_num", String.valueOf(data.rankCities.size()),
                "city", now, "hourly", hourly, "daily", daily);
    }

    List<Object> stations(Data.City city) {
        List<Object> stations = new ArrayList<>();
        for (int i = 0; i < city.stations.size(); i++) {
            int aqi = Math.max(8, city.aqi + vary(city, "st", i, 15));
            stations.add(Json.obj("station", city.stations.get(i),
                    "aqi", String.valueOf(aqi), "quality", quality(aqi),
                    "latitude", (Math.round(city.lat * 10000) + vary(city, "stlat", i, 800)) / 10000.0,
                    "longitude", (Math.round(city.lon * 10000) + vary(city, "stlon", i, 800)) / 10000.0));
        }
        return stations;
    }

    Map<String, Object> airRank(Data.City city) {
        List<Object> list = new ArrayList<>();
        List<Data.RankCity> ranked = data.rankCities;
        for (int i = 0; i < ranked.size(); i++) {
            Data.RankCity r = ranked.get(i);
            list.add(Json.obj("name", r.name, "province", r.province, "rank", String.valueOf(i + 1),
                    "aqi", String.valueOf(r.aqi), "quality", quality(r.aqi), "present", r.name.equals(city.name)));
        }
        Data.RankCity best = ranked.get(0);
        Data.RankCity worst = ranked.get(ranked.size() - 1);
        return Json.obj("city_num", String.valueOf(ranked.size()),
                "excellence", Json.obj("name", best.name, "province", best.province, "aqi", String.valueOf(best.aqi)),
                "bad", Json.obj("name", worst.name, "province", worst.province, "aqi", String.valueOf(worst.aqi)),
                "rank_list", list);
    }

    /** The life-index suggestions of today (lifeSuggestion list and the suggestion object by key). */
    static final class Life {
        // type shown by the app, key of the suggestion object
        private static final String[][] TYPES = {{"穿衣", "dressing"}, {"紫外线", "uv"}, {"洗车", "car_washing"},
                {"旅游", "travel"}, {"感冒", "flu"}, {"运动", "sport"}, {"晾晒", "airing"}, {"雨伞", "umbrella"},
                {"啤酒", "beer"}, {"逛街", "shopping"}, {"钓鱼", "fishing"}, {"放风筝", "kiteflying"},
                {"晨练", "morning_sport"}, {"过敏", "allergy"}, {"风寒", "chill"}, {"防晒", "sunscreen"},
                {"舒适度", "comfort"}};
        private final Map<String, Map<String, Object>> byKey = new LinkedHashMap<>();
        private final List<Object> list = new ArrayList<>();

        Life(Forecast f, String base, Data.City city) {
            int code = f.dayCode(city, 0);
            boolean rain = rainy(code) || rainy(f.dayCode(city, 1));
            boolean sunny = code <= 8 && code != 4;
            int t = (f.high(city, 0) + f.low(city, 0)) / 2;
            int aqi = city.aqi;
            int wind = city.windScale;
            for (String[] type : TYPES) {
                String brief;
                switch (type[1]) {
                    case "dressing": brief = t >= 28 ? "炎热" : t >= 20 ? "舒适" : t >= 10 ? "较冷" : "寒冷"; break;
                    case "uv":
                    case "sunscreen": brief = sunny ? "强" : code == 4 ? "中等" : "弱"; break;
                    case "car_washing":
                    case "airing": brief = rain ? "不宜" : "适宜"; break;
                    case "travel": brief = rain ? "一般" : "适宜"; break;
                    case "flu": brief = city.range >= 10 ? "较易发" : "少发"; break;
                    case "sport":
                    case "shopping": brief = rain || aqi > 150 ? "较不宜" : "适宜"; break;
                    case "umbrella": brief = rain ? "带伞" : "不带伞"; break;
                    case "beer": brief = t >= 25 ? "适宜" : "较不宜"; break;
                    case "fishing": brief = rain || wind >= 5 ? "不宜" : "适宜"; break;
                    case "kiteflying": brief = rain ? "不宜" : wind >= 2 && wind <= 4 ? "适宜" : "较适宜"; break;
                    case "morning_sport": brief = aqi > 100 ? "较不宜" : "适宜"; break;
                    case "allergy": brief = aqi > 100 ? "易发" : "不易发"; break;
                    case "chill": brief = t < 10 ? "冷" : "无"; break;
                    default: brief = t >= 18 && t <= 26 ? "舒适" : t > 26 ? "较热" : "较冷"; break;
                }
                String details = "今天" + city.name + text(code) + "，气温" + f.low(city, 0) + "~" + f.high(city, 0)
                        + "°，" + type[0] + "指数：" + brief + "。";
                // sport opens the sports page (isUrl 1); travel carries an article link (isUrl 0 with url)
                String url = type[1].equals("sport") ? base + "/" : type[1].equals("travel") ? base + "/article/1" : "";
                Map<String, Object> bean = Json.obj("brief", brief, "details", details, "path", img(base, "s_" + type[1]),
                        "url", url, "isUrl", type[1].equals("sport") ? 1 : 0);
                byKey.put(type[1], bean);
                Map<String, Object> item = Json.obj("type", type[0]);
                item.putAll(bean);
                list.add(item);
            }
        }

        List<Object> list() {
            return list;
        }

        Map<String, Map<String, Object>> byKey() {
            return byKey;
        }
    }
}
