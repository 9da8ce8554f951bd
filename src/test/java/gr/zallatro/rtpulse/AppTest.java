package gr.zallatro.rtpulse;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import gr.zallatro.rtpulse.entries.CustomMenuItem;
import gr.zallatro.rtpulse.ui.login.LoginActivity;
import stub.server.StubServer;

/** Base of the tests that drive the app's own screens against the server stand-in (seed reloaded for each test). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String MEMBER = "member@example.com", MEMBER_PASSWORD = "member123";
    static final String STAFF = "staff@example.com", STAFF_PASSWORD = "staff123";

    @Before
    public void startServer() {
        StubServer.start();
        // Android creates the manifest's content providers when the app starts; Robolectric only on first use.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Runs the main looper until the condition holds (the app's requests run on real background threads). */
    static void waitFor(BooleanSupplier condition) {
        waitFor(condition, true);
    }

    /** The same; with idle false the main looper doesn't run, so the answers that reach it stay queued. */
    static void waitFor(BooleanSupplier condition, boolean idle) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            if (idle) shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (idle) shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in on the launcher screen and returns the activity it opens. */
    static MainActivity login(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.emaltext)).setText(email);
        ((EditText) login.findViewById(R.id.passwordText)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
    }

    /** The screen the navigation graph shows. */
    static Fragment screen(MainActivity main) {
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main);
        assertNotNull(host);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Carries out the screen change asked for at once, without running what waits on the main looper. */
    static void settle(MainActivity main) {
        ((NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main))
                .getChildFragmentManager().executePendingTransactions();
    }

    /** The back button, with the screen left before an answer already on its way lands. */
    static void leave(MainActivity main) {
        main.onBackPressed();
        settle(main);
    }

    /** Leaves the screen once the server stand-in has taken its request, before the answer lands, then lets it land. */
    static void leaveOnceTheServerHas(MainActivity main, BooleanSupplier taken) {
        waitFor(taken, false);
        leave(main);
        idleFor(500);
    }

    /** Runs the main looper for that long, so that the answers to requests already sent land. */
    static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until no background request runs or waits. */
    static void waitForRequests() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }

    /**
     * Opens a screen while the server stand-in holds its replies, leaves it with Back, then lets the
     * replies arrive; with drop the stand-in is stopped first, so they fail, and started again after
     * with its seed, so the app's stored sign-in is dropped too.
     */
    static void leaveBeforeTheReply(MainActivity main, Runnable open, boolean drop) throws Exception {
        synchronized (Class.forName("stub.server.Store")) {
            open.run();
            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            if (drop)
                StubServer.stop();
        }
        idleFor(2000);
        if (drop) {
            StubServer.start();
            main.getSharedPreferences(main.getString(R.string.prefs), Context.MODE_PRIVATE).edit().clear().commit();
        }
    }

    /** Taps the drawer item with that id ("nav_profile", "logout", ...). */
    static void drawer(MainActivity main, String id) {
        ListView list = main.findViewById(R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            if (((CustomMenuItem) list.getItemAtPosition(i)).id.equals(id)) {
                list.performItemClick(list.getChildAt(i), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no drawer item " + id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The server stand-in's live row of that kind whose key has that value, or null. */
    @SuppressWarnings("unchecked")
    static Map<String, String> server(String kind, String key, String value) {
        try {
            Class<?> store = Class.forName("stub.server.Store");
            Method find = store.getDeclaredMethod("find", String.class, String.class, String.class);
            find.setAccessible(true);
            synchronized (store) {
                return (Map<String, String>) find.invoke(null, kind, key, value);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
