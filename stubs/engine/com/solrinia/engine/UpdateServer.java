package com.solrinia.engine;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the update server that the setting key_update_url points at (the code names no
 * update host): a small HTTP server on 127.0.0.1 with an ephemeral port. GET /version.json answers
 * the version JSON (current_version, download_url and the changelog under the given key, as
 * UpdateCheckHandler reads it); GET /solrinia.apk answers the APK bytes. Each request is kept with
 * its headers, so a test can see what reached the server.
 */
public final class UpdateServer {

    /** One request as the server saw it. */
    public static final class Request {
        public final String path;
        public final Headers headers;

        Request(String path, Headers headers) {
            this.path = path;
            this.headers = headers;
        }
    }

    private final HttpServer server;
    private final String json;
    private final byte[] apk;
    private final List<Request> requests = new CopyOnWriteArrayList<Request>();

    /** Starts serving a version with that number, its changelog under changelogKey, and an APK. */
    public UpdateServer(int currentVersion, String changelogKey, String changelog) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        apk = ("PK\u0003\u0004 solrinia update " + currentVersion).getBytes(StandardCharsets.UTF_8);
        json = "{\"current_version\":" + currentVersion + ",\"download_url\":\"" + apkUrl()
                + "\",\"" + changelogKey + "\":\"" + changelog + "\"}";
        server.createContext("/", this::answer);
        server.start();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(new Request(path, exchange.getRequestHeaders()));
        byte[] body = "/version.json".equals(path) ? json.getBytes(StandardCharsets.UTF_8)
                : "/solrinia.apk".equals(path) ? apk : null;
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String versionUrl() {
        return base() + "/version.json";
    }

    public String apkUrl() {
        return base() + "/solrinia.apk";
    }

    public byte[] apk() {
        return apk.clone();
    }

    public List<Request> requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }
}
