/*
 * Part of the backend replacement (test code): the studio user's account (issue 5: sign in, register,
 * find back the password, pick the studio). Table "studioUser": id (userId), mobilePhoneNo, password,
 * accountbalance. Table "studio": id (studioId), superTel (the owner's phone), studioName, ...
 */
package backend;

import java.util.Map;

final class StudioAccountRoutes {
    private StudioAccountRoutes() {
    }

    static void register(final Backend b) {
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
    }
}
