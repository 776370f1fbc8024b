// Stand-in for the game's server (loopback HTTP server for tests and the example game; see README).
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Answers the SDK's signed POSTs on a loopback port. Routes on the query string (ct+ac or method),
 * checks every body's sign with the client secret, and keeps users, orders and the requests it got.
 * Point the SDK at it with IConfig.setApiHost/setApiLogHost(baseUrl()).
 */
public class GameServer {
    private static final String[] AD_TYPES = {"static", "rewarded", "video", "banner", "native"};
    private static final String[] EVENT_NAMES = {"RegisterGameAccount", "CompleteNewbieTask",
            "NumberOfSuccessfulPayment", "CompleteAllDailyTask", "AccumulatedCompleteFiveTimesVideo",
            "AccumulatedCompleteTenTimesVideo"};

    private final String secret;
    private final int wantedPort;
    private HttpServer server;

    private final List<Map<String, String>> requests = new ArrayList<>();
    private final Map<String, String> userIds = new HashMap<>();      // "<login type>:<open id>" -> user id
    private final Map<String, String> tokenUsers = new HashMap<>();   // server token -> user id
    private final Map<String, Map<String, String>> orders = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextUserId = 10001;
    private int nextOrder = 1;
    private String lastOrder;

    private int updateState;
    private boolean spoilToken;
    private String targetVersion, updateFile, forceUpdateUrl, forceUpdateNote;
    private List<String> adProviders = Arrays.asList("admob", "facebook", "unityads", "vungle");
    private final Map<String, List<String>> callTags = new LinkedHashMap<>();
    private String payUrl;
    private int failStatus;
    private Integer refuseState;
    private String refuseMessage;
    private String nextSecret;

    public GameServer(String clientSecret) {
        this(clientSecret, 0);
    }

    public GameServer(String clientSecret, int port) {
        secret = clientSecret;
        wantedPort = port;
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), wantedPort), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Ends with "/", as the SDK appends "?ct=..." and "index.php?..." directly. */
    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Every well-signed API call so far: query (ct, ac or method) and body params. */
    public synchronized List<Map<String, String>> requests() {
        return new ArrayList<>(requests);
    }

    /** The id of the newest order, or null before the first. */
    public synchronized String lastOrder() {
        return lastOrder;
    }

    /** The order's sent fields plus "order", "paid" ("0"/"1") and, once paid, "order_token". */
    public synchronized Map<String, String> order(String orderId) {
        Map<String, String> o = orders.get(orderId);
        return o == null ? null : new HashMap<>(o);
    }

    /** Update check answers state 1: download fileName (served at /files/fileName) as targetVersion. */
    public synchronized void planUpdate(String targetVersion, String fileName, byte[] content) {
        files.put(fileName, content);
        this.targetVersion = targetVersion;
        updateFile = fileName;
        updateState = 1;
        spoilToken = false;
    }

    /** The planned update's token no longer matches its file. */
    public synchronized void spoilUpdateToken() {
        spoilToken = true;
    }

    /** Update check answers state 2: restore the backup. */
    public synchronized void planRestore() {
        updateState = 2;
    }

    /** Update check answers state 3: force update info. */
    public synchronized void planForceUpdate(String targetVersion, String url, String note) {
        this.targetVersion = targetVersion;
        forceUpdateUrl = url;
        forceUpdateNote = note;
        updateState = 3;
    }

    /** Update check answers state 0: no update. */
    public synchronized void clearUpdatePlan() {
        updateState = 0;
    }

    /** Providers (admob, facebook, unityads, vungle) given unit ids in the ad config. */
    public synchronized void setAdProviders(String... providers) {
        adProviders = Arrays.asList(providers);
    }

    /** A call tag and its providers in priority order. */
    public synchronized void setCallTag(String callTag, String... providers) {
        callTags.put(callTag, Arrays.asList(providers));
    }

    /** pay_url for pay.getThirdUrl; null answers state 0 (no web pay). */
    public synchronized void setPayUrl(String url) {
        payUrl = url;
    }

    /** The next API call gets this HTTP status and no body. */
    public synchronized void failNext(int httpStatus) {
        failStatus = httpStatus;
    }

    /** The next API call's sign is checked with this client secret instead of the game's. */
    public synchronized void signNextWith(String clientSecret) {
        nextSecret = clientSecret;
    }

    /** The next API call gets this state and message. */
    public synchronized void refuseNext(int state, String message) {
        refuseState = state;
        refuseMessage = message;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
                byte[] file;
                synchronized (this) {
                    file = files.get(path.substring("/files/".length()));
                }
                send(ex, file == null ? 404 : 200, file, "application/octet-stream");
                return;
            }
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            if ("/index.php".equals(path) && "index".equals(query.get("ct")) && "terms".equals(query.get("ac"))) {
                send(ex, 200, termsPage(query.get("language")).getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
                return;
            }
            if (!"/".equals(path) || query.isEmpty()) {
                send(ex, 404, null, null);
                return;
            }
            Map<String, String> body = parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            int status = 200;
            String answer;
            synchronized (this) {
                String key = nextSecret != null ? nextSecret : secret;
                nextSecret = null;
                if (!signOk(body, key)) {
                    answer = reply(0, "sign error", null);
                } else {
                    Map<String, String> p = new LinkedHashMap<>(query);
                    p.putAll(body);
                    requests.add(p);
                    if (failStatus != 0) {
                        status = failStatus;
                        failStatus = 0;
                        answer = null;
                    } else if (refuseState != null) {
                        answer = reply(refuseState, refuseMessage, null);
                        refuseState = null;
                    } else {
                        answer = route(p);
                        if (answer == null) status = 404;
                    }
                }
            }
            send(ex, status, answer == null ? null : answer.getBytes(StandardCharsets.UTF_8), "application/json");
        } catch (Exception e) {
            send(ex, 500, null, null);
        }
    }

    private String route(Map<String, String> p) throws Exception {
        String method = p.get("method");
        if (method != null) {
            switch (method) {
                case "user.guestLogin": return guestLogin(p);
                case "user.thirdLogin": return thirdLogin(p);
                case "pay.getThirdUrl": return payUrl == null ? reply(0, "no web pay", null)
                        : reply(1, "", new JSONObject().put("pay_url", payUrl));
                case "pay.order": return payOrder(p);
                case "pay.callback": return payCallback(p);
                case "pay.getOrderInfo": return orderInfo(p);
                default: return null;
            }
        }
        String ct = p.get("ct"), ac = p.get("ac");
        if ("version".equals(ct) && "updateVersion".equals(ac)) return updateCheck();
        if ("adjust".equals(ct) && "event_token".equals(ac)) {
            JSONObject data = new JSONObject();
            for (String name : EVENT_NAMES) data.put(name, md5(p.get("game_id") + name).substring(0, 6));
            return reply(1, "", data);
        }
        if ("advert".equals(ct) && "ads_call_tag_state".equals(ac)) return adConfig(p.get("game_id"));
        if ("advert".equals(ct) && "show".equals(ac)) {
            return reply(1, "", new JSONObject().put("show_call_tag", new JSONArray(callTags.keySet())));
        }
        if ("game".equals(ct) && empty(p.get("user_id"))) return reply(0, "user_id empty", null);
        if (Arrays.asList("adsdk", "game", "advert", "social", "pushmessage", "recordscreen", "paylog", "cdn").contains(ct)
                && !empty(ac)) {
            return reply(1, "", null);
        }
        return null;
    }

    /** The terms page: its links call the SDK's JS interface (onelink) to close, go back or reload. */
    private static String termsPage(String language) {
        return "<html><body><h1>Terms of service (" + language + ")</h1>"
                + "<a href=\"javascript:onelink.webview_goback()\">Back</a> "
                + "<a href=\"javascript:onelink.webview_reload_link()\">Reload</a> "
                + "<a href=\"javascript:onelink.webview_close()\">Close</a></body></html>";
    }

    private String updateCheck() throws Exception {
        JSONObject data = new JSONObject();
        if (updateState == 1) {
            data.put("target_version", targetVersion).put("hotfix_url", baseUrl() + "files/" + updateFile)
                    .put("hotfix_token", md5(Base64.getEncoder().encodeToString(
                            (md5(files.get(updateFile)) + secret + (spoilToken ? "x" : "")).getBytes(StandardCharsets.UTF_8))));
        } else if (updateState == 3) {
            data.put("target_version", targetVersion).put("force_update_url", forceUpdateUrl)
                    .put("force_update_note", forceUpdateNote);
        } else if (updateState == 0) {
            return reply(0, "no update", null);
        }
        return reply(updateState, "", data);
    }

    private String adConfig(String gameId) throws Exception {
        JSONObject placement = new JSONObject();
        for (String type : AD_TYPES) {
            JSONObject units = new JSONObject();
            for (String provider : adProviders) units.put(provider, provider + "-" + type + "-" + gameId);
            placement.put(type, units);
        }
        JSONObject tags = new JSONObject();
        for (Map.Entry<String, List<String>> e : callTags.entrySet()) {
            JSONObject order = new JSONObject();
            for (int i = 0; i < e.getValue().size(); i++) order.put(String.valueOf(i + 1), e.getValue().get(i));
            tags.put(e.getKey(), order);
        }
        return reply(1, "", new JSONObject().put("ads_placement", placement).put("show_call_tag", tags));
    }

    private String guestLogin(Map<String, String> p) throws Exception {
        JSONObject token;
        try {
            token = new JSONObject(new String(Base64.getMimeDecoder().decode(
                    p.get("token").replace('-', '+').replace('_', '/')), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return reply(0, "guest token error", null);
        }
        String openId = token.optString("open_id");
        if (empty(openId) || !md5(openId + secret).equalsIgnoreCase(token.optString("sign"))) {
            return reply(0, "guest token error", null);
        }
        return login("guest:" + openId, 4, null);
    }

    private String thirdLogin(Map<String, String> p) throws Exception {
        String type = p.get("login_type"), token = p.get("token");
        int userType = "facebook".equals(type) ? 2 : "google".equals(type) ? 3 : 0;
        if (userType == 0 || empty(token)) return reply(0, "login type or token error", null);
        // A JWT-shaped token (Google ID token) names its account in "sub"; any other token is its own open id.
        String openId = token;
        String[] parts = token.split("\\.");
        if (parts.length == 3) {
            try {
                openId = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8))
                        .optString("sub", token);
            } catch (Exception ignored) {
            }
        }
        return login(type + ":" + openId, userType, p.get("open_sign"));
    }

    /** Finds or makes the user; a new third-party user takes the id of the guest whose token is openSign. */
    private String login(String key, int userType, String openSign) throws Exception {
        String userId = userIds.get(key);
        if (userId == null) {
            userId = openSign != null && tokenUsers.containsKey(openSign) ? tokenUsers.get(openSign)
                    : String.valueOf(nextUserId++);
            userIds.put(key, userId);
        }
        String token = md5(userId + UUID.randomUUID());
        tokenUsers.put(token, userId);
        return reply(1, "", new JSONObject().put("user_id", userId).put("token", token)
                .put("user_type", String.valueOf(userType)).put("nick_name", "Player" + userId)
                .put("user_name", "u" + userId).put("bind_mail", ""));
    }

    private String payOrder(Map<String, String> p) throws Exception {
        if (empty(p.get("user_id")) || !userIds.containsValue(p.get("user_id"))) return reply(0, "unknown user", null);
        if (empty(p.get("money")) || empty(p.get("third_goods_id"))) return reply(0, "order params missing", null);
        String orderId = p.get("game_id") + "-" + (nextOrder++) + "-" + md5(p.get("user_id") + p.get("money")
                + p.get("third_goods_id") + p.get("cp_trade_sn") + p.get("time")).substring(0, 8);
        Map<String, String> o = new HashMap<>(p);
        o.remove("sign");
        o.put("order", orderId);
        o.put("paid", "0");
        orders.put(orderId, o);
        lastOrder = orderId;
        return reply(1, "", new JSONObject().put("order", orderId).put("pay_type", p.get("pay_type")));
    }

    private String payCallback(Map<String, String> p) throws Exception {
        Map<String, String> o = orders.get(p.get("order"));
        if (o == null) return reply(0, "order not found", null);
        String signature = p.containsKey("purchase_signature") ? p.get("purchase_signature") : "";
        if (!md5(signature).equalsIgnoreCase(p.get("order_proof_md5"))) return reply(0, "order proof error", null);
        JSONObject purchase;
        try {
            purchase = new JSONObject(p.get("inapp_purchase_data"));
        } catch (Exception e) {
            return reply(0, "purchase data error", null);
        }
        String productId = purchase.optString("productId");
        if (!empty(productId) && !productId.equals(o.get("third_goods_id"))) return reply(0, "product mismatch", null);
        if (!"1".equals(o.get("paid"))) {
            o.put("paid", "1");
            // Opaque: the SDK opens real order tokens with an RSA key this stand-in does not have.
            o.put("order_token", md5(o.get("order") + purchase.optString("purchaseToken") + secret));
        }
        return reply(1, "", new JSONObject().put("order_token", o.get("order_token")));
    }

    private String orderInfo(Map<String, String> p) throws Exception {
        Map<String, String> o = orders.get(p.get("order"));
        if (o == null || (!empty(p.get("user_id")) && !p.get("user_id").equals(o.get("user_id")))) {
            return reply(0, "order not found", null);
        }
        if (!"1".equals(o.get("paid"))) return reply(0, "order not paid", null);
        return reply(1, "", new JSONObject().put("order", o.get("order")));
    }

    /** As BaseEntity signs: sorted non-empty k=v joined by "&", plus the secret, MD5. */
    private static boolean signOk(Map<String, String> body, String secret) {
        Map<String, String> sorted = new TreeMap<>(body);
        String sign = sorted.remove("sign");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (empty(e.getValue())) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sign != null && md5(sb + secret).equalsIgnoreCase(sign);
    }

    private static String reply(int state, String message, JSONObject data) throws Exception {
        JSONObject json = new JSONObject().put("state", state).put("message", message == null ? "" : message);
        if (data != null) json.put("data", data);
        return json.toString();
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) return map;
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, byte[] body, String contentType) throws IOException {
        if (body != null) ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) ex.getResponseBody().write(body);
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    /** Lower-case hex MD5. */
    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Usage: GameServer CLIENT_SECRET [PORT] */
    public static void main(String[] args) throws IOException {
        GameServer s = new GameServer(args.length > 0 ? args[0] : "", args.length > 1 ? Integer.parseInt(args[1]) : 0);
        s.start();
        System.out.println(s.baseUrl());
    }
}
