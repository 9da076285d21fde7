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
 * with the sections, saving a post with its uploaded pictures, a post's page) and the suggestions
 * (the centre with likes, my suggestions, adding, deleting, a suggestion's page).
 *
 * <p>Tables: forum_plates (seed forum_plates.json: plateId, name), forum_posts (seed
 * forum_posts.json: plateId, title, content, createUserId, createUserName, createDate,
 * viewCount, replyPassCount, files = [{fileId, uri}] taken from table uploads), suggestions (seed
 * suggestions.json: theme, suggestContent, createUserId, createUserName, organName, createDate,
 * views, isReply 0|1, likeUserIds = the users who like it).
 */
public class MediaRoutes implements Routes {
    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    @Override
    public void register(StubServer s) {
        s.get("mobile/bbs/getPostPage", this::postPage);
        s.post("mobile/bbs/savePost", this::savePost);
        s.get("mobile/bbs/postDetail", this::postDetail);

        s.get("mobile/suggest/getSuggestCenterPage", this::suggestCentre);
        s.post("mobile/suggest/updateLike", this::updateLike);
        s.post("mobile/suggest/addSuggest", this::addSuggest);
        s.get("mobile/suggest/getMySuggestListPage", this::mySuggestions);
        s.get("mobile/suggest/deleteSuggestInfo", this::deleteSuggest);
        s.get("mobile/suggest/suggestDetail", this::suggestDetail);
    }

    // ---- forum ----

    /** Newest first: {"pageCount":n,"plates":[{plateId,name}],"page":{"pageCount":n,"data":[post]}}. */
    private Object postPage(Request r) {
        r.requireSession();
        List<JsonObject> posts = r.store().table("forum_posts").sorted(o -> true, NEWEST_FIRST);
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

    // ---- suggestions ----

    /**
     * Everyone's suggestions, newest first, those whose theme holds "theme" when given:
     * {"themeCount": how many the user published, "page": {"pageCount":n,"data":[suggestion]}}.
     */
    private Object suggestCentre(Request r) {
        JsonObject user = r.requireSession();
        long userId = Json.lng(user, "userId", -1);
        String theme = r.param("theme", "");
        List<JsonObject> list = r.store().table("suggestions").sorted(o -> Json.str(o, "theme").contains(theme), NEWEST_FIRST);
        int themeCount = r.store().table("suggestions").count(o -> Json.lng(o, "createUserId", -2) == userId);
        return ok(Json.obj("themeCount", themeCount, "page", Envelope.pageBody(forUser(r, list, userId), r)));
    }

    /** The user's own, newest first, filtered by isReply ("1" / "0") and theme when given: a page. */
    private Object mySuggestions(Request r) {
        long userId = Json.lng(r.requireSession(), "userId", -1);
        String theme = r.param("theme", "");
        String isReply = r.param("isReply", "");
        List<JsonObject> list = r.store().table("suggestions").sorted(o -> Json.lng(o, "createUserId", -2) == userId
                && Json.str(o, "theme").contains(theme)
                && (isReply.isEmpty() || isReply.equals(String.valueOf(Json.lng(o, "isReply", 0)))), NEWEST_FIRST);
        return Envelope.page(forUser(r, list, userId), r);
    }

    /** The session user likes the suggestion, or no longer does if he did. */
    private Object updateLike(Request r) {
        long userId = Json.lng(r.requireSession(), "userId", -1);
        long id = r.longParam("suggestId", -1);
        Table suggestions = r.store().table("suggestions");
        JsonObject suggestion = suggestions.byId(id);
        if (suggestion == null) return fail("意见不存在");
        JsonArray likes = suggestion.getAsJsonArray("likeUserIds");
        JsonArray changed = new JsonArray();
        boolean liked = false;
        for (JsonElement e : likes) {
            if (e.getAsLong() == userId) liked = true;
            else changed.add(e);
        }
        if (!liked) changed.add(userId);
        suggestions.update(id, Json.obj("likeUserIds", changed));
        return ok();
    }

    /** Form theme, suggestContent: a new suggestion of the session user. */
    private Object addSuggest(Request r) {
        JsonObject user = r.requireSession();
        String theme = r.param("theme", "").trim();
        String content = r.param("suggestContent", "").trim();
        if (theme.isEmpty()) return fail("主题不能为空");
        if (content.isEmpty()) return fail("内容不能为空");
        r.store().table("suggestions").insert(Json.obj(
                "theme", theme, "suggestContent", content,
                "createUserId", Json.lng(user, "userId", 0), "createUserName", Json.str(user, "personName"),
                "organName", Json.str(user, "organName"), "createDate", LocalDateTime.now().format(MINUTES),
                "views", 0, "isReply", 0, "likeUserIds", new JsonArray()));
        return ok();
    }

    /** Only one's own, and only before the organisation replied. */
    private Object deleteSuggest(Request r) {
        long userId = Json.lng(r.requireSession(), "userId", -1);
        long id = r.longParam("id", -1);
        Table suggestions = r.store().table("suggestions");
        JsonObject suggestion = suggestions.byId(id);
        if (suggestion == null || Json.lng(suggestion, "createUserId", -2) != userId) return fail("意见不存在");
        if (Json.lng(suggestion, "isReply", 0) == 1) return fail("已回复的意见不能删除");
        suggestions.delete(id);
        return ok();
    }

    /** The suggestion's page; each visit counts as a view. */
    private Object suggestDetail(Request r) {
        long id = r.longParam("id", -1);
        Table suggestions = r.store().table("suggestions");
        JsonObject s = suggestions.byId(id);
        if (s == null) return Response.text(404, "stubserver: no suggestion " + id);
        s = suggestions.update(id, Json.obj("views", Json.lng(s, "views", 0) + 1));
        return Response.html("<html><head><meta charset=\"utf-8\"><title>" + escape(Json.str(s, "theme"))
                + "</title></head><body><h3>" + escape(Json.str(s, "theme")) + "</h3><p>"
                + escape(Json.str(s, "createUserName")) + ' ' + escape(Json.str(s, "createDate")) + "</p><p>"
                + escape(Json.str(s, "suggestContent")) + "</p></body></html>");
    }

    private static final Comparator<JsonObject> NEWEST_FIRST =
            Comparator.comparingLong((JsonObject o) -> Json.lng(o, "id", 0)).reversed();

    /** As the app reads them: counts as text, the user's like (isLove) and the author's photo. */
    private static List<JsonObject> forUser(Request r, List<JsonObject> list, long userId) {
        for (JsonObject o : list) {
            JsonArray likes = o.getAsJsonArray("likeUserIds");
            boolean liked = false;
            for (JsonElement e : likes) liked |= e.getAsLong() == userId;
            JsonObject author = r.store().table("users").findOne("userId", Json.lng(o, "createUserId", -2));
            o.addProperty("praisePoints", String.valueOf(likes.size()));
            o.addProperty("views", String.valueOf(Json.lng(o, "views", 0)));
            o.addProperty("isLove", liked ? 1 : 0);
            o.addProperty("photoUrl", author == null ? "" : Json.str(author, "imgUrl"));
            o.addProperty("url", "mobile/suggest/suggestDetail?id=" + Json.lng(o, "id", 0));
            o.remove("likeUserIds");
        }
        return list;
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
