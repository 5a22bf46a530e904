/*
 * Drives the coach circle screens end to end against the backend replacement. Rows are inserted
 * straight into the backend's tables, the coach signs in and opens the circle tab, and the tests
 * tap, pull and type on real views, then check both the views and what the backend stored. Helpers
 * find shown rows by their content text, follow started intents into new screens and fake touch
 * drags on the pull-to-refresh list. Failures are produced by replacing a backend route with one
 * that throws. The tall screen qualifier lets every row lay out, so searches over shown views can
 * see all of them.
 */
package com.dalbevik.coachstudio.coach;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbevik.coachstudio.AppTestBase;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.activity.CirclePublishActivity;
import com.dalbevik.coachstudio.coach.activity.CoachH5RegisterActivity;
import com.dalbevik.coachstudio.coach.activity.CoachMainActivity;
import com.dalbevik.coachstudio.coach.activity.DynamicDatailsActivity;
import com.dalbevik.coachstudio.coach.activity.PersonalCenterActivity;
import com.dalbevik.coachstudio.coach.bean.DynamicInfo;
import com.dalbevik.coachstudio.coach.view.RowView.DynamicFiveRowView;
import com.dalbevik.coachstudio.coach.view.RowView.DynamicFourRowView;
import com.dalbevik.coachstudio.coach.view.RowView.DynamicMoreRowView;
import com.dalbevik.coachstudio.coach.view.RowView.DynamicOneRowView;
import com.dalbevik.coachstudio.coach.view.RowView.DynamicRowView;
import com.dalbevik.coachstudio.coach.view.RowView.DynamicThreeRowView;
import com.dalbevik.coachstudio.coach.view.RowView.DynamicTwoRowView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.Backend;
import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.PhotoPickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The circle: hot and followed lists, likes, follows, photos, publish, details, personal pages. The
 * screen is tall, so that the lists lay out all their rows.
 */
@Config(qualifiers = "h3200dp")
public class CircleTest extends AppTestBase {

    /**
     * Set by circle(): the signed-in coach's backend row, with coachId added, and the main screen;
     * tests that skip circle() set me themselves.
     */
    private Map<String, Object> me;
    private CoachMainActivity main;

    /**
     * Adds coachId in the same coachId_<id> form signInCoach uses, since follows, likes and
     * dynamics refer to coaches by that string; gender 1 shows as icon_girl on the personal page.
     */
    private Map<String, Object> coach(String phone, String nick) {
        Map<String, Object> c = backend.insert("coach", Backend.row("mobilePhoneNo", phone, "nickName", nick, "gender", "1"));
        c.put("coachId", "coachId_" + c.get("id"));
        return c;
    }

    /**
     * Each photo entry gets an image and an h_image path; the pager later receives the h_image
     * paths, in order.
     */
    private Map<String, Object> dynamic(Map<String, Object> author, String content, int photos) {
        List<Map<String, Object>> imgs = new ArrayList<>();
        for (int i = 0; i < photos; i++) imgs.add(Backend.row("image", "upload/s" + i + ".jpg", "h_image", "upload/h" + i + ".jpg"));
        return backend.insert("dynamic", Backend.row("userId", author.get("coachId"), "content", content, "imgs", imgs,
                "createDate", "2024-05-01 10:00:00"));
    }

    /** Signs in as coach 0001 and opens the circle tab of the main screen; returns the pull-to-refresh list. */
    private View circle() {
        // signInCoach waits until the login screen is finishing; the main screen is then started
        // fresh on the signed-in session.
        me = signInCoach("13800000001", "abc123");
        main = start(CoachMainActivity.class);
        // After the drain, a tap that starts nothing cannot be mistaken by follow(main) for one
        // that did.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what signing in started is done with
        }
        main.findViewById(R.id.c_circle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.lv_dynamic_fragment);
    }

    /**
     * Collects matching views that are shown, depth first in child order; a matching view is not
     * searched further, so nested matches inside it are not collected.
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T> all(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v) && v.isShown()) out.add((T) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    /**
     * Throws IndexOutOfBoundsException when nothing matches, which fails the calling test.
     */
    private static <T> T first(View v, Class<T> type) {
        return all(v, type, new ArrayList<>()).get(0);
    }

    /** The contents of the dynamics shown, top to bottom. */
    private static List<String> shown(View root) {
        // Idling 20 ms first lets posted layout passes run, so rows for newly bound data exist
        // before the walk.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        List<String> out = new ArrayList<>();
        for (DynamicRowView r : all(root, DynamicRowView.class, new ArrayList<>())) out.add(str(r, R.id.tv_dynamic_item_content));
        return out;
    }

    /**
     * Waits until the content is shown, then uses its index in shown() to pick the row view from
     * the same depth-first walk, so the two lists line up.
     */
    private static DynamicRowView row(View root, String content) {
        settle(() -> shown(root).contains(content));
        return all(root, DynamicRowView.class, new ArrayList<>()).get(shown(root).indexOf(content));
    }

    private static String str(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Gives the resource id the ImageView's drawable was created from, so the tests compare icons
     * by their R.drawable ids.
     */
    private static int icon(View v, int id) {
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Fails unless the view had a click listener, then runs whatever the click posted on the main
     * looper.
     */
    private static void tap(View v) {
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the pull-to-refresh list down (refresh) or up (load more) by touch and waits for the end of it. */
    private static void pull(View ptr, boolean down) {
        PullToRefreshListView list = (PullToRefreshListView) ptr;
        // Down starts at y 40, moves to 70 and then 500; up starts at 900, moves to 870 and then
        // 300; the last move is repeated as the up event, and events are 10 ms apart.
        float[] ys = down ? new float[]{40, 70, 500, 500} : new float[]{900, 870, 300, 300};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Idling 50 ms first lets earlier layout and scrolling settle before the drag starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 4; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + 10 * i, actions[i], 100, ys[i], 0);
            ptr.dispatchTouchEvent(e);
            e.recycle();
        }
        // A drag this long must have started a refresh at once; the wait then lasts until the
        // backend answer ends it.
        assertTrue(list.isRefreshing());
        settle(() -> !list.isRefreshing());
    }

    /** Taps the row in its list as a user would and starts the screen it opens. */
    private Activity open(Activity a, DynamicRowView r) {
        // The row's parent is its ListView; performItemClick with the row's real position and item
        // id runs the list's item listener as a tap would.
        ListView lv = (ListView) r.getParent();
        int p = lv.getPositionForView(r);
        lv.performItemClick(r, p, lv.getItemIdAtPosition(p));
        return follow(a);
    }

    /**
     * The most recent dialog of any kind, cast to the support AlertDialog type.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static View popup(int id) {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The latest popup must still be showing before a view is read from its content.
        assertTrue(w.isShowing());
        return w.getContentView().findViewById(id);
    }

    // ---- the circle tab ----

    @Test
    public void hotAndFollowedListsShowWithTheBannerAndFollowIsStored() {
        Map<String, Object> b = coach("13800000002", "乙");
        dynamic(b, "乙的动态", 1);
        View ptr = circle();
        DynamicRowView r = row(ptr, "乙的动态");
        assertEquals("乙", str(r, R.id.tv_dynamic_item_name));
        ViewPager banner = main.findViewById(R.id.circle_hot_viewpager);
        // The banner adapter holds two pages; its pages and target links come from the backend's
        // banner table.
        assertEquals(2, banner.getAdapter().getCount());
        settle(() -> ((ImageView) banner.getChildAt(0)).getDrawable() != null);
        // Only the child whose left edge equals the pager's scroll position is on screen, so that
        // is the page tapped; its web page must carry the URL of the current item.
        for (int i = 0; i < banner.getChildCount(); i++) if (banner.getChildAt(i).getLeft() == banner.getScrollX()) tap(banner.getChildAt(i));
        Activity page = follow(main);
        assertTrue(page instanceof CoachH5RegisterActivity);
        assertEquals(backend.find("banner").get(banner.getCurrentItem()).get("url"), page.getIntent().getStringExtra("url"));

        // Nothing is followed yet, so the followed list must come up empty.
        click(main, R.id.ll_dynamic_attention);
        settle(() -> shown(ptr).isEmpty());
        click(main, R.id.ll_dynamic_find);
        r = row(ptr, "乙的动态");
        assertEquals(R.drawable.icon_add_attention, icon(r, R.id.iv_dynamic_item_follow));
        tap(r.findViewById(R.id.iv_dynamic_item_follow));
        // The stored follow links this coach as followId to the author as befollowId.
        await(() -> backend.findOne("follow", "followId", me.get("coachId"), "befollowId", b.get("coachId")) != null);

        click(main, R.id.ll_dynamic_attention);
        // The followed list is refreshed by a pull, after which the row appears with the unfollow
        // icon.
        pull(ptr, true);
        r = row(ptr, "乙的动态");
        assertEquals(R.drawable.icon_del_attention, icon(r, R.id.iv_dynamic_item_follow));

        tap(r.findViewById(R.id.iv_dynamic_item_follow));
        await(() -> backend.find("follow").isEmpty());
        View icon = r.findViewById(R.id.iv_dynamic_item_follow);
        // The icon having a click listener again marks that the unfollow answer has been handled,
        // before the list is pulled.
        await(icon::hasOnClickListeners);
        pull(ptr, true);
        assertEquals(Arrays.asList(), shown(ptr));
        click(main, R.id.ll_dynamic_find);
        pull(ptr, true);
        assertEquals(R.drawable.icon_add_attention, icon(row(ptr, "乙的动态"), R.id.iv_dynamic_item_follow));
    }

    @Test
    public void tappingFindAgainKeepsEachRowOpeningItsOwnDynamic() {
        Map<String, Object> b = coach("13800000002", "乙");
        dynamic(b, "下面的动态", 0);
        dynamic(b, "今天深蹲5x5，100公斤", 0);
        View ptr = circle();
        click(main, R.id.ll_dynamic_find);
        Activity details = open(main, row(ptr, "今天深蹲5x5，100公斤"));
        assertEquals("今天深蹲5x5，100公斤", ((DynamicInfo) details.getIntent().getSerializableExtra("info")).getContent());
    }

    @Test
    public void likeAndUnlikeAreStoredAndShownOnReload() {
        Map<String, Object> b = coach("13800000002", "乙"), c = coach("13800000003", "丙");
        Map<String, Object> d = dynamic(b, "乙的动态", 0);
        // A like from a third coach already exists, so the count starts at 1 and this coach's like
        // makes it 2.
        backend.insert("zan", Backend.row("rowId", d.get("id"), "userId", c.get("coachId"), "beuserId", b.get("coachId")));
        View ptr = circle();
        DynamicRowView r = row(ptr, "乙的动态");
        assertEquals("1", str(r, R.id.tv_dynamic_item_parise));

        tap(r.findViewById(R.id.ll_dynamic_item_parise));
        View praise = r.findViewById(R.id.ll_dynamic_item_parise);
        await(praise::hasOnClickListeners);
        assertEquals(2, backend.find("zan", "rowId", d.get("id")).size());
        // The row shows 2 before any reload, and again after a pull, now with the unlike icon.
        assertEquals("2", str(row(ptr, "乙的动态"), R.id.tv_dynamic_item_parise));
        pull(ptr, true);
        r = row(ptr, "乙的动态");
        assertEquals("2", str(r, R.id.tv_dynamic_item_parise));
        assertEquals(R.drawable.icon_praise_del, icon(r, R.id.iv_dynamic_item_parise));

        View unpraise = r.findViewById(R.id.ll_dynamic_item_parise);
        tap(unpraise);
        await(unpraise::hasOnClickListeners);
        // Unliking removes only this coach's like; the third coach's like stays, so the count goes
        // back to 1.
        assertNull(backend.findOne("zan", "userId", me.get("coachId")));
        pull(ptr, true);
        assertEquals("1", str(row(ptr, "乙的动态"), R.id.tv_dynamic_item_parise));
        assertEquals(R.drawable.icon_add_praise, icon(row(ptr, "乙的动态"), R.id.iv_dynamic_item_parise));
    }

    @Test
    public void aFailedFollowOrLikeTurnsItsIconBack() {
        Map<String, Object> b = coach("13800000002", "乙");
        Map<String, Object> d = dynamic(b, "乙的动态", 0);
        View ptr = circle();
        // All four follow and like action routes now throw, so every tap below gets a failed
        // answer.
        for (String a : new String[]{"userMutualFollow", "userCancleFollow", "userDianZan", "userCancleDianZan"}) {
            backend.route("dynamicAction/" + a, req -> { throw new IllegalStateException("down"); });
        }
        DynamicRowView r = row(ptr, "乙的动态");
        // Nothing is followed or liked yet, so after each failure the add icons must be back.
        failed(r, R.id.iv_dynamic_item_follow, R.id.iv_dynamic_item_follow, R.drawable.icon_add_attention);
        failed(r, R.id.ll_dynamic_item_parise, R.id.iv_dynamic_item_parise, R.drawable.icon_add_praise);
        // followed and liked: undoing them fails too
        backend.insert("follow", Backend.row("followId", me.get("coachId"), "befollowId", b.get("coachId")));
        backend.insert("zan", Backend.row("rowId", d.get("id"), "userId", me.get("coachId"), "beuserId", b.get("coachId")));
        pull(ptr, true);
        r = row(ptr, "乙的动态");
        // Now followed and liked after the pull, so the failed undo must leave the remove icons.
        failed(r, R.id.iv_dynamic_item_follow, R.id.iv_dynamic_item_follow, R.drawable.icon_del_attention);
        failed(r, R.id.ll_dynamic_item_parise, R.id.iv_dynamic_item_parise, R.drawable.icon_praise_del);
    }

    /** Taps the button of the row, waits for the failed answer and checks the icon and the message shown. */
    private static void failed(View row, int button, int shown, int icon) {
        // Waits for the click listener to come back, then checks the icon and that the latest
        // toast is the network_error string.
        View v = row.findViewById(button);
        tap(v);
        await(v::hasOnClickListeners);
        assertEquals(icon, icon(row, shown));
        assertEquals(row.getContext().getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullingUpLoadsTheNextPageUntilThereIsNoMore() {
        Map<String, Object> b = coach("13800000002", "乙");
        // Twelve dynamics with pages of ten: the first load shows d12 down to d3, newest first,
        // and the pull-up adds d2 and d1.
        for (int i = 1; i <= 12; i++) dynamic(b, "d" + i, 0);
        View ptr = circle();
        ListView lv = ((PullToRefreshListView) ptr).getRefreshableView();
        // the list holds the pull header, the banner, the dynamics and the pull footer
        settle(() -> lv.getCount() == 3 + 10);
        assertEquals("d12", shown(ptr).get(0));
        pull(ptr, false);
        assertEquals(3 + 12, lv.getCount());
        // The oldest dynamic sits just above the pull footer, at position count minus 2.
        assertEquals("d1", ((DynamicInfo) lv.getItemAtPosition(lv.getCount() - 2)).getContent());
        // a short page means no more: pulling up again asks for nothing, pulling down starts over
        dynamic(b, "d13", 0);
        // The second page held only two rows, fewer than ten, so a pull-up asks for nothing and
        // d13 stays out.
        pull(ptr, false);
        assertEquals(3 + 12, lv.getCount());
        // A pull down loads page one again: ten rows, with d13 now at the top.
        pull(ptr, true);
        assertEquals(3 + 10, lv.getCount());
        assertEquals("d13", shown(ptr).get(0));
    }

    @Test
    public void rowsShowOneToManyPhotosAndAPhotoOpensInThePager() {
        Map<String, Object> b = coach("13800000002", "乙");
        // Counts 1 to 5 each get their own row class, and 7 gets DynamicMoreRowView with a grid of
        // cells.
        int[] counts = {1, 2, 3, 4, 5, 7};
        for (int n : counts) dynamic(b, n + "张", n);
        View ptr = circle();
        Class<?>[] types = {DynamicOneRowView.class, DynamicTwoRowView.class, DynamicThreeRowView.class,
                DynamicFourRowView.class, DynamicFiveRowView.class, DynamicMoreRowView.class};
        for (int i = 0; i < counts.length; i++) assertSame(types[i], row(ptr, counts[i] + "张").getClass());

        // Tapping the second photo opens the pager on all of the row's large photos, positioned at
        // index 1.
        tap(row(ptr, "2张").findViewById(R.id.iv_dynamic_img_2));
        Activity pager = follow(main);
        assertTrue(pager instanceof PhotoPagerActivity);
        assertEquals(Arrays.asList("http://app.studio.example:9089/projectCircles/upload/h0.jpg",
                "http://app.studio.example:9089/projectCircles/upload/h1.jpg"), pager.getIntent().getStringArrayListExtra("photos"));
        assertEquals(1, first(pager.getWindow().getDecorView(), ViewPager.class).getCurrentItem());

        ViewGroup grid = row(ptr, "7张").findViewById(R.id.mgv_dynamic_more);
        // The grid fills its seven cells only after layout; tapping the seventh opens the pager at
        // index 6 with all seven photos.
        settle(() -> grid.getChildCount() == 7);
        tap(grid.getChildAt(6).findViewById(R.id.iv_item_dynamic_image));
        Activity pager7 = follow(main);
        assertEquals(7, pager7.getIntent().getStringArrayListExtra("photos").size());
        assertEquals(6, first(pager7.getWindow().getDecorView(), ViewPager.class).getCurrentItem());
    }

    // ---- publish ----

    @Test
    public void publishSendsTextAndPhotosAndTheNewDynamicStandsFirst() throws Exception {
        dynamic(coach("13800000002", "乙"), "旧动态", 0);
        View ptr = circle();
        row(ptr, "旧动态");
        click(main, R.id.iv_dynamic_add);
        CirclePublishActivity publish = (CirclePublishActivity) follow(main);

        // a post with neither text nor photos: the server's message, nothing stored
        click(publish, R.id.tv_circle_publish_send);
        // The empty post gets the backend's message, the screen stays open and only the one old
        // dynamic is stored.
        awaitToast("请输入动态内容或选择图片");
        assertFalse(publish.isFinishing());
        assertEquals(1, backend.find("dynamic").size());

        type(publish, R.id.et_circle_publish_content, "今天练腿");
        AdapterView<?> grid = publish.findViewById(R.id.mgv_circle_publish_img);
        // The grid's first cell starts the photo picker for a result; two small files are then
        // written into app storage to stand as the chosen photos.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            File f = new File(publish.getFilesDir(), "p" + i + ".jpg");
            Files.write(f.toPath(), ("photo " + i).getBytes());
            paths.add(f.getPath());
        }
        // The picker's result carries the paths under SELECTED_PHOTOS; after two photos the grid
        // reports three entries.
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));
        assertEquals(3, grid.getAdapter().getCount());

        click(publish, R.id.tv_circle_publish_send);
        awaitToast("发布成功");
        assertTrue(publish.isFinishing());
        Map<String, Object> d = backend.findOne("dynamic", "userId", me.get("coachId"));
        assertEquals("今天练腿", d.get("content"));
        List<?> imgs = (List<?>) d.get("imgs");
        assertEquals(2, imgs.size());
        for (int i = 0; i < 2; i++) {
            String image = (String) ((Map<?, ?>) imgs.get(i)).get("h_image");
            // Each uploaded photo is read back from the backend's served path and must equal the
            // bytes written, in the order chosen.
            try (InputStream in = new URL("http://app.studio.example:9089/projectCircles/" + image).openStream()) {
                assertArrayEquals(("photo " + (i + 1)).getBytes(), in.readAllBytes());
            }
        }
        // Publishing refreshes the circle list, which then shows the new dynamic above the old one
        // as a two-photo row.
        settle(() -> shown(ptr).equals(Arrays.asList("今天练腿", "旧动态")));
        assertSame(DynamicTwoRowView.class, row(ptr, "今天练腿").getClass());
    }

    // ---- details ----

    @Test
    public void detailsListCommentsAndRepliesAfterSending() {
        Map<String, Object> b = coach("13800000002", "乙"), c = coach("13800000003", "丙");
        Map<String, Object> d = dynamic(b, "乙的动态", 0);
        // One comment from the third coach on the author's dynamic; status 1 marks a comment here,
        // and replies are stored with status 2 below.
        backend.insert("comment", Backend.row("rowId", d.get("id"), "userId", c.get("coachId"), "beuserId", b.get("coachId"),
                "content", "加油", "status", "1", "createDate", "2024-05-01 11:00:00"));
        View ptr = circle();
        assertEquals("1", str(row(ptr, "乙的动态"), R.id.tv_dynamic_item_comment));
        DynamicDatailsActivity details = (DynamicDatailsActivity) open(main, row(ptr, "乙的动态"));
        ListView comments = details.findViewById(R.id.mlv_comment_list);
        settle(() -> comments.getCount() == 1);
        assertEquals("乙的动态", shown(details.findViewById(R.id.ll_circle_datail_view)).get(0));

        // an empty box sends nothing
        click(details, R.id.tv_circle_datails_spend);
        // Half a second gives any send time to reach the backend; the comment count must still be
        // one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, backend.find("comment").size());

        type(details, R.id.et_circle_datails_comment, "不错");
        click(details, R.id.tv_circle_datails_spend);
        awaitToast("评论成功");
        assertEquals("", text(details, R.id.et_circle_datails_comment));
        assertNotNull(backend.findOne("comment", "userId", me.get("coachId"), "beuserId", b.get("coachId"), "status", "1", "content", "不错"));
        settle(() -> comments.getCount() == 2);

        // Tapping the existing comment turns the box into a reply to its writer, which the hint
        // shows.
        comments.performItemClick(comments.getChildAt(0), 0, 0);
        assertEquals("回复", ((EditText) details.findViewById(R.id.et_circle_datails_comment)).getHint().toString());
        type(details, R.id.et_circle_datails_comment, "谢谢");
        click(details, R.id.tv_circle_datails_spend);
        awaitToast("回复成功");
        assertNotNull(backend.findOne("comment", "userId", me.get("coachId"), "beuserId", c.get("coachId"), "status", "2"));
        settle(() -> comments.getCount() == 3);
        View reply = comments.getAdapter().getView(2, null, comments);
        // The reply row names this coach by nick, whose last four digits come from the phone
        // number, followed by the third coach's nick.
        assertEquals("教练0001 回复 丙", str(reply, R.id.comment_item_name));
        assertEquals("谢谢", str(reply, R.id.comment_item_content));
        // the circle list counts them too
        assertEquals("3", str(row(ptr, "乙的动态"), R.id.tv_dynamic_item_comment));

        // opened by its rowId, as the message list does
        DynamicDatailsActivity byId = start(DynamicDatailsActivity.class, new Intent().putExtra("rowId", String.valueOf(d.get("id"))));
        // Started with only a rowId, the details screen has to fetch the dynamic and its three
        // comments itself.
        settle(() -> ((ListView) byId.findViewById(R.id.mlv_comment_list)).getCount() == 3);
        DynamicRowView r = row(byId.findViewById(R.id.ll_circle_datail_view), "乙的动态");
        assertEquals("乙", str(r, R.id.tv_dynamic_item_name));
        assertEquals("3", str(r, R.id.tv_dynamic_item_comment));
        // recreated (turned) before its answer is in, it still loads
        ActivityController<DynamicDatailsActivity> turned = Robolectric.buildActivity(DynamicDatailsActivity.class,
                new Intent().putExtra("rowId", String.valueOf(d.get("id")))).create().recreate();
        // The recreated screen must still fill its comment list even though the first instance's
        // answer may land after it was replaced.
        settle(() -> ((ListView) turned.get().findViewById(R.id.mlv_comment_list)).getCount() == 3);
        // This controller was built here rather than through start(), so stopAll would not destroy
        // it.
        turned.destroy();
    }

    @Test
    public void ownDynamicIsDeletedOthersIsReportedOnce() {
        Map<String, Object> b = coach("13800000002", "乙");
        Map<String, Object> theirs = dynamic(b, "乙的动态", 0);
        View ptr = circle();
        row(ptr, "乙的动态");   // the first page is in before the pull
        // My dynamic is added after the first load, so only the pull makes it appear.
        Map<String, Object> mine = dynamic(me, "我的动态", 0);
        pull(ptr, true);

        DynamicDatailsActivity details = (DynamicDatailsActivity) open(main, row(ptr, "我的动态"));
        click(details, R.id.rl_circle_datails_share);
        // On one's own dynamic the popup hides the report entry; on another coach's it hides
        // delete instead.
        assertEquals(View.GONE, popup(R.id.tv_pop_jubao).getVisibility());
        tap(popup(R.id.tv_pop_delete));
        awaitToast("删除成功");
        assertTrue(details.isFinishing());
        assertNull(backend.findOne("dynamic", "id", mine.get("id")));
        settle(() -> shown(ptr).equals(Arrays.asList("乙的动态")));

        // Reported twice: the first stores a complaint and the second is refused with its own
        // message, so one complaint remains.
        for (String toast : new String[]{"举报成功", "您已经举报过该动态"}) {
            details = (DynamicDatailsActivity) open(main, row(ptr, "乙的动态"));
            click(details, R.id.rl_circle_datails_share);
            assertEquals(View.GONE, popup(R.id.tv_pop_delete).getVisibility());
            tap(popup(R.id.tv_pop_jubao));
            AlertDialog reasons = dialog();
            // Picks the third reason, index 2, which is stored as coId 2.
            reasons.getListView().performItemClick(null, 2, 2);
            tap(reasons.getButton(DialogInterface.BUTTON_POSITIVE));
            awaitToast(toast);
        }
        assertEquals(1, backend.find("complaint").size());
        assertNotNull(backend.findOne("complaint", "rowId", theirs.get("id"), "userId", me.get("coachId"), "coId", "2"));
    }

    @Test
    public void shareOpensTheBoardAndTheChosenPlatformGetsTheDynamic() {
        dynamic(coach("13800000002", "乙"), "乙的动态", 1);
        // The static last-share fields are cleared first, so a share left by an earlier test
        // cannot satisfy the checks.
        ShareAction.lastSharedContent = null;
        View ptr = circle();
        DynamicDatailsActivity details = (DynamicDatailsActivity) open(main, row(ptr, "乙的动态"));
        // The shared picture is drawn from this view, so it must have a height before sharing.
        settle(() -> details.findViewById(R.id.ll_circle_datail_view).getHeight() > 0);
        click(details, R.id.rl_circle_datails_share);
        tap(popup(R.id.tv_pop_share));
        ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The board lists five platforms; item 4 must share to QZONE.
        assertEquals(5, board.getItems().length);
        board.clickOnItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SHARE_MEDIA.QZONE, ShareAction.lastSharedPlatform);
        assertTrue(ShareAction.lastSharedContent.mTargetUrl.startsWith("http://"));
        assertNotNull(ShareAction.lastSharedContent.mText);
        // the picture is the dynamic as the screen shows it, with the author's name below
        assertEquals(details.findViewById(R.id.ll_circle_datail_view).getWidth(), ShareAction.lastSharedContent.mMedia.getBitmap().getWidth());
    }

    // ---- personal pages ----

    @Test
    public void ownPageShowsDynamicsAndCountsAndChangesTheSignature() {
        Map<String, Object> b = coach("13800000002", "乙");
        View ptr = circle();
        dynamic(me, "我的动态", 0);
        dynamic(b, "乙的动态", 0);
        // This coach follows one other and has no followers, so the page's two counters read 1 and
        // 0.
        backend.insert("follow", Backend.row("followId", me.get("coachId"), "befollowId", b.get("coachId")));
        pull(ptr, true);
        tap(row(ptr, "我的动态").findViewById(R.id.civ_dynamic_item_head));
        PersonalCenterActivity page = (PersonalCenterActivity) follow(main);
        settle(() -> shown(page.findViewById(R.id.lv_personal_data)).equals(Arrays.asList("我的动态")));
        assertEquals("教练0001", text(page, R.id.tv_personal_name));
        assertEquals("1", text(page, R.id.tv_personal_guanzhu));
        assertEquals("0", text(page, R.id.tv_personal_fensi));
        // On one's own page the ll_personal_attention_chat bar is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.ll_personal_attention_chat).getVisibility());

        click(page, R.id.tv_personal_signa);
        AlertDialog ask = dialog();
        // The new signature is typed into the first shown EditText of the dialog.
        first(ask.getWindow().getDecorView(), EditText.class).setText("天天向上");
        tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        awaitToast("修改成功");
        assertEquals("天天向上", text(page, R.id.tv_personal_signa));
        assertEquals("天天向上", backend.findOne("coach", "id", me.get("id")).get("autograph"));
    }

    @Test
    public void othersPageShowsTheirDynamicsAndFollowsAndUnfollows() {
        Map<String, Object> b = coach("13800000002", "乙");
        dynamic(b, "乙的动态", 0);
        View ptr = circle();
        tap(row(ptr, "乙的动态").findViewById(R.id.civ_dynamic_item_head));
        PersonalCenterActivity page = (PersonalCenterActivity) follow(main);
        settle(() -> shown(page.findViewById(R.id.lv_personal_data)).equals(Arrays.asList("乙的动态")));
        assertEquals("乙", text(page, R.id.tv_personal_name));
        // Gender 1, set by coach(), shows as icon_girl.
        assertEquals(R.drawable.icon_girl, icon(page.getWindow().getDecorView(), R.id.iv_personal_gender));
        assertEquals("0", text(page, R.id.tv_personal_fensi));

        click(page, R.id.iv_personal_attention);
        await(() -> "1".equals(text(page, R.id.tv_personal_fensi)));
        assertNotNull(backend.findOne("follow", "followId", me.get("coachId"), "befollowId", b.get("coachId")));
        assertEquals(R.drawable.icon_attention, icon(page.getWindow().getDecorView(), R.id.iv_personal_attention));
        // the circle list shows the follow too
        assertEquals(R.drawable.icon_del_attention, icon(row(ptr, "乙的动态"), R.id.iv_dynamic_item_follow));

        click(page, R.id.iv_personal_attention);
        await(() -> "0".equals(text(page, R.id.tv_personal_fensi)));
        assertTrue(backend.find("follow").isEmpty());
    }

    @Test
    public void othersPageWithoutDynamicsFollowsAndRefreshesAfterAPause() {
        // Opened straight, without the circle tab, with isMe false and the other coach's beuserId.
        Map<String, Object> b = coach("13800000002", "乙");
        me = signInCoach("13800000001", "abc123");
        PersonalCenterActivity page = start(PersonalCenterActivity.class,
                new Intent().putExtra("isMe", false).putExtra("beuserId", (String) b.get("coachId")));
        await(() -> "乙".equals(text(page, R.id.tv_personal_name)));
        click(page, R.id.iv_personal_attention);
        await(() -> "1".equals(text(page, R.id.tv_personal_fensi)));
        click(page, R.id.iv_personal_attention);
        await(() -> "0".equals(text(page, R.id.tv_personal_fensi)));

        reopen(page, new Intent());   // paused and resumed, as under a dialog
        dynamic(b, "乙的动态", 0);
        View ptr = page.findViewById(R.id.lv_personal_data);
        // The dynamic was added after the pause, so a pull on the page's list must fetch it.
        pull(ptr, true);
        assertEquals(Arrays.asList("乙的动态"), shown(ptr));
    }
}
