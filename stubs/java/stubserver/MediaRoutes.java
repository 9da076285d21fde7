package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;

import static stubserver.Envelope.fail;
import static stubserver.Envelope.ok;

/**
 * Part of the stand-in for the app's backend (see StubServer). Media area: the forum (post pages
 * with the sections, saving a post with its uploaded pictures, a post's page).
 *
 * <p>Tables: forum_plates (seed forum_plates.json: plateId, name), forum_posts (seed
 * forum_posts.json: plateId, title, content, createUserId, createUserName, createDate,
 * viewCount, replyPassCount, files = [{fileId, uri}] taken from table uploads).
 */
public class MediaRoutes implements Routes {
    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    @Override
    public void register(StubServer s) {
        s.get("mobile/bbs/getPostPage", this::postPage);
        s.post("mobile/bbs/savePost", this::savePost);
        s.get("mobile/bbs/postDetail", this::postDetail);
    }

    // ---- forum ----

    /** Newest first: {"pageCount":n,"plates":[{plateId,name}],"page":{"pageCount":n,"data":[post]}}. */
    private Object postPage(Request r) {
        r.requireSession();
        List<JsonObject> posts = r.store().table("forum_posts").sorted(o -> true,
                Comparator.comparingLong((JsonObject o) -> Json.lng(o, "id", 0)).reversed());
        for (JsonObject p : posts) {
            p.addProperty("detailUrl", "mobile/bbs/postDetail?id=" + Json.lng(p, "id", 0));
        }
        JsonObject page = Envelope.pageBody(posts, r);
        JsonArray plates = new JsonArray();
        for (JsonObject plate : r.store().table("forum_plates").all()) {
            plates.add(Json.obj("plateId", Json.lng(plate, "plateId", 0), "name", Json.str(plate, "name")));
        }
        return ok(Json.obj("pageCount", page.get("pageCount"), "plates", plates, "page", page));
    }

    /** Form title, plateId, content, fileIds "a,b" (uploaded files) → the stored post. */
    private Object savePost(Request r) {
        JsonObject user = r.requireSession();
        String title = r.param("title", "").trim();
        String content = r.param("content", "").trim();
        long plateId = r.longParam("plateId", 0);
        if (title.isEmpty()) return fail("帖子主题不能为空");
        if (content.isEmpty()) return fail("帖子正文不能为空");
        if (r.store().table("forum_plates").findOne("plateId", plateId) == null) return fail("请选择版块");
        JsonArray files = uploadedFiles(r, r.param("fileIds"));
        r.store().table("forum_posts").insert(Json.obj(
                "plateId", plateId, "title", title, "content", content,
                "createUserId", Json.lng(user, "userId", 0), "createUserName", Json.str(user, "personName"),
                "createDate", LocalDateTime.now().format(MINUTES),
                "viewCount", 0, "replyPassCount", 0, "files", files));
        return ok();
    }

    /** The post's page; each visit counts as a view. */
    private Object postDetail(Request r) {
        long id = r.longParam("id", -1);
        Table posts = r.store().table("forum_posts");
        JsonObject post = posts.byId(id);
        if (post == null) return Response.text(404, "stubserver: no post " + id);
        post = posts.update(id, Json.obj("viewCount", Json.lng(post, "viewCount", 0) + 1));
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(escape(Json.str(post, "title"))).append("</title></head><body><h3>")
                .append(escape(Json.str(post, "title"))).append("</h3><p>")
                .append(escape(Json.str(post, "createUserName"))).append(' ')
                .append(escape(Json.str(post, "createDate"))).append("</p><p>")
                .append(escape(Json.str(post, "content"))).append("</p>");
        for (JsonElement f : post.getAsJsonArray("files")) {
            html.append("<img src=\"/").append(escape(Json.str(f.getAsJsonObject(), "uri"))).append("\"/>");
        }
        return Response.html(html.append("</body></html>").toString());
    }

    /** The uploaded files of a comma list of file ids, as [{fileId, uri}]; unknown ids fail. */
    static JsonArray uploadedFiles(Request r, String fileIds) {
        JsonArray files = new JsonArray();
        if (fileIds == null || fileIds.trim().isEmpty()) return files;
        for (String part : fileIds.split(",")) {
            if (part.trim().isEmpty()) continue;
            JsonObject upload;
            try {
                upload = r.store().table("uploads").byId(Long.parseLong(part.trim()));
            } catch (NumberFormatException e) {
                upload = null;
            }
            if (upload == null) throw new Failure("附件不存在：" + part.trim());
            files.add(Json.obj("fileId", Json.lng(upload, "id", 0), "uri", Json.str(upload, "uri")));
        }
        return files;
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
