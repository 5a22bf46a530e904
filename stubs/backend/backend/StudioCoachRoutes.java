/*
 * Part of the backend replacement (test code): the addresses of studio main screen, courses and the studio's coaches.
 * Table "leagueCourse" (this area's): id (leangueId), studioId, leangueName, dateTime, workWeekSpan, workTimeSpan,
 * restTimeSpan, totalPrice, leagueDesc, maxMan, minMan (sent as appointmentMan), appointmentMan (booked count, kept
 * by the users' bookings, "0" when released). Coaches: the shared "coach" rows with studioId and bindStatus
 * (0 none, 1 applied, 2 bound, 3 asking to leave).
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class StudioCoachRoutes {
    private StudioCoachRoutes() {
    }

    static void register(final Backend b) throws java.io.IOException {
        b.route("leagueAction/findbyIdAllleagueCourse", req -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> c : b.find("leagueCourse", "studioId", req.param("studioId"))) {
                list.add(Backend.row("leangueId", String.valueOf(c.get("id")), "leangueName", c.get("leangueName"),
                        "dateTime", c.get("dateTime"), "workWeekSpan", c.get("workWeekSpan"),
                        "workTimeSpan", c.get("workTimeSpan"), "restTimeSpan", c.get("restTimeSpan"),
                        "totalPrice", Float.parseFloat(String.valueOf(c.get("totalPrice"))), "leagueDesc", c.get("leagueDesc"),
                        "maxMan", Integer.parseInt(String.valueOf(c.get("maxMan"))), "minMan", String.valueOf(c.get("minMan")),
                        "appointmentMan", String.valueOf(c.get("appointmentMan"))));
            }
            return Backend.row("findleague", list);
        });

        // leangueId "0" releases a new course (status "1"); another id changes that course (status "2")
        // unless someone has booked it already.
        b.route("leagueAction/leagueCourseAdd", req -> {
            String[] keys = {"leangueName", "studioId", "dateTime", "workWeekSpan", "workTimeSpan", "restTimeSpan",
                    "totalPrice", "leagueDesc", "maxMan"};
            Map<String, Object> values = Backend.row("minMan", req.param("appointmentMan"));
            for (String k : keys) {
                values.put(k, req.param(k));
            }
            if (b.findOne("studio", "id", req.param("studioId")) == null) {
                return Backend.answer("releaseleague", Backend.row("status", "0", "message", "工作室不存在"));
            }
            if ("0".equals(req.param("leangueId"))) {
                values.put("appointmentMan", "0");
                b.insert("leagueCourse", values);
                return Backend.answer("releaseleague", Backend.row("status", "1", "message", "发布成功"));
            }
            Map<String, Object> course = b.findOne("leagueCourse", "id", req.param("leangueId"), "studioId", req.param("studioId"));
            if (course == null) {
                return Backend.answer("releaseleague", Backend.row("status", "0", "message", "课程不存在"));
            }
            if (!"0".equals(String.valueOf(course.get("appointmentMan")))) {
                return Backend.answer("releaseleague", Backend.row("status", "3", "message", "已有报名，不能修改"));
            }
            course.putAll(values);
            return Backend.answer("releaseleague", Backend.row("status", "2", "message", "修改成功"));
        });

        b.route("leagueAction/StudioBelowCoach", req -> {
            Map<String, Object> studio = b.findOne("studio", "id", req.param("studioId"));
            List<Object> adopt = new ArrayList<>();
            List<Object> pending = new ArrayList<>();
            List<Object> surrender = new ArrayList<>();
            for (Map<String, Object> c : b.find("coach", "studioId", req.param("studioId"))) {
                String state = String.valueOf(c.get("bindStatus"));
                List<Object> into = "2".equals(state) ? adopt : "1".equals(state) ? pending : "3".equals(state) ? surrender : null;
                if (into != null) {
                    into.add(Backend.row("coachId", Long.parseLong(String.valueOf(c.get("id"))), "nickName", c.get("nickName"),
                            "imgpath", relative(c.get("headImgPath")), "images", text(c.get("images")),
                            "studioName", studio == null ? "" : studio.get("studioName"), "gender", text(c.get("gender")),
                            "weight", number(c.get("weight")), "height", number(c.get("height")),
                            "workAge", text(c.get("workAge")), "skill", text(c.get("skill")),
                            "reward", text(c.get("reward")), "introduce", text(c.get("introduce"))));
                }
            }
            return Backend.row("adoptcoach", adopt, "checkpendingcoach", pending, "surrendercoach", surrender);
        });

        // Examining an application: accepted ("1"), or already accepted ("3"); otherwise nothing changes.
        b.route("leagueAction/verifyCoach", req -> {
            String state = bindStatus(b, req.param("coachId"));
            if ("1".equals(state)) {
                b.update("coach", Backend.row("bindStatus", 2), "id", req.param("coachId"));
                return Backend.answer("verifyCoach", Backend.row("status", "1", "message", "审核通过"));
            }
            if ("2".equals(state)) {
                return Backend.answer("verifyCoach", Backend.row("status", "3", "message", "该教练已通过审核"));
            }
            return Backend.answer("verifyCoach", Backend.row("status", "2", "message", "该教练没有申请加入工作室"));
        });

        // Agreeing to a coach's request to leave: released ("0"), or already released ("4").
        b.route("leagueAction/SurrenderCoach", req -> {
            String state = bindStatus(b, req.param("coachId"));
            if ("3".equals(state)) {
                b.update("coach", Backend.row("bindStatus", 0, "studioId", null), "id", req.param("coachId"));
                return Backend.answer("surrenderCoach", Backend.row("status", "0", "message", "解约成功"));
            }
            if ("0".equals(state)) {
                return Backend.answer("surrenderCoach", Backend.row("status", "4", "message", "该教练已解约"));
            }
            return Backend.answer("surrenderCoach", Backend.row("status", "1", "message", "该教练没有申请解约"));
        });

        // Deleting a coach of the studio ("2").
        b.route("leagueAction/underlingCoach", req -> {
            String state = bindStatus(b, req.param("coachId"));
            if ("2".equals(state) || "3".equals(state)) {
                b.update("coach", Backend.row("bindStatus", 0, "studioId", null), "id", req.param("coachId"));
                return Backend.answer("underlingCoach", Backend.row("status", "2", "message", "删除成功"));
            }
            return Backend.answer("underlingCoach", Backend.row("status", "1", "message", "该教练不在工作室"));
        });
    }

    private static String bindStatus(Backend b, String coachId) {
        Map<String, Object> coach = b.findOne("coach", "id", coachId);
        return coach == null ? null : String.valueOf(coach.get("bindStatus"));
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static int number(Object value) {
        return value == null || String.valueOf(value).isEmpty() ? 0 : (int) Double.parseDouble(String.valueOf(value));
    }

    /** The screens load images from "http://<host>/studioProject/<path>": an upload's full address becomes "upload/<name>". */
    private static String relative(Object path) {
        String p = text(path);
        int at = p.indexOf("/upload/");
        return p.startsWith("http") && at >= 0 ? p.substring(at + 1) : p;
    }
}
