/*
 * Stand-in for the app's e-commerce backend (api.shop.example and the other hosts in stubs/hosts),
 * which is not rebuilt here. A plain JDK HTTP server on 127.0.0.1:80 and HTTPS server on 127.0.0.1:443
 * (key store stubs/backend/backend.p12, password "backend", also the JVM's trust store). Every
 * .../m/api/<module>/<action> path, under any prefix and host, is answered from
 * stubs/backend/api/<module>/<action>.json; image paths get stubs/backend/placeholder.png (64x64 grey);
 * anything else 404.
 * Each request (method, path, query and form params, body, whether over TLS) is recorded for tests;
 * a test may replace the answer to one path with answer(path, json), or hold it back with
 * delay(path, millis), until reset(). It keeps no other state.
 */
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    /** One recorded request. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final String body;
        /** Whether it came over TLS (the HTTPS server). */
        public final boolean secure;

        Call(Object[] c) {
            method = (String) c[0];
            path = (String) c[1];
            params = (Map<String, String>) c[2];
            body = (String) c[3];
            secure = (Boolean) c[4];
        }
    }

    private static final char[] PASSWORD = "backend".toCharArray();

    private Backend() {
    }

    /**
     * Starts the servers once per JVM; later calls do nothing. The record and the answers live in JDK
     * objects under one system property, so that copies of this class loaded by other class loaders
     * (test sandboxes) in the same JVM share one server and one record.
     */
    public static void start() throws Exception {
        synchronized (System.class) {
            if (System.getProperties().get("stubs.backend") != null) {
                return;
            }
            File dir = new File(System.getProperty("backend.dir", "stubs/backend"));
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(new File(dir, "backend.p12"))) {
                store.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);

            Map<String, Object> state = new ConcurrentHashMap<>();
            state.put("calls", Collections.synchronizedList(new ArrayList<Object[]>()));
            state.put("answers", new ConcurrentHashMap<String, String>());
            state.put("delays", new ConcurrentHashMap<String, Long>());
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            // Started from a daemon thread, so that the servers' own threads are daemons too.
            Thread starter = new Thread(() -> {
                for (HttpServer server : new HttpServer[]{http, https}) {
                    server.createContext("/", exchange -> handle(exchange, dir, state));
                    server.setExecutor(Executors.newCachedThreadPool(r -> {
                        Thread t = new Thread(r, "backend-stand-in");
                        t.setDaemon(true);
                        return t;
                    }));
                    server.start();
                }
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.getProperties().put("stubs.backend", state);
        }
    }

    /** The requests received since the last reset(), oldest first. */
    public static List<Call> requests() {
        List<Call> calls = new ArrayList<>();
        List<Object[]> shared = calls();
        synchronized (shared) {
            for (Object[] c : shared) {
                calls.add(new Call(c));
            }
        }
        return calls;
    }

    /** Answers the API path (".../m/api/module/action" or "module/action") with json until reset(). */
    public static void answer(String path, String json) {
        answers().put(key(path), json);
    }

    /** Holds each answer to the API path back for the given time, until reset(). */
    public static void delay(String path, long millis) {
        delays().put(key(path), millis);
    }

    /** Clears the record and every answer set by answer() or delay(). */
    public static void reset() {
        calls().clear();
        answers().clear();
        delays().clear();
    }

    private static Map<String, Object> state() {
        return (Map<String, Object>) System.getProperties().get("stubs.backend");
    }

    private static List<Object[]> calls() {
        return (List<Object[]>) state().get("calls");
    }

    private static Map<String, String> answers() {
        return (Map<String, String>) state().get("answers");
    }

    private static Map<String, Long> delays() {
        return (Map<String, Long>) state().get("delays");
    }

    private static String key(String path) {
        int i = path.indexOf("/m/api/");
        return i < 0 ? path : path.substring(i + "/m/api/".length());
    }

    private static void handle(HttpExchange exchange, File dir, Map<String, Object> state) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body, params);
            }
            ((List<Object[]>) state.get("calls")).add(new Object[]{exchange.getRequestMethod(), path, params, body,
                    exchange instanceof HttpsExchange});

            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
            String lower = path.toLowerCase();
            byte[] reply = null;
            String contentType = "application/json; charset=utf-8";
            if (path.contains("/m/api/")) {
                String key = key(path);
                Thread.sleep(((Map<String, Long>) state.get("delays")).getOrDefault(key, 0L));
                reply = bytes(((Map<String, String>) state.get("answers")).get(key));
                File file = new File(dir, "api/" + key + ".json");
                if (reply == null && !key.contains("..") && file.isFile()) {
                    reply = Files.readAllBytes(file.toPath());
                }
            } else if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                    || lower.endsWith(".gif") || (host.startsWith("img.") && !lower.endsWith(".html"))) {
                reply = Files.readAllBytes(new File(dir, "placeholder.png").toPath());
                contentType = "image/png";
            }
            if (reply == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            exchange.close();
        }
    }

    private static byte[] bytes(String s) {
        return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
