/*
 * Stand-in for the PyyStore store server at www.store.example, which cannot be reached from here.
 * It answers what unnamed.App asks, computed from the request and the apps in apps.tsv beside it;
 * the files it serves lie in files/. The app reaches it as an HTTP proxy:
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 *
 * Run: java stubs/StoreServer.java PORT [DIR]   (PORT 0 takes a free port; it prints "port N")
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreServer {
    /** Both replies of the real store begin with characters that are no JSON: two before a list, one before details. */
    static final String LIST_PREFIX = "\uFEFF\n", DETAIL_PREFIX = "\uFEFF";
    static final String[] COLUMNS = {"type", "id", "name", "dpi", "keycode", "author", "upltime", "description", "file"};

    static List<Map<String, String>> apps = new ArrayList<>();
    static Path files;

    public static void main(String[] args) throws IOException {
        Path dir = Path.of(args.length > 1 ? args[1] : "stubs");
        files = dir.resolve("files");
        for (String line : Files.readAllLines(dir.resolve("apps.tsv"))) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] cells = line.split("\t");
            Map<String, String> app = new HashMap<>();
            for (int i = 0; i < COLUMNS.length; i++) app.put(COLUMNS[i], cells[i]);
            app.put("download", "/files/" + app.get("file"));
            app.put("url", app.get("download"));
            apps.add(app);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", StoreServer::handle);
        server.start();
        System.out.println("port " + server.getAddress().getPort());
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String reply;
            if (path.equals("/api/store/querylist.php")) reply = LIST_PREFIX + list(form);
            else if (path.equals("/api/store/query.php")) reply = DETAIL_PREFIX + detail(form);
            else {
                send(exchange, 404, new byte[0]);
                return;
            }
            body = reply.getBytes(StandardCharsets.UTF_8);
        } else {
            Path file = files.resolve(path.substring(path.lastIndexOf('/') + 1));
            if (!path.startsWith("/files/") || !Files.isRegularFile(file)) {
                send(exchange, 404, new byte[0]);
                return;
            }
            body = Files.readAllBytes(file);
        }
        send(exchange, 200, body);
    }

    /** One page of a category: offset is the page number, limit the apps a page; type 2 keeps the apps made for the dpi sent. */
    static String list(Map<String, String> form) {
        String type = form.get("type"), dpi = form.get("dpi");
        List<Map<String, String>> matching = new ArrayList<>();
        for (Map<String, String> app : apps)
            if (app.get("type").equals(type) && (dpi == null || dpi.equals("0") || app.get("dpi").equals("0") || app.get("dpi").equals(dpi)))
                matching.add(app);
        int limit = Integer.parseInt(form.get("limit")), from = Integer.parseInt(form.get("offset")) * limit;
        StringBuilder data = new StringBuilder();
        for (int i = from; i < Math.min(from + limit, matching.size()); i++)
            data.append(data.length() == 0 ? "" : ",").append(object(matching.get(i), "id", "name"));
        return data.length() == 0 ? "{\"data\":}" : "{\"data\":[" + data + "]}";
    }

    static String detail(Map<String, String> form) {
        for (Map<String, String> app : apps)
            if (app.get("type").equals(form.get("type")) && app.get("id").equals(form.get("id")))
                return "{\"data\":[" + (app.get("type").equals("2")
                        ? object(app, "name", "description", "author", "upltime", "dpi", "keycode", "url")
                        : object(app, "name", "description", "download")) + "]}";
        return "{\"data\":}";
    }

    /** The named fields as a JSON object of strings, non-ASCII escaped as \\uXXXX as the store's PHP writes it. */
    static String object(Map<String, String> app, String... keys) {
        StringBuilder json = new StringBuilder("{");
        for (String key : keys) {
            json.append(json.length() > 1 ? "," : "").append('"').append(key).append("\":\"");
            for (char c : app.get(key).toCharArray()) {
                if (c == '"' || c == '\\' || c == '/') json.append('\\').append(c);
                else if (c < 0x20 || c > 0x7e) json.append(String.format("\\u%04x", (int) c));
                else json.append(c);
            }
            json.append('"');
        }
        return json.append('}').toString();
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
