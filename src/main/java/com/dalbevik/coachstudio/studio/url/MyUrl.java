/*
 * Holds the backend endpoint addresses as string constants. Every constant other than HOST1 is
 * HOST1 followed by a path under studioProject/. Some contain java.util.Formatter placeholders,
 * which the caller fills with String.format before sending. Those without a placeholder are used
 * as they stand, and any parameters have to travel another way, such as the map in
 * MyStringReqeust. Changing HOST1 moves every endpoint at once.
 */
package com.dalbevik.coachstudio.studio.url;

public class MyUrl {
    public static final String HOST1 = "http://api.coachstudio.example:9089/";
    /**
     * Generic template: the %s takes the remaining path, for example String.format(BASEURL,
     * "a/b.html") appends "a/b.html" after studioProject/.
     */
    public static final String BASEURL = MyUrl.HOST1 + "studioProject/%s";
    public static final String GETVER = HOST1 + "studioProject/userRegisterAction/createStudioverificationCode.html";//获取验证码

    public static final String REGISTER = HOST1 + "studioProject/userRegisterAction/registerUser.html";//注册

    public static final String CHANGESECRET = HOST1 + "studioProject/userRegisterAction/changePassword.html";//修改密码

    public static final String FINDBACKSECRET = HOST1 + "studioProject/userRegisterAction/findBackPassword.html";//找回密码

    public static final String LOGIN = HOST1 + "studioProject/userRegisterAction/checkAppLogin.html";//登录

    /**
     * The %s takes the phone number as the value of mobilePhoneNo.
     */
    public static final String ISEXISTUSER = HOST1 + "studioProject/userRegisterAction/Isregister.html?mobilePhoneNo=%s";//联系电话是否已注册

    /**
     * Here %s stands for the whole query string, so the caller must pass pre-joined "k=v&k2=v2"
     * text.
     */
    public static final String RELEASECOURSE = HOST1 + "studioProject/leagueAction/leagueCourseAdd.html?%s";//新增课程

    public static final String GETSTUDIODATA = HOST1 + "studioProject/studioRegAction/listStudioDetailById.html?studioId=%s";//获取工作室信息

    public static final String PERFECTDATA = HOST1 + "studioProject/studioRegAction/updateStudioDetailById.html?%s";//完善/更新工作室信息

    /**
     * %d requires an integer argument: String.format(EXAMINECOACH, 12) ends in "?coachId=12",
     * while passing a String throws IllegalFormatConversionException. The same holds for the other
     * coachId endpoints.
     */
    public static final String EXAMINECOACH = HOST1 + "studioProject/leagueAction/verifyCoach.html?coachId=%d";//审核教练

    public static final String FIRECOACH = HOST1 + "studioProject/leagueAction/SurrenderCoach.html?coachId=%d";//解雇教练

    public static final String DELETECOACH = HOST1 + "studioProject/leagueAction/underlingCoach.html?coachId=%d";//删除教练

    /**
     * Has no placeholder, so a coach or studio id cannot be embedded in this URL.
     */
    public static final String COACHES = HOST1 + "studioProject/studioRegAction/findbyIdAllleagueCourse.html";//获取教练

    public static final String COURSEMESSAGE = HOST1 + "studioProject/leagueAction/findbyIdAllleagueCourse.html?studioId=%s";//课程信息

    public static final String REFUSEFIRE = HOST1 + "studioProject/leagueAction/refuseSurrenderCoach.html?coachId=%d";//拒绝解雇

    public static final String REFUSEEXAMINE = HOST1 + "studioProject/leagueAction/refuseverifyCoach.html?coachId=%d";//拒绝审核

    public static final String FINANCIALLIST = HOST1 + "studioProject/leagueAction/StudioBelowBill.html";//账单列表

    public static final String WITHDRAW = HOST1 + "studioProject/leagueAction/CashWithdrawals.html";//提现

    public static final String FEEDBACK = HOST1 + "studioProject/leagueAction/suggestion.html";//提交反馈

    /**
     * Uppercase %S upper-cases the formatted argument, so an id "ab1" becomes "AB1" in the URL.
     */
    public static final String MANAGEVENUEDATA = HOST1 + "studioProject/leagueAction/StudioBelowCoach.html?studioId=%S";//管理场馆数据

    public static final String DATESELECT = HOST1 + "studioProject/studioRegAction/billdatecondition.html";//日期筛选

    public static final String TYPESELECT = HOST1 + "studioProject/studioRegAction/billstatuscondition.html";//类型筛选

    public static final String COACHSELECT = HOST1 + "studioProject/studioRegAction/billcoachcondition.html";//教练筛选

    public static final String SELECT_EXPENSE_CALENDAR = HOST1 + "studioProject/leagueAction/newStudioBill.html";

    public static final String MOBILECOMPARE = HOST1 + "studioProject/studioRegAction/mobileCompare.html";

    public static final String SELECTSTUDIO = HOST1 + "studioProject/studioRegAction/studioInfomation.html";

    public static final String AGREEMENT = MyUrl.HOST1 + "studioProject/userInfo/studioUserboot.htm";//服务协议



}
