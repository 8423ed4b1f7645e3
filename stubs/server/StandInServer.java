// Stand-in for the publisher's servers, which can't be had here: the library server, which lists the folios, and
// the entitlement and distribution sign-in services. A small HTTP server on this machine; see the README.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Serves, on localhost:
 * <ul>
 * <li>GET /library/folios: the folio list, the file folios.json of the data folder, read on each request. Its
 * Last-Modified is the file's time; an If-Modified-Since that is not older than that gets 304 Not Modified.</li>
 * <li>POST /entitlement/signin and /distribution/signin, with the form fields userName and password: checked against
 * users.properties of the data folder (user name = password); a match gets 200 and {"token": a new token}, anything
 * else 401.</li>
 * </ul>
 */
public class StandInServer {
    public static final int DEFAULT_PORT = 8765;

    private final File _dataDir;
    private final HttpServer _server;

    public StandInServer(int port, File dataDir) throws IOException {
        _dataDir = dataDir;
        _server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        _server.createContext("/library/folios", this::serveFolios);
        _server.createContext("/entitlement/signin", this::signIn);
        _server.createContext("/distribution/signin", this::signIn);
    }

    public void start() {
        _server.start();
    }

    public void stop() {
        _server.stop(0);
    }

    private void serveFolios(HttpExchange exchange) throws IOException {
        File folios = new File(_dataDir, "folios.json");
        long modifiedSeconds = folios.lastModified() / 1000;
        String since = exchange.getRequestHeaders().getFirst("If-Modified-Since");
        if (since != null) {
            try {
                if (httpDateFormat().parse(since).getTime() / 1000 >= modifiedSeconds) {
                    exchange.sendResponseHeaders(304, -1);
                    exchange.close();
                    return;
                }
            } catch (java.text.ParseException e) {
                // not a date: answer with the list
            }
        }
        exchange.getResponseHeaders().set("Last-Modified", httpDateFormat().format(new Date(modifiedSeconds * 1000)));
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        send(exchange, 200, Files.readAllBytes(folios.toPath()));
    }

    private void signIn(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Properties users = new Properties();
        try (InputStream in = new FileInputStream(new File(_dataDir, "users.properties"))) {
            users.load(in);
        }
        String userName = form.get("userName");
        String password = form.get("password");
        if (userName != null && password != null && password.equals(users.getProperty(userName))) {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            send(exchange, 200, ("{\"token\":\"" + UUID.randomUUID() + "\"}").getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 401, "{\"error\":\"invalid user name or password\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static SimpleDateFormat httpDateFormat() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }

    /**
     * Runs the server until it is stopped: {@code StandInServer [dataDir] [port]}.
     */
    public static void main(String[] args) throws IOException {
        File dataDir = new File(args.length > 0 ? args[0] : "stubs/server/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
        new StandInServer(port, dataDir).start();
        System.out.println("Stand-in server on http://localhost:" + port + "/ serving " + dataDir.getAbsolutePath());
    }
}
