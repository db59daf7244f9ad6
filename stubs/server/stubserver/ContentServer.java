package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's content server (http://appstore.example/content/, mapped to 127.0.0.1
 * by stubs/hosts). Serves stubs/content/v<N> from the working directory and keeps registered
 * users in memory. Robolectric may load this class in several class loaders, so every state
 * change goes over HTTP to whichever copy started the server.
 */
public class ContentServer {

    private static final String BASE = "http://127.0.0.1";

    private static HttpServer server;

    private static volatile int version = 1;
    private static volatile boolean failing;
    private static final List<String[]> users = new ArrayList<>();

    public static synchronized void ensureRunning() {
        if (server != null || ping()) {
            return;
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            s.createContext("/control/", ContentServer::control);
            s.createContext("/content/", ContentServer::content);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "content-server");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread takes its daemon flag from the thread that starts it.
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
        } catch (BindException e) {
            // Another class loader's copy started it meanwhile.
            if (!ping()) {
                throw new UncheckedIOException(e);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void useVersion(int v) {
        post("/control/version?v=" + v);
    }

    public static void setFailing(boolean on) {
        post("/control/fail?on=" + on);
    }

    public static void reset() {
        post("/control/reset");
    }

    public static void main(String[] args) throws InterruptedException {
        ensureRunning();
        Thread.currentThread().join();
    }

    private static boolean ping() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(BASE + "/control/ping").openConnection(Proxy.NO_PROXY);
            c.setConnectTimeout(300);
            c.setReadTimeout(1000);
            boolean ok = c.getResponseCode() == 200;
            c.disconnect();
            return ok;
        } catch (IOException e) {
            return false;
        }
    }

    private static void post(String path) {
        ensureRunning();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection(Proxy.NO_PROXY);
            c.setRequestMethod("POST");
            if (c.getResponseCode() != 200) {
                throw new IllegalStateException(path + " -> " + c.getResponseCode());
            }
            c.disconnect();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void control(HttpExchange ex) throws IOException {
        Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
        switch (ex.getRequestURI().getPath()) {
            case "/control/ping":
                send(ex, 200, "text/plain", "pong");
                break;
            case "/control/version":
                version = Integer.parseInt(q.get("v"));
                send(ex, 200, "text/plain", "OK");
                break;
            case "/control/fail":
                failing = Boolean.parseBoolean(q.get("on"));
                send(ex, 200, "text/plain", "OK");
                break;
            case "/control/reset":
                version = 1;
                failing = false;
                synchronized (users) {
                    users.clear();
                }
                send(ex, 200, "text/plain", "OK");
                break;
            case "/control/users":
                StringBuilder sb = new StringBuilder();
                synchronized (users) {
                    for (String[] u : users) {
                        sb.append(String.join("|", u)).append('\n');
                    }
                }
                send(ex, 200, "text/plain", sb.toString());
                break;
            default:
                send(ex, 404, "text/plain", "Not found");
        }
    }

    private static void content(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/content/".length());
        if (failing) {
            send(ex, 500, "text/plain", "Server error");
        } else if (path.equals("users/register")) {
            register(ex, readForm(ex));
        } else if (path.equals("users/update")) {
            update(ex, readForm(ex));
        } else {
            Path file = Paths.get("stubs", "content", "v" + version).resolve(path);
            if (!Files.isRegularFile(file)) {
                send(ex, 404, "text/plain", "Not found");
                return;
            }
            String type = path.endsWith(".xml") ? "text/xml; charset=utf-8"
                    : path.endsWith(".png") ? "image/png" : "application/octet-stream";
            send(ex, 200, type, Files.readAllBytes(file));
        }
    }

    private static void register(HttpExchange ex, Map<String, String> form) throws IOException {
        String[] names = {"name", "country", "email", "device_model", "device_id"};
        String[] user = new String[names.length + 1];
        for (int i = 0; i < names.length; i++) {
            user[i + 1] = form.get(names[i]);
            // The device fields are informational: a device may have no id to give.
            if (i < 3 && (user[i + 1] == null || user[i + 1].isEmpty())) {
                send(ex, 400, "text/plain", "Missing " + names[i]);
                return;
            }
        }
        synchronized (users) {
            user[0] = String.valueOf(users.size() + 1);
            users.add(user);
        }
        send(ex, 200, "text/plain", user[0]);
    }

    private static void update(HttpExchange ex, Map<String, String> form) throws IOException {
        String[] names = {"user_id", "name", "country", "email"};
        for (String name : names) {
            if (form.get(name) == null || form.get(name).isEmpty()) {
                send(ex, 400, "text/plain", "Missing " + name);
                return;
            }
        }
        synchronized (users) {
            for (String[] u : users) {
                if (u[0].equals(form.get("user_id"))) {
                    u[1] = form.get("name");
                    u[2] = form.get("country");
                    u[3] = form.get("email");
                    send(ex, 200, "text/plain", "OK");
                    return;
                }
            }
        }
        send(ex, 404, "text/plain", "Unknown user");
    }

    private static Map<String, String> readForm(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> parse(String s) {
        Map<String, String> map = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type.startsWith("text/") ? type + "; charset=utf-8" : type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
