/*
 * Part of the backend replacement (test code): the addresses of coach mine tab, profile, finance and withdraw.
 * Table "coachOrder" (the coach's account records, seeded from seed/coach-mine.json; withdrawals add to it):
 * coachPhone (the coach's mobilePhoneNo), orderNum, memberId, nickName, orderDate "yyyy-MM-dd HH:mm", amount,
 * orderType (1 private lesson, 2 subsidy, 3 withdrawal, 4 class card), orderMemo. The coach's balance is the
 * sum of the records, withdrawals taken off; it is kept in the coach row's "balance" too.
 * Profile columns on the "coach" row: nickName, gender "0"/"1", height, weight, workAge, introduce,
 * skill ("1,3": course ids), reward ("a,b"), headImgPath and lifeImgs (paths "upload/<name>").
 */
package backend;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class CoachMineRoutes {
    private CoachMineRoutes() {
    }

    static void register(final Backend b) throws java.io.IOException {
        b.seed("/seed/coach-mine.json");

        b.route("coachOrder/coachMyInfo", req -> {
            Map<String, Object> coach = b.findOne("coach", "id", req.param("userId"));
            if (coach == null) {
                return Backend.row();
            }
            Map<String, Object> studio = boundStudio(b, coach);
            return Backend.row("result", Backend.row(
                    "coachAmount", String.format("%.2f", balance(b, coach)),
                    "studioAddr", studio == null ? null : studio.get("studioAddr"),
                    "studioName", studio == null ? null : studio.get("studioName"),
                    "autograph", coach.get("autograph"),
                    "userId", String.valueOf(coach.get("id")),
                    "studioId", studio == null ? null : String.valueOf(studio.get("id")),
                    "nickName", coach.get("nickName"),
                    "imgpath", coach.get("headImgPath"),
                    "coursePrice", coach.get("price") == null ? "0" : String.valueOf(coach.get("price"))));
        });

        b.route("perfectData/allPerfectData", req -> {
            Map<String, Object> coach = b.findOne("coach", "id", req.param("userId"));
            List<Object> attach = new ArrayList<>();
            List<Object> skills = new ArrayList<>();
            List<Object> rewards = new ArrayList<>();
            List<Object> studios = new ArrayList<>();
            if (coach == null) {
                return Backend.row("attach", attach, "skillList", skills, "rewardList", rewards, "studio", studios);
            }
            for (Object path : (List<?>) coach.getOrDefault("lifeImgs", new ArrayList<>())) {
                attach.add(Backend.row("lifeImgPath", url(req, String.valueOf(path))));
            }
            for (String id : split(coach.get("skill"))) {
                skills.add(Backend.row("skillId", (int) number(id)));
            }
            for (String reward : split(coach.get("reward"))) {
                rewards.add(Backend.row("reward", reward));
            }
            Map<String, Object> studio = boundStudio(b, coach);
            if (studio != null) {
                studios.add(Backend.row("studioId", (int) number(studio.get("id")), "studioName", studio.get("studioName")));
            }
            Object head = coach.get("headImgPath");
            return Backend.row("coachData", Backend.row(
                    "headImgPath", head == null ? null : url(req, String.valueOf(head)),
                    "nickName", coach.get("nickName"),
                    "gender", coach.get("gender") == null ? null : String.valueOf(coach.get("gender")),
                    "height", (int) number(coach.get("height")),
                    "weight", (int) number(coach.get("weight")),
                    "workAge", (int) number(coach.get("workAge")),
                    "introduce", coach.get("introduce")),
                    "attach", attach, "skillList", skills, "rewardList", rewards, "studio", studios);
        });

        b.route("perfectData/savePerfectData", req -> {
            Map<String, Object> coach = b.findOne("coach", "id", req.param("userId"));
            if (coach == null) {
                return Backend.answer("savePerfectData", Backend.row("status", 0, "message", "用户不存在"));
            }
            for (String key : new String[]{"nickName", "gender", "height", "weight", "workAge", "introduce", "skill", "reward"}) {
                if (req.param(key) != null) {
                    coach.put(key, req.param(key));
                }
            }
            Path head = req.files().get("headFile");
            if (head != null) {
                coach.put("headImgPath", "upload/" + head.getFileName());
            }
            // The screen sends every photo it shows (old ones downloaded again) as lifeFile1..N.
            List<String> life = new ArrayList<>();
            for (int i = 1; req.files().containsKey("lifeFile" + i); i++) {
                life.add("upload/" + req.files().get("lifeFile" + i).getFileName());
            }
            coach.put("lifeImgs", life);
            return Backend.answer("savePerfectData", Backend.row("status", 1, "message", "保存成功"));
        });

        b.route("coachOrder/allOldCoachOrder", req -> {
            Map<String, Object> coach = b.findOne("coach", "id", req.param("userId"));
            List<Object> orders = coach == null ? new ArrayList<>() : orders(b, coach, "", "");
            return Backend.row("status", 1, "message", "查询成功",
                    "account", Backend.row("coachAmount", coach == null ? 0 : (long) balance(b, coach)), "order", orders);
        });

        b.route("account/findOldOrder", req -> {
            Map<String, Object> coach = b.findOne("coach", "id", req.param("userId"));
            List<Object> orders = coach == null ? new ArrayList<>()
                    : orders(b, coach, req.param("orderType"), req.param("orderDate"));
            return Backend.row("status", 1, "message", "查询成功", "order", orders);
        });

        b.route("account/coachWithDraw", req -> {
            Map<String, Object> coach = b.findOne("coach", "id", req.param("userId"));
            if (coach == null) {
                return Backend.answer("coachWithDraw", Backend.row("status", 0, "message", "用户不存在"));
            }
            if (!String.valueOf(coach.get("password")).equals(req.param("password"))) {
                return Backend.answer("coachWithDraw", Backend.row("status", 0, "message", "登录密码错误"));
            }
            double amount = number(req.param("amount"));
            if (amount <= 0 || amount > balance(b, coach)) {
                return Backend.answer("coachWithDraw", Backend.row("status", 0, "message", "提现金额超出账户余额"));
            }
            b.insert("coachOrder", Backend.row("coachPhone", coach.get("mobilePhoneNo"),
                    "orderNum", "TX" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + b.nextId(),
                    "memberId", req.param("bankCardNo"), "nickName", req.param("bankCardName"),
                    "orderDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "amount", amount,
                    "orderType", 3, "orderMemo", "1".equals(req.param("status")) ? "提现到银行卡" : "提现到支付宝"));
            balance(b, coach);
            return Backend.answer("coachWithDraw", Backend.row("status", 1, "message", "提现申请已提交"));
        });
    }

    /** The coach's records, newest first, narrowed to a type ("" or null: all) and a date prefix ("2026-05"). */
    private static List<Object> orders(Backend b, Map<String, Object> coach, String type, String date) {
        List<Map<String, Object>> rows = b.find("coachOrder", "coachPhone", coach.get("mobilePhoneNo"));
        rows.sort(Comparator.comparing((Map<String, Object> r) -> String.valueOf(r.get("orderDate"))).reversed());
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            if (type != null && !type.isEmpty() && number(r.get("orderType")) != number(type)
                    || date != null && !date.isEmpty() && !String.valueOf(r.get("orderDate")).startsWith(date)) {
                continue;
            }
            out.add(Backend.row("orderNum", r.get("orderNum"), "memberId", r.get("memberId"),
                    "amount", (long) number(r.get("amount")), "orderDate", r.get("orderDate"),
                    "nickName", r.get("nickName"), "orderType", (int) number(r.get("orderType")),
                    "orderMemo", r.get("orderMemo")));
        }
        return out;
    }

    /** Income less withdrawals; kept in the coach row's "balance". */
    private static double balance(Backend b, Map<String, Object> coach) {
        double sum = 0;
        for (Map<String, Object> r : b.find("coachOrder", "coachPhone", coach.get("mobilePhoneNo"))) {
            sum += number(r.get("orderType")) == 3 ? -number(r.get("amount")) : number(r.get("amount"));
        }
        coach.put("balance", sum);
        return sum;
    }

    /** The studio the coach is bound to (bindStatus 2, or 3 while asking to leave), or null. */
    private static Map<String, Object> boundStudio(Backend b, Map<String, Object> coach) {
        String bind = String.valueOf(coach.get("bindStatus"));
        if (coach.get("studioId") == null || !("2".equals(bind) || "3".equals(bind))) {
            return null;
        }
        return b.findOne("studio", "id", coach.get("studioId"));
    }

    /** A stored path ("upload/<name>") as an address on the host the request came to. */
    static String url(Backend.Request req, String path) {
        if (path.startsWith("http")) {
            return path;
        }
        String upload = req.fileUrl(Paths.get("f"));
        return upload.substring(0, upload.length() - "upload/f".length()) + path;
    }

    private static List<String> split(Object csv) {
        List<String> out = new ArrayList<>();
        for (String s : String.valueOf(csv == null ? "" : csv).split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    private static double number(Object v) {
        try {
            return v == null ? 0 : Double.parseDouble(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
