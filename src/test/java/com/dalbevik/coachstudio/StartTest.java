/*
 * Checks startup: the application's request queue, DAO config and stored phone and coach id, then
 * the launcher's two buttons. With nobody signed in, each button leads through its main screen on
 * to a sign-in screen; after signing in with the AppTestBase helpers, the same buttons must stop
 * at the main screens. Each step follows the last started intent by hand, because Robolectric
 * records started activities but does not start them.
 */
package com.dalbevik.coachstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.dalbevik.coachstudio.coach.activity.CoachLoginActivity;
import com.dalbevik.coachstudio.coach.activity.CoachMainActivity;
import com.dalbevik.coachstudio.studio.activity.EntryActivity;
import com.dalbevik.coachstudio.studio.activity.LoginActivity;
import com.dalbevik.coachstudio.studio.activity.SelectStudioActivity;
import com.dalbevik.coachstudio.studio.application.MyApplication;

import org.junit.Test;

/** The start: the application's onCreate and the launcher's two ways in. */
public class StartTest extends AppTestBase {

    @Test
    public void applicationIsSetUp() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertNotNull(app.getRequestQueue());
        assertNotNull(app.getDaoConfig());
        app.saveUserPhoneNum("13800138000");
        assertEquals("13800138000", app.getUserPhoneNum());
        // No coach has signed in within this test, so the coach id reads as an empty string rather
        // than null.
        assertEquals("", app.getCoachId());
    }

    @Test
    public void launcherLeadsToCoachSignInWhenNotSignedIn() {
        EntryActivity entry = start(EntryActivity.class);
        click(entry, R.id.entry_coach);
        // The coach button opens the main screen, which finds no sign-in and starts the login
        // screen in turn; both hops are followed.
        Activity main = follow(entry);
        assertTrue(main instanceof CoachMainActivity);
        Activity login = follow(main);
        assertTrue(login instanceof CoachLoginActivity);
        assertTrue(login.findViewById(R.id.coach_login_phone) instanceof EditText);
        assertTrue(login.findViewById(R.id.coach_login_psw) instanceof EditText);
    }

    @Test
    public void launcherLeadsToStudioSignInWhenNotSignedIn() {
        EntryActivity entry = start(EntryActivity.class);
        click(entry, R.id.entry_studio);
        Activity select = follow(entry);
        assertTrue(select instanceof SelectStudioActivity);
        Activity login = follow(select);
        assertTrue(login instanceof LoginActivity);
        assertTrue(login.findViewById(R.id.login_phone) instanceof EditText);
        assertTrue(login.findViewById(R.id.login_psw) instanceof EditText);
    }

    @Test
    public void signedInUsersGoStraightIn() {
        // Signing in first leaves a coach session, so this time the main screen must stay open
        // instead of sending on to login.
        signInCoach("13800138001", "abc123");
        EntryActivity entry = start(EntryActivity.class);
        click(entry, R.id.entry_coach);
        Activity main = follow(entry);
        assertTrue(main instanceof CoachMainActivity);
        assertTrue(main instanceof CoachMainActivity && !main.isFinishing());
        // the mine tab's view built again (detached and attached) keeps working
        main.findViewById(R.id.c_mine).performClick();
        // The mine tab was shown first so its fragment exists under the tag mineFrag; detach and
        // attach with commitNow destroy and rebuild its view at once, and the rebuilt view must
        // exist.
        FragmentManager fm = ((CoachMainActivity) main).getSupportFragmentManager();
        fm.executePendingTransactions();
        Fragment mine = fm.findFragmentByTag("mineFrag");
        fm.beginTransaction().detach(mine).commitNow();
        fm.beginTransaction().attach(mine).commitNow();
        assertNotNull(mine.getView());

        // The launcher screen is still alive after the studio sign-in, so the same entry screen is
        // clicked again.
        signInStudio("13900139001", "abc123");
        click(entry, R.id.entry_studio);
        Activity select = follow(entry);
        assertTrue(select instanceof SelectStudioActivity && !select.isFinishing());
    }
}
