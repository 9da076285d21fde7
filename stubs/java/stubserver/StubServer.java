package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's backend (the party-building server behind the {@code *.example} hosts),
 * which can't be had. A small HTTP server on 127.0.0.1 (free port) that serves the paths the app
 * calls from seed data in {@code stubs/data/*.json}, keeps what the app saves, checks logins and
 * keeps sessions. The app's interceptor sends every request here, keeping path and query, so
 * routing looks at the path only.
 *
 * <p>Each area registers its routes in its own {@link Routes} class, one line in the constructor.
 */
public class StubServer {

    /** Name of the session cookie. */
    public static final String SESSION_COOKIE = "JSESSIONID";

    private final Store store;
    private final Map<String, Handler> exact = new ConcurrentHashMap<>();
    private final List<Object[]> prefixes = new ArrayList<>(); // {method, prefix, handler}
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, Integer> requestCounts = new ConcurrentHashMap<>();
    private final boolean log = Boolean.getBoolean("stubserver.log");
    private HttpServer http;
    private ExecutorService executor;

    public StubServer(Store store) {
        this.store = store;
        // area: core
        new CoreRoutes().register(this);
        // area: start
        // area: personal
        new PersonalRoutes().register(this);
        // area: education
        new EducationRoutes().register(this);
        // area: partyfee
        new PartyfeeRoutes().register(this);
        // area: organlife
        new OrganlifeRoutes().register(this);
        // area: volunteer
        new VolunteerRoutes().register(this);
        // area: media
        new MediaRoutes().register(this);
        // area: admin
        new AdminRoutes().register(this);
        // area: admin-organlife
        new AdminOrganlifeRoutes().register(this);
        // area: admin-statistics
        new AdminStatisticsRoutes().register(this);
        // area: admin-volunteer
        new AdminVolunteerRoutes().register(this);
        // area: maps
        new MapsRoutes().register(this);
        // area: modules
        new ModulesRoutes().register(this);
        // area: promise
        new PromiseRoutes().register(this);
        // area: surveillance
        new SurveillanceRoutes().register(this);
        // area: home
        new HomeRoutes().register(this);
        // end
    }

    /** Starts a server with a fresh copy of the seed data (stubs/data or -Dstubserver.data). */
    public static StubServer start() {
        return start(Store.fromDisk());
    }

    public static StubServer start(Store store) {
        StubServer s = new StubServer(store);
        s.bind();
        return s;
    }

    private void bind() {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stubserver: cannot bind 127.0.0.1", e);
        }
        // One worker: requests are handled one after another, so handlers need no locking.
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "stubserver-" + http.getAddress().getPort());
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::dispatch);
        http.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Store store() {
        return store;
    }

    /** How many requests reached the path so far. */
    public int requestCount(String path) {
        return requestCounts.getOrDefault(normalise(path), 0);
    }

    // ---- registration ----

    public void get(String path, Handler h) {
        add("GET", path, h);
    }

    public void post(String path, Handler h) {
        add("POST", path, h);
    }

    /** Any method (GET, POST, ...). */
    public void any(String path, Handler h) {
        add("*", path, h);
    }

    /**
     * A path ending in "/*" matches every path under it (longest prefix wins, exact paths first);
     * the handler reads {@link Request#path()}.
     */
    private void add(String method, String path, Handler h) {
        String p = normalise(path);
        if (p.equals("*") || p.endsWith("/*")) {
            String prefix = p.substring(0, p.length() - 1);
            synchronized (prefixes) {
                for (Object[] e : prefixes) {
                    if (e[0].equals(method) && e[1].equals(prefix)) {
                        throw new IllegalStateException("stubserver: route registered twice: " + method + " " + p);
                    }
                }
                prefixes.add(new Object[]{method, prefix, h});
            }
            return;
        }
        if (exact.putIfAbsent(method + " " + p, h) != null) {
            throw new IllegalStateException("stubserver: route registered twice: " + method + " " + p);
        }
    }

    /** "//mobile//uc/loginPost/" → "mobile/uc/loginPost". */
    public static String normalise(String path) {
        String p = path.replaceAll("/{2,}", "/");
        if (p.startsWith("/")) p = p.substring(1);
        if (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    private Handler find(String method, String path) {
        if (method.equals("HEAD")) method = "GET";
        Handler h = exact.get(method + " " + path);
        if (h == null) h = exact.get("* " + path);
        if (h != null) return h;
        Handler best = null;
        int bestLen = -1;
        synchronized (prefixes) {
            for (Object[] e : prefixes) {
                String m = (String) e[0];
                String prefix = (String) e[1];
                if ((m.equals(method) || m.equals("*")) && path.startsWith(prefix) && prefix.length() > bestLen) {
                    best = (Handler) e[2];
                    bestLen = prefix.length();
                }
            }
        }
        return best;
    }

    private boolean knownPath(String path) {
        for (String key : exact.keySet()) {
            if (key.substring(key.indexOf(' ') + 1).equals(path)) return true;
        }
        return false;
    }

    // ---- sessions ----

    /** Opens a session for the user (by its userId) and returns the session id for the cookie. */
    public String openSession(JsonObject user) {
        String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        Session s = new Session();
        s.id = id;
        s.userId = user.get("userId").getAsLong();
        s.loginType = Json.str(user, "loginType");
        sessions.put(id, s);
        return id;
    }

    public Session session(String id) {
        return id == null ? null : sessions.get(id);
    }

    public void closeSession(String id) {
        if (id != null) sessions.remove(id);
    }

    /** A logged-in session: which user, and the login type chosen (exchanggeUid may switch it). */
    public static class Session {
        public String id;
        public long userId;
        public String loginType;
    }

    // ---- dispatch ----

    private void dispatch(HttpExchange ex) throws IOException {
        Response resp;
        String label = ex.getRequestMethod() + " " + ex.getRequestURI();
        try {
            Request r = Request.read(ex, this);
            label = r.method() + " " + r.path() + (r.rawQuery() == null ? "" : "?" + r.rawQuery());
            requestCounts.merge(r.path(), 1, Integer::sum);
            Handler h = find(r.method(), r.path());
            if (h == null) {
                String why = knownPath(r.path()) ? "method not allowed" : "no route";
                System.err.println("stubserver: " + why + ": " + label);
                resp = Response.text(knownPath(r.path()) ? 405 : 404, "stubserver: " + why + ": " + r.method() + " " + r.path());
            } else {
                resp = toResponse(h, r);
            }
        } catch (Throwable t) {
            System.err.println("stubserver: error in " + label);
            t.printStackTrace();
            StringWriter sw = new StringWriter();
            t.printStackTrace(new PrintWriter(sw));
            resp = Response.text(500, "stubserver: error in " + label + "\n" + sw);
        }
        if (log) System.err.println("stubserver: " + resp.status + " " + label);
        send(ex, resp);
    }

    private static Response toResponse(Handler h, Request r) throws Exception {
        Object out;
        try {
            out = h.handle(r);
        } catch (Failure f) {
            out = Envelope.fail(f.getMessage());
        }
        if (out instanceof Response) return (Response) out;
        if (out == null) out = Envelope.ok();
        return Response.json(out);
    }

    private static void send(HttpExchange ex, Response resp) throws IOException {
        ex.getResponseHeaders().set("Content-Type", resp.contentType);
        for (String[] h : resp.headers) ex.getResponseHeaders().add(h[0], h[1]);
        byte[] body = resp.body;
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(resp.status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    /** Starts a server for manual trying: prints the base URL and the seeded logins, runs until killed. */
    public static void main(String[] args) throws Exception {
        StubServer s = start();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println(s.baseUrl());
        for (JsonObject u : s.store().table("users").all()) {
            System.out.println("  login " + Json.str(u, "userName") + " / " + Json.str(u, "password")
                    + "  (" + Json.str(u, "personName") + ", " + Json.str(u, "userType") + ")");
        }
        System.out.flush();
        Thread.currentThread().join();
    }

    static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
