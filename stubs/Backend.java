// Stand-in for the app's backend at R.string.stack_link, on this machine only.
// Run: java stubs/Backend.java [PORT [PAGE_ADDRESS]]   (port 8765 by default)
// GET /messages answers the page address as a JSON string, "" when started with none;
// GET /message answers 200; GET /privacy answers the privacy policy page.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class Backend {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        String page = args.length > 1 ? args[1] : "";
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/messages", e -> answer(e, "application/json", "\"" + page.replace("\"", "\\\"") + "\""));
        server.createContext("/message", e -> answer(e, "application/json", "{}"));
        server.createContext("/privacy", e -> answer(e, "text/html", "<h1>Privacy policy</h1><p>The app keeps its settings on the device.</p>"));
        server.start();
        System.out.println("backend on http://localhost:" + port + "/, page address: \"" + page + "\"");
    }

    private static void answer(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
