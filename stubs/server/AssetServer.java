/*
 * Stand-in for the app's own asset server (ConstantApi.SERVER_URL), which can't be had: serves the
 * files of a data folder over HTTP on 127.0.0.1 (api/settings.json, api/res/app-invite.jpg,
 * Photos/Frames, Photos/PhotoIPs, Photos/Stickers), 404 for anything else. In a .json file the
 * text ${SERVER_URL} is replaced by this server's base URL, so the URLs it names point back here.
 *
 * Run: java stubs/server/AssetServer.java <port> [dataDir]   (dataDir defaults to data/ beside it)
 * Tests: AssetServer.start(0, dataDir) returns the running server; getAddress().getPort() gives
 * its port and stop(0) stops it.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AssetServer {
    public static void main(String[] args) throws IOException {
        Path dataDir = args.length > 1 ? Paths.get(args[1])
                : Paths.get(System.getProperty("jdk.launcher.sourcefile", "stubs/server/AssetServer.java")).resolveSibling("data");
        HttpServer server = start(Integer.parseInt(args[0]), dataDir);
        System.out.println("Serving " + dataDir + " at http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public static HttpServer start(int pPort, Path pDataDir) throws IOException {
        final Path root = pDataDir.toAbsolutePath().normalize();
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", pPort), 0);
        server.createContext("/", exchange -> serve(exchange, root, "http://127.0.0.1:" + server.getAddress().getPort() + "/"));
        server.start();
        return server;
    }

    private static void serve(HttpExchange pExchange, Path pRoot, String pBaseUrl) throws IOException {
        Path file = pRoot.resolve(pExchange.getRequestURI().getPath().substring(1)).normalize();
        if (!pExchange.getRequestMethod().equals("GET") || !file.startsWith(pRoot) || !Files.isRegularFile(file)) {
            pExchange.sendResponseHeaders(404, -1);
            pExchange.close();
            return;
        }
        String name = file.getFileName().toString().toLowerCase();
        byte[] body = Files.readAllBytes(file);
        String type = "application/octet-stream";
        if (name.endsWith(".json")) {
            type = "application/json; charset=utf-8";
            body = new String(body, StandardCharsets.UTF_8).replace("${SERVER_URL}", pBaseUrl).getBytes(StandardCharsets.UTF_8);
        } else if (name.endsWith(".png")) {
            type = "image/png";
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            type = "image/jpeg";
        }
        pExchange.getResponseHeaders().set("Content-Type", type);
        pExchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = pExchange.getResponseBody()) {
            out.write(body);
        }
    }
}
