/*
 * Stand-in for the app's content server (http://appstore.example/content/, mapped to 127.0.0.1
 * by stubs/hosts). Serves stubs/content/v<N> from the working directory and keeps registered
 * users in memory. Robolectric may load this class in several class loaders, so every state
 * change goes over HTTP to whichever copy started the server.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.StubHttp.parse;
import static stubserver.StubHttp.readForm;
import static stubserver.StubHttp.send;

public class ContentServer {

    private static final String BASE = "http://127.0.0.1";

    private static HttpServer server;

    private static volatile int version = 1;
    private static volatile boolean failing;
    private static final List<String[]> users = new ArrayList<>();

    public static synchronized void ensureRunning() {
        if (server == null && !StubHttp.ping(BASE)) {
            server = StubHttp.start(80, "content-server",
                    Map.of("/control/", ContentServer::control, "/content/", ContentServer::content));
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

    private static void post(String path) {
        ensureRunning();
        StubHttp.request(BASE, "POST", path);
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
}
