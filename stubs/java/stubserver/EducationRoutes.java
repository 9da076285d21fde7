package stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static stubserver.Envelope.ok;

/**
 * Part of the stand-in for the app's backend (see StubServer). Education: a member's online
 * classes (learning tasks: receive one, its study progress), exams with the member's results,
 * points and the points ranking, the study-centre page, task completion, trainings, and the web
 * pages of a class, an exam and a training.
 *
 * <p>Tables: onlineClasses (seed: id = classId, title, publicDate, learnHours, points),
 * onlineClassMembers (seed: a class given to a member: classId, memberId = partyMemberId, status
 * "HasReceive" | "NoReceive", watchHours, receiveTime), studyExams (seed: title, startDate,
 * endDate, questionCount, points), examResults (seed: examId, memberId, correctCount, joinTime),
 * educationInfos (seed: title, status 1 = not yet held, type PXLX_*, address, educationDate,
 * organId). Names come from partyMembers (id = partyMemberId, name, organId).
 * A class is finished when received and watchHours reach learnHours; it then earns its points.
 * An exam's score is correctCount out of questionCount as 0-100; a score of 60 or more earns
 * the exam's points. A member's points are both summed; the ranking is of the members of the
 * user's organisation, points high to low (then by member id).
 */
public class EducationRoutes implements Routes {
    static final String CLASSES = "onlineClasses";
    static final String TASKS = "onlineClassMembers";
    static final String EXAMS = "studyExams";
    static final String RESULTS = "examResults";
    static final String RECEIVED = "HasReceive";
    static final String JOINED = "HasJoin";

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public void register(StubServer s) {
        s.get("mobile/onlineClass/getPage", this::tasks);
        s.get("mobile/onlineClass/changeStatus", this::receive);
        s.get("mobile/onlineClass/getOnlineClassCount", this::classCount);
        s.get("mobile/onlineClass/getMemberPointSort", r -> ok(ranking(r.store(), Json.lng(self(r), "organId", -1))));
        s.get("mobile/onlineClass/getStudyCenterPage", this::studyCentre);
        s.get("mobile/onlineClass/onlineClassDetail", this::classPage);
        s.get("mobile/studyExam/getPage", this::exams);
        s.get("mobile/studyExam/examPage", this::examPage);
        s.get("mobile/studyExam/analysis", this::analysisPage);
        s.get("mobile/educationInfo/getPage", this::trainings);
        s.get("mobile/educationInfo/detail", this::trainingPage);
    }

    // ---- the session's member ----

    /** The user's party-member record (partyMembers), or the user itself if it has none. */
    private static JsonObject self(Request r) {
        JsonObject user = r.requireSession();
        JsonObject m = r.store().table("partyMembers").findOne("id", Json.lng(user, "partyMemberId", -1));
        return m != null ? m : Json.obj("id", Json.lng(user, "partyMemberId", -1), "organId", Json.lng(user, "organId", -1));
    }

    private static long memberId(Request r) {
        return Json.lng(self(r), "id", -1);
    }

    // ---- learning tasks ----

    /** The member's classes with the class's fields, newest class first; status filters them. */
    private static List<JsonObject> tasksOf(Store store, long memberId, String status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : store.table(TASKS).find("memberId", memberId)) {
            if (status != null && !status.equals(Json.str(t, "status"))) continue;
            JsonObject c = store.table(CLASSES).byId(Json.lng(t, "classId", -1));
            if (c == null) continue;
            long id = Json.lng(t, "id", -1), classId = Json.lng(c, "id", -1);
            long hit = store.table(TASKS).count(o -> Json.lng(o, "classId", -2) == classId && Json.lng(o, "watchHours", 0) > 0);
            out.add(Json.obj("id", id, "classId", classId, "title", Json.str(c, "title"),
                    "url", "mobile/onlineClass/onlineClassDetail?id=" + id + "&classId=" + classId,
                    "publicDate", Json.str(c, "publicDate"), "status", Json.str(t, "status"),
                    "learnHours", Json.lng(c, "learnHours", 0), "watchHours", Json.lng(t, "watchHours", 0),
                    "points", Json.lng(c, "points", 0), "hit", hit, "receiveTime", Json.str(t, "receiveTime")));
        }
        out.sort(Comparator.comparing((JsonObject o) -> Json.str(o, "publicDate")).reversed());
        return out;
    }

    private static boolean finished(JsonObject task) {
        return RECEIVED.equals(Json.str(task, "status"))
                && Json.lng(task, "watchHours", 0) >= Json.lng(task, "learnHours", 0);
    }

    /** status (HasReceive | NoReceive, optional), pageIndex, pageSize. */
    private Object tasks(Request r) {
        return Envelope.page(tasksOf(r.store(), memberId(r), r.param("status")), r);
    }

    /** id (the member's class), classId: the member receives the class. */
    private Object receive(Request r) {
        Table tasks = r.store().table(TASKS);
        JsonObject t = tasks.byId(r.longParam("id", -1));
        if (t == null || Json.lng(t, "memberId", -2) != memberId(r) || Json.lng(t, "classId", -2) != r.longParam("classId", -1)) {
            throw new Failure("学习任务不存在");
        }
        if (RECEIVED.equals(Json.str(t, "status"))) throw new Failure("该任务已领取");
        tasks.update(Json.lng(t, "id", -1), Json.obj("status", RECEIVED, "watchHours", 0,
                "receiveTime", LocalDateTime.now().format(TIME)));
        return ok();
    }

    /** {totalCount: the member's classes, finishiCount: those finished} */
    private Object classCount(Request r) {
        List<JsonObject> all = tasksOf(r.store(), memberId(r), null);
        return ok(Json.obj("totalCount", all.size(), "finishiCount", all.stream().filter(EducationRoutes::finished).count()));
    }

    // ---- exams ----

    /** The exams, newest first, each with the member's result when the member took it. */
    private static List<JsonObject> examsOf(Store store, long memberId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : store.table(EXAMS).all()) {
            long id = Json.lng(e, "id", -1);
            JsonObject o = Json.obj("id", id, "title", Json.str(e, "title"), "startDate", Json.str(e, "startDate"),
                    "endDate", Json.str(e, "endDate"), "examUrl", "mobile/studyExam/examPage?id=" + id, "status", "NoJoin");
            List<JsonObject> results = store.table(RESULTS).find("examId", id);
            results.sort(Comparator.comparingLong((JsonObject x) -> score(e, x)).reversed());
            for (int i = 0; i < results.size(); i++) {
                JsonObject res = results.get(i);
                if (Json.lng(res, "memberId", -2) != memberId) continue;
                long score = score(e, res);
                o.addProperty("status", JOINED);
                o.addProperty("score", String.valueOf(score));
                o.addProperty("correctRate", score + "%");
                o.addProperty("sort", String.valueOf(i + 1));
                o.addProperty("integralNum", String.valueOf(integral(e, res)));
                o.addProperty("analysisUrl", "mobile/studyExam/analysis?id=" + id);
                o.addProperty("againExamUrl", "mobile/studyExam/examPage?id=" + id);
                o.addProperty("joinTime", Json.str(res, "joinTime"));
            }
            out.add(o);
        }
        out.sort(Comparator.comparing((JsonObject o) -> Json.str(o, "startDate")).reversed());
        return out;
    }

    /** Right answers as a share of the questions, 0-100 (rounded down). */
    private static long score(JsonObject exam, JsonObject result) {
        return Json.lng(result, "correctCount", 0) * 100 / Math.max(1, Json.lng(exam, "questionCount", 1));
    }

    private static long integral(JsonObject exam, JsonObject result) {
        return score(exam, result) >= 60 ? Json.lng(exam, "points", 0) : 0;
    }

    /** status (HasJoin | NoJoin, optional), pageIndex, pageSize. */
    private Object exams(Request r) {
        String status = r.param("status");
        List<JsonObject> list = examsOf(r.store(), memberId(r));
        if (status != null) list.removeIf(o -> !status.equals(Json.str(o, "status")));
        return Envelope.page(list, r);
    }

    // ---- points ----

    private static long points(Store store, long memberId) {
        long sum = 0;
        for (JsonObject t : tasksOf(store, memberId, RECEIVED)) if (finished(t)) sum += Json.lng(t, "points", 0);
        for (JsonObject res : store.table(RESULTS).find("memberId", memberId)) {
            JsonObject exam = store.table(EXAMS).byId(Json.lng(res, "examId", -1));
            if (exam != null) sum += integral(exam, res);
        }
        return sum;
    }

    /** [{memberId, memberName, points, photoUri}] of the organisation's members, best first. */
    private static List<JsonObject> ranking(Store store, long organId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : store.table("partyMembers").find("organId", organId)) {
            long id = Json.lng(m, "id", -1);
            out.add(Json.obj("memberId", id, "memberName", Json.str(m, "name"), "points", points(store, id),
                    "photoUri", Json.str(m, "photoUri")));
        }
        out.sort(Comparator.comparingLong((JsonObject o) -> -Json.lng(o, "points", 0))
                .thenComparingLong(o -> Json.lng(o, "memberId", 0)));
        return out;
    }

    /**
     * {pointAndSort {point, sort}, onlineClassMemberPage: the 3 classes received last,
     * examinationPage: the 3 exams taken last}.
     */
    private Object studyCentre(Request r) {
        JsonObject me = self(r);
        long id = Json.lng(me, "id", -1);
        List<JsonObject> ranking = ranking(r.store(), Json.lng(me, "organId", -1));
        int sort = 0;
        for (int i = 0; i < ranking.size(); i++) if (Json.lng(ranking.get(i), "memberId", -2) == id) sort = i + 1;
        List<JsonObject> received = tasksOf(r.store(), id, RECEIVED);
        received.sort(Comparator.comparing((JsonObject o) -> Json.str(o, "receiveTime")).reversed());
        List<JsonObject> taken = examsOf(r.store(), id);
        taken.removeIf(o -> !JOINED.equals(Json.str(o, "status")));
        taken.sort(Comparator.comparing((JsonObject o) -> Json.str(o, "joinTime")).reversed());
        return ok(Json.obj("pointAndSort", Json.obj("point", String.valueOf(points(r.store(), id)), "sort", sort == 0 ? "" : String.valueOf(sort)),
                "onlineClassMemberPage", Envelope.pageBody(received, 0, 3),
                "examinationPage", Envelope.pageBody(taken, 0, 3)));
    }

    // ---- trainings ----

    /** Trainings of the user's organisation and the ones above it, latest first; pageIndex, pageSize. */
    private Object trainings(Request r) {
        String links = Json.str(r.requireSession(), "parentLinkIds");
        List<String> organs = Arrays.asList((links == null ? "" : links).split(","));
        List<JsonObject> list = r.store().table("educationInfos").sorted(o -> organs.contains(Json.str(o, "organId")),
                Comparator.comparing((JsonObject o) -> Json.str(o, "educationDate")).reversed());
        for (JsonObject o : list) o.addProperty("detailUrl", "mobile/educationInfo/detail?id=" + Json.lng(o, "id", 0));
        return Envelope.page(list, r);
    }

    // ---- web pages ----

    private Object classPage(Request r) {
        JsonObject c = r.store().table(CLASSES).byId(r.longParam("classId", -1));
        if (c == null) return Response.text(404, "stubserver: no such class");
        return page(Json.str(c, "title"), Json.lng(c, "learnHours", 0) + " 学时，完成可得 " + Json.lng(c, "points", 0) + " 积分");
    }

    private Object examPage(Request r) {
        JsonObject e = r.store().table(EXAMS).byId(r.longParam("id", -1));
        if (e == null) return Response.text(404, "stubserver: no such exam");
        return page(Json.str(e, "title"), "共 " + Json.lng(e, "questionCount", 0) + " 题，" + Json.str(e, "startDate") + " 至 " + Json.str(e, "endDate"));
    }

    private Object analysisPage(Request r) {
        long id = r.longParam("id", -1);
        for (JsonObject o : examsOf(r.store(), memberId(r))) {
            if (Json.lng(o, "id", -2) == id && JOINED.equals(Json.str(o, "status"))) {
                return page(Json.str(o, "title") + " 解析", "得分 " + Json.str(o, "score") + "，正确率 " + Json.str(o, "correctRate"));
            }
        }
        return Response.text(404, "stubserver: no result of this exam");
    }

    private Object trainingPage(Request r) {
        JsonObject t = r.store().table("educationInfos").byId(r.longParam("id", -1));
        if (t == null) return Response.text(404, "stubserver: no such training");
        return page(Json.str(t, "title"), Json.str(t, "educationDate") + " " + Json.str(t, "address"));
    }

    private static Response page(String title, String text) {
        return Response.html("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + text + "</p></body></html>");
    }
}
