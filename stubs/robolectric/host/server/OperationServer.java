/*
 * Stands in for the maker's operation server, which can't be had: the operation switches
 * (EnOperationParam, POST of a protobuf request to "operation.url", by default the string
 * operation_online_url) and the operation resources behind the ad host (ServerAdLoader, GET /ad at
 * "ad.s2s.host", by default the string ad_host_en). It switches on the one operation that this
 * version asks for, the global pop-ups ("pdf_global_pop"), and lists one pop-up resource for their
 * resource type (1044): a page that the home shows once on arrival (specific tag RECENT_PAGE). It
 * lists no ad for any other resource type.
 */
package host.server;

import static host.server.JsonServer.answer;

import cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufClientValue;
import cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufFuncValue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public final class OperationServer {
    /** The port of the strings' default addresses (http://localhost:8090, as ad.host). */
    public static final int PORT = 8090;
    /** The resource type of the global pop-ups (GlobalPopup.loadPopConfig). */
    static final int GLOBAL_POP_TYPE = 1044;
    /** The pop-up's texts, which its page shows. */
    public static final String POP_TITLE = "Open any PDF on your phone";
    public static final String POP_TEXT = "Tap Open file on the home screen to read, edit and sign your documents.";

    private static HttpServer server;

    private OperationServer() {
    }

    /**
     * Starts the server once per process on this machine. When the default port is taken (another
     * process runs one), it takes a free port and points the settings that are not given at it.
     */
    public static synchronized void start() throws IOException {
        if (server != null) return;
        server = JsonServer.bind(PORT, Map.of("operation.url", "/operation_online", "ad.s2s.host", "/"));
        server.createContext("/operation_online", OperationServer::switches);
        server.createContext("/ad", OperationServer::resources);
        server.start();
    }

    /** The switches, as the protobuf message that BaseCommonParam parses: the global pop-ups are on. */
    private static void switches(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            in.readAllBytes();
        }
        ProtoBufFuncValue globalPop = ProtoBufFuncValue.newBuilder().setId(1).setFuncName("pdf_global_pop")
                .setStatus("on").setResult(0).setFuncVersions("1").build();
        byte[] bytes = ProtoBufClientValue.newBuilder().addParams(globalPop).build().toByteArray();
        exchange.getResponseHeaders().set("Content-Type", "application/x-protobuf");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The resources of the asked type ("ad_type"), in the {err, ads} answer that ServerAdLoader.fetchAds reads. */
    private static void resources(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        JsonArray ads = new JsonArray();
        if (query != null && ("&" + query + "&").contains("&ad_type=" + GLOBAL_POP_TYPE + "&")) {
            ads.add(globalPop());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("err", "");
        answer.add("ads", ads);
        answer(exchange, 200, answer);
    }

    /**
     * One pop-up resource: its pop layer (global_popup, JSON as text) is a page (layer type activity) for the
     * home's arrival (RECENT_PAGE) that shows a title and a line of text; it shows once a day at most.
     */
    private static JsonObject globalPop() {
        JsonObject page = box(null, 0, 0);
        page.addProperty("pageId", "recent_page_tips");
        page.addProperty("orientation", "vertical");
        JsonObject column = box("container-oneColumn", 0, 0);
        JsonArray texts = new JsonArray();
        texts.add(text(POP_TITLE, 22));
        texts.add(text(POP_TEXT, 16));
        column.add("items", texts);
        JsonArray columns = new JsonArray();
        columns.add(column);
        JsonObject list = box("KtRecyclerView", 0, 0);
        list.addProperty("id", "recent_page_tips_list");
        list.addProperty("width", -1);
        list.addProperty("height", -2);
        list.add("items", columns);
        JsonArray lists = new JsonArray();
        lists.add(list);
        page.add("items", lists);

        JsonObject layer = new JsonObject();
        layer.addProperty("layerId", "recent_page_tips");
        layer.addProperty("layerType", "activity");
        layer.addProperty("specificTag", "RECENT_PAGE");
        layer.add("containerContent", page);

        JsonObject limit = new JsonObject();
        limit.addProperty("resource_max_show_times", 1);
        limit.addProperty("resource_min_show_interval", 24);
        JsonObject resource = new JsonObject();
        resource.addProperty("res_id", "recent_page_tips");
        resource.addProperty("global_popup", layer.toString());
        resource.add("resource_show_limit", limit);
        return resource;
    }

    private static JsonObject text(String text, int size) {
        JsonObject cell = box("KtTextView", 16, 12);
        cell.addProperty("text", text);
        cell.addProperty("textSize", size);
        cell.addProperty("width", -1);
        cell.addProperty("height", -2);
        return cell;
    }

    /** A view of the type with its padding (sides, top and bottom) and no margin, which each view of a page names. */
    private static JsonObject box(String type, int sides, int topBottom) {
        JsonObject view = new JsonObject();
        if (type != null) view.addProperty("type", type);
        JsonArray padding = new JsonArray();
        JsonArray margin = new JsonArray();
        for (int side : new int[] {sides, topBottom, sides, topBottom}) padding.add(side);
        for (int i = 0; i < 4; i++) margin.add(0);
        view.add("padding", padding);
        view.add("margin", margin);
        return view;
    }
}
