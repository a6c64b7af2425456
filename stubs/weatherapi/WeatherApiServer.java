// Stand-in for the weather web API that WeatherUpdateService calls, which can't be had here. It
// answers /data/2.5/weather and /data/2.5/forecast/daily for the cities of cities.tsv, with times
// from the current clock, and 404 for any other city; it does not judge the appid. The app reaches
// it when the JVM's -Djdk.net.hosts.file maps the API's host to 127.0.0.1 (stubs/weatherapi/hosts).
package weatherapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WeatherApiServer {
    private static final long DAY = 24 * 60 * 60;

    private final Map<String, String[]> cities = new HashMap<>();
    private HttpServer server;

    public WeatherApiServer() throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                WeatherApiServer.class.getResourceAsStream("cities.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.startsWith("#") && !line.isEmpty()) {
                    String[] fields = line.split("\t");
                    cities.put(fields[0].toLowerCase(Locale.ROOT), fields);
                }
            }
        }
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/data/2.5/weather", exchange -> answer(exchange, false));
        server.createContext("/data/2.5/forecast/daily", exchange -> answer(exchange, true));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, boolean forecast) throws IOException {
        String[] city = cities.get(query(exchange, "q").trim().toLowerCase(Locale.ROOT));
        String body;
        int status = 200;
        if (city == null) {
            status = 404;
            body = "{\"cod\":\"404\",\"message\":\"city not found\"}";
        } else if (forecast) {
            body = forecast(city);
        } else {
            body = current(city);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String query(HttpExchange exchange, String name) {
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts[0].equals(name) && parts.length == 2) {
                return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static String current(String[] city) {
        long now = System.currentTimeMillis() / 1000;
        // Sunrise is always 06:00 and sunset 18:00 UTC of the current day, and cloud cover is
        // always 0, whereas the real API reports each city's actual times and cloudiness.
        long midnight = now - now % DAY;
        return "{\"name\":\"" + city[0] + "\","
                + "\"weather\":[{\"icon\":\"" + city[3] + "\"}],"
                + "\"main\":{\"temp\":" + city[1] + ",\"humidity\":" + city[2] + "},"
                + "\"wind\":{\"speed\":" + city[4] + "},"
                + "\"clouds\":{\"all\":0},"
                + "\"sys\":{\"sunrise\":" + (midnight + 6 * 3600) + ",\"sunset\":" + (midnight + 18 * 3600) + "}}";
    }

    private static String forecast(String[] city) {
        long now = System.currentTimeMillis() / 1000;
        StringBuilder list = new StringBuilder();
        // Always five days, whatever cnt the request asks for, whereas the real daily forecast
        // returns as many days as cnt names.
        for (int day = 0; day < 5; day++) {
            String[] maxMinIcon = city[5 + day].split("/");
            list.append(day == 0 ? "" : ",")
                    .append("{\"dt\":").append(now + day * DAY)
                    .append(",\"temp\":{\"max\":").append(maxMinIcon[0]).append(",\"min\":").append(maxMinIcon[1])
                    .append("},\"weather\":[{\"icon\":\"").append(maxMinIcon[2]).append("\"}]}");
        }
        return "{\"list\":[" + list + "]}";
    }

    /** Serves until stopped: java -cp target/classes weatherapi.WeatherApiServer [port] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        new WeatherApiServer().start(port);
        System.out.println("weather API stand-in listening on 127.0.0.1:" + port);
    }
}
