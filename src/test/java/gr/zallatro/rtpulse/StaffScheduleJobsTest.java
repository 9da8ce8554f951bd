/*
 * Exercises the staff tools on the class schedule by driving touches, menus and dialogs through
 * Robolectric, and checks each result both on screen and in the server's rows. Most tests sign in
 * as staff, open the schedule with schedule, tap or long-press a class row with tap, then choose a
 * toolbar item with menu. They then wait for the class editor (formOf) or the reservation lists
 * (bookings, waitList) to load. Failure paths stop StubServer or clear the active network before
 * acting, then wait for the error toast. idle advances the main looper after each step so posted
 * UI work runs, and waitFor polls for work done by background requests.
 */
package gr.zallatro.rtpulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Map;

import gr.zallatro.rtpulse.ui.calendar.CoursesFragment;
import gr.zallatro.rtpulse.ui.profile.ProfileFragment;
import stub.server.StubServer;

/**
 * B-10 to B-18: staff tools on the schedule (booking for a member, class editor, reservation lists).
 * Runs on a phone-sized screen: on Robolectric's default 470dp only the first class row fits under the calendar.
 */
@Config(qualifiers = "w411dp-h891dp")
public class StaffScheduleJobsTest extends AppTest {

    /**
     * Two-digit day and month and a four-digit year, the form in which the server's schedule rows
     * hold their start and end dates.
     */
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    /** B-10: books a member into a class from the class screen, then cancels it returning the credit. */
    @Test
    public void bookAndCancelForAMember() {
        MainActivity main = login(STAFF, STAFF_PASSWORD);
        // A short tap on the first class opens that class's screen, whose changeuser button shows
        // the member dialog.
        tap(schedule(main), 0, false);
        Dialog dialog = showDialog(main, R.id.changeuser, "dialog");
        pickMember(memberField(dialog));
        // The credits line appears only once the picked member's details have arrived.
        waitFor(() -> dialog.findViewById(R.id.select_user_credits) != null);
        assertEquals("Credits:3", text(dialog, R.id.select_user_credits));
        assertEquals("Reserve", text(dialog, R.id.select_user_button_res));

        // The same button reserves; afterwards the credits drop from 3 to 2 both in the dialog and
        // in user 6's server row.
        dialog.findViewById(R.id.select_user_button_res).performClick();
        waitFor(() -> dialog.findViewById(R.id.reserveResult) != null);
        assertEquals("Reserved successfully.", text(dialog, R.id.reserveResult));
        assertEquals("Credits:2", text(dialog, R.id.select_user_credits));
        assertEquals("2", server("user", "ID", "6").get("CREDITS"));

        ((CheckBox) dialog.findViewById(R.id.retCredit)).setChecked(true);
        dialog.findViewById(R.id.select_user_button_res).performClick();
        waitFor(() -> dialog.findViewById(R.id.reserveResult) != null);
        assertEquals("Cancelled successfully.", text(dialog, R.id.reserveResult));
        assertEquals("Credits:3", text(dialog, R.id.select_user_credits));
        assertEquals("3", server("user", "ID", "6").get("CREDITS"));
    }

    /** The member check failing shows an error in the dialog; closing the dialog before the member list arrives is fine. */
    @Test
    public void aFailedMemberCheckAndAnEarlyClose() throws Exception {
        MainActivity main = login(STAFF, STAFF_PASSWORD);
        tap(schedule(main), 0, false);
        Dialog dialog = showDialog(main, R.id.changeuser, "dialog");
        AutoCompleteTextView field = memberField(dialog);
        // The server stops after the member list has loaded but before the member check, so only
        // the check fails.
        StubServer.stop();
        pickMember(field);
        ViewGroup details = dialog.findViewById(R.id.linearuserdets);
        // The error text appears as the first child of the details layout, in place of the
        // member's details.
        waitFor(() -> details.getChildAt(0) instanceof TextView);
        assertEquals(main.getString(R.string.unknown_error_not), ((TextView) details.getChildAt(0)).getText().toString());
        dialog.findViewById(R.id.closechoosepop).performClick();
        idle();

        StubServer.start();
        // The dialog is shown and closed inside the block holding the Store class's lock, and
        // requests are waited for only after the block, so the close comes first.
        synchronized (Class.forName("stub.server.Store")) { // the member list arrives after the close
            dialog = showDialog(main, R.id.changeuser, "dialog");
            dialog.findViewById(R.id.closechoosepop).performClick();
            idle();
        }
        // The late answer is let reach the closed dialog; the test passes if no dialog fragment
        // remains and nothing throws.
        waitForRequests();
        idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    /** The dialog's member field, once the member list has arrived. */
    private static AutoCompleteTextView memberField(Dialog dialog) {
        AutoCompleteTextView field = dialog.findViewById(R.id.selectuser);
        // The adapter is set only when the member list comes back, so suggestions can show only
        // after that.
        waitFor(() -> field.getAdapter() != null);
        return field;
    }

    /** Types into the member field and picks the first member offered. */
    private static void pickMember(AutoCompleteTextView field) {
        // The field needs focus for typing to open the suggestion pop-up. The first entry offered
        // for "Dim" is clicked through the list pop-up Robolectric records last.
        field.requestFocus();
        field.setText("Dim");
        waitFor(field::isPopupShowing);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(0);
    }

    /** B-11: adds a class with the "+" button. */
    @Test
    public void addAClass() {
        MainActivity main = login(STAFF, STAFF_PASSWORD);
        schedule(main);
        // The "+" button opens an empty editor.
        main.findViewById(R.id.new_class_fab).performClick();
        View form = formOf(main);
        // The date is a few days ahead; the picker's month is zero-based, so one is taken off
        // getMonthValue.
        LocalDate day = LocalDate.now().plusDays(3);
        ((Spinner) form.findViewById(R.id.class_spinner)).setSelection(2);
        ((Spinner) form.findViewById(R.id.trainer_spinner)).setSelection(2);
        ((EditText) form.findViewById(R.id.class_seats)).setText("6");
        ((DatePicker) form.findViewById(R.id.class_datePicker)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        ((TimePicker) form.findViewById(R.id.class_timePicker)).setHour(20);
        ((TimePicker) form.findViewById(R.id.class_timePicker)).setMinute(30);
        // Position 2 in the class and trainer spinners saves as class id 3 and trainer id 7, as
        // the asserts on the new row show.
        form.findViewById(R.id.class_save_button).performClick();
        waitFor(() -> "The class was saved.".equals(lastToast()));
        // The new class is stored as schedule row 11, with the time as hours:minutes from the
        // picker and the start in DMY form.
        Map<String, String> added = server("schedule", "id", "11");
        assertEquals("3", added.get("classid"));
        assertEquals("7", added.get("trainerid"));
        assertEquals("6", added.get("seats"));
        assertEquals("20:30", added.get("time"));
        assertEquals(day.format(DMY), added.get("start"));
        assertEquals("false", added.get("weekly"));
    }

    /** B-12: edits a class from its long-press menu. */
    @Test
    public void editAClass() {
        MainActivity main = login(STAFF, STAFF_PASSWORD);
        // A long press selects the row and shows the class items in the toolbar menu, which menu
        // asserts are visible.
        tap(schedule(main), 0, true);
        menu(main, R.id.edit_class);
        View form = formOf(main);
        EditText seats = form.findViewById(R.id.class_seats);
        // The editor opens filled from the class: 12 seats, Yoga, its trainer and the hour 9.
        assertEquals("12", seats.getText().toString());
        assertEquals("Yoga", ((Spinner) form.findViewById(R.id.class_spinner)).getSelectedItem().toString());
        assertEquals("Nikos Georgiou", ((Spinner) form.findViewById(R.id.trainer_spinner)).getSelectedItem().toString());
        assertEquals(9, ((TimePicker) form.findViewById(R.id.class_timePicker)).getHour());
        seats.setText("14");
        ((TimePicker) form.findViewById(R.id.class_timePicker)).setMinute(30);
        // Only the minute is changed, so 9 o'clock is saved as 09:30 with the hour kept.
        form.findViewById(R.id.class_save_button).performClick();
        waitFor(() -> "The class was saved.".equals(lastToast()));
        Map<String, String> edited = server("schedule", "id", "1");
        assertEquals("14", edited.get("seats"));
        assertEquals("09:30", edited.get("time"));
    }

    /** A long press after the row long-pressed before has scrolled out of sight (a list one row high). */
    @Test
    public void longPressAfterTheLastOneScrolledAway() {
        MainActivity main = login(STAFF, STAFF_PASSWORD);
        RecyclerView list = schedule(main);
        // The list is shrunk to one row plus 20 pixels, so scrolling to position 1 takes the first
        // row's view out of the layout.
        list.getLayoutParams().height = list.getChildAt(0).getHeight() + 20;
        list.requestLayout();
        idle();
        tap(list, 0, true);
        list.scrollToPosition(1);
        idle();
        // No view for row 0 proves the row long-pressed before is out of the layout before the
        // second long press.
        assertNull(list.getLayoutManager().findViewByPosition(0));
        tap(list, 1, true);
        // The second long press must give row 1 the selection colour even though the view of the
        // row selected before is gone.
        assertEquals(0xff33b5e5, ((ColorDrawable) list.getLayoutManager().findViewByPosition(1).getBackground()).getColor());
    }

    /** B-13: cancels one class. */
    @Test
    public void cancelAClass() {
        MainActivity main = login(STAFF, STAFF_PASSWORD);
        RecyclerView list = schedule(main);
        tap(list, 0, true);
        menu(main, R.id.cancel_class);
        View row = list.getLayoutManager().findViewByPosition(0);
        // The cancelled row turns to the cancelled colour and shows all 12 seats free; the
        // server's off row is polled for afterwards.
        assertEquals(0xffd3dde4, ((ColorDrawable) row.getBackground()).getColor());
        assertEquals("Free seats: 12/12", ((TextView) row.findViewById(R.id.classseats)).getText().toString());
        waitFor(() -> server("off", "scheduleid", "1") != null);
        assertEquals("cancel", server("off", "scheduleid", "1").get("kind"));
    }

    /** B-14: deletes a class with its weekly series. */
    @Test
    public void deleteAWeeklyClass() {
        MainActivity main = login(STAFF, STAFF_PASSWORD);
        RecyclerView list = schedule(main);
        // Row 1 is the weekly class.
        tap(list, 1, true);
        menu(main, R.id.delete_class);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the dialog's choice list is picked before confirming, and the test then
        // expects the whole series handled.
        popup.getListView().performItemClick(null, 0, 0);
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // One class is left on screen, and the server sets schedule row 2's end to yesterday
        // instead of removing the row.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Yoga", ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.classtitle)).getText().toString());
        String yesterday = LocalDate.now().minusDays(1).format(DMY);
        waitFor(() -> yesterday.equals(server("schedule", "id", "2").get("end")));
    }

    /** B-15: the bookings and the wait list of a class. */
    @Test
    public void seeBookingsAndWaitList() {
        MainActivity main = login(STAFF, STAFF_PASSWORD);
        RecyclerView list = schedule(main);
        // Tomorrow's schedule holds the class that has both bookings and a wait list.
        pickTomorrow(main, list);
        tap(list, 1, true);
        menu(main, R.id.view_reservations);
        assertEquals("Crossfit", text(main, R.id.class_name));
        ListView booked = bookings(main);
        // Child counts equal row counts here because bookings and waitList wait until every row is
        // laid out.
        assertEquals(2, booked.getChildCount());
        assertEquals("Giorgos Pappas", text(booked.getChildAt(0), R.id.reservation_name));
        assertEquals("Dimitra Kosta", text(booked.getChildAt(1), R.id.reservation_name));
        assertEquals("Seat 2", text(booked.getChildAt(1), R.id.reservation_seat));
        ListView waiting = waitList(main);
        assertEquals(1, waiting.getChildCount());
        assertEquals("Eleni Nikolaou", text(waiting.getChildAt(0), R.id.reservation_name));
        assertEquals("Seat 3", text(waiting.getChildAt(0), R.id.reservation_seat));
    }

    /** B-16: marks a booked member present. */
    @Test
    public void markAttendance() {
        MainActivity main = login(STAFF, STAFF_PASSWORD);
        tap(schedule(main), 0, true);
        menu(main, R.id.view_reservations);
        ListView booked = bookings(main);
        CheckBox attended = booked.getChildAt(0).findViewById(R.id.reservation_attendance);
        // The box starts unticked, is ticked at once by the click, and the change is then saved as
        // attendance true on the server.
        assertFalse(attended.isChecked());
        attended.performClick();
        assertTrue(attended.isChecked());
        waitFor(() -> "true".equals(server("reservation", "id", "1").get("attendance")));
    }

    /** An attendance change the server refuses, or that can't reach it, says so. */
    @Test
    public void anAttendanceChangeThatIsNotSavedSaysSo() {
        MainActivity main = login(STAFF, STAFF_PASSWORD);
        tap(schedule(main), 0, true);
        menu(main, R.id.view_reservations);
        ListView booked = bookings(main);
        // Changing the id in the server's row leaves the app asking about a booking the server no
        // longer has.
        server("reservation", "id", "1").put("id", "101"); // the booking is gone from the server
        booked.getChildAt(0).findViewById(R.id.reservation_attendance).performClick();
        waitFor(() -> main.getString(R.string.could_not_attendance).equals(lastToast()));
        // Toasts are cleared so the second wait cannot pass on the first failure's toast.
        ShadowToast.reset();
        // The second case is a server that cannot be reached, and it must give the same message.
        StubServer.stop();
        booked.getChildAt(1).findViewById(R.id.reservation_attendance).performClick();
        waitFor(() -> main.getString(R.string.could_not_attendance).equals(lastToast()));
    }

    /** B-17: cancels a wait-list place without the credit and a booking with it. */
    @Test
    public void cancelBookingsFromTheLists() {
        MainActivity main = login(STAFF, STAFF_PASSWORD);
        RecyclerView list = schedule(main);
        pickTomorrow(main, list);
        tap(list, 1, true);
        menu(main, R.id.view_reservations);
        ListView booked = bookings(main);
        // Eleni's place on the wait list, without returning the credit
        ListView waiting = waitList(main);
        // A wait-list row's menu button leads straight to a confirmation dialog, with no pop-up
        // menu and no credit choice.
        waiting.getChildAt(0).findViewById(R.id.menuButton).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the waitresnores view shows, reservation 6 must be gone and user 4 still at 0
        // credits.
        waitFor(() -> main.findViewById(R.id.waitresnores).getVisibility() == View.VISIBLE);
        assertNull(server("reservation", "id", "6"));
        assertEquals("0", server("user", "ID", "4").get("CREDITS"));
        // Dimitra's booking, returning the credit
        ((TabLayout) main.findViewById(R.id.viewreservationstab)).getTabAt(0).select();
        idle();
        booked.getChildAt(1).findViewById(R.id.menuButton).performClick();
        popupMenu(R.id.cancel_reservation);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the dialog's choice list returns the credit, leaving user 6 with 4 credits.
        popup.getListView().performItemClick(null, 0, 0);
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The adapter's count reflects the data, so this waits until the cancelled booking is
        // removed from the list.
        waitFor(() -> booked.getAdapter().getCount() == 1);
        assertEquals("Giorgos Pappas", text(booked.getChildAt(0), R.id.reservation_name));
        assertNull(server("reservation", "id", "5"));
        assertEquals("4", server("user", "ID", "6").get("CREDITS"));
    }

    /** B-18: opens a booked member's profile from the list. */
    @Test
    public void openABookedMembersProfile() {
        MainActivity main = login(STAFF, STAFF_PASSWORD);
        tap(schedule(main), 0, true);
        menu(main, R.id.view_reservations);
        // The second booking's menu button opens a pop-up menu that has a profile item.
        bookings(main).getChildAt(1).findViewById(R.id.menuButton).performClick();
        popupMenu(R.id.user_profile);
        assertTrue(screen(main) instanceof ProfileFragment);
        waitFor(() -> "Eleni".equals(text(main, R.id.profile_name)));
        assertEquals("Nikolaou", text(main, R.id.profile_lname));
        // The notes icon shows on the member's profile when a staff user opens it.
        assertEquals(View.VISIBLE, main.findViewById(R.id.profile_notes_icon).getVisibility());
    }

    /** The class editor with the server down: its lists, then its save (on empty lists), report the failure. */
    @Test
    public void classEditorReportsFailures() {
        MainActivity main = login(STAFF, STAFF_PASSWORD);
        RecyclerView list = schedule(main);
        // The server stops after the schedule has loaded but before the editor asks for its lists;
        // the editor still opens, with the error toast.
        StubServer.stop();
        tap(list, 0, true);
        menu(main, R.id.edit_class);
        View form = formOf(main);
        assertEquals("An unknown error occurred.", lastToast());
        ShadowToast.reset();
        // Saving with the lists empty fails with the same toast and keeps the form on screen.
        form.findViewById(R.id.class_save_button).performClick();
        waitFor(() -> lastToast() != null && form.getVisibility() == View.VISIBLE);
        assertEquals("An unknown error occurred.", lastToast());
    }

    /** Saving without a network says only that; a save whose answer comes after the editor was left is harmless. */
    @Test
    public void classEditorWithoutNetworkAndLeftMidSave() {
        MainActivity main = login(STAFF, STAFF_PASSWORD);
        tap(schedule(main), 0, true);
        menu(main, R.id.edit_class);
        View form = formOf(main);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be put back after the offline save.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the app treat the device as having no internet access.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        form.findViewById(R.id.class_save_button).performClick();
        waitFor(() -> form.getVisibility() == View.VISIBLE);
        idle();
        assertEquals("No internet access.", lastToast());

        // With the network back, the second save sets 15 seats, and the test ends with the
        // schedule on screen.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        ((EditText) form.findViewById(R.id.class_seats)).setText("15");
        form.findViewById(R.id.class_save_button).performClick();
        leaveOnceTheServerHas(main, () -> "15".equals(server("schedule", "id", "1").get("seats")));
        assertTrue(screen(main) instanceof CoursesFragment);
    }

    /** A cancellation that fails (server down) keeps the booking and says so. */
    @Test
    public void aFailedCancellationKeepsTheBooking() {
        MainActivity main = login(STAFF, STAFF_PASSWORD);
        tap(schedule(main), 0, true);
        menu(main, R.id.view_reservations);
        ListView booked = bookings(main);
        StubServer.stop();
        booked.getChildAt(1).findViewById(R.id.menuButton).performClick();
        popupMenu(R.id.cancel_reservation);
        // Confirming without choosing the credit option; after the failure both bookings are still
        // listed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "An unknown error occurred.".equals(lastToast()));
        assertEquals(2, booked.getAdapter().getCount());
    }

    /** The reservation list is rebuilt after a rotation (staff then land on the member search, above it). */
    @Test
    public void theReservationListSurvivesARotation() {
        MainActivity main = login(STAFF, STAFF_PASSWORD);
        tap(schedule(main), 0, true);
        menu(main, R.id.view_reservations);
        bookings(main);
        // recreate builds a new MainActivity; Robolectric's shadow keeps its controller in a
        // private field, read by reflection to reach the new instance.
        main.recreate();
        idle();
        MainActivity again = (MainActivity) ((ActivityController<?>) ReflectionHelpers.getField(shadowOf(main), "controller")).get();
        // After the rebuild, staff land on member search above the list, so back brings the
        // rebuilt reservation list into view.
        again.onBackPressed();
        idle();
        ListView booked = bookings(again);
        assertEquals(2, booked.getCount());
        booked.getChildAt(1).findViewById(R.id.menuButton).performClick();
        popupMenu(R.id.cancel_reservation);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> booked.getAdapter().getCount() == 1);
        // Cancelling from the rebuilt list must still remove reservation 2 on the server.
        assertNull(server("reservation", "id", "2"));
    }

    /** The harmless mistake: saving a new class with the seats left empty. */
    @Test
    public void emptySeatsAreRefused() {
        MainActivity main = login(STAFF, STAFF_PASSWORD);
        schedule(main);
        main.findViewById(R.id.new_class_fab).performClick();
        View form = formOf(main);
        // Saving with no seats shows a toast at once, keeps the form, and creates no schedule row
        // 11.
        form.findViewById(R.id.class_save_button).performClick();
        assertEquals("Please fill in the number of seats.", lastToast());
        assertEquals(View.VISIBLE, form.getVisibility());
        assertNull(server("schedule", "id", "11"));
    }

    // ---- helpers ----

    private static void idle() {
        // Advancing the clock 100 ms runs short delayed posts as well as those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Clicks the view that opens a dialog fragment and returns its dialog, with its window visible and
     * focused as Android's window manager leaves a dialog it shows (Robolectric does neither by itself).
     */
    private static Dialog showDialog(MainActivity main, int button, String tag) {
        // The property makes Robolectric mark the dialog's window visible while it is shown;
        // clearing it in finally keeps later windows unaffected even if the click throws.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        try {
            main.findViewById(button).performClick();
            idle();
        } finally {
            System.clearProperty("robolectric.areWindowsMarkedVisible");
        }
        Dialog dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        // Focus is delivered by calling windowFocusChanged(true) on the decor view's root through
        // reflection, so behaviour that needs a focused window, such as the member field's
        // suggestion pop-up, can run.
        Object root = ReflectionHelpers.callInstanceMethod(dialog.getWindow().getDecorView(), "getViewRootImpl");
        ReflectionHelpers.callInstanceMethod(root, "windowFocusChanged", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        idle();
        return dialog;
    }

    /** Opens the schedule from the drawer and waits for today's classes. */
    private static RecyclerView schedule(MainActivity main) {
        drawer(main, "nav_calendar");
        RecyclerView list = main.findViewById(R.id.main_table);
        // Both must hold: the loading layout hidden and at least one class row laid out.
        waitFor(() -> main.findViewById(R.id.courses_loading_layout).getVisibility() == View.GONE && list.getChildCount() > 0);
        return list;
    }

    /** Taps the day after today on the week calendar (paging on first when it starts the next week). */
    private static void pickTomorrow(MainActivity main, RecyclerView list) {
        MaterialCalendarView widget = main.findViewById(R.id.calendarView);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // When tomorrow is the first day of the week, it sits on the next page of the week view,
        // so the view is paged before the search.
        if (tomorrow.get(Calendar.DAY_OF_WEEK) == widget.getFirstDayOfWeek())
            widget.goToNext();
        idle();
        // dayView searches the calendar's view tree for the cell whose date matches.
        View day = dayView(widget, CalendarDay.from(tomorrow));
        assertNotNull(day);
        day.performClick();
        waitFor(() -> main.findViewById(R.id.courses_loading_layout).getVisibility() == View.GONE && list.getChildCount() > 0);
    }

    private static View dayView(View v, CalendarDay date) {
        // DayView is matched by simple name and its date read by reflection; a cell for another
        // day returns null so the search goes on.
        if (v.getClass().getSimpleName().equals("DayView")) {
            try {
                Method getDate = v.getClass().getMethod("getDate");
                getDate.setAccessible(true);
                return date.equals(getDate.invoke(v)) ? v : null;
            } catch (ReflectiveOperationException e) {
                // A reflection failure fails the test instead of being skipped.
                throw new AssertionError(e);
            }
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = dayView(((ViewGroup) v).getChildAt(i), date);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** A tap or a long press on a row of the class list, as touch events. */
    private static void tap(RecyclerView list, int position, boolean longPress) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // The row's centre is taken in the list's coordinates, since getLeft and getTop are
        // relative to the list that receives the events.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Both events share one down time so they form a single gesture; for a long press the
        // clock moves past the long-press timeout plus 50 ms before the up event.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Idling afterwards runs the click or menu work posted by the gesture.
        idle();
    }

    /** Chooses an item of the toolbar's menu. */
    private static void menu(MainActivity main, int id) {
        idle();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        MenuItem item = toolbar.getMenu().findItem(id);
        // Asserting visibility makes a hidden item fail the test instead of being run anyway.
        assertTrue(item.isVisible());
        toolbar.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Chooses an item of the pop-up menu last shown. */
    private static void popupMenu(int id) {
        idle();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The pop-up's content holds a ListView of menu items; items are matched by id because
        // their positions depend on which items are shown.
        ListView items = find(window.getContentView(), ListView.class);
        for (int i = 0; i < items.getAdapter().getCount(); i++)
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == id) {
                items.performItemClick(null, i, i);
                idle();
                return;
            }
        // No item with that id fails the test.
        throw new AssertionError("no menu item " + id);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first search that returns the first view of the type, starting with v itself, or
        // null when none is found.
        if (type.isInstance(v))
            return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The class editor, once its lists have loaded. */
    private static View formOf(MainActivity main) {
        idle();
        // The null check comes first because the editor's layout is absent until the editor opens.
        waitFor(() -> main.findViewById(R.id.edit_class_top_layout) != null
                && main.findViewById(R.id.edit_class_top_layout).getVisibility() == View.VISIBLE);
        return main.findViewById(R.id.edit_class_top_layout);
    }

    /** The bookings tab of the reservation list, once loaded. */
    private static ListView bookings(MainActivity main) {
        waitFor(() -> main.findViewById(R.id.class_reservation) != null
                && main.findViewById(R.id.view_course_reservations_loading_layout).getVisibility() == View.GONE);
        ListView list = main.findViewById(R.id.class_reservation);
        // The child count equals the row count only once every row is laid out, so getChildAt(i)
        // then holds row i.
        waitFor(() -> list.getChildCount() == list.getCount());
        return list;
    }

    /** Switches to the wait-list tab and returns its list, once loaded. */
    private static ListView waitList(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.viewreservationstab)).getTabAt(1).select();
        idle();
        waitFor(() -> main.findViewById(R.id.waitlist) != null
                && main.findViewById(R.id.view_course_waitreservations_loading_layout).getVisibility() == View.GONE);
        ListView list = main.findViewById(R.id.waitlist);
        waitFor(() -> list.getChildCount() == list.getCount());
        return list;
    }

    private static String text(Object parent, int id) {
        // Dialog, MainActivity and View each have their own findViewById, so the parent is cast by
        // its type; a missing view gives null, which suits the waits above.
        View v = parent instanceof Dialog ? ((Dialog) parent).findViewById(id)
                : parent instanceof MainActivity ? ((MainActivity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

}
