package gr.zallatro.rtpulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


import gr.zallatro.rtpulse.entries.RTPacket;
import gr.zallatro.rtpulse.ui.notifications.NotificationFragment;
import gr.zallatro.rtpulse.ui.notifications.NotificationsFragment;
import gr.zallatro.rtpulse.ui.profile.ProfileFragment;
import gr.zallatro.rtpulse.ui.users.SearchResultsFragment;
import gr.zallatro.rtpulse.ui.users.SearchUsersFragment;
import gr.zallatro.rtpulse.ui.users.notes.UserNoteFragment;
import gr.zallatro.rtpulse.ui.users.notes.UserNotesFragment;
import stub.server.StubServer;

/** B-31 notifications, B-32a member overview and search, B-32b results and profile, B-32c notes. */
public class MembersJobsTest extends AppTest {

    @Test
    public void notificationsPageMarkAndOpen() {
        MainActivity main = login(MEMBER, MEMBER_PASSWORD);
        assertEquals("4", badge(main));
        bell(main);
        waitFor(() -> screen(main) instanceof NotificationsFragment);
        RecyclerView list = main.findViewById(R.id.notifications_list);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("Summer timetable", text(row(list, 0), R.id.notification_title));
        assertEquals("From next week the gym opens at 06:30.", text(row(list, 0), R.id.notification_description).trim());
        // Scrolling to the last row asks for the next page (12 seeded), then for one more, which
        // comes back empty: that ends the list, so the last row no longer asks for pages.
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() - (hasPlaceholder(list) ? 1 : 0) == 12);
        assertEquals("Open day", text(row(list, 11), R.id.notification_title));
        row(list, 0);
        waitFor(() -> !hasPlaceholder(list));
        assertEquals(12, list.getAdapter().getItemCount());
        row(list, 11);
        assertFalse(hasPlaceholder(list));

        // The mark-as-read icon on the second (unread) row.
        View second = row(list, 1);
        assertEquals(View.VISIBLE, second.findViewById(R.id.notification_mark_as_viewed).getVisibility());
        second.findViewById(R.id.notification_mark_as_viewed).performClick();
        waitFor(() -> "3".equals(badge(main)));
        assertEquals(View.GONE, second.findViewById(R.id.notification_mark_as_viewed).getVisibility());

        // Opening the first row shows it and marks it read.
        row(list, 0).performClick();
        waitFor(() -> screen(main) instanceof NotificationFragment);
        assertEquals("Summer timetable", ((TextView) main.findViewById(R.id.notification_view_title)).getText().toString());
        waitFor(() -> "2".equals(badge(main)));

        // The bell goes back to the list, reloaded: both rows are now read.
        bell(main);
        waitFor(() -> screen(main) instanceof NotificationsFragment);
        RecyclerView again = main.findViewById(R.id.notifications_list);
        waitFor(() -> again.getAdapter().getItemCount() >= 10);
        assertEquals(View.GONE, row(again, 0).findViewById(R.id.notification_mark_as_viewed).getVisibility());
        assertEquals(View.GONE, row(again, 1).findViewById(R.id.notification_mark_as_viewed).getVisibility());
        assertEquals(View.VISIBLE, row(again, 2).findViewById(R.id.notification_mark_as_viewed).getVisibility());
        assertEquals(Typeface.BOLD, ((TextView) row(again, 2).findViewById(R.id.notification_title)).getTypeface().getStyle());
    }

    /** Going back from a notification while it is marked read, and from the list while a page fails. */
    @Test
    public void leavingTheNotificationsBeforeTheAnswerLands() {
        MainActivity main = login(MEMBER, MEMBER_PASSWORD);
        bell(main);
        RecyclerView list = main.findViewById(R.id.notifications_list);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        row(list, 0).performClick();
        settle(main);
        assertTrue(screen(main) instanceof NotificationFragment);
        // The server has marked it read; its answer waits on the main looper, which runs after Back.
        leaveOnceTheServerHas(main, () -> !server("notification", "id", "1").get("viewed").isEmpty());

        StubServer.stop();
        drawer(main, "nav_calendar");
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        toolbar.getMenu().findItem(R.id.notifications_menu).getActionView().performClick();
        settle(main);
        assertTrue(screen(main) instanceof NotificationsFragment);
        leave(main);
        idleFor(1000);
    }

    @Test
    public void staffCountsAndSearchByTheForm() {
        MainActivity main = login(STAFF, STAFF_PASSWORD);
        waitFor(() -> screen(main) instanceof SearchUsersFragment);
        TextView all = main.findViewById(R.id.all_users_value);
        waitFor(() -> "4".equals(all.getText().toString()));
        assertEquals("1", text(main, R.id.users_with_birthday_value));
        assertEquals("3", text(main, R.id.active_users_value));
        assertEquals("1", text(main, R.id.inactive_users_value));
        Spinner packets = main.findViewById(R.id.packet_search_spinner);
        assertEquals(packets.getAdapter().getCount(), packets.getCount());

        // Last name "pap" matches Papadopoulou and Pappas; the packet narrows it to Pappas.
        ((EditText) main.findViewById(R.id.last_name_search)).setText("pap");
        for (int i = 0; i < packets.getAdapter().getCount(); i++)
            if (((RTPacket) packets.getAdapter().getItem(i)).getName().equals("Unlimited year"))
                packets.setSelection(i);
        main.findViewById(R.id.search_users_button).performClick();
        waitFor(() -> screen(main) instanceof SearchResultsFragment);
        RecyclerView results = main.findViewById(R.id.search_results_users_recycler);
        waitFor(() -> main.findViewById(R.id.search_results_loading_layout).getVisibility() == View.GONE);
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("Giorgos Pappas", text(row(results, 0), R.id.search_result_user_full_name));
    }

    /** A phone is sent with its plus sign encoded. */
    @Test
    public void staffSearchesByAPhoneWithItsPlusSign() {
        MainActivity main = login(STAFF, STAFF_PASSWORD);
        waitFor(() -> main.findViewById(R.id.search_users_loading_layout).getVisibility() == View.GONE);
        ((EditText) main.findViewById(R.id.phone_search)).setText("+30 6900000005");
        main.findViewById(R.id.search_users_button).performClick();
        waitFor(() -> screen(main) instanceof SearchResultsFragment);
        assertEquals("&phone=%2B30+6900000005", screen(main).requireArguments().getString("searchable"));
        RecyclerView results = main.findViewById(R.id.search_results_users_recycler);
        waitFor(() -> main.findViewById(R.id.search_results_loading_layout).getVisibility() == View.GONE);
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("Giorgos Pappas", text(row(results, 0), R.id.search_result_user_full_name));
    }

    /** A note being saved, the notes and the results, each left before the server's reply or its failure. */
    @Test
    public void staffLeavesScreensBeforeTheReply() throws Exception {
        MainActivity main = login(STAFF, STAFF_PASSWORD);
        notes(main);
        main.findViewById(R.id.user_note_add_new).performClick();
        waitFor(() -> screen(main) instanceof UserNoteFragment);
        ((EditText) main.findViewById(R.id.user_note_date_edit_text)).setText("07/03/2024");
        ((EditText) main.findViewById(R.id.user_note_content_edit_text)).setText("Left while saving");
        leaveBeforeTheReply(main, () -> main.findViewById(R.id.user_note_save_button).performClick(), false);
        assertNotNull(server("note", "note", "Left while saving"));
        main.onBackPressed();
        waitFor(() -> screen(main) instanceof ProfileFragment);
        leaveBeforeTheReply(main, () -> {
            main.findViewById(R.id.profile_notes_icon).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }, true);
        MainActivity again = login(STAFF, STAFF_PASSWORD);
        waitFor(() -> again.findViewById(R.id.search_users_loading_layout).getVisibility() == View.GONE);
        leaveBeforeTheReply(again, () -> {
            again.findViewById(R.id.all_users_value).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }, true);
    }

    @Test
    public void staffOpensAMemberFromTheResults() {
        MainActivity main = login(STAFF, STAFF_PASSWORD);
        RecyclerView results = results(main, R.id.active_users_value);
        assertEquals(3, results.getAdapter().getItemCount());
        View maria = row(results, 0);
        assertEquals("Maria Papadopoulou", text(maria, R.id.search_result_user_full_name));
        assertEquals("member@example.com", text(maria, R.id.search_result_user_email));
        assertEquals("+30 6900000001", text(maria, R.id.search_result_user_phone));

        maria.performClick();
        waitFor(() -> screen(main) instanceof ProfileFragment);
        waitFor(() -> main.findViewById(R.id.profile_loading_prograssbar_layout).getVisibility() == View.GONE);
        assertEquals("Maria", text(main, R.id.profile_name));
        assertEquals("Architect", text(main, R.id.profile_job));
        assertEquals(View.VISIBLE, main.findViewById(R.id.profile_notes_icon).getVisibility());
    }

    /** A row rebound to a member with no photo before the earlier member's photo arrives keeps no photo. */
    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void aReboundRowShowsNoEarlierMembersPhoto() {
        MainActivity main = login(STAFF, STAFF_PASSWORD);
        RecyclerView results = results(main, R.id.active_users_value);
        RecyclerView.Adapter adapter = results.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(results, 0);
        adapter.bindViewHolder(holder, 0); // Maria, whose photo starts downloading
        for (int i = 1; !"Dimitra Kosta".equals(text(holder.itemView, R.id.search_result_user_full_name)); i++)
            adapter.bindViewHolder(holder, i); // fast scrolling: rebound at once
        waitForRequests();
        assertNull(((ImageView) holder.itemView.findViewById(R.id.search_result_user_image)).getDrawable());
    }

    @Test
    public void staffKeepsNotesOnAMember() {
        MainActivity main = login(STAFF, STAFF_PASSWORD);
        RecyclerView notes = notes(main);
        assertEquals(2, notes.getAdapter().getItemCount());
        assertEquals("Knee feels better, can do squats again.", text(row(notes, 0), R.id.user_note_content));

        // Edit the newest note.
        row(notes, 0).performClick();
        waitFor(() -> screen(main) instanceof UserNoteFragment);
        assertEquals(main.getString(R.string.edit_user_note), text(main, R.id.user_note_title));
        ((EditText) main.findViewById(R.id.user_note_content_edit_text)).setText("Squats allowed again");
        save(main);
        main.onBackPressed();
        RecyclerView edited = loaded(main);
        assertEquals(2, edited.getAdapter().getItemCount());
        assertEquals("Squats allowed again", text(row(edited, 0), R.id.user_note_content));

        // A new note with a picked date.
        main.findViewById(R.id.user_note_add_new).performClick();
        waitFor(() -> screen(main) instanceof UserNoteFragment);
        assertEquals(main.getString(R.string.new_user_note), text(main, R.id.user_note_title));
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertNull(toolbar.getMenu().findItem(R.id.delete_menu_item));
        main.findViewById(R.id.user_note_date_edit_text).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 2, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !picker.isShowing());
        assertEquals("07/03/2024", text(main, R.id.user_note_date_edit_text));
        ((EditText) main.findViewById(R.id.user_note_content_edit_text)).setText("Bring a towel & water");
        save(main);
        assertEquals(main.getString(R.string.edit_user_note), text(main, R.id.user_note_title));
        assertNotNull(toolbar.getMenu().findItem(R.id.delete_menu_item));
        main.onBackPressed();
        RecyclerView added = loaded(main);
        assertEquals(3, added.getAdapter().getItemCount());
        assertEquals("07/03/2024", text(row(added, 2), R.id.user_note_date));
        assertEquals("Bring a towel & water", text(row(added, 2), R.id.user_note_content));

        // Delete it from its menu: back on the list without it.
        row(added, 2).performClick();
        waitFor(() -> screen(main) instanceof UserNoteFragment);
        toolbar.getMenu().performIdentifierAction(R.id.delete_menu_item, 0);
        waitFor(() -> screen(main) instanceof UserNotesFragment);
        RecyclerView left = loaded(main);
        assertEquals(2, left.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyNoteOrOneWithNoDateIsRefused() {
        MainActivity main = login(STAFF, STAFF_PASSWORD);
        notes(main);
        main.findViewById(R.id.user_note_add_new).performClick();
        waitFor(() -> screen(main) instanceof UserNoteFragment);
        save(main);
        assertEquals("The note is empty", lastToast());
        ((EditText) main.findViewById(R.id.user_note_content_edit_text)).setText("No date picked");
        save(main);
        assertEquals("Please pick the note's date", lastToast());
        assertEquals(main.getString(R.string.new_user_note), text(main, R.id.user_note_title));
        main.onBackPressed();
        assertEquals(2, loaded(main).getAdapter().getItemCount());
    }

    /** The toolbar bell, as the user taps it. */
    private static void bell(MainActivity main) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        toolbar.getMenu().findItem(R.id.notifications_menu).getActionView().performClick();
        waitFor(() -> true);
    }

    /** The count on the bell (the menu, and so the bell, is rebuilt as screens change). */
    private static String badge(MainActivity main) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        return ((TextView) toolbar.getMenu().findItem(R.id.notifications_menu).getActionView()
                .findViewById(R.id.notification_badge)).getText().toString();
    }

    /** Taps a count on the member overview and waits for the results. */
    private static RecyclerView results(MainActivity main, int count) {
        waitFor(() -> main.findViewById(R.id.search_users_loading_layout).getVisibility() == View.GONE);
        main.findViewById(count).performClick();
        waitFor(() -> screen(main) instanceof SearchResultsFragment);
        waitFor(() -> main.findViewById(R.id.search_results_loading_layout).getVisibility() == View.GONE);
        return main.findViewById(R.id.search_results_users_recycler);
    }

    /** Opens Maria's notes from her profile (all members, first row, notes icon). */
    private static RecyclerView notes(MainActivity main) {
        row(results(main, R.id.all_users_value), 0).performClick();
        waitFor(() -> screen(main) instanceof ProfileFragment);
        main.findViewById(R.id.profile_notes_icon).performClick();
        waitFor(() -> screen(main) instanceof UserNotesFragment);
        return loaded(main);
    }

    private static RecyclerView loaded(MainActivity main) {
        waitFor(() -> screen(main) instanceof UserNotesFragment
                && main.findViewById(R.id.user_notes_loading_layout).getVisibility() == View.GONE);
        return main.findViewById(R.id.user_notes_recycler);
    }

    private static void save(MainActivity main) {
        main.findViewById(R.id.user_note_save_button).performClick();
        waitFor(() -> main.findViewById(R.id.user_note_loading_layout).getVisibility() == View.GONE);
    }

    private static boolean hasPlaceholder(RecyclerView list) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            if (list.getAdapter().getItemViewType(i) != 0)
                return true;
        return false;
    }

    /** The row at that position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        View[] row = new View[1];
        // Scrolls and idles on each try: a page arriving meanwhile rebinds the rows.
        waitFor(() -> {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            row[0] = holder == null ? null : holder.itemView;
            return row[0] != null;
        });
        return row[0];
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
