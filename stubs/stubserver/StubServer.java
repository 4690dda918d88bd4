// Stand-in for the app's API server (Config.BASE_URL) and quote server, which cannot be had here:
// a JDK HttpServer on a free loopback port answering only the endpoints that JeApi calls. Quote
// answers are computed from the minute bars in stubs/stubserver/bars.csv, the init data and the
// update check from stubs/stubserver/release.json (paths relative to the project root).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {
    private static final String DIR = "stubs/stubserver/";
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter FULL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter HHMM = DateTimeFormatter.ofPattern("HH:mm");
    // K-line type as the chart code sends it -> period in minutes; 0 is a whole session (a day)
    private static final Map<Integer, Integer> PERIODS = Map.of(7, 1, 2, 5, 3, 15, 4, 30, 5, 60, 6, 240, 9, 0);

    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, List<Session>> sessions = new LinkedHashMap<>();
    /** The release info; a test may change it before the app asks. */
    public final JsonObject release;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** One trading session of a contract: minute bars by the end of their minute, {open, close, low, high}. */
    private static class Session {
        LocalDateTime open, close;
        TreeMap<LocalDateTime, double[]> bars = new TreeMap<>();
    }

    /** An aggregated bar over [start, end). */
    private static class Bar {
        LocalDateTime start, end;
        double[] ocLh;
    }

    private StubServer() throws IOException {
        Session s = null;
        for (String line : Files.readAllLines(Paths.get(DIR + "bars.csv"))) {
            String[] f = line.split(",");
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            } else if (!Character.isDigit(line.charAt(0))) {
                s = new Session();
                s.open = LocalDateTime.parse(f[1], MINUTE);
                s.close = LocalDateTime.parse(f[2], MINUTE);
                sessions.computeIfAbsent(f[0], k -> new ArrayList<>()).add(s);
            } else {
                LocalDateTime t = LocalDateTime.parse(s.open.toLocalDate() + " " + f[0], MINUTE);
                s.bars.put(t.isAfter(s.open) ? t : t.plusDays(1), new double[]{
                        Double.parseDouble(f[1]), Double.parseDouble(f[2]), Double.parseDouble(f[3]), Double.parseDouble(f[4])});
            }
        }
        release = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DIR + "release.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts the server on a free loopback port. */
    public static StubServer start() throws IOException {
        StubServer stub = new StubServer();
        stub.server.start();
        return stub;
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Serves body at {base}download/name (e.g. a patch that a test made). */
    public void serveFile(String name, byte[] body) {
        files.put(name, body);
    }

    private void handle(HttpExchange ex) throws IOException {
        // a proxy-form request ("GET http://host/path") carries the whole address; only its path counts
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        try {
            if (path.startsWith("/download/")) {
                byte[] body = download(path.substring("/download/".length()));
                send(ex, body == null ? 404 : 200, "application/octet-stream", body == null ? new byte[0] : body);
                return;
            }
            Object answer;
            switch (path) {
                case "/quote/query/kline":
                case "/v2/quote/query/lastKLine":
                case "/quote/query/shareTime":
                case "/quote/query/avgKLine":
                    answer = quote(path, q.get("contract"), q.get("type"));
                    break;
                case "/api/v2/app/init":
                    answer = ok(releaseData(false, null));
                    break;
                case "/api/server-update/check":
                    answer = ok(releaseData(true, ex.getRequestHeaders().getFirst("request-flag")));
                    break;
                default:
                    answer = error(404, "no such endpoint: " + path);
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private Object quote(String path, String contract, String type) {
        List<Session> list = sessions.get(contract);
        if (list == null) {
            return error(404, "unknown contract: " + contract);
        }
        Session last = list.get(list.size() - 1);
        if (path.endsWith("shareTime") || path.endsWith("avgKLine")) {
            return ok(minutes(last, path.endsWith("avgKLine")));
        }
        Integer period = null;
        try {
            period = PERIODS.get(Integer.parseInt(type));
        } catch (NumberFormatException ignored) {
        }
        if (period == null) {
            return error(400, "unknown type: " + type);
        }
        List<Bar> bars = new ArrayList<>();
        for (Session s : list) {
            bars.addAll(aggregate(s, period));
        }
        Bar newest = bars.remove(bars.size() - 1);
        Map<String, Object> data = new LinkedHashMap<>();
        if (path.endsWith("lastKLine")) {
            data.put("open", newest.ocLh[0]);
            data.put("close", newest.ocLh[1]);
            data.put("low", newest.ocLh[2]);
            data.put("high", newest.ocLh[3]);
            data.put("startDate", newest.start.format(FULL));
            data.put("endDate", newest.end.format(FULL));
        } else {
            // the history without the newest bar: the charts append that one from lastKLine
            List<String> dates = new ArrayList<>();
            List<double[]> rows = new ArrayList<>();
            for (Bar b : bars) {
                dates.add(b.end.format(FULL));
                rows.add(b.ocLh);
            }
            data.put("dateList", dates);
            data.put("dataList", rows);
        }
        return ok(data);
    }

    /** Bars of period minutes counted from the session's open (0 = the whole session), labelled by their end. */
    private static List<Bar> aggregate(Session s, int period) {
        TreeMap<LocalDateTime, Bar> out = new TreeMap<>();
        for (Map.Entry<LocalDateTime, double[]> e : s.bars.entrySet()) {
            long k = period == 0 ? 0 : (Duration.between(s.open, e.getKey()).toMinutes() - 1) / period;
            LocalDateTime start = s.open.plusMinutes(k * period);
            double[] m = e.getValue();
            Bar b = out.get(start);
            if (b == null) {
                b = new Bar();
                b.start = start;
                LocalDateTime end = start.plusMinutes(period);
                b.end = period == 0 || end.isAfter(s.close) ? s.close : end;
                b.ocLh = m.clone();
                out.put(start, b);
            } else {
                b.ocLh[1] = m[1];
                b.ocLh[2] = Math.min(b.ocLh[2], m[2]);
                b.ocLh[3] = Math.max(b.ocLh[3], m[3]);
            }
        }
        return new ArrayList<>(out.values());
    }

    /** One entry per minute of the session: its close, or the running average of the closes; -1 without a price. */
    private static Map<String, Object> minutes(Session s, boolean average) {
        List<String> dates = new ArrayList<>();
        List<Number> prices = new ArrayList<>();
        double sum = 0;
        int n = 0;
        for (LocalDateTime t = s.open.plusMinutes(1); !t.isAfter(s.close); t = t.plusMinutes(1)) {
            dates.add(t.format(HHMM));
            double[] m = s.bars.get(t);
            if (m == null) {
                prices.add(-1);
            } else {
                sum += m[1];
                n++;
                prices.add(average ? Math.round(sum / n * 10000) / 10000.0 : m[1]);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("open", s.open.format(FULL));
        data.put("close", s.close.format(FULL));
        data.put("dateList", dates);
        data.put("dataList", prices);
        return data;
    }

    /** InitData, or AppSpartInfo with isUpdate "1" when the request-flag's versionCode is below newVersion. */
    private Map<String, Object> releaseData(boolean check, String requestFlag) {
        String newVersion = release.get("newVersion").getAsString();
        String url = baseUrl() + release.get("pkgPath").getAsString();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("newVersion", newVersion);
        data.put("newVersionMessage", release.get("newVersionMessage").getAsString());
        if (check) {
            boolean below = false;
            if (requestFlag != null) {
                JsonObject flag = JsonParser.parseString(requestFlag).getAsJsonObject();
                below = flag.has("versionCode") && flag.get("versionCode").getAsInt() < Integer.parseInt(newVersion);
            }
            data.put("isUpdate", below ? "1" : "0");
            data.put("pkgUrl", url);
        } else {
            data.put("deprecated", release.get("deprecated").getAsString());
            data.put("newVersionUrl", url);
        }
        return data;
    }

    /** A file a test put here, or the release package: a small zip holding the release info. */
    private byte[] download(String name) throws IOException {
        if (files.containsKey(name)) {
            return files.get(name);
        }
        if (!("download/" + name).equals(release.get("pkgPath").getAsString())) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("release.json"));
            zip.write(release.toString().getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", 200);
        r.put("msg", "请求成功");
        r.put("data", data);
        return r;
    }

    private static Map<String, Object> error(int code, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        return r;
    }
}
