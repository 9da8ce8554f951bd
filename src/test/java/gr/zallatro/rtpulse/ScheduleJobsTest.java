/*
 * Exercises the member's class schedule on a phone-sized screen through Robolectric and the stub
 * server: browsing days, filtering, booking and cancelling, wait lists, the class's Zoom link and
 * exercises, and leaving screens before the answers land. The helpers at the end do the UI work:
 * schedule waits for the loading layout to hide, pickDay finds the calendar's day cell by walking
 * the view tree, tapClass sends touch events to the list, and confirm presses Reserve or Cancel
 * and then OK. The list is a RecyclerView, so titles and row read only its attached children.
 * Tests change stub-server rows through server() partway through to stand for the gym changing its
 * data.
 */
package gr.zallatro.rtpulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import gr.zallatro.rtpulse.ui.calendar.CoursesFragment;
import gr.zallatro.rtpulse.ui.calendar.ReserveFragment;
import gr.zallatro.rtpulse.ui.calendar.exercises.CourseExercisesFragment;
import stub.server.StubServer;

/**
 * B-5 to B-9: the class schedule for members (seed: today Yoga and Spinning, tomorrow Pilates and Crossfit).
 * On a phone-sized screen: the list sits in a ScrollView and lays out only the rows that fit it.
 */
@Config(qualifiers = "w411dp-h891dp")
public class ScheduleJobsTest extends AppTest {

    @Test
    public void browseTheScheduleByDayInWeekAndMonthView() {
        MainActivity main = login(MEMBER, MEMBER_PASSWORD);
        View root = schedule(main);
        assertEquals("Maria", text(root, R.id.firstname));
        assertEquals("Credits: 8", text(root, R.id.credits));
        assertEquals(List.of("Yoga", "Spinning"), titles(root));
        // Yoga shows the reserved mark, and Spinning has all ten seats free.
        assertEquals(View.VISIBLE, row(root, "Yoga").findViewById(R.id.userreserved).getVisibility());
        assertEquals("Free seats: 10/10", text(row(root, "Spinning"), R.id.classseats));

        pickDay(root, 1);
        assertEquals(List.of("Pilates", "Crossfit"), titles(root));

        // today's classes are taken off: an empty day, then the month view and a day with classes
        server("schedule", "id", "1").put("weekly", "false");
        server("schedule", "id", "2").put("weekly", "false");
        pickDay(root, 0);
        assertEquals(View.VISIBLE, root.findViewById(R.id.emptyday).getVisibility());
        assertEquals("No classes", text(root, R.id.emptyday));
        assertEquals(View.GONE, root.findViewById(R.id.main_table).getVisibility());
        // The month button switches the calendar, and the week button then becomes visible.
        root.findViewById(R.id.monthView).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.weekView).getVisibility());
        pickDay(root, 2);
        assertEquals(List.of("Yoga", "Spinning"), titles(root));
    }

    @Test
    public void filterByRoomClearThenByClassTrainerAndHours() {
        MainActivity main = login(MEMBER, MEMBER_PASSWORD);
        View root = schedule(main);
        CoursesFragment courses = (CoursesFragment) screen(main);
        // The fragment's room list must be loaded before the filters are opened.
        waitFor(() -> !courses.getFilterRooms().isEmpty());

        Dialog filters = openFilters(main, root);
        choose(filters, R.id.roomFilter, "Spinning room");
        filters.findViewById(R.id.applyFiltersButton).performClick();
        expectClasses(root, "Spinning");

        filters = openFilters(main, root);
        // Reopening the dialog shows the room still selected, so the choice is kept between
        // openings.
        assertEquals("Spinning room", ((Spinner) filters.findViewById(R.id.roomFilter)).getSelectedItem().toString());
        filters.findViewById(R.id.clearFiltersButton).performClick();
        expectClasses(root, "Yoga", "Spinning");

        // Clear leaves the same dialog open, and the next choices are made in it.
        choose(filters, R.id.filterClassSpinner, "Yoga");
        choose(filters, R.id.trainerFilter, "Nikos Georgiou");
        // drag the upper thumb of 07:00-22:00 to the middle
        View hours = filters.findViewById(R.id.hoursFilter);
        // Touching one pixel in from the right edge grabs the upper thumb; dragging it to half the
        // width moves the maximum to the middle of 07:00 to 22:00: 7 + 15 / 2 = 14.5 hours, shown
        // as 14:30.
        touch(hours, MotionEvent.ACTION_DOWN, hours.getWidth() - 1, hours.getHeight() / 2f);
        touch(hours, MotionEvent.ACTION_MOVE, hours.getWidth() / 2f, hours.getHeight() / 2f);
        touch(hours, MotionEvent.ACTION_UP, hours.getWidth() / 2f, hours.getHeight() / 2f);
        assertEquals("14:30", ((TextView) filters.findViewById(R.id.maxTimeFilter)).getText().toString());
        filters.findViewById(R.id.applyFiltersButton).performClick();
        expectClasses(root, "Yoga");
    }

    @Test
    public void bookAndCancelASeatThenJoinAWaitList() {
        MainActivity main = login(MEMBER, MEMBER_PASSWORD);
        tapClass(schedule(main), "Spinning");
        View reserve = ((ReserveFragment) screen(main)).requireView();
        assertEquals("Spinning", text(reserve, R.id.className));
        assertEquals("Trainer: Kostas Alexiou", text(reserve, R.id.trainer));
        assertEquals("10", text(reserve, R.id.freeSeatsNo));

        // Booking must change the seat line, free seats from 10 to 9, and credits from 8 to 7,
        // both on this screen and in the drawer.
        confirm(main, reserve);
        assertEquals(View.VISIBLE, reserve.findViewById(R.id.hasReservedLabel).getVisibility());
        assertEquals(main.getString(R.string.seat) + " 1", text(reserve, R.id.seat));
        assertEquals("9", text(reserve, R.id.freeSeatsNo));
        assertEquals("Credits: 7", text(reserve, R.id.credits));
        assertEquals("7", text(main.findViewById(R.id.drawer_layout), R.id.user_menu_credits));

        assertEquals("Cancel reservation", text(reserve, R.id.reserveButton));
        // Cancelling reverses both counts, and the credit comes back.
        confirm(main, reserve);
        assertEquals(View.GONE, reserve.findViewById(R.id.hasReservedLabel).getVisibility());
        assertEquals("10", text(reserve, R.id.freeSeatsNo));
        assertEquals("Credits: 8", text(reserve, R.id.credits));
        assertEquals("8", text(main.findViewById(R.id.drawer_layout), R.id.user_menu_credits));

        // tomorrow's Crossfit: 2 seats taken, 1 of 2 wait-list places
        reserve.findViewById(R.id.returnButton).performClick();
        View root = schedule(main);
        pickDay(root, 1);
        tapClass(root, "Crossfit");
        reserve = ((ReserveFragment) screen(main)).requireView();
        // The Crossfit booking still costs one credit, from 8 to 7.
        confirm(main, reserve);
        assertEquals("Wait list: 2", text(reserve, R.id.seat));
        assertEquals("0", text(reserve, R.id.waitListNo));
        assertEquals("Credits: 7", text(reserve, R.id.credits));

        reserve.findViewById(R.id.returnButton).performClick();
        root = schedule(main);
        // Back on the schedule, the Crossfit row shows the wait-list mark and the header shows the
        // spent credit.
        assertEquals(View.VISIBLE, row(root, "Crossfit").findViewById(R.id.classreservewaitlist).getVisibility());
        assertEquals("Credits: 7", text(root, R.id.credits));
    }

    @Test
    public void joinAZoomClass() {
        MainActivity main = login(MEMBER, MEMBER_PASSWORD);
        View root = schedule(main);
        pickDay(root, 1);
        tapClass(root, "Pilates");
        View reserve = ((ReserveFragment) screen(main)).requireView();
        reserve.findViewById(R.id.zoomButton).performClick();
        // The shadow records the started ACTION_VIEW intent instead of opening it, so its action
        // and link can be checked.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://zoom.us/j/1234567890", open.getDataString());
    }

    @Test
    public void seeAClassesExercises() {
        MainActivity main = login(MEMBER, MEMBER_PASSWORD);
        tapClass(schedule(main), "Yoga");
        View reserve = ((ReserveFragment) screen(main)).requireView();
        reserve.findViewById(R.id.exercisesButton).performClick();
        // Idling runs the fragment transaction, so screen() returns the exercises fragment.
        shadowOf(Looper.getMainLooper()).idle();
        View exercises = ((CourseExercisesFragment) screen(main)).requireView();
        waitFor(() -> exercises.findViewById(R.id.course_exercises_loading_layout).getVisibility() == View.GONE);
        assertEquals("Yoga", text(exercises, R.id.class_name));
        assertEquals("Morning flow", text(exercises, R.id.exercise_set_title));
        ListView list = exercises.findViewById(R.id.class_exercises_listview);
        assertEquals(4, list.getCount());
        // getView(0, null, list) builds the first row straight from the adapter, so the check does
        // not depend on which rows the ListView has laid out.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Sun salutation", text(first, R.id.exercise_name));
        assertEquals("3", text(first, R.id.exercise_repeat));
    }

    /** The exercises that cannot be loaded (server down) say so instead of "no exercises". */
    @Test
    public void exercisesThatFailToLoadShowAnError() {
        MainActivity main = login(MEMBER, MEMBER_PASSWORD);
        tapClass(schedule(main), "Yoga");
        // Stopping the server before the click makes the exercises request fail, so the error text
        // must replace the set title.
        StubServer.stop();
        ((ReserveFragment) screen(main)).requireView().findViewById(R.id.exercisesButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View exercises = ((CourseExercisesFragment) screen(main)).requireView();
        waitFor(() -> exercises.findViewById(R.id.course_exercises_loading_layout).getVisibility() == View.GONE);
        assertEquals("An unknown error occurred.", text(exercises, R.id.exercise_set_title));
    }

    /** Going back from the exercises while they load, and from the class while its booking is cancelled. */
    @Test
    public void leavingBeforeTheAnswerLands() {
        MainActivity main = login(MEMBER, MEMBER_PASSWORD);
        tapClass(schedule(main), "Yoga");
        ((ReserveFragment) screen(main)).requireView().findViewById(R.id.exercisesButton).performClick();
        settle(main);
        assertTrue(screen(main) instanceof CourseExercisesFragment);
        // Back is taken while the exercises load, and idleFor then lets time pass so their late
        // answer is handled for a fragment no longer shown.
        leave(main);
        idleFor(1000);

        // The confirmation's OK, run at once (the dialog's button posts it).
        ((ReserveFragment) screen(main)).onButtonSelected();
        // The screen is left once reservation 1 is gone on the server, so the cancel's answer
        // lands after the class screen has closed.
        leaveOnceTheServerHas(main, () -> server("reservation", "id", "1") == null);
        assertTrue(screen(main) instanceof CoursesFragment);
    }

    /** Staff may open a cancelled class; booking it is refused with the server's message, and a later booking is not. */
    @Test
    public void bookingACancelledClassShowsTheServersRefusal() {
        // Staff can open the cancelled Yoga two days ahead, which a member's schedule would not
        // offer.
        MainActivity main = login(STAFF, STAFF_PASSWORD);
        drawer(main, "nav_calendar");
        View root = schedule(main);
        pickDay(root, 2);
        tapClass(root, "Yoga");
        View reserve = ((ReserveFragment) screen(main)).requireView();
        confirm(main, reserve);
        assertEquals("The class is cancelled", lastToast());
        // After the refusal, the reserved label stays hidden and the button still reads Reserve.
        assertEquals(View.GONE, reserve.findViewById(R.id.hasReservedLabel).getVisibility());
        assertEquals("Reserve", text(reserve, R.id.reserveButton));

        // the gym restores the class: the next Reserve on this screen books the seat
        server("off", "scheduleid", "5").put("kind", "none");
        confirm(main, reserve);
        assertEquals(View.VISIBLE, reserve.findViewById(R.id.hasReservedLabel).getVisibility());
    }

    /** A booking in a class with no seat limit (seats 0) is an ordinary booking, not a wait-list place. */
    @Test
    public void aBookingInAClassWithNoSeatLimitIsNoWaitListPlace() {
        // Seats 0 on schedule row 1; the member's booking there must show as reserved and not as a
        // wait-list place.
        server("schedule", "id", "1").put("seats", "0");
        MainActivity main = login(MEMBER, MEMBER_PASSWORD);
        View yoga = row(schedule(main), "Yoga");
        assertEquals(View.VISIBLE, yoga.findViewById(R.id.userreserved).getVisibility());
        assertEquals(View.GONE, yoga.findViewById(R.id.classreservewaitlist).getVisibility());
    }

    // ---- helpers ----

    /** The schedule screen, once its classes are shown. */
    private static View schedule(MainActivity main) {
        // Idling first lets any pending fragment transaction finish before screen() is read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = ((CoursesFragment) screen(main)).requireView();
        waitForClasses(root);
        return root;
    }

    private static void waitForClasses(View root) {
        shadowOf(Looper.getMainLooper()).idle();
        // A hidden loading layout is taken as the sign that the classes have been shown.
        waitFor(() -> root.findViewById(R.id.courses_loading_layout).getVisibility() == View.GONE);
    }

    /** Waits for the list to show these classes (a filtered reload shows no loading view). */
    private static void expectClasses(View root, String... names) {
        try {
            // Polls the list because a filtered reload gives no loading signal; if waitFor gives
            // up, assertEquals repeats the check so the failure shows the expected and actual
            // lists.
            waitFor(() -> titles(root).equals(List.of(names)));
        } catch (AssertionError e) {
            assertEquals(List.of(names), titles(root));
        }
    }

    private static List<String> titles(View root) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = root.findViewById(R.id.main_table);
        // A hidden list counts as no classes, and only attached children are read, so rows outside
        // the phone-sized viewport are left out.
        if (list.getVisibility() == View.VISIBLE)
            for (int i = 0; i < list.getChildCount(); i++)
                titles.add(text(list.getChildAt(i), R.id.classtitle));
        return titles;
    }

    private static View row(View root, String name) {
        RecyclerView list = root.findViewById(R.id.main_table);
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i), R.id.classtitle).equals(name))
                return list.getChildAt(i);
        // A class with no attached row fails the test, even if its data is loaded.
        throw new AssertionError("no class " + name);
    }

    /** A tap on a row, as the schedule's touch listener sees it. */
    private static void tapClass(View root, String name) {
        View row = row(root, name);
        // The row's centre is in the RecyclerView's own coordinates, because getX and getY are
        // relative to the parent, and a DOWN then UP at one point makes the tap.
        touch(root.findViewById(R.id.main_table), MotionEvent.ACTION_DOWN, row.getX() + row.getWidth() / 2f, row.getY() + row.getHeight() / 2f);
        touch(root.findViewById(R.id.main_table), MotionEvent.ACTION_UP, row.getX() + row.getWidth() / 2f, row.getY() + row.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Taps the day so many days from today on the calendar. */
    private static void pickDay(View root, int days) {
        shadowOf(Looper.getMainLooper()).idle();
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls the month and year over, so pickDay(root, 1) on the last day of a
        // month targets the first of the next; if that day is not on the shown page, dayView
        // returns null and the test fails.
        day.add(Calendar.DAY_OF_MONTH, days);
        View dayView = dayView(root.findViewById(R.id.calendarView), CalendarDay.from(day));
        if (dayView == null) throw new AssertionError("day not shown");
        dayView.performClick();
        waitForClasses(root);
    }

    /**
     * Depth-first search of the calendar's views; each CheckedTextView's getDate, called through
     * reflection, is compared with the wanted CalendarDay, and the first match is returned.
     */
    private static View dayView(View view, CalendarDay wanted) {
        if (view instanceof CheckedTextView) {
            try {
                Method getDate = view.getClass().getMethod("getDate");
                getDate.setAccessible(true);
                return wanted.equals(getDate.invoke(view)) ? view : null;
            } catch (ReflectiveOperationException e) {
                // Any reflection failure fails the test instead of being taken as no match.
                throw new AssertionError(e);
            }
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = dayView(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) return found;
            }
        return null;
    }

    private static Dialog openFilters(MainActivity main, View root) {
        root.findViewById(R.id.filterButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The filters are a DialogFragment shown under the tag dialog, and its Dialog holds the
        // spinners, the hours slider and the buttons.
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
    }

    private static void choose(Dialog dialog, int spinnerId, String label) {
        Spinner spinner = dialog.findViewById(spinnerId);
        // Compares each item's toString with the label and selects the first match; a label that
        // is not there fails the test.
        for (int i = 0; i < spinner.getCount(); i++)
            if (spinner.getItemAtPosition(i).toString().equals(label)) {
                spinner.setSelection(i);
                return;
            }
        throw new AssertionError("no choice " + label);
    }

    /** Reserve/Cancel on the class screen, OK in the confirmation, and the server's answer. */
    private static void confirm(MainActivity main, View reserve) {
        reserve.findViewById(R.id.reserveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation is a DialogFragment shown under the tag popup, and its positive button
        // sends the request.
        DialogFragment popup = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("popup");
        ((AlertDialog) popup.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The main layout becoming visible again is taken as the end of the server round trip.
        waitFor(() -> reserve.findViewById(R.id.reserve_main_layout).getVisibility() == View.VISIBLE);
    }
}
