// Stand-in for the Tfz SDK's own server (not available here): config, device activation, login, pay switch,
// orders and their Google Play callback, roles, phone binding, real-name check, the AES pay page, the protocol
// pages and the anti-addiction socket. Loopback only, state in memory, config from stubs/server/config.json.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads a JSON config file, then serves HTTP and a plain socket on loopback, sharing in-memory
 * maps of devices, users, orders and roles. handle routes /protocol/ pages and the AES-encrypted
 * /pay/page body, and sends every other body as JSON to the synchronized api method; when the URL
 * path is "/", the message's own "path" member picks the handler. Paths in USER_PATHS need the uid
 * and token that login last issued. payCallback marks an order paid only once and adds its price
 * to the user's pay_amount. Each socket client runs on a daemon thread, which sends one logout
 * line to a non-adult user after kid_online_time minutes.
 */
public class TfzServer implements HttpHandler {
    public static final String CONFIG_FILE = "stubs/server/config.json";
    /** Fields answered by /sdk/config (ConfigBean.Config). */
    private static final String[] CONFIG_KEYS = {"login_swift", "updateSwitch", "updateUrl", "updateContent",
            "updateImei", "bindCellphoneMoney", "bindCellphoneFrequency", "kid_online_time", "kid_ban_time",
            "backup_app_url", "bind_cellphone"};
    /** Paths that need a logged-in user (uid + token). */
    private static final Set<String> USER_PATHS = new HashSet<>(Arrays.asList("/sdk/pay_switch",
            "/game/combine_sdk/pay", "/sdk/role", "/sdk/bind_phone", "/sdk/real_name", "/pay/page"));
    private static final Set<String> OPENID_TYPES = new HashSet<>(Arrays.asList("facebook", "google", "channel"));

    public final JsonObject config;
    public final Set<String> activeDevices = ConcurrentHashMap.newKeySet();
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();   // uid -> user
    public final Map<String, JsonObject> orders = new ConcurrentHashMap<>();  // order_id -> order ("paid" boolean)
    public final List<JsonObject> roles = new CopyOnWriteArrayList<>();

    private final HttpServer http;
    private final ServerSocket socket;
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong seq = new AtomicLong(10000);

    public static TfzServer start(int httpPort, int socketPort) {
        return start(httpPort, socketPort, CONFIG_FILE);
    }

    public static TfzServer start(int httpPort, int socketPort, String configFile) {
        try {
            String text = new String(Files.readAllBytes(Paths.get(configFile)), StandardCharsets.UTF_8);
            return new TfzServer(JsonParser.parseString(text).getAsJsonObject(), httpPort, socketPort);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private TfzServer(JsonObject config, int httpPort, int socketPort) throws IOException {
        this.config = config;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        http.createContext("/", this);
        socket = new ServerSocket(socketPort, 50, InetAddress.getLoopbackAddress());
        http.start();
        daemon(this::acceptLoop);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public int socketPort() {
        return socket.getLocalPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        closeQuietly(socket);
        for (Socket s : clients) closeQuietly(s);
    }

    public static void main(String[] args) throws IOException {
        TfzServer server = start(8350, 8352);
        // 备用域名: the same handler and state on a second port
        HttpServer backup = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8351), 0);
        backup.createContext("/", server);
        backup.start();
        System.out.println("Tfz server " + server.baseUrl() + ", backup http://127.0.0.1:8351/, socket 127.0.0.1:"
                + server.socketPort());
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String urlPath = ex.getRequestURI().getPath();
        String body = read(ex.getRequestBody());
        try {
            if (urlPath.startsWith("/protocol/")) {
                protocolPage(ex, urlPath);
            } else if (urlPath.equals("/pay/page")) {
                payPage(ex, body);
            } else {
                JsonObject req = JsonParser.parseString(body).getAsJsonObject();
                String path = urlPath.equals("/") ? str(req, "path") : urlPath;
                JsonObject res = api(path, req);
                send(ex, res == null ? 404 : 200, "application/json", (res == null ? fail("unknown path " + path) : res).toString());
            }
        } catch (RuntimeException e) {
            send(ex, 400, "application/json", fail("bad request: " + e.getMessage()).toString());
        }
    }

    /** Answers one API message, or null for an unknown path. */
    synchronized JsonObject api(String path, JsonObject req) {
        JsonObject user = users.get(str(req, "uid"));
        if (USER_PATHS.contains(path) && (user == null || !str(user, "token").equals(str(req, "token")))) {
            return fail("Your login has expired, please log in again");
        }
        switch (path) {
            case "/sdk/config": {
                JsonObject c = new JsonObject();
                for (String k : CONFIG_KEYS) c.addProperty(k, str(config, k));
                JsonObject res = ok();
                res.add("config", c);
                return res;
            }
            case "/sdk/device_active":
                if (str(req, "device_id").isEmpty()) return fail("device_id missing");
                activeDevices.add(str(req, "device_id"));
                return ok();
            case "/login":
                return login(req);
            case "/sdk/pay_switch": {
                BigDecimal price = decimal(str(req, "price"));
                if (price == null) return fail("invalid price");
                // web pay when web_pay_min_price > 0 and price >= it; otherwise Google Play
                BigDecimal min = decimal(str(config, "web_pay_min_price"));
                JsonObject res = ok();
                res.addProperty("bool", min != null && min.signum() > 0 && price.compareTo(min) >= 0);
                return res;
            }
            case "/game/combine_sdk/pay":
            case "/pay/page":
                return order(req, user, path.equals("/pay/page") ? "web" : str(req, "pay_type"));
            case "/pay/callback":
                return payCallback(req);
            case "/sdk/role": {
                if (str(req, "role_id").isEmpty()) return fail("role_id missing");
                JsonObject role = new JsonObject();
                role.addProperty("uid", str(user, "uid"));
                for (String k : new String[]{"username", "role_id", "role_name", "role_level", "server_id"}) {
                    role.addProperty(k, str(req, k));
                }
                role.addProperty("time", now());
                roles.add(role);
                return ok();
            }
            case "/sdk/bind_phone": {
                String phone = str(req, "phone");
                if (!phone.matches("\\d{6,15}")) return fail("Please enter a valid phone number");
                user.addProperty("phone", phone);
                user.addProperty("bind_phone", "1");
                return ok();
            }
            case "/sdk/real_name":
                return realName(req, user);
            default:
                return null;
        }
    }

    private JsonObject login(JsonObject req) {
        String type = str(req, "type"), openid = str(req, "openid"), session = str(req, "session_id");
        JsonObject user = null;
        if (type.equals("auto")) {
            for (JsonObject u : users.values()) {
                if (!session.isEmpty() && session.equals(str(u, "session_id"))) user = u;
            }
            if (user == null) return fail("Your session has expired, please log in again");
        } else if (OPENID_TYPES.contains(type)) {
            if (openid.isEmpty()) return fail("openid missing");
            for (JsonObject u : users.values()) {
                if (type.equals(str(u, "type")) && openid.equals(str(u, "openid"))) user = u;
            }
            if (user == null) {
                String uid = String.valueOf(seq.incrementAndGet());
                user = new JsonObject();
                user.addProperty("uid", uid);
                user.addProperty("username", "tfz" + uid);
                for (String k : new String[]{"name", "phone", "id_card", "adult"}) user.addProperty(k, "");
                user.addProperty("bind_phone", "0");
                user.addProperty("openid", openid);
                user.addProperty("pay_amount", "0");
                user.addProperty("type", type);
                users.put(uid, user);
            }
        } else {
            return fail("unknown login type " + type);
        }
        user.addProperty("token", randomHex());
        user.addProperty("session_id", randomHex());
        JsonObject res = ok();
        res.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        res.addProperty("session_id", str(user, "session_id"));
        res.addProperty("adultVerify", str(config, "adult_verify"));
        res.add("user", user.deepCopy());
        return res;
    }

    private JsonObject order(JsonObject req, JsonObject user, String payType) {
        BigDecimal price = decimal(str(req, "price"));
        if (price == null || price.signum() <= 0) return fail("invalid price");
        String orderId = "TFZ" + seq.incrementAndGet();
        JsonObject order = new JsonObject();
        order.addProperty("order_id", orderId);
        order.addProperty("uid", str(user, "uid"));
        for (String k : new String[]{"username", "price", "product_name", "extension", "server_id", "role_id",
                "role_name", "google_id"}) {
            order.addProperty(k, str(req, k));
        }
        order.addProperty("pay_type", payType);
        order.addProperty("paid", false);
        orders.put(orderId, order);
        JsonObject res = ok();
        res.addProperty("order_id", orderId);
        res.addProperty("amount", str(req, "price"));
        res.addProperty("callback", baseUrl() + "pay/callback");
        return res;
    }

    /** Marks the order paid when the purchase names it (obfuscatedAccountId) and carries a product. */
    private JsonObject payCallback(JsonObject req) {
        JsonObject purchase;
        try {
            JsonElement p = req.get("purchase");
            purchase = p.isJsonObject() ? p.getAsJsonObject() : JsonParser.parseString(p.getAsString()).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail("purchase missing or unreadable");
        }
        String named = str(purchase, "obfuscatedAccountId");
        String orderId = str(req, "order_id").isEmpty() ? named : str(req, "order_id");
        JsonObject order = orders.get(orderId);
        if (order == null) return fail("unknown order " + orderId);
        if (!orderId.equals(named)) return fail("the purchase does not belong to order " + orderId);
        String productId = str(purchase, "productId");
        if (productId.isEmpty() || !(str(req, "product_id").isEmpty() || productId.equals(str(req, "product_id")))) {
            return fail("product does not match the purchase");
        }
        if (!order.get("paid").getAsBoolean()) {
            order.addProperty("paid", true);
            order.addProperty("product_id", productId);
            order.addProperty("purchase_token", str(purchase, "purchaseToken"));
            JsonObject user = users.get(str(order, "uid"));
            if (user != null) {
                BigDecimal sum = decimal(str(user, "pay_amount")).add(decimal(str(order, "price")));
                user.addProperty("pay_amount", sum.toPlainString());
            }
        }
        JsonObject res = ok();
        res.addProperty("order_id", orderId);
        return res;
    }

    private JsonObject realName(JsonObject req, JsonObject user) {
        String name = str(req, "name").trim(), idCard = str(req, "id_card").trim();
        if (name.isEmpty()) return fail("Please enter your name");
        if (!idCard.matches("\\d{17}[\\dXx]")) return fail("Please enter a valid 18-character ID card number");
        LocalDate birth;
        try {
            birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return fail("The ID card number has no valid birth date");
        }
        LocalDate today = LocalDate.now();
        if (birth.isAfter(today)) return fail("The ID card number has no valid birth date");
        String adult = birth.plusYears(18).isAfter(today) ? "0" : "1";
        user.addProperty("name", name);
        user.addProperty("id_card", idCard);
        user.addProperty("adult", adult);
        JsonObject res = ok();
        res.addProperty("adult", adult);
        return res;
    }

    /** Decrypts the pay() message (Base64 of AES/ECB/PKCS5Padding, key = app key) and shows its new order. */
    private void payPage(HttpExchange ex, String body) throws IOException {
        JsonObject req;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(str(config, "app_key").getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode(body.trim()));
            req = JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (GeneralSecurityException | RuntimeException e) {
            send(ex, 400, "text/html", html("Payment", "<p>The payment request could not be read.</p>"));
            return;
        }
        JsonObject res = api("/pay/page", req);
        if (res.get("status").getAsInt() != 0) {
            send(ex, 403, "text/html", html("Payment", "<p>" + esc(str(res, "msg")) + "</p>"));
            return;
        }
        String orderId = str(res, "order_id");
        send(ex, 200, "text/html", html("Payment", "<h3>Order " + orderId + "</h3>"
                + "<p>Product: " + esc(str(req, "product_name")) + "</p>"
                + "<p>Amount: " + esc(str(res, "amount")) + "</p>"
                + "<p>Role: " + esc(str(req, "role_name")) + " (server " + esc(str(req, "server_id")) + ")</p>"
                + "<button onclick=\"swl350.google_pay('{}')\">Google Play</button> "
                + "<button onclick=\"swl350.close_pay('{}')\">Close</button>"));
    }

    private void protocolPage(HttpExchange ex, String urlPath) throws IOException {
        if (urlPath.equals("/protocol/user")) {
            send(ex, 200, "text/html", html("User Agreement", "<p>By playing you agree to use your account "
                    + "fairly and to keep your login to yourself.</p>"));
        } else if (urlPath.equals("/protocol/privacy")) {
            send(ex, 200, "text/html", html("Privacy Policy", "<p>We store your account id, device id, orders "
                    + "and the data you enter (phone, real name) only to run the game.</p>"));
        } else {
            send(ex, 404, "text/html", html("Not found", "<p>" + esc(urlPath) + "</p>"));
        }
    }

    // ---------------------------------------------------------------- socket (anti-addiction)

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                clients.add(s);
                daemon(() -> serve(s));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /** First line {"uid","token","role_id"}; a user whose adult != "1" gets one logout line after kid_online_time minutes. */
    private void serve(Socket s) {
        try {
            s.setSoTimeout(10000);
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            JsonObject hello = JsonParser.parseString(String.valueOf(in.readLine())).getAsJsonObject();
            JsonObject user = users.get(str(hello, "uid"));
            if (user == null || !str(user, "token").equals(str(hello, "token"))) return;
            long since = System.currentTimeMillis();
            boolean told = false;
            s.setSoTimeout(200);
            while (true) {
                try {
                    if (in.read() < 0) return;  // client closed; other input is ignored
                } catch (SocketTimeoutException tick) {
                    // check the time below
                }
                BigDecimal minutes = decimal(str(config, "kid_online_time"));
                if (told || "1".equals(str(user, "adult")) || minutes == null || minutes.signum() <= 0) continue;
                if (System.currentTimeMillis() - since >= minutes.multiply(BigDecimal.valueOf(60000)).longValue()) {
                    JsonObject line = new JsonObject();
                    line.addProperty("cmd", "logout");
                    line.addProperty("msg", "Minors may play " + minutes.toPlainString()
                            + " minutes at a time. You have been logged out, please take a rest.");
                    OutputStream out = s.getOutputStream();
                    out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                    told = true;
                }
            }
        } catch (IOException | RuntimeException e) {
            // bad first line or connection gone
        } finally {
            clients.remove(s);
            closeQuietly(s);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("msg", "");
        return o;
    }

    private static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("msg", msg);
        return o;
    }

    /** The member as a String, "" when absent or null. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static BigDecimal decimal(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private String randomHex() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static String html(String title, String content) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + title + "</title></head><body><h2>" + title + "</h2>"
                + content + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "tfz-server");
        t.setDaemon(true);
        t.start();
    }

    private static void closeQuietly(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
