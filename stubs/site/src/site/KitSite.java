/*
 * Stand-in for the kit site (http://peskits.example/wepes/), which can't be had here.
 * A small HTTP server that serves the files under stubs/site/www by the request's path, for any
 * host name. The app's addresses stay as written: start() points the JVM's standard proxy
 * settings at this server, which Jsoup, Glide and HttpURLConnection all honour.
 */
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class KitSite {
    private static HttpServer server;
    /** When set, files go out chunked, with no Content-Length, as many servers send them. */
    public static volatile boolean chunked;

    private KitSite() {
    }

    /** Starts the server once per JVM on a free loopback port and routes plain http through it. */
    public static synchronized void start() throws IOException {
        if (server != null)
            return;
        Path root = Paths.get("stubs", "site", "www").toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> serve(exchange, root));
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private static void serve(HttpExchange exchange, Path root) throws IOException {
        Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type",
                file.toString().endsWith(".png") ? "image/png" : "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(200, chunked ? 0 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
