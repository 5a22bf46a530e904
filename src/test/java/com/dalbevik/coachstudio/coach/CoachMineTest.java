/*
 * Drives the coach's mine tab and the screens it leads to under Robolectric, against the test
 * backend. Each test signs a coach in, starts screens, acts through their views, and then checks
 * both the text shown and the rows the backend holds. The helpers play the parts the device would
 * play outside the app: the picture picker and crop tool, the wheel popup for the withdraw method,
 * the finance drop-down filters, and reading rows straight out of list adapters. Clicks that start
 * screens are preceded by draining the queue of started intents, so the intent read afterwards is
 * the one that click caused.
 */
package com.dalbevik.coachstudio.coach;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevik.coachstudio.AppTestBase;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.activity.ChangePriceActivity;
import com.dalbevik.coachstudio.coach.activity.ChangeStudioActivity;
import com.dalbevik.coachstudio.coach.activity.CoachMainActivity;
import com.dalbevik.coachstudio.coach.activity.CoachSetActivity;
import com.dalbevik.coachstudio.coach.activity.FinanceInquireActivity;
import com.dalbevik.coachstudio.coach.activity.MessageActivity;
import com.dalbevik.coachstudio.coach.activity.PerfectDataActivity;
import com.dalbevik.coachstudio.coach.activity.PersonalCenterActivity;
import com.dalbevik.coachstudio.coach.activity.WithDrawRuleActivity;
import com.dalbevik.coachstudio.studio.activity.WithdrawActivity;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/** The coach's mine tab, profile and photos, finance and withdraw. */
public class CoachMineTest extends AppTestBase {
    /** A 1x1 PNG: the picture on the device that the user picks. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    /** The coach whose account records are in seed/coach-mine.json (balance 730). */
    private static final String SEEDED = "13800000071";

    /**
     * Controllers this class builds itself, outside start(), so this class must end their
     * lifecycle; only the withdraw test adds one, because it drives the finance screen's pause and
     * resume itself.
     */
    private final List<ActivityController<?>> mine = new ArrayList<>();

    @After
    public void destroyOwnControllers() {
        for (ActivityController<?> c : mine) {
            try {
                // Pause, stop and destroy is the order a resumed screen leaves in. Each controller
                // gets its own try, so a throw from one does not leave the rest running.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // left stopped by a failed test
            }
        }
    }

    @Test
    public void mineTabShowsTheCoachFromTheBackendAndEachRowOpensItsScreen() throws Exception {
        // The returned map is the coach's backend row. Values put into it here are what the app
        // reads, and saves made by the app show up in it later.
        Map<String, Object> coach = signInCoach(SEEDED, "abc123");
        // bound to the seeded studio and a price set, as the home tab's jobs leave the row
        coach.putAll(Backend.row("studioId", 7001L, "bindStatus", 2, "price", 200));
        // The mine tab fills in only after its backend calls answer, so its text is awaited rather
        // than read at once.
        CoachMainActivity main = start(CoachMainActivity.class);
        main.findViewById(R.id.c_mine).performClick();
        await(() -> "教练0071".equals(text(main, R.id.tv_mine_name)));
        // The seeded balance of 730 is shown in two views: the integer part, and the two-digit
        // fraction with its dot.
        assertEquals("730", text(main, R.id.tv_mine_dollar));
        assertEquals(".00", text(main, R.id.tv_mine_dollar1));
        assertEquals("滨江健身工作室", text(main, R.id.tv_mine_studio));
        assertEquals("200元/小时", text(main, R.id.tv_mine_cost));
        // The QR picture is decoded with ZXing instead of compared pixel by pixel. The check holds
        // for any rendering whose payload is "coachapp_" followed by the coach row's id.
        Bitmap qr = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.iv_mine_code)).getDrawable()).getBitmap();
        assertEquals("coachapp_" + coach.get("id"), decode(qr));

        // Each pair is a clickable view on the mine tab and the activity class that its click must
        // start.
        Object[][] rows = {{R.id.rl_mine_compile, PerfectDataActivity.class}, {R.id.ll_mine_mine, PersonalCenterActivity.class},
                {R.id.ll_mine_message, MessageActivity.class}, {R.id.ll_mine_accounting, FinanceInquireActivity.class},
                {R.id.ll_mine_studio, ChangeStudioActivity.class}, {R.id.ll_mine_course, ChangePriceActivity.class},
                {R.id.ll_mine_stting, CoachSetActivity.class}, {R.id.tv_mine_tixian, WithdrawActivity.class}};
        // Kept outside the loop so the last intent, the one from tv_mine_tixian that opens
        // withdraw, is still available for the checks on its extras.
        Intent opened = null;
        for (Object[] row : rows) {
            opened = opened(main, (Integer) row[0]);
            assertEquals(((Class<?>) row[1]).getName(), opened.getComponent().getClassName());
        }
        // APP_TYPE 4000 is also the value a coach-side push notice carries in MessageTest; a
        // studio notice carries 4001.
        assertEquals(4000, opened.getIntExtra("APP_TYPE", 0));
        // The balance travels to the withdraw screen as a string with two decimals, so 730 arrives
        // as "730.00".
        assertEquals("730.00", opened.getStringExtra("balance"));
    }

    @Test
    public void profileIsEditedWithPhotosSavedAndLoadsAgain() throws Exception {
        Map<String, Object> coach = signInCoach("13800000073", "abc123");
        PerfectDataActivity p = openProfile();
        assertEquals("教练0073", text(p, R.id.info_name));
        type(p, R.id.info_height, "178");
        type(p, R.id.info_weight, "70");
        type(p, R.id.info_year, "5");
        type(p, R.id.coach_introduce, "增肌减脂");
        type(p, R.id.edit_honor1, "健美冠军");
        type(p, R.id.edit_honor3, "高级教练证");
        // course(p, i) reads the check box in tile i of the skills grid. Tiles 1 and 4 are saved
        // as skills "2" and "5", so the stored skill is the tile index plus one.
        course(p, 1).performClick();
        course(p, 4).performClick();
        // The head photo goes through the whole picker and crop flow with the crop confirmed, so
        // submitting has a file to upload.
        pickAndCrop(p, () -> click(p, R.id.info_head), true);
        GridView photos = p.findViewById(R.id.recycler_view);
        pickAndCrop(p, () -> photos.performItemClick(null, 0, 0), true);   // the add tile
        assertEquals(2, photos.getAdapter().getCount());
        click(p, R.id.info_submit);
        // Submitting saves asynchronously, and the screen finishes only after that. Waiting on
        // isFinishing is therefore waiting for the backend write.
        await(p::isFinishing);

        assertEquals("178", coach.get("height"));
        // Honors typed into fields 1 and 3 are joined with a comma and the empty field 2 is left
        // out. On reload the two entries fill the first two fields in order.
        assertEquals("健美冠军,高级教练证", coach.get("reward"));
        // The stored skills are sorted before comparing, so the order in which the app joins them
        // does not matter.
        assertEquals(List.of("2", "5"), sorted(String.valueOf(coach.get("skill")).split(",")));
        // The backend keeps the uploaded head as a relative path under upload/, not the path of
        // the file on the device.
        assertTrue(String.valueOf(coach.get("headImgPath")).startsWith("upload/"));

        PerfectDataActivity again = openProfile();
        assertEquals("178", text(again, R.id.info_height));
        assertEquals("70", text(again, R.id.info_weight));
        assertEquals("5", text(again, R.id.info_year));
        assertEquals("增肌减脂", text(again, R.id.coach_introduce));
        assertEquals("健美冠军", text(again, R.id.edit_honor1));
        assertEquals("高级教练证", text(again, R.id.edit_honor2));
        assertTrue(course(again, 1).isChecked() && course(again, 4).isChecked() && !course(again, 0).isChecked());
        AdapterView<?> loaded = again.findViewById(R.id.recycler_view);
        assertEquals(2, loaded.getAdapter().getCount());
        // The first photo in the reloaded grid is fetched from the URL its adapter item holds. It
        // must equal the picked bytes exactly, which shows that the crop output was uploaded as
        // written.
        assertArrayEquals(PNG, fetch(String.valueOf(loaded.getAdapter().getItem(0))));

        // the home card shows the head photo set here
        CoachMainActivity home = start(CoachMainActivity.class);
        ImageView head = home.findViewById(R.id.coach_head);
        // The width of 1 picks out the uploaded 1x1 picture from any other drawable the view may
        // hold while the load is pending.
        settle(() -> {   // the image loader hands answers on after 100 ms
            Drawable shown = head.getDrawable();
            return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap() != null
                    && ((BitmapDrawable) shown).getBitmap().getWidth() == 1;
        });
    }

    @Test
    public void profileSaveWithAMissingFieldShowsTheCodesMessage() throws Exception {
        Map<String, Object> coach = signInCoach("13800000074", "abc123");
        PerfectDataActivity p = openProfile();
        click(p, R.id.info_submit);
        // Each submit shows one toast, for the first check it fails. Filling one group of fields
        // at a time walks through the height check, then the skills check, then the name check.
        assertEquals("身高不能为空", ShadowToast.getTextOfLatestToast());
        type(p, R.id.info_height, "170");
        type(p, R.id.info_weight, "60");
        type(p, R.id.info_year, "3");
        type(p, R.id.coach_introduce, "瑜伽");
        click(p, R.id.info_submit);
        assertEquals("至少选择一项个人技能", ShadowToast.getTextOfLatestToast());
        course(p, 4).performClick();
        // The name comes prefilled from the backend, so it is cleared here to reach the name
        // check.
        type(p, R.id.info_name, "");
        click(p, R.id.info_submit);
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(p.isFinishing());
        // None of the failed submits wrote anything: the backend row still has no height.
        assertFalse(coach.containsKey("height"));
        // a head photo whose crop is cancelled is not sent: the rest is saved
        type(p, R.id.info_name, "教练0074");
        // The head pick ends in a cancelled crop. The submit that follows must save the other
        // fields and leave headImgPath unset.
        pickAndCrop(p, () -> click(p, R.id.info_head), false);
        click(p, R.id.info_submit);
        await(p::isFinishing);
        assertEquals("170", coach.get("height"));
        assertFalse(coach.containsKey("headImgPath"));
    }

    @Test
    public void moreRewardsThanFieldsFillTheFiveAndTheRestOfTheProfile() {
        // Six comma-separated honors meet five fields. The fifth field shows the fifth entry, and
        // the name check shows that the extra entry does not stop the rest of the profile from
        // loading.
        signInCoach("13800000075", "abc123").put("reward", "一,二,三,四,五,六");
        PerfectDataActivity p = openProfile();
        assertEquals("五", text(p, R.id.edit_honor5));
        assertEquals("教练0075", text(p, R.id.info_name));
    }

    @Test
    public void financeListsTheCoachsOrdersAndBalanceAndTheTypeFilterNarrowsThem() {
        signInCoach(SEEDED, "abc123");
        FinanceInquireActivity f = start(FinanceInquireActivity.class);
        // The account and order list load asynchronously; the seeded balance is 730.
        await(() -> "730".equals(text(f, R.id.coach_account)));
        // newest first; the other coach's order is not among them
        assertEquals(List.of("SJ2025051501", "TX2025041001", "KS2025040201", "BZ2025032001", "SJ2025030501"), orderNums(f));

        // Each filter choice reloads the list from the backend, so the expected numbers are
        // awaited rather than read right after the click.
        filter(f, R.id.c_finan_frag_ll_type, "私教课补助");
        await(() -> orderNums(f).equals(List.of("BZ2025032001")));
        filter(f, R.id.c_finan_frag_ll_type, "提现记录");
        await(() -> orderNums(f).equals(List.of("TX2025041001")));
        // On a withdraw row, order_userid shows the bank card number that the withdraw went to.
        assertEquals("6222020200001111222", rowText(f, 0, R.id.order_userid));
        filter(f, R.id.c_finan_frag_ll_type, "全部");
        await(() -> orderNums(f).size() == 5);

        Intent rule = opened(f, R.id.rule);
        assertEquals(WithDrawRuleActivity.class.getName(), rule.getComponent().getClassName());
        // The rule link's intent is then started for real, to check that the rules screen comes up
        // with it.
        start(WithDrawRuleActivity.class, rule);
    }

    @Test
    public void withdrawToABankCardLowersTheBalanceAndIsListedUnderThisMonth() {
        Map<String, Object> coach = signInCoach(SEEDED, "abc123");
        // Built directly so the test can pause and stop this screen while withdraw covers it, and
        // restart it afterwards, as a device would.
        ActivityController<FinanceInquireActivity> finance = Robolectric.buildActivity(FinanceInquireActivity.class).setup();
        mine.add(finance);
        FinanceInquireActivity f = finance.get();
        await(() -> "730".equals(text(f, R.id.coach_account)));
        // Clears the intents queued while the screen was set up, so follow() gets the withdraw
        // screen that the next click starts.
        drain(f);
        click(f, R.id.c_f_withdraw);
        WithdrawActivity w = (WithdrawActivity) follow(f);
        finance.pause().stop();   // covered by the withdraw screen

        type(w, R.id.account_name, "李教练");
        chooseBankCard(w);
        type(w, R.id.bank_num, "6222020200003333444");
        type(w, R.id.withdraw_num, "100");
        // The code is one the app really requested; the test reads it from the backend's SMS table
        // and types it in.
        type(w, R.id.withdraw_secret_ver, requestCode(w));
        type(w, R.id.login_password, "abc123");
        click(w, R.id.sure_withdraw);
        awaitToast("提现申请已提交");
        assertTrue(w.isFinishing());
        // 730 minus 100 leaves 630. The backend stores the balance as a double, hence 630.0.
        assertEquals(630.0, coach.get("balance"));

        // Restarting and resuming has to reload the screen; the awaited 630 proves that the
        // balance was fetched again.
        finance.restart().resume();   // back on the finance screen
        await(() -> "630".equals(text(f, R.id.coach_account)));
        // Calendar.MONTH counts from zero, so one is added. In May, for example, MONTH is 4 and
        // the filter item is "5月".
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        filter(f, R.id.c_finan_frag_ll_date, month + "月");
        await(() -> orderNums(f).size() == 1);
        assertTrue(orderNums(f).get(0).startsWith("TX"));
        assertEquals("100", rowText(f, 0, R.id.order_money));
        assertEquals("6222020200003333444", rowText(f, 0, R.id.order_userid));
    }

    @Test
    public void withdrawMistakesShowTheCodesMessages() {
        signInCoach(SEEDED, "abc123");
        CoachMainActivity main = start(CoachMainActivity.class);
        main.findViewById(R.id.c_mine).performClick();
        await(() -> "730".equals(text(main, R.id.tv_mine_dollar)));
        // Drained so that follow() returns the withdraw screen, not a screen opened while the mine
        // tab loaded.
        drain(main);
        click(main, R.id.tv_mine_tixian);
        WithdrawActivity w = (WithdrawActivity) follow(main);
        type(w, R.id.account_name, "李教练");
        chooseBankCard(w);
        // An 11-digit number fails the card-number check before anything else is checked.
        type(w, R.id.bank_num, "62220202000");
        click(w, R.id.sure_withdraw);
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
        type(w, R.id.bank_num, "6222020200003333444");
        // 731 is one above the 730 balance, so the amount check rejects it.
        type(w, R.id.withdraw_num, "731");
        click(w, R.id.sure_withdraw);
        assertEquals("可提现金额不得超过账户余额", ShadowToast.getTextOfLatestToast());
        type(w, R.id.withdraw_num, "730");
        // No code was requested on this screen, so the typed one is rejected as wrong.
        type(w, R.id.withdraw_secret_ver, "1234");
        click(w, R.id.sure_withdraw);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(w.isFinishing());
        // Five is the seeded number of this coach's orders, the same five the finance test lists.
        // None of the rejected attempts added a withdraw row.
        assertEquals(5, backend.find("coachOrder", "coachPhone", SEEDED).size());
    }

    @Test
    public void aLoadFailingAfterTheFinanceScreenClosedIsDroppedQuietly() {
        signInCoach(SEEDED, "abc123");
        CountDownLatch closed = new CountDownLatch(1);
        // The route blocks until the screen has been closed and then fails, so the error reaches a
        // destroyed screen. The 5-second cap keeps the request from hanging if the latch is never
        // released.
        backend.route("coachOrder/allOldCoachOrder", req -> { closed.await(5, TimeUnit.SECONDS); throw new IllegalStateException("down"); });
        // A one-element array lets the listener lambda set the flag. The queue calls the listener
        // when a request finishes, whether with success or error.
        boolean[] failed = {false};
        ((MyApplication) RuntimeEnvironment.getApplication()).getRequestQueue()
                .addRequestFinishedListener(r -> failed[0] |= r.getUrl().contains("allOldCoachOrder"));
        // The close happens before countDown releases the route, so the failure is handled after
        // the screen is gone. The test passes when that happens without a crash.
        close(start(FinanceInquireActivity.class));
        closed.countDown();
        await(() -> failed[0]);
    }

    // ---- helpers ----

    /** Clicks the view and returns the Intent of the screen it opened. */
    private static Intent opened(Activity a, int id) {
        // Drained first so an intent left over from earlier clicks is not mistaken for the one
        // this click starts.
        drain(a);
        click(a, id);
        Intent next = shadowOf(a).getNextStartedActivity();
        if (next == null) {
            // The view's resource entry name makes the failure message point to the row that
            // opened nothing.
            throw new AssertionError("nothing opened by " + a.getResources().getResourceEntryName(id));
        }
        return next;
    }

    /** Forgets the screens opened so far. */
    private static void drain(Activity a) {
        // getNextStartedActivity removes the intent it returns, so calling it until it returns
        // null empties the queue.
        while (shadowOf(a).getNextStartedActivity() != null) {
            // dropped
        }
    }

    private PerfectDataActivity openProfile() {
        PerfectDataActivity p = start(PerfectDataActivity.class);
        // The scroll view shows once the profile has loaded, so fields are not read before the
        // backend answers.
        await(() -> p.findViewById(R.id.scroll).getVisibility() == View.VISIBLE);
        return p;
    }

    private static CheckBox course(Activity p, int index) {
        // Picks a child view, not an adapter position, so it matches tile i only while the grid
        // shows its tiles from the first one.
        return ((GridView) p.findViewById(R.id.infos_class)).getChildAt(index).findViewById(R.id.cb_course_item);
    }

    /** The picker opened by the screen: the user picks the picture, then the system's crop tool writes its output (or is cancelled). */
    private void pickAndCrop(Activity screen, Runnable open, boolean cropped) throws Exception {
        drain(screen);
        open.run();
        // The file the user will pick is written into the app's external pictures folder after the
        // click, and before the picker screen is followed.
        File pictures = screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Files.write(new File(pictures, "IMG_1.png").toPath(), PNG);
        Activity picker = follow(screen);
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class, null);
        grid.performItemClick(null, 1, 1);   // item 0 is the camera
        // The confirm button is found by its label through a search of the picker's decor view.
        find(picker.getWindow().getDecorView(), TextView.class, "完成").performClick();
        // Robolectric does not pass results between activities by itself. The picker's result is
        // handed back by hand, and the screen then starts the crop intent.
        shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        if (!cropped) {
            // A cancelled crop comes back with no data and no output file.
            shadowOf(screen).receiveResult(crop, Activity.RESULT_CANCELED, null);
            return;
        }
        // The crop tool writes to the URI the app put in EXTRA_OUTPUT, so the test writes the
        // picture there before reporting success.
        Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), PNG);
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Lets the screen's result handling, such as showing or adding the photo, run before the
        // caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Gets an SMS code on the withdraw screen: the code the backend sent to the coach's phone. */
    private String requestCode(WithdrawActivity w) {
        click(w, R.id.withdraw_secret_getVer);
        awaitToast("验证码已发送，请查收");
        // The phone is the signed-in user's phone as the app holds it. The code sent to it is the
        // verifyCode of the backend's coachSmsCode row for that phone.
        String phone = ((MyApplication) RuntimeEnvironment.getApplication()).getUserPhoneNum();
        return String.valueOf(backend.findOne("coachSmsCode", "mobilePhoneNo", phone).get("verifyCode"));
    }

    /** Opens the withdraw-method picker, scrolls it to 银行卡 and confirms. */
    private static void chooseBankCard(WithdrawActivity w) {
        click(w, R.id.withdraw_method);
        View popup = popup(com.brinotia.pickerview.R.id.single_loop_view);
        View loop = popup.findViewById(com.brinotia.pickerview.R.id.single_loop_view);
        long t = SystemClock.uptimeMillis();
        // Drags from y 300 to y 0 over two seconds to turn the single wheel. The assertion below
        // checks that it stopped on "银行卡".
        loop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        loop.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 50, 0, 0));
        loop.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 50, 0, 0));
        popup.findViewById(com.brinotia.pickerview.R.id.btn_confirm).performClick();
        assertEquals("银行卡", text(w, R.id.select_withdraw_method));
    }

    /** Opens a filter of the finance screen and picks an item from its drop-down. */
    private static void filter(Activity f, int filterId, String item) {
        click(f, filterId);
        ListView drop = popup(R.id.drop_lv).findViewById(R.id.drop_lv);
        // Items are compared by the adapter's value, which must equal the label exactly. A missing
        // label fails instead of clicking nothing.
        for (int i = 0; i < drop.getAdapter().getCount(); i++) {
            if (item.equals(drop.getAdapter().getItem(i))) {
                drop.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no filter item " + item);
    }

    /** The newest shown window (popup) that holds the view. */
    private static View popup(int id) {
        // Idled first so that a popup shown by the click has been added to the window list.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> roots = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        // Reversed so the most recently added window wins if an older one still holds a view with
        // the same id.
        Collections.reverse(roots);
        for (View root : roots) {
            if (root.findViewById(id) != null) {
                return root;
            }
        }
        throw new AssertionError("no window shows " + id);
    }

    private static List<String> orderNums(Activity f) {
        List<String> nums = new ArrayList<>();
        ListView lv = f.findViewById(R.id.c_f_lv);
        // Returns an empty list while the list view is hidden or has no adapter, which is how an
        // empty or unloaded result shows.
        for (int i = 0; lv.getVisibility() == View.VISIBLE && lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            nums.add(rowText(f, i, R.id.order_num));
        }
        return nums;
    }

    private static String rowText(Activity f, int row, int id) {
        ListView lv = f.findViewById(R.id.c_f_lv);
        // A fresh row view is built from the adapter instead of reading the list's children, so
        // rows can be read without any layout.
        return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type, String text) {
        // Depth-first search that returns the first match in child order. A non-null text is
        // compared through a TextView cast, so it goes with TextView types.
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return (T) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String decode(Bitmap qr) throws Exception {
        // getPixels fills ARGB ints row by row, with the stride equal to the width.
        // HybridBinarizer turns their luminance into black and white for the reader.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static List<String> sorted(String[] values) {
        // List.of gives an immutable list, so its contents are copied into an ArrayList before the
        // sort.
        List<String> list = new ArrayList<>(List.of(values));
        Collections.sort(list);
        return list;
    }
}
