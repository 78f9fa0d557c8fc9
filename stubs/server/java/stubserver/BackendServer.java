/*
 * Stand-in for the app's quotes backend (the ApiService endpoints): a JDK HttpServer on 127.0.0.1
 * and a free port that answers premium_screener, filter, search, notifications,
 * option_notifications, crypto_notifications, stat, analysis, quote, option_screener and register
 * from the data in stubs/server/data (see Market), computing each answer from the request.
 *
 * Tests and the start command call startOnce(), which starts one server per JVM and sets the system
 * property RetrofitManager reads ("stockscanner.base_url"). main() runs it alone and prints its URL.
 * Test hook: setUnreachable(true) makes every endpoint answer HTTP 500 until setUnreachable(false);
 * setAnswer(path, json) makes one endpoint answer a given JSON; setHeld(sym) holds the answers about
 * one symbol back until setHeld(null); requests(path) counts the requests an endpoint got.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** Read by RetrofitManager: the base URL of the backend. */
    public static final String URL_PROPERTY = "stockscanner.base_url";
    /** When set, every request is answered HTTP 500 (see setUnreachable). */
    public static final String DOWN_PROPERTY = "stockscanner.backend_down";
    /** Prefix: when PREFIX + path is set, that endpoint answers this JSON (see setAnswer). */
    public static final String ANSWER_PROPERTY = "stockscanner.answer.";
    /** While set, answers about this symbol are held back, HELD_MILLIS at most (see setHeld). */
    public static final String HELD_PROPERTY = "stockscanner.held_sym";
    private static final long HELD_MILLIS = 30_000;
    /** Prefix: PREFIX + path counts the requests to that endpoint (see requests). */
    public static final String COUNT_PROPERTY = "stockscanner.requests.";

    private final Market market;
    private final Gson gson = new Gson();

    private BackendServer(Market market) {
        this.market = market;
    }

    /** Starts a new server on 127.0.0.1 and a free port; returns its base URL "http://127.0.0.1:PORT/". */
    public static String start() throws IOException {
        final BackendServer backend = new BackendServer(new Market());
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", backend::handle);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return "http://" + loopback.getHostAddress() + ":" + http.getAddress().getPort() + "/";
    }

    /**
     * Starts the server once per JVM (the lock and the flag are JVM-wide, so test sandboxes with their
     * own class loaders share it) and points the app at it; returns the base URL.
     */
    public static String startOnce() throws IOException {
        synchronized (System.getProperties()) {
            String url = System.getProperty(URL_PROPERTY);
            if (url == null) {
                url = start();
                System.setProperty(URL_PROPERTY, url);
            }
            return url;
        }
    }

    /** Makes every endpoint answer HTTP 500 (the backend cannot be reached); false restores it. */
    public static void setUnreachable(boolean down) {
        if (down) {
            System.setProperty(DOWN_PROPERTY, "true");
        } else {
            System.clearProperty(DOWN_PROPERTY);
        }
    }

    /**
     * Makes the endpoint at path (e.g. "quote", or "register" to force permissions) answer this
     * JSON; null restores the computed answer.
     */
    public static void setAnswer(String path, String json) {
        if (json == null) {
            System.clearProperty(ANSWER_PROPERTY + path);
        } else {
            System.setProperty(ANSWER_PROPERTY + path, json);
        }
    }

    /** Holds the answers about sym back until setHeld(null) (HELD_MILLIS at most); null sends them. */
    public static void setHeld(String sym) {
        if (sym == null) {
            System.clearProperty(HELD_PROPERTY);
        } else {
            System.setProperty(HELD_PROPERTY, sym);
        }
    }

    /** How many requests the endpoint at path (e.g. "stat") got since the server started. */
    public static int requests(String path) {
        return Integer.getInteger(COUNT_PROPERTY + path, 0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Backend stand-in listening at " + startOnce());
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        JsonObject answer;
        int status = 200;
        try {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            synchronized (System.getProperties()) {
                System.setProperty(COUNT_PROPERTY + path, String.valueOf(requests(path) + 1));
            }
            String canned = System.getProperty(ANSWER_PROPERTY + path);
            if (System.getProperty(DOWN_PROPERTY) != null) {
                path = "(down)";
            } else if (canned != null) {
                path = "(answer)";
            }
            switch (path) {
                case "filter":
                case "premium_screener":     answer = screener(q); break;
                case "search":               answer = search(q.get("query"), "1".equals(q.get("crypto")) || "true".equals(q.get("crypto"))); break;
                case "notifications":        answer = notifications("stock"); break;
                case "option_notifications": answer = notifications("option"); break;
                case "crypto_notifications": answer = notifications("crypto"); break;
                case "stat":                 answer = stat(q.get("sym")); break;
                case "analysis":             answer = analysis(q.get("sym")); break;
                case "quote":                answer = quote(q.get("sym"), q.get("period"), q.get("interval")); break;
                case "option_screener":      answer = optionScreener(gson.fromJson(body(ex), JsonObject.class)); break;
                case "register":             answer = register(q.get("b_id")); break;
                case "(answer)":             answer = gson.fromJson(canned, JsonObject.class); break;
                case "(down)":
                    status = 500;
                    answer = error(500, "backend unavailable");
                    break;
                default:
                    status = 404;
                    answer = error(404, "no such endpoint: /" + path);
            }
        } catch (RuntimeException e) {
            answer = error(400, "bad request: " + e);
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if ("true".equals(query(ex.getRequestURI().getRawQuery()).get("isCache"))) {
            ex.getResponseHeaders().set("Cache-Control", "public, max-age=60");
        }
        String sym = query(ex.getRequestURI().getRawQuery()).get("sym");
        boolean held = sym != null && sym.equalsIgnoreCase(System.getProperty(HELD_PROPERTY));
        ex.sendResponseHeaders(status, held ? 0 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            // a held answer trickles spaces (JSON allows them) so that the client keeps waiting
            for (long waited = 0; held && waited < HELD_MILLIS && sym.equalsIgnoreCase(System.getProperty(HELD_PROPERTY)); waited += 500) {
                out.write(' ');
                out.flush();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            map.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static String body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.add("data", data);
        return o;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    // ------------------------------------------------------------------ endpoints

    /** filter and premium_screener: codes from f and s (comma lists), order o, 1-based page r. */
    private JsonObject screener(Map<String, String> q) {
        List<String> codes = Market.codes(q.get("f"), q.get("s"));
        List<Market.Rule> rules = new ArrayList<>();
        String defaultOrder = null;
        for (String code : codes) {
            Market.Rule rule = Market.rule(code);
            if (rule == null) return error(400, "unknown filter code: " + code);
            rules.add(rule);
            if (defaultOrder == null) defaultOrder = rule.defaultOrder;
        }
        List<Market.Stock> hits = new ArrayList<>();
        for (Market.Stock s : market.stocks.values()) {
            boolean pass = !s.crypto;
            for (Market.Rule rule : rules) pass &= rule.test.test(s);
            if (pass) hits.add(s);
        }
        Comparator<Market.Stock> order = Market.order(q.get("o"));
        if (order == null) order = Market.order(defaultOrder);
        if (order != null) hits.sort(order);
        int page = q.get("r") == null || q.get("r").isEmpty() ? 1 : Math.max(1, Integer.parseInt(q.get("r").trim()));
        int pages = (hits.size() + Market.PAGE_SIZE - 1) / Market.PAGE_SIZE;
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * Market.PAGE_SIZE; i < Math.min(hits.size(), page * Market.PAGE_SIZE); i++) {
            Market.Stock s = hits.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("symbol", s.sym);
            row.addProperty("company", s.name);
            row.addProperty("price", Market.price(s.price));
            row.addProperty("change", Market.percent(s.changePct()));
            row.addProperty("volume", Market.grouped(s.volume));
            row.addProperty("pe", s.pe == null ? "-" : String.format(Locale.US, "%.2f", s.pe));
            row.addProperty("marketCap", Market.big(s.marketCap));
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("pages", pages);
        data.addProperty("page", page);
        data.addProperty("total", hits.size());
        data.add("stockResults", rows);
        return ok(data);
    }

    /** Symbol or name contains the query (case-insensitive); crypto=1 searches crypto, else stocks. */
    private JsonObject search(String query, boolean crypto) {
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.US);
        List<Market.Stock> hits = new ArrayList<>();
        if (!needle.isEmpty()) {
            for (Market.Stock s : market.stocks.values()) {
                if (s.crypto == crypto && (s.sym.toLowerCase(Locale.US).contains(needle) || s.name.toLowerCase(Locale.US).contains(needle))) {
                    hits.add(s);
                }
            }
        }
        // exact symbol first, then symbols starting with the query, then the rest
        hits.sort(Comparator.comparingInt((Market.Stock s) -> s.sym.equalsIgnoreCase(needle) ? 0 : s.sym.toLowerCase(Locale.US).startsWith(needle) ? 1 : 2));
        JsonArray stocks = new JsonArray();
        for (Market.Stock s : hits) {
            JsonObject row = new JsonObject();
            row.addProperty("sym", s.sym);
            row.addProperty("name", s.name);
            stocks.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("stocks", stocks);
        return ok(data);
    }

    private JsonObject notifications(String kind) {
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : market.notifications.getAsJsonArray(kind)) {
            JsonObject n = e.getAsJsonObject();
            JsonObject playload = new JsonObject();
            playload.addProperty("title", n.get("title").getAsString());
            playload.addProperty("msg", n.get("msg").getAsString());
            playload.addProperty("symbol", n.get("symbol").getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("timestamp", now - n.get("minutesAgo").getAsLong() * 60);
            item.add("playload", playload);
            items.add(item);
        }
        items.sort(Comparator.comparingLong((JsonObject o) -> -o.get("timestamp").getAsLong()));
        JsonArray data = new JsonArray();
        for (JsonObject o : items) data.add(o);
        return ok(data);
    }

    private JsonObject stat(String sym) {
        Market.Stock s = market.find(sym);
        if (s == null) return error(404, "unknown symbol: " + sym);
        double tick = s.price < 1 ? 0.0005 : 0.01;
        double change = s.price - s.prevClose;
        JsonObject d = new JsonObject();
        d.addProperty("sym", s.sym);
        d.add("regularMarketPrice", Market.priceValue(s.price));
        d.add("regularMarketChange", Market.value(Market.round(change), Market.price(change), Market.price(change)));
        d.add("regularMarketChangePercent", Market.value(Market.round(s.changePct() / 100), Market.percent(s.changePct()), Market.percent(s.changePct())));
        d.add("previousClose", Market.priceValue(s.prevClose));
        d.add("open", Market.priceValue(s.open));
        d.add("bid", Market.priceValue(s.price - tick));
        d.add("ask", Market.priceValue(s.price + tick));
        d.add("dayLow", Market.priceValue(s.dayLow));
        d.add("dayHigh", Market.priceValue(s.dayHigh));
        d.add("volume", Market.bigValue(s.volume));
        d.add("averageVolume", Market.bigValue(s.avgVolume));
        d.add("marketCap", Market.bigValue(s.marketCap));
        d.add("beta", s.beta == null ? null : Market.value(s.beta, String.format(Locale.US, "%.2f", s.beta), String.format(Locale.US, "%.2f", s.beta)));
        d.add("trailingPe", s.pe == null ? null : Market.value(s.pe, String.format(Locale.US, "%.2f", s.pe), String.format(Locale.US, "%.2f", s.pe)));
        d.add("trailingEps", Market.priceValue(s.eps));
        d.add("fiftyTwoWeekLow", Market.priceValue(s.low52));
        d.add("fiftyTwoWeekHigh", Market.priceValue(s.high52));
        if (s.exDividend != null) {
            long epoch = java.time.LocalDate.parse(s.exDividend).atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond();
            d.add("exDividendDate", Market.value((double) epoch, s.exDividend, s.exDividend));
        }
        d.add("targetMeanPrice", Market.priceValue(s.target));
        return ok(d);
    }

    private JsonObject analysis(String sym) {
        Market.Stock s = market.find(sym);
        if (s == null || s.analysis == null) return error(404, "no analysis for symbol: " + sym);
        JsonObject d = new JsonObject();
        d.addProperty("sym", s.sym);
        // the data's score is 0-100; the app's gauge runs 0-300 in five 60-wide bands
        d.addProperty("value", s.analysis.get("value").getAsDouble() * 3);
        d.addProperty("supportLevel", s.analysis.get("support").getAsDouble());
        d.addProperty("resistantLevel", s.analysis.get("resistance").getAsDouble());
        d.addProperty("title", s.analysis.get("title").getAsString());
        d.addProperty("description", s.analysis.get("description").getAsString());
        return ok(d);
    }

    private JsonObject quote(String sym, String period, String interval) {
        Market.Stock s = market.find(sym);
        if (s == null) return error(404, "unknown symbol: " + sym);
        JsonObject data = market.quote(s, period, interval);
        return data == null ? error(400, "unsupported period/interval: " + period + "/" + interval) : ok(data);
    }

    /**
     * api "ov": rows whose volume multiplier (today/average, in %) is at least m, expiring within d
     * days (d <= 0: any), of the given type (call, put; all or missing: any), biggest first.
     * api "oi": rows whose open interest change is at least change_percent up (sign +) or down
     * (sign -), biggest change first. Paged by the 1-based "page".
     */
    private JsonObject optionScreener(JsonObject body) {
        String api = body == null || !body.has("api") ? "" : body.get("api").getAsString();
        int page = body != null && body.has("page") ? Math.max(1, (int) body.get("page").getAsDouble()) : 1;
        List<JsonObject> hits = new ArrayList<>();
        if (api.equals("ov")) {
            double m = number(body, "m", 0);
            double d = number(body, "d", 0);
            String type = body.has("type") && !body.get("type").isJsonNull() ? body.get("type").getAsString().toLowerCase(Locale.US) : "all";
            for (JsonElement e : market.options.getAsJsonArray("ov")) {
                JsonObject r = e.getAsJsonObject();
                double mult = r.get("today_vol").getAsDouble() / r.get("avg_vol").getAsDouble() * 100;
                boolean typeOk = type.isEmpty() || type.equals("all") || type.equals(r.get("type").getAsString());
                if (mult >= m && (d <= 0 || r.get("dte").getAsDouble() <= d) && typeOk) {
                    JsonObject row = new JsonObject();
                    row.addProperty("sym", r.get("sym").getAsString());
                    row.addProperty("name", r.get("name").getAsString());
                    row.addProperty("type", r.get("type").getAsString());
                    row.addProperty("today_vol", r.get("today_vol").getAsString());
                    row.addProperty("avg_vol", r.get("avg_vol").getAsString());
                    row.addProperty("multiplier", String.format(Locale.US, "%.2f", mult));
                    hits.add(row);
                }
            }
            hits.sort(Comparator.comparingDouble((JsonObject o) -> -o.get("multiplier").getAsDouble()));
        } else if (api.equals("oi")) {
            String sign = body.has("sign") ? body.get("sign").getAsString().trim().toLowerCase(Locale.US) : "+";
            boolean down = sign.equals("-") || sign.equals("-1") || sign.equals("down") || sign.startsWith("neg");
            double cp = Math.abs(number(body, "change_percent", 0));
            for (JsonElement e : market.options.getAsJsonArray("oi")) {
                JsonObject r = e.getAsJsonObject();
                double chg = r.get("change_percent").getAsDouble();
                if (down ? chg <= -cp && chg < 0 : chg >= cp && chg > 0) {
                    JsonObject row = new JsonObject();
                    for (String k : new String[]{"sym", "name", "last", "strike", "vol", "oi", "change_percent", "delta"}) {
                        row.addProperty(k, r.get(k).getAsString());
                    }
                    row.addProperty("exp", market.today.plusDays(r.get("dte").getAsLong()).toString());
                    hits.add(row);
                }
            }
            hits.sort(Comparator.comparingDouble((JsonObject o) -> -Math.abs(o.get("change_percent").getAsDouble())));
        } else {
            return error(400, "unknown option screener api: " + api);
        }
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * Market.OPTION_PAGE_SIZE; i < Math.min(hits.size(), page * Market.OPTION_PAGE_SIZE); i++) {
            items.add(hits.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("page", page);
        data.addProperty("pages", (hits.size() + Market.OPTION_PAGE_SIZE - 1) / Market.OPTION_PAGE_SIZE);
        data.addProperty("page_size", hits.size());
        data.add("items", items);
        return ok(data);
    }

    private static double number(JsonObject o, String k, double dflt) {
        if (!o.has(k) || o.get(k).isJsonNull()) return dflt;
        String v = o.get(k).getAsString().trim().replace("%", "");
        return v.isEmpty() ? dflt : Double.parseDouble(v);
    }

    /** The premium settings of the asking package's premium types (unknown package: all types). */
    private JsonObject register(String packageName) {
        JsonObject premium = market.register.getAsJsonObject("premium");
        JsonObject packages = market.register.getAsJsonObject("packages");
        JsonObject data = new JsonObject();
        if (packageName != null && packages.has(packageName)) {
            for (JsonElement type : packages.getAsJsonArray(packageName)) {
                data.add(type.getAsString(), premium.get(type.getAsString()).deepCopy());
            }
        } else {
            for (Map.Entry<String, JsonElement> e : premium.entrySet()) {
                data.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return ok(data);
    }
}
