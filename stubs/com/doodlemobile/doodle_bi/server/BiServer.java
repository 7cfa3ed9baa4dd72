// Stand-in for the DoodleBI endpoints the app posts to (ad record, event record, session record and
// user check), which can't be reached here. A small HTTP server on
// 127.0.0.1 that takes each request as the doodle_bi clients send it and answers in the form they
// read, from what it was sent. Start: java ... com.doodlemobile.doodle_bi.server.BiServer [port]
// and run the app with -Ddoodle_bi.ad_url and -Ddoodle_bi.event_url (printed).
package com.doodlemobile.doodle_bi.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Every POST is told apart by its "doodle_event" field, since the ad records, sessions and user
 * checks all go to the same ad record URL:
 * <ul>
 * <li>record_ad, record_event: kept; the answer is 200 with the number of records taken.</li>
 * <li>record_session: kept; the answer is the session_id it recorded, as a JSON string (the client
 * accepts the post only when it equals the id it sent).</li>
 * <li>check_user: "USER_EXIST" when an ad record, event or session of that AppsFlyer id, ad id or
 * Android id came in before, else "USER_NOT".</li>
 * </ul>
 */
public class BiServer {
    private final HttpServer server;
    private final List<JsonObject> received = new ArrayList<>();
    private final Set<String> knownUsers = new HashSet<>();

    public BiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public BiServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + getPort() + path;
    }

    /** The posts taken so far whose doodle_event is the given one, oldest first. */
    public synchronized List<JsonObject> received(String doodleEvent) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : received) {
            if (doodleEvent.equals(string(o, "doodle_event"))) {
                list.add(o);
            }
        }
        return list;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            JsonObject request;
            try {
                request = JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException e) {
                answer(exchange, 400, "not a JSON object");
                return;
            }
            String event = string(request, "doodle_event");
            System.out.println("BiServer " + exchange.getRequestURI() + " " + body);
            if ("record_ad".equals(event)) {
                take(request, string(request, "af_id"), string(request, "gad_id"), string(request, "android_id"));
                answer(exchange, 200, String.valueOf(size(request, "ad_list")));
            } else if ("record_event".equals(event)) {
                take(request, string(request, "bi_af_id"), string(request, "bi_ad_id"), null);
                answer(exchange, 200, String.valueOf(size(request, "event_list")));
            } else if ("record_session".equals(event) && request.get("session") instanceof JsonObject) {
                JsonObject session = request.getAsJsonObject("session");
                take(request, string(session, "appsflyer_id"), null, null);
                answer(exchange, 200, "\"" + string(session, "session_id") + "\"");
            } else if ("check_user".equals(event)) {
                answer(exchange, 200, isKnown(string(request, "af_id"), string(request, "gad_id"),
                        string(request, "android_id")) ? "USER_EXIST" : "USER_NOT");
            } else {
                answer(exchange, 400, "unknown doodle_event " + event);
            }
        } finally {
            exchange.close();
        }
    }

    private synchronized void take(JsonObject request, String afID, String adID, String androidID) {
        received.add(request);
        for (String id : new String[]{afID, adID, androidID}) {
            if (id != null && !id.isEmpty()) {
                knownUsers.add(id);
            }
        }
    }

    private synchronized boolean isKnown(String afID, String adID, String androidID) {
        for (String id : new String[]{afID, adID, androidID}) {
            if (id != null && knownUsers.contains(id)) {
                return true;
            }
        }
        return false;
    }

    private static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int size(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().size() : 0;
    }

    private static void answer(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        BiServer server = new BiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765).start();
        System.out.println("BiServer listening; run the app with:");
        System.out.println("  -Ddoodle_bi.ad_url=" + server.url("/ad")
                + " -Ddoodle_bi.event_url=" + server.url("/event"));
    }
}
