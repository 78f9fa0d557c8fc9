/*
 * Stand-in for the quotes backend's data side (used by BackendServer): made-up tickers, notifications
 * and option rows from the files in stubs/server/data, price bars generated from a seed per ticker,
 * the screener filter codes, sorting, paging and number formatting. Everything is computed per
 * request; nothing is a stored reply.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves made-up market data held in memory. Each ticker's daily and 5-minute bars are generated
 * once, when the object is built, by a random walk anchored on the loaded price fields. Quotes
 * therefore stay fixed while the server runs, unlike a live quotes backend, whose prices and bars
 * move during the trading session.
 */
final class Market {

    /** Rows per page of filter / premium_screener (r is the 1-based page number). */
    static final int PAGE_SIZE = 5;
    /** Rows per page of option_screener ("page" is 1-based). */
    static final int OPTION_PAGE_SIZE = 5;

    static final class Stock {
        String sym, name, sector;
        boolean crypto;
        double price, prevClose, open, dayLow, dayHigh, volume, avgVolume, marketCap, low52, high52;
        Double pe, eps, beta, target;
        String exDividend;
        JsonObject analysis;
        final List<Bar> daily = new ArrayList<>();
        final List<Bar> intraday = new ArrayList<>();   // 5-minute bars of the last 5 days

        double changePct() {
            return (price - prevClose) / prevClose * 100;
        }
    }

    static final class Bar {
        long ts;
        LocalDate day;
        double o, h, l, c;

        Bar(long ts, LocalDate day, double o, double h, double l, double c) {
            this.ts = ts; this.day = day; this.o = o; this.h = h; this.l = l; this.c = c;
        }
    }

    /** A filter code: which stocks pass, and the order used when the request names none. */
    static final class Rule {
        final Predicate<Stock> test;
        final String defaultOrder;

        Rule(Predicate<Stock> test, String defaultOrder) {
            this.test = test; this.defaultOrder = defaultOrder;
        }
    }

    final Map<String, Stock> stocks = new LinkedHashMap<>();
    final JsonObject notifications;
    final JsonObject options;
    final JsonObject register;
    final LocalDate today = LocalDate.now(ZoneOffset.UTC);

    Market() throws IOException {
        for (JsonElement e : read("stocks.json").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            Stock s = new Stock();
            s.sym = o.get("sym").getAsString();
            s.name = o.get("name").getAsString();
            s.sector = str(o, "sector");
            s.crypto = o.has("crypto") && o.get("crypto").getAsBoolean();
            s.price = num(o, "price"); s.prevClose = num(o, "prevClose"); s.open = num(o, "open");
            s.dayLow = num(o, "dayLow"); s.dayHigh = num(o, "dayHigh");
            s.volume = num(o, "volume"); s.avgVolume = num(o, "avgVolume"); s.marketCap = num(o, "marketCap");
            s.low52 = num(o, "low52"); s.high52 = num(o, "high52");
            s.pe = opt(o, "pe"); s.eps = opt(o, "eps"); s.beta = opt(o, "beta"); s.target = opt(o, "target");
            s.exDividend = str(o, "exDividend");
            s.analysis = o.getAsJsonObject("analysis");
            generateBars(s);
            stocks.put(s.sym.toUpperCase(Locale.US), s);
        }
        notifications = read("notifications.json").getAsJsonObject();
        options = read("options.json").getAsJsonObject();
        register = read("register.json").getAsJsonObject();
    }

    Stock find(String sym) {
        return sym == null ? null : stocks.get(sym.trim().toUpperCase(Locale.US));
    }

    // ------------------------------------------------------------------ filter codes

    /** sh_price_u1 = price under $1, sh_curvol_o500 = volume over 500K (thousands), fa_pe_u15, ta_beta_o1 ... */
    private static final Pattern NUMERIC = Pattern.compile("(sh_price|sh_curvol|sh_avgvol|fa_pe|ta_beta)_([uo])(\\d+(?:\\.\\d+)?)");
    private static final Pattern CHANGE = Pattern.compile("ta_change_([ud])(\\d+(?:\\.\\d+)?)?");

    /** The rule for one code (as sent in f or s), or null when the code is unknown. */
    static Rule rule(String code) {
        switch (code) {
            // signals (Descriptive > Signal) and premium screeners
            case "ta_topgainers":      return new Rule(s -> s.changePct() > 0, "-change");
            case "ta_toplosers":       return new Rule(s -> s.changePct() < 0, "change");
            case "ta_newhigh":
            case "ta_highlow52w_nh":   return new Rule(s -> s.price >= s.high52 * 0.97, "-change");
            case "ta_newlow":
            case "ta_highlow52w_nl":   return new Rule(s -> s.price <= s.low52 * 1.03, "change");
            case "ta_mostactive":      return new Rule(s -> s.volume >= 1_000_000, "-volume");
            case "ta_unusualvolume":   return new Rule(s -> s.volume >= 1.5 * s.avgVolume, "-volume");
            case "ta_overbought":      return new Rule(s -> score(s) >= 70, "-change");
            case "ta_oversold":        return new Rule(s -> score(s) <= 30, "change");
            case "ta_premarketgainer": return new Rule(s -> s.changePct() >= 3, "-change");
            case "ta_premarketloser":  return new Rule(s -> s.changePct() <= -3, "change");
            case "ta_monsters":        return new Rule(s -> s.changePct() >= 10, "-change");
            case "ta_hotstocks":       return new Rule(s -> s.volume >= 2 * s.avgVolume, "-volume");
            case "ta_topmover":        return new Rule(s -> Math.abs(s.changePct()) >= 5, "-change");
            case "ta_breakout":        return new Rule(s -> s.price >= s.high52 * 0.97 || s.price > resistance(s), "-change");
            case "ta_bestmover":       return new Rule(s -> s.changePct() >= 5 && s.volume >= 500_000, "-change");
            case "fa_pe_profitable":   return new Rule(s -> s.pe != null && s.pe > 0, null);
            case "fa_eps_pos":         return new Rule(s -> s.eps != null && s.eps > 0, null);
            case "fa_eps_neg":         return new Rule(s -> s.eps != null && s.eps < 0, null);
            case "fa_div_pos":         return new Rule(s -> s.exDividend != null, null);
            case "fa_div_none":        return new Rule(s -> s.exDividend == null, null);
            case "cap_nano":           return capRule(0, 50e6);
            case "cap_micro":          return capRule(50e6, 300e6);
            case "cap_small":          return capRule(300e6, 2e9);
            case "cap_mid":            return capRule(2e9, 10e9);
            case "cap_large":          return capRule(10e9, 200e9);
            case "cap_mega":           return capRule(200e9, Double.MAX_VALUE);
            default:
                break;
        }
        if (code.startsWith("sec_") && code.length() > 4) {
            final String sector = code.substring(4);
            return new Rule(s -> s.sector != null && s.sector.toLowerCase(Locale.US).replaceAll("[^a-z]", "").equals(sector), null);
        }
        Matcher m = CHANGE.matcher(code);
        if (m.matches()) {   // ta_change_u[N]: up more than N %, ta_change_d[N]: down more than N %
            final boolean down = m.group(1).equals("d");
            final double n = m.group(2) == null ? 0 : Double.parseDouble(m.group(2));
            return new Rule(s -> down ? s.changePct() < -n : s.changePct() > n, down ? "change" : "-change");
        }
        m = NUMERIC.matcher(code);
        if (!m.matches()) {
            return null;
        }
        final boolean under = m.group(2).equals("u");
        final double n = Double.parseDouble(m.group(3));
        switch (m.group(1)) {
            case "sh_price":  return new Rule(s -> under ? s.price < n : s.price > n, null);
            case "sh_curvol": return new Rule(s -> under ? s.volume < n * 1000 : s.volume > n * 1000, null);
            case "sh_avgvol": return new Rule(s -> under ? s.avgVolume < n * 1000 : s.avgVolume > n * 1000, null);
            case "fa_pe":     return new Rule(s -> s.pe != null && s.pe > 0 && (under ? s.pe < n : s.pe > n), null);
            default:          return new Rule(s -> s.beta != null && (under ? s.beta < n : s.beta > n), null);
        }
    }

    private static Rule capRule(final double from, final double to) {
        return new Rule(s -> s.marketCap >= from && s.marketCap < to, "-marketcap");
    }

    private static double score(Stock s) {
        return s.analysis == null ? 50 : s.analysis.get("value").getAsDouble();
    }

    private static double resistance(Stock s) {
        return s.analysis == null ? Double.MAX_VALUE : s.analysis.get("resistance").getAsDouble();
    }

    /** Splits f / s values ("a,b," or " " or "null") into codes. */
    static List<String> codes(String... params) {
        List<String> out = new ArrayList<>();
        for (String p : params) {
            if (p == null) continue;
            for (String c : p.split(",")) {
                c = c.trim().toLowerCase(Locale.US);
                if (!c.isEmpty() && !c.equals("null")) out.add(c);
            }
        }
        return out;
    }

    /** Sort key for "o" (price, change, volume, pe, marketcap, ticker, company); "-" = descending. */
    static Comparator<Stock> order(String o) {
        if (o == null || o.trim().isEmpty() || o.trim().equals("-")) return null;
        String key = o.trim().toLowerCase(Locale.US);
        boolean desc = key.startsWith("-");
        if (desc) key = key.substring(1);
        Comparator<Stock> c;
        switch (key) {
            case "price":     c = Comparator.comparingDouble(s -> s.price); break;
            case "change":    c = Comparator.comparingDouble(Stock::changePct); break;
            case "volume":    c = Comparator.comparingDouble(s -> s.volume); break;
            case "marketcap": c = Comparator.comparingDouble(s -> s.marketCap); break;
            case "ticker":
            case "symbol":    c = Comparator.comparing(s -> s.sym); break;
            case "company":   c = Comparator.comparing(s -> s.name); break;
            case "pe":        // stocks without a P/E go last either way
                final boolean d = desc;
                return (a, b) -> a.pe == null ? (b.pe == null ? 0 : 1) : b.pe == null ? -1
                        : d ? Double.compare(b.pe, a.pe) : Double.compare(a.pe, b.pe);
            default:          return null;
        }
        return desc ? c.reversed() : c;
    }

    // ------------------------------------------------------------------ bars

    private void generateBars(Stock s) {
        Random rnd = new Random(s.sym.hashCode());
        double beta = s.beta == null ? 1.5 : s.beta;
        double sigma = s.crypto ? 0.035 : Math.min(0.06, 0.012 * Math.max(0.6, beta) * (s.price < 5 ? 2 : 1));
        double mid = Math.log(Math.sqrt(s.low52 * s.high52));
        List<LocalDate> days = new ArrayList<>();
        for (LocalDate d = today.minusYears(6); !d.isAfter(today); d = d.plusDays(1)) {
            if (s.crypto || d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY) {
                days.add(d);
            }
        }
        int n = days.size();
        double[] c = new double[n];
        c[n - 1] = s.price;
        c[n - 2] = s.prevClose;
        LocalDate yearAgo = today.minusYears(1);
        for (int i = n - 2; i > 0; i--) {   // walk backwards from yesterday's close, pulled toward the 52-week range
            c[i - 1] = c[i] * Math.exp(sigma * rnd.nextGaussian() + 0.02 * (mid - Math.log(c[i])));
            if (!days.get(i - 1).isBefore(yearAgo)) {
                c[i - 1] = inRange(c[i - 1], s.low52, s.high52);
            }
        }
        for (int i = 0; i < n; i++) {
            double o = i == n - 1 ? s.open : i == 0 ? c[0] : c[i - 1] * Math.exp(0.3 * sigma * rnd.nextGaussian());
            double h = Math.max(o, c[i]) * Math.exp(0.5 * sigma * Math.abs(rnd.nextGaussian()));
            double l = Math.min(o, c[i]) * Math.exp(-0.5 * sigma * Math.abs(rnd.nextGaussian()));
            if (!days.get(i).isBefore(yearAgo)) {   // the last year stays inside the 52-week range
                o = inRange(o, s.low52, s.high52);
                h = Math.min(s.high52, Math.max(h, Math.max(o, c[i])));
                l = Math.max(s.low52, Math.min(l, Math.min(o, c[i])));
            }
            if (i == n - 1) {
                h = Math.max(s.dayHigh, Math.max(o, c[i]));
                l = Math.min(s.dayLow, Math.min(o, c[i]));
            }
            s.daily.add(new Bar(openTime(s, days.get(i)), days.get(i), round(o), round(h), round(l), round(c[i])));
        }
        int perDay = s.crypto ? 288 : 78;
        for (int i = n - 5; i < n; i++) {   // 5-minute bars: a bridge from the day's open to its close
            Bar day = s.daily.get(i);
            double[] w = new double[perDay + 1];
            for (int k = 1; k <= perDay; k++) w[k] = w[k - 1] + rnd.nextGaussian();
            double step = sigma / Math.sqrt(perDay);
            double[] p = new double[perDay + 1];
            for (int k = 0; k <= perDay; k++) {
                double t = (double) k / perDay;
                double v = day.o * Math.exp(Math.log(day.c / day.o) * t + step * (w[k] - t * w[perDay]));
                p[k] = Math.max(day.l, Math.min(day.h, v));
            }
            for (int k = 0; k < perDay; k++) {
                double h = Math.min(day.h, Math.max(p[k], p[k + 1]) * (1 + step * 0.3 * Math.abs(rnd.nextGaussian())));
                double l = Math.max(day.l, Math.min(p[k], p[k + 1]) * (1 - step * 0.3 * Math.abs(rnd.nextGaussian())));
                s.intraday.add(new Bar(day.ts + k * 300L, day.day, round(p[k]), round(h), round(l), round(p[k + 1])));
            }
        }
    }

    /** Reflects v (in log space) back into [lo, hi]. */
    private static double inRange(double v, double lo, double hi) {
        for (int k = 0; k < 8 && (v > hi || v < lo); k++) {
            v = v > hi ? hi * hi / v : lo * lo / v;
        }
        return Math.max(lo, Math.min(hi, v));
    }

    private static long openTime(Stock s, LocalDate d) {
        return d.atStartOfDay(ZoneOffset.UTC).toEpochSecond() + (s.crypto ? 0 : 13 * 3600 + 1800);
    }

    /**
     * Bars of a period (1d, 5d or d5, 1mo, 3mo, 6mo, ytd, 1y, 2y, 5y, 10y, max) at an interval
     * (5m, 15m, 30m, 60m or 1h, 1d, 1wk, 1mo); intraday intervals exist for the last 5 days only, so
     * they are refused for a longer period, as a real quote backend does. Returns null for an unknown
     * period or interval, or such a pair.
     */
    JsonObject quote(Stock s, String period, String interval) {
        period = period == null ? "1d" : period.toLowerCase(Locale.US);
        interval = interval == null ? "1d" : interval.toLowerCase(Locale.US);
        int days;
        LocalDate from;
        switch (period) {
            case "1d":  days = 1; from = null; break;
            case "5d":
            case "d5":  days = 5; from = null; break;
            case "1mo": days = 0; from = today.minusMonths(1); break;
            case "3mo": days = 0; from = today.minusMonths(3); break;
            case "6mo": days = 0; from = today.minusMonths(6); break;
            case "ytd": days = 0; from = today.withDayOfYear(1); break;
            case "1y":  days = 0; from = today.minusYears(1); break;
            case "2y":  days = 0; from = today.minusYears(2); break;
            case "5y":  days = 0; from = today.minusYears(5); break;
            case "10y":
            // Both periods map to the whole generated history, which starts six years before
            // today. Here 10y and max therefore return about six years of bars, where a backend
            // with real history gives up to ten years, or all it holds.
            case "max": days = 0; from = LocalDate.MIN; break;
            default:    return null;
        }
        int minutes;
        switch (interval) {
            case "5m":  minutes = 5; break;
            case "15m": minutes = 15; break;
            case "30m": minutes = 30; break;
            case "60m":
            case "1h":  minutes = 60; break;
            case "1d":
            case "1wk":
            case "1mo": minutes = 0; break;
            default:    return null;
        }
        if (minutes > 0 && days == 0) {
            return null;
        }
        int first;   // index in daily of the window's first day
        if (days > 0) {
            first = s.daily.size() - days;
        } else {
            first = 0;
            while (first < s.daily.size() - 1 && s.daily.get(first).day.isBefore(from)) first++;
        }
        List<Bar> bars = new ArrayList<>();
        if (minutes > 0 && days > 0) {
            LocalDate start = s.daily.get(first).day;
            int per = minutes / 5;
            Bar cur = null;
            int count = 0;
            for (Bar b : s.intraday) {
                if (b.day.isBefore(start)) continue;
                if (cur == null || !cur.day.equals(b.day) || count == per) {
                    cur = new Bar(b.ts, b.day, b.o, b.h, b.l, b.c);
                    bars.add(cur);
                    count = 0;
                }
                cur.h = Math.max(cur.h, b.h); cur.l = Math.min(cur.l, b.l); cur.c = b.c;
                count++;
            }
        } else {
            Bar cur = null;
            Object curKey = null;
            for (Bar b : s.daily.subList(first, s.daily.size())) {
                Object key = interval.equals("1wk") ? b.day.get(IsoFields.WEEK_BASED_YEAR) * 100 + b.day.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)
                        : interval.equals("1mo") ? b.day.getYear() * 100 + b.day.getMonthValue() : b.day;
                if (cur == null || !key.equals(curKey)) {
                    cur = new Bar(b.ts, b.day, b.o, b.h, b.l, b.c);
                    curKey = key;
                    bars.add(cur);
                }
                cur.h = Math.max(cur.h, b.h); cur.l = Math.min(cur.l, b.l); cur.c = b.c;
            }
        }
        JsonArray ts = new JsonArray(), o = new JsonArray(), h = new JsonArray(), l = new JsonArray(), c = new JsonArray();
        for (Bar b : bars) {
            ts.add(b.ts); o.add(b.o); h.add(b.h); l.add(b.l); c.add(b.c);
        }
        JsonObject data = new JsonObject();
        data.addProperty("sym", s.sym);
        data.add("ts", ts); data.add("o", o); data.add("h", h); data.add("l", l); data.add("c", c);
        data.addProperty("pc", first > 0 ? s.daily.get(first - 1).c : s.daily.get(0).o);
        return data;
    }

    // ------------------------------------------------------------------ formatting

    static double round(double v) {
        return Math.round(v * 10000) / 10000.0;
    }

    static String price(double v) {
        return String.format(Locale.US, Math.abs(v) < 1 ? "%.4f" : "%.2f", v);
    }

    /** 1234567 -> "1.23M" (k, M, B, T). */
    static String big(double v) {
        String[] units = {"T", "B", "M", "k"};
        double[] sizes = {1e12, 1e9, 1e6, 1e3};
        for (int i = 0; i < units.length; i++) {
            if (Math.abs(v) >= sizes[i]) return String.format(Locale.US, "%.2f%s", v / sizes[i], units[i]);
        }
        return String.format(Locale.US, "%.0f", v);
    }

    static String grouped(double v) {
        return String.format(Locale.US, "%,.0f", v);
    }

    static String percent(double pct) {
        return String.format(Locale.US, "%.2f%%", pct);
    }

    /** A {raw, fmt, longFmt} value, or null when the raw value is missing. */
    static JsonObject value(Double raw, String fmt, String longFmt) {
        if (raw == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("raw", raw);
        o.addProperty("fmt", fmt);
        o.addProperty("longFmt", longFmt);
        return o;
    }

    static JsonObject priceValue(Double raw) {
        return raw == null ? null : value(round(raw), price(raw), Math.abs(raw) < 1 ? price(raw) : String.format(Locale.US, "%,.2f", raw));
    }

    static JsonObject bigValue(Double raw) {
        return raw == null ? null : value(raw, big(raw), grouped(raw));
    }

    // ------------------------------------------------------------------ data files

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private static double num(JsonObject o, String k) {
        return o.get(k).getAsDouble();
    }

    private static Double opt(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : null;
    }

    /** A data file: /server-data/NAME on the classpath, else stubs/server/data/NAME (or the dir named by -Dstockscanner.server_data). */
    static JsonElement read(String name) throws IOException {
        InputStream in = Market.class.getResourceAsStream("/server-data/" + name);
        if (in == null) {
            File dir = new File(System.getProperty("stockscanner.server_data", "stubs/server/data"));
            in = new FileInputStream(new File(dir, name));
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, JsonElement.class);
        }
    }
}
