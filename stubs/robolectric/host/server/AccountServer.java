/*
 * Stands in for the maker's account service, which can't be had: the email sign-in
 * (app/login3/LoginTask, POST /api/signin at "account.office.host"), the user info
 * (/p/auth/check at "account.host" for ProfileViewModel and at "login.host" for UserInfoManager),
 * the rename (POST /api/v3/mine) and the sign-out (POST /p/logout) that LoginManager and
 * ProfileViewModel call. A plain stand-in, not the maker's account system: any email with a
 * non-empty password signs in and gets a session (the wps_sid cookie that the client sends back);
 * it keeps, in memory, only the accounts' names and their open sessions.
 */
package host.server;

import static host.server.JsonServer.answer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountServer {
    /** The port of the settings' default addresses (http://localhost:8087). */
    public static final int PORT = 8087;

    private static HttpServer server;
    /** Accounts by email: their user id and nickname. */
    private static final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    /** Open sessions: wps_sid to the account's email. */
    private static final Map<String, String> sessions = new ConcurrentHashMap<>();

    private AccountServer() {
    }

    /**
     * Starts the server once per process on this machine. When the default port is taken (another
     * process runs one), it takes a free port and points the settings that are not given at it.
     */
    public static synchronized void start() throws IOException {
        if (server != null) return;
        server = JsonServer.bind(PORT, Map.of("account.office.host", "", "account.host", "", "login.host", ""));
        server.createContext("/api/signin", AccountServer::signIn);
        server.createContext("/p/auth/check", exchange -> {
            JsonObject user = user(exchange);
            if (user == null) answer(exchange, 401, result("userNotLogin")); else answer(exchange, 200, user);
        });
        server.createContext("/api/v3/mine", AccountServer::rename);
        server.createContext("/p/logout", exchange -> {
            String sid = sid(exchange);
            if (sid != null) sessions.remove(sid);
            answer(exchange, 200, result("ok"));
        });
        server.start();
    }

    /** {account, password}: "ok" with loginmode and wps_sid, as LoginTask and LoginManager read them. */
    private static void signIn(HttpExchange exchange) throws IOException {
        JsonObject body = body(exchange);
        String email = body.has("account") ? body.get("account").getAsString().trim() : "";
        String password = body.has("password") ? body.get("password").getAsString() : "";
        if (email.isEmpty()) {
            answer(exchange, 200, result("InvalidAccount"));
            return;
        }
        if (password.isEmpty()) {
            answer(exchange, 200, result("wrongPassword"));
            return;
        }
        accounts.computeIfAbsent(email, e -> {
            JsonObject account = new JsonObject();
            account.addProperty("userid", String.valueOf(100000 + accounts.size()));
            account.addProperty("nickname", e.contains("@") ? e.substring(0, e.indexOf('@')) : e);
            return account;
        });
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, email);
        JsonObject answer = result("ok");
        answer.addProperty("loginmode", "email:" + email);
        answer.addProperty("wps_sid", sid);
        answer.addProperty("userid", accounts.get(email).get("userid").getAsString());
        answer(exchange, 200, answer);
    }

    /** {nickname}: the user info with the new name, which ProfileViewModel stores. */
    private static void rename(HttpExchange exchange) throws IOException {
        String sid = sid(exchange);
        String email = sid == null ? null : sessions.get(sid);
        JsonObject body = body(exchange);
        String nickname = body.has("nickname") ? body.get("nickname").getAsString() : "";
        if (email == null || nickname.trim().isEmpty()) {
            answer(exchange, email == null ? 401 : 400, result(email == null ? "userNotLogin" : "InvalidArgument"));
            return;
        }
        accounts.get(email).addProperty("nickname", nickname);
        answer(exchange, 200, user(exchange));
    }

    /** The UserInfoData fields the client reads, for the session's account; null without a session. */
    private static JsonObject user(HttpExchange exchange) {
        String sid = sid(exchange);
        String email = sid == null ? null : sessions.get(sid);
        if (email == null) return null;
        JsonObject account = accounts.get(email);
        JsonObject user = result("ok");
        user.addProperty("code", 200);
        user.addProperty("userid", account.get("userid").getAsString());
        user.addProperty("nickname", account.get("nickname").getAsString());
        user.addProperty("email", email);
        user.addProperty("account", email);
        user.addProperty("loginmode", "email:" + email);
        user.addProperty("pic", "");
        user.addProperty("uzone", "us");
        user.addProperty("status", "active");
        return user;
    }

    private static String sid(HttpExchange exchange) {
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies == null) return null;
        for (String cookie : cookies.split(";")) {
            String c = cookie.trim();
            if (c.startsWith("wps_sid=")) return c.substring("wps_sid=".length());
        }
        return null;
    }

    private static JsonObject result(String result) {
        JsonObject object = new JsonObject();
        object.addProperty("result", result);
        return object;
    }

    /** The request's JSON body (it can be read once); an empty object when there is none. */
    private static JsonObject body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            return text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        }
    }
}
