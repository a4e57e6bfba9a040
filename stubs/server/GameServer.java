/*
 * A STAND-IN for the game's server, not the server itself: a plain HTTP server on 127.0.0.1 (this machine only)
 * for trying the game's server configuration. It answers settings.aspx with an empty 200 (the game reads nothing
 * from the answer) and everything else with 404, and prints each request with its fields decoded: the reverse of
 * app.net.RequestQueue, which inverts the query's bytes (~), hex-encodes them and sends "PHPsesionID=<hex>==".
 *
 *   java stubs/server/GameServer.java PORT
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class GameServer {
    private static final String[] NAMES = { "", "LI ", "GUID ", "" };

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                int status = path.endsWith("/settings.aspx") ? 200 : 404;
                System.out.println(exchange.getRequestMethod() + " " + path + " -> " + status + ": "
                        + fields(exchange.getRequestURI().getRawQuery()));
                exchange.sendResponseHeaders(status, -1);
                exchange.close();
            }
        });
        server.start();
        System.out.println("stand-in game server at http://localhost:" + port + "/");
    }

    /** "PHPsesionID=<hex>==" back to "spin6~LI~GUID~...", shown field by field. */
    static String fields(String query) {
        int at = query == null ? -1 : query.indexOf("PHPsesionID=");
        if (at < 0) {
            return "no PHPsesionID in " + query;
        }
        int end = query.indexOf('=', at + 12);
        String hex = query.substring(at + 12, end < 0 ? query.length() : end);
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) ~Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        String[] parts = new String(data, StandardCharsets.UTF_8).split("~", -1);
        StringBuilder s = new StringBuilder(at > 0 ? query.substring(0, at) : "");
        for (int i = 0; i < parts.length; i++) {
            s.append(i > 0 ? " | " : "").append(i < NAMES.length ? NAMES[i] : "").append(parts[i]);
        }
        return s.toString();
    }
}
