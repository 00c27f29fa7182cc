// Stand-in for the app's backend, which can't be had: a small working server that answers every
// action the app calls, stores what the app sends, and serves the seed data of stubs/seed.json.
package calvodor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    /** One area's actions: the reply to an action on a path, or null when the area has none. */
    public interface Actions {
        Object answer(String path, String action, Map<String, String> params) throws Exception;
    }

    public final Store store;
    private final HttpServer server;
    private final List<Actions> areas;

    public StubServer(int port, Path seed) throws Exception {
        String base = "http://localhost:" + port + "/";
        store = new Store(new JSONObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)), base);
        areas = Arrays.asList(new SearchActions(store), new RestaurantActions(store),
                new AccountActions(store), new CartActions(store), new OrderActions(store),
                new AddressActions(store), new BookingActions(store), new DirectionsActions());
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            if (path.startsWith("/logos/")) {
                body = Files.readAllBytes(Paths.get("stubs/logos").resolve(Paths.get(path).getFileName()));
                type = "image/png";
            } else {
                Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
                params.putAll(parse(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8)));
                Object reply = null;
                for (Actions area : areas) {
                    reply = area.answer(path, params.getOrDefault("action", ""), params);
                    if (reply != null) break;
                }
                if (reply == null) {
                    status = 404;
                    reply = new JSONObject().put("success", 0).put("message", "Unknown action");
                }
                if (!(reply instanceof JSONObject)) type = "text/html; charset=utf-8";
                body = reply.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = ("{\"success\":0,\"message\":" + JSONObject.quote(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    static Map<String, String> parse(String query) throws Exception {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(System.getProperty("server.port", "8765"));
        new StubServer(port, Paths.get("stubs/seed.json"));
        System.out.println("Server stand-in on http://localhost:" + port + "/");
    }
}
