// Stand-in for the app's web service (see README and R.string.url): one JDK-only HTTP server that
// keeps parents, children and apps in memory, loaded from a seed file, and answers the app's form
// POSTs with {"data":[...]}. Run alone: java stubs/webservice/WebService.java <seed file> [port]
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WebService {
    static final String[] PARENT = {"id", "email", "password"};
    static final String[] CHILD = {"id", "p_id", "device_id", "name"};
    static final String[] APP = {"id", "ch_id", "app_nm", "pkg_nm", "status", "from_date", "to_date", "from_time", "to_time"};
    static final String[] APP_FIELDS = Arrays.copyOfRange(APP, 1, APP.length);

    final List<Map<String, String>> parents = new ArrayList<>();
    final List<Map<String, String>> children = new ArrayList<>();
    final List<Map<String, String>> apps = new ArrayList<>();
    private HttpServer server;

    /**
     * Seed file: one record a line, tab-separated: "parent" id email password; "child" id p_id
     * device_id name; "app" id ch_id app_nm pkg_nm status from_date to_date from_time to_time.
     * Blank lines and lines starting with # are skipped.
     */
    public static WebService start(Path seed, int port) throws IOException {
        WebService service = new WebService();
        for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] cells = line.split("\t", -1);
            String[] values = Arrays.copyOfRange(cells, 1, cells.length);
            switch (cells[0]) {
                case "parent": service.parents.add(record(PARENT, values)); break;
                case "child": service.children.add(record(CHILD, values)); break;
                case "app": service.apps.add(record(APP, values)); break;
                default: throw new IOException("seed: unknown record " + cells[0]);
            }
        }
        service.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        service.server.createContext("/", service::handle);
        service.server.start();
        return service;
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> record(String[] keys, String[] values) throws IOException {
        if (values.length != keys.length) throw new IOException("seed: " + keys.length + " fields expected: " + Arrays.toString(values));
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < keys.length; i++) row.put(keys[i], values[i]);
        return row;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        byte[] reply;
        synchronized (this) {
            reply = ("{\"data\":" + json(answer(form)) + "}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    List<Map<String, String>> answer(Map<String, String> form) {
        String action = String.valueOf(form.get("action"));
        List<Map<String, String>> rows = new ArrayList<>();
        switch (action) {
            case "login":
                Map<String, String> parent = find(parents, "email", form.get("email"));
                if (parent == null || !parent.get("password").equals(form.get("password"))) return verdict(false);
                rows = verdict(true);
                rows.get(0).put("id", parent.get("id"));
                return rows;
            case "select_child":
                for (Map<String, String> child : children) {
                    if (child.get("p_id").equals(form.get("p_id"))) {
                        Map<String, String> row = new LinkedHashMap<>();
                        for (String key : new String[]{"id", "name", "device_id"}) row.put(key, child.get(key));
                        rows.add(row);
                    }
                }
                return rows;
            case "delete_child":
                Map<String, String> gone = find(children, "id", form.get("id"));
                if (gone == null) return verdict(false);
                children.remove(gone);
                apps.removeIf(app -> app.get("ch_id").equals(gone.get("id")));
                return verdict(true);
            case "update_child":
                Map<String, String> child = find(children, "id", form.get("id"));
                if (child == null) return verdict(false);
                child.put("name", String.valueOf(form.get("name")));
                return verdict(true);
            case "status_apps":
                for (Map<String, String> app : apps) {
                    if (app.get("ch_id").equals(form.get("ch_id")) && app.get("status").equals(form.get("status"))) rows.add(app);
                }
                return rows;
            case "update_apps":
                Map<String, String> app = find(apps, "id", form.get("id"));
                if (app == null) return verdict(false);
                for (String key : APP_FIELDS) {
                    if (form.containsKey(key)) app.put(key, form.get(key));
                }
                return verdict(true);
            default:
                return verdict(false);
        }
    }

    private static Map<String, String> find(List<Map<String, String>> rows, String key, String value) {
        for (Map<String, String> row : rows) {
            if (row.get(key).equals(value)) return row;
        }
        return null;
    }

    private static List<Map<String, String>> verdict(boolean valid) {
        List<Map<String, String>> rows = new ArrayList<>();
        rows.add(new LinkedHashMap<>(Map.of("value", valid ? "valid" : "invalid")));
        return rows;
    }

    private static String json(List<Map<String, String>> rows) {
        StringBuilder out = new StringBuilder("[");
        for (Map<String, String> row : rows) {
            if (out.length() > 1) out.append(',');
            out.append('{');
            boolean first = true;
            for (Map.Entry<String, String> cell : row.entrySet()) {
                if (!first) out.append(',');
                first = false;
                out.append(quote(cell.getKey())).append(':').append(quote(cell.getValue()));
            }
            out.append('}');
        }
        return out.append(']').toString();
    }

    private static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.append('"').toString();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 18089;
        start(Paths.get(args[0]), port);
        System.out.println("web service on http://127.0.0.1:" + port + "/service");
    }
}
