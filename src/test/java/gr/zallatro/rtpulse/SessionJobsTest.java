/*
 * Drives the app through Robolectric to check the session: signing in again from a stored token,
 * logging out, the navigation drawer, push-token registration with the notification badge, and a
 * token the server refuses. Each test signs in with the inherited login helper. It then either
 * restarts the app through start, which launches LoginActivity and follows the activity it starts
 * into MainActivity, or works through the drawer. Results are checked both on screen and in the
 * server's rows, looked up by table, column and value. waitFor polls for work done by background
 * requests, and settle waits for the AsyncTask pool and the main looper to drain before a screen
 * is read.
 */
package gr.zallatro.rtpulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import gr.zallatro.rtpulse.entries.CustomMenuItem;
import gr.zallatro.rtpulse.preferences.ObscuredSharedPreferences;
import gr.zallatro.rtpulse.services.RTFirebaseMessagingService;
import gr.zallatro.rtpulse.ui.barcode.BarcodeFragment;
import gr.zallatro.rtpulse.ui.calendar.CoursesFragment;
import gr.zallatro.rtpulse.ui.cards.MyCardsFragment;
import gr.zallatro.rtpulse.ui.login.LoginActivity;
import gr.zallatro.rtpulse.ui.myreservattions.MyReservationsFragment;
import gr.zallatro.rtpulse.ui.notifications.NotificationFragment;
import gr.zallatro.rtpulse.ui.notifications.NotificationsFragment;
import gr.zallatro.rtpulse.ui.profile.ProfileFragment;
import gr.zallatro.rtpulse.ui.settings.SettingsFragment;
import gr.zallatro.rtpulse.ui.subscriptions.SubscriptionsFragment;
import gr.zallatro.rtpulse.ui.users.SearchUsersFragment;

/** B-2 auto-login, B-4 log out, the drawer, B-3 push notifications. */
public class SessionJobsTest extends AppTest {

    @Test
    public void nextStartSignsInWithTheStoredToken() {
        // Signing in first leaves a token stored, so start(null) must reach MainActivity through
        // LoginActivity without anyone filling in the form.
        login(MEMBER, MEMBER_PASSWORD);
        MainActivity main = start(null).get();
        // The user's name in the drawer header shows the session restored from the token carries
        // the user's details, not just a screen.
        assertTrue(screen(main) instanceof CoursesFragment);
        assertEquals("Maria Papadopoulou", text(main, R.id.user_name_lname));
    }

    @Test
    public void logoutDropsTheTokenTellsTheServerAndShowsTheLoginForm() {
        MainActivity main = login(MEMBER, MEMBER_PASSWORD);
        // The token is read before logout because storedToken returns null afterwards, and the
        // server check below still needs the old value.
        String token = storedToken();
        drawer(main, "logout");
        assertNull(storedToken());
        // Logging out must queue LoginActivity and finish MainActivity, so back cannot return to
        // the signed-in screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // The server drops the session in the background, so this polls until no session row
        // matches the old token.
        waitFor(() -> server("session", "token", token) == null);
        // A fresh LoginActivity with no stored token must show the email field and keep the
        // loading layout hidden instead of signing in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.emaltext).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.login_loading_prograssbar_layout).getVisibility());
    }

    @Test
    public void drawerShowsTheUserAndOpensEachScreen() {
        MainActivity main = login(STAFF, STAFF_PASSWORD);
        assertEquals("Kostas Alexiou", text(main, R.id.user_name_lname));
        assertEquals(main.getString(R.string.unlimited), text(main, R.id.user_menu_credits));
        // The photo arrives after the screen is up, so this polls until the image view holds a
        // bitmap.
        waitFor(() -> ((ImageView) main.findViewById(R.id.user_photo)).getDrawable() instanceof BitmapDrawable);
        // Each pair is a drawer item id and the fragment class that item must show; staff get all
        // eight, including member search and settings.
        Object[][] screens = {{"nav_search_users", SearchUsersFragment.class}, {"nav_calendar", CoursesFragment.class}, {"nav_profile", ProfileFragment.class},
                {"nav_my_reservations", MyReservationsFragment.class}, {"nav_subscriptions", SubscriptionsFragment.class},
                {"nav_barcode", BarcodeFragment.class}, {"nav_my_cards", MyCardsFragment.class},
                {"settings", SettingsFragment.class}};
        for (Object[] s : screens) {
            drawer(main, (String) s[0]);
            // settle runs before each check because the fragment swap and the requests it starts
            // may still be pending.
            settle();
            assertEquals(s[1], screen(main).getClass());
        }
        // While the gym allows holidays, the settings screen carries the holiday switch under its
        // title.
        assertEquals(main.getString(R.string.pref_title_holidays),
                ((SettingsFragment) screen(main)).findPreference(main.getString(R.string.holiday_switch)).getTitle());
        // The gym turns saved cards and holidays off: the member who signs in next sees neither.
        drawer(main, "logout");
        // Taking the queued LoginActivity intent clears it, so it cannot be confused with what the
        // next login starts.
        shadowOf(main).getNextStartedActivity(); // the login screen
        // The settings row is found by its currency value and edited in place before the member
        // signs in.
        Map<String, String> settings = server("settings", "currency", "EUR");
        settings.put("savecards", "false");
        settings.put("HOLIDAYS", "0");
        MainActivity member = login(MEMBER, MEMBER_PASSWORD);
        // A member's credits show as a number, where the staff user above got the unlimited
        // string.
        assertEquals("8", text(member, R.id.user_menu_credits));
        // With saved cards and holidays off, the member's drawer lacks nav_my_cards and settings,
        // and it never has the staff-only member search.
        assertEquals(List.of("nav_calendar", "nav_profile", "nav_my_reservations", "nav_subscriptions", "nav_barcode", "logout"),
                drawerItems(member));
    }

    @Test
    public void pushTokenBadgeBellAndStartFromANotification() {
        login(MEMBER, MEMBER_PASSWORD);
        String firstToken = FirebaseMessaging.getInstance().getToken().getResult();
        // The first push token must end up in the firebase column of the session row for the
        // stored token.
        waitFor(() -> firstToken.equals(server("session", "token", storedToken()).get("firebase")));
        ActivityController<MainActivity> app = start(null);
        MainActivity main = app.get();
        settle();
        RTFirebaseMessagingService service = Robolectric.buildService(RTFirebaseMessagingService.class).create().get();
        // Calling onNewToken on a created service acts like a token change, and the app must send
        // the new token to the same session.
        service.onNewToken("new-push-token");
        waitFor(() -> "new-push-token".equals(server("session", "token", storedToken()).get("firebase")));

        TextView badge = main.findViewById(R.id.notification_badge);
        assertEquals("4", badge.getText().toString());
        // Cycling the activity through pause, stop, restart and resume checks that a push still
        // reaches the badge after the screen returns.
        app.pause().stop().restart().resume(); // the screen goes off and on again
        // A data message of type notification must raise the badge from 4 to 5; idling the main
        // looper runs the update posted there.
        service.onMessageReceived(new RemoteMessage(Map.of("item_id", "2", "type", "notification")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5", badge.getText().toString());

        ((View) badge.getParent()).performClick();
        waitFor(() -> screen(main) instanceof NotificationsFragment && rows(main) > 0);
        // The first page of the list holds 10 rows.
        assertEquals(10, rows(main));

        // Later the user taps the tray notification of user-notification 2.
        // On a screen that holds the whole first page, the list asks for the next one as it shows.
        RuntimeEnvironment.setQualifiers("+h2000dp");
        // These are the extras a tray notification carries; start copies them onto the launch
        // intent so LoginActivity can pass them on.
        MainActivity opened = start(new Intent().putExtra("activity", "MainActivity").putExtra("item_id", "2")
                .putExtra("navigate-to", "nav_notifications")).get();
        waitFor(() -> screen(opened) instanceof NotificationFragment);
        assertEquals("New Pilates class", text(opened, R.id.notification_view_title));
        // Opening a notification marks it viewed on the server, so this polls until its viewed
        // field is no longer empty.
        waitFor(() -> !server("notification", "id", "2").get("viewed").isEmpty());
        opened.onBackPressed();
        waitFor(() -> screen(opened) instanceof NotificationsFragment);
        settle();
        // The count is the 10 rows of the first page plus 2 from the next page.
        assertEquals(12, rows(opened)); // the first page and, since the screen holds it whole, the next
    }

    @Test
    public void aTokenTheServerRefusesIsForgottenAndTheFormShown() {
        login(MEMBER, MEMBER_PASSWORD);
        settle();
        // The stored token survives the restart while the fresh server holds no session for it.
        stub.server.StubServer.start(); // the server starts afresh and knows no session
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The refusal shows as a toast, the token is erased and no activity is started.
        waitFor(() -> lastToast() != null);
        assertEquals("Your session has expired, please log in again", lastToast());
        assertNull(storedToken());
        assertEquals(View.VISIBLE, login.findViewById(R.id.emaltext).getVisibility());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** Starts the app from the launcher (with the extras a tray notification adds) and returns the screen it opens. */
    private static ActivityController<MainActivity> start(Intent extras) {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        if (extras != null)
            launch.putExtras(extras);
        // With a stored token, LoginActivity starts MainActivity by itself. Polling with peek
        // leaves the intent queued, and get then takes that same intent, extras and all, to build
        // MainActivity. The controller is returned so callers can drive the lifecycle.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().visible();
    }

    /** Waits until no background request runs and the main looper has nothing left. */
    private static void settle() {
        // All three conditions must hold together: a finishing request can post to the main
        // looper, and looper work can start another request.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    private static String storedToken() {
        Context app = RuntimeEnvironment.getApplication();
        // The prefs string names both the preferences file and the key the token is kept under;
        // the result is null when no token is stored.
        String name = app.getString(R.string.prefs);
        return new ObscuredSharedPreferences(app, app.getSharedPreferences(name, Context.MODE_PRIVATE)).getString(name, null);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static int rows(MainActivity main) {
        Fragment f = screen(main);
        // This reads the adapter's count, so rows not yet laid out on screen are counted too.
        return ((RecyclerView) f.requireView().findViewById(R.id.notifications_list)).getAdapter().getItemCount();
    }

    private static List<String> drawerItems(MainActivity main) {
        ListView list = main.findViewById(R.id.list);
        List<String> ids = new ArrayList<>();
        // Each drawer row carries the same id string the drawer helper takes, which lets the
        // expected list be written as ids.
        for (int i = 0; i < list.getCount(); i++)
            ids.add(((CustomMenuItem) list.getItemAtPosition(i)).id);
        return ids;
    }
}
