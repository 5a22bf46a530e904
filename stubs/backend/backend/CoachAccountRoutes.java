/*
 * Part of the backend replacement (test code): the coach's account (issue 4: sign in, register,
 * find back the password). Table "coach": id (the coach's userId), mobilePhoneNo, password,
 * coachId ("coachId_" + id), nickName, headImgPath; other areas add their own columns to the row.
 */
package backend;

import java.util.Map;

final class CoachAccountRoutes {
    private CoachAccountRoutes() {
    }

    static void register(final Backend b) {
        b.route("loginRegister/coachLogin", req -> {
            Map<String, Object> coach = b.findOne("coach", "mobilePhoneNo", req.param("mobilePhoneNo"));
            if (coach == null) {
                return Backend.answer("coachLogin", Backend.row("status", 0, "message", "该手机号尚未注册"));
            }
            if (!String.valueOf(coach.get("password")).equals(req.param("password"))) {
                return Backend.answer("coachLogin", Backend.row("status", 1, "message", "密码错误"));
            }
            return Backend.answer("coachLogin", Backend.row("status", 2, "message", "登录成功", "userId", coach.get("id")));
        });
        b.route("install/statusCoach", req -> {
            Map<String, Object> coach = b.findOne("coach", "id", req.param("userId"));
            boolean complete = coach != null && coach.get("nickName") != null && !"".equals(coach.get("nickName"));
            return Backend.answer("statusCoach", complete
                    ? Backend.row("status", "1", "coachId", coach.get("coachId"), "nickname", coach.get("nickName"),
                            "imgpath", coach.get("headImgPath"))
                    : Backend.row("status", "0", "message", "请先完善资料"));
        });
    }
}
