/*
 * Stand-in for the game's pay-check server (not rebuilt here), compiled for tests only. It answers
 * /api/GooglePlay/PayOrderConfirm on 127.0.0.1: a purchase whose originalJson has an orderId that
 * the developerPayload names too is confirmed, once per orderId; a repeat or anything else is
 * refused. The caller points the SDK at it with the http.proxyHost and http.proxyPort properties.
 */
package paycheck;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import org.json.JSONObject;

public class PayCheckServer {
    private final HttpServer mServer;
    private final Set<String> mConfirmed = new HashSet<>();

    public PayCheckServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/api/GooglePlay/PayOrderConfirm", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String refused;
                try {
                    refused = confirm(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
                } catch (Exception e) {
                    refused = "malformed request: " + e;
                }
                String answer = "{\"status\":" + (refused.isEmpty() ? 0 : 1)
                    + ",\"message\":" + JSONObject.quote(refused.isEmpty() ? "confirmed" : refused) + "}";
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        mServer.start();
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    // Gives why the form is refused, or "" when it confirms the order.
    private synchronized String confirm(String body) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        String orderId = new JSONObject(form.get("originalJson")).getString("orderId");
        if (orderId.isEmpty() || !orderId.equals(new JSONObject(form.get("developerPayload")).optString("orderId"))) {
            return "developerPayload does not name the order " + orderId;
        }
        return mConfirmed.add(orderId) ? "" : "order " + orderId + " was confirmed already";
    }
}
