package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the ad servers of MobiAdSDK and MelteFenSDK (ad services, not rebuilt here): a small
 * HTTP server on 127.0.0.1 that speaks both protocols with the ads, instructions and media files its
 * caller gives it, hands out tokens, and records every body it is sent.
 */
public class AdServer {

    public static final String MOBI = "/ad-api/sdk/api/";
    public static final String MELTE = "/api/";

    private final HttpServer server;
    private final Map<String, JSONArray> adsenses = new LinkedHashMap<>();
    private final Map<String, JSONArray> instructions = new HashMap<>();
    private final Map<String, byte[]> media = new ConcurrentHashMap<>();
    private final Set<String> tokens = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private final Map<String, List<JSONObject>> bodies = new ConcurrentHashMap<>();
    private int initCode = 200;
    private String initMessage = "ok";
    private JSONObject sdk;
    private volatile boolean gzip;

    public AdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Points MobiAdSDK's request URLs at this server. */
    public void pointMobiAdSdk() {
        com.fentalix.mobiadsdk.config.Constants.url_activate = url(MOBI + "init");
        com.fentalix.mobiadsdk.config.Constants.url_get_adsense = url(MOBI + "getAdsense");
        com.fentalix.mobiadsdk.config.Constants.url_report = url(MOBI + "report");
    }

    /** Points MelteFenSDK's request URLs at this server. */
    public void pointMelteFenSdk() {
        com.meltefen.core.Constants.url_activate = url(MELTE + "init");
        com.meltefen.core.Constants.url_getsense = url(MELTE + "getsense");
        com.meltefen.core.Constants.url_report = url(MELTE + "report");
        com.meltefen.core.Constants.url_stacktracereport = url(MELTE + "wrong");
    }

    /** MobiAdSDK: an ad (fields as in the protocol) that the sense id holds. */
    public synchronized void addAd(String senseId, JSONObject ad) {
        JSONArray list = adsenses.get(senseId);
        if (list == null) {
            list = new JSONArray();
            adsenses.put(senseId, list);
        }
        list.put(ad);
    }

    /** MelteFenSDK: the mediation SDK's init id and key in the init reply's sdkList (adSdkId 8). */
    public synchronized void setSdk(String initId, String initKey) throws Exception {
        sdk = new JSONObject().put("adSdkId", 8).put("sdkInitId", initId).put("sdkInitKey", initKey);
    }

    /** MelteFenSDK: an instruction (adSdkId, coreId, sourceId, ...) that getsense answers for the sense id. */
    public synchronized void addInstruction(String senseId, JSONObject instruction) {
        JSONArray list = instructions.get(senseId);
        if (list == null) {
            list = new JSONArray();
            instructions.put(senseId, list);
        }
        list.put(instruction);
    }

    /** Serves the bytes under /media/name and returns its URL. */
    public String addMedia(String name, byte[] data) {
        media.put("/media/" + name, data);
        return url("/media/" + name);
    }

    /** Makes init answer with this code and message instead of 200. */
    public synchronized void failInit(int code, String message) {
        initCode = code;
        initMessage = message;
    }

    /** Compresses the answers to POSTs with gzip for callers that accept it. */
    public void gzipAnswers() {
        gzip = true;
    }

    /** Forgets every token it issued, as when they expire. */
    public void expireTokens() {
        tokens.clear();
    }

    /** The bodies received on a path, in order. */
    public List<JSONObject> received(String path) {
        List<JSONObject> list = bodies.get(path);
        return list == null ? new ArrayList<JSONObject>() : new ArrayList<>(list);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                byte[] data = media.get(path);
                if (data == null) {
                    send(exchange, 404, new byte[0]);
                } else {
                    send(exchange, 200, data);
                }
                return;
            }
            String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            // Such a body is req= followed by URL-encoded JSON; dropping the four-character prefix
            // and decoding leaves plain JSON to parse.
            if (text.startsWith("req=")) { // the form a request with headers sends
                text = java.net.URLDecoder.decode(text.substring(4), "UTF-8");
            }
            // A body that is not JSON throws here, before it is recorded, and is answered with a
            // 500 carrying the exception text.
            JSONObject body = new JSONObject(text);
            bodies.computeIfAbsent(path, k -> Collections.synchronizedList(new ArrayList<JSONObject>())).add(body);
            byte[] answer = answer(path, body).toString().getBytes(StandardCharsets.UTF_8);
            String accepted = exchange.getRequestHeaders().getFirst("Accept-Encoding");
            if (gzip && accepted != null && accepted.contains("gzip")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
                    zip.write(answer);
                }
                answer = out.toByteArray();
                exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            send(exchange, 200, answer);
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized JSONObject answer(String path, JSONObject body) throws Exception {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        JSONObject reply = new JSONObject().put("code", 200).put("message", "ok");
        JSONObject result = new JSONObject();
        if (path.equals(MOBI + "init")) {
            reply.put("code", initCode).put("message", initMessage);
            result.put("sameday", today).put("token", newToken()).put("interfaceUrl", "").put("reportUrl", "")
                    .put("isdebug", "1").put("adsenseGropsList", groups());
        } else if (path.equals(MOBI + "getAdsense")) {
            if (!tokens.contains(body.optString("token"))) {
                return reply.put("code", 301).put("message", "token expired");
            }
            result.put("adsenseGrop", groups());
        } else if (path.equals(MELTE + "init")) {
            reply.put("code", initCode).put("message", initMessage);
            JSONArray sdkList = new JSONArray();
            if (sdk != null) {
                sdkList.put(sdk);
            }
            result.put("interfaceUrl", "").put("reportUrl", "").put("token", newToken()).put("show", true)
                    .put("sameday", today).put("sdkList", sdkList);
        } else if (path.equals(MELTE + "getsense")) {
            if (!tokens.contains(body.optString("token"))) {
                return reply.put("code", 301).put("message", "token expired");
            }
            String senseId = body.optString("adsenseid");
            JSONArray list = instructions.get(senseId);
            result.put("adsenseid", senseId).put("groupid", "group-" + senseId).put("sameday", today)
                    .put("instructions", list == null ? new JSONArray() : list);
        } else if (!path.equals(MOBI + "report") && !path.equals(MELTE + "report") && !path.equals(MELTE + "wrong")) {
            return reply.put("code", 404).put("message", "unknown path");
        } else {
            return reply;
        }
        return reply.put("result", result);
    }

    private JSONArray groups() throws Exception {
        JSONArray groups = new JSONArray();
        for (Map.Entry<String, JSONArray> e : adsenses.entrySet()) {
            groups.put(new JSONObject().put("adsenseid", e.getKey()).put("adsensesList", e.getValue()));
        }
        return groups;
    }

    private String newToken() {
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        return token;
    }

    private static void send(HttpExchange exchange, int status, byte[] data) throws IOException {
        // A length of -1 tells HttpServer that no body follows, which is how the empty 404 is
        // sent.
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(data);
        }
    }

    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
