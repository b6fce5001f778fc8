/*
 * handle decodes the form-encoded body into a field map, and answer dispatches on the URI path
 * while holding the class lock, so concurrent requests reach the store one at a time. The reply
 * goes out as UTF-8 JSON with status 200, 404 when answer returns null for an unknown path, or 500
 * when it throws. With store set to null, every known path throws, while unknown paths still get
 * 404.
 */
package stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's HTTP server (http://api.example/), which can't be had here: one small JDK
 * HTTP server with an in-memory store, started from stubs/seed.json. The app reaches it through the
 * JVM proxy properties http.proxyHost/http.proxyPort, so it answers the absolute-form request line.
 * Every path takes POSTed form fields and answers JSON, as the app's Retrofit interfaces expect.
 */
public class ApiStub {

    public static class Toilet {
        public int pid;
        public String stt_clss, tname, union_clss, mkids, mkidb, wkids, wkidb, parking, etc, reg_Date, reg_yn;
        public double longi, lati;
    }

    public static class Rating {
        public int pid;
        public float rating;
        public String ment, reg_date;
    }

    public static class Subway {
        public int pid;
        public String sno, station, updown, gate, detail;
    }

    public static class Store {
        public List<Toilet> toilets = new ArrayList<>();
        public List<Rating> ratings = new ArrayList<>();
        public List<Subway> subway = new ArrayList<>();
        /** Modification requests of toilets and subway entries, kept for review. */
        public List<Map<String, String>> requests = new ArrayList<>();
    }

    public static Store store;
    private static HttpServer server;
    private static final Gson gson = new Gson();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("http.proxyPort", "18080")));
        System.out.println("stub listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * Starts the server once per class loader on 127.0.0.1:port with the seed data; later calls
     * reload the seed into the running server.
     */
    public static synchronized void start(int port) throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/seed.json"), StandardCharsets.UTF_8)) {
            store = gson.fromJson(in, Store.class);
        }
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ApiStub::handle);
        server.start();
    }

    private static void handle(HttpExchange ex) throws IOException {
        Map<String, String> f = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) f.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String path = ex.getRequestURI().getPath();
        Object reply;
        int status = 200;
        synchronized (ApiStub.class) {
            try {
                reply = answer(path, f);
                if (reply == null) {
                    reply = Map.of("error", "no such path");
                    status = 404;
                }
            } catch (RuntimeException e) {
                // As a server does when its store fails: an error status, not a dropped connection.
                reply = Map.of("error", String.valueOf(e));
                status = 500;
            }
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Object answer(String path, Map<String, String> f) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        switch (path) {
            case "/toiletPosition": {
                // The app always sends union and svc 0, which means no filter; only the distance applies.
                double longi = Double.parseDouble(f.get("longi")), lati = Double.parseDouble(f.get("lati"));
                double dis = Double.parseDouble(f.get("dis"));
                List<Toilet> near = new ArrayList<>();
                for (Toilet t : store.toilets) {
                    if (metres(lati, longi, t.lati, t.longi) <= dis) near.add(t);
                }
                near.sort(Comparator.comparingDouble(t -> metres(lati, longi, t.lati, t.longi)));
                return near;
            }
            case "/insertNewtoilet": {
                Toilet t = gson.fromJson(gson.toJsonTree(f), Toilet.class);
                t.pid = store.toilets.stream().mapToInt(x -> x.pid).max().orElse(0) + 1;
                t.reg_Date = now;
                t.reg_yn = "N";
                store.toilets.add(t);
                return new HashMap<>();
            }
            case "/insertToiletrating": {
                Rating r = gson.fromJson(gson.toJsonTree(f), Rating.class);
                r.reg_date = now;
                store.ratings.add(r);
                return new HashMap<>();
            }
            case "/StarList": {
                List<Rating> list = new ArrayList<>();
                for (Rating r : store.ratings) {
                    if (String.valueOf(r.pid).equals(f.get("pid"))) list.add(r);
                }
                return list;
            }
            case "/ParkingToilet": {
                for (Toilet t : store.toilets) {
                    if (String.valueOf(t.pid).equals(f.get("pid"))) t.parking = f.get("parking");
                }
                return new HashMap<>();
            }
            case "/rest/toiletsubway": {
                List<Subway> list = new ArrayList<>();
                for (Subway s : store.subway) {
                    if (s.sno.equals(f.get("sno"))) list.add(s);
                }
                return list;
            }
            case "/rest/instoiletsubway": {
                Subway s = gson.fromJson(gson.toJsonTree(f), Subway.class);
                s.pid = store.subway.stream().mapToInt(x -> x.pid).max().orElse(0) + 1;
                store.subway.add(s);
                return new HashMap<>();
            }
            case "/ModifiToilet":
            case "/rest/moditoiletsubway": {
                Map<String, String> request = new HashMap<>(f);
                request.put("path", path);
                request.put("reg_date", now);
                store.requests.add(request);
                System.out.println("review request: " + request);
                return new HashMap<>();
            }
            default:
                return null;
        }
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
