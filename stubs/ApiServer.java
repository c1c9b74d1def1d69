// Stand-in for the app's server, which can't be had here. JDK only; it listens on 127.0.0.1.
// Run: java stubs/ApiServer.java PORT stubs/users.properties  (user name = password, UTF-8)
// and type 127.0.0.1:PORT as the server address in the app.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {
    private static final Properties users = new Properties();
    /** token -> user name, for every token given out. */
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(args[1])), StandardCharsets.UTF_8)) {
            users.load(in);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/app/api.login.phtml", ApiServer::login);
        server.createContext("/app/api.s_data.phtml", ex -> send(ex, 200, "application/json", "{\"code\":0}"));
        server.createContext("/app/page/tab-main.html", ApiServer::mainPage);
        server.start();
        System.out.println("listening on 127.0.0.1:" + args[0]);
    }

    private static void login(HttpExchange ex) throws IOException {
        Map<String, String> form = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String user = form.get("username");
        String password = form.get("password");
        if (user == null || password == null || !password.equals(users.getProperty(user))) {
            send(ex, 200, "application/json", "{\"code\":1,\"message\":\"用户名或密码错误\"}");
            return;
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), user);
        send(ex, 200, "application/json", "{\"code\":0,\"res\":{\"token\":\"" + token + "\"}}");
    }

    private static void mainPage(HttpExchange ex) throws IOException {
        String user = tokens.get(String.valueOf(parse(ex.getRequestURI().getRawQuery()).get("token")));
        if (user == null) {
            ex.getResponseHeaders().set("Location", "/logout?msg=" + URLEncoder.encode("登录已过期，请重新登录", "UTF-8"));
            send(ex, 302, "text/plain", "");
            return;
        }
        String name = user.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        send(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>首页</title></head>"
                + "<body><h1>欢迎，" + name + "</h1>"
                + "<a href=\"/logout?msg=" + URLEncoder.encode("已退出登录", "UTF-8") + "\">退出登录</a></body></html>");
    }

    /** Decodes a form body or query string; null gives an empty map. */
    private static Map<String, String> parse(String text) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (text == null) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        ex.getResponseBody().write(data);
        ex.close();
    }
}
