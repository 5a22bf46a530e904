/*
 * Robolectric tests drive the studio's main screen, its course and coach tabs and the screens they
 * open, against an in-memory backend whose rows the tests insert and then read back. openStudio
 * signs in, inserts a studio row and builds MainActivity with a tab id, and it must run first
 * because it fills main and studioId, which every other helper reads. Rows added after a tab's
 * first load appear only once a new intent or a pause and resume reloads the tab. Screens that
 * route back to MainActivity are closed through backToMain, and settle runs posted main-looper
 * work after each interaction so assertions see the updated views.
 */
package com.dalbevik.coachstudio.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.AppTestBase;
import com.dalbevik.coachstudio.studio.activity.CoachDetailsActivity;
import com.dalbevik.coachstudio.studio.activity.CourseIntroduceActivity;
import com.dalbevik.coachstudio.studio.activity.MainActivity;
import com.dalbevik.coachstudio.studio.activity.ReleaseCourseActivity;
import com.dalbevik.coachstudio.studio.fragment.CourseFragment;
import com.dalbevik.coachstudio.studio.fragment.FinancialFragment;
import com.dalbevik.coachstudio.studio.fragment.ManageFragment;
import com.dalbevik.coachstudio.studio.fragment.StudioCoachFragment;
import com.dalbevik.coachstudio.studio.view.HorizontallListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import backend.Backend;

/** The studio's main screen, its courses (list, release, introduction) and its coaches. */
public class StudioCoachTest extends AppTestBase {
    /**
     * Controller of the main screen; null until openStudio builds it, and closeMain tears it down
     * after each test.
     */
    private ActivityController<MainActivity> main;
    /**
     * String form of the studio row's generated id, used as an intent extra, as the studioId of
     * coach and course rows, and in stored-row comparisons.
     */
    private String studioId;

    @After
    public void closeMain() {
        // A test that fails before openStudio leaves main null, so there is nothing to tear down.
        if (main != null) {
            // Pause, stop and destroy run in lifecycle order so the activity does not outlive its
            // test.
            main.pause().stop().destroy();
        }
    }

    /** The owner signs in and opens the studio's main screen as SelectStudioActivity does. */
    private MainActivity openStudio(int id) {
        signInStudio("13900000101", "abc123");
        // String.valueOf turns whatever numeric type the backend gives the new row's id into the
        // string every other use of studioId compares against.
        studioId = String.valueOf(backend.insert("studio", Backend.row("superTel", "13900000101", "studioName", "Harbor Gym")).get("id"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // The "id" extra picks the tab: in these tests 5000 shows the coaches tab, 200 and 4000
        // the courses tab, and 300 the manage tab.
        intent.putExtra("id", id);
        intent.putExtra("studioId", studioId);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // the tab's first answer is in before a test adds rows and opens the screen again
        int scroll = id == 5000 ? R.id.scroll3 : R.id.scroll2;
        // The coaches tab (5000) shows scroll3 and the courses tab shows scroll2 once loaded; the
        // null check covers the moments before the tab's view is inflated.
        await(() -> main.get().findViewById(scroll) != null && main.get().findViewById(scroll).getVisibility() == View.VISIBLE);
        settle();
        return main.get();
    }

    /** A screen opened MainActivity again: being single-task, the running one gets the intent and those above it close. */
    private void backToMain(Activity from) {
        // Robolectric records the started intent instead of launching it, so it can be checked and
        // delivered by hand.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The launch mode comes from resolving the intent against the manifest, so this fails if
        // MainActivity stops being single-task.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(next, 0).activityInfo.launchMode);
        // Finishing and closing the started screen first imitates the single-task clearing of
        // activities above the running one, before the intent reaches it through newIntent.
        from.finish();
        close(from);
        main.newIntent(next);
        settle();
    }

    /** Taps a check box or radio button (they have no click listener of their own). */
    private static void check(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    private static void settle() {
        // idleFor runs every main-looper task due within the next 100 ms, including short delayed
        // posts, which is why helpers call it after each click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private Fragment shownTab() {
        // Only fragments placed in main_container and not hidden count as the shown tab; the
        // result is null if none is visible.
        Fragment shown = null;
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_container && !f.isHidden()) {
                // A second visible fragment fails the test, since tabs are meant to be swapped by
                // hiding.
                assertNull("one tab at a time", shown);
                shown = f;
            }
        }
        return shown;
    }

    private Map<String, Object> coach(String name, Object studio, int bindStatus) {
        // bindStatus sets which list the coach lands in, as the tests assert: 1 the applications
        // list, 2 the bound coaches, 3 those asking to leave, and 0 after a coach is unbound.
        return backend.insert("coach", Backend.row("nickName", name, "studioId", studio, "bindStatus", bindStatus,
                "gender", "1", "height", "168", "weight", "55", "workAge", "4", "introduce", "Coach " + name,
                "skill", "yoga,pilates", "reward", "city cup", "headImgPath", "upload/" + name + ".jpg"));
    }

    private List<String> names(int listId) {
        // Only children currently laid out are read, so the names are those actually drawn rather
        // than every adapter item.
        HorizontallListView list = (HorizontallListView) main.get().findViewById(listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each child is assumed to carry a train_name TextView; a different row layout would
            // throw here.
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.train_name)).getText().toString());
        }
        return out;
    }

    private Activity openCoach(int listId, int position) {
        HorizontallListView list = (HorizontallListView) main.get().findViewById(listId);
        // The position doubles as the item id, which is enough for the list's item-click listener.
        list.performItemClick(list.getChildAt(position), position, position);
        // The result is cast by the tests to CoachDetailsActivity, so a click that opens another
        // screen fails there.
        return follow(main.get());
    }

    private static void confirm() {
        // The latest dialog must be a support AlertDialog; a framework dialog shown last would
        // fail this cast.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void awaitCoachList() {
        // Same visibility wait as openStudio's for the coaches tab, used after each reload of that
        // tab.
        await(() -> main.get().findViewById(R.id.scroll3) != null && main.get().findViewById(R.id.scroll3).getVisibility() == View.VISIBLE);
        settle();
    }

    @Test
    public void mainScreenOpensTheTabTheCallerMeansAndSwitchesTabs() {
        MainActivity a = openStudio(5000);
        // Lena is inserted after the first load, so she shows up only in the tab rebuilt by the
        // second intent below.
        coach("Lena", studioId, 2);
        assertTrue(shownTab() instanceof StudioCoachFragment);
        assertEquals(studioId, shownTab().getArguments().getString("studioId"));

        // Each tab button is a radio button, so check clicks it and lets the fragment swap run.
        check(a, R.id.main_financial);
        assertTrue(shownTab() instanceof FinancialFragment);
        check(a, R.id.main_course);
        assertTrue(shownTab() instanceof CourseFragment);
        check(a, R.id.main_manage);
        assertTrue(shownTab() instanceof ManageFragment);

        // Opened again with only id 5000 (as CoachDetailsActivity does): the coaches tab, of the same studio.
        Intent again = new Intent(a, MainActivity.class);
        // No studioId extra here; the assertion below shows the rebuilt tab still gets the studio
        // id from the running screen.
        again.putExtra("id", 5000);
        a.startActivity(again);
        backToMain(a);
        assertTrue(shownTab() instanceof StudioCoachFragment);
        assertEquals(studioId, shownTab().getArguments().getString("studioId"));
        // the rebuilt tab's own answer, not the old tab's list, which a busy machine may still show
        await(() -> List.of("Lena").equals(names(R.id.trains)));

        // newIntent on the running screen switches tabs directly, with no other screen to close.
        main.newIntent(new Intent(a, MainActivity.class).putExtra("id", 300));
        settle();
        assertTrue(shownTab() instanceof ManageFragment);
        main.newIntent(new Intent(a, MainActivity.class).putExtra("id", 4000));
        settle();
        assertTrue(shownTab() instanceof CourseFragment);
    }

    private Map<String, Object> course(String name, String days, String booked) {
        // workWeekSpan lists weekday numbers separated by commas, read back by weekdaysShown, and
        // appointmentMan is the booked count that decides whether the course can be edited.
        return backend.insert("leagueCourse", Backend.row("studioId", studioId, "leangueName", name,
                "dateTime", "2031.03.5~2031.04.20", "workWeekSpan", days, "workTimeSpan", "8:00~10:00",
                "restTimeSpan", "9:00~11:00", "totalPrice", "60", "leagueDesc", name + " for beginners",
                "maxMan", "12", "minMan", "3", "appointmentMan", booked));
    }

    private static List<Integer> weekdaysShown(View child) {
        // Index i of this array stands for weekday i + 1.
        int[] ids = {R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5, R.id.day6, R.id.day7};
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            // With workWeekSpan "1,3,5", day1, day3 and day5 are visible, so the result is [1, 3,
            // 5].
            if (child.findViewById(ids[i]).getVisibility() == View.VISIBLE) {
                out.add(i + 1);
            }
        }
        return out;
    }

    private static void tap(ExpandableListView list, int flatPosition) {
        // Flat positions count group rows and expanded child rows together, and tapping a group
        // row toggles its expansion.
        list.performItemClick(list.getChildAt(flatPosition), flatPosition, list.getItemIdAtPosition(flatPosition));
        settle();
    }

    @Test
    public void coursesAreListedAsGroupsThatOpenTheirDetailsAndIntroduction() {
        MainActivity a = openStudio(200);
        course("Yoga", "1,3,5", "4");
        Map<String, Object> boxing = course("Boxing", "2", "0");
        // A course of another studio ("999") must be left out, which the group count of 2 below
        // checks.
        backend.insert("leagueCourse", Backend.row("studioId", "999", "leangueName", "Other", "dateTime", "x~y",
                "workWeekSpan", "1", "totalPrice", "1", "maxMan", "1", "minMan", "1", "appointmentMan", "0"));
        // Both courses were added after the first load, so the tab is reloaded by a new intent.
        main.newIntent(new Intent(a, MainActivity.class).putExtra("id", 200));
        await(() -> a.findViewById(R.id.scroll2).getVisibility() == View.VISIBLE);
        settle();

        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.course_list);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Yoga", ((TextView) list.getChildAt(0).findViewById(R.id.course_name)).getText().toString());
        // The stored price "60" is shown with a ￥ prefix and one decimal place.
        assertEquals("￥60.0", ((TextView) list.getChildAt(0).findViewById(R.id.course_price)).getText().toString());
        // only a course nobody has booked can be edited
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.launch).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.launch).getVisibility());

        // Expanding Yoga puts its details row at flat position 1 and pushes Boxing to position 2.
        tap(list, 0);
        View details = list.getChildAt(1);
        assertEquals("2031.03.5~2031.04.20", ((TextView) details.findViewById(R.id.start_end_time)).getText().toString());
        assertEquals("Yoga for beginners", ((TextView) details.findViewById(R.id.course_introduce)).getText().toString());
        assertEquals("4", ((TextView) details.findViewById(R.id.already_num)).getText().toString());
        assertEquals("12", ((TextView) details.findViewById(R.id.course_num)).getText().toString());
        assertEquals(List.of(1, 3, 5), weekdaysShown(details));
        // The asserts below depend on the weekday visibility surviving this pass.
        list.requestLayout(); // a plain layout pass, as any redraw on a device makes
        settle();

        // the next course's details show its own weekdays, not those left by the row they reuse
        tap(list, 0);
        // Collapsing Yoga brings Boxing back to position 1; expanding it puts Boxing's details at
        // position 2, and the identity check proves the old details view was reused.
        tap(list, 1);
        assertTrue(details == list.getChildAt(2));
        assertEquals(List.of(2), weekdaysShown(list.getChildAt(2)));

        // editing the unbooked course opens its introduction, and saving changes that course
        list.getChildAt(1).findViewById(R.id.launch).performClick();
        ReleaseCourseActivity edit = (ReleaseCourseActivity) follow(a);
        assertEquals("Boxing", text(edit, R.id.release_course_name));
        click(edit, R.id.release_course_introduce);
        CourseIntroduceActivity intro = (CourseIntroduceActivity) follow(edit);
        assertEquals("Boxing for beginners", text(intro, R.id.introduce_details));
        type(intro, R.id.introduce_details, "Boxing-for-all");
        click(intro, R.id.introduce_save);
        // Robolectric does not pass a finished screen's result back by itself, so the
        // introduction's result code and intent are handed to the edit screen here.
        shadowOf(edit).receiveResult(intro.getIntent(), shadowOf(intro).getResultCode(), shadowOf(intro).getResultIntent());
        click(edit, R.id.release_submit);
        confirm();
        awaitToast("修改成功");
        // Still three rows: saving an edit updates the existing course in place instead of
        // inserting a new one.
        assertEquals(3, backend.find("leagueCourse").size());
        // The map returned by insert shows later updates, so the edited description is read
        // straight from it.
        assertEquals("Boxing-for-all", boxing.get("leagueDesc"));
        assertEquals("2031.03.5~2031.04.20", boxing.get("dateTime"));
        // Fields the edit did not touch keep their stored values.
        assertEquals("2", boxing.get("workWeekSpan"));
    }

    private static void pickDate(Activity a, int id, int year, int month, int day) {
        click(a, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 is March and month 10 is November, matching
        // the stored ".03.5" and ".11.20".
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Drags a time wheel of the picker by some rows, as a finger would. */
    private static void drag(View wheel, int rows) {
        // One wheel row is 25sp in pixels times 1.8, truncated; at a density and font scale of 1
        // that is 45 px.
        int row = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 25, wheel.getResources().getDisplayMetrics()) * 1.8f);
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 400, moves up by rows times the row height over 500 ms and
        // lifts a second later at the same spot.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 50, 400 - rows * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 50, 400 - rows * row, 0));
    }

    /** Opens the time picker of the field and moves its wheels from 4:30 and 5:00 by the given rows (half hours). */
    private static PopupWindow pickTimes(Activity a, int id, int startRows, int endRows) {
        click(a, id);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The start wheel takes startRows and the end wheel endRows before the confirm button
        // applies both.
        drag(popup.getContentView().findViewById(com.brinotia.pickerview.R.id.venue_view), startRows);
        drag(popup.getContentView().findViewById(com.brinotia.pickerview.R.id.venue_view2), endRows);
        popup.getContentView().findViewById(com.brinotia.pickerview.R.id.btn_confirm).performClick();
        settle();
        return popup;
    }

    @Test
    public void releasedCourseIsSentAsBuiltAndListed() {
        MainActivity a = openStudio(200);
        await(() -> a.findViewById(R.id.scroll2).getVisibility() == View.VISIBLE);
        // With no courses stored yet the empty-list view is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_course).getVisibility());
        click(a, R.id.add_new_course);
        ReleaseCourseActivity release = (ReleaseCourseActivity) follow(a);
        // Next year keeps the picked dates clear of the check that rejects a year before the
        // current one.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        fill(release, "晨间 瑜伽", year);
        click(release, R.id.release_submit);
        confirm();
        awaitToast("发布成功");
        backToMain(release);

        Map<String, Object> stored = backend.findOne("leagueCourse", "studioId", studioId);
        // The stored name has lost its space, while the description keeps its spaces and symbols
        // as typed; workWeekSpan "1,3" comes from the d1 and d3 boxes.
        assertEquals(Backend.row("minMan", "5", "leangueName", "晨间瑜伽", "studioId", studioId,
                "dateTime", year + ".03.5~" + year + ".11.20", "workWeekSpan", "1,3", "workTimeSpan", "8:00~10:00",
                "restTimeSpan", "9:00~12:00", "totalPrice", "88", "leagueDesc", "请自带 瑜伽垫 & 毛巾=1条", "maxMan", "20",
                "appointmentMan", "0", "id", stored.get("id")), stored);

        assertTrue(shownTab() instanceof CourseFragment);
        // The courses tab reloads after the release, and the new course is its only group.
        await(() -> ((ExpandableListView) main.get().findViewById(R.id.course_list)).getChildCount() == 1);
        View row = ((ExpandableListView) main.get().findViewById(R.id.course_list)).getChildAt(0);
        assertEquals("晨间瑜伽", ((TextView) row.findViewById(R.id.course_name)).getText().toString());
        assertEquals("￥88.0", ((TextView) row.findViewById(R.id.course_price)).getText().toString());

        // a second course in the same run is answered once: one toast, one main screen
        click(main.get(), R.id.add_new_course);
        ReleaseCourseActivity second = (ReleaseCourseActivity) follow(main.get());
        fill(second, "夜间 拳击", year);
        // An arithmetic-looking price is not accepted and gets the price-is-empty message, so
        // nothing is sent.
        type(second, R.id.release_course_price, "8*8");
        click(second, R.id.release_submit);
        assertEquals("课程价格不能为空", ShadowToast.getTextOfLatestToast());
        type(second, R.id.release_course_price, "88");
        // Counting toasts before submitting proves the successful release answers with exactly one
        // toast.
        int toasts = ShadowToast.shownToastCount();
        click(second, R.id.release_submit);
        confirm();
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        backToMain(second);
        // After its one return to the main screen the second release screen starts nothing else.
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    /** Fills the release form as a user does. */
    private void fill(ReleaseCourseActivity release, String name, int year) {
        type(release, R.id.release_course_name, name);
        type(release, R.id.release_course_price, "88");
        type(release, R.id.release_course_num, "20");
        type(release, R.id.release_min_course_num, "5");
        click(release, R.id.release_course_introduce);
        CourseIntroduceActivity intro = (CourseIntroduceActivity) follow(release);
        type(intro, R.id.introduce_details, "请自带 瑜伽垫 & 毛巾=1条");
        click(intro, R.id.introduce_save);
        // Saving finishes the introduction screen, whose result is then handed back below.
        assertTrue(intro.isFinishing());
        shadowOf(release).receiveResult(intro.getIntent(), shadowOf(intro).getResultCode(), shadowOf(intro).getResultIntent());
        assertEquals("请自带 瑜伽垫 & 毛巾=1条", text(release, R.id.course_introduce_details));
        pickDate(release, R.id.release_start_date, year, 2, 5);
        pickDate(release, R.id.release_end_date, year, 10, 20);
        check(release, R.id.d1);
        check(release, R.id.d3);
        // Seven half-hour rows from 4:30 give 8:00 and ten from 5:00 give 10:00, hence
        // "8:00~10:00".
        pickTimes(release, R.id.day_open_time, 7, 10);
        // Nine rows from 4:30 give 9:00 and fourteen from 5:00 give 12:00, matching the stored
        // "9:00~12:00".
        pickTimes(release, R.id.week_open_time, 9, 14);
        assertEquals("8:00~10:00", text(release, R.id.day_open_time));
    }

    @Test
    public void releaseShowsTheCodesMessageForEachMissingOrWrongField() {
        MainActivity a = openStudio(200);
        click(a, R.id.add_new_course);
        ReleaseCourseActivity release = (ReleaseCourseActivity) follow(a);

        // Opening the introduction first validates the fields above it, the empty name being the
        // first message.
        click(release, R.id.release_course_introduce);
        assertEquals("课程名称不能为空", ShadowToast.getTextOfLatestToast());
        type(release, R.id.release_course_name, "Spin");
        type(release, R.id.release_course_price, "50");
        type(release, R.id.release_course_num, "8");
        // A minimum of 9 above a maximum of 8 is rejected with its own message.
        type(release, R.id.release_min_course_num, "9");
        click(release, R.id.release_course_introduce);
        assertEquals("最低开课人数不能大于团课人数", ShadowToast.getTextOfLatestToast());
        // A count that is not a plain number gets the group-size-is-empty message.
        type(release, R.id.release_course_num, "8*");
        click(release, R.id.release_course_introduce);
        assertEquals("团课人数不能为空", ShadowToast.getTextOfLatestToast());

        // Submit checks the introduction next, which is then typed straight into the form's own
        // field.
        click(release, R.id.release_submit);
        assertEquals("课程简介不能为空", ShadowToast.getTextOfLatestToast());
        type(release, R.id.course_introduce_details, "Fast-bikes");
        click(release, R.id.release_submit);
        assertEquals("请选择开课日期", ShadowToast.getTextOfLatestToast());

        int year = Calendar.getInstance().get(Calendar.YEAR);
        // A start in last year is rejected and the field keeps its placeholder.
        pickDate(release, R.id.release_start_date, year - 1, 5, 1);
        assertEquals("请选择合法的日期，所选年份不得小于当前年份", ShadowToast.getTextOfLatestToast());
        assertEquals("0000:00:00", text(release, R.id.release_start_date));
        pickDate(release, R.id.release_start_date, year + 1, 5, 10);
        // An end one day before the start (both June, month 5) is rejected.
        pickDate(release, R.id.release_end_date, year + 1, 5, 9);
        assertEquals("请选择合法的日期，所选日不得小于起始日", ShadowToast.getTextOfLatestToast());
        pickDate(release, R.id.release_end_date, year + 1, 5, 30);
        // a rejected start leaves the shown one to check against; a later start drops an end before it
        pickDate(release, R.id.release_start_date, year - 1, 5, 1);
        pickDate(release, R.id.release_end_date, year + 1, 5, 1);
        assertEquals("请选择合法的日期，所选日不得小于起始日", ShadowToast.getTextOfLatestToast());
        pickDate(release, R.id.release_end_date, year + 1, 5, 30);
        // A start of July 2 lies after the June 30 end, so the end is cleared to the placeholder.
        pickDate(release, R.id.release_start_date, year + 1, 6, 2);
        assertEquals("0000:00:00", text(release, R.id.release_end_date));
        pickDate(release, R.id.release_end_date, year + 1, 6, 20);
        click(release, R.id.release_submit);
        assertEquals("每周至少开课一天", ShadowToast.getTextOfLatestToast());

        // With a day checked, the next missing field submit reports is the weekday opening time.
        check(release, R.id.d6);
        click(release, R.id.release_submit);
        assertEquals("请选择周一至周五开课时间", ShadowToast.getTextOfLatestToast());
        // Twelve rows move the start to 10:30 while the end stays at 5:00, so the range is
        // refused, the popup stays open and the field keeps its placeholder.
        PopupWindow popup = pickTimes(release, R.id.day_open_time, 12, 0);
        assertEquals("请设置正确的开放时间", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
        assertEquals("00:00--00:00", text(release, R.id.day_open_time));
        // No step of this test stored a course.
        assertTrue(backend.find("leagueCourse").isEmpty());
    }

    @Test
    public void examiningAnApplicationBindsTheCoachAndMovesHimInTheLists() {
        MainActivity a = openStudio(5000);
        // Ann applies to this studio, Bob is already bound, and Cid applies to another studio and
        // must appear in neither list.
        Map<String, Object> ann = coach("Ann", studioId, 1);
        coach("Bob", studioId, 2);
        coach("Cid", "999", 1);
        main.newIntent(new Intent(a, MainActivity.class).putExtra("id", 5000));
        awaitCoachList();
        assertEquals(List.of("Bob"), names(R.id.trains));
        assertEquals(List.of("Ann"), names(R.id.check_trains));
        // The section for coaches asking to leave stays hidden when none are.
        assertEquals(View.GONE, a.findViewById(R.id.terminate).getVisibility());

        CoachDetailsActivity details = (CoachDetailsActivity) openCoach(R.id.check_trains, 0);
        assertEquals("审核通过此教练", text(details, R.id.manage_coach));
        assertEquals("Ann", text(details, R.id.studio_coach_name));
        // The stored gender "1" is shown as a label rather than as the raw value.
        assertEquals("女", text(details, R.id.sex));
        assertEquals("168cm", text(details, R.id.height));
        assertEquals("Harbor Gym", text(details, R.id.belong_venue));
        click(details, R.id.manage_coach);
        confirm();
        awaitToast("审核通过");
        // Read through Number so the assertion holds whichever integer type the backend stores.
        assertEquals(2L, ((Number) ann.get("bindStatus")).longValue());
        assertEquals(studioId, String.valueOf(ann.get("studioId")));
        backToMain(details);

        assertTrue(shownTab() instanceof StudioCoachFragment);
        awaitCoachList();
        assertEquals(List.of("Ann", "Bob"), names(R.id.trains));
        // With no application left the applications section is hidden.
        assertEquals(View.GONE, main.get().findViewById(R.id.examine).getVisibility());
    }

    @Test
    public void firingAndDeletingReleaseTheCoachFromTheStudio() {
        MainActivity a = openStudio(5000);
        // Dan (status 3) asks to leave; Eve (status 2) is bound.
        Map<String, Object> dan = coach("Dan", studioId, 3);
        Map<String, Object> eve = coach("Eve", studioId, 2);
        main.newIntent(new Intent(a, MainActivity.class).putExtra("id", 5000));
        awaitCoachList();
        assertEquals(List.of("Dan"), names(R.id.fire_trains));

        CoachDetailsActivity details = (CoachDetailsActivity) openCoach(R.id.fire_trains, 0);
        assertEquals("解约此教练", text(details, R.id.manage_coach));
        click(details, R.id.manage_coach);
        confirm();
        awaitToast("解约成功");
        // Ending the contract unbinds the coach and clears his studio.
        assertEquals(0L, ((Number) dan.get("bindStatus")).longValue());
        assertNull(dan.get("studioId"));
        backToMain(details);
        awaitCoachList();
        assertEquals(View.GONE, main.get().findViewById(R.id.terminate).getVisibility());

        details = (CoachDetailsActivity) openCoach(R.id.trains, 0);
        assertEquals("删除此教练", text(details, R.id.manage_coach));
        // The skill text "yoga,pilates" is split into grid cells, the first reading "yoga".
        assertEquals("yoga", ((TextView) ((android.widget.GridView) details.findViewById(R.id.good_at_list))
                .getAdapter().getView(0, null, null).findViewById(R.id.good_at_text)).getText().toString());
        click(details, R.id.manage_coach);
        confirm();
        awaitToast("删除成功");
        assertEquals(0L, ((Number) eve.get("bindStatus")).longValue());
        backToMain(details);
        awaitCoachList();
        assertTrue(names(R.id.trains).isEmpty());
        // With no bound coach left the empty view of that list is shown.
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.empty1).getVisibility());
    }

    @Test
    public void coachesAskingOrLeavingAfterAnEmptyLoadShowWhenTheScreenComesBack() {
        MainActivity a = openStudio(5000);
        // The first load found no coaches, so the applications section starts hidden.
        assertEquals(View.GONE, a.findViewById(R.id.examine).getVisibility());
        coach("Gil", studioId, 1);
        coach("Hal", studioId, 3);
        // Gil and Hal were added after that load; pausing and resuming makes the tab load again.
        main.pause().resume();
        await(() -> ((HorizontallListView) a.findViewById(R.id.check_trains)).getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.examine).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.terminate).getVisibility());
    }

    @Test
    public void courseListFailingClosesItsDialog() {
        MainActivity a = openStudio(200);
        // Stopping the backend makes the reload triggered by the resume fail.
        backend.stop();
        main.pause().resume();
        awaitToast(a.getString(R.string.network_error));
        // The last dialog's window being detached shows the failure dismissed it.
        assertFalse(ShadowDialog.getLatestDialog().getWindow().getDecorView().isAttachedToWindow());
    }

    @Test
    public void anApplicationWithdrawnMeanwhileIsNotAcceptedAndTheScreenStays() {
        MainActivity a = openStudio(5000);
        Map<String, Object> fay = coach("Fay", studioId, 1);
        main.newIntent(new Intent(a, MainActivity.class).putExtra("id", 5000));
        awaitCoachList();
        CoachDetailsActivity details = (CoachDetailsActivity) openCoach(R.id.check_trains, 0);
        // The application is withdrawn in the stored row after the details screen has loaded it as
        // pending.
        fay.put("bindStatus", 0);
        click(details, R.id.manage_coach);
        confirm();
        awaitToast("该教练没有申请加入工作室");
        // The refusal closes the confirmation dialog, and the stored status stays 0.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((Number) fay.get("bindStatus")).intValue());
        // Nothing is started and the details screen is not finished, so the user stays on it.
        assertNull(shadowOf(details).getNextStartedActivity());
        assertFalse(details.isFinishing());
    }
}
