/*
 * Part of the backend replacement (test code): the addresses of messages, chat and push notices.
 *
 * Circle user ids are "coachId_" + the coach's id (row of "coach"; its nickName, headImgPath and autograph,
 * the circle signature, are shown). Tables read or written here (shapes shared with the circle):
 *   "follow":  {followId: follower's user id, befollowId: followed user's id, createTime}      (written here)
 *   "dynamic": {id (its rowId), userId: author's user id, content, createDate}                (circle)
 *   "comment": {rowId: the dynamic's id, userId: who wrote it, beuserId: whom it answers,
 *               content, createDate}                                                          (circle)
 *   "zan":     {rowId: the dynamic's id, userId: who liked it, beuserId, createTime}          (circle)
 *   "jpush":   {jpushtype: "2" studio side / "3" coach side, title, content, remarks, time, url?}
 *              (push notices: nothing in the app creates them, so they come from seed/message.json)
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class MessageRoutes {
    private MessageRoutes() {
    }

    static void register(final Backend b) throws java.io.IOException {
        b.seed("/seed/message.json");

        // the people the coach follows (MessageActivity type 2)
        b.route("personInfo/personFollowInfo", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> f : b.find("follow", "followId", me(req))) {
                out.add(person(b, f, f.get("befollowId"), "1"));
            }
            return page(req, out);
        });
        // the coach's fans (type 1); isFollow: whether the coach follows the fan back
        b.route("personInfo/personBefollowInfo", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> f : b.find("follow", "befollowId", me(req))) {
                boolean back = b.findOne("follow", "followId", me(req), "befollowId", f.get("followId")) != null;
                out.add(person(b, f, f.get("followId"), back ? "1" : "0"));
            }
            return page(req, out);
        });
        // comments ("1"), follows ("2") and likes ("4") addressed to the coach, newest first
        b.route("personInfo/personWmsgInfo", req -> {
            String me = me(req);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : b.find("comment")) {
                if (!me.equals(String.valueOf(c.get("userId")))
                        && (me.equals(String.valueOf(c.get("beuserId"))) || ownDynamic(b, c, me))) {
                    out.add(message(b, "1", c.get("userId"), c.get("rowId"), c.get("createDate")));
                }
            }
            for (Map<String, Object> f : b.find("follow", "befollowId", me)) {
                out.add(message(b, "2", f.get("followId"), null, f.get("createTime")));
            }
            for (Map<String, Object> z : b.find("zan")) {
                if (!me.equals(String.valueOf(z.get("userId"))) && ownDynamic(b, z, me)) {
                    out.add(message(b, "4", z.get("userId"), z.get("rowId"), z.get("createTime")));
                }
            }
            return page(req, out);
        });

        b.route("dynamicAction/userMutualFollow", req -> {
            String follower = req.param("followUserId");
            String followed = req.param("befollowUserId");
            String message;
            if (followed == null || followed.isEmpty() || followed.equals(follower)) {
                message = "不能关注自己";
            } else if (b.findOne("follow", "followId", follower, "befollowId", followed) != null) {
                message = "已经关注过了";
            } else {
                b.insert("follow", Backend.row("followId", follower, "befollowId", followed,
                        "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
                return Backend.answer("addfollow", Backend.row("status", "0", "message", "关注成功"));
            }
            return Backend.answer("addfollow", Backend.row("status", "1", "message", message));
        });
        b.route("dynamicAction/userCancleFollow", req -> {
            boolean done = b.delete("follow", "followId", req.param("followUserId"),
                    "befollowId", req.param("befollowUserId")) > 0;
            return Backend.answer("canclefollow", done ? Backend.row("status", "0", "message", "已取消关注")
                    : Backend.row("status", "1", "message", "还没有关注该用户"));
        });

        // push notices of one side: jpushtype "2" the studio's, "3" the coach's
        b.route("checklogin/returnJpushInfo", req -> {
            String type = req.param("jpushtype");
            if (type == null) {
                return Backend.row("info", List.of(Backend.row("status", "1", "message", "未知的通知类型")));
            }
            List<Map<String, Object>> notices = new ArrayList<>();
            for (Map<String, Object> n : b.find("jpush", "jpushtype", type)) {
                notices.add(Backend.row("title", n.get("title"), "content", n.get("content"),
                        "remarks", n.get("remarks"), "time", n.get("time"), "url", n.get("url")));
            }
            notices.sort(Comparator.comparing((Map<String, Object> n) -> String.valueOf(n.get("time"))).reversed());
            return Backend.row("info", List.of(Backend.row("status", "0",
                    "message", notices.isEmpty() ? "暂无通知" : "共" + notices.size() + "条通知")), "jpush", notices);
        });
    }

    /** The asking coach's circle user id. */
    private static String me(Backend.Request req) {
        return "coachId_" + req.param("userId");
    }

    /** The circle user's coach row (by the id after "coachId_"), or null. */
    private static Map<String, Object> user(Backend b, Object userId) {
        String id = String.valueOf(userId);
        return b.findOne("coach", "id", id.substring(id.indexOf('_') + 1));
    }

    private static boolean ownDynamic(Backend b, Map<String, Object> row, String me) {
        return b.findOne("dynamic", "id", row.get("rowId"), "userId", me) != null;
    }

    private static Map<String, Object> person(Backend b, Map<String, Object> follow, Object who, String isFollow) {
        Map<String, Object> u = user(b, who);
        return Backend.row("followId", follow.get("followId"), "befollowId", follow.get("befollowId"),
                "nickName", u == null ? null : u.get("nickName"), "imgpath", u == null ? null : u.get("headImgPath"),
                "autograph", u == null ? null : u.get("autograph"), "isFollow", isFollow,
                "createTime", follow.get("createTime"));
    }

    private static Map<String, Object> message(Backend b, String type, Object from, Object rowId, Object time) {
        Map<String, Object> u = user(b, from);
        return Backend.row("fromId", from, "rowId", rowId == null ? null : String.valueOf(rowId), "msgType", type,
                "nickName", u == null ? null : u.get("nickName"), "imgpath", u == null ? null : u.get("headImgPath"),
                "createTime", time == null ? null : String.valueOf(time));
    }

    /** {"result":[...]}: newest first, page pageNo (from 1) of pageSize rows. */
    private static Map<String, Object> page(Backend.Request req, List<Map<String, Object>> rows) {
        rows.sort(Comparator.comparing((Map<String, Object> r) -> Objects.toString(r.get("createTime"), "")).reversed());
        int size = Integer.parseInt(req.param("pageSize"));
        int from = Math.min(rows.size(), (Integer.parseInt(req.param("pageNo")) - 1) * size);
        return Backend.row("result", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
    }
}
