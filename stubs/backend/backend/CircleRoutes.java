/*
 * Part of the backend replacement (test code): the addresses of the circle (dynamics, likes,
 * follows, comments, complaints, personal pages). A user of the circle is "coachId_" + the coach's id
 * (the "coach" row's coachId); nick names, heads, gender and the signature ("autograph") come from "coach".
 *
 * Tables, all written by the app's jobs except "banner" (seed/circle.json):
 *   follow    {followId: "coachId_<id>" of the follower, befollowId: "coachId_<id>" of the followed, createTime}
 *   dynamic   {id (the rowId), userId (author), content, imgs: [{image, h_image}] (paths under .../projectCircles/),
 *              createDate "yyyy-MM-dd HH:mm:ss"}
 *   comment   {id, rowId, userId (writer), beuserId (the user answered: the author for status "1", the
 *              replied user for status "2"), content, status, createDate}
 *   zan       {id, rowId, userId (who likes), beuserId (author), createTime}
 *   complaint {id, rowId, userId, coId (reason index), createTime}
 *   banner    {img, url}
 * Follow and unfollow (dynamicAction/userMutualFollow, userCancleFollow) are MessageRoutes', on the same rows.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

final class CircleRoutes {
    private CircleRoutes() {
    }

    static void register(final Backend b) throws java.io.IOException {
        b.seed("/seed/circle.json");

        b.route("dynamicAction/allUserDynamicMI", req -> {
            String viewer = viewer(req);
            List<Map<String, Object>> rows = newestFirst(b.table("dynamic"));
            return Backend.row("RotationImg", b.find("banner"), "DynamicList", entries(b, page(req, rows), viewer));
        });
        b.route("followHomeAction/allfollowuserMI", req -> {
            String viewer = viewer(req);
            Set<String> followed = b.find("follow", "followId", viewer).stream()
                    .map(f -> String.valueOf(f.get("befollowId"))).collect(Collectors.toSet());
            List<Map<String, Object>> rows = newestFirst(b.table("dynamic"));
            rows.removeIf(d -> !followed.contains(String.valueOf(d.get("userId"))));
            return Backend.row("followHome", entries(b, page(req, rows), viewer));
        });
        b.route("dynamicAction/dynamicPublishTest", req -> {
            String content = req.param("content");
            List<Map<String, Object>> imgs = new ArrayList<>();
            for (java.nio.file.Path p : req.files().values()) {
                String path = req.fileUrl(p).replaceFirst("^http://[^/]+/", "");
                imgs.add(Backend.row("image", path, "h_image", path));
            }
            if ((content == null || content.trim().isEmpty()) && imgs.isEmpty()) {
                return Backend.answer("dynamic", status("1", "message", "请输入动态内容或选择图片"));
            }
            b.insert("dynamic", Backend.row("userId", "coachId_" + req.param("coachId"), "content", content,
                    "imgs", imgs, "createDate", now()));
            return Backend.answer("dynamic", status("0", "message", "发布成功"));
        });
        b.route("followHomeAction/followuserdynamicMI", req -> {
            Map<String, Object> d = b.findOne("dynamic", "id", req.param("rowId"));
            if (d == null) {
                return Backend.row("userdynamic", Collections.emptyList());
            }
            Map<String, Object> e = entry(b, d, req.param("userId"));
            Map<String, Object> author = coach(b, e.get("userId"));
            e.put("pubuserId", e.get("userId"));
            e.put("isfollow", e.get("isFollow"));
            e.put("gender", author == null ? null : author.get("gender"));
            return Backend.answer("userdynamic", e);
        });

        b.route("dynamicAction/userDianZan", req -> {
            String rowId = req.param("rowId"), user = req.param("userId");
            if (b.findOne("dynamic", "id", rowId) == null) {
                return Backend.answer("DianZan", status("1", "message", "该动态已删除"));
            }
            if (b.findOne("zan", "rowId", rowId, "userId", user) != null) {
                return Backend.answer("DianZan", status("1", "message", "您已经赞过了"));
            }
            b.insert("zan", Backend.row("rowId", rowId, "userId", user, "beuserId", req.param("beuserId"),
                    "createTime", now()));
            return Backend.answer("DianZan", status("0", "message", "点赞成功"));
        });
        b.route("dynamicAction/userCancleDianZan", req -> b.delete("zan", "rowId", req.param("rowId"),
                "userId", req.param("userId")) > 0
                ? Backend.answer("CancleDianZan", status("0", "message", "已取消赞"))
                : Backend.answer("CancleDianZan", status("1", "message", "您还没有赞过")));
        b.route("followHomeAction/userCommentList", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : b.find("comment", "rowId", req.param("rowId"))) {
                Map<String, Object> writer = coach(b, c.get("userId")), answered = coach(b, c.get("beuserId"));
                // beuserId here is whom a reply to this comment goes to: its writer
                out.add(Backend.row("beuserId", c.get("userId"), "nickName", writer == null ? null : writer.get("nickName"),
                        "beNickName", answered == null ? null : answered.get("nickName"), "status", c.get("status"),
                        "content", c.get("content"), "createDate", c.get("createDate")));
            }
            return Backend.row("comment", out);
        });
        b.route("dynamicAction/userCommentReply", req -> {
            String content = req.param("content");
            boolean reply = "2".equals(req.param("status"));
            if (b.findOne("dynamic", "id", req.param("rowId")) == null) {
                return Backend.answer("dynamic", status("1", "message", "该动态已删除"));
            }
            if (content == null || content.trim().isEmpty()) {
                return Backend.answer("dynamic", status("1", "message", "请输入内容"));
            }
            b.insert("comment", Backend.row("rowId", req.param("rowId"), "userId", req.param("userId"),
                    "beuserId", req.param("beuserId"), "content", content, "status", reply ? "2" : "1",
                    "createDate", now()));
            return Backend.answer("dynamic", status("0", "message", reply ? "回复成功" : "评论成功"));
        });
        b.route("followHomeAction/deletedynamic", req -> {
            String rowId = req.param("rowId");
            if (b.delete("dynamic", "id", rowId) == 0) {
                return status("1", "messages", "该动态已删除");
            }
            b.delete("comment", "rowId", rowId);
            b.delete("zan", "rowId", rowId);
            return status("0", "messages", "删除成功");
        });
        b.route("followHomeAction/usercomplaint", req -> {
            String rowId = req.param("rowId"), user = req.param("userId");
            if (b.findOne("dynamic", "id", rowId) == null) {
                return status("1", "messages", "该动态已删除");
            }
            if (b.findOne("complaint", "rowId", rowId, "userId", user) != null) {
                return status("1", "messages", "您已经举报过该动态");
            }
            b.insert("complaint", Backend.row("rowId", rowId, "userId", user, "coId", req.param("coId"),
                    "createTime", now()));
            return status("0", "messages", "举报成功");
        });

        b.route("personInfo/personCenterInfoMI", req -> person(b, req, viewer(req)));
        b.route("personInfo/personCenterInfoOtherMI", req -> person(b, req, req.param("lookId")));
        b.route("personInfo/modifyAutograph", req -> Backend.row("status",
                b.update("coach", Backend.row("autograph", req.param("autograph")), "id", req.param("userId")) > 0 ? "1" : "0"));
    }

    /** A personal page: the person seen by the signed-in user and a page of the person's dynamics. */
    private static Map<String, Object> person(Backend b, Backend.Request req, String user) {
        String viewer = viewer(req);
        Map<String, Object> c = coach(b, user);
        List<Map<String, Object>> rows = newestFirst(b.find("dynamic", "userId", user));
        Map<String, Object> person = c == null ? null : Backend.row("userId", user, "nickName", c.get("nickName"),
                "imgpath", c.get("headImgPath"), "gender", c.get("gender"), "autograph", c.get("autograph"),
                "isFollow", isFollow(b, viewer, user),
                "followNum", String.valueOf(b.find("follow", "followId", user).size()),
                "befollowNum", String.valueOf(b.find("follow", "befollowId", user).size()));
        return Backend.row("person", person, "dynamic", entries(b, page(req, rows), viewer));
    }

    /** The signed-in user: the pages send the coach's userId with isCoach "1". */
    private static String viewer(Backend.Request req) {
        String id = req.param("userId");
        return "1".equals(req.param("isCoach")) && id != null && !id.startsWith("coachId_") ? "coachId_" + id : id;
    }

    private static Map<String, Object> coach(Backend b, Object user) {
        return b.findOne("coach", "coachId", user);
    }

    private static String isFollow(Backend b, String viewer, Object user) {
        return b.findOne("follow", "followId", viewer, "befollowId", user) == null ? "0" : "1";
    }

    private static List<Map<String, Object>> entries(Backend b, List<Map<String, Object>> rows, String viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : rows) out.add(entry(b, d, viewer));
        return out;
    }

    /** One dynamic as the lists give it (counts and flags as text). */
    private static Map<String, Object> entry(Backend b, Map<String, Object> d, String viewer) {
        Object id = d.get("id"), author = d.get("userId");
        Map<String, Object> c = coach(b, author);
        return Backend.row("rowId", String.valueOf(id), "userId", author, "content", d.get("content"),
                "imgs", d.get("imgs"), "createDate", d.get("createDate"),
                "zanNum", String.valueOf(b.find("zan", "rowId", id).size()),
                "commentNum", String.valueOf(b.find("comment", "rowId", id).size()),
                "isZan", b.findOne("zan", "rowId", id, "userId", viewer) == null ? "0" : "1",
                "isFollow", isFollow(b, viewer, author),
                "nickName", c == null ? null : c.get("nickName"), "imgpath", c == null ? null : c.get("headImgPath"),
                "autograph", c == null ? null : c.get("autograph"));
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        out.sort((x, y) -> Long.compare(Long.parseLong(String.valueOf(y.get("id"))), Long.parseLong(String.valueOf(x.get("id")))));
        return out;
    }

    /** pageNo (from 1) of pageSize rows. */
    private static List<Map<String, Object>> page(Backend.Request req, List<Map<String, Object>> rows) {
        int size = Integer.parseInt(req.param("pageSize") == null ? "10" : req.param("pageSize"));
        int from = (Integer.parseInt(req.param("pageNo") == null ? "1" : req.param("pageNo")) - 1) * size;
        return from >= rows.size() ? new ArrayList<>() : rows.subList(Math.max(from, 0), Math.min(from + size, rows.size()));
    }

    private static Map<String, Object> status(String status, String messageKey, String message) {
        return Backend.row("status", status, messageKey, message);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
