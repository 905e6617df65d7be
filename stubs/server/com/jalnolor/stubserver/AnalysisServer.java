/*
 * Stand-in for the maker's analysis service (the SaaS behind ScService), which can't be had.
 * A small HTTP server on 127.0.0.1 that answers the paths the library calls, computing each answer
 * from what is sent: it finds the T and C lines in uploaded strip images, derives cycle results
 * from the strips in a request, reads barcodes, keeps uploads, and always refuses auth keys.
 */
package com.jalnolor.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class AnalysisServer {

    /** One received request: its path, query, text fields (form parts or top-level JSON members) and file. */
    public static class Request {
        public String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> fields = new LinkedHashMap<>();
        public JsonElement json;
        public byte[] file;
    }

    private static final double MIN_LINE = 8; // darkness above the strip background that counts as a line
    private static final double PEAK = 45;    // an LH/FSH value at or above this is a peak, HCG a pregnancy
    private final Gson gson = new Gson();
    private final List<Request> received = new ArrayList<>();
    private final Map<String, int[]> failures = new HashMap<>();
    private final Map<String, Long> delays = new HashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private volatile String config;
    private String base;
    private HttpServer server;
    private ExecutorService executor;

    /** Starts on a free port with the settings file beside this class; returns the base URL. */
    public String start() throws IOException {
        if (config == null) {
            config = new String(Files.readAllBytes(Paths.get("stubs/server/com/jalnolor/stubserver/saas-config.json")), StandardCharsets.UTF_8);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return base;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Replaces the settings answered by getConfig ({base} becomes the base URL). */
    public void setConfig(String json) {
        config = json;
    }

    /** Serves bytes at {base}files/{name}. */
    public void putFile(String name, byte[] data) {
        files.put(name, data);
    }

    /** The requests received so far whose path ends with "/" + name (e.g. "saasPaperAnalysisForm"). */
    public synchronized List<Request> requests(String name) {
        List<Request> list = new ArrayList<>();
        for (Request r : received) {
            if (r.path.endsWith("/" + name)) {
                list.add(r);
            }
        }
        return list;
    }

    /**
     * The next `times` requests to the path fail: with 0 the connection breaks mid-answer,
     * with 500..599 that HTTP status, with any other number a body carrying that code.
     */
    public synchronized void failNext(String name, int times, int code) {
        failures.put(name, new int[]{times, code});
    }

    /** Each later answer on the path waits this long first (0 ends it). */
    public synchronized void delay(String name, long millis) {
        delays.put(name, millis);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Request r = read(ex);
            String name = r.path.substring(r.path.lastIndexOf('/') + 1);
            int[] fail;
            Long wait;
            synchronized (this) {
                received.add(r);
                fail = failures.get(name);
                if (fail != null && --fail[0] <= 0) {
                    failures.remove(name);
                }
                wait = delays.get(name);
            }
            if (wait != null && wait > 0) {
                Thread.sleep(wait);
            }
            if (fail != null && fail[1] == 0) {
                // Headers promise a body that never comes: the client fails reading it (a closed
                // connection before the headers would be retried by OkHttp on its own).
                ex.sendResponseHeaders(200, 64);
                ex.close();
            } else if (fail != null && fail[1] >= 500 && fail[1] < 600) {
                send(ex, fail[1], new byte[0]);
            } else if (fail != null) {
                reply(ex, fail[1], "failure set by the test", null);
            } else if (r.path.startsWith("/files/")) {
                byte[] data = files.get(name);
                send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data);
            } else {
                reply(ex, 200, "success", answer(r, name));
            }
        } catch (SecurityException e) {
            reply(ex, 401, e.getMessage(), null);
        } catch (IllegalArgumentException e) {
            reply(ex, 400, e.getMessage(), null);
        } catch (Exception e) {
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement answer(Request r, String name) throws Exception {
        switch (name) {
            case "getAuthKey":
                throw new SecurityException("no auth key is issued here");
            case "getConfig":
                return obj("config", config.replace("{base}", base));
            case "saasPaperAnalysisForm", "saasHcgPaperAnalysisForm", "saasCardPaperAnalysisForm",
                    "saasHcgCardPaperAnalysisForm", "saasHcgMulCardPaperAnalysisForm", "saasYcPaperAnalysisV2",
                    "saasPaperAnalysisChangeForm", "saasPaperAnalysisChangeFormHcg":
                return analysis(r, name);
            case "paperCycleAnalysis", "paperRatioCycleAnalysis":
                return cycle(papers(r.json, "papers"), name.contains("Ratio") ? "ratio" : "value");
            case "paperCyclesAnalysis", "paperCyclesAnalysisNew", "paperCycleFshAnalysis", "paperCycleFshBoxAnalysis",
                    "bultraCycleAnalysis":
                return cycles(r.json, name);
            case "paperCycleHcgAnalysis":
                return hcg(r.json);
            case "paperSp10Analysis", "paperTmzpAnalysis":
                return perPaper(r.json, name);
            case "saasPaperTypeAnalysisForm":
                return obj("lhPaperAlType", paperType(image(r)));
            case "saasPaperBlurValueForm":
                return blur(image(r));
            case "saasYunchengBarcodeCheck":
                return barcode(r.fields.get("barcode"));
            case "saasPaperPanoramaUploadForm", "upload-sync", "saasPaperFeedback", "saasPaperAnalysisSessionClose",
                    "saasPaperPanoramaUpload":
                return null;
            default:
                throw new IllegalStateException("no such path: " + r.path);
        }
    }

    // ---- strip images ----

    /**
     * Per column of the middle rows: how much the green channel drops below the strip background
     * (the median column). Red and purple lines both take green away.
     */
    private static double[] profile(BufferedImage img) {
        int w = img.getWidth(), h = img.getHeight(), y0 = h * 3 / 10, y1 = Math.max(y0 + 1, h * 7 / 10);
        double[] p = new double[w];
        for (int x = 0; x < w; x++) {
            for (int y = y0; y < y1; y++) {
                p[x] += (255 - ((img.getRGB(x, y) >> 8) & 255)) / (double) (y1 - y0);
            }
        }
        double[] sorted = p.clone();
        Arrays.sort(sorted);
        for (int x = 0; x < w; x++) {
            p[x] = Math.max(0, p[x] - sorted[w / 2]);
        }
        return p;
    }

    /** The line around column x: {left, right, centre, strength}, edges where it falls to half. */
    private static double[] line(double[] p, int x) {
        int l = x, r = x;
        while (l > 0 && p[l - 1] > p[x] / 2) l--;
        while (r < p.length - 1 && p[r + 1] > p[x] / 2) r++;
        return new double[]{l, r, x, p[x]};
    }

    /** Up to two lines, strongest first, ignoring the outer 3% at each end. */
    private static List<double[]> lines(double[] p) {
        List<double[]> found = new ArrayList<>();
        double[] q = p.clone();
        int m = p.length / 33;
        for (int n = 0; n < 2; n++) {
            int best = m;
            for (int x = m; x < p.length - m; x++) {
                if (q[x] > q[best]) best = x;
            }
            if (q[best] < MIN_LINE) break;
            double[] l = line(p, best);
            found.add(l);
            for (int x = Math.max(0, (int) l[0] - m); x <= Math.min(p.length - 1, l[1] + m); x++) q[x] = 0;
        }
        return found;
    }

    /** The strongest line within 2% of the width around a position sent as a fraction, or null. */
    private static double[] lineAt(double[] p, String fraction) {
        double f = fraction == null ? 0 : Double.parseDouble(fraction);
        if (f <= 0) return null;
        int c = (int) Math.round(f * p.length), best = -1;
        for (int x = Math.max(0, c - p.length / 50); x <= Math.min(p.length - 1, c + p.length / 50); x++) {
            if (best < 0 || p[x] > p[best]) best = x;
        }
        return best < 0 || p[best] < MIN_LINE ? null : line(p, best);
    }

    /**
     * Analysis forms: T is the left line and C the right one; a single line left of the box centre
     * (or of the image centre) is T. Change forms measure at the tLocation/cLocation sent instead.
     * Value: T/C strength x 50 within 1..100; 0 with no T line, -1 with no C line.
     */
    private JsonObject analysis(Request r, String name) throws IOException {
        BufferedImage img = image(r);
        double w = img.getWidth();
        double[] p = profile(img), t = null, c = null;
        boolean turned = false;
        if (name.contains("Change")) {
            t = lineAt(p, r.fields.get("tLocation"));
            c = lineAt(p, r.fields.get("cLocation"));
        } else {
            List<double[]> found = lines(p);
            found.sort((a, b) -> Double.compare(a[2], b[2]));
            double centre = r.fields.containsKey("boxXStart") && r.fields.containsKey("boxXEnd")
                    ? (Double.parseDouble(r.fields.get("boxXStart")) + Double.parseDouble(r.fields.get("boxXEnd"))) / 2 : w / 2;
            if (found.size() == 2) {
                t = found.get(0);
                c = found.get(1);
            } else if (found.size() == 1 && found.get(0)[2] < centre) {
                t = found.get(0);
            } else if (found.size() == 1) {
                c = found.get(0);
            }
            // An upright strip has its lines left of its middle (the result dialog puts T at 62/142
            // and C at 71/142). With both right of it the strip lies turned: reverse 1, and the lines
            // as on the strip turned back, where the right one here is T.
            if (t != null && c != null && t[2] > centre) {
                turned = true;
                double[] right = c;
                c = new double[]{w - 1 - t[1], w - 1 - t[0], w - 1 - t[2], t[3]};
                t = new double[]{w - 1 - right[1], w - 1 - right[0], w - 1 - right[2], right[3]};
            }
        }
        double ratio = t != null && c != null ? Math.round(t[3] / c[3] * 100) / 100.0 : 0;
        int value = c == null ? -1 : t == null ? 0 : (int) Math.max(1, Math.min(100, Math.round(t[3] / c[3] * 50)));
        String type = r.fields.get("paperType");
        return obj("tLocation", t == null ? 0 : t[2] / w, "cLocation", c == null ? 0 : c[2] / w,
                "lhTlineLeft", t == null ? 0 : t[0] / w, "lhTlineRight", t == null ? 0 : t[1] / w,
                "lhClineLeft", c == null ? 0 : c[0] / w, "lhClineRight", c == null ? 0 : c[1] / w,
                "lhValue", value, "lhRatio", ratio, "hcgValue", value, "ratio", ratio,
                "reverse", turned ? 1 : r.fields.containsKey("reverse") ? Integer.parseInt(r.fields.get("reverse")) : 0,
                "barcode", r.fields.get("barcode"),
                "lhPaperAlType", type != null ? Integer.parseInt(type) : name.contains("Hcg") ? 2 : 1);
    }

    /** 7 with no line at all (not a test), 1 for a strip (at least twice as wide as high), 3 for a card. */
    private static int paperType(BufferedImage img) {
        if (lines(profile(img)).isEmpty()) return 7;
        return img.getWidth() >= 2 * img.getHeight() ? 1 : 3;
    }

    /** Blur limits scaled to the sharpness of the sample (root of the variance of a 4-neighbour Laplacian). */
    private JsonObject blur(BufferedImage img) {
        double sum = 0, sq = 0;
        int n = 0;
        for (int y = 1; y < img.getHeight() - 1; y++) {
            for (int x = 1; x < img.getWidth() - 1; x++) {
                double lap = 4 * gray(img, x, y) - gray(img, x - 1, y) - gray(img, x + 1, y) - gray(img, x, y - 1) - gray(img, x, y + 1);
                sum += lap;
                sq += lap * lap;
                n++;
            }
        }
        double sharp = n == 0 ? 0 : Math.sqrt(sq / n - (sum / n) * (sum / n));
        int maxBlur = (int) Math.max(5, Math.min(30, Math.round(sharp / 2)));
        return obj("lhPaperAlType", paperType(img), "minBlur", Math.max(3, maxBlur / 2), "maxBlur", maxBlur,
                "maxTime", sharp < 10 ? 15 : 8);
    }

    private static double gray(BufferedImage img, int x, int y) {
        int rgb = img.getRGB(x, y);
        return 0.299 * ((rgb >> 16) & 255) + 0.587 * ((rgb >> 8) & 255) + 0.114 * (rgb & 255);
    }

    private static BufferedImage image(Request r) throws IOException {
        BufferedImage img = r.file == null ? null : ImageIO.read(new ByteArrayInputStream(r.file));
        if (img == null) throw new IllegalArgumentException("no readable image sent");
        return img;
    }

    // ---- cycles ----

    private static JsonArray papers(JsonElement json, String key) {
        JsonElement e = json != null && json.isJsonObject() ? json.getAsJsonObject().get(key) : null;
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static double num(JsonElement paper, String key) {
        JsonElement e = paper.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    /** The paper with the highest value of key, or null when none is given. */
    private static JsonObject top(JsonArray papers, String key) {
        JsonObject best = null;
        for (JsonElement e : papers) {
            if (best == null || num(e, key) > num(best, key)) best = e.getAsJsonObject();
        }
        return best;
    }

    private static String text(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private static long dayAfter(JsonObject paper) {
        long t = (long) num(paper, "timestamp");
        return t + (t > 100000000000L ? 86400000L : 86400L); // milliseconds or seconds, as sent
    }

    /** LH peak = the highest paper; ovulation a day after it; test on while it stays under PEAK. */
    private JsonObject cycle(JsonArray papers, String key) {
        JsonObject top = top(papers, key);
        if (top == null) throw new IllegalArgumentException("no papers sent");
        String v = text(num(top, key));
        boolean peak = num(top, key) >= PEAK;
        return obj("ov", peak ? dayAfter(top) : 0, "peak", peak ? 1 : 0, "nextTest", peak ? 0 : 1,
                "info", (peak ? "LH峰值 " : "最高LH值 ") + v + (peak ? "，预计次日排卵" : "，请继续测试"),
                "enInfo", (peak ? "LH peak " : "Highest LH value ") + v + (peak ? ", ovulation expected the next day" : ", keep testing"));
    }

    /** One answer per cycle sent, from its LH groups (cycles), its fsh list or its bultra list. */
    private JsonArray cycles(JsonElement json, String name) {
        JsonArray out = new JsonArray();
        int count = 0;
        for (JsonElement c : papers(json, "cycles")) {
            JsonObject d = new JsonObject();
            if (name.startsWith("paperCycles")) {
                String[][] groups = {{"ycQuantitative", "ycQuan", "ycQuanFirstPos"}, {"ycSemiQuantitative", "ycSemiQuan", "ycSemiFirstPos"},
                        {"ycJinxiu", "ycJinxiu", "ycJinxiuFirstPos"}, {"othersPaper", "other", "otherFirstPos"}, {"jjPapers", "jj", "jjFirstPos"}};
                for (String[] g : groups) {
                    JsonArray list = papers(c, g[0]);
                    if (list.size() == 0) continue;
                    count += list.size();
                    JsonObject one = cycle(list, "value");
                    boolean other = g[1].equals("other");
                    d.add(other ? "otherPaperInfo" : g[1] + "Info", one.get("info"));
                    d.add(g[1] + "Peak", one.get("peak"));
                    if (!other) d.add(g[1] + "NextTime", one.get("nextTest"));
                    d.addProperty(g[2], indexOf(list, top(list, "value")));
                    if (!d.has("ov") && one.get("peak").getAsInt() == 1) d.add("ov", one.get("ov"));
                }
            } else {
                JsonArray list = papers(c, name.startsWith("bultra") ? "bultra" : "fsh");
                if (list.size() == 0) continue;
                count += list.size();
                JsonObject one = cycle(list, "value");
                d.add("ov", one.get("ov"));
                d.add("peak", one.get("peak"));
                d.add("info", one.get("info"));
                JsonObject last = list.get(list.size() - 1).getAsJsonObject();
                d.addProperty("nextTestDate", one.get("peak").getAsInt() == 1 ? 0 : dayAfter(last));
            }
            out.add(d);
        }
        if (count == 0) throw new IllegalArgumentException("no papers sent");
        return out;
    }

    private static int indexOf(JsonArray list, JsonObject paper) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == paper) return i;
        }
        return -1;
    }

    /** Per group: pregnant (pregFlag 1) when its latest paper reaches PEAK, else test again the next day. */
    private JsonObject hcg(JsonElement json) {
        JsonObject out = new JsonObject();
        String[][] groups = {{"ycPaperInfos", "ycData"}, {"otherPaperInfos", "otherData"}, {"jjjjPaperInfos", "jjjjData"}, {"ldPaperInfos", "ldData"}};
        for (String[] g : groups) {
            JsonObject latest = top(papers(json, g[0]), "timestamp");
            if (latest == null) continue;
            boolean preg = num(latest, "value") >= PEAK;
            out.add(g[1], obj("pregFlag", preg ? 1 : 0, "hcgNextTime", preg ? 0 : 1, "hcgNextTestDate", preg ? 0 : dayAfter(latest),
                    "hcgInfo", (preg ? "HCG阳性，最新值 " : "HCG阴性，最新值 ") + text(num(latest, "value"))));
        }
        if (out.size() == 0) throw new IllegalArgumentException("no papers sent");
        return out;
    }

    /** SP10 (ratio) and TMZP (value): one desc per paper, from its own reading. */
    private JsonArray perPaper(JsonElement json, String name) {
        boolean sp10 = name.contains("Sp10");
        JsonArray out = new JsonArray();
        for (JsonElement p : papers(json, sp10 ? "sp10" : "tmzp")) {
            double v = num(p, sp10 ? "ratio" : "value");
            boolean high = sp10 ? v >= 1 : v >= PEAK;
            out.add(obj("paperId", p.getAsJsonObject().has("paperId") ? p.getAsJsonObject().get("paperId").getAsString() : null,
                    "desc", (sp10 ? (high ? "达标" : "偏低") : (high ? "阳性" : "阴性")) + " (" + text(v) + ")"));
        }
        if (out.size() == 0) throw new IllegalArgumentException("no papers sent");
        return out;
    }

    /** Last digit 1 or 3: LH, 2 or 4: HCG (as util/PaperTypeUtil reads codes); anything else: other. */
    private JsonObject barcode(String code) {
        if (code == null || code.isEmpty()) throw new IllegalArgumentException("no barcode sent");
        char d = code.charAt(code.length() - 1);
        boolean lh = d == '1' || d == '3', hcg = d == '2' || d == '4';
        return obj("barcode", code, "info", lh ? "LH排卵试纸" : hcg ? "HCG早孕试纸" : "其他试纸",
                "eninfo", lh ? "LH ovulation test" : hcg ? "HCG pregnancy test" : "Other test");
    }

    // ---- HTTP ----

    private static Request read(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.path = ex.getRequestURI().getPath();
        String q = ex.getRequestURI().getRawQuery();
        for (String kv : q == null ? new String[0] : q.split("&")) {
            int i = kv.indexOf('=');
            r.query.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            // Parts as OkHttp writes them: headers, a blank line, the content, CRLF before the next boundary.
            String all = new String(body, StandardCharsets.ISO_8859_1);
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                int n = part.indexOf("name=\"");
                if (head < 0 || n < 0 || n > head) continue;
                String key = part.substring(n + 6, part.indexOf('"', n + 6));
                String content = part.substring(head + 4, part.length() - 2);
                if (part.substring(0, head).contains("filename=")) {
                    r.file = content.getBytes(StandardCharsets.ISO_8859_1);
                    r.fields.put(key + "Size", String.valueOf(r.file.length));
                } else {
                    r.fields.put(key, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else if (body.length > 0) {
            r.json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (r.json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject().entrySet()) {
                    r.fields.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        }
        return r;
    }

    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private void reply(HttpExchange ex, int code, String message, JsonElement data) throws IOException {
        JsonObject o = obj("code", code, "message", message);
        o.add("data", data);
        send(ex, 200, gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", bytes.length > 0 && bytes[0] == '{' ? "application/json; charset=utf-8" : "application/octet-stream");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
