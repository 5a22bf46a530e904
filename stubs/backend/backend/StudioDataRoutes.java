/*
 * Part of the backend replacement (test code): the addresses of studio bills, withdraw, studio data and address.
 * Table "studioBill" (seeded, withdrawals added here): id, studioId, status (1 private course, 2 group course,
 * 3 subsidy, 4 withdrawal, 5 course card, 6 personal card), orderNum, createDate (yyyy-MM-dd HH:mm:ss), amount,
 * orderMemo, nickName, userId, coachId (the coach a bill concerns). The balance is the owner's
 * "studioUser".accountbalance (owner = "studio".superTel). Studio data: the "studio" row, photos in its "path"
 * (comma-separated). Seed (seed/studio-data.json): bills of the seeded studios 101 and 102, and coaches 9201-9203
 * ("coach" rows as registering writes them) bound to, leaving or applying to studio 101.
 */
package backend;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class StudioDataRoutes {
    private StudioDataRoutes() {
    }

    private static final String[] DETAIL = {"path", "studioName", "studioOpentime", "studioAddr", "studioIntroduce",
            "studioEquip", "studioTel", "lon", "lat"};

    static void register(final Backend b) throws java.io.IOException {
        b.seed("/seed/studio-data.json");

        // FinancialFragment: type 0 = all; type 1 = narrowed by year+month, findstatus (bill type) and coach (coachId).
        b.route("leagueAction/newStudioBill", req -> {
            Map<String, Object> studio = b.findOne("studio", "id", req.param("studioId"));
            if (studio == null) {
                return Backend.row("status", "1", "message", "场馆不存在");
            }
            boolean narrow = "1".equals(req.param("type"));
            String month = req.param("month") == null ? "" : req.param("year") + "-" + req.param("month");
            List<Map<String, Object>> bills = new ArrayList<>();
            for (Map<String, Object> bill : b.find("studioBill", "studioId", studio.get("id"))) {
                if (narrow && (!String.valueOf(bill.get("createDate")).startsWith(month)
                        || req.param("findstatus") != null && !req.param("findstatus").equals(String.valueOf(bill.get("status")))
                        || req.param("coach") != null && !req.param("coach").equals(String.valueOf(bill.get("coachId"))))) {
                    continue;
                }
                bills.add(Backend.row("orderNum", bill.get("orderNum"), "createDate", bill.get("createDate"),
                        "amount", bill.get("amount"), "orderMemo", bill.get("orderMemo"), "nickName", bill.get("nickName"),
                        "userId", String.valueOf(bill.get("userId")), "status", String.valueOf(bill.get("status"))));
            }
            bills.sort((x, y) -> String.valueOf(y.get("createDate")).compareTo(String.valueOf(x.get("createDate"))));
            return Backend.row("status", "0", "message", "操作成功", "infomation", bills,
                    "accountbalance", List.of(Backend.row("status", "1", "accountbalance", balance(b, studio).toPlainString())));
        });

        // The bill screen's coach filter: the coaches bound to the studio (bound, or bound and asking to leave).
        b.route("studioRegAction/findbyIdAllleagueCourse", req -> {
            List<Map<String, Object>> coaches = new ArrayList<>();
            for (Map<String, Object> coach : b.find("coach", "studioId", req.param("studioId"))) {
                String bind = String.valueOf(coach.get("bindStatus"));
                if ("2".equals(bind) || "3".equals(bind)) {
                    coaches.add(Backend.row("nickName", coach.get("nickName"), "coachId", Long.valueOf(String.valueOf(coach.get("id")))));
                }
            }
            return Backend.row("coachlist", coaches);
        });

        // WithdrawActivity (APP_TYPE 4001): the owner's balance drops and the withdrawal becomes a bill (status 4).
        b.route("leagueAction/CashWithdrawals", req -> {
            Map<String, Object> studio = b.findOne("studio", "id", req.param("studioId"));
            if (studio == null || !String.valueOf(studio.get("superTel")).equals(req.param("mobilePhoneNo"))) {
                return Backend.answer("studioapply", Backend.row("status", "1", "message", "无权操作该场馆"));
            }
            BigDecimal amount;
            try {
                amount = new BigDecimal(req.param("amount"));
            } catch (RuntimeException e) {
                return Backend.answer("studioapply", Backend.row("status", "2", "message", "提现金额有误"));
            }
            synchronized (b) {
                BigDecimal left = balance(b, studio).subtract(amount);
                if (amount.signum() <= 0 || left.signum() < 0) {
                    return Backend.answer("studioapply", Backend.row("status", "2", "message", "账户余额不足"));
                }
                b.update("studioUser", Backend.row("accountbalance", left.stripTrailingZeros().toPlainString()),
                        "mobilePhoneNo", studio.get("superTel"));
                Date now = new Date();
                b.insert("studioBill", Backend.row("studioId", studio.get("id"), "status", "4",
                        "orderNum", "t" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(now),
                        "createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now),
                        "amount", amount.toPlainString(), "orderMemo", ("1".equals(req.param("status")) ? "银行卡" : "支付宝") + "提现",
                        "nickName", req.param("bankCardName"), "userId", req.param("bankCardNo")));
            }
            return Backend.answer("studioapply", Backend.row("status", "0", "message", "提现申请已提交"));
        });

        // ManageFragment and PerfectDataActivity: the studio's details and photos.
        b.route("studioRegAction/listStudioDetailById", req -> {
            Map<String, Object> studio = b.findOne("studio", "id", req.param("studioId"));
            List<Map<String, Object>> found = new ArrayList<>();
            if (studio != null) {
                Map<String, Object> detail = Backend.row();
                for (String key : DETAIL) {
                    detail.put(key, studio.get(key) == null ? "" : String.valueOf(studio.get(key)));
                }
                found.add(detail);
            }
            return Backend.row("Studioperfect", found);
        });

        b.route("studioRegAction/updateStudioDetailById", req -> {
            Map<String, Object> changes = Backend.row();
            for (String key : new String[]{"studioOpentime", "studioAddr", "studioIntroduce", "studioEquip", "studioTel", "lon", "lat"}) {
                if (req.param(key) != null) {
                    changes.put(key, req.param(key));
                }
            }
            if (b.update("studio", changes, "id", req.param("studioId")) == 0) {
                return Backend.answer("updateStudio", Backend.row("status", "2", "message", "场馆不存在"));
            }
            return Backend.answer("updateStudio", Backend.row("status", "1", "message", "保存成功"));
        });
    }

    private static BigDecimal balance(Backend b, Map<String, Object> studio) {
        Map<String, Object> owner = b.findOne("studioUser", "mobilePhoneNo", studio.get("superTel"));
        return owner == null || owner.get("accountbalance") == null ? BigDecimal.ZERO
                : new BigDecimal(String.valueOf(owner.get("accountbalance")));
    }
}
