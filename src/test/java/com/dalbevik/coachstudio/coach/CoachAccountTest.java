/*
 * Drives the coach sign-in, registration and password-recovery screens under Robolectric against
 * the test backend, seeding coach rows with backend.insert and reading back rows, preferences and
 * started intents to check each outcome. The private helpers sit between the tests and the
 * screens: login and clickFor clear the toast record before acting so each wait or assertion sees
 * only the toast of that action, lastStarted drains Robolectric's queue of started screens, and
 * smsCode reads the code the backend stored for a phone so the test can type it back.
 */
package com.dalbevik.coachstudio.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.dalbevik.coachstudio.AppTestBase;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.activity.CoachH5RegisterActivity;
import com.dalbevik.coachstudio.coach.activity.CoachLoginActivity;
import com.dalbevik.coachstudio.coach.activity.CoachMainActivity;
import com.dalbevik.coachstudio.coach.activity.CoachRegisterActivity;
import com.dalbevik.coachstudio.coach.activity.FindBackSecretActivity;
import com.dalbevik.coachstudio.coach.activity.PerfectDataActivity;
import com.dalbevik.coachstudio.coach.bean.ChatUserBean;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.utils.DbUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import backend.Backend;

public class CoachAccountTest extends AppTestBase {

    /**
     * Reads the same SharedPreferences the app writes its session keys into, so tests can check
     * coachUserId, coachId and phoneNum after a flow.
     */
    private static SharedPreferences prefs() {
        return ((MyApplication) RuntimeEnvironment.getApplication()).getSharedPreferences();
    }

    /** The screen started last (Robolectric hands the most recent first); older ones are dropped. */
    private static Intent lastStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Draining the rest matters: a later lastStarted or assertStarted on the same activity
        // would otherwise return a screen left over from an earlier step, and the assertNull
        // checks would fail.
        while (shadowOf(from).getNextStartedActivity() != null) {
            // older starts
        }
        return next;
    }

    private static void assertStarted(Activity from, Class<?> screen) {
        Intent next = lastStarted(from);
        // A null intent compares as null against the class name, so a screen that was never
        // started fails as an assertion rather than a NullPointerException.
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
    }

    private static void login(CoachLoginActivity login, String phone, String password) {
        // Clearing first means getTextOfLatestToast and awaitToast only see what this attempt
        // showed; without it a check could pass on the previous attempt's message.
        ShadowToast.reset();
        type(login, R.id.coach_login_phone, phone);
        type(login, R.id.coach_login_psw, password);
        click(login, R.id.coach_login_login);
    }

    /** Clicks and waits for the toast; the toast is cleared first, so the same text twice is seen twice. */
    private static void clickFor(Activity a, int id, String toast) {
        ShadowToast.reset();
        click(a, id);
        awaitToast(toast);
    }

    /** The code the backend sent to the phone by SMS. */
    private String smsCode(String phone) {
        // String.valueOf turns the stored verifyCode, whatever its type, into the digits typed
        // into the code field.
        return String.valueOf(backend.findOne("coachSmsCode", "mobilePhoneNo", phone).get("verifyCode"));
    }

    @Test
    public void completeProfileSignsInToMainWithIdsAndChatUserKept() {
        // The nickname and head image make the profile complete, which routes the login to the
        // main screen instead of the profile screen opened in the next test.
        Map<String, Object> coach = backend.insert("coach", Backend.row("mobilePhoneNo", "13800000001",
                "password", "abc123", "nickName", "小王", "headImgPath", "upload/h1.jpg"));
        // The coachId is added after insert because it embeds the generated id; the preferences
        // check below expects exactly this coachId_<id> form back.
        coach.put("coachId", "coachId_" + coach.get("id"));
        CoachLoginActivity login = start(CoachLoginActivity.class);
        login(login, "13800000001", "abc123");
        // The login screen finishing marks the end of the successful path, so the started main
        // screen is read only after it.
        await(login::isFinishing);

        Intent main = lastStarted(login);
        assertEquals(CoachMainActivity.class.getName(), main.getComponent().getClassName());
        // The default 0 is returned when the extra is absent, so a missing fag extra fails this
        // check.
        assertEquals(1000, main.getIntExtra("fag", 0));
        assertEquals(String.valueOf(coach.get("id")), prefs().getString("coachUserId", null));
        assertEquals("coachId_" + coach.get("id"), prefs().getString("coachId", null));
        assertEquals("13800000001", prefs().getString("phoneNum", null));
        // The chat user is stored locally under "coachid" plus the numeric id, lower-case unlike
        // the coachId preference, with the nickname and a head built from headImgPath.
        ChatUserBean chatUser = new DbUtils(((MyApplication) RuntimeEnvironment.getApplication()).getDaoConfig())
                .getChatUser("coachid" + coach.get("id"));
        assertEquals("小王", chatUser.getNick());
        // Only the suffix is compared because the stored head is a full address ending in the
        // uploaded path.
        assertTrue(chatUser.getHead(), chatUser.getHead().endsWith("/upload/h1.jpg"));
    }

    @Test
    public void incompleteProfileOpensProfileScreenWithTheUserIdSaved() {
        // Only phone and password are set, so the profile is incomplete.
        Map<String, Object> coach = backend.insert("coach", Backend.row("mobilePhoneNo", "13800000002", "password", "abc123"));
        CoachLoginActivity login = start(CoachLoginActivity.class);
        login(login, "13800000002", "abc123");
        // peekNextStartedActivity leaves the intent queued, so assertStarted can still consume it.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertStarted(login, PerfectDataActivity.class);
        // the profile screen reads the coach's userId from the preferences when it opens
        assertEquals(String.valueOf(coach.get("id")), prefs().getString("coachUserId", null));
        // Unlike the complete-profile case, the login screen stays open beneath the profile
        // screen.
        assertFalse(login.isFinishing());
    }

    @Test
    public void signInMistakesShowTheirMessagesAndOpenNothing() {
        backend.insert("coach", Backend.row("mobilePhoneNo", "13800000003", "password", "abc123", "nickName", "小李"));
        CoachLoginActivity login = start(CoachLoginActivity.class);

        // The attempts share one screen: wrong password and unknown phone need a backend reply and
        // are awaited, while the empty password and the ten-digit phone are refused locally, so
        // their toast is already present right after the click.
        login(login, "13800000003", "abc124");
        awaitToast("密码错误");
        login(login, "13800000009", "abc123");
        awaitToast("该手机号尚未注册");
        login(login, "13800000003", "");
        assertEquals("手机号或密码不能为空", ShadowToast.getTextOfLatestToast());
        login(login, "1380000000", "abc123");
        assertEquals("请输入合法的手机号", ShadowToast.getTextOfLatestToast());

        // None of the four attempts may start a screen, finish the login or save a user id.
        assertNull(lastStarted(login));
        assertFalse(login.isFinishing());
        assertNull(prefs().getString("coachUserId", null));
    }

    @Test
    public void registerWithSmsCodeThenSignIn() {
        CoachLoginActivity login = start(CoachLoginActivity.class);
        click(login, R.id.coach_register_now);
        // follow picks up the screen the register link started.
        Activity register = follow(login);
        assertEquals("教练注册", text(register, R.id.title));

        type(register, R.id.phoneNum, "13800000004");
        clickFor(register, R.id.getVer, "验证码已发送，请查看手机");
        // The code typed is the one the backend stored when getVer was clicked.
        type(register, R.id.ver, smsCode("13800000004"));
        type(register, R.id.s_pwd, "abc123");
        type(register, R.id.re_pwd, "abc123");
        ((CheckBox) register.findViewById(R.id.agree_box)).setChecked(true);
        clickFor(register, R.id.register, "注册成功");

        Map<String, Object> coach = backend.findOne("coach", "mobilePhoneNo", "13800000004");
        // The backend stores the password as typed and gives the new row a coachId built from its
        // id.
        assertEquals("abc123", coach.get("password"));
        assertEquals("coachId_" + coach.get("id"), coach.get("coachId"));
        Intent next = lastStarted(register);
        assertEquals(PerfectDataActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(coach.get("id")), prefs().getString("coachUserId", null));

        // Clearing the preferences removes the coachUserId saved by registration, so the value
        // checked after signing in again must come from the login itself.
        prefs().edit().clear().commit();
        CoachLoginActivity again = start(CoachLoginActivity.class);
        login(again, "13800000004", "abc123");
        await(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertStarted(again, PerfectDataActivity.class);
        assertEquals(String.valueOf(coach.get("id")), prefs().getString("coachUserId", null));
    }

    @Test
    public void registerOpensTheAgreementServedByTheBackend() throws Exception {
        Activity register = start(CoachRegisterActivity.class);
        click(register, R.id.xieyi);
        Activity page = follow(register);

        assertTrue(page instanceof CoachH5RegisterActivity);
        assertEquals("教练须知", text(page, R.id.title));
        // getLastLoadedUrl gives the address the WebView was asked to load; it is then fetched
        // over HTTP to check the backend really serves a non-empty page there.
        String url = shadowOf((WebView) page.findViewById(R.id.h5_webview)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/userInfo/ghcoachUserboot.htm"));
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            assertFalse(new String(in.readAllBytes(), StandardCharsets.UTF_8).isBlank());
        }
    }

    @Test
    public void registerChecksShowTheirMessagesAndRegisterNobody() {
        backend.insert("coach", Backend.row("mobilePhoneNo", "13800000005", "password", "abc123"));
        Activity register = start(CoachRegisterActivity.class);

        // With every field empty, register reports empty input, and getVer checks the phone before
        // any code is sent.
        clickFor(register, R.id.register, "输入内容不能为空");
        clickFor(register, R.id.getVer, "手机号不能为空");
        // Every phone here must fail the format check: a 120 prefix, ten digits, twelve digits,
        // and the 154 and 194 prefixes, while the 199 phone below is accepted.
        for (String phone : new String[] {"12012345678", "1380000000", "138000000061", "15400000000", "19400000000"}) {
            type(register, R.id.phoneNum, phone);
            clickFor(register, R.id.getVer, "请输入合法的手机号");
        }
        type(register, R.id.phoneNum, "13800000005");
        clickFor(register, R.id.getVer, "该手机号已注册");

        type(register, R.id.phoneNum, "19900000006");
        clickFor(register, R.id.getVer, "验证码已发送，请查看手机");
        String code = smsCode("19900000006");
        // Picking whichever of 000000 and 000001 differs from the real code guarantees a wrong
        // code, whatever the backend generated.
        type(register, R.id.ver, code.equals("000000") ? "000001" : "000000");
        type(register, R.id.s_pwd, "abc123");
        type(register, R.id.re_pwd, "abc123");
        clickFor(register, R.id.register, "验证码输入错误，请确认");

        type(register, R.id.ver, code);
        // Each password breaks the 6-16 letters-and-digits rule: letters only, digits only, five
        // characters, seventeen characters, and an underscore.
        for (String pwd : new String[] {"abcdef", "123456", "abc12", "abc1234567890defg", "abc_123"}) {
            type(register, R.id.s_pwd, pwd);
            type(register, R.id.re_pwd, pwd);
            clickFor(register, R.id.register, "密码格式不正确,请输入6-16位字母和数字组合");
        }
        type(register, R.id.s_pwd, "abc123");
        type(register, R.id.re_pwd, "abc124");
        clickFor(register, R.id.register, "两次输入密码不同");
        type(register, R.id.re_pwd, "abc123");
        clickFor(register, R.id.register, "未同意注册协议");

        // After every refusal no coach row exists for the phone and no screen was opened.
        assertNull(backend.findOne("coach", "mobilePhoneNo", "19900000006"));
        assertNull(lastStarted(register));
    }

    @Test
    public void findBackPasswordThenOnlyTheNewOneSignsIn() {
        Map<String, Object> coach = backend.insert("coach", Backend.row("mobilePhoneNo", "13800000007", "password", "old123",
                "nickName", "小赵"));
        coach.put("coachId", "coachId_" + coach.get("id"));
        CoachLoginActivity login = start(CoachLoginActivity.class);
        click(login, R.id.coach_forget_secret_text);
        Activity find = follow(login);
        assertTrue(find instanceof FindBackSecretActivity);

        type(find, R.id.find_secret_phone, "13800000007");
        clickFor(find, R.id.find_secret_getVer, "验证码已发送，请查收");
        type(find, R.id.find_secret_ver, smsCode("13800000007"));
        type(find, R.id.find_secret_new_pwd, "new456");
        type(find, R.id.find_secret_re_pwd, "new456");
        clickFor(find, R.id.find_secret_save, "密码修改成功");

        // After a successful save the recovery screen starts a login screen, which is used for the
        // sign-ins that follow.
        CoachLoginActivity back = (CoachLoginActivity) follow(find);
        // The old password must now fail with the wrong-password message and only the new one
        // reach the main screen.
        login(back, "13800000007", "old123");
        awaitToast("密码错误");
        login(back, "13800000007", "new456");
        await(back::isFinishing);
        assertStarted(back, CoachMainActivity.class);
    }

    @Test
    public void findBackChecksShowTheirMessagesAndKeepThePassword() {
        backend.insert("coach", Backend.row("mobilePhoneNo", "13800000008", "password", "old123"));
        Activity find = start(FindBackSecretActivity.class);

        // Saving with nothing typed asks for the phone before anything else.
        clickFor(find, R.id.find_secret_save, "请输入手机号");
        type(find, R.id.find_secret_phone, "1380000000");
        clickFor(find, R.id.find_secret_getVer, "请输入合法的手机号");
        type(find, R.id.find_secret_phone, "13800000018");
        clickFor(find, R.id.find_secret_getVer, "该手机号尚未注册");

        type(find, R.id.find_secret_phone, "13800000008");
        clickFor(find, R.id.find_secret_getVer, "验证码已发送，请查收");
        String code = smsCode("13800000008");
        // From here each save fills one more field, so each toast names the first field still
        // wrong: missing code, wrong code, empty new password, mismatched repeat.
        clickFor(find, R.id.find_secret_save, "请输入验证码");
        type(find, R.id.find_secret_ver, code.equals("000000") ? "000001" : "000000");
        clickFor(find, R.id.find_secret_save, "验证码输入错误，请确认重新输入");
        type(find, R.id.find_secret_ver, code);
        clickFor(find, R.id.find_secret_save, "新密码不能为空");
        type(find, R.id.find_secret_new_pwd, "new456");
        type(find, R.id.find_secret_re_pwd, "new457");
        clickFor(find, R.id.find_secret_save, "两次密码输入不同，请确认");

        // The stored password stays the original after every refused save.
        assertEquals("old123", backend.findOne("coach", "mobilePhoneNo", "13800000008").get("password"));
        assertNull(lastStarted(find));
    }
}
