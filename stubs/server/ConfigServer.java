/*
 * Stand-in for the maker's ad/promotion config service, which can't be had. It answers the app's
 * config request (POST /api/splash, sent by Api.ApiClient) with a JSON config file it is given, and
 * serves the promo images that config names from a folder beside it (GET /images/<name>).
 *
 * Run: java stubs/server/ConfigServer.java [port] [config.json] [imagesDir]
 * (defaults 8095, stubs/server/config.json, the images folder beside the config file).
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ConfigServer {

    private final int port;
    private final File imagesDir;
    private volatile File config;
    private volatile int configRequests;
    private volatile String lastValue;
    private HttpServer server;

    public ConfigServer(int port, File config, File imagesDir) {
        this.port = port;
        this.config = config;
        this.imagesDir = imagesDir;
    }

    /** The config file answered from now on; it is read again at each request. */
    public void setConfig(File config) {
        this.config = config;
    }

    /** How many config requests arrived. */
    public int getConfigRequests() {
        return configRequests;
    }

    /** The form field "value" of the last config request, as it arrived. */
    public String getLastValue() {
        return lastValue;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/splash", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String field : form.split("&")) {
                    if (field.startsWith("value=")) {
                        lastValue = URLDecoder.decode(field.substring(6), StandardCharsets.UTF_8);
                    }
                }
                configRequests++;
                send(exchange, 200, "application/json; charset=utf-8", Files.readAllBytes(config.toPath()));
            }
        });
        server.createContext("/images/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                File image = new File(imagesDir, path.substring(path.lastIndexOf('/') + 1));
                if (image.isFile()) {
                    send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8095;
        File config = new File(args.length > 1 ? args[1] : "stubs/server/config.json");
        File images = args.length > 2 ? new File(args[2]) : new File(config.getAbsoluteFile().getParentFile(), "images");
        new ConfigServer(port, config, images).start();
        System.out.println("Config server stand-in on http://127.0.0.1:" + port + "/ answering " + config + ", images from " + images);
    }
}
