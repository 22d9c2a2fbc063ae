/*
 * Stands in for the maker's order servers, which can't be had: the order status check before a
 * subscription (GooglePayProxy, "order.status.url"), the shop's order creation
 * (BasePayManager.createOrder, POST /api/v1/order/create at "shop.host") and the billing centre's
 * older one (createOldOrder at "center.host"), the pay service's
 * permit and order queries (MemberUtils at "pay.service.host": queryFreePermitNew,
 * queryHasBuyFreeProd, queryOrder, freeRecharge) and the transaction status (PayUrls at
 * "pay.srv.host"), the value-added service's permit check (MemberUtils at "permit.host") and the
 * SKU list of the font purchase page (MemberUtils.queryApplicationScene at "pay.host": the font
 * service stand-in's paid pack SKU, its plain price as the name the client reads).
 * A plain stand-in: it opens an order so that a purchase goes on to the Play
 * store (its stand-in refuses to sell), and it grants nothing: no free permit, no bought product,
 * no paid order, no recharge, so the user stays unpaid.
 */
package host.server;

import static host.server.JsonServer.answer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.UUID;

public final class OrderServer {
    /** The port of the settings' default addresses (http://localhost:8088). */
    public static final int PORT = 8088;

    private static HttpServer server;

    private OrderServer() {
    }

    /**
     * Starts the server once per process on this machine. When the default port is taken (another
     * process runs one), it takes a free port and points the settings that are not given at it.
     */
    public static synchronized void start() throws IOException {
        if (server != null) return;
        server = JsonServer.bind(PORT, Map.of("order.status.url", "/order_status", "shop.host", "", "center.host", "",
                "billing.google.host", "", "pay.service.host", "", "pay.srv.host", "", "sku.srv.host", "", "permit.host", "", "pay.host", ""));
        // No order of this product is open: code 0, which the client takes as "go on and buy".
        server.createContext("/order_status", exchange -> answer(exchange, 200, status(0, "no open order", new JsonObject())));
        server.createContext("/api/v1/order/create", OrderServer::createOrder);
        server.createContext("/kpaycenter/api/custom_order/create", OrderServer::createOldOrder);
        // No free permit, no free product bought, no paid order, no recharge: nothing is granted.
        server.createContext("/v1/pay/queryFreePermitNew", exchange -> answer(exchange, 200, status(404, "no free permit", null)));
        server.createContext("/v1/pay/queryHasBuyFreeProd", exchange -> answer(exchange, 200, status(404, "no free product bought", null)));
        server.createContext("/v1/pay/queryOrder", exchange -> answer(exchange, 200, status(404, "no paid order", null)));
        // The value-added service's permit check (MemberUtils at "permit.host"): the user holds no permit.
        server.createContext("/permits/check", exchange -> answer(exchange, 200, status(404, "no permit", null)));
        server.createContext("/v1/pay/freeRecharge", exchange -> answer(exchange, 403, status(403, "no free recharge", null)));
        server.createContext("/v1/pay/querySkuInfo", exchange -> {
            JsonObject sku = new JsonObject();
            sku.addProperty("sku_id", FontPackServer.PACK_SKU);
            sku.addProperty("sku_name", FontPackServer.PACK_PRICE);
            sku.addProperty("sku_type", "inapp");
            JsonObject list = status(0, "ok", null);
            JsonArray data = new JsonArray();
            data.add(sku);
            list.add("data", data);
            answer(exchange, 200, list);
        });
        server.createContext("/api/pay/transaction-status", exchange -> {
            JsonObject data = new JsonObject();
            data.addProperty("status", "unpaid");
            answer(exchange, 200, status(0, "unpaid", data));
        });
        server.start();
    }

    /** An order for the cart: its id and the one link that the client hands to the Play store. */
    private static void createOrder(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            in.readAllBytes();
        }
        String orderId = UUID.randomUUID().toString().replace("-", "");
        JsonObject data = new JsonObject();
        data.addProperty("order_id", orderId);
        data.addProperty("third_product_id", "");
        data.add("links", links(orderId));
        answer(exchange, 200, status(0, "ok", data));
    }

    /** The billing centre's older order API: the same order, with its fields at the top level. */
    private static void createOldOrder(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            in.readAllBytes();
        }
        String orderId = UUID.randomUUID().toString().replace("-", "");
        JsonObject answer = status(0, "ok", null);
        answer.addProperty("order_id", orderId);
        answer.add("links", links(orderId));
        answer(exchange, 200, answer);
    }

    private static JsonArray links(String orderId) {
        JsonObject link = new JsonObject();
        link.addProperty("href", "http://localhost:" + server.getAddress().getPort() + "/api/pay/transaction-status?order_id=" + orderId);
        link.addProperty("method", "GET");
        JsonArray links = new JsonArray();
        links.add(link);
        return links;
    }

    private static JsonObject status(int code, String message, JsonObject data) {
        JsonObject object = new JsonObject();
        object.addProperty("code", code);
        object.addProperty("message", message);
        object.addProperty("msg", message);
        if (data != null) object.add("data", data);
        return object;
    }
}
