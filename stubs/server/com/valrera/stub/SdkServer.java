package com.valrera.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Plain stand-in for the SDK's server, on 127.0.0.1 for the example and the tests. It answers
 * "xigua/rewardExplain/v3" with the withdraw config in withdraw_config.json, and "withdraw" for
 * item n by taking one off its residue; the residue lives as long as the server.
 */
public class SdkServer {
    private final JsonObject config;
    private final HttpServer server;

    public SdkServer() throws IOException {
        try (InputStreamReader reader = new InputStreamReader(SdkServer.class.getResourceAsStream("/withdraw_config.json"), StandardCharsets.UTF_8)) {
            config = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/xigua/rewardExplain/v3", this::config);
        server.createContext("/withdraw", this::withdraw);
        server.start();
    }

    /** The address that XSBusi.serverUrl takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void config(HttpExchange exchange) throws IOException {
        answer(exchange, "0", "ok", config);
    }

    private synchronized void withdraw(HttpExchange exchange) throws IOException {
        JsonObject params;
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            params = JsonParser.parseReader(reader).getAsJsonObject();
        }
        int n = params.get("n").getAsInt();
        for (JsonElement element : config.getAsJsonObject("xiGuaExplainV3").getAsJsonArray("withdrawConfigs")) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("id").getAsInt() != n) {
                continue;
            }
            int residue = item.get("residue").getAsInt();
            if (residue == 0) {
                answer(exchange, "100008", "该额度已经提过", null);
            } else {
                item.addProperty("residue", residue - 1);
                answer(exchange, "0", item.get("balance").getAsString() + "元提现成功", new JsonObject());
            }
            return;
        }
        answer(exchange, "100002", "没有这个提现额度", null);
    }

    private static void answer(HttpExchange exchange, String code, String msg, JsonObject data) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("data", data);
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
