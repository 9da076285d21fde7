package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in for the app's backend (see StubServer). One request as a handler sees it:
 * method, normalised path, query and form parameters (URL-decoded as UTF-8), multipart parts,
 * headers, cookies and the session's user.
 */
public class Request {
    private final StubServer server;
    private final String method;
    private final String path;
    private final String rawQuery;
    private final Headers headers;
    private final byte[] body;
    private final Map<String, List<String>> query;
    private final Map<String, List<String>> form = new LinkedHashMap<>();
    private final Map<String, List<String>> textParts = new LinkedHashMap<>();
    private final List<FilePart> files = new ArrayList<>();
    private final Map<String, String> cookies = new LinkedHashMap<>();

    /** A file sent in a multipart body. */
    public static class FilePart {
        private final String name;
        private final String filename;
        private final String contentType;
        private final byte[] bytes;

        FilePart(String name, String filename, String contentType, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        /** The part name, e.g. "Filedata". */
        public String name() {
            return name;
        }

        public String filename() {
            return filename;
        }

        public String contentType() {
            return contentType;
        }

        public byte[] bytes() {
            return bytes;
        }
    }

    /** A request built by hand (e.g. to call a handler directly); headers and body may be null. */
    public Request(StubServer server, String method, String pathAndQuery, Map<String, String> headers, byte[] body) {
        this(server, method, pathAndQuery, toHeaders(headers), body);
    }

    private static Headers toHeaders(Map<String, String> m) {
        Headers h = new Headers();
        if (m != null) m.forEach(h::add);
        return h;
    }

    private Request(StubServer server, String method, String pathAndQuery, Headers headers, byte[] body) {
        this.server = server;
        this.method = method.toUpperCase();
        String pq = pathAndQuery;
        if (pq.startsWith("http://") || pq.startsWith("https://")) {
            // absolute form "http://host/path?query": drop scheme and host
            int slash = pq.indexOf('/', pq.indexOf("//") + 2);
            pq = slash < 0 ? "/" : pq.substring(slash);
        }
        int q = pq.indexOf('?');
        int hash = pq.indexOf('#');
        if (hash >= 0) pq = pq.substring(0, hash);
        this.rawQuery = q >= 0 && q < pq.length() ? pq.substring(q + 1) : null;
        this.path = StubServer.normalise(decode(q >= 0 ? pq.substring(0, q) : pq, false));
        this.headers = headers;
        this.body = body == null ? new byte[0] : body;
        this.query = parseUrlEncoded(rawQuery);
        parseCookies();
        parseBody();
    }

    static Request read(HttpExchange ex, StubServer server) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = readAll(in);
        }
        // toString() is the request target as sent: "//mobile/x" stays a path (getPath() would
        // read "mobile" as a host name)
        return new Request(server, ex.getRequestMethod(), ex.getRequestURI().toString(), ex.getRequestHeaders(), body);
    }

    // ---- accessors ----

    public StubServer server() {
        return server;
    }

    public Store store() {
        return server.store();
    }

    public String method() {
        return method;
    }

    /** Normalised: no leading slash, no repeated slashes, e.g. "mobile/uc/loginPost". */
    public String path() {
        return path;
    }

    /** The query as sent (not decoded), or null. */
    public String rawQuery() {
        return rawQuery;
    }

    public Map<String, List<String>> queryParams() {
        return Collections.unmodifiableMap(query);
    }

    /** application/x-www-form-urlencoded body fields. */
    public Map<String, List<String>> formParams() {
        return Collections.unmodifiableMap(form);
    }

    /** Multipart parts without a filename. */
    public Map<String, List<String>> textParts() {
        return Collections.unmodifiableMap(textParts);
    }

    /** Multipart parts with a filename, in order. */
    public List<FilePart> files() {
        return Collections.unmodifiableList(files);
    }

    public List<FilePart> files(String partName) {
        List<FilePart> out = new ArrayList<>();
        for (FilePart f : files) if (f.name().equals(partName)) out.add(f);
        return out;
    }

    /** First value of a header (case-insensitive name), or null. */
    public String header(String name) {
        return headers.getFirst(name);
    }

    public Headers headers() {
        return headers;
    }

    public String cookie(String name) {
        return cookies.get(name);
    }

    public Map<String, String> cookies() {
        return Collections.unmodifiableMap(cookies);
    }

    public byte[] body() {
        return body;
    }

    public String bodyText() {
        return new String(body, charset());
    }

    /** The body parsed as JSON (for handlers of JSON posts). */
    public JsonElement bodyJson() {
        return JsonParser.parseString(bodyText());
    }

    // ---- parameters ----

    /**
     * The first value of a parameter from the query, else the form body, else a multipart text
     * part. The literal "null" (what the app sends for a null value in its hand-built queries)
     * counts as absent: null is returned.
     */
    public String param(String name) {
        String v = first(query, name);
        if (v == null) v = first(form, name);
        if (v == null) v = first(textParts, name);
        return "null".equals(v) ? null : v;
    }

    /** param(), or def when absent or empty. */
    public String param(String name, String def) {
        String v = param(name);
        return v == null || v.isEmpty() ? def : v;
    }

    /** True when the parameter is present and not empty (nor "null"). */
    public boolean has(String name) {
        String v = param(name);
        return v != null && !v.isEmpty();
    }

    /** All values of a parameter, from query, form and text parts. */
    public List<String> params(String name) {
        List<String> out = new ArrayList<>();
        for (Map<String, List<String>> m : Arrays.asList(query, form, textParts)) {
            List<String> vs = m.get(name);
            if (vs != null) out.addAll(vs);
        }
        return out;
    }

    public int intParam(String name, int def) {
        return (int) longParam(name, def);
    }

    public long longParam(String name, long def) {
        String v = param(name);
        if (v == null || v.trim().isEmpty()) return def;
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(v.trim());
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    /** All parameters (first value each; query over form over text parts) as a JsonObject. */
    public JsonObject paramsJson() {
        JsonObject o = new JsonObject();
        for (Map<String, List<String>> m : Arrays.asList(textParts, form, query)) {
            for (Map.Entry<String, List<String>> e : m.entrySet()) {
                if (!e.getValue().isEmpty()) o.addProperty(e.getKey(), e.getValue().get(0));
            }
        }
        return o;
    }

    // ---- session ----

    /** The session id from the JSESSIONID cookie, or null. */
    public String sessionId() {
        return cookie(StubServer.SESSION_COOKIE);
    }

    /**
     * The logged-in user (a copy of its record in the "users" table, without the password, with
     * the session's loginType), or null when there is no valid session.
     */
    public JsonObject session() {
        StubServer.Session s = server == null ? null : server.session(sessionId());
        if (s == null) return null;
        JsonObject user = store().table("users").findOne("userId", s.userId);
        if (user == null) return null;
        user.remove("password");
        if (s.loginType != null) user.addProperty("loginType", s.loginType);
        return user;
    }

    /** session(), or throws Failure("未登录") (answered as {"status":0,"desc":"未登录"}). */
    public JsonObject requireSession() {
        JsonObject u = session();
        if (u == null) throw new Failure("未登录");
        return u;
    }

    // ---- parsing ----

    private static String first(Map<String, List<String>> m, String name) {
        List<String> vs = m.get(name);
        return vs == null || vs.isEmpty() ? null : vs.get(0);
    }

    private void parseCookies() {
        List<String> hs = headers.get("Cookie");
        if (hs == null) return;
        for (String h : hs) {
            for (String pair : h.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
    }

    private void parseBody() {
        String ct = header("Content-Type");
        if (ct == null || body.length == 0) return;
        String lower = ct.toLowerCase();
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            form.putAll(parseUrlEncoded(new String(body, StandardCharsets.ISO_8859_1)));
        } else if (lower.startsWith("multipart/")) {
            String boundary = headerParam(ct, "boundary");
            if (boundary != null) parseMultipart(boundary);
        }
    }

    private Charset charset() {
        String cs = headerParam(header("Content-Type"), "charset");
        try {
            return cs == null ? StandardCharsets.UTF_8 : Charset.forName(cs);
        } catch (Exception e) {
            return StandardCharsets.UTF_8;
        }
    }

    private static final Pattern HEADER_PARAM = Pattern.compile("(?i);\\s*([\\w*-]+)\\s*=\\s*(\"([^\"]*)\"|[^;]*)");

    /** A parameter of a header value: headerParam("form-data; name=\"a\"", "name") → "a". */
    static String headerParam(String headerValue, String name) {
        if (headerValue == null) return null;
        Matcher m = HEADER_PARAM.matcher(headerValue);
        while (m.find()) {
            if (m.group(1).equalsIgnoreCase(name)) {
                return m.group(3) != null ? m.group(3) : m.group(2).trim();
            }
        }
        return null;
    }

    private void parseMultipart(String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            start = skipLineEnd(start);
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            // the CRLF before the delimiter belongs to the delimiter
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            else if (end >= 1 && body[end - 1] == '\n') end -= 1;
            readPart(start, end);
            pos = next;
        }
    }

    private int skipLineEnd(int i) {
        while (i < body.length && (body[i] == ' ' || body[i] == '\t')) i++;
        if (i < body.length && body[i] == '\r') i++;
        if (i < body.length && body[i] == '\n') i++;
        return i;
    }

    private void readPart(int start, int end) {
        // headers up to the first empty line
        int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        int dataStart;
        if (hdrEnd >= 0 && hdrEnd < end) {
            dataStart = hdrEnd + 4;
        } else {
            hdrEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (hdrEnd < 0 || hdrEnd >= end) return;
            dataStart = hdrEnd + 2;
        }
        // part headers are UTF-8 in practice (OkHttp writes the file name as given)
        String hdrText = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
        String disposition = null;
        String contentType = null;
        for (String line : hdrText.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) continue;
            String k = line.substring(0, colon).trim();
            String v = line.substring(colon + 1).trim();
            if (k.equalsIgnoreCase("Content-Disposition")) disposition = v;
            else if (k.equalsIgnoreCase("Content-Type")) contentType = v;
        }
        String name = headerParam(disposition, "name");
        String filename = headerParam(disposition, "filename");
        byte[] data = Arrays.copyOfRange(body, Math.min(dataStart, end), end);
        if (name == null) name = "";
        if (filename != null) {
            files.add(new FilePart(name, filename, contentType, data));
        } else {
            Charset cs = StandardCharsets.UTF_8;
            String pcs = headerParam(contentType, "charset");
            if (pcs != null) {
                try {
                    cs = Charset.forName(pcs);
                } catch (Exception ignored) {
                }
            }
            textParts.computeIfAbsent(name, k -> new ArrayList<>()).add(new String(data, cs));
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** "a=1&b=%E4%B8%AD&c" → {a:[1], b:[中], c:[""]}; keeps order. */
    static Map<String, List<String>> parseUrlEncoded(String s) {
        Map<String, List<String>> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq), true);
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1), true);
            m.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return m;
    }

    /**
     * Percent-decoding to UTF-8 that also copes with what the app sends unencoded: raw UTF-8
     * bytes (which reach us as one char per byte, 0x80-0xFF), already-decoded characters,
     * and stray '%' signs (kept as they are).
     */
    static String decode(String s, boolean plusIsSpace) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c == '+' && plusIsSpace) {
                out.write(' ');
            } else if (c < 0x100) {
                out.write(c);
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                if (Character.isHighSurrogate(c) && i + 1 < s.length()) {
                    b = s.substring(i, i + 2).getBytes(StandardCharsets.UTF_8);
                    i++;
                }
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean isHex(char c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
