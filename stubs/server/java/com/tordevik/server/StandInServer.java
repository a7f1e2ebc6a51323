package com.tordevik.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's back end (the real one cannot be had): a plain JDK server on
 * 127.0.0.1:443 (https) and 127.0.0.1:80 (http). Every host name the app names points here
 * (hosts file of the build). One handler answers all paths: a request with a {@code method}
 * parameter ({@code module.action}) goes to the action registered for it, one without it to an
 * action registered under its path (the QR login's absolute URLs), and any other GET is served
 * from {@code <data>/img} (pictures). Answers are computed from the request and the
 * in-memory {@link State}; nothing is canned.
 *
 * Start it from a test's @Before (after Robolectric has set up, see BUILD-NOTES: the TLS context
 * must be made after Conscrypt is installed).
 */
public class StandInServer {

    /** One action of the back end: answers a request from the state. */
    public interface Action {
        Reply answer(Request request, State state);
    }

    private static final Map<String, Action> ACTIONS = new HashMap<String, Action>();

    static {
        StartActions.addTo(ACTIONS);
        AccountActions.addTo(ACTIONS);
        HomeActions.addTo(ACTIONS);
        MineActions.addTo(ACTIONS);
        MineMoreActions.addTo(ACTIONS);
        NewsActions.addTo(ACTIONS);
        ToolActions.addTo(ACTIONS);
        PurchaseActions.addTo(ACTIONS);
        CustomerActions.addTo(ACTIONS);
        ListingActions.addTo(ACTIONS);
        MiniProgramActions.addTo(ACTIONS);
        StoreActions.addTo(ACTIONS);
        RealHouseActions.addTo(ACTIONS);
        DistributionActions.addTo(ACTIONS);
    }

    private static volatile Request lastRequest;
    private static final Map<String, Request> LAST_BY_METHOD = new ConcurrentHashMap<String, Request>();

    private static HttpsServer https;
    private static HttpServer http;
    private static ExecutorService executor;
    private static State state;

    /**
     * Starts both listeners once per JVM (later calls do nothing). Keystore from the system
     * properties server.tls.keystore / server.tls.password (without them only http starts);
     * ports from server.https.port / server.http.port (default 443 / 80); data from server.data
     * (default stubs/server/data).
     */
    public static synchronized void start() {
        if (http != null) {
            return;
        }
        try {
            state = new State(dataDir());
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            });
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            HttpHandler handler = StandInServer::handle;

            String keystore = System.getProperty("server.tls.keystore");
            if (keystore != null) {
                https = HttpsServer.create(bind(loopback, "server.https.port", 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore,
                        System.getProperty("server.tls.password", ""))));
                https.createContext("/", handler);
                https.setExecutor(executor);
                https.start();
            } else {
                System.err.println("[stand-in] no server.tls.keystore: https not started");
            }
            HttpServer plain = HttpServer.create(bind(loopback, "server.http.port", 80), 0);
            plain.createContext("/", handler);
            plain.setExecutor(executor);
            plain.start();
            http = plain;
        } catch (BindException e) {
            stop();
            throw new IllegalStateException("stand-in server: port in use (" + e.getMessage() + ")", e);
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("stand-in server failed to start", e);
        }
    }

    /** Stops both listeners (for a run that must end, e.g. the README start command). */
    public static synchronized void stop() {
        if (https != null) {
            https.stop(0);
            https = null;
        }
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /** The server's state, for a test that needs to set something (e.g. a newer version). */
    public static synchronized State state() {
        if (state == null) {
            state = new State(dataDir());
        }
        return state;
    }

    /** Back to the data files: drops every account, code and change made in this run. */
    public static synchronized void reset() {
        state = new State(dataDir());
        LAST_BY_METHOD.clear();
    }

    /** The last verification code made for this number (null if none): the stand-in for the SMS. */
    public static String lastCode(String mobile) {
        State s = state();
        synchronized (s) {
            return s.lastCode(mobile);
        }
    }

    static File dataDir() {
        return new File(System.getProperty("server.data", "stubs/server/data"));
    }

    private static InetSocketAddress bind(InetAddress address, String portProperty, int port) {
        return new InetSocketAddress(address, Integer.parseInt(System.getProperty(portProperty, "" + port)));
    }

    private static SSLContext sslContext(String keystore, String password) throws Exception {
        char[] pass = password.toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keyStore.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, pass);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** The last request the app sent to an action (its query and form fields), for tests. */
    public static Request lastRequest() {
        return lastRequest;
    }

    /**
     * The last request this action has answered, for tests where several requests go out at once
     * (what it changed is in the state by then).
     */
    public static Request lastRequest(String method) {
        return LAST_BY_METHOD.get(method);
    }

    /** Adds an action for one run; a test uses it to answer what it checks the app handles. Returns the one it replaces. */
    public static synchronized Action register(String method, Action action) {
        return ACTIONS.put(method, action);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = Request.read(exchange);
            String method = request.method();
            // without a method, an action registered under the path (e.g. "/user/ewmOvertime")
            String key = method != null ? method : exchange.getRequestURI().getPath();
            Action action = ACTIONS.get(key);
            if (action == null && method == null && "GET".equals(exchange.getRequestMethod())) {
                sendFile(exchange);
                return;
            }
            lastRequest = request;
            Reply reply;
            if (action == null) {
                System.err.println("[stand-in] 未知接口 " + method + " " + exchange.getRequestURI()
                        + " " + request.params());
                reply = Reply.refuse("未知接口 " + method);
            } else {
                State s = state();
                synchronized (s) {
                    reply = action.answer(request, s);
                }
                LAST_BY_METHOD.put(key, request);
            }
            if (reply.page != null) {
                send(exchange, 200, "text/html; charset=utf-8", reply.page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, "application/json; charset=utf-8",
                    reply.toJson().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** GET http(s)://img.example/a/b.png → the picture uploaded there, else <data>/img/a/b.png (an avatar: avatar/default.png) */
    private static void sendFile(HttpExchange exchange) throws IOException {
        byte[] uploaded = state().picture(exchange.getRequestURI().getPath());
        if (uploaded != null) {
            send(exchange, 200, "image/jpeg", uploaded);
            return;
        }
        File root = new File(dataDir(), "img").getCanonicalFile();
        File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
        if (!file.isFile() && exchange.getRequestURI().getPath().startsWith("/avatar/")) {
            file = new File(root, "avatar/default.png"); // an account's avatar before any upload
        }
        if (!file.getPath().startsWith(root.getPath()) || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(file.toPath());
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
