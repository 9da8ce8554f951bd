/*
 * Checks the sign-in form. A member and a staff user, signed in through the inherited login
 * helper, must land on different first screens. A wrong password must keep the form, show the
 * server's message as a toast and start no activity.
 */
package gr.zallatro.rtpulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import gr.zallatro.rtpulse.ui.calendar.CoursesFragment;
import gr.zallatro.rtpulse.ui.login.LoginActivity;
import gr.zallatro.rtpulse.ui.users.SearchUsersFragment;

/** B-1 sign in (member, staff, wrong password). */
public class SignInTest extends AppTest {

    @Test
    public void memberLandsOnTheSchedule() {
        MainActivity main = login(MEMBER, MEMBER_PASSWORD);
        assertTrue(screen(main) instanceof CoursesFragment);
    }

    @Test
    public void staffLandsOnTheMemberSearch() {
        // Staff land on member search rather than on the schedule that members see.
        MainActivity main = login(STAFF, STAFF_PASSWORD);
        assertTrue(screen(main) instanceof SearchUsersFragment);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndTheForm() {
        // Built with no stored token, LoginActivity shows the form instead of signing in by
        // itself.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.emaltext)).setText(MEMBER);
        ((EditText) login.findViewById(R.id.passwordText)).setText("wrong");
        login.findViewById(R.id.loginButton).performClick();
        // The server answers in the background, so the test polls until a toast appears.
        waitFor(() -> lastToast() != null);
        assertEquals("Wrong email or password", lastToast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.emaltext).getVisibility());
        // No queued intent means MainActivity was never started.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
