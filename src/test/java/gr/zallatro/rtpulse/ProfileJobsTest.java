/*
 * Drives the member's reservations, profile, photo, edit-profile and barcode screens through
 * Robolectric against the stub server, and checks what each screen shows once the answers arrive.
 * Each test logs in and opens a screen from the drawer. The local helpers then run the main looper
 * (settle), pick a pager's child fragment (tab) and read a loaded table's first-column texts
 * (rows). Some tests hold the stub server's Store class lock while acting, or stop the server, to
 * see how late or missing answers are handled. Expected dates come from day(), so they follow the
 * day the test runs.
 */
package gr.zallatro.rtpulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.hbb20.CountryCodePicker;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.GestureCropImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javax.imageio.ImageIO;

import gr.zallatro.rtpulse.ui.barcode.BarcodeFragment;
import gr.zallatro.rtpulse.ui.calendar.CoursesFragment;
import gr.zallatro.rtpulse.ui.myreservattions.MyPastReservations;
import gr.zallatro.rtpulse.ui.myreservattions.MyReservations;
import gr.zallatro.rtpulse.ui.myreservattions.MyReservationsFragment;
import gr.zallatro.rtpulse.ui.notifications.NotificationsFragment;
import gr.zallatro.rtpulse.ui.profile.EditProfileFragment;
import gr.zallatro.rtpulse.ui.profile.ProfileFragment;
import stub.server.StubServer;

/** B-19, B-20 my reservations; B-21 profile; B-22 photo; B-23 edit profile; B-28 barcode. */
public class ProfileJobsTest extends AppTest {

    /**
     * Formats today plus the given days as dd/MM/yyyy, the form the rows and profile show; a
     * negative value goes back, so day(-6) is six days before the run date and no fixed dates are
     * needed.
     */
    private static String day(int plus) {
        return LocalDate.now().plusDays(plus).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    /** Lets the frames and animations of the shown screens run. */
    private static void settle() {
        // Advancing the paused main looper's clock by a second runs every task due within it,
        // including delayed ones such as animation frames; idle() alone would run only tasks
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The texts of a reservations table, once loaded. */
    private static String rows(Fragment tab, int tableId) {
        TableLayout table = tab.requireView().findViewById(tableId);
        // The table is filled after the server answers, so the loop below runs only once waitFor
        // sees at least one row.
        waitFor(() -> table.getChildCount() > 0);
        StringBuilder all = new StringBuilder();
        // Each row's first child is read as a TextView, and its text is followed by a \n--\n
        // separator, so three rows give three blocks each ending in that separator, which is the
        // shape the assertions build.
        for (int i = 0; i < table.getChildCount(); i++)
            all.append(((TextView) ((TableRow) table.getChildAt(i)).getChildAt(0)).getText()).append("\n--\n");
        return all.toString();
    }

    /**
     * Returns the first fragment in the pager's child fragment manager that is an instance of the
     * type; if none matches, an AssertionError naming the type fails the test.
     */
    private static <T extends Fragment> T tab(Fragment pager, Class<T> type) {
        for (Fragment f : pager.getChildFragmentManager().getFragments())
            if (type.isInstance(f))
                return type.cast(f);
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    private static ProfileFragment openProfile(MainActivity main) {
        drawer(main, "nav_profile");
        ProfileFragment profile = (ProfileFragment) screen(main);
        // A non-empty name field is taken as the sign that the profile's answer has been shown.
        waitFor(() -> !text(profile.requireView(), R.id.profile_name).isEmpty());
        return profile;
    }

    /** The profile's edit button, and the form it opens. */
    private static View openEditProfile(MainActivity main) {
        // The edit click replaces the screen, and settle lets that transaction run so that
        // screen(main) returns the edit form rather than the profile.
        openProfile(main).requireView().findViewById(R.id.editprofile).performClick();
        settle();
        return ((EditProfileFragment) screen(main)).requireView();
    }

    @Test
    public void myUpcomingReservations() {
        MainActivity main = login(MEMBER, MEMBER_PASSWORD);
        drawer(main, "nav_my_reservations");
        // Settling lets the pager create its tab fragments before tab() looks them up.
        settle();
        MyReservations upcoming = tab(screen(main), MyReservations.class);
        String shown = rows(upcoming, R.id.reservationstable);
        assertEquals("Maria", text(upcoming.requireView(), R.id.firstnameRes));
        assertEquals("Credits: 8", text(upcoming.requireView(), R.id.creditsRes));
        String seat = main.getString(R.string.seat);
        // Each row starts with the button's label, then the date, time, class and seat lines; the
        // seat word comes from the app's resources, so the check does not depend on the language.
        // Rows are expected in date order: today, tomorrow, then four days ahead.
        assertEquals("Reserve\nDate: " + day(0) + "\nTime: 09:00\nClass: Yoga\n" + seat + " 1\n--\n"
                + "Reserve\nDate: " + day(1) + "\nTime: 10:00\nClass: Pilates\n" + seat + " 1\n--\n"
                + "Reserve\nDate: " + day(4) + "\nTime: 18:00\nClass: Crossfit\n" + seat + " 1\n--\n", shown);
    }

    @Test
    public void myPastReservations() {
        MainActivity main = login(MEMBER, MEMBER_PASSWORD);
        drawer(main, "nav_my_reservations");
        settle();
        MyReservationsFragment screen = (MyReservationsFragment) screen(main);
        ViewGroup tabs = screen.requireView().findViewById(R.id.myreservations_tablayout);
        // The tab layout's first child is the strip of tab views, and its second child is the past
        // tab.
        View pastTab = ((ViewGroup) tabs.getChildAt(0)).getChildAt(1);
        pastTab.performClick();
        settle();
        MyPastReservations past = tab(screen, MyPastReservations.class);
        String shown = rows(past, R.id.pastreservationstable);
        String seat = main.getString(R.string.seat);
        // A cancelled booking appears as its own row after the booking, with an extra line about
        // the returned credit, and the rows run from the most recent to the oldest.
        assertEquals("Reserve\nDate: " + day(-6) + "\nTime: 18:00\nClass: Crossfit\n" + seat + " 1\n--\n"
                + "Cancel reservation\nDate: " + day(-6) + "\nTime: 18:00\nClass: Crossfit\n" + seat + " 1"
                + "\nCancelled in time, the credit was returned\n--\n"
                + "Reserve\nDate: " + day(-7) + "\nTime: 09:00\nClass: Yoga\n" + seat + " 3\n--\n", shown);
    }

    /** Both tabs wait for a server that takes longer than a second to answer. */
    @Test
    public void myReservationsFromASlowServer() throws Exception {
        MainActivity main = login(MEMBER, MEMBER_PASSWORD);
        MyReservationsFragment screen;
        synchronized (Class.forName("stub.server.Store")) { // the server answers after a second and a half
            drawer(main, "nav_my_reservations");
            settle();
            screen = (MyReservationsFragment) screen(main);
            ((ViewGroup) ((ViewGroup) screen.requireView().findViewById(R.id.myreservations_tablayout)).getChildAt(0)).getChildAt(1).performClick();
            settle();
            // Sleeping keeps the lock for longer than the one second that settle advances.
            Thread.sleep(1500);
        }
        // After the lock is released, rows() waits for each table, so these checks pass only if
        // the late answers still fill both tabs.
        assertTrue(rows(tab(screen, MyReservations.class), R.id.reservationstable).startsWith("Reserve\nDate: " + day(0)));
        assertTrue(rows(tab(screen, MyPastReservations.class), R.id.pastreservationstable).startsWith("Reserve\nDate: " + day(-6)));
    }

    /** Going back from my reservations before either tab's answer arrives. */
    @Test
    public void leavingMyReservationsBeforeTheyArrive() throws Exception {
        MainActivity main = login(MEMBER, MEMBER_PASSWORD);
        synchronized (Class.forName("stub.server.Store")) { // the server answers once the screen is left
            drawer(main, "nav_my_reservations");
            settle();
            Fragment screen = screen(main);
            ((ViewGroup) ((ViewGroup) screen.requireView().findViewById(R.id.myreservations_tablayout)).getChildAt(0)).getChildAt(1).performClick();
            settle();
            // Back is pressed while both requests are still held, so their answers arrive for
            // fragments that are no longer shown.
            main.onBackPressed();
            settle();
        }
        // Once the pending requests are done, settle runs whatever their answers posted; the test
        // expects the schedule screen on top and no crash.
        waitForRequests();
        settle();
        assertTrue(screen(main) instanceof CoursesFragment);
    }

    /** A saved profile reaches the bell (a notification came in meanwhile) and the screens the drawer opens. */
    @Test
    public void aSavedProfileReachesTheBellAndTheDrawersScreens() {
        // With all four notifications marked viewed, the badge starts hidden; one is then reset to
        // unviewed on the server without a push, so only a later refresh can show the count.
        for (String id : new String[] {"1", "2", "3", "4"})
            server("notification", "id", id).put("viewed", "2020-01-01 10:00:00");
        MainActivity main = login(MEMBER, MEMBER_PASSWORD);
        assertEquals(View.GONE, main.findViewById(R.id.notification_badge).getVisibility());
        server("notification", "id", "1").put("viewed", ""); // a notification comes without a push
        View form = openEditProfile(main);
        ((EditText) form.findViewById(R.id.profilenamefield)).setText("Marina");
        form.findViewById(R.id.profilesave).performClick();
        waitFor(() -> main.getString(R.string.profile_saved).equals(lastToast()));
        TextView badge = main.findViewById(R.id.notification_badge);
        // Nothing else refreshes the bell between these steps, so the count of 1 shows that saving
        // the profile also brings the unread count up to date.
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        drawer(main, "nav_my_reservations");
        settle();
        // The reservations tab reads the saved name, so the edit must reach the drawer's other
        // screens and not just the header.
        assertEquals("Marina", text(tab(screen(main), MyReservations.class).requireView(), R.id.firstnameRes));
    }

    @Test
    public void myProfile() {
        MainActivity main = login(MEMBER, MEMBER_PASSWORD);
        View v = openProfile(main).requireView();
        assertEquals("Maria", text(v, R.id.profile_name));
        assertEquals("Papadopoulou", text(v, R.id.profile_lname));
        assertEquals("8", text(v, R.id.profile_credits));
        assertEquals(day(50), text(v, R.id.profile_credits_expiration));
        assertEquals("14/05/1990", text(v, R.id.profile_birthday));
        assertEquals("Architect", text(v, R.id.profile_job));
        assertEquals("Greece", text(v, R.id.profile_country));
        assertEquals("Female", text(v, R.id.profile_gender));
        assertEquals("No", text(v, R.id.profile_smoke));
        assertEquals("Yes", text(v, R.id.profile_hypotention));
        assertEquals("No", text(v, R.id.profile_breath_problems));
        assertEquals("Mild asthma", text(v, R.id.profile_chronic));
    }

    @Test
    public void changeMyPhotoFromTheGallery() throws Exception {
        MainActivity main = login(MEMBER, MEMBER_PASSWORD);
        View v = openProfile(main).requireView();
        // Read permission is granted before the gallery is used, since the pick flow below expects
        // no permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ImageView photo = v.findViewById(R.id.profile_user_photo), header = main.findViewById(R.id.user_photo);
        pickAndCrop(main, v, 40, 50);
        waitFor(() -> width(photo) == 40 && width(header) == 40);
        // The 40 by 50 image checks that both the profile photo and the drawer header's photo get
        // the cropped bitmap, and that the crop keeps the full height rather than squaring it.
        assertEquals(50, ((BitmapDrawable) photo.getDrawable()).getBitmap().getHeight());

        // A second photo and then a new name in the same visit reach the drawer header too
        pickAndCrop(main, v, 48, 60);
        waitFor(() -> width(photo) == 48 && width(header) == 48);
        v.findViewById(R.id.editprofile).performClick();
        settle();
        View form = ((EditProfileFragment) screen(main)).requireView();
        ((EditText) form.findViewById(R.id.profilenamefield)).setText("Marina");
        form.findViewById(R.id.profilesave).performClick();
        waitFor(() -> main.getString(R.string.profile_saved).equals(lastToast()));
        // The header joins first and last name with a space.
        assertEquals("Marina Papadopoulou", text(main.getWindow().getDecorView(), R.id.user_name_lname));

        // The bell's list still goes out with the session token
        ((View) main.findViewById(R.id.notification_badge).getParent()).performClick();
        waitFor(() -> screen(main) instanceof NotificationsFragment && ((RecyclerView) screen(main).requireView()
                .findViewById(R.id.notifications_list)).getAdapter().getItemCount() > 0);
    }

    /** Picks a new w x h photo in the gallery and crops it on uCrop's own screen. */
    private static void pickAndCrop(MainActivity main, View profile, int w, int h) throws Exception {
        // The width is part of the file name, so the second pick writes a separate file from the
        // first.
        File picked = new File(main.getFilesDir(), "holiday" + w + ".png");
        // ImageIO writes an RGB PNG of exactly w by h pixels, so the sizes the views end up with
        // can be checked against it.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", picked);
        profile.findViewById(R.id.changeImage).performClick();
        settle();
        // The change-image click shows a chooser dialog, and its gallery item starts the pick
        // activity for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryitem).performClick();
        settle();
        ShadowActivity system = shadowOf(main);
        ShadowActivity.IntentForResult pick = system.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The shadow does not run the picker, so the result is fed in by hand, carrying the picked
        // file's URI as its data the way a gallery returns it.
        system.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        settle();
        ShadowActivity.IntentForResult crop = system.getNextStartedActivityForResult();
        // Receiving the pick makes the app start uCrop for a result; that intent is built into a
        // real UCropActivity so the crop runs on uCrop's own screen.
        UCropActivity screen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().visible().get();
        // The crop menu item can do nothing useful until uCrop has loaded the image into its view.
        waitFor(() -> ((GestureCropImageView) screen.findViewById(com.yalantis.ucrop.R.id.image_view_crop)).getDrawable() != null);
        shadowOf(screen).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The crop finishes uCrop with a result, and that result intent is handed back to the main
        // activity as the crop's answer.
        system.receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    }

    private static int width(ImageView view) {
        // Gives 0 while the view holds no bitmap drawable, so waitFor can poll before the new
        // photo arrives.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
    }

    @Test
    public void editMyDetailsAndPassword() {
        MainActivity main = login(MEMBER, MEMBER_PASSWORD);
        // The job is cleared, and the profile later shows the unknown string in its place.
        View form = openEditProfile(main);
        ((EditText) form.findViewById(R.id.profilenamefield)).setText("Marina");
        ((EditText) form.findViewById(R.id.profilelnamefield)).setText("Georgiou");
        ((EditText) form.findViewById(R.id.profilejobfield)).setText("");
        ((EditText) form.findViewById(R.id.profilecityfield)).setText("Patras");
        ((EditText) form.findViewById(R.id.profilepasswordfield)).setText("secret42");
        ((DatePicker) form.findViewById(R.id.profilebdayfield)).updateDate(1991, 2, 5);
        ((Spinner) form.findViewById(R.id.profilegenderdield)).setSelection(0);
        ((CountryCodePicker) form.findViewById(R.id.profilecountryfield)).setCountryForNameCode("CY");
        // DatePicker months are zero-based, so updateDate(1991, 2, 5) is 5 March 1991, which the
        // profile later shows as 05/03/1991; gender index 0 is expected to read Male, and CY as
        // Cyprus.
        form.findViewById(R.id.profilesave).performClick();
        waitFor(() -> main.getString(R.string.profile_saved).equals(lastToast()));
        assertEquals("Marina Georgiou", text(main.getWindow().getDecorView(), R.id.user_name_lname));
        ((EditText) form.findViewById(R.id.profilenamefield)).setText("Marianna"); // a second save reaches the header too
        // The second save reuses the same open form and must update the header again.
        form.findViewById(R.id.profilesave).performClick();
        waitFor(() -> text(main.getWindow().getDecorView(), R.id.user_name_lname).equals("Marianna Georgiou"));

        // Back returns to the profile, which is expected to reload and show the saved fields.
        main.onBackPressed();
        settle();
        View v = ((ProfileFragment) screen(main)).requireView();
        waitFor(() -> text(v, R.id.profile_name).equals("Marianna"));
        assertEquals("Georgiou", text(v, R.id.profile_lname));
        assertEquals("05/03/1991", text(v, R.id.profile_birthday));
        assertEquals(main.getString(R.string.unknown), text(v, R.id.profile_job));
        assertEquals("Patras", text(v, R.id.profile_city));
        assertEquals("Male", text(v, R.id.profile_gender));
        assertEquals("Cyprus", text(v, R.id.profile_country));
        // Logging in with the new password shows that the password change was stored.
        login(MEMBER, "secret42");
    }

    @Test
    public void aSaveThatGetsNoAnswerIsNotShownAsSaved() {
        MainActivity main = login(MEMBER, MEMBER_PASSWORD);
        View form = openEditProfile(main);
        form.findViewById(R.id.profilesave).performClick();
        // A first save succeeds, so the toast count taken next already includes its toast.
        waitFor(() -> main.getString(R.string.profile_saved).equals(lastToast()));
        int toasts = ShadowToast.shownToastCount();
        // With the server stopped, the second save gets no answer.
        StubServer.stop();
        ((EditText) form.findViewById(R.id.profilenamefield)).setText("Marina");
        form.findViewById(R.id.profilesave).performClick();
        // Once the loading view is gone, the same toast count and the unchanged header name show
        // that nothing was reported as saved.
        waitFor(() -> form.findViewById(R.id.edit_profile_loading_layout).getVisibility() == View.GONE);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("Maria Papadopoulou", text(main.getWindow().getDecorView(), R.id.user_name_lname));
    }

    @Test
    public void leavingTheProfileScreensBeforeTheAnswer() throws Exception {
        MainActivity main = login(MEMBER, MEMBER_PASSWORD);
        leaveBeforeTheReply(main, () -> drawer(main, "nav_profile"), false);
        View form = openEditProfile(main);
        ((EditText) form.findViewById(R.id.profilenamefield)).setText("Marina");
        form.findViewById(R.id.profilesave).performClick();
        // The screen is left only after the stored user's NAME holds the new value, so the save's
        // answer lands after the form is gone; the profile is expected back on top.
        leaveOnceTheServerHas(main, () -> "Marina".equals(server("user", "EMAIL", MEMBER).get("NAME")));
        assertTrue(screen(main) instanceof ProfileFragment);
    }

    @Test
    public void myBarcode() throws Exception {
        MainActivity main = login(MEMBER, MEMBER_PASSWORD);
        drawer(main, "nav_barcode");
        ImageView image = ((BarcodeFragment) screen(main)).requireView().findViewById(R.id.imageViewBarcode);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // ZXing's Code128Writer encodes the expected bars at 400 by 200; row 100, the vertical
        // middle, is compared column by column: black where the matrix bit is set and white
        // elsewhere.
        BitMatrix code = new Code128Writer().encode("LF0001", BarcodeFormat.CODE_128, 400, 200);
        assertEquals(code.getWidth(), shown.getWidth());
        for (int x = 0; x < code.getWidth(); x++)
            assertEquals(code.get(x, 100) ? Color.BLACK : Color.WHITE, shown.getPixel(x, 100));
    }

    @Test
    public void anEmptyNameIsRefusedByTheServer() {
        MainActivity main = login(MEMBER, MEMBER_PASSWORD);
        View form = openEditProfile(main);
        ((EditText) form.findViewById(R.id.profilenamefield)).setText("");
        form.findViewById(R.id.profilesave).performClick();
        // The empty name is sent, and the server's message comes back as the toast; the header
        // keeps the old name and the form stays open.
        waitFor(() -> "Please fill in your name".equals(lastToast()));
        assertEquals("Maria Papadopoulou", text(main.getWindow().getDecorView(), R.id.user_name_lname));
        assertTrue(screen(main) instanceof EditProfileFragment);
    }
}
