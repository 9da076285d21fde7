package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubserver.Envelope.fail;
import static stubserver.Envelope.ok;

/**
 * Part of the stand-in for the app's backend (see StubServer). Core routes: login / logout /
 * switching the login type, file upload and delete (and serving the uploaded files), the tab badge
 * counts, and the version file with its package and QR image.
 *
 * <p>Tables: users (seed users.json, with userName/password), uploads (one record per kept
 * file: id = fileId, uri, filename, contentType, size, fields = the text parts),
 * inbox (seed inbox.json: userId, menu "education"|"connect", title, isRead 0|1).
 * Document: version (seed version.json; codeUrl, the QR picture's path here, is answered as a
 * full address on this server).
 * Document: pgyerRelease (seed pgyerRelease.json): the release the Pgyer stand-in (com.pgyersdk)
 * answers its update checks from; its package is served at the path of its downloadURL.
 */
public class CoreRoutes implements Routes {
    static final String UPLOAD_DIR = "upload/files/";

    /** Bytes of the uploaded files, by fileId; their records are in table "uploads". */
    private final Map<Long, byte[]> uploaded = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer s) {
        // ---- sessions ----
        s.post("mobile/uc/loginPost", this::login);
        s.any("mobile/uc/logOut", r -> {
            r.server().closeSession(r.sessionId());
            return ok();
        });
        s.post("mobile/uc/exchanggeUid", this::exchangeUid);

        // ---- files ----
        s.post("mobile/fileUpload/uploadFile", this::upload);
        s.any("mobile/fileUpload/delete", this::deleteUpload);
        s.get(UPLOAD_DIR + "*", this::serveUpload);

        // ---- tab badges ----
        s.get("mobile/read/statis/getMenuCount", this::menuCount);

        // ---- the package of the Pgyer stand-in's release ----
        JsonObject release = s.store().docObject("pgyerRelease");
        String releaseUrl = release == null ? null : Json.str(release, "downloadURL");
        if (releaseUrl != null) {
            s.get(URI.create(releaseUrl).getPath().substring(1), r -> Response.bytes("application/vnd.android.package-archive",
                    apk(r.store().docObject("pgyerRelease"))));
        }

        // ---- version file, package, QR image ----
        Handler version = r -> {
            JsonObject v = r.store().docObject("version");
            if (v == null) return Response.text(404, "stubserver: no stubs/data/version.json");
            // the QR picture is shown from its address as answered (no Retrofit between): a full one
            String code = Json.str(v, "codeUrl");
            if (code != null && !code.startsWith("http")) v.addProperty("codeUrl", r.server().baseUrl() + code);
            return Response.json(v);
        };
        s.get("app/apk/version.txt", version);
        s.get("appdownload/bozhou/checkupdate.json", version);
        s.get("appdownload/city/checkupdate.json", version);
        JsonObject seedVersion = s.store().docObject("version");
        String apkPath = seedVersion == null ? null : Json.str(seedVersion, "apkPath");
        String codeUrl = seedVersion == null ? null : Json.str(seedVersion, "codeUrl");
        if (apkPath != null && !apkPath.startsWith("http")) {
            s.get(apkPath, r -> Response.bytes("application/vnd.android.package-archive", apk(r.store().docObject("version"))));
        }
        if (codeUrl != null && !codeUrl.startsWith("http")) {
            s.get(codeUrl, r -> Response.bytes("image/png", codeImage(Json.str(r.store().docObject("version"), "apkPath"))));
        }
    }

    // ---- sessions ----

    /** Form userName, password → cookie JSESSIONID and the user (without password). */
    private Object login(Request r) {
        String name = r.param("userName");
        String password = r.param("password");
        JsonObject user = name == null ? null : r.store().table("users").findOne("userName", name);
        if (user == null || password == null || !password.equals(Json.str(user, "password"))) {
            return fail("用户名或密码错误");
        }
        String sid = r.server().openSession(user);
        user.remove("password");
        return Response.json(ok(user)).cookie(StubServer.SESSION_COOKIE, sid);
    }

    /** loginType "sys" | "mem": an administrator account switches between admin and member views. */
    private Object exchangeUid(Request r) {
        JsonObject user = r.requireSession();
        if (!"PartyMemberSystem".equals(Json.str(user, "userType"))) return fail("无权限");
        String loginType = r.param("loginType");
        if (!"sys".equals(loginType) && !"mem".equals(loginType)) return fail("登录类型错误");
        r.server().session(r.sessionId()).loginType = loginType;
        user.addProperty("loginType", loginType);
        return ok(user);
    }

    // ---- files ----

    /** Multipart, each file in a part "Filedata" → [{fileId, uri}] one per file. */
    private Object upload(Request r) {
        if (r.files().isEmpty()) return fail("没有上传的文件");
        Table uploads = r.store().table("uploads");
        JsonObject fields = new JsonObject();
        r.textParts().forEach((k, vs) -> fields.addProperty(k, vs.get(0)));
        JsonArray answer = new JsonArray();
        for (Request.FilePart f : r.files()) {
            JsonObject rec = uploads.insert(Json.obj(
                    "filename", f.filename(),
                    "contentType", f.contentType(),
                    "size", f.bytes().length,
                    "fields", fields,
                    "owner", r.session() == null ? null : Json.lng(r.session(), "userId", 0)));
            long id = Json.lng(rec, "id", 0);
            String uri = UPLOAD_DIR + id + extension(f.filename());
            rec = uploads.update(id, Json.obj("fileId", id, "uri", uri));
            uploaded.put(id, f.bytes());
            answer.add(Json.obj("fileId", id, "uri", Json.str(rec, "uri")));
        }
        return ok(answer);
    }

    private Object deleteUpload(Request r) {
        long id = r.longParam("fileId", -1);
        if (!r.store().table("uploads").delete(id)) return fail("文件不存在");
        uploaded.remove(id);
        return ok();
    }

    private Object serveUpload(Request r) {
        JsonObject rec = r.store().table("uploads").findOne("uri", r.path());
        byte[] bytes = rec == null ? null : uploaded.get(Json.lng(rec, "id", -1));
        if (bytes == null) {
            System.err.println("stubserver: no such upload: " + r.path());
            return Response.text(404, "stubserver: no such file: " + r.path());
        }
        String ct = Json.str(rec, "contentType");
        return Response.bytes(ct == null ? "application/octet-stream" : ct, bytes);
    }

    private static String extension(String filename) {
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        if (dot < 0) return "";
        String ext = filename.substring(dot).toLowerCase();
        return ext.matches("\\.[a-z0-9]{1,8}") ? ext : "";
    }

    // ---- tab badges ----

    /** Unread items of the session user in table inbox: {"educationNum":n,"connectNum":m}. */
    private Object menuCount(Request r) {
        long userId = Json.lng(r.requireSession(), "userId", -1);
        Table inbox = r.store().table("inbox");
        int education = inbox.count(o -> unread(o, userId, "education"));
        int connect = inbox.count(o -> unread(o, userId, "connect"));
        return ok(Json.obj("educationNum", education, "connectNum", connect));
    }

    private static boolean unread(JsonObject o, long userId, String menu) {
        return Json.lng(o, "userId", -2) == userId && menu.equals(Json.str(o, "menu")) && Json.lng(o, "isRead", 0) == 0;
    }

    // ---- version package and image ----

    /** A small zip standing in for the app package, naming the version it is. */
    static byte[] apk(JsonObject version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            String text = "Stand-in package served by stubserver.\nversionCode=" + Json.str(version, "versionCode")
                    + "\nversionName=" + Json.str(version, "versionName") + "\n";
            zip.write(text.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /**
     * A black-and-white block picture in the look of a QR code (three corner squares and a
     * pattern taken from the text); not a readable code.
     */
    static byte[] codeImage(String text) throws IOException {
        int cells = 25, scale = 8, size = cells * scale;
        boolean[][] dark = new boolean[cells][cells];
        int h = text == null ? 0 : text.hashCode();
        for (int y = 0; y < cells; y++) {
            for (int x = 0; x < cells; x++) {
                h = h * 1103515245 + 12345;
                dark[y][x] = ((h >>> 16) & 1) == 1;
            }
        }
        int[][] corners = {{0, 0}, {cells - 7, 0}, {0, cells - 7}};
        for (int[] c : corners) {
            for (int y = -1; y <= 7; y++) {
                for (int x = -1; x <= 7; x++) {
                    int cx = c[0] + x, cy = c[1] + y;
                    if (cx < 0 || cy < 0 || cx >= cells || cy >= cells) continue;
                    boolean ring = x == 0 || y == 0 || x == 6 || y == 6;
                    boolean core = x >= 2 && x <= 4 && y >= 2 && y <= 4;
                    dark[cy][cx] = x >= 0 && y >= 0 && x <= 6 && y <= 6 && (ring || core);
                }
            }
        }
        // 8-bit greyscale PNG, with a white border
        int border = 16, full = size + 2 * border;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < full; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < full; x++) {
                int cx = (x - border) / scale, cy = (y - border) / scale;
                boolean inside = x >= border && y >= border && x < border + size && y < border + size;
                raw.write(inside && dark[cy][cx] ? 0 : 255);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream ih = new DataOutputStream(ihdr);
        ih.writeInt(full);
        ih.writeInt(full);
        ih.write(new byte[]{8, 0, 0, 0, 0}); // 8 bits, greyscale, deflate, no filter, no interlace
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
