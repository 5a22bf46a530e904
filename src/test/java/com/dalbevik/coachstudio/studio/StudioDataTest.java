/*
 * Robolectric tests drive a studio owner's screens against an in-process backend: the bills tab
 * and its filters, the withdraw form and its checks, editing and saving studio data from the
 * manage tab and the data screen, and picking an address on the map screen. Most tests begin with
 * openStudio, which seeds one studio row and opens MainActivity for it. The studio field keeps
 * that inserted map, and assertions made after a save read the stored values back from it. Helpers
 * switch tabs, read the rows the list shows, and pick entries from popup filters. They wait on
 * asynchronous loads with await or awaitToast before asserting.
 */
package com.dalbevik.coachstudio.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.brinotia.pickerview.popwindow.SingleLoopView;
import com.brinotia.pickerview.popwindow.VenueLoopView;
import com.dalbevik.coachstudio.AppTestBase;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.studio.activity.ChangeVenueAddressActivity;
import com.dalbevik.coachstudio.studio.activity.MainActivity;
import com.dalbevik.coachstudio.studio.activity.PerfectDataActivity;
import com.dalbevik.coachstudio.studio.activity.SelectStudioActivity;
import com.dalbevik.coachstudio.studio.activity.WithdrawActivity;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.fragment.FinancialFragment;
import com.dalbevik.coachstudio.studio.fragment.ManageFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import backend.Backend;
import de.greenrobot.event.EventBus;

/** The studio's bills and withdraw, its data and its address on the map. */
public class StudioDataTest extends AppTestBase {
    /**
     * Both the sign-in phone and the studio's superTel, so the seeded studio belongs to the
     * signed-in user; sentCode and the balance lookups also key on this phone.
     */
    private static final String OWNER = "13900000021";
    /**
     * Set by openStudio; tests read saved fields from this same map after a save, so it must be
     * the row the backend updates.
     */
    private Map<String, Object> studio;

    /** The owner of studio 9101 signs in and opens it as SelectStudioActivity does. */
    private MainActivity openStudio(String balance) {
        // The balance is put on the returned user map, which later assertions find again as the
        // studioUser row for this phone.
        Map<String, Object> user = signInStudio(OWNER, "abc123");
        user.put("accountbalance", balance);
        // studioEquip "1,3" lists one-based positions in the order boxes reads them, which checks
        // wifi and mu_yu; the two comma-separated paths give the image pager two pages.
        studio = backend.insert("studio", Backend.row("id", 9101L, "superTel", OWNER, "studioName", "力行健身",
                "studioAddr", "建国路 88号", "studioTel", "010-65881234", "lat", "39.9087", "lon", "116.4605",
                "studioOpentime", "8:00~22:00", "studioEquip", "1,3", "studioIntroduce", "全能健身", "path", "upload/a.jpg,upload/b.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("id", 200);
        intent.putExtra("studioId", "9101");
        return start(MainActivity.class, intent);
    }

    /**
     * Presses the tab button, then returns the first attached fragment of the wanted type; it
     * fails if that tab's fragment never got attached.
     */
    private static <F extends Fragment> F tab(MainActivity main, int tab, Class<F> type) {
        press(main.findViewById(tab));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A tap on a view that toggles itself (tabs, check boxes) and has no click listener. */
    private static void press(View v) {
        v.performClick();
        // Running the queued main-looper work lets the fragment transaction started by the tab
        // complete before the caller looks it up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V in(Fragment f, int id) {
        // The cast is unchecked, so asking for the wrong view type only fails where the caller
        // uses the result.
        return (V) f.getView().findViewById(id);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) in(f, id)).getText().toString();
    }

    /** Each bill row as shown: order number, amount, first label. */
    private static List<String> bills(FinancialFragment f) {
        ListView list = ((PullToRefreshListView) in(f, R.id.financial_details_list)).getRefreshableView();
        // The pull-to-refresh list adds a header, so the adapter is unwrapped to make index 0 the
        // first bill rather than the header.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> rows = new ArrayList<>();
        View row = null;   // each row is bound onto the one before, as a scrolled list reuses them
        for (int i = 0; i < adapter.getCount(); i++) {
            row = adapter.getView(i, row, list);
            // Fields are joined with single spaces; awaitBills takes everything before the first
            // space as the order number, so order numbers must not contain spaces.
            rows.add(((TextView) row.findViewById(R.id.order_num)).getText() + " " + ((TextView) row.findViewById(R.id.order_money)).getText()
                    + " " + ((TextView) row.findViewById(R.id.coach_name_text)).getText());
        }
        return rows;
    }

    /** Opens a filter and picks the entry with this label. */
    private static void filter(FinancialFragment f, int filter, String label) {
        in(f, filter).performClick();
        // Clicking a filter opens its drop-down as the newest popup, so the latest popup window is
        // the one just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.drop_lv);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(list.getAdapter().getItem(i))) {
                // The item is clicked with its own position as both position and id, the way a tap
                // on that row would report it.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no filter entry " + label);
    }

    /**
     * Lists a filter's entries in the order shown, then dismisses the popup so the screen is left
     * as it was.
     */
    private static List<Object> labels(FinancialFragment f, int filter) {
        in(f, filter).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.drop_lv);
        List<Object> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            labels.add(list.getAdapter().getItem(i));
        }
        popup.dismiss();
        return labels;
    }

    /**
     * Waits until the order numbers shown equal this exact sequence; an empty argument list waits
     * for an empty list.
     */
    private static void awaitBills(FinancialFragment f, String... orderNums) {
        await(() -> {
            List<String> nums = new ArrayList<>();
            for (String row : bills(f)) {
                nums.add(row.split(" ")[0]);
            }
            return nums.equals(Arrays.asList(orderNums));
        });
    }

    @Test
    public void billsAreListedAndNarrowedByDateTypeAndCoach() {
        // the owner of the seeded studios signs in and picks 青岚健身工作室 (101), whose bills and coaches are seeded
        signInStudio("13900000001", "abc123").put("accountbalance", "500");
        // id 200 is the same extra openStudio passes to MainActivity.
        Activity select = start(SelectStudioActivity.class, new Intent().putExtra("id", 200));
        ListView studios = select.findViewById(R.id.studio_list);
        // The studio list loads asynchronously, so the first row can only be clicked once an
        // adapter is set.
        await(() -> studios.getAdapter() != null);
        studios.performItemClick(studios.getAdapter().getView(0, null, studios), 0, 0);
        MainActivity main = (MainActivity) follow(select);
        // The bill is dated now so that the current-month date filter keeps exactly this bill.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        // Inserted before the bills tab is opened, so its first load already includes this bill at
        // the top of the list.
        backend.insert("studioBill", Backend.row("studioId", 101L, "status", 1, "orderNum", "s-now", "createDate", now,
                "amount", "150", "orderMemo", "私教课", "nickName", "张教练", "userId", 9202, "coachId", 9202));
        FinancialFragment f = tab(main, R.id.main_financial, FinancialFragment.class);
        // Rows come newest first, with the bill dated now ahead of the seeded ones.
        awaitBills(f, "s-now", "t20240520160000987", "p20240502083000654", "k20240412142000321",
                "b20240401090000789", "g20240308190000456", "s20240305101500123");
        assertEquals("500", text(f, R.id.account_balance));
        // A withdrawal row shows a negative amount and the account-name label instead of a user
        // label.
        assertEquals("t20240520160000987 -100 账户姓名：", bills(f).get(1));
        assertEquals("g20240308190000456 60 用户姓名：", bills(f).get(5));
        // The coach filter starts with 全部, followed by the coaches of this studio's bills.
        assertEquals(Arrays.asList("全部", "王教练", "张教练"), labels(f, R.id.c_finan_frag_ll_coach));
        // each row shows its type's icon
        ListView list = ((PullToRefreshListView) in(f, R.id.financial_details_list)).getRefreshableView();
        ImageView icon = (ImageView) list.getAdapter().getView(2, null, list).findViewById(R.id.order_image);
        await(() -> icon.getDrawable() != null);

        // Calendar.MONTH counts from zero, so a MONTH of 4 gives the label "5月".
        filter(f, R.id.c_finan_frag_ll_date, (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月");
        awaitBills(f, "s-now");
        // The date filter is reset first; the coach and type filters then narrow together, so the
        // 私课订单 pick leaves 王教练 in force.
        filter(f, R.id.c_finan_frag_ll_date, "全部");
        filter(f, R.id.c_finan_frag_ll_coach, "王教练");
        awaitBills(f, "b20240401090000789", "s20240305101500123");
        filter(f, R.id.c_finan_frag_ll_type, "私课订单");
        awaitBills(f, "s20240305101500123");
        // Changing the coach keeps the 私课订单 type chosen above.
        filter(f, R.id.c_finan_frag_ll_coach, "张教练");
        awaitBills(f, "s-now");
        filter(f, R.id.c_finan_frag_ll_type, "补助");
        awaitBills(f);
        // With no matching bill, the empty view shows and the type header keeps the chosen label.
        assertEquals(View.VISIBLE, in(f, R.id.financial_empty).getVisibility());
        assertEquals("补助", text(f, R.id.c_finan_frag_type));
    }

    @Test
    public void billsTabBuiltAgainListsEachBillAsItsOwnAndLetsGoOnceRemoved() {
        MainActivity main = openStudio("500");
        backend.insert("studioBill", Backend.row("studioId", 9101L, "status", 1, "orderNum", "n-1", "createDate", "2024-05-02", "amount", "150"));
        // A bill whose status is an empty string is still listed below.
        backend.insert("studioBill", Backend.row("studioId", 9101L, "status", "", "orderNum", "n-2", "createDate", "2024-05-01", "amount", "30"));
        FinancialFragment f = tab(main, R.id.main_financial, FinancialFragment.class);
        // Detaching and attaching rebuilds the fragment's view on the same instance, and the list
        // must still hold each bill once.
        main.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        await(() -> bills(f).size() == 2);
        // Bills with neither coach nor user show the coach-name label.
        assertEquals(Arrays.asList("n-1 150 教练姓名：", "n-2 30 教练姓名："), bills(f));
        // The date and type drop-downs keep fixed entry counts, whatever bills the studio has.
        assertEquals(13, labels(f, R.id.c_finan_frag_ll_date).size());
        assertEquals(7, labels(f, R.id.c_finan_frag_ll_type).size());
        reopen(main, new Intent(main, MainActivity.class).putExtra("id", 300));
        // Once the activity is reopened with a new id, the old fragment must no longer receive
        // EventBus events.
        assertFalse(EventBus.getDefault().isRegistered(f));
    }

    // ---- withdraw ----

    /** The code as the phone received it (the backend keeps the last one sent to each phone). */
    private String sentCode(WithdrawActivity w) {
        // The code is looked up by the phone the application holds for the signed-in user, which
        // is the same phone the code was sent to.
        String phone = ((MyApplication) RuntimeEnvironment.getApplication()).getUserPhoneNum();
        return String.valueOf(backend.findOne("studioVerifyCode", "mobilePhoneNo", phone).get("verifyCode"));
    }

    private WithdrawActivity openWithdraw(FinancialFragment f, MainActivity main) {
        // Waiting for the loaded balance first means WithdrawActivity is opened knowing the 500 it
        // may pay out.
        await(() -> "500".equals(text(f, R.id.account_balance)));
        in(f, R.id.withdraw).performClick();
        // follow returns the activity that main started from the withdraw button.
        return (WithdrawActivity) follow(main);
    }

    private static void submitExpecting(WithdrawActivity w, String message) {
        click(w, R.id.sure_withdraw);
        awaitToast(message);
    }

    @Test
    public void withdrawLowersTheBalanceAndListsTheWithdrawal() throws Exception {
        MainActivity main = openStudio("500");
        FinancialFragment f = tab(main, R.id.main_financial, FinancialFragment.class);
        WithdrawActivity w = openWithdraw(f, main);
        type(w, R.id.account_name, "刘老板");
        click(w, R.id.withdraw_method);
        ((SingleLoopView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).confirmBtn.performClick();
        assertEquals("支付宝", text(w, R.id.text_card_num));
        type(w, R.id.bank_num, "liu@example.com");
        type(w, R.id.withdraw_num, "120.5");
        click(w, R.id.withdraw_secret_getVer);
        awaitToast("验证码已发送，请查收");
        type(w, R.id.withdraw_secret_ver, sentCode(w));
        type(w, R.id.login_password, "abc123");
        submitExpecting(w, "提现申请已提交");
        assertTrue(w.isFinishing());
        // 500 − 120.5 leaves 379.5, stored as a string.
        assertEquals("379.5", backend.findOne("studioUser", "mobilePhoneNo", OWNER).get("accountbalance"));

        // Pulling the list down reloads both the bills and the balance.
        pullDown(in(f, R.id.financial_details_list));
        await(() -> "379.5".equals(text(f, R.id.account_balance)));
        String row = bills(f).get(0);
        assertTrue(row, row.endsWith(" -120.5 账户姓名："));
        // The stored withdrawal has status "4", its account in userId, and a memo naming the
        // payout method.
        Map<String, Object> bill = backend.findOne("studioBill", "studioId", 9101L, "status", "4", "amount", "120.5");
        assertEquals("liu@example.com", bill.get("userId"));
        assertEquals("支付宝提现", bill.get("orderMemo"));
    }

    @Test
    public void withdrawChecksShowTheirMessagesAndTheBackendRefusesMoreThanTheBalance() throws Exception {
        MainActivity main = openStudio("500");
        WithdrawActivity w = openWithdraw(tab(main, R.id.main_financial, FinancialFragment.class), main);
        // The amount hint shows the balance passed in from the bills tab.
        assertEquals("可提现金额:500元", ((TextView) w.findViewById(R.id.withdraw_num)).getHint().toString());
        // The checks fire in order: name, method, amount, amount over balance, code, wrong code,
        // password, wrong password, each one shown only once the checks before it pass.
        submitExpecting(w, "请输入姓名");
        type(w, R.id.account_name, "刘老板");
        submitExpecting(w, "请选择体现方式");
        click(w, R.id.withdraw_method);
        ((SingleLoopView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).confirmBtn.performClick();
        type(w, R.id.bank_num, "liu@example.com");
        submitExpecting(w, "请输入提现金额");
        type(w, R.id.withdraw_num, "500.5");
        // 500.5 is over the 500 balance, so the form refuses it before anything is sent.
        submitExpecting(w, "可提现金额不得超过账户余额");
        // A lone minus sign counts as no amount rather than as a number.
        type(w, R.id.withdraw_num, "-");
        submitExpecting(w, "请输入提现金额");
        type(w, R.id.withdraw_num, "80");
        submitExpecting(w, "请输入验证码");
        click(w, R.id.withdraw_secret_getVer);
        awaitToast("验证码已发送，请查收");
        String code = sentCode(w);
        // Appending a digit makes the code certain to differ from the one sent.
        type(w, R.id.withdraw_secret_ver, code + "1");
        submitExpecting(w, "验证码错误");
        type(w, R.id.withdraw_secret_ver, code);
        submitExpecting(w, "请输入登录密码");
        type(w, R.id.login_password, "abc124");
        submitExpecting(w, "登录密码错误");
        type(w, R.id.login_password, "abc123");

        // meanwhile the balance dropped: the backend refuses and nothing changes
        backend.update("studioUser", Backend.row("accountbalance", "50"), "mobilePhoneNo", OWNER);
        submitExpecting(w, "账户余额不足");
        // A refused withdraw leaves the screen open, the balance as it was, and no bill for 80.
        assertFalse(w.isFinishing());
        assertEquals("50", backend.findOne("studioUser", "mobilePhoneNo", OWNER).get("accountbalance"));
        assertNull(backend.findOne("studioBill", "studioId", 9101L, "amount", "80"));
    }

    /** A user pulls the list down and lets go. */
    private static void pullDown(View v) {
        // Sends down at y 10, moves to 40 and then to 500, and releases at 500, 10 ms apart at x
        // 50, so the list is dragged 490 pixels.
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 40, 500, 500};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], 50, ys[i], 0));
        }
    }

    // ---- studio data and address ----

    private static boolean[] boxes(View root) {
        // The order here gives the one-based numbers in studioEquip: after wifi is cleared and tv
        // is checked, the seeded "1,3" becomes "3,5".
        int[] ids = {R.id.wifi, R.id.suo_gui, R.id.mu_yu, R.id.an_mo, R.id.tv, R.id.yin_pin};
        boolean[] checked = new boolean[ids.length];
        for (int i = 0; i < ids.length; i++) {
            checked[i] = ((CheckBox) root.findViewById(ids[i])).isChecked();
        }
        return checked;
    }

    private ManageFragment openManage(MainActivity main) {
        ManageFragment m = tab(main, R.id.main_manage, ManageFragment.class);
        // The manage tab loads asynchronously; the studio name showing marks the load as finished.
        await(() -> "力行健身".equals(text(m, R.id.perfect_studio_name)));
        return m;
    }

    @Test
    public void manageScreenLoadsEditsAndSavesTheStudioData() {
        ManageFragment m = openManage(openStudio("0"));
        assertEquals("建国路 88号", text(m, R.id.venue_address));
        assertEquals("010-65881234", text(m, R.id.venue_phone));
        assertEquals("8:00~22:00", text(m, R.id.set_open_time));
        assertEquals("全能健身", text(m, R.id.input_venue_introduce));
        assertTrue(Arrays.equals(new boolean[]{true, false, true, false, false, false}, boxes(m.getView())));
        // One page for each image path in the seeded row.
        assertEquals(2, ((android.support.v4.view.ViewPager) in(m, R.id.venue_img_viewpager)).getAdapter().getCount());

        in(m, R.id.set_open_time).performClick();
        ((VenueLoopView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).confirmBtn.performClick();
        assertEquals("9:00~10:00", text(m, R.id.set_open_time));
        in(m, R.id.wifi).performClick();
        in(m, R.id.tv).performClick();
        ((TextView) in(m, R.id.input_venue_introduce)).setText("新增 瑜伽室 100% & 淋浴");
        in(m, R.id.venue_data_change).performClick();
        awaitToast("保存成功");
        assertEquals("9:00~10:00", studio.get("studioOpentime"));
        assertEquals("3,5", studio.get("studioEquip"));
        assertEquals("新增 瑜伽室 100% & 淋浴", studio.get("studioIntroduce"));
        // The address was not edited and must be saved as it was.
        assertEquals("建国路 88号", studio.get("studioAddr"));

        Intent again = new Intent(RuntimeEnvironment.getApplication(), PerfectDataActivity.class);
        again.putExtra("studioId", "9101");
        PerfectDataActivity p = start(PerfectDataActivity.class, again);
        await(() -> "新增 瑜伽室 100% & 淋浴".equals(text(p, R.id.input_venue_introduce)));
        assertEquals("9:00~10:00", text(p, R.id.set_open_time));
        // A fresh data screen reads back what the manage tab saved, with mu_yu and tv checked.
        assertTrue(Arrays.equals(new boolean[]{false, false, true, false, true, false}, boxes(p.getWindow().getDecorView())));
    }

    @Test
    public void savingFromTheAskingDialogWithNoFacilityOpensAgain() {
        MainActivity main = openStudio("0");
        ManageFragment m = openManage(main);
        in(m, R.id.wifi).performClick();
        // Both seeded facilities are cleared, leaving none.
        in(m, R.id.mu_yu).performClick();
        ((TextView) in(m, R.id.input_venue_introduce)).setText("淋浴 100% & 毛巾");
        in(m, R.id.change_venue).performClick();
        // The change-address button asks first; its positive button saves the data before moving
        // on.
        press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        awaitToast("保存成功");
        assertEquals("淋浴 100% & 毛巾", studio.get("studioIntroduce"));
        // Saved from this dialog, an empty facility list is stored as an empty string, whereas the
        // data screen refuses it.
        assertEquals("", studio.get("studioEquip"));
        reopen(main, new Intent(main, MainActivity.class).putExtra("id", 300));
        // After the activity is reopened, the manage tab loads the saved introduction again.
        assertEquals("淋浴 100% & 毛巾", text(openManage(main), R.id.input_venue_introduce));
    }

    @Test
    public void perfectDataChecksItsFieldsAndSavesUncheckedFacilities() {
        openStudio("0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerfectDataActivity.class);
        intent.putExtra("studioId", "9101");
        PerfectDataActivity p = start(PerfectDataActivity.class, intent);
        await(() -> "全能健身".equals(text(p, R.id.input_venue_introduce)));
        assertEquals("建国路 88号", text(p, R.id.venue_address));

        // An empty introduction is refused before the facilities are checked.
        type(p, R.id.input_venue_introduce, "");
        click(p, R.id.submit_venue_data);
        awaitToast("请输入场馆介绍");
        press(p.findViewById(R.id.wifi));
        // Clearing wifi and mu_yu leaves no facility checked, which the screen refuses.
        press(p.findViewById(R.id.mu_yu));
        click(p, R.id.submit_venue_data);
        awaitToast("请选择场馆设施，最少有一种场馆设施");

        press(p.findViewById(R.id.mu_yu));
        // mu_yu checked again plus an_mo gives "3,4".
        press(p.findViewById(R.id.an_mo));
        type(p, R.id.input_venue_introduce, "新增淋浴+桑拿 100%");
        type(p, R.id.venue_phone, "010-65889999");
        click(p, R.id.submit_venue_data);
        awaitToast("保存成功");
        assertEquals("3,4", studio.get("studioEquip"));
        assertEquals("新增淋浴+桑拿 100%", studio.get("studioIntroduce"));
        assertEquals("010-65889999", studio.get("studioTel"));
        Activity next = follow(p);
        assertTrue(next instanceof MainActivity);
        // After saving, the screen goes on to MainActivity for the same studio.
        assertEquals("9101", next.getIntent().getStringExtra("studioId"));
    }

    /** The address screen hands back a place; the studio data screen shows it. */
    private void changeAddress(PerfectDataActivity p, String address) {
        click(p, R.id.change_venue_address);
        ChangeVenueAddressActivity a = (ChangeVenueAddressActivity) follow(p);
        type(a, R.id.change_address_venue_address, address);
        type(a, R.id.latitude, "31.2397");
        type(a, R.id.longitude, "121.4905");
        click(a, R.id.make_sure_change_venue_address);
        // The result is delivered to p by hand, from the address screen's intent, result code and
        // result data.
        shadowOf(p).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertEquals(address, text(p, R.id.venue_address));
    }

    @Test
    public void studioDataWithoutFacilitiesCoordinatesOrAnswerStillTakesAnAddress() {
        // No id is given, so the studio takes the id the backend assigns, read back below.
        Map<String, Object> bare = backend.insert("studio", Backend.row("superTel", OWNER, "studioName", "新店", "studioIntroduce", "待完善"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerfectDataActivity.class);
        PerfectDataActivity p = start(PerfectDataActivity.class, intent.putExtra("studioId", String.valueOf(bare.get("id"))));
        await(() -> "待完善".equals(text(p, R.id.input_venue_introduce)));
        // A studio with no studioEquip shows all six boxes unchecked.
        assertTrue(Arrays.equals(new boolean[6], boxes(p.getWindow().getDecorView())));
        changeAddress(p, "南京东路 1号");

        // With the backend stopped, the new screen's load fails with the network error, yet an
        // address can still be picked and shown.
        backend.stop();
        PerfectDataActivity q = start(PerfectDataActivity.class, intent);
        awaitToast(q.getString(R.string.network_error));
        changeAddress(q, "南京东路 2号");
    }

    private static MarkerOptions marker(ChangeVenueAddressActivity a) {
        BaiduMap map = ((MapView) a.findViewById(R.id.bmapView)).getMap();
        // The newest overlay is taken as the marker, so the map is expected to hold the marker
        // last.
        return (MarkerOptions) map.getOverlays().get(map.getOverlays().size() - 1);
    }

    private static void assertAt(LatLng at, double lat, double lon) {
        // Coordinates are compared to within 1e-4 degrees.
        assertEquals(lat, at.latitude, 1e-4);
        assertEquals(lon, at.longitude, 1e-4);
    }

    @Test
    public void addressIsPlacedOnTheMapHandedBackAndSavedWithTheStudioData() {
        MainActivity main = openStudio("0");
        ManageFragment m = openManage(main);
        in(m, R.id.change_venue_address).performClick();
        ChangeVenueAddressActivity a = (ChangeVenueAddressActivity) follow(main);
        assertEquals("建国路 88号", text(a, R.id.change_address_venue_address));
        // The map screen opens with a marker at the studio's seeded coordinates.
        assertAt(marker(a).getPosition(), 39.9087, 116.4605);

        type(a, R.id.change_address_venue_address, "南京东路 1号");
        type(a, R.id.change_address_venue_phone, "021-63221111");
        type(a, R.id.latitude, "31.2397");
        type(a, R.id.longitude, "121.4905");
        // a coordinate half typed or cleared leaves the map as it was; each redraw keeps one marker
        type(a, R.id.latitude, "-");
        type(a, R.id.longitude, "");
        type(a, R.id.longitude, "121.4905");
        type(a, R.id.latitude, "31.2397");
        // After the half-typed and cleared values, the map holds only one overlay, and both the
        // marker and the map centre sit at the last complete coordinates.
        assertEquals(1, ((MapView) a.findViewById(R.id.bmapView)).getMap().getOverlays().size());
        assertAt(marker(a).getPosition(), 31.2397, 121.4905);
        assertAt(((MapView) a.findViewById(R.id.bmapView)).getMap().getMapStatus().target, 31.2397, 121.4905);
        click(a, R.id.make_sure_change_venue_address);
        // Confirming finishes the screen; its result then fills the address and phone on the
        // manage tab.
        assertTrue(a.isFinishing());
        shadowOf(main).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertEquals("南京东路 1号", text(m, R.id.venue_address));
        assertEquals("021-63221111", text(m, R.id.venue_phone));

        in(m, R.id.venue_data_change).performClick();
        awaitToast("保存成功");
        assertEquals("南京东路 1号", studio.get("studioAddr"));
        assertEquals("021-63221111", studio.get("studioTel"));
        // The coordinates are saved as the strings typed.
        assertEquals("31.2397", studio.get("lat"));
        assertEquals("121.4905", studio.get("lon"));

        // leaving with changes asks first; "否" hands nothing back
        in(m, R.id.change_venue_phone).performClick();
        ChangeVenueAddressActivity b = (ChangeVenueAddressActivity) follow(main);
        assertAt(marker(b).getPosition(), 31.2397, 121.4905);
        type(b, R.id.change_address_venue_phone, "021-00000000");
        click(b, R.id.back);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Declining to keep the changes finishes the screen with RESULT_CANCELED, so nothing is
        // handed back.
        press(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(b.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(b).getResultCode());
    }
}
