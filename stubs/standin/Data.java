/*
 * Stand-in server part: the data file (standin-data.properties, UTF-8) with the cities and their base values,
 * the air ranking, the update, ad, article and protocol settings. Found through the system property
 * "standin.data" (a path), else as the class-path resource standin/standin-data.properties, else as
 * stubs/standin/standin-data.properties under the working directory or one of its parents.
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

final class Data {

    static final String FILE = "standin-data.properties";

    /** One city of the data file. */
    static final class City {
        String name;
        String province;
        double lat;
        double lon;
        List<String> aliases;
        int temp;
        int range;
        int humidity;
        int aqi;
        int[] codes;
        String windDirection;
        int windScale;
        int pressure;
        String sunrise;
        String sunset;
        List<String> stations;
        String alarmType;
        String alarmLevel;
        boolean needsBackdata;
    }

    /** One row of the air ranking: a city of the file or a rank.extra entry. */
    static final class RankCity {
        final String name;
        final String province;
        final int aqi;

        RankCity(String name, String province, int aqi) {
            this.name = name;
            this.province = province;
            this.aqi = aqi;
        }
    }

    final Properties props = new Properties();
    final Map<String, City> cities = new LinkedHashMap<>();
    final List<RankCity> rankCities = new ArrayList<>();

    static Data load() throws IOException {
        Data data = new Data();
        try (Reader reader = new InputStreamReader(open(), StandardCharsets.UTF_8)) {
            data.props.load(reader);
        }
        data.read();
        return data;
    }

    private static InputStream open() throws IOException {
        String path = System.getProperty("standin.data");
        if (path != null && !path.isEmpty()) {
            return Files.newInputStream(Paths.get(path));
        }
        InputStream in = Data.class.getResourceAsStream("/standin/" + FILE);
        if (in != null) {
            return in;
        }
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path file = dir.resolve("stubs").resolve("standin").resolve(FILE);
            if (Files.isRegularFile(file)) {
                return Files.newInputStream(file);
            }
        }
        throw new IOException("stand-in data file not found: set -Dstandin.data=<path to " + FILE + ">");
    }

    private void read() {
        for (String name : list("cities", ",")) {
            String p = "city." + name + ".";
            City city = new City();
            city.name = name;
            city.province = get(p + "province", name);
            city.lat = Double.parseDouble(get(p + "lat", "0"));
            city.lon = Double.parseDouble(get(p + "lon", "0"));
            city.aliases = list(p + "aliases", ",");
            city.temp = num(p + "temp", 20);
            city.range = num(p + "range", 8);
            city.humidity = num(p + "humidity", 60);
            city.aqi = num(p + "aqi", 60);
            List<String> codes = list(p + "codes", ",");
            city.codes = new int[codes.isEmpty() ? 1 : codes.size()];
            for (int i = 0; i < codes.size(); i++) {
                city.codes[i] = Integer.parseInt(codes.get(i));
            }
            List<String> wind = list(p + "wind", ",");
            city.windDirection = wind.isEmpty() ? "东" : wind.get(0);
            city.windScale = wind.size() > 1 ? Integer.parseInt(wind.get(1)) : 2;
            city.pressure = num(p + "pressure", 1010);
            List<String> sun = list(p + "sun", ",");
            city.sunrise = sun.isEmpty() ? "06:00" : sun.get(0);
            city.sunset = sun.size() > 1 ? sun.get(1) : "18:30";
            city.stations = list(p + "stations", ",");
            List<String> alarm = list(p + "alarm", ",");
            if (alarm.size() == 2) {
                city.alarmType = alarm.get(0);
                city.alarmLevel = alarm.get(1);
            }
            city.needsBackdata = "1".equals(get(p + "backdata", "0"));
            cities.put(name, city);
            rankCities.add(new RankCity(name, city.province, city.aqi));
        }
        for (String entry : list("rank.extra", ",")) {
            String[] parts = entry.split(":");
            rankCities.add(new RankCity(parts[0], parts[1], Integer.parseInt(parts[2])));
        }
        rankCities.sort((a, b) -> Integer.compare(a.aqi, b.aqi));
    }

    String get(String key, String fallback) {
        String value = props.getProperty(key);
        return value == null ? fallback : value.trim();
    }

    int num(String key, int fallback) {
        String value = props.getProperty(key);
        return value == null ? fallback : Integer.parseInt(value.trim());
    }

    /** The value split by the separator, items trimmed, empty items dropped (empty list when absent). */
    List<String> list(String key, String separator) {
        List<String> items = new ArrayList<>();
        String value = props.getProperty(key);
        if (value != null) {
            for (String item : value.split(separator, -1)) {
                if (!item.trim().isEmpty()) {
                    items.add(item.trim());
                }
            }
        }
        return items;
    }

    /** The city of a district name the app sends: a city name or one of its aliases; null when unknown. */
    City byName(String district) {
        if (district == null) {
            return null;
        }
        String name = district.trim();
        City city = cities.get(name);
        if (city != null) {
            return city;
        }
        for (City c : cities.values()) {
            if (c.aliases.contains(name)) {
                return c;
            }
        }
        return null;
    }

    /** The nearest city to a "lat:lon" position; null when the text is not a position. */
    City nearest(String location) {
        if (location == null) {
            return null;
        }
        String[] parts = location.split(":");
        if (parts.length != 2) {
            return null;
        }
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(parts[0].trim());
            lon = Double.parseDouble(parts[1].trim());
        } catch (NumberFormatException e) {
            return null;
        }
        City best = null;
        double bestDistance = Double.MAX_VALUE;
        for (City c : cities.values()) {
            double d = (c.lat - lat) * (c.lat - lat) + (c.lon - lon) * (c.lon - lon);
            if (d < bestDistance) {
                bestDistance = d;
                best = c;
            }
        }
        return best;
    }

    int rankOf(String name) {
        for (int i = 0; i < rankCities.size(); i++) {
            if (rankCities.get(i).name.equals(name)) {
                return i + 1;
            }
        }
        return rankCities.size();
    }
}
