package com.dalbevik.coachstudio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.dalbevik.coachstudio.coach.activity.CoachLoginActivity;
import com.dalbevik.coachstudio.studio.activity.LoginActivity;
import com.dalbevik.coachstudio.studio.application.MyApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Proxy;

/** Starts the backend replacement for each test, points the app at it and drives screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Backend backend;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0);
        Proxy.pointAt(backend);
    }

    @After
    public void stopAll() {
        for (ActivityController<?> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed by the app itself
            }
        }
        // answers still in flight must not be delivered into the next test
        RequestQueue queue = ((MyApplication) RuntimeEnvironment.getApplication()).getRequestQueue();
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        backend.stop();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, null);
    }

    /** Ends the screen as the system does once it has finished or a single-task screen cleared it. */
    protected void close(Activity a) {
        for (ActivityController<?> c : started) {
            if (c.get() == a) {
                c.pause().stop().destroy();
            }
        }
    }

    /** Hands the intent to the running single-task screen as the system does: paused, new intent, resumed. */
    protected void reopen(Activity a, Intent intent) {
        for (ActivityController<?> c : started) {
            if (c.get() == a) {
                c.pause().newIntent(intent).resume();
            }
        }
    }

    /** Starts the activity that was started last (from any screen), as the system would. */
    protected Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();   // the most recent one
        while (shadowOf(from).getNextStartedActivity() != null) {
            // older ones are dropped
        }
        if (next == null) {
            throw new AssertionError("nothing was started from " + from.getClass().getSimpleName());
        }
        try {
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A coach whose profile is complete (as registering and completing it leave the backend) signs in
     * through CoachLoginActivity. Returns the backend's row of the coach.
     */
    protected Map<String, Object> signInCoach(String phone, String password) {
        Map<String, Object> coach = backend.insert("coach", Backend.row("mobilePhoneNo", phone, "password", password,
                "nickName", "教练" + phone.substring(7)));
        coach.put("coachId", "coachId_" + coach.get("id"));
        CoachLoginActivity login = start(CoachLoginActivity.class);
        type(login, R.id.coach_login_phone, phone);
        type(login, R.id.coach_login_psw, password);
        click(login, R.id.coach_login_login);
        await(login::isFinishing);
        return coach;
    }

    /** A registered studio user signs in through LoginActivity. Returns the backend's row of the user. */
    protected Map<String, Object> signInStudio(String phone, String password) {
        Map<String, Object> user = backend.insert("studioUser", Backend.row("mobilePhoneNo", phone, "password", password,
                "accountbalance", "0"));
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_psw, password);
        click(login, R.id.login_login);
        await(login::isFinishing);
        return user;
    }

    /** Waits, letting time pass for frames (layout) and delayed posts, until the condition holds. */
    protected static void settle(BooleanSupplier condition) {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** Idles the main looper until the condition holds (answers arrive from background threads). */
    protected static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        if (!v.performClick()) {
            throw new AssertionError("view " + a.getResources().getResourceEntryName(id) + " has no click handler");
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
