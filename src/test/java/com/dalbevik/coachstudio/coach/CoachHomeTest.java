/*
 * Exercises the coach main screen and the screens it opens: the home card and its lists, tab
 * switching, binding to or leaving a studio, the price page and the weekly work-time grid, each
 * against rows seeded in the test backend. Each test first builds a signed-in coach with coach or
 * signInCoach, whose returned map is edited later to change what the backend answers. It then
 * waits on a visible result before asserting: home waits for the card, workTime also for the week
 * labels, pricePage for a non-zero price, binding for the studio screen's data. Started screens
 * are taken from Robolectric's queue with started or follow, and toasts are awaited or counted
 * through ShadowToast.
 */
package com.dalbevik.coachstudio.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevik.coachstudio.AppTestBase;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.activity.ChangePriceActivity;
import com.dalbevik.coachstudio.coach.activity.ChangeStudioActivity;
import com.dalbevik.coachstudio.coach.activity.CoachH5RegisterActivity;
import com.dalbevik.coachstudio.coach.activity.CoachMainActivity;
import com.dalbevik.coachstudio.coach.activity.PerfectDataActivity;
import com.dalbevik.coachstudio.coach.activity.PushActivity;
import com.dalbevik.coachstudio.coach.activity.UserInfoActivity;
import com.dalbevik.coachstudio.coach.adapter.ChooseTimeAdapter;
import com.dalbevik.coachstudio.coach.bean.ChooseTimeInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The coach's home tab, the studio binding, the price and the weekly work time. */
public class CoachHomeTest extends AppTestBase {

    /** A signed-in coach with a complete profile and the given columns (e.g. bindStatus, studioId). */
    private Map<String, Object> coach(String phone, Object... columns) {
        // Height, weight and work age are stored as given and shown with units on the card (168cm,
        // 55kg, 5年); gender "1" shows as 女 and "0" as 男.
        Map<String, Object> coach = signInCoach(phone, "abc123");
        coach.put("gender", "1");
        coach.put("height", "168");
        coach.put("weight", 55);
        coach.put("workAge", "5");
        // Columns are read as name/value pairs, so a trailing name without a value is skipped by
        // the i + 1 bound, and pairs may overwrite the defaults above.
        for (int i = 0; i + 1 < columns.length; i += 2) {
            coach.put((String) columns[i], columns[i + 1]);
        }
        return coach;
    }

    /** The home screen once the card has arrived. */
    private CoachMainActivity home() {
        CoachMainActivity main = start(CoachMainActivity.class);
        // The card's texts are read only after this wait; home is called again after editing the
        // row so a fresh screen loads the new data.
        await(() -> main.findViewById(R.id.view).getVisibility() == View.VISIBLE);
        return main;
    }

    /** Taps a radio button or check box (they have no click listener of their own). */
    private static void check(Activity a, int id) {
        a.findViewById(id).performClick();
        // The always-true await lets whatever the tap posted run before the caller inspects
        // fragments or the grid.
        await(() -> true);
    }

    private static Intent started(Activity from, Class<?> type) {
        // Each call consumes one queued start, so the calls must follow the order of the clicks;
        // the intent is returned so its extras can be checked.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void homeShowsTheCardAndTheStudiosRemindersAndSubsidies() {
        // bindStatus 2 with studioId 901 gives a bound coach, whose studio name, opening hours,
        // subsidies and class reminders come back with the card.
        coach("13800000601", "bindStatus", 2, "studioId", 901);
        CoachMainActivity main = home();
        assertEquals("教练0601", text(main, R.id.coach_name));
        assertEquals("女", text(main, R.id.coach_gender));
        assertEquals("168cm", text(main, R.id.coach_height));
        assertEquals("55kg", text(main, R.id.coach_weight));
        assertEquals("5年", text(main, R.id.coach_year));
        assertEquals("力行健身工作室", text(main, R.id.tv_coach_studio));
        assertEquals("8:00~22:00", text(main, R.id.tv_coach_time));

        ListView subsidies = (ListView) main.findViewById(R.id.coach_lv_subsidy);
        assertEquals(2, subsidies.getAdapter().getCount());
        // Rows are built with getView directly, so the adapter content is checked without laying
        // out the list.
        assertEquals("当月课时满40节，另补助300元", ((TextView) subsidies.getAdapter().getView(1, null, subsidies)
                .findViewById(R.id.lv_subsidy_tv)).getText().toString());

        ListView reminders = (ListView) main.findViewById(R.id.coach_lv_class);
        assertEquals(2, reminders.getAdapter().getCount());
        View row = reminders.getAdapter().getView(1, null, reminders);
        assertEquals("周大海", ((TextView) row.findViewById(R.id.class_studentName)).getText().toString());
        assertEquals("2025-06-19", ((TextView) row.findViewById(R.id.class_date)).getText().toString());
        assertEquals("DD2025061600027", ((TextView) row.findViewById(R.id.class_orderId)).getText().toString());
        // Tapping a reminder's icon opens the member's profile with that student's details.
        row.findViewById(R.id.class_icon).performClick();
        Activity member = follow(main);
        assertTrue(member instanceof UserInfoActivity);
        assertEquals("周大海", text(member, R.id.user_name));
        assertEquals("男", text(member, R.id.user_gender));
        assertEquals("178cm", text(member, R.id.user_height));
        assertEquals("98-86-96", text(member, R.id.user_sanwei));
    }

    @Test
    public void tabsSwitchAndTheHomeButtonsOpenTheirScreens() {
        coach("13800000602");
        CoachMainActivity main = home();
        // The course fragment is taken before switching so its hidden state can be checked later;
        // switching tabs hides fragments rather than removing them.
        Fragment course = main.getSupportFragmentManager().findFragmentByTag("courseFrag");
        check(main, R.id.c_circle);
        Fragment circle = main.getSupportFragmentManager().findFragmentByTag("circleFrag");
        assertTrue(circle.isVisible());
        assertTrue(course.isHidden());
        check(main, R.id.c_mine);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("mineFrag").isVisible());
        assertTrue(circle.isHidden());
        // The mine tab's course row opens the price page.
        click(main, R.id.ll_mine_course);
        started(main, ChangePriceActivity.class);
        check(main, R.id.c_course);
        assertTrue(course.isVisible());

        // The header buttons start their screens in click order, and started consumes them in the
        // same order so each intent's extra (APP_TYPE or id) is checked against its own screen.
        click(main, R.id.message);
        assertEquals(4000, started(main, PushActivity.class).getIntExtra("APP_TYPE", 0));
        click(main, R.id.coach_head);
        assertEquals(2000, started(main, PerfectDataActivity.class).getIntExtra("id", 0));
        click(main, R.id.change_studio);
        started(main, ChangeStudioActivity.class);
        click(main, R.id.hongbao);
        assertEquals(100, started(main, CoachH5RegisterActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void theCircleTabIsNotAddedTwiceWhenTheScreenIsRecreated() {
        coach("13800000610");
        // setup brings the screen to resumed; recreate rebuilds it with the fragments the manager
        // restores, and the circle tab must not be added again beside its restored copy.
        ActivityController<CoachMainActivity> c = Robolectric.buildActivity(CoachMainActivity.class).setup();
        try {
            check(c.get(), R.id.c_circle);
            check(c.recreate().get(), R.id.c_mine);
            for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
                // After the rebuild and the switch to mine, every fragment other than mineFrag
                // must be invisible; a second visible circleFrag fails here.
                assertTrue(f.getTag(), !f.isVisible() || "mineFrag".equals(f.getTag()));
            }
        } finally {
            // The finally block takes the controller's screen down even when an assertion fails.
            c.pause().stop().destroy();
        }
    }

    @Test
    public void anIncompleteOrUnboundCoachIsToldSoAndHasNoReminders() {
        // Without the profile columns the home screen toasts a request to complete the profile.
        Map<String, Object> coach = signInCoach("13800000603", "abc123");
        CoachMainActivity main = home();
        assertEquals("暂未完善信息，请先完善资料", ShadowToast.getTextOfLatestToast());

        // With gender and a studio id but no bindStatus, missing height and work age show as 0,
        // the studio line shows the unbound message, the hours are empty, and both lists are empty
        // with the empty view shown.
        coach.put("gender", "0");
        coach.put("studioId", 901);
        main = home();
        assertEquals("男", text(main, R.id.coach_gender));
        assertEquals("0cm", text(main, R.id.coach_height));
        assertEquals("0年", text(main, R.id.coach_year));
        assertEquals("暂未绑定场馆，请到设置中绑定场馆", text(main, R.id.tv_coach_studio));
        assertEquals("", text(main, R.id.tv_coach_time));
        assertEquals(0, ((ListView) main.findViewById(R.id.coach_lv_class)).getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty).getVisibility());
        assertEquals(0, ((ListView) main.findViewById(R.id.coach_lv_subsidy)).getAdapter().getCount());
    }

    private ChangeStudioActivity binding(Activity home) {
        click(home, R.id.change_studio);
        ChangeStudioActivity change = (ChangeStudioActivity) follow(home);
        // Waits until the title differs from the bound title or the address differs from the
        // placeholder string, meaning the screen has replaced its first text with the coach's
        // binding data.
        await(() -> !"当前场馆".equals(text(change, R.id.change_title)) || !text(change, R.id.change_address)
                .equals(change.getString(R.string.chang_studio)));
        return change;
    }

    private static void confirm() {
        // Presses the positive button of the most recent dialog, the confirmation opened by
        // submit.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void applyingToAChosenStudioShowsOnTheHomeCard() throws Exception {
        Map<String, Object> coach = coach("13800000604");
        CoachMainActivity main = home();
        ChangeStudioActivity change = binding(main);
        // With no studio the screen offers a new application, and submit stays disabled until a
        // studio is picked.
        assertEquals("申请新场馆", text(change, R.id.change_title));
        assertFalse(change.findViewById(R.id.change_submit).isEnabled());

        click(change, R.id.change_rl);
        // The studio list sits in a popup window; picking by text avoids depending on the row's
        // position.
        ListView studios = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.drop_lv);
        shadowOf(studios).clickFirstItemContainingText("青柠瑜伽馆");
        assertEquals("青柠瑜伽馆", text(change, R.id.change_address));
        assertTrue(change.findViewById(R.id.change_submit).isEnabled());
        click(change, R.id.change_submit);
        confirm();
        awaitToast("申请已提交，请等待场馆审核");
        // Applying writes bindStatus 1 and studioId 902 into the coach row.
        assertEquals("1", String.valueOf(coach.get("bindStatus")));
        assertEquals("902", String.valueOf(coach.get("studioId")));

        // the home screen is single-task: opening it clears the binding screen above it
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), CoachMainActivity.class), 0).launchMode);
        // reopen hands the intent from the binding screen to the home screen already running, so
        // its card reloads with the pending application and studio 902's hours.
        reopen(main, started(change, CoachMainActivity.class));
        close(change);
        await(() -> "场馆审核中(青柠瑜伽馆)".equals(text(main, R.id.tv_coach_studio)));
        assertEquals("9:00~21:00", text(main, R.id.tv_coach_time));
        // While the application is pending, the binding screen shows the chosen studio and a
        // relabelled, disabled submit button.
        change = binding(main);
        assertEquals("青柠瑜伽馆", text(change, R.id.change_address));
        assertEquals("申请绑定中……", text(change, R.id.change_submit));
        assertFalse(change.findViewById(R.id.change_submit).isEnabled());
        close(change);

        // once bound, a release from a new binding screen is answered once: one toast, one home screen
        coach.put("bindStatus", 2);
        ChangeStudioActivity release = binding(main);
        // The toast count is taken before the click and all started intents are drained after it,
        // so a second handling of the release would show up as an extra toast or an extra
        // CoachMainActivity intent.
        int toasts = ShadowToast.shownToastCount();
        click(release, R.id.change_submit);
        confirm();
        awaitToast("解约申请已提交，请等待场馆审核");
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        int homes = 0;
        for (Intent i = shadowOf(release).getNextStartedActivity(); i != null; i = shadowOf(release).getNextStartedActivity()) {
            homes += CoachMainActivity.class.getName().equals(i.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, homes);
    }

    @Test
    public void askingToLeaveTheBoundStudioShowsOnTheHomeCard() {
        // A bound coach sees the current studio and a release button; confirming sets bindStatus
        // 3.
        Map<String, Object> coach = coach("13800000605", "bindStatus", 2, "studioId", 901);
        ChangeStudioActivity change = binding(home());
        assertEquals("当前场馆", text(change, R.id.change_title));
        assertEquals("力行健身工作室", text(change, R.id.change_address));
        assertEquals("申请解除", text(change, R.id.change_submit));
        click(change, R.id.change_submit);
        confirm();
        awaitToast("解约申请已提交，请等待场馆审核");
        assertEquals("3", String.valueOf(coach.get("bindStatus")));

        // The release starts the main screen, whose card then shows the pending release; the
        // binding screen opened afterwards shows the relabelled button.
        Activity main = follow(change);
        await(() -> "申请解约审核中(力行健身工作室)".equals(text(main, R.id.tv_coach_studio)));
        assertEquals("申请解除中……", text(binding(main), R.id.change_submit));
    }

    /** The price page (the mine tab's price row opens it) once the prices have arrived. */
    private ChangePriceActivity pricePage() {
        ChangePriceActivity page = start(ChangePriceActivity.class);
        // The tests that use this store non-zero prices, so a 0 still on screen means the prices
        // have not arrived.
        await(() -> !"0".equals(text(page, R.id.time_price)));
        return page;
    }

    @Test
    public void priceStepsByTenIsSavedAndShowsAgainOnReopening() {
        Map<String, Object> coach = coach("13800000606", "bindStatus", 2, "studioId", 901, "price", 200, "singlePrice", 150);
        ChangePriceActivity page = pricePage();
        assertEquals("200", text(page, R.id.time_price));
        assertEquals("150", text(page, R.id.time_sing_price));
        // Each tap moves a price by 10: 200 + 10 + 10 - 10 = 210, and 150 - 10 = 140.
        click(page, R.id.time_add);
        click(page, R.id.time_add);
        click(page, R.id.time_sub);
        click(page, R.id.time_sing_sub);
        assertEquals("210", text(page, R.id.time_price));
        assertEquals("140", text(page, R.id.time_sing_price));
        // A good save finishes the page and writes both prices to the row, which a freshly started
        // page then shows.
        click(page, R.id.time_save);
        await(page::isFinishing);
        assertEquals("210", String.valueOf(coach.get("price")));
        assertEquals("140", String.valueOf(coach.get("singlePrice")));

        page = pricePage();
        assertEquals("210", text(page, R.id.time_price));
        assertEquals("140", text(page, R.id.time_sing_price));
    }

    @Test
    public void aPriceBelowZeroIsRefusedAndThePageStays() {
        Map<String, Object> coach = coach("13800000609", "bindStatus", 2, "studioId", 901, "price", 10, "singlePrice", 10);
        ChangePriceActivity page = pricePage();
        // 10 - 10 - 10 = -10, below zero, so the save is refused with a price-error toast, the
        // page stays open and the row keeps 10.
        click(page, R.id.time_sub);
        click(page, R.id.time_sub);
        click(page, R.id.time_save);
        awaitToast("价格有误");
        assertFalse(page.isFinishing());
        assertEquals(10, coach.get("price"));
    }

    private static View slot(GridView grid, int hour) {
        // Grid positions are hours of the day, so position 9 is the 9 o'clock slot; clicking the
        // freshly built view changes that hour's state in the adapter, as the saved timespans
        // show.
        return grid.getAdapter().getView(hour, null, grid).findViewById(R.id.ll_choose_time);
    }

    private static String state(GridView grid, int hour) {
        // States as the tests use them: "0" outside the studio's hours and not clickable, "1" open
        // but not chosen, "2" chosen.
        return ((ChooseTimeInfo) grid.getAdapter().getItem(hour)).getState();
    }

    /** The home screen once the work-time table has arrived. */
    private CoachMainActivity workTime() {
        CoachMainActivity main = home();
        // The week labels gain a newline once the table arrives, so a label holding one marks the
        // work-time data as loaded.
        await(() -> text(main, R.id.week_day1).contains("\n"));
        return main;
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void theWorkTimeTableOnTheHomeTabIsNotClipped() {
        coach("13800000608", "bindStatus", 2, "studioId", 901);
        CoachMainActivity main = workTime();
        // The table is the parent of R.id.linearLayout; settle waits until the save button has a
        // laid-out height on the fixed 360x760 dp screen.
        View table = (View) main.findViewById(R.id.linearLayout).getParent();
        View save = main.findViewById(R.id.time_save);
        settle(() -> save.getHeight() > 0);
        // the table has the height of its slots and its 保存: nothing of it is left to scroll inside it
        assertFalse(table.canScrollVertically(1));
    }

    @Test
    public void workTimeSlotsOfEachDayAreSavedAndShowAgain() {
        Map<String, Object> coach = coach("13800000607", "bindStatus", 2, "studioId", 901, "price", 120,
                "timespan3", "9,10");
        CoachMainActivity main = workTime();
        GridView grid = (GridView) main.findViewById(R.id.mgv_time_choose);
        assertTrue(text(main, R.id.week_day1).startsWith("周一\n"));
        assertEquals("120", text(main, R.id.time_price));
        assertEquals("1", state(grid, 9));

        // week_day3 shows the third day, whose slots 9 and 10 come back chosen from timespan3.
        check(main, R.id.week_day3);
        assertEquals("2", state(grid, 9));
        assertEquals("2", state(grid, 10));
        // Tapping 9 unchooses it and tapping 11 chooses it, leaving day 3 with 10,11; day 5 gets 8
        // and time_add raises 120 to 130. Saving writes each day's chosen hours as a comma list,
        // empty for a day with none.
        slot(grid, 9).performClick();
        slot(grid, 11).performClick();
        check(main, R.id.week_day5);
        slot(grid, 8).performClick();
        click(main, R.id.time_add);
        click(main, R.id.time_save);
        awaitToast("保存成功");
        assertEquals("10,11", coach.get("timespan3"));
        assertEquals("8", coach.get("timespan5"));
        assertEquals("", coach.get("timespan1"));
        assertEquals("130", String.valueOf(coach.get("price")));

        // A fresh home screen reloads the saved slots and price from the row.
        CoachMainActivity again = workTime();
        GridView shown = (GridView) again.findViewById(R.id.mgv_time_choose);
        check(again, R.id.week_day3);
        assertEquals("1", state(shown, 9));
        assertEquals("2", state(shown, 10));
        assertEquals("2", state(shown, 11));
        check(again, R.id.week_day5);
        assertEquals("2", state(shown, 8));
        assertEquals("130", text(again, R.id.time_price));
    }

    @Test
    public void plusStepsFromTheFloorPriceShownAndADayOpensBeforeAnyData() {
        coach("13800000609", "bindStatus", 2, "studioId", 901, "price", 95);
        CoachMainActivity main = workTime();
        // With 95 stored, one minus still shows 100 and plus then gives 110, stepping from the
        // value on screen rather than from the stored 95.
        click(main, R.id.time_sub);
        assertEquals("100", text(main, R.id.time_price));
        click(main, R.id.time_add);
        assertEquals("110", text(main, R.id.time_price));
        // A new adapter with no items set must accept setWeek; the test passes by not throwing.
        new ChooseTimeAdapter(main).setWeek(3);   // a day shown before any data is set
    }

    @Test
    public void aFailedLoadLeavesNoLoadingWindowOfTheHomeTab() {
        coach("13800000610", "bindStatus", 2, "studioId", 901);
        // Both home-tab requests throw in the backend, so the screen gets a network error.
        backend.route("coachOrder/classReminderAndCoachData", req -> { throw new IllegalStateException("down"); });
        backend.route("coachWorkTimeAction/workmanageInfo", req -> { throw new IllegalStateException("down"); });
        // Dialogs shown before the start are skipped; each dialog opened since must be detached
        // from its window once the error has appeared and the screen is closed.
        int before = ShadowDialog.getShownDialogs().size();
        CoachMainActivity main = start(CoachMainActivity.class);
        awaitToast(main.getString(R.string.network_error));
        close(main);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (Dialog d : shown.subList(before, shown.size())) {
            assertFalse(d.getWindow().getDecorView().isAttachedToWindow());
        }
    }

    @Test
    public void onlyTheStudiosHoursCanBeChosenAndAllOfThemAtOnce() {
        // Studio 902 is open 9:00~21:00, so hours 9 to 21 are selectable and 8 and 22 are not.
        Map<String, Object> coach = coach("13800000608", "bindStatus", 2, "studioId", 902);
        CoachMainActivity main = workTime();
        GridView grid = (GridView) main.findViewById(R.id.mgv_time_choose);
        assertEquals("0", state(grid, 8));
        assertEquals("1", state(grid, 9));
        assertEquals("1", state(grid, 21));
        assertEquals("0", state(grid, 22));
        // Slots outside the studio's hours get no click listener at all.
        assertFalse(slot(grid, 8).hasOnClickListeners());

        // work_time_box chooses every open hour of the day shown at once, which is day 1, so
        // timespan1 receives all thirteen hours from 9 to 21.
        check(main, R.id.work_time_box);
        click(main, R.id.time_save);
        awaitToast("保存成功");
        assertEquals("9,10,11,12,13,14,15,16,17,18,19,20,21", coach.get("timespan1"));
    }
}
