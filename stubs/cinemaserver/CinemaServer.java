/*
 * Stand-in for the cinema's API server (page_lichchieuphim.php on api.example, cinema-api.example
 * and schedule.example), which can't be had here. It computes each answer from the request and
 * from stubs/data.json, and serves the images that the data names from stubs/images. start()
 * points the JVM's HTTP proxy at it, so the app's own URLs reach it unchanged.
 */
package cinemaserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CinemaServer {
    private static final Path DIR = Paths.get("stubs");
    private final HttpServer server;
    private final JsonObject data;

    private CinemaServer() throws IOException {
        try (Reader reader = Files.newBufferedReader(DIR.resolve("data.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on a free port of this machine and points http.proxyHost/Port at it. */
    public static CinemaServer start() throws IOException {
        CinemaServer stub = new CinemaServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.server.getAddress().getPort()));
        return stub;
    }

    /** Stops the server and takes the proxy setting back. */
    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (path.endsWith("/page_lichchieuphim.php")) {
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
            body = answer(query(exchange.getRequestURI().getRawQuery()), host).toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/images/") && Files.isRegularFile(DIR.resolve(path.substring(1)))) {
            body = Files.readAllBytes(DIR.resolve(path.substring(1)));
            type = "image/png";
        } else {
            body = "not found".getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
            status = 404;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private JsonObject answer(Map<String, String> q, String host) {
        JsonObject root = new JsonObject();
        String cmd = q.getOrDefault("cmd", "");
        JsonArray list = new JsonArray();
        switch (cmd) {
            case "lichchieu": {
                int day = dayIndex(q.get("ngaychieu"));
                for (JsonElement e : data.getAsJsonArray("movies")) {
                    JsonObject movie = e.getAsJsonObject();
                    if (showsOn(movie, day)) {
                        JsonObject out = movie(movie, host);
                        out.add("giochieu", times(movie, day));
                        list.add(out);
                    }
                }
                break;
            }
            case "getphim":
            case "getphimsapchieu":
                for (JsonElement e : data.getAsJsonArray("movies")) {
                    if (e.getAsJsonObject().has("opens") == cmd.equals("getphimsapchieu")) {
                        list.add(movie(e.getAsJsonObject(), host));
                    }
                }
                break;
            case "search": {
                String text = q.getOrDefault("q", "").toLowerCase(Locale.ROOT);
                for (JsonElement e : data.getAsJsonArray("movies")) {
                    String title = e.getAsJsonObject().get("title").getAsString().toLowerCase(Locale.ROOT);
                    if (title.contains(text)) {
                        list.add(movie(e.getAsJsonObject(), host));
                    }
                }
                break;
            }
            case "lichchieuphim":
                for (JsonElement e : data.getAsJsonArray("movies")) {
                    JsonObject movie = e.getAsJsonObject();
                    if (movie.get("id").getAsString().equals(q.get("id_phim"))) {
                        JsonObject out = movie(movie, host);
                        JsonArray days = new JsonArray();
                        for (int day = 0; day < 7; day++) {
                            if (showsOn(movie, day)) {
                                JsonObject lich = new JsonObject();
                                lich.addProperty("ngaychieu", date(day));
                                lich.add("giochieu", times(movie, day));
                                days.add(lich);
                            }
                        }
                        out.add("lichchieu", days);
                        root.add("data", out);
                    }
                }
                return root;
            case "gettintuc": {
                JsonArray items = data.getAsJsonObject("tintuc").getAsJsonArray(q.get("cat_id"));
                int offset = Integer.parseInt(q.getOrDefault("offset", "0"));
                int limit = Integer.parseInt(q.getOrDefault("limit", "10"));
                for (int i = offset; items != null && i < items.size() && i < offset + limit; i++) {
                    JsonArray item = items.get(i).getAsJsonArray();
                    JsonObject out = new JsonObject();
                    out.addProperty("title", item.get(0).getAsString());
                    out.addProperty("image", host + "/images/" + data.getAsJsonObject("images").get("news").getAsString());
                    out.addProperty("content", "<h3>" + item.get(0).getAsString() + "</h3><p>" + item.get(1).getAsString() + "</p>");
                    list.add(out);
                }
                break;
            }
            case "giave": {
                StringBuilder html = new StringBuilder("<table border=\"1\">");
                for (JsonElement row : data.getAsJsonArray("prices")) {
                    html.append("<tr>");
                    for (JsonElement cell : row.getAsJsonArray()) {
                        html.append("<td>").append(cell.getAsString()).append("</td>");
                    }
                    html.append("</tr>");
                }
                JsonObject content = new JsonObject();
                content.addProperty("content", html.append("</table>").toString());
                root.add("data", content);
                return root;
            }
            case "noticetintuc":
                for (JsonElement notice : data.getAsJsonArray("notices")) {
                    JsonObject out = new JsonObject();
                    out.add("content", notice);
                    list.add(out);
                }
                break;
            default:
                root.addProperty("error", "unknown cmd " + cmd);
                return root;
        }
        root.add("data", list);
        return root;
    }

    /** The movie's fields as the app reads them, without the data file's own keys. */
    private JsonObject movie(JsonObject movie, String host) {
        JsonObject out = movie.deepCopy();
        out.remove("times");
        out.remove("days");
        if (movie.has("opens")) {
            out.addProperty("ngaykhoichieu", date(out.remove("opens").getAsInt()));
        }
        out.addProperty("image", host + "/images/" + data.getAsJsonObject("images").get("movie").getAsString());
        out.addProperty("youtube", "http://cinema.example/trailer/" + movie.get("id").getAsString() + ".mp4");
        return out;
    }

    private static boolean showsOn(JsonObject movie, int day) {
        return movie.has("days") && movie.getAsJsonArray("days").contains(new JsonPrimitive(day));
    }

    /** The movie's times on that day in time order, each with its booking page. */
    private static JsonArray times(JsonObject movie, int day) {
        List<String> times = new ArrayList<>();
        movie.getAsJsonArray("times").forEach(t -> times.add(t.getAsString()));
        Collections.sort(times);
        JsonArray out = new JsonArray();
        for (String time : times) {
            JsonObject gio = new JsonObject();
            gio.addProperty("gio", time);
            gio.addProperty("link", "http://cinema.example/datve.php?phim=" + movie.get("id").getAsString()
                    + "&ngay=" + date(day).replace('/', '-') + "&gio=" + time);
            out.add(gio);
        }
        return out;
    }

    private static String date(int daysFromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(calendar.getTime());
    }

    /** The day's offset from today, or -1 when it is none of the next seven days. */
    private static int dayIndex(String date) {
        for (int day = 0; day < 7; day++) {
            if (date(day).equals(date)) {
                return day;
            }
        }
        return -1;
    }
}
