/*
 * Part of the backend replacement (test code): the studio user's account (sign in, register,
 * find back the password, pick the studio). Table "studioUser": id (userId), mobilePhoneNo, password,
 * accountbalance. Table "studio": id (studioId), superTel (the owner's phone), studioName, ... (seed/studio.json).
 * Table "studioVerifyCode": mobilePhoneNo, verifyCode (the last SMS code sent to that phone).
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

final class StudioAccountRoutes {
    private StudioAccountRoutes() {
    }

    static void register(final Backend b) throws java.io.IOException {
        b.seed("/seed/studio.json");
        b.route("userRegisterAction/checkAppLogin", req -> {
            Map<String, Object> user = b.findOne("studioUser", "mobilePhoneNo", req.param("mobilePhoneNo"));
            if (user == null) {
                return Backend.answer("login", Backend.row("status", "1", "message", "该手机号尚未注册"));
            }
            if (!String.valueOf(user.get("password")).equals(req.param("password"))) {
                return Backend.answer("login", Backend.row("status", "2", "message", "密码错误"));
            }
            return Backend.answer("login", Backend.row("status", "0", "message", "登录成功",
                    "userId", String.valueOf(user.get("id")), "accountbalance", String.valueOf(user.get("accountbalance"))));
        });
        // status "0": the phone is still free for a studio account
        b.route("studioRegAction/mobileCompare", req -> Backend.answer("mobilevote",
                b.findOne("studioUser", "mobilePhoneNo", req.param("superTel")) == null
                        ? Backend.row("status", "0", "message", "该手机号可以注册")
                        : Backend.row("status", "1", "message", "该手机号已注册")));
        // a new random code per request for the given phone, returned to the app (which compares it itself)
        b.route("userRegisterAction/createStudioverificationCode", req -> {
            String phone = req.param("mobilePhoneNo");
            if (phone == null || phone.isEmpty()) {
                return Backend.answer("resiger", Backend.row("status", "1", "message", "手机号不能为空"));
            }
            String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
            b.delete("studioVerifyCode", "mobilePhoneNo", phone);
            b.insert("studioVerifyCode", Backend.row("mobilePhoneNo", phone, "verifyCode", code));
            return Backend.answer("resiger", Backend.row("status", "0", "message", "发送成功", "verifyCode", code));
        });
        b.route("userRegisterAction/registerUser", req -> {
            String phone = req.param("mobilePhoneNo");
            if (b.findOne("studioUser", "mobilePhoneNo", phone) != null) {
                return Backend.answer("resiger", Backend.row("status", "1", "message", "该手机号已注册"));
            }
            if (!codeSent(b, phone, req.param("verifyCode"))) {
                return Backend.answer("resiger", Backend.row("status", "2", "message", "验证码错误"));
            }
            Map<String, Object> user = b.insert("studioUser", Backend.row("mobilePhoneNo", phone,
                    "password", req.param("password"), "accountbalance", "0"));
            return Backend.answer("resiger", Backend.row("status", "0", "message", "注册成功",
                    "userId", String.valueOf(user.get("id")), "accountbalance", String.valueOf(user.get("accountbalance"))));
        });
        // status "0": the phone has a studio account
        b.route("userRegisterAction/Isregister", req -> Backend.answer("isregister",
                b.findOne("studioUser", "mobilePhoneNo", req.param("mobilePhoneNo")) != null
                        ? Backend.row("status", "0", "message", "该手机号已注册")
                        : Backend.row("status", "1", "message", "该手机号尚未注册")));
        // status "7": the new password is saved
        b.route("userRegisterAction/findBackPassword", req -> {
            String phone = req.param("mobilePhoneNo");
            if (b.findOne("studioUser", "mobilePhoneNo", phone) == null) {
                return Backend.answer("findBackPassword", Backend.row("status", "1", "message", "该手机号尚未注册"));
            }
            if (!codeSent(b, phone, req.param("verifyCode"))) {
                return Backend.answer("findBackPassword", Backend.row("status", "2", "message", "验证码错误"));
            }
            b.update("studioUser", Backend.row("password", req.param("password")), "mobilePhoneNo", phone);
            return Backend.answer("findBackPassword", Backend.row("status", "7", "message", "密码修改成功"));
        });
        // the studios whose owner's phone (superTel) is the given one
        b.route("studioRegAction/studioInfomation", req -> {
            List<Map<String, Object>> studios = new ArrayList<>();
            for (Map<String, Object> s : b.find("studio", "superTel", req.param("superTel"))) {
                studios.add(Backend.row("studioId", String.valueOf(s.get("id")), "studioName", s.get("studioName"),
                        "studioAddr", s.get("studioAddr"), "status", s.get("status")));
            }
            return Backend.row("findStudio", studios);
        });
    }

    /** Whether the code is the last one sent to the phone. */
    private static boolean codeSent(Backend b, String phone, String code) {
        return code != null && b.findOne("studioVerifyCode", "mobilePhoneNo", phone, "verifyCode", code) != null;
    }
}
