package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the SDK server, which can't be had here. It serves every path of
 * api.SDKApiConstant on 127.0.0.1 and answers {"status":1|0,"message":"...","data":...} as the
 * SDK reads it. Users live in memory (types 1 normal, 2 Facebook, 3 Google, 4 quick) with their
 * password, tokens and profile; the lists come from the data files beside this class. Card and
 * in-app top-ups answer unpaid.
 *
 * Run alone: java -cp target/classes sdkserver.SDKStandInServer [port]
 */
public class SDKStandInServer {
    static final String TYPE_NORMAL = "1";
    static final String TYPE_FACEBOOK = "2";
    static final String TYPE_GOOGLE = "3";
    static final String TYPE_QUICK = "4";
    static final String SESSION_EXPIRED = "Phiên đăng nhập đã hết hạn";

    static class User {
        String userId;
        String username;
        String password = "";
        String email = "";
        String fullName = "";
        String phone = "";
        String address = "";
        String gender = "";
        String contentProvider = "";
        String socialId = "";
        String type;
        String deviceId = "";
        String createdAt;
        String usernameQuickRegister = "";
    }

    private final HttpServer server;
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    /** Each request's path and fields, oldest first, so a run can show what the SDK sent. */
    public final List<String> requests = new ArrayList<>();

    public SDKStandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        SDKStandInServer server = new SDKStandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("SDK stand-in server at " + server.getHost());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The value for SDKApiConstant.HOST. */
    public String getHost() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String query = "POST".equals(exchange.getRequestMethod())
                ? new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)
                : exchange.getRequestURI().getRawQuery();
        Map<String, String> fields = parseForm(query);
        String reply;
        synchronized (this) {
            requests.add(path + " " + fields);
            reply = answer(path, fields);
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    protected String answer(String path, Map<String, String> f) throws IOException {
        switch (path) {
            case "user/register":
                return register(f);
            case "user/login":
                return login(f);
            case "user/login_token":
                return loginToken(f);
            case "user/register_social":
                return registerSocial(f);
            case "user/register_quick":
                return registerQuick(f);
            case "user/resend_email":
            case "user/forgot_password":
                return findByEmail(f.get("email")) != null
                        ? reply(1, "Email đã được gửi, vui lòng kiểm tra hộp thư", null)
                        : reply(0, "Email không tồn tại", null);
            case "user/update_info":
                return updateInfo(f);
            case "user/change_pass":
                return changePassword(f);
            case "user/check_user":
                return checkUser(f);
            case "user/connect_user":
                return connectUser(f);
            case "user/logout":
                return logout(f);
            case "config/list":
            case "card/list":
            case "news/list":
            case "game/help":
            case "config/term":
            case "payment/android_info":
                return reply(1, "Thành công", readData(path.replace('/', '_') + ".json"));
            case "card/recharge":
            case "payment/iap_verify":
            case "payment/iap_success":
                return pay(path, f);
            default:
                return reply(0, "Không tìm thấy " + path, null);
        }
    }

    /** Top-ups: the stand-in takes no payment, so every one is unpaid. */
    protected String pay(String path, Map<String, String> fields) {
        return reply(0, "Giao dịch chưa được thanh toán", null);
    }

    private String register(Map<String, String> f) {
        String username = value(f, "username");
        String password = value(f, "password");
        if (username.length() < 6 || username.length() > 20 || password.length() < 6 || password.length() > 20) {
            return reply(0, "Tài khoản và mật khẩu dài từ 6 đến 20 ký tự", null);
        }
        if (findByUsername(username) != null) {
            return reply(0, "Tài khoản đã tồn tại", null);
        }
        User user = newUser(username, TYPE_NORMAL, f);
        user.password = password;
        user.email = value(f, "email");
        return signIn(user, true);
    }

    private String login(Map<String, String> f) {
        User user = findByUsername(value(f, "username"));
        if (user == null || !TYPE_NORMAL.equals(user.type) || !user.password.equals(value(f, "password"))) {
            return reply(0, "Tài khoản hoặc mật khẩu không đúng", null);
        }
        return signIn(user, false);
    }

    private String loginToken(Map<String, String> f) {
        User user = signedInUser(f, null);
        if (user == null) {
            return reply(0, SESSION_EXPIRED, null);
        }
        return signIn(user, false);
    }

    private String registerSocial(Map<String, String> f) {
        String type = "1".equals(f.get("social_type")) ? TYPE_FACEBOOK : "2".equals(f.get("social_type")) ? TYPE_GOOGLE : null;
        String socialId = value(f, "social_id");
        if (type == null || socialId.isEmpty()) {
            return reply(0, "Thông tin đăng nhập không hợp lệ", null);
        }
        for (User user : users) {
            if (type.equals(user.type) && socialId.equals(user.socialId)) {
                return signIn(user, false);
            }
        }
        String email = f.containsKey("email") ? value(f, "email") : value(f, "username");
        User user = newUser((TYPE_FACEBOOK.equals(type) ? "fb_" : "gg_") + socialId, type, f);
        user.socialId = socialId;
        user.email = email;
        user.fullName = value(f, "display_name");
        return signIn(user, true);
    }

    private String registerQuick(Map<String, String> f) {
        String deviceId = value(f, "device_id");
        for (User user : users) {
            if (TYPE_QUICK.equals(user.type) && user.deviceId.equals(deviceId)) {
                return signIn(user, false);
            }
        }
        User user = newUser("guest" + (users.size() + 1), TYPE_QUICK, f);
        user.usernameQuickRegister = user.username;
        return signIn(user, true);
    }

    private String updateInfo(Map<String, String> f) {
        User user = signedInUser(f, "user_id");
        if (user == null) {
            return reply(0, SESSION_EXPIRED, null);
        }
        user.email = value(f, "email");
        user.phone = value(f, "phone");
        user.fullName = value(f, "full_name");
        user.address = value(f, "address");
        user.gender = value(f, "gender");
        return reply(1, "Cập nhật thông tin thành công", userJson(user, value(f, "token"), false));
    }

    private String changePassword(Map<String, String> f) {
        User user = signedInUser(f, "id");
        if (user == null) {
            return reply(0, SESSION_EXPIRED, null);
        }
        if (!user.password.equals(value(f, "old_pass"))) {
            return reply(0, "Mật khẩu cũ không đúng", null);
        }
        user.password = value(f, "new_pass");
        return reply(1, "Đổi mật khẩu thành công", userJson(user, value(f, "token"), false));
    }

    private String checkUser(Map<String, String> f) {
        if (signedInUser(f, null) == null) {
            return reply(0, SESSION_EXPIRED, null);
        }
        String username = value(f, "username");
        if (username.length() < 6 || username.length() > 20) {
            return reply(0, "Tài khoản dài từ 6 đến 20 ký tự", null);
        }
        if (findByUsername(username) != null) {
            return reply(0, "Tài khoản đã tồn tại", null);
        }
        return reply(1, "Tài khoản có thể sử dụng", null);
    }

    /** A quick or social account becomes a normal one (type 1), or is linked to a social one. */
    private String connectUser(Map<String, String> f) {
        User user = signedInUser(f, null);
        if (user == null) {
            return reply(0, SESSION_EXPIRED, null);
        }
        String type = value(f, "type");
        if (TYPE_NORMAL.equals(type)) {
            String username = value(f, "username");
            if (findByUsername(username) != null) {
                return reply(0, "Tài khoản đã tồn tại", null);
            }
            if (value(f, "password").length() < 6) {
                return reply(0, "Mật khẩu dài từ 6 đến 20 ký tự", null);
            }
            user.username = username;
            user.password = value(f, "password");
        } else if (TYPE_FACEBOOK.equals(type) || TYPE_GOOGLE.equals(type)) {
            if (value(f, "access_token").isEmpty()) {
                return reply(0, "Thông tin đăng nhập không hợp lệ", null);
            }
            user.socialId = value(f, "access_token");
        } else {
            return reply(0, "Loại kết nối không hợp lệ", null);
        }
        user.type = type;
        return reply(1, "Kết nối tài khoản thành công", userJson(user, value(f, "token"), false));
    }

    private String logout(Map<String, String> f) {
        if (signedInUser(f, "user_id") == null) {
            return reply(0, SESSION_EXPIRED, null);
        }
        tokens.remove(value(f, "token"));
        return reply(1, "Đăng xuất thành công", null);
    }

    /** The user the request's token was issued to, when the id field, if one is named, is theirs. */
    private User signedInUser(Map<String, String> f, String idField) {
        User user = tokens.get(value(f, "token"));
        return user != null && (idField == null || user.userId.equals(f.get(idField))) ? user : null;
    }

    private User newUser(String username, String type, Map<String, String> f) {
        User user = new User();
        user.userId = String.valueOf(users.size() + 1);
        user.username = username;
        user.type = type;
        user.gender = value(f, "gender");
        user.deviceId = value(f, "device_id");
        user.contentProvider = value(f, "content_provider");
        user.createdAt = String.valueOf(System.currentTimeMillis() / 1000);
        users.add(user);
        return user;
    }

    private String signIn(User user, boolean isNew) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return reply(1, isNew ? "Đăng ký thành công" : "Đăng nhập thành công", userJson(user, token, isNew));
    }

    private User findByUsername(String username) {
        for (User user : users) {
            if (user.username.equalsIgnoreCase(username)) {
                return user;
            }
        }
        return null;
    }

    /** An account is found by its e-mail, or by a user name that is one. */
    private User findByEmail(String email) {
        for (User user : users) {
            if (email != null && !email.isEmpty() && (email.equalsIgnoreCase(user.email) || email.equalsIgnoreCase(user.username))) {
                return user;
            }
        }
        return null;
    }

    private static String userJson(User user, String token, boolean isNew) {
        return "{" + pair("user_id", user.userId) + "," + pair("username", user.username) + ","
                + pair("email", user.email) + "," + pair("gender", user.gender) + ","
                + pair("full_name", user.fullName) + "," + pair("address", user.address) + ","
                + pair("phone", user.phone) + "," + pair("content_provider", user.contentProvider) + ","
                + pair("social_id", user.socialId) + ","
                + pair("social_type", TYPE_FACEBOOK.equals(user.type) ? "1" : TYPE_GOOGLE.equals(user.type) ? "2" : "")
                + "," + pair("token", token) + "," + pair("created_at", user.createdAt) + ","
                + pair("type", user.type) + "," + pair("is_new", isNew ? "1" : "0") + ","
                + pair("user_connect_status", TYPE_QUICK.equals(user.type) ? "0" : "1") + ","
                + pair("username_quick_register", user.usernameQuickRegister) + "}";
    }

    static String reply(int status, String message, String data) {
        return "{\"status\":" + status + "," + pair("message", message) + ",\"data\":" + (data == null ? "null" : data) + "}";
    }

    private static String pair(String key, String value) {
        return quote(key) + ":" + quote(value == null ? "" : value);
    }

    private static String quote(String text) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    private static String value(Map<String, String> fields, String key) {
        String value = fields.get(key);
        return value == null ? "" : value;
    }

    private String readData(String name) throws IOException {
        try (InputStream in = SDKStandInServer.class.getResourceAsStream("data/" + name)) {
            return new String(readAll(in), StandardCharsets.UTF_8).trim();
        }
    }

    private static Map<String, String> parseForm(String form) throws UnsupportedEncodingException {
        Map<String, String> fields = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
