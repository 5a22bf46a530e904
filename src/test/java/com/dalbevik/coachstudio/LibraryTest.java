/*
 * Checks three pieces the screens rely on, without starting any screen: DbUtils storing chat
 * users, MyListener turning a JSON answer into its bean and posting it on the default EventBus,
 * and the reflective type adapter writing and reading object fields. Each test builds its own
 * objects. The listener test registers its subscriber only around the one call and unregisters it
 * in finally, so no receiver is left on the shared default bus for later tests.
 */
package com.dalbevik.coachstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalbevik.coachstudio.coach.bean.ChatUserBean;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.bean.GetVerBean;
import com.dalbevik.coachstudio.studio.listener.MyListener;
import com.dalbevik.coachstudio.studio.utils.DbUtils;
import com.google.gson.jpush.internal.a.ReflectiveTypeAdapterFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/** The parts the screens rest on: the chat-user store, the answer listener, the push SDK's type adapter. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Test
    public void dbUtilsStoresUpdatesAndReadsAChatUser() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The second DbUtils, built with no argument, is expected to read what this one wrote, so
        // both must reach the same store behind the application's DAO config.
        DbUtils db = new DbUtils(app.getDaoConfig());
        db.setChatUser("coach7", "http://h/a.png", "Anna");
        db.setChatUser("coach7", null, "Anne");          // a null head keeps the stored one
        ChatUserBean user = new DbUtils().getChatUser("coach7");
        assertEquals("Anne", user.getNick());
        assertEquals("http://h/a.png", user.getHead());
        assertEquals("Anne", db.getUserNick("coach7"));
        // An unknown id gives an empty nick from getUserNick, but a null bean from getChatUser.
        assertEquals("", db.getUserNick("nobody"));
        assertNull(db.getChatUser("nobody"));
    }

    /**
     * Records each GetVerBean the bus delivers, so the test can count and inspect them after the
     * post.
     */
    public static class Catcher {
        final List<GetVerBean> got = new ArrayList<>();

        @Subscribe
        public void onEvent(GetVerBean bean) {
            got.add(bean);
        }
    }

    @Test
    public void myListenerParsesTheAnswerIntoItsBeanAndPostsItWithItsTag() {
        Catcher catcher = new Catcher();
        EventBus.getDefault().register(catcher);
        try {
            // onResponse is called directly, so the post has to reach the catcher on this thread
            // before the finally block unregisters it; the URL passed as tag must come back on the
            // posted bean.
            new MyListener(new GetVerBean(), "the/url").onResponse(
                    "{\"resiger\":[{\"status\":\"0\",\"verifyCode\":\"4321\",\"message\":\"ok\"}]}");
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
        assertEquals(1, catcher.got.size());
        assertEquals("the/url", catcher.got.get(0).tag);
        assertEquals("4321", catcher.got.get(0).getResiger().get(0).getVerifyCode());
    }

    static class Base {
        int id;
    }

    /**
     * Point inherits id from Base and adds a transient field, so the adapter has to walk
     * superclass fields and leave transient ones out.
     */
    static class Point extends Base {
        String name;
        List<String> tags;
        transient String skipped = "s";
    }

    @Test
    public void reflectiveTypeAdapterWritesFieldsAndReadsThemBack() throws Exception {
        // The anonymous override returns each field's own name, and the expected JSON keys match
        // those Java field names exactly.
        ReflectiveTypeAdapterFactory factory = new ReflectiveTypeAdapterFactory(
                new com.google.gson.jpush.internal.f(),
                new com.google.gson.jpush.j() {
                    @Override
                    public String a(java.lang.reflect.Field f) {
                        return f.getName();
                    }
                },
                new com.google.gson.jpush.internal.s());
        com.google.gson.jpush.al<Point> adapter =
                factory.a(new com.google.gson.jpush.k(), com.google.gson.jpush.a.a.a(Point.class));
        Point p = new Point();
        p.id = 3;
        p.name = "n";
        p.tags = java.util.Arrays.asList("a", "b");
        String json = adapter.toJson(p);
        // The subclass's own fields come before the inherited id, and skipped is absent because it
        // is transient.
        assertEquals("{\"name\":\"n\",\"tags\":[\"a\",\"b\"],\"id\":3}", json);
        // The extra key unknown has no matching field and is passed over while reading instead of
        // failing.
        Point back = adapter.fromJson("{\"id\":5,\"name\":\"m\",\"tags\":[\"x\"],\"unknown\":1}");
        assertEquals(5, back.id);
        assertEquals("m", back.name);
        assertEquals(java.util.Arrays.asList("x"), back.tags);
    }
}
