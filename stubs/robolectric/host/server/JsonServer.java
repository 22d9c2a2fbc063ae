/*
 * What the account and order stand-ins (AccountServer, OrderServer) share: binding their port on this machine,
 * or a free one when another process holds it, and answering a call with JSON.
 */
package host.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class JsonServer {
    private JsonServer() {
    }

    /**
     * A server on the port; when the port is taken, on a free one, and each setting (name to path) that is
     * not given then points at it.
     */
    static HttpServer bind(int port, Map<String, String> settingPaths) throws IOException {
        try {
            return HttpServer.create(new InetSocketAddress("localhost", port), 0);
        } catch (BindException taken) {
            HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            String host = "http://localhost:" + server.getAddress().getPort();
            settingPaths.forEach((setting, path) -> {
                if (System.getProperty(setting) == null) System.setProperty(setting, host + path);
            });
            return server;
        }
    }

    static void answer(HttpExchange exchange, int code, JsonObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
