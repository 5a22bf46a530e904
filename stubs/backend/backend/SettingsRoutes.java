/*
 * Part of the backend replacement (test code): the addresses of settings on both sides:
 * change the password (coach and studio user) and feedback (stored in table "suggestion").
 */
package backend;

import java.util.Map;

final class SettingsRoutes {
    private SettingsRoutes() {
    }

    static void register(final Backend b) {
        b.route("install/changePassword", req -> {
            Map<String, Object> coach = b.findOne("coach", "id", req.param("userId"));
            if (coach == null || !String.valueOf(coach.get("password")).equals(req.param("oldPassword"))) {
                return Backend.answer("changePassword", Backend.row("status", 1, "message", "原密码错误"));
            }
            coach.put("password", req.param("newPassword"));
            return Backend.answer("changePassword", Backend.row("status", 0, "message", "修改成功"));
        });
        b.route("userRegisterAction/changePassword", req -> {
            Map<String, Object> user = b.findOne("studioUser", "id", req.param("userId"));
            if (user == null) {
                return Backend.answer("changePassword", Backend.row("status", "1", "message", "用户不存在"));
            }
            user.put("password", req.param("password"));
            return Backend.answer("changePassword", Backend.row("status", "7", "message", "密码修改成功，请重新登录"));
        });
        b.route("install/coachSuggestion", req -> {
            b.insert("suggestion", Backend.row("userId", req.param("userId"), "content", req.param("suggestionContext"),
                    "mobilePhoneNo", req.param("mobilePhoneNo")));
            return Backend.answer("coachSuggestion", Backend.row("status", 0, "message", "提交成功，感谢您的反馈"));
        });
        b.route("leagueAction/suggestion", req -> {
            b.insert("suggestion", Backend.row("studioId", req.param("studioId"), "content", req.param("context"),
                    "mobilePhoneNo", req.param("mobilePhoneNo")));
            return Backend.answer("studiosuggestion", Backend.row("status", "0", "message", "提交成功，感谢您的反馈"));
        });
    }
}
