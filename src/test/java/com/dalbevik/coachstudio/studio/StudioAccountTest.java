/*
 * Exercises the studio user's account screens end to end: sign-in, registration with an SMS code,
 * password recovery and the studio list that follows. Tests seed studioUser rows through the
 * backend and drive the screens with the AppTestBase typing and clicking helpers. Where the user
 * would read the SMS code, they read it from the backend's studioVerifyCode table instead. Results
 * are checked in three places: the toast text, the keys in the app's shared preferences and the
 * intent queued for the next screen, which nextStarted takes. The studio-list tests show that the
 * int extra "id" (200 after sign-in, 100 after registration, or a value passed in) decides where a
 * tap on a studio leads.
 */
package com.dalbevik.coachstudio.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.dalbevik.coachstudio.AppTestBase;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.studio.activity.FindSecretActivity;
import com.dalbevik.coachstudio.studio.activity.H5RegisterActivity;
import com.dalbevik.coachstudio.studio.activity.LoginActivity;
import com.dalbevik.coachstudio.studio.activity.MainActivity;
import com.dalbevik.coachstudio.studio.activity.PerfectDataActivity;
import com.dalbevik.coachstudio.studio.activity.RegisterActivity;
import com.dalbevik.coachstudio.studio.activity.SelectStudioActivity;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.fragment.CourseFragment;
import com.dalbevik.coachstudio.studio.url.MyUrl;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import backend.Backend;

/** The studio user signs in, registers, finds back the password and picks the studio. */
public class StudioAccountTest extends AppTestBase {

    /**
     * The preferences where sign-in and registration store phoneNum, pwd, userId and balance.
     */
    private static SharedPreferences prefs() {
        return ((MyApplication) RuntimeEnvironment.getApplication()).getSharedPreferences();
    }

    /** The code the backend sent by SMS to the phone (what the user reads on the phone). */
    private String sms(String phone) {
        // Reads the verifyCode column of that phone's studioVerifyCode row. String.valueOf turns
        // whatever type the row holds into the text the code field needs, and the row must already
        // exist, which is why callers await the success toast first.
        return String.valueOf(backend.findOne("studioVerifyCode", "mobilePhoneNo", phone).get("verifyCode"));
    }

    /**
     * Starts a fresh LoginActivity each time, fills phone and password and presses sign-in, and
     * returns without waiting, so callers decide whether to await success or a toast.
     */
    private LoginActivity signIn(String phone, String pwd) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_psw, pwd);
        click(login, R.id.login_login);
        return login;
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns from the queue and
     * returns null when nothing was started. A second call therefore sees only later starts, and a
     * null result means no navigation.
     */
    private static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void signInKeepsTheKeysAndOpensTheStudioList() {
        Map<String, Object> user = backend.insert("studioUser", Backend.row("mobilePhoneNo", "13900000001",
                "password", "abc123", "accountbalance", "35.5"));
        LoginActivity login = signIn("13900000001", "abc123");
        // Finishing the login screen marks success. The preferences are read only after that, when
        // sign-in has written them.
        await(login::isFinishing);
        assertEquals("13900000001", prefs().getString("phoneNum", null));
        assertEquals("abc123", prefs().getString("pwd", null));
        assertEquals(String.valueOf(user.get("id")), prefs().getString("userId", null));
        // The account balance is kept as the backend's text, "35.5" here, not as a number.
        assertEquals("35.5", prefs().getString("balance", null));
        Intent next = nextStarted(login);
        assertEquals(SelectStudioActivity.class.getName(), next.getComponent().getClassName());
        // After sign-in the studio list is opened with id 200. The tests below show that this
        // value sends a tap straight to the main screen.
        assertEquals(200, next.getIntExtra("id", 0));
    }

    @Test
    public void signInMistakesShowTheirMessage() {
        backend.insert("studioUser", Backend.row("mobilePhoneNo", "13900000001", "password", "abc123",
                "accountbalance", "0"));
        LoginActivity login = signIn("13900000001", "");
        // Asserted at once with no wait, so the empty-field check runs before any request is made,
        // unlike the backend-dependent checks that follow.
        assertEquals("手机号或密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_psw, "abc124");
        click(login, R.id.login_login);
        awaitToast("密码错误");
        type(login, R.id.login_phone, "13900000009");
        click(login, R.id.login_login);
        awaitToast("该手机号尚未注册");
        // After both refusals the screen stays open and no userId has been saved.
        assertFalse(login.isFinishing());
        assertNull(prefs().getString("userId", null));
        // 返回 leaves the screen without signing in
        click(login, R.id.back);
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerThenSignInWithTheNewAccount() {
        RegisterActivity reg = start(RegisterActivity.class);
        type(reg, R.id.phoneNum, "13900000005");
        click(reg, R.id.getVer);
        awaitToast("请求验证码成功，请查看短信中验证码");
        // The code the backend generated for this phone is typed back, as the user would copy it
        // from the SMS.
        type(reg, R.id.ver, sms("13900000005"));
        type(reg, R.id.s_pwd, "abc123");
        type(reg, R.id.re_pwd, "abc123");
        ((CheckBox) reg.findViewById(R.id.agree_box)).setChecked(true);
        click(reg, R.id.register);
        awaitToast("注册成功");
        Map<String, Object> user = backend.findOne("studioUser", "mobilePhoneNo", "13900000005");
        assertEquals("abc123", user.get("password"));
        assertEquals(String.valueOf(user.get("id")), prefs().getString("userId", null));
        Intent next = nextStarted(reg);
        assertEquals(SelectStudioActivity.class.getName(), next.getComponent().getClassName());
        // After registration the studio list gets id 100 instead of the 200 that sign-in passes.
        assertEquals(100, next.getIntExtra("id", 0));

        // Clearing the preferences first means the userId checked below can only have been written
        // by this sign-in, not left over from registration.
        prefs().edit().clear().commit();
        LoginActivity login = signIn("13900000005", "abc123");
        await(login::isFinishing);
        assertEquals(String.valueOf(user.get("id")), prefs().getString("userId", null));
    }

    @Test
    public void agreementOpensFromRegister() throws Exception {
        RegisterActivity reg = start(RegisterActivity.class);
        click(reg, R.id.xieyi);
        Activity h5 = follow(reg);
        assertTrue(h5 instanceof H5RegisterActivity);
        WebView web = (WebView) h5.findViewById(R.id.h5_webview);
        // The WebView must load exactly MyUrl.AGREEMENT, and the same address is then fetched over
        // HTTP to check that it serves the agreement page.
        assertEquals(MyUrl.AGREEMENT, shadowOf(web).getLastLoadedUrl());
        HttpURLConnection page = (HttpURLConnection) new URL(MyUrl.AGREEMENT).openConnection();
        // This makes a real network request, so the address has to be reachable from the test.
        assertEquals(200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("服务协议"));
        }
    }

    @Test
    public void registerChecksShowTheirMessages() {
        backend.insert("studioUser", Backend.row("mobilePhoneNo", "13900000001", "password", "abc123",
                "accountbalance", "0"));
        RegisterActivity reg = start(RegisterActivity.class);
        click(reg, R.id.register);
        // With every field empty the register button refuses at once, before any code is
        // requested.
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        // Ten digits, one short of a mobile number, so no code is requested.
        type(reg, R.id.phoneNum, "1390000000");
        click(reg, R.id.getVer);
        assertEquals("请输入合法的手机号", ShadowToast.getTextOfLatestToast());
        // a registered phone gets no code
        type(reg, R.id.phoneNum, "13900000001");
        click(reg, R.id.getVer);
        awaitToast("该手机号已注册");
        // No verification row exists for the already registered phone, which proves the check
        // happens before a code is generated.
        assertNull(backend.findOne("studioVerifyCode", "mobilePhoneNo", "13900000001"));

        type(reg, R.id.phoneNum, "13900000006");
        click(reg, R.id.getVer);
        awaitToast("请求验证码成功，请查看短信中验证码");
        String code = sms("13900000006");
        type(reg, R.id.ver, code);
        // "abcdef" has letters but no digits, so it fails the letters-and-digits format even
        // though its length is within 6 to 16.
        type(reg, R.id.s_pwd, "abcdef");
        type(reg, R.id.re_pwd, "abcdef");
        click(reg, R.id.register);
        assertEquals("密码格式不正确,请输入6-16位字母和数字组合", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.s_pwd, "abc123");
        // Only the first password is changed, so the repeat still says "abcdef" and the mismatch
        // check fires.
        click(reg, R.id.register);
        assertEquals("两次输入密码不同", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.re_pwd, "abc123");
        // Picks a code that surely differs from the real one: if the real code is "000000" it
        // types "000001", otherwise "000000".
        type(reg, R.id.ver, code.equals("000000") ? "000001" : "000000");
        click(reg, R.id.register);
        assertEquals("验证码输入错误，请确认验证码", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.ver, code);
        click(reg, R.id.register);
        // With everything else valid, only the unticked agreement is left to refuse.
        assertEquals("未同意注册协议", ShadowToast.getTextOfLatestToast());
        assertNull(backend.findOne("studioUser", "mobilePhoneNo", "13900000006"));
        // None of the refused attempts created a user or started another screen.
        assertNull(nextStarted(reg));
    }

    @Test
    public void findBackThePasswordThenSignInWithTheNewOne() {
        Map<String, Object> user = backend.insert("studioUser", Backend.row("mobilePhoneNo", "13900000001",
                "password", "abc123", "accountbalance", "0"));
        FindSecretActivity find = start(FindSecretActivity.class);
        type(find, R.id.find_secret_phone, "13900000001");
        click(find, R.id.find_secret_getVer);
        awaitToast("验证码发送成功，请查看短信中验证码");
        type(find, R.id.find_secret_ver, sms("13900000001"));
        type(find, R.id.find_secret_new_pwd, "xyz789");
        type(find, R.id.find_secret_re_pwd, "xyz789");
        click(find, R.id.find_secret_save);
        awaitToast("密码修改成功");
        // The map returned by insert is read directly after the reset, and it must now hold the
        // new password.
        assertEquals("xyz789", user.get("password"));
        assertEquals(LoginActivity.class.getName(), nextStarted(find).getComponent().getClassName());

        LoginActivity old = signIn("13900000001", "abc123");
        // The old password is now refused and that login screen stays open.
        awaitToast("密码错误");
        assertFalse(old.isFinishing());
        LoginActivity login = signIn("13900000001", "xyz789");
        await(login::isFinishing);
        assertEquals(String.valueOf(user.get("id")), prefs().getString("userId", null));
    }

    @Test
    public void findBackChecksShowTheirMessages() {
        backend.insert("studioUser", Backend.row("mobilePhoneNo", "13900000001", "password", "abc123",
                "accountbalance", "0"));
        FindSecretActivity find = start(FindSecretActivity.class);
        click(find, R.id.find_secret_getVer);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // an unregistered phone gets no code
        type(find, R.id.find_secret_phone, "13900000007");
        click(find, R.id.find_secret_getVer);
        awaitToast("该手机号尚未注册");
        assertNull(backend.findOne("studioVerifyCode", "mobilePhoneNo", "13900000007"));

        type(find, R.id.find_secret_phone, "13900000001");
        click(find, R.id.find_secret_getVer);
        awaitToast("验证码发送成功，请查看短信中验证码");
        String code = sms("13900000001");
        // A wrong code is chosen the same way as in the register test, so it differs from the real
        // one whatever digits the backend produced.
        type(find, R.id.find_secret_ver, code.equals("000000") ? "000001" : "000000");
        click(find, R.id.find_secret_save);
        assertEquals("验证码错误，请确认", ShadowToast.getTextOfLatestToast());
        type(find, R.id.find_secret_ver, code);
        type(find, R.id.find_secret_new_pwd, "xyz789");
        type(find, R.id.find_secret_re_pwd, "xyz788");
        click(find, R.id.find_secret_save);
        assertEquals("两次密码输入不同，请确认", ShadowToast.getTextOfLatestToast());
        // The code check and the repeat check both refuse before anything is saved, so the stored
        // password is unchanged.
        assertEquals("abc123", backend.findOne("studioUser", "mobilePhoneNo", "13900000001").get("password"));
    }

    /** The names the list shows, read from its rows. */
    private static String[] shownStudios(ListView list) {
        // Each row is built with getView and no recycled view, so every call inflates a fresh row
        // whose studio_name text is read.
        String[] names = new String[list.getAdapter().getCount()];
        for (int i = 0; i < names.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            names[i] = ((TextView) row.findViewById(R.id.studio_name)).getText().toString();
        }
        return names;
    }

    private static void tap(ListView list, int position) {
        // Passes the row position as both the position and the row id, so a click listener that
        // reads either one gets the same value.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static ListView awaitStudios(Activity select) {
        ListView list = (ListView) select.findViewById(R.id.studio_list);
        // The adapter is only set once the studio list has loaded, so the test waits for it before
        // counting rows.
        await(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void pickTheStudioOpensTheMainScreenWithItsId() {
        backend.insert("studioUser", Backend.row("mobilePhoneNo", "13900000001", "password", "abc123",
                "accountbalance", "0"));
        LoginActivity login = signIn("13900000001", "abc123");
        await(login::isFinishing);
        Activity select = follow(login);
        ListView list = awaitStudios(select);
        // This user is expected to see two studios, in this order.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("青岚健身工作室", shownStudios(list)[0]);
        assertEquals("青岚瑜伽馆", shownStudios(list)[1]);
        // Tapping the second row (index 1) must open the main screen for studio "102".
        tap(list, 1);
        Activity main = follow(select);
        assertTrue(main instanceof MainActivity);
        List<Fragment> tabs = ((MainActivity) main).getSupportFragmentManager().getFragments();
        assertTrue(tabs.get(0) instanceof CourseFragment);
        for (Fragment tab : tabs) {
            // Every tab fragment, the course tab first among them, must receive the chosen
            // studio's id as its studioId argument.
            assertEquals("102", tab.getArguments().getString("studioId"));
        }
    }

    @Test
    public void withoutASignedInUserTheStudioListOnlySendsToSignIn() {
        Activity select = start(SelectStudioActivity.class);
        // Opened with no signed-in user, the list sends the user to sign in and finishes without
        // loading anything.
        assertEquals(LoginActivity.class.getName(), nextStarted(select).getComponent().getClassName());
        assertTrue(select.isFinishing());
        // No dialog is shown on the way out.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theIdExtraDecidesWhereATapLeads() {
        signInStudio("13900000002", "abc123");
        Intent manage = new Intent(RuntimeEnvironment.getApplication(), SelectStudioActivity.class);
        manage.putExtra("id", 300);
        manage.putExtra("studioId", "103");
        Activity select = start(SelectStudioActivity.class, manage);
        ListView list = awaitStudios(select);
        // This signed-in user has a single studio, so position 0 is the only row.
        assertEquals(1, list.getAdapter().getCount());
        tap(list, 0);
        Intent next = nextStarted(select);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(300, next.getIntExtra("id", 0));
        // With id 300 the tap opens the main screen and passes on both extras the list was started
        // with.
        assertEquals("103", next.getStringExtra("studioId"));

        // after registering (100) the first tap completes the studio's data, later ones open the main screen
        Intent registered = new Intent(RuntimeEnvironment.getApplication(), SelectStudioActivity.class);
        registered.putExtra("id", 100);
        select = start(SelectStudioActivity.class, registered);
        list = awaitStudios(select);
        tap(list, 0);
        next = nextStarted(select);
        // The first tap after registration opens PerfectDataActivity for the tapped studio.
        assertEquals(PerfectDataActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("103", next.getStringExtra("studioId"));
        tap(list, 0);
        next = nextStarted(select);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The same list instance, tapped again, now opens the main screen with id 200 rather than
        // the 100 it was started with, so the first tap changed the id the list passes on.
        assertEquals(200, next.getIntExtra("id", 0));
    }
}
