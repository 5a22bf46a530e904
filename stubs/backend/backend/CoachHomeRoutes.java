/*
 * Part of the backend replacement (test code): the addresses of coach home, studio binding, price and work time.
 * Coach row columns used: bindStatus (0 none, 1 applied, 2 bound, 3 asking to leave) and studioId (the studio
 * applied to or bound), price and singlePrice (course and single price), timespan1..timespan7 (the hours a coach
 * takes bookings on Monday..Sunday, e.g. "9,10,11"), gender, height, weight, workAge.
 * Seed (seed/coach-home.json): studios 901+ (table "studio"), and the studios' class reminders ("classReminder") and
 * subsidies ("assistance"), each keyed by studioId: a coach bound to a studio (bindStatus 2 or 3) is shown those of
 * that studio.
 */
package backend;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CoachHomeRoutes {
    private static final String[] WEEKS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private CoachHomeRoutes() {
    }

    static void register(final Backend b) throws java.io.IOException {
        b.seed("/seed/coach-home.json");

        b.route("coachOrder/classReminderAndCoachData", req -> {
            Map<String, Object> coach = b.findOne("coach", "id", req.param("userId"));
            List<Object> reminders = new ArrayList<>();
            List<Object> assistance = new ArrayList<>();
            if (coach == null) {
                return Backend.row("status", 1, "message", "用户不存在", "coachData", Backend.row(),
                        "classReminder", reminders, "assistance", assistance);
            }
            Map<String, Object> studio = studioOf(b, coach);
            if (studio != null && bound(coach)) {
                for (Map<String, Object> r : b.find("classReminder", "studioId", studio.get("id"))) {
                    Map<String, Object> reminder = new LinkedHashMap<>(r);
                    reminder.put("studioName", studio.get("studioName"));
                    reminders.add(reminder);
                }
                assistance.addAll(b.find("assistance", "studioId", studio.get("id")));
            }
            Map<String, Object> data = Backend.row("headImgPath", coach.get("headImgPath") == null ? null
                    : CoachMineRoutes.url(req, String.valueOf(coach.get("headImgPath"))), "nickName", coach.get("nickName"),
                    "gender", coach.get("gender"), "height", number(coach.get("height")), "weight", number(coach.get("weight")),
                    "workAge", coach.get("workAge"), "isChecked", bindStatus(coach),
                    "studioId", studio == null ? "" : String.valueOf(studio.get("id")),
                    "studioName", studio == null ? "" : studio.get("studioName"),
                    "studioOpentime", studio == null ? "" : studio.get("studioOpentime"));
            return Backend.row("status", 0, "message", "", "coachData", data, "classReminder", reminders, "assistance", assistance);
        });

        // The binding state; while unbound, the studios one may apply to.
        b.route("install/relieveStatus", req -> {
            Map<String, Object> coach = b.findOne("coach", "id", req.param("userId"));
            String status = bindStatus(coach);
            Map<String, Object> studio = studioOf(b, coach);
            List<Object> studios = new ArrayList<>();
            for (Map<String, Object> s : "0".equals(status) ? b.find("studio") : studio == null
                    ? Collections.<Map<String, Object>>emptyList() : Collections.singletonList(studio)) {
                studios.add(Backend.row("studioName", s.get("studioName"), "studioId", s.get("id")));
            }
            return Backend.row("status", status, "relieveStatus", studios);
        });

        b.route("install/applyStudio", req -> {
            Map<String, Object> coach = b.findOne("coach", "id", req.param("userId"));
            Map<String, Object> studio = b.findOne("studio", "id", req.param("studioId"));
            if (coach == null || studio == null) {
                return Backend.answer("applyStudio", Backend.row("status", 1, "message", "该场馆不存在"));
            }
            if (!"0".equals(bindStatus(coach))) {
                return Backend.answer("applyStudio", Backend.row("status", 1, "message", "您已申请或绑定了场馆"));
            }
            b.update("coach", Backend.row("bindStatus", 1, "studioId", studio.get("id")), "id", coach.get("id"));
            return Backend.answer("applyStudio", Backend.row("status", 0, "message", "申请已提交，请等待场馆审核"));
        });

        b.route("install/relieveStudio", req -> {
            Map<String, Object> coach = b.findOne("coach", "id", req.param("userId"));
            if (!"2".equals(bindStatus(coach))) {
                return Backend.answer("relieveStudio", Backend.row("status", 1, "message", "您还没有绑定场馆"));
            }
            b.update("coach", Backend.row("bindStatus", 3), "id", coach.get("id"));
            return Backend.answer("relieveStudio", Backend.row("status", 0, "message", "解约申请已提交，请等待场馆审核"));
        });

        // The studio's hours and the coach's prices; OpenTime.coachId is what saveappointtimeSpan is sent back.
        b.route("workTime/findStudioTime", req -> {
            Map<String, Object> coach = b.findOne("coach", "id", req.param("userId"));
            if (coach == null) {
                return Backend.row("status", "1", "message", "用户不存在");
            }
            Map<String, Object> studio = studioOf(b, coach);
            return Backend.row("OpenTime", Backend.row("studioOpenTime", studio == null ? "" : studio.get("studioOpentime"),
                            "coachId", String.valueOf(coach.get("id"))),
                    "coursePrice", String.valueOf(number(coach.get("price"))),
                    "isChecked", String.valueOf(bound(coach)),
                    "singlePrice", String.valueOf(number(coach.get("singlePrice"))), "status", "0", "message", "");
        });

        b.route("coachOrder/saveappointtimeSpan", req -> {
            Map<String, Object> coach = b.findOne("coach", "id", req.param("coachId"));
            if (coach == null) {
                return Backend.row("status", "1", "message", "用户不存在");
            }
            Map<String, Object> changes = Backend.row("price", req.param("coursePrice"));
            if (req.param("singlePrice") != null) {
                changes.put("singlePrice", req.param("singlePrice"));
            }
            for (Map.Entry<String, Object> e : changes.entrySet()) {
                if (!String.valueOf(e.getValue()).matches("\\d+")) {
                    return Backend.row("status", "1", "message", "价格有误");
                }
                e.setValue(Integer.parseInt((String) e.getValue()));
            }
            b.update("coach", changes, "id", coach.get("id"));
            return Backend.row("status", "0", "message", "保存成功");
        });

        // The week's table, Monday first: the coach's hours per day, price, the days' dates and the studio's hours
        // ("8:00~22:00"; a coach with no studio may take any hour).
        b.route("coachWorkTimeAction/workmanageInfo", req -> {
            Map<String, Object> coach = b.findOne("coach", "id", req.param("userId"));
            Map<String, Object> studio = studioOf(b, coach);
            String hours = studio == null || studio.get("studioOpentime") == null ? "0:00~23:00"
                    : String.valueOf(studio.get("studioOpentime"));
            List<Object> days = new ArrayList<>();
            List<String> dates = new ArrayList<>();
            LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
            for (int i = 0; i < 7; i++) {
                Object span = coach == null ? null : coach.get("timespan" + (i + 1));
                days.add(Backend.row("weeks", WEEKS[i], "availableTimeSpan", span == null ? "" : span, "unAvailableTimeSpan", ""));
                dates.add(monday.plusDays(i).format(DateTimeFormatter.ofPattern("MM-dd")));
            }
            return Backend.row("coachworktime", days,
                    "coachcourseprice", Collections.singletonList(Backend.row("coursePrice",
                            String.valueOf(number(coach == null ? null : coach.get("price"))), "showdata", String.join(",", dates),
                            "showeeks", String.join(",", WEEKS), "studioOpentime", hours)),
                    "studiotimeGPY", Collections.singletonList(Backend.row("everydayopentime", hours.split("~")[0],
                            "everydayclosetime", hours.split("~")[1])));
        });

        b.route("coachWorkTimeAction/saveworkmanageInfo", req -> {
            Map<String, Object> coach = b.findOne("coach", "id", req.param("userId"));
            if (coach == null) {
                return Backend.answer("coachsetting", Backend.row("status", "1", "message", "用户不存在"));
            }
            if (req.param("coursePrice") == null || !req.param("coursePrice").matches("\\d+")) {
                return Backend.answer("coachsetting", Backend.row("status", "1", "message", "课时费有误"));
            }
            Map<String, Object> changes = Backend.row("price", Integer.parseInt(req.param("coursePrice")));
            for (int i = 1; i <= 7; i++) {
                String span = req.param("timespan" + i) == null ? "" : req.param("timespan" + i);
                for (String hour : span.split(",")) {
                    if (!hour.isEmpty() && !hour.matches("1?\\d|2[0-3]")) {
                        return Backend.answer("coachsetting", Backend.row("status", "1", "message", "时间段有误"));
                    }
                }
                changes.put("timespan" + i, span);
            }
            b.update("coach", changes, "id", coach.get("id"));
            return Backend.answer("coachsetting", Backend.row("status", "0", "message", "保存成功"));
        });
    }

    private static String bindStatus(Map<String, Object> coach) {
        return coach == null || coach.get("bindStatus") == null ? "0" : String.valueOf(coach.get("bindStatus"));
    }

    private static boolean bound(Map<String, Object> coach) {
        return "2".equals(bindStatus(coach)) || "3".equals(bindStatus(coach));
    }

    /** The studio the coach applied to or is bound to, or null. */
    private static Map<String, Object> studioOf(Backend b, Map<String, Object> coach) {
        return "0".equals(bindStatus(coach)) || coach.get("studioId") == null ? null : b.findOne("studio", "id", coach.get("studioId"));
    }

    /** A whole number from a stored value ("175", 175, 175.0), 0 when missing. */
    private static int number(Object value) {
        return value == null || String.valueOf(value).isEmpty() ? 0 : (int) Double.parseDouble(String.valueOf(value));
    }
}
