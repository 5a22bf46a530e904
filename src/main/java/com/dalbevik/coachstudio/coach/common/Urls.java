/*
 * Defines the server endpoints as String constants built from one base address: HOST adds the
 * /serviceProject/ path, CIRCLE_HOST adds the /serviceProjectCircles/ path, and each endpoint
 * appends its own page path to one of them. All of them are compile-time constant expressions, so
 * Java inlines their final text into any class that reads them, and changing the base means
 * recompiling those callers too. ORDERTIME and UPDATA write the /serviceProject/ prefix after IP
 * directly instead of going through HOST, which gives the same prefix.
 */
package com.dalbevik.coachstudio.coach.common;

public class Urls {
    /**
     * Holds the scheme, host and port shared by HOST, HOSTS and CIRCLE_HOST. It has no trailing
     * slash, so every suffix added to it starts with one.
     */
    private static final String IP = "http://api.example:9089";
	/**
	 * Ends with a slash, so each suffix appended to it starts without one. LOGIN, for instance,
	 * becomes IP followed by /serviceProject/loginRegister/coachLogin.html.
	 */
	public static final String HOST = IP+"/serviceProject/";
	/**
	 * Format template rather than a finished URL: String.format fills the %s, so
	 * String.format(HOSTS, "a.html") gives the same text as HOST + "a.html".
	 */
	public static final String HOSTS =IP+ "/serviceProject/%s";
	/**
	 * Absolute address written out in full rather than built from IP, so it has no port and stays
	 * the same when IP changes.
	 */
	public static final String HONGBAO="http://api.example/coach/agreement.html";
	/**
	 * Base for the circle endpoints in the second block. It shares IP with HOST but sits under its
	 * own root path.
	 */
	public static final String CIRCLE_HOST = IP+"/serviceProjectCircles/";


	/**
	 * Each endpoint from here on is HOST plus a relative page path; the login, register,
	 * password-recovery and verification-code ones all live under loginRegister/.
	 */
	public static final String LOGIN = HOST + "loginRegister/coachLogin.html";// 登陆
	public static final String REGISTER = HOST
			+ "loginRegister/coachRegister.html";// 注册
	public static final String FINDBACKSECRET = HOST
			+ "loginRegister/findBackStudioCoachPassword.html";// 找回密码
	public static final String REGISTER_VERIFY_CODE = HOST
			+ "loginRegister/getCoachverificationCode.html";// 注册时请求验证码
	public static final String SAVENEWSECRET=HOST +"loginRegister/saveNewPassword.html";//保存新密码
	/****极光推送信息*****/
	public static final String JPUSH = HOST+"checklogin/returnJpushInfo.html";
	/****教练我的信息*****/
	public static final String MINE = HOST+"coachOrder/coachMyInfo.html";
	/****提交订单和选择时间段*****/
	public static final String SUBMITPRICE = HOST+"coachOrder/saveappointtimeSpan.html";
	/****设置课表*****/
	public static final String SETTIME = HOST+"coachWorkTimeAction/workmanageInfo.html";
	/****保存课表*****/
	public static final String SAVETIME = HOST+"coachWorkTimeAction/saveworkmanageInfo.html";
	/****资料详情*****/
	public static final String PERFECTDATA = HOST+"perfectData/allPerfectData.html";
	/****资料详情-发布个人风格*****/
	public static final String POSTPIC = HOST+"perfectData/saveOnePerfectData.html";
	/****完善资料、提交修改*****/
	public static final String SUBMITDATA = HOST+"perfectData/savePerfectData.html";
	/****获取教练金额*****/
	public static final String FINANCE = HOST+"coachOrder/financeQuery.html";
	/****财务明细列表*****/
	public static final String FINANCIALLIST=HOST+"coachOrder/allOldCoachOrder.html";
	/****筛选*****/
	public static final String FILTER=HOST+"account/findOldOrder.html";
	/****提现*****/
	public static final String WITHDRAW=HOST+"account/coachWithDraw.html";
	/****教练须知*****/
	public static final String AGREEMENT=HOST+"userInfo/ghcoachUserboot.htm";
	/****教练意见反馈*****/
	public static final String FEEDBACK=HOST+"install/coachSuggestion.html";
	/****获取资料完善信息*****/
	public static final String ISPERFECT=HOST+"install/statusCoach.html";
	/****工作室状态查询*****/
	public static final String ORDERSTATUS=HOST+"install/relieveStatus.html";
	/****捆绑工作室申请*****/
	public static final String ORDERNEWVENUS=HOST+"install/applyStudio.html";
	/****解除工作室*****/
	public static final String FIREVENUS=HOST+"install/relieveStudio.html";
	/****获取首页教练课程数据*****/
	public static final String COACHMIAN=HOST+"coachOrder/classReminderAndCoachData.html";
	/****修改密码*****/
	public static final String CHANGESECRET=HOST+"install/changePassword.html";
	/**
	 * 上课时间数据
	 */
	public static final String ORDERTIME = IP+"/serviceProject/workTime/findStudioTime.html";
	/**
	 * 版本更新
	 */
	public static final String UPDATA = IP+"/serviceProject/studioCoachVersionUpdateAction/coachstudioversion.html";

	/******************* 圈子 ********************/

	//消息——我的关注 页面
	public static final String CIRCLE_MESSAGE_GUANZHU = CIRCLE_HOST+"personInfo/personFollowInfo.html";
	//消息——我的粉丝 页面
	public static final String CIRCLE_MESSAGE_FANS = CIRCLE_HOST+"personInfo/personBefollowInfo.html";
	//消息——我的消息 页面
	public static final String CIRCLE_MESSAGE_MGS = CIRCLE_HOST+"personInfo/personWmsgInfo.html";
	//圈子设置签名
	public static final String CIRCLE_SIGN = CIRCLE_HOST+"personInfo/modifyAutograph.html";
	//个人中心主页
	public static final String CIRCLE_PRESONAL_CENTER = CIRCLE_HOST+"personInfo/personCenterInfoMI.html";
	//他人中心
	public static final String CIRCLE_OATHER_CENTER = CIRCLE_HOST+"personInfo/personCenterInfoOtherMI.html";
	//圈子 热门页面
	public static final String CIRCLE_HOT_LIST = CIRCLE_HOST+"dynamicAction/allUserDynamicMI.html";
	//圈子 关注的人动态列表
	public static final String CIRCLE_GUANZHU_LIST = CIRCLE_HOST+"followHomeAction/allfollowuserMI.html";
	//圈子 发表动态
	public static final String CIRCLE_PUBLISH = CIRCLE_HOST+"dynamicAction/dynamicPublishTest.html";
	//圈子 点赞
	public static final String CIRCLE_ZAN = CIRCLE_HOST+"dynamicAction/userDianZan.html";
	//圈子 取消点赞
	public static final String CIRCLE_NO_ZAN = CIRCLE_HOST+"dynamicAction/userCancleDianZan.html";
	//圈子 关注
	public static final String CIRCLE_GUANZHU = CIRCLE_HOST+"dynamicAction/userMutualFollow.html";
	//圈子 取消关注
	public static final String CIRCLE_NO_GUANZHU = CIRCLE_HOST+"dynamicAction/userCancleFollow.html";

	//圈子 获取动态详情列表
	public static final String CIRCLE_DATAILS = CIRCLE_HOST+"followHomeAction/followuserdynamicMI.html";
	//圈子 发表评论/回复
	public static final String CIRCLE_COMMENT = CIRCLE_HOST+"dynamicAction/userCommentReply.html";
	//圈子 动态下评论列表
	public static final String CIRCLE_COMMENT_LIST = CIRCLE_HOST+"followHomeAction/userCommentList.html";
	//圈子 动态删除
	public static final String CIRCLE_DELETE = CIRCLE_HOST+"followHomeAction/deletedynamic.html";
	//圈子 动态举报
	public static final String CIRCLE_REPORT = CIRCLE_HOST+"followHomeAction/usercomplaint.html";
	//圈子 获取教练的昵称及头像
	public static final String GET_NICK_IMG = CIRCLE_HOST+"personInfo/getUserNickNameAndImg.html";
	
}
