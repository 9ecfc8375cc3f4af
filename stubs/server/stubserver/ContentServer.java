/*
 * Stand-in for the showroom's content server and its image hosts, which can't be had here. A small
 * working replacement on 127.0.0.1 (the JDK's com.sun.net.httpserver) that answers what the app's
 * rest clients and image loads ask for, from the files of a data folder (stubs/server/data unless
 * another is given):
 *   POST /admin/rest/singlePage2 and /admin/rest/multiPage, param name: pages/<name>.json
 *   POST /admin/rest/category/getAll: the "Category" entries of categories.json whose parentId and
 *        groupId match the request's params
 *   POST /admin/rest/monteroDealer/getAll: dealers.json
 *   GET  /images/<path>: the file images/<path>
 *   anything else, or a page or file that the folder lacks: 404.
 * The app reaches it through the JVM's proxy setting: http.proxyHost=127.0.0.1, http.proxyPort=<port>.
 * Run alone: java -cp <test class path> stubserver.ContentServer [dataDir] [port]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ContentServer {

    private final File data;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private ContentServer(File data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts a server on the data folder; port 0 takes a free one. */
    public static ContentServer start(File data, int port) throws IOException {
        return new ContentServer(data, port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "METHOD path" of each request served so far, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        requests.add(method + " " + path);
        try {
            byte[] body = null;
            String type = "application/json";
            if (method.equals("POST")) {
                Map<String, String> form = parseForm(exchange);
                if (path.equals("/admin/rest/singlePage2") || path.equals("/admin/rest/multiPage")) {
                    body = read("pages/" + form.get("name") + ".json");
                } else if (path.equals("/admin/rest/category/getAll")) {
                    body = categories(form);
                } else if (path.equals("/admin/rest/monteroDealer/getAll")) {
                    body = read("dealers.json");
                }
            } else if (method.equals("GET") && path.startsWith("/images/")) {
                body = read(path.substring(1));
                type = Files.probeContentType(new File(path).toPath());
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /** The file's bytes, or null when the data folder has no such file. */
    private byte[] read(String name) throws IOException {
        File file = new File(data, name);
        boolean inside = file.getCanonicalPath().startsWith(data.getCanonicalPath() + File.separator);
        return inside && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    private byte[] categories(Map<String, String> form) throws IOException {
        try {
            return matching(form);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private byte[] matching(Map<String, String> form) throws IOException, JSONException {
        JSONArray all = new JSONObject(new String(read("categories.json"), StandardCharsets.UTF_8))
                .getJSONArray("Category");
        JSONArray matching = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject category = all.getJSONObject(i);
            if (category.optString("parentId").equals(form.get("parentId"))
                    && category.optString("groupId").equals(form.get("groupId"))) {
                matching.put(category);
            }
        }
        return new JSONObject().put("Category", matching).toString().getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    public static void main(String[] args) throws IOException {
        File data = new File(args.length > 0 ? args[0] : "stubs/server/data");
        ContentServer server = start(data, args.length > 1 ? Integer.parseInt(args[1]) : 8089);
        System.out.println("Content server stand-in on 127.0.0.1:" + server.port() + ", data " + data);
    }
}
