// Stand-in for the app's HTTP API server (which can't be had): serves the paths the app calls on 127.0.0.1, keeping its state in memory from an optional JSON seed file.
//
// Run:   java stubs/server/ApiServer.java [port] [seed.json]
// Every reply is HTTP 200 JSON: {"status":1,"info":"ok","data":...} or {"status":0,"info":"<reason>","data":null}.
// Routes are keyed "c/a" (query params c and a) or by the last two non-empty path segments; see registerRoutes().
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {

    /** A route handler; its return value becomes the reply's "data". */
    @FunctionalInterface
    public interface Handler {
        Object handle(Map<String, String> params) throws Fail;
    }

    /** Failure reply: {"status":status,"info":info,"data":null}. */
    public static class Fail extends Exception {
        public final int status;
        public final String info;

        public Fail(String info) {
            this(info, 0);
        }

        public Fail(String info, int status) {
            super(info);
            this.info = info;
            this.status = status;
        }
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final int requestedPort;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();
    /** Codes that can still be used, phone -> code. */
    private final Map<String, String> pendingCodes = new HashMap<>();
    /** Last code ever sent, phone -> code (kept after use, for lastCode()). */
    private final Map<String, String> sentCodes = new HashMap<>();
    private final Random random = new Random();
    private HttpServer http;
    private ExecutorService executor;

    public ApiServer(int port, String seedPath) {
        this.requestedPort = port;
        if (seedPath != null) {
            try {
                loadSeed(Files.readString(Path.of(seedPath), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new UncheckedIOException("cannot read seed " + seedPath, e);
            }
        }
        registerRoutes();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String seed = args.length > 1 ? args[1] : null;
        ApiServer server = new ApiServer(port, seed).start();
        System.out.println("API stand-in listening on http://127.0.0.1:" + server.port());
    }

    // ------------------------------------------------------------------ routes

    private void registerRoutes() {
        routes.put("Public/post_sent_message_register", this::sendRegisterCode);
        routes.put("Public/post_sent_message_forgot_password", this::sendForgotCode);
        routes.put("Public/post_register", this::register);
        routes.put("Public/post_reset_password", this::resetPassword);
        routes.put("Public/post_login", this::login);
        routes.put("Community/post_update", this::communityUpdate);
        routes.put("emchat/login", this::emchatLogin);
    }

    private Object sendRegisterCode(Map<String, String> p) throws Fail {
        String phone = need(p, "user_phone", "请输入手机号");
        if (find("users", "user_phone", phone) != null) throw new Fail("该手机号已注册");
        sendCode(phone);
        return null;
    }

    private Object sendForgotCode(Map<String, String> p) throws Fail {
        String phone = need(p, "user_phone", "请输入手机号");
        if (find("users", "user_phone", phone) == null) throw new Fail("该手机号未注册");
        sendCode(phone);
        return null;
    }

    private void sendCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        pendingCodes.put(phone, code);
        sentCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
    }

    private void checkCode(String phone, String code) throws Fail {
        if (!code.equals(pendingCodes.get(phone))) throw new Fail("验证码错误");
    }

    private Object register(Map<String, String> p) throws Fail {
        String phone = need(p, "user_phone", "请输入手机号");
        String password = need(p, "user_password", "请输入密码");
        String nick = need(p, "user_nick_name", "请输入昵称");
        String code = need(p, "verification_code", "请输入验证码");
        checkCode(phone, code);
        if (find("users", "user_phone", phone) != null) throw new Fail("该手机号已注册");
        pendingCodes.remove(phone);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_phone", phone);
        row.put("user_password", password);
        row.put("user_nick_name", nick);
        row.put("user_name", phone);
        row.put("user_recommend_code", p.getOrDefault("user_recommend_code", ""));
        row.put("user_self_recommend_code", randomString("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789", 6));
        row.put("user_emchat_name", "");
        row.put("user_emchat_password", randomString("abcdefghijklmnopqrstuvwxyz0123456789", 8));
        row.put("user_logo_thumb", "");
        row.put("user_signature", "");
        row.put("user_sex", "0");
        row.put("user_gold", "0");
        row.put("user_silver", "0");
        row.put("user_oil", "0");
        row.put("user_create_time", now());
        Map<String, Object> user = insert("users", row);
        user.put("user_emchat_name", "kj" + user.get("id"));
        return null;
    }

    private Object resetPassword(Map<String, String> p) throws Fail {
        String phone = need(p, "user_phone", "请输入手机号");
        String password = need(p, "user_password", "请输入密码");
        String repassword = need(p, "user_repassword", "请再次输入密码");
        String code = need(p, "verification_code", "请输入验证码");
        checkCode(phone, code);
        pendingCodes.remove(phone);
        if (!password.equals(repassword)) throw new Fail("两次密码输入不一致");
        Map<String, Object> user = find("users", "user_phone", phone);
        if (user == null) throw new Fail("该手机号未注册");
        user.put("user_password", password);
        return null;
    }

    private Object login(Map<String, String> p) throws Fail {
        String phone = need(p, "user_phone", "请输入手机号");
        String password = need(p, "user_password", "请输入密码");
        Map<String, Object> user = find("users", "user_phone", phone);
        if (user == null || !password.equals(str(user.get("user_password")))) throw new Fail("账号或密码错误");
        user.put("token", randomString("0123456789abcdef", 32));
        if (p.containsKey("user_lng")) user.put("user_lng", p.get("user_lng"));
        if (p.containsKey("user_lat")) user.put("user_lat", p.get("user_lat"));
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : user.entrySet()) {
            if (!e.getKey().equals("user_password")) out.put(e.getKey(), str(e.getValue()));
        }
        String pad = "abcdefghijklmnopqrstuvwxyz0123456789";
        out.put("user_emchat_name", str(user.get("user_emchat_name")) + randomString(pad, 1));
        out.put("user_emchat_password", randomString(pad, 1) + str(user.get("user_emchat_password")));
        return out;
    }

    private Object communityUpdate(Map<String, String> p) throws Fail {
        Map<String, Object> user = userByToken(p);
        need(p, "community_content", "请输入内容");
        Map<String, Object> row = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("token")) row.put(e.getKey(), e.getValue());
        }
        row.put("user_id", str(user.get("id")));
        row.put("user_nick_name", str(user.get("user_nick_name")));
        row.put("user_logo_thumb", str(user.get("user_logo_thumb")));
        row.put("create_time", now());
        insert("community", row);
        return null;
    }

    private Object emchatLogin(Map<String, String> p) throws Fail {
        String name = p.getOrDefault("username", "");
        String password = p.getOrDefault("password", "");
        for (Map<String, Object> u : table("users")) {
            if (!name.isEmpty() && name.equals(str(u.get("user_emchat_name")))
                    && password.equals(str(u.get("user_emchat_password")))) {
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("username", name);
                return out;
            }
        }
        throw new Fail("用户名或密码错误");
    }

    // ----------------------------------------------------------------- helpers

    /** The user whose "token" equals param token; Fail "请先登录" when missing or unknown. */
    Map<String, Object> userByToken(Map<String, String> p) throws Fail {
        String token = p.get("token");
        if (token == null || token.isEmpty()) throw new Fail("请先登录");
        Map<String, Object> user = find("users", "token", token);
        if (user == null) throw new Fail("请先登录");
        return user;
    }

    /** The param's value; Fail(info) when missing or empty. */
    String need(Map<String, String> p, String key, String info) throws Fail {
        String v = p.get(key);
        if (v == null || v.isEmpty()) throw new Fail(info);
        return v;
    }

    /** The live row list of a table (created empty when absent). */
    List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a row with a fresh string id (first key) and returns the stored row. */
    Map<String, Object> insert(String tableName, Map<String, Object> row) {
        int id = counters.merge(tableName, 1, Integer::sum);
        Map<String, Object> stored = new LinkedHashMap<>();
        stored.put("id", String.valueOf(id));
        for (Map.Entry<String, Object> e : row.entrySet()) {
            if (!e.getKey().equals("id")) stored.put(e.getKey(), e.getValue());
        }
        table(tableName).add(stored);
        return stored;
    }

    /** First row whose value at key equals value (compared as strings), or null. */
    Map<String, Object> find(String tableName, String key, Object value) {
        if (value == null) return null;
        String want = String.valueOf(value);
        for (Map<String, Object> row : table(tableName)) {
            Object v = row.get(key);
            if (v != null && want.equals(String.valueOf(v))) return row;
        }
        return null;
    }

    static String str(Object v) {
        return v == null ? "" : String.valueOf(v);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    String randomString(String alphabet, int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }

    private void loadSeed(String text) {
        if (text.startsWith("\uFEFF")) text = text.substring(1);
        Object root = new JsonReader(text).parse();
        if (!(root instanceof Map)) throw new IllegalArgumentException("seed must be a JSON object");
        for (Map.Entry<?, ?> t : ((Map<?, ?>) root).entrySet()) {
            String name = String.valueOf(t.getKey());
            List<Map<String, Object>> rows = table(name);
            int max = 0;
            if (t.getValue() instanceof List) {
                for (Object o : (List<?>) t.getValue()) {
                    if (!(o instanceof Map)) continue;
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) row.put(String.valueOf(e.getKey()), e.getValue());
                    if (row.get("id") != null) {
                        String id = String.valueOf(row.get("id"));
                        if (id.endsWith(".0")) id = id.substring(0, id.length() - 2);
                        row.put("id", id);
                        try {
                            max = Math.max(max, Integer.parseInt(id));
                        } catch (NumberFormatException ignored) {
                            // non-numeric id: kept as given
                        }
                    }
                    rows.add(row);
                }
            }
            for (Map<String, Object> row : rows) {
                if (row.get("id") == null) {
                    max++;
                    Map<String, Object> copy = new LinkedHashMap<>();
                    copy.put("id", String.valueOf(max));
                    copy.putAll(row);
                    copy.put("id", String.valueOf(max));
                    row.clear();
                    row.putAll(copy);
                }
            }
            counters.put(name, max);
        }
    }

    // ------------------------------------------------------------------ server

    public ApiServer start() {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    public int port() {
        return http != null ? http.getAddress().getPort() : requestedPort;
    }

    /** The last SMS code sent to that phone (even if already used), or null. */
    public synchronized String lastCode(String phone) {
        return sentCodes.get(phone);
    }

    private void exchange(HttpExchange ex) throws IOException {
        String key = "?";
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            Map<String, String> params = new LinkedHashMap<>();
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) parseForm(rawQuery, params);
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, type, params);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            key = routeKey(ex.getRequestURI().getRawPath(), params);
            synchronized (this) {
                Handler h = routes.get(key);
                if (h == null) throw new Fail("unknown path " + key);
                Object data = h.handle(params);
                reply.put("status", 1);
                reply.put("info", "ok");
                reply.put("data", data);
            }
        } catch (Fail f) {
            reply.put("status", f.status);
            reply.put("info", f.info);
            reply.put("data", null);
        } catch (RuntimeException e) {
            reply.put("status", 0);
            reply.put("info", "server error: " + e);
            reply.put("data", null);
            e.printStackTrace();
        }
        System.out.println(ex.getRequestMethod() + " " + key + " -> status " + reply.get("status")
                + (Integer.valueOf(1).equals(reply.get("status")) ? "" : " (" + reply.get("info") + ")"));
        byte[] out = JsonWriter.write(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static String routeKey(String rawPath, Map<String, String> params) {
        String c = params.get("c");
        String a = params.get("a");
        if (c != null && a != null && !c.isEmpty() && !a.isEmpty()) return c + "/" + a;
        List<String> segs = new ArrayList<>();
        for (String s : (rawPath == null ? "" : rawPath).split("/")) {
            if (!s.isEmpty()) segs.add(decode(s));
        }
        if (segs.isEmpty()) return "";
        if (segs.size() == 1) return segs.get(0);
        return segs.get(segs.size() - 2) + "/" + segs.get(segs.size() - 1);
    }

    static void parseForm(String text, Map<String, String> params) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.put(k, v);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Text parts become params; file parts become name -> file name. */
    static void parseMultipart(byte[] body, String contentType, Map<String, String> params) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase().startsWith("boundary=")) {
                boundary = piece.substring(9);
                if (boundary.length() >= 2 && boundary.startsWith("\"") && boundary.endsWith("\"")) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null) return;
        String all = new String(body, StandardCharsets.ISO_8859_1); // byte-preserving
        String delim = "--" + boundary;
        int pos = all.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (all.startsWith("--", start)) break; // closing delimiter
            int next = all.indexOf(delim, start);
            if (next < 0) break;
            String part = all.substring(start, next);
            if (part.startsWith("\r\n")) part = part.substring(2);
            else if (part.startsWith("\n")) part = part.substring(1);
            int headEnd = part.indexOf("\r\n\r\n");
            int sep = 4;
            if (headEnd < 0) {
                headEnd = part.indexOf("\n\n");
                sep = 2;
            }
            if (headEnd >= 0) {
                String headers = part.substring(0, headEnd);
                String content = part.substring(headEnd + sep);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                else if (content.endsWith("\n")) content = content.substring(0, content.length() - 1);
                String name = null;
                String filename = null;
                for (String line : headers.split("\r?\n")) {
                    if (line.toLowerCase().startsWith("content-disposition")) {
                        name = headerParam(line, "name");
                        filename = headerParam(line, "filename");
                    }
                }
                if (name != null) {
                    String value = filename != null ? filename : content;
                    params.put(utf8(name), utf8(value));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String line, String key) {
        for (String piece : line.split(";")) {
            piece = piece.trim();
            int eq = piece.indexOf('=');
            if (eq < 0 || !piece.substring(0, eq).trim().equalsIgnoreCase(key)) continue;
            String v = piece.substring(eq + 1).trim();
            if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
            return v;
        }
        return null;
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    // -------------------------------------------------------------------- JSON

    /** Minimal JSON parser: objects (LinkedHashMap), arrays (ArrayList), strings, numbers (Long/Double), booleans, null. */
    static class JsonReader {
        private final String s;
        private int i;

        JsonReader(String s) {
            this.s = s;
        }

        Object parse() {
            Object v = value();
            skip();
            if (i != s.length()) throw error("trailing text");
            return v;
        }

        private Object value() {
            skip();
            if (i >= s.length()) throw error("unexpected end");
            char c = s.charAt(i);
            switch (c) {
                case '{': return object();
                case '[': return array();
                case '"': return string();
                case 't': return word("true", Boolean.TRUE);
                case 'f': return word("false", Boolean.FALSE);
                case 'n': return word("null", null);
                default: return number();
            }
        }

        private Map<String, Object> object() {
            Map<String, Object> m = new LinkedHashMap<>();
            i++;
            skip();
            if (peek() == '}') {
                i++;
                return m;
            }
            while (true) {
                skip();
                if (peek() != '"') throw error("expected key");
                String k = string();
                skip();
                expect(':');
                m.put(k, value());
                skip();
                char c = next();
                if (c == '}') return m;
                if (c != ',') throw error("expected , or }");
            }
        }

        private List<Object> array() {
            List<Object> l = new ArrayList<>();
            i++;
            skip();
            if (peek() == ']') {
                i++;
                return l;
            }
            while (true) {
                l.add(value());
                skip();
                char c = next();
                if (c == ']') return l;
                if (c != ',') throw error("expected , or ]");
            }
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (true) {
                char c = next();
                if (c == '"') return sb.toString();
                if (c != '\\') {
                    sb.append(c);
                    continue;
                }
                char e = next();
                switch (e) {
                    case '"': sb.append('"'); break;
                    case '\\': sb.append('\\'); break;
                    case '/': sb.append('/'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'n': sb.append('\n'); break;
                    case 'r': sb.append('\r'); break;
                    case 't': sb.append('\t'); break;
                    case 'u':
                        if (i + 4 > s.length()) throw error("bad \\u escape");
                        sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        i += 4;
                        break;
                    default: throw error("bad escape");
                }
            }
        }

        private Object number() {
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String t = s.substring(start, i);
            if (t.isEmpty()) throw error("unexpected character");
            try {
                if (t.indexOf('.') < 0 && t.indexOf('e') < 0 && t.indexOf('E') < 0) return Long.parseLong(t);
                return Double.parseDouble(t);
            } catch (NumberFormatException ex) {
                throw error("bad number " + t);
            }
        }

        private Object word(String w, Object v) {
            if (!s.startsWith(w, i)) throw error("unexpected word");
            i += w.length();
            return v;
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private char peek() {
            return i < s.length() ? s.charAt(i) : '\0';
        }

        private char next() {
            if (i >= s.length()) throw error("unexpected end");
            return s.charAt(i++);
        }

        private void expect(char c) {
            if (next() != c) throw error("expected " + c);
        }

        private IllegalArgumentException error(String msg) {
            return new IllegalArgumentException("JSON: " + msg + " at " + i);
        }
    }

    /** Minimal JSON writer for Map, List, String, Number, Boolean, null (anything else as its string). */
    static class JsonWriter {
        static String write(Object v) {
            StringBuilder sb = new StringBuilder();
            write(v, sb);
            return sb.toString();
        }

        private static void write(Object v, StringBuilder sb) {
            if (v == null) {
                sb.append("null");
            } else if (v instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) sb.append(',');
                    first = false;
                    string(String.valueOf(e.getKey()), sb);
                    sb.append(':');
                    write(e.getValue(), sb);
                }
                sb.append('}');
            } else if (v instanceof List) {
                sb.append('[');
                boolean first = true;
                for (Object o : (List<?>) v) {
                    if (!first) sb.append(',');
                    first = false;
                    write(o, sb);
                }
                sb.append(']');
            } else if (v instanceof Number || v instanceof Boolean) {
                sb.append(v);
            } else {
                string(String.valueOf(v), sb);
            }
        }

        private static void string(String s, StringBuilder sb) {
            sb.append('"');
            for (int k = 0; k < s.length(); k++) {
                char c = s.charAt(k);
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                        else sb.append(c);
                }
            }
            sb.append('"');
        }
    }
}
