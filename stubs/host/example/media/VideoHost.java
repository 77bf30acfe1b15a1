/*
 * Stand-in for the video host that PlayVideo's fixed URLs name (http://media.example/...), which
 * can't be reached here. A small HTTP server on 127.0.0.1, on a free port, that serves the files of
 * one folder as /video/FullScreenVideo/<name> to GET or POST, and answers 404 for a file it lacks.
 * The app's URLs stay as written: while it runs, the JVM's http.proxyHost and http.proxyPort point
 * them here, and the server reads the absolute URI that a proxy receives.
 */
package example.media;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class VideoHost {

    private static final String PREFIX = "/video/FullScreenVideo/";

    private final HttpServer server;

    public VideoHost(final File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getRequestBody().readAllBytes();
                String path = exchange.getRequestURI().getPath();
                String name = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : "";
                File file = new File(folder, name);
                if (name.isEmpty() || name.contains("/") || !file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    byte[] bytes = Files.readAllBytes(file.toPath());
                    exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
                    exchange.getResponseBody().write(bytes);
                }
                exchange.close();
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }
}
