// Stand-in for the game's customer-service server, which is not part of this project: answers the
// comments screen's protocol (advise/submit, advise/history, advise/upload, advise/reply for the
// support desk, and the uploaded files under advise/files/), keeping everything in memory.
// Start: java stubs/kefu-server/KefuServer.java [port]   (port 8765 by default, on localhost)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One synchronized handler serves every request under /advise/: it merges the query string with a
 * form-encoded body (body values win on equal keys), picks the action by exact path, and answers
 * with the action's map as JSON, with raw bytes for a stored file, or 404 when neither applies. An
 * action that rejects its input answers code 1, else 0. A comment's id is its 1-based place in
 * comments, which history walks from the end and reply indexes with id - 1; uploads are named by
 * the file count plus one, so the first is 1.img.
 */
public class KefuServer {

    static final List<Map<String, Object>> comments = new ArrayList<>();
    static final Map<String, byte[]> files = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/advise/", KefuServer::handle);
        server.start();
        System.out.println("kefu stand-in at http://localhost:" + port + "/");
    }

    static synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
        if (type.startsWith("application/x-www-form-urlencoded")) {
            p.putAll(parse(new String(body, StandardCharsets.UTF_8)));
        }
        byte[] file = path.startsWith("/advise/files/") ? files.get(path.substring(14)) : null;
        Object answer = path.equals("/advise/submit") ? submit(p)
                : path.equals("/advise/history") ? history(p)
                : path.equals("/advise/upload") ? upload(body, type)
                : path.equals("/advise/reply") ? reply(p) : null;
        if (answer == null && file == null) {
            send(ex, 404, "text/plain", "not found".getBytes());
        } else {
            send(ex, 200, file != null ? "application/octet-stream" : "application/json",
                    file != null ? file : json(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    static Object submit(Map<String, String> p) {
        if (p.getOrDefault("content", "").isEmpty()) {
            return result(1, "content is empty");
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", comments.size() + 1);
        c.put("gid", p.getOrDefault("identity", ""));
        c.put("client_id", p.getOrDefault("identity", ""));
        c.put("content", p.get("content"));
        c.put("clock", System.currentTimeMillis());
        c.put("advise_type", Integer.parseInt(p.getOrDefault("advise_type", "0")));
        for (String key : new String[]{"mail", "phone", "advise_pics"}) {
            c.put(key, p.getOrDefault(key, ""));
        }
        c.put("reply", "");
        c.put("replies", new ArrayList<Object>());
        comments.add(c);
        return result(0, "ok");
    }

    /** The identity's comments, newest first, from offset on, at most count of them. */
    static Object history(Map<String, String> p) {
        List<Object> data = new ArrayList<>();
        int offset = Integer.parseInt(p.getOrDefault("offset", "0"));
        int count = Integer.parseInt(p.getOrDefault("count", "50"));
        for (int i = comments.size() - 1; i >= 0 && data.size() < count; i--) {
            if (comments.get(i).get("gid").equals(p.getOrDefault("identity", "")) && offset-- <= 0) {
                data.add(comments.get(i));
            }
        }
        Map<String, Object> answer = result(0, "ok");
        answer.put("data", data);
        return answer;
    }

    /** Keeps the multipart part named "file" under a short name, served at advise/files/NAME. */
    static Object upload(byte[] body, String type) {
        int b = type.indexOf("boundary=");
        String s = new String(body, StandardCharsets.ISO_8859_1);
        int part = b < 0 ? -1 : s.indexOf("name=\"file\"");
        if (part < 0) {
            return result(1, "no file");
        }
        int start = s.indexOf("\r\n\r\n", part) + 4;
        int end = s.indexOf("\r\n--" + type.substring(b + 9).replace("\"", ""), start);
        String name = (files.size() + 1) + ".img";
        files.put(name, s.substring(start, end).getBytes(StandardCharsets.ISO_8859_1));
        Map<String, Object> answer = result(0, "ok");
        answer.put("file", name);
        return answer;
    }

    /** The support desk answers a comment: the newest answer is its "reply". */
    @SuppressWarnings("unchecked")
    static Object reply(Map<String, String> p) {
        int id = Integer.parseInt(p.getOrDefault("id", "0"));
        String text = p.getOrDefault("reply", "");
        if (id < 1 || id > comments.size() || text.isEmpty()) {
            return result(1, "no such comment or empty reply");
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("reply", text);
        reply.put("clock", System.currentTimeMillis());
        comments.get(id - 1).put("reply", text);
        ((List<Object>) comments.get(id - 1).get("replies")).add(reply);
        return result(0, "ok");
    }

    static Map<String, Object> result(int code, String desc) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("desc", desc);
        return map;
    }

    static String json(Object o) {
        StringBuilder out = new StringBuilder();
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                out.append(out.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            return out.length() == 0 ? "{}" : out.append('}').toString();
        } else if (o instanceof List) {
            for (Object item : (List<?>) o) {
                out.append(out.length() == 0 ? "[" : ",").append(json(item));
            }
            return out.length() == 0 ? "[]" : out.append(']').toString();
        } else if (o instanceof String) {
            for (char ch : ((String) o).toCharArray()) {
                out.append(ch == '"' || ch == '\\' ? "\\" + ch : ch < 0x20 ? String.format("\\u%04x", (int) ch) : ch);
            }
            return "\"" + out + "\"";
        }
        return String.valueOf(o);
    }

    static Map<String, String> parse(String query) {
        Map<String, String> map = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
