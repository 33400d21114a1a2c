package adsservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ads service that the app's ads helpers call (its real server can't be had
 * here): a small HTTP server on this machine's loopback address.
 * - POST getad.php answers {"success":1,"data":[{"app_name","package_name","app_icon"}...]} with
 *   the ads of the JSON data file it is given ({"ads":[...]}, each app_icon a file beside the data
 *   file, answered as a URL on this server), or {"success":0,"data":[]} when the file has none.
 * - GET of such an icon file serves it.
 * - POST updatecount.php and updatedownloadcount.php answer {"success":1}.
 * Every POST is counted with its form parameters; reports(name) gives them.
 */
public class AdsServer {

    private final HttpServer server;
    private final File dataFile;
    private final Map<String, List<Map<String, String>>> reports = new HashMap<>();

    public AdsServer(int port, File dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The form parameters of each POST to the given name (such as "updatecount.php"), in order. */
    public synchronized List<Map<String, String>> reports(String name) {
        return new ArrayList<>(reports.getOrDefault(name, Collections.emptyList()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                Map<String, String> params = parseForm(new String(
                        exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                synchronized (this) {
                    reports.computeIfAbsent(name, k -> new ArrayList<>()).add(params);
                }
                String answer = name.equals("getad.php") ? ads(exchange) : "{\"success\":1}";
                send(exchange, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
            } else {
                File icon = new File(dataFile.getParentFile(), name);
                if (icon.isFile()) {
                    send(exchange, 200, "image/png", Files.readAllBytes(icon.toPath()));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.getMessage().getBytes(StandardCharsets.UTF_8));
        }
    }

    private String ads(HttpExchange exchange) throws IOException, JSONException {
        JSONArray ads = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()),
                StandardCharsets.UTF_8)).getJSONArray("ads");
        String base = "http://" + exchange.getLocalAddress().getAddress().getHostAddress() + ":"
                + exchange.getLocalAddress().getPort() + "/";
        JSONArray data = new JSONArray();
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            data.put(new JSONObject()
                    .put("app_name", ad.getString("app_name"))
                    .put("package_name", ad.getString("package_name"))
                    .put("app_icon", base + ad.getString("app_icon")));
        }
        return new JSONObject().put("success", data.length() > 0 ? 1 : 0).put("data", data).toString();
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
