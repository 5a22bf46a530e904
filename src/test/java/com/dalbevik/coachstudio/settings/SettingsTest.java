/*
 * Drives the settings screens of the coach side (CoachSetActivity) and the studio side
 * (SetActivity) under Robolectric, and checks the results against the test backend and the app's
 * shared preferences. Each test signs a user in with the AppTestBase helpers, opens a settings row
 * through openFromSettings, types into the screen that row leads to and waits for the toast the
 * app shows. It then inspects the stored row or the screen reached next. The password tests go on
 * to sign in again, so they rely on the change screen leading on to a login screen. The contact
 * and sign-out tests press a dialog button and idle the main looper before reading what was
 * started.
 */
package com.dalbevik.coachstudio.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.dalbevik.coachstudio.AppTestBase;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.activity.CoachLoginActivity;
import com.dalbevik.coachstudio.coach.activity.CoachSetActivity;
import com.dalbevik.coachstudio.studio.activity.ChangeSecretActivity;
import com.dalbevik.coachstudio.studio.activity.EntryActivity;
import com.dalbevik.coachstudio.studio.activity.FeedBackActivity;
import com.dalbevik.coachstudio.studio.activity.LoginActivity;
import com.dalbevik.coachstudio.studio.activity.SetActivity;
import com.dalbevik.coachstudio.studio.activity.VersionMessageActivity;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Settings on both sides: password, feedback, version, contact, sign out. */
public class SettingsTest extends AppTestBase {

    /**
     * The same shared preferences the app writes its keys to, such as coachUserId and userId, read
     * back through MyApplication.
     */
    private static SharedPreferences prefs() {
        return ((MyApplication) RuntimeEnvironment.getApplication()).getSharedPreferences();
    }

    /**
     * Starts the given settings screen (with optional extras), clicks one of its rows and returns
     * the screen that click leads to, so each test begins on the target screen.
     */
    private Activity openFromSettings(Class<? extends Activity> settings, Intent extras, int row) {
        Activity set = start(settings, extras);
        click(set, row);
        return follow(set);
    }

    /**
     * Fills the old, new and repeated password fields in that order and submits. Every field is
     * retyped on each call, so a later call fully replaces the values from an earlier one.
     */
    private static void submitPassword(Activity a, String old, String fresh, String again) {
        type(a, R.id.old_secret, old);
        type(a, R.id.new_secret, fresh);
        type(a, R.id.re_new_secret, again);
        click(a, R.id.submit_change_secret);
    }

    @Test
    public void coachChangesPasswordAndSignsInWithTheNewOne() {
        Map<String, Object> coach = signInCoach("13700137001", "abc123");
        // The coach side needs no extras: only the signed-in coach from signInCoach is used.
        Activity change = openFromSettings(CoachSetActivity.class, null, R.id.set_change_secret);
        submitPassword(change, "abc123", "new456", "new456");
        awaitToast("密码修改成功，请重新登录");
        // Success is checked in the backend row as well as in the toast, so the new password must
        // actually be stored and not just reported.
        assertEquals("new456", backend.findOne("coach", "id", coach.get("id")).get("password"));

        // After a successful change the screen leads straight to the coach login, which the cast
        // asserts.
        CoachLoginActivity login = (CoachLoginActivity) follow(change);
        type(login, R.id.coach_login_phone, "13700137001");
        type(login, R.id.coach_login_psw, "new456");
        click(login, R.id.coach_login_login);
        // The login screen finishing is taken as a successful sign-in with the new password.
        await(login::isFinishing);
    }

    @Test
    public void passwordChangeChecksEachFieldBeforeSending() {
        Map<String, Object> coach = signInCoach("13700137002", "abc123");
        Activity change = openFromSettings(CoachSetActivity.class, null, R.id.set_change_secret);
        // Each submission clears the previous error and triggers the next one, so the toasts prove
        // the order of the checks: empty old password, wrong old password, format, then mismatch.
        submitPassword(change, "", "new456", "new456");
        awaitToast("当前密码不能为空");
        submitPassword(change, "wrong1", "new456", "new456");
        awaitToast("当前密码输入错误");
        // "short" has 5 characters, one below the 6 to 12 range the toast names, so it fails the
        // format check.
        submitPassword(change, "abc123", "short", "short");
        awaitToast("密码格式错误，请输入6-12位字母和数字组合");
        submitPassword(change, "abc123", "new456", "new457");
        awaitToast("新密码两次输入不同，请重新输入");
        // None of the four refused submissions may reach the backend, so the stored password is
        // still the original.
        assertEquals("abc123", backend.findOne("coach", "id", coach.get("id")).get("password"));
    }

    @Test
    public void studioUserChangesPasswordAndSignsInWithTheNewOne() {
        Map<String, Object> user = signInStudio("13600136001", "abc123");
        // SetActivity is given a studioId extra here. Only the password row is exercised, so its
        // value is not checked.
        Intent extras = new Intent().putExtra("studioId", "1");
        Activity change = openFromSettings(SetActivity.class, extras, R.id.set_change_secret);
        assertTrue(change instanceof ChangeSecretActivity);
        submitPassword(change, "abc123", "new456", "new456");
        awaitToast("密码修改成功，请重新登录");
        assertEquals("new456", backend.findOne("studioUser", "id", user.get("id")).get("password"));

        LoginActivity login = (LoginActivity) follow(change);
        type(login, R.id.login_phone, "13600136001");
        // Signing in with the old password must now fail with the wrong-password toast before the
        // new one is tried.
        type(login, R.id.login_psw, "abc123");
        click(login, R.id.login_login);
        await(() -> "密码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        type(login, R.id.login_psw, "new456");
        click(login, R.id.login_login);
        await(login::isFinishing);
    }

    @Test
    public void feedbackIsStoredOnBothSidesAndAnEmptyOneIsRefused() {
        signInCoach("13700137003", "abc123");
        FeedBackActivity coachFeedback = (FeedBackActivity) openFromSettings(CoachSetActivity.class, null,
                R.id.set_message_feedback);
        // Content is empty at first, so submitting shows the empty-content toast before anything
        // is typed.
        click(coachFeedback, R.id.submit_feed);
        awaitToast("反馈内容不能为空");
        type(coachFeedback, R.id.feedback_content, "课表太难找");
        type(coachFeedback, R.id.feedback_phone, "13700137003");
        click(coachFeedback, R.id.submit_feed);
        awaitToast("提交成功，感谢您的反馈");
        // The coach's suggestion is found by the coachUserId the sign-in left in preferences,
        // which ties the stored row to the signed-in coach.
        assertEquals("课表太难找", backend.findOne("suggestion", "userId", prefs().getString("coachUserId", "")).get("content"));

        signInStudio("13600136002", "abc123");
        FeedBackActivity studioFeedback = (FeedBackActivity) openFromSettings(SetActivity.class,
                new Intent().putExtra("studioId", "31"), R.id.set_message_feedback);
        type(studioFeedback, R.id.feedback_content, "希望能导出账单");
        // Ten digits, one short of a mobile number, so the phone check refuses it.
        type(studioFeedback, R.id.feedback_phone, "1360013600");
        click(studioFeedback, R.id.submit_feed);
        awaitToast("请输入合法的手机号");
        type(studioFeedback, R.id.feedback_phone, "13600136002");
        click(studioFeedback, R.id.submit_feed);
        // No toast is awaited on the studio side. The test polls the backend until the row tagged
        // with the studioId extra "31" appears.
        await(() -> backend.findOne("suggestion", "studioId", "31") != null);
        assertEquals("希望能导出账单", backend.findOne("suggestion", "studioId", "31").get("content"));
    }

    @Test
    public void versionShowsTheManifestsVersionName() {
        VersionMessageActivity version = (VersionMessageActivity) openFromSettings(SetActivity.class, null,
                R.id.set_version_message);
        // The label is the text "当前版本: " followed by the version name, and here the expected name
        // is 1.0.
        assertEquals("当前版本: 1.0", text(version, R.id.tv_version));
    }

    @Test
    public void contactShowsTheServiceNumberAndDialsIt() {
        Activity set = start(CoachSetActivity.class);
        click(set, R.id.set_link_service);
        // The contact dialog is the framework AlertDialog, unlike the support-library dialog used
        // for sign-out, so each cast must match its dialog's type.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("客服电话：4000000000", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work posted by the button click run, so the dial intent
        // has been started before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The positive button opens the dialer with the same number the message shows, using a
        // tel: URI, and does not place a call.
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void signingOutClearsTheKeysAndTheNextStartAsksToSignInAgain() {
        signInCoach("13700137004", "abc123");
        // A signed-in coach must also be logged in to the chat client, so that sign-out has a
        // session to end.
        assertTrue(EMClient.getInstance().getCurrentUser() != null);
        Activity set = start(CoachSetActivity.class);
        click(set, R.id.exit_login);
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Sign-out leaves the coach user id as an empty string rather than null.
        assertEquals("", ((MyApplication) RuntimeEnvironment.getApplication()).getCoachUserId());
        assertNull(EMClient.getInstance().getCurrentUser());
        EntryActivity entry = (EntryActivity) follow(set);
        click(entry, R.id.entry_coach);
        // Choosing the coach entry passes through one more screen before the coach login, hence
        // the two follow calls.
        assertTrue(follow(follow(entry)) instanceof CoachLoginActivity);

        signInStudio("13600136003", "abc123");
        Activity studioSet = start(SetActivity.class);
        click(studioSet, R.id.exit_login);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // On the studio side the userId key is removed from preferences entirely, so reading it
        // with a null default gives null.
        assertNull(prefs().getString("userId", null));
        EntryActivity entry2 = (EntryActivity) follow(studioSet);
        click(entry2, R.id.entry_studio);
        // As with the coach, the studio entry reaches the login screen only after one intermediate
        // screen.
        assertTrue(follow(follow(entry2)) instanceof LoginActivity);
    }
}
