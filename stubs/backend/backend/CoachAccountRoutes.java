/*
 * Part of the backend replacement (test code): the coach's account (sign in, register,
 * find back the password). Table "coach": id (the coach's userId), mobilePhoneNo, password,
 * coachId ("coachId_" + id), nickName, headImgPath; other areas add their own columns to the row.
 * Table "coachSmsCode": mobilePhoneNo, verifyCode (the last code sent to the phone, for registering or
 * finding back the password).
 */
package backend;

import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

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
        b.route("loginRegister/getCoachverificationCode", req -> {
            if (b.findOne("coach", "mobilePhoneNo", req.param("mobilePhoneNo")) != null) {
                return Backend.answer("verfiy", Backend.row("status", 0, "message", "该手机号已注册"));
            }
            return Backend.answer("verfiy", Backend.row("status", 1, "message", "验证码已发送",
                    "verifyCode", newCode(b, req.param("mobilePhoneNo"))));
        });
        b.route("loginRegister/coachRegister", req -> {
            String phone = req.param("mobilePhoneNo");
            if (!codeMatches(b, phone, req.param("verifyCode"))) {
                return Backend.answer("register", Backend.row("status", 0, "message", "验证码错误"));
            }
            if (b.findOne("coach", "mobilePhoneNo", phone) != null) {
                return Backend.answer("register", Backend.row("status", 0, "message", "该手机号已注册"));
            }
            Map<String, Object> coach = b.insert("coach", Backend.row("mobilePhoneNo", phone, "password", req.param("password")));
            coach.put("coachId", "coachId_" + coach.get("id"));
            b.delete("coachSmsCode", "mobilePhoneNo", phone);
            return Backend.answer("register", Backend.row("status", 1, "message", "注册成功", "userId", coach.get("id")));
        });
        b.route("loginRegister/findBackStudioCoachPassword", req -> {
            Map<String, Object> coach = b.findOne("coach", "mobilePhoneNo", req.param("mobilePhoneNo"));
            if (coach == null) {
                return Backend.answer("findBackPassword", Backend.row("status", 0, "message", "该手机号尚未注册"));
            }
            return Backend.answer("findBackPassword", Backend.row("status", 1, "message", "验证码已发送",
                    "userId", coach.get("id"), "verifyCode", newCode(b, req.param("mobilePhoneNo"))));
        });
        b.route("loginRegister/saveNewPassword", req -> {
            String phone = req.param("mobilePhoneNo");
            if (!codeMatches(b, phone, req.param("verifyCode"))) {
                return Backend.answer("saveNewPassword", Backend.row("status", 0, "message", "验证码错误"));
            }
            if (b.update("coach", Backend.row("password", req.param("password")),
                    "id", req.param("userId"), "mobilePhoneNo", phone) == 0) {
                return Backend.answer("saveNewPassword", Backend.row("status", 0, "message", "该手机号尚未注册"));
            }
            b.delete("coachSmsCode", "mobilePhoneNo", phone);
            return Backend.answer("saveNewPassword", Backend.row("status", 1, "message", "密码修改成功"));
        });
    }

    /** A new random 6-digit code for the phone, replacing the one sent before. */
    private static String newCode(Backend b, String phone) {
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
        b.delete("coachSmsCode", "mobilePhoneNo", phone);
        b.insert("coachSmsCode", Backend.row("mobilePhoneNo", phone, "verifyCode", code));
        return code;
    }

    private static boolean codeMatches(Backend b, String phone, String code) {
        return code != null && b.findOne("coachSmsCode", "mobilePhoneNo", phone, "verifyCode", code) != null;
    }
}
