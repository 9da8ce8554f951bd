/*
 * Robolectric UI tests that log a member into MainActivity and drive the subscription, packet
 * purchase and saved card screens, checking what each screen shows and how it reacts to no network
 * or to being left early. Navigation goes through the drawer, list rows are tapped with
 * synthesized touch events, and alerts are answered through the buttons of the latest dialog. The
 * bank payment page is never really shown: bankPage reads the intent MainActivity started for a
 * result and builds that activity, pageFinish calls its JavaScript interface by reflection, and
 * returnResult delivers the outcome back, so these three must run in that order. After most
 * actions the main looper is idled so that posted fragment changes and dialogs take effect before
 * the next check.
 */
package gr.zallatro.rtpulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import gr.zallatro.rtpulse.ui.cards.MyCardsFragment;
import gr.zallatro.rtpulse.ui.cards.SuccessCardAdded;
import gr.zallatro.rtpulse.ui.subscriptions.AvailablePacketDetailsFragment;
import gr.zallatro.rtpulse.ui.subscriptions.AvailablePacketsFragment;
import gr.zallatro.rtpulse.ui.subscriptions.BankPaymentActivity;
import gr.zallatro.rtpulse.ui.subscriptions.ChoosePaymentFragment;
import gr.zallatro.rtpulse.ui.subscriptions.SubscriptionFragment;
import gr.zallatro.rtpulse.ui.subscriptions.SubscriptionsFragment;
import gr.zallatro.rtpulse.ui.subscriptions.SuccessPaymentFragment;
import stub.server.StubServer;

/** B-24 to B-27, B-29 and B-30: subscriptions, buying a packet, saved cards. */
public class PacketJobsTest extends AppTest {

    @Test
    public void mySubscriptionsAreListed() {
        MainActivity main = login(MEMBER, MEMBER_PASSWORD);
        RecyclerView list = openSubscriptions(main);
        // The adapter holds two subscriptions for this member, and row 0 is read through the
        // layout manager, so it must already be laid out.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Monthly 8 classes", text(row, R.id.packetname));
        assertEquals("6", text(row, R.id.packetcredits));
        assertEquals("1 months", text(row, R.id.packetduration));
        // With a non-empty list, the add button shows and the empty-state view stays hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.add_packet_floatButton).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.no_subscriptions).getVisibility());
    }

    @Test
    public void aSubscriptionShowsItsCreditsPerClass() {
        MainActivity main = login(MEMBER, MEMBER_PASSWORD);
        tapRow(openSubscriptions(main), 1);
        assertTrue(screen(main) instanceof SubscriptionFragment);
        // Details load asynchronously, so every field check waits until the loading layout is
        // gone.
        waitFor(() -> main.findViewById(R.id.subscription_loading_layout).getVisibility() == View.GONE);
        assertEquals("10 classes", text(main, R.id.packet_packet_name));
        assertEquals("2 months", text(main, R.id.packet_duration));
        assertEquals("2", text(main, R.id.credits_rem));
        // texts joins the TextViews under the classes layout with newlines, one line for each
        // class and its credits.
        assertEquals("Yoga: 2\nSpinning: 2\nPilates: 2\nCrossfit: 2", texts(main.findViewById(R.id.packet_classes_layout)));
        // This subscription offers no cancel switch, unlike row 0 used in the next test.
        assertEquals(View.GONE, main.findViewById(R.id.switch_cancel_subscription).getVisibility());
    }

    @Test
    public void aRecurringSubscriptionIsCancelled() {
        MainActivity main = login(MEMBER, MEMBER_PASSWORD);
        tapRow(openSubscriptions(main), 0);
        waitFor(() -> main.findViewById(R.id.subscription_loading_layout).getVisibility() == View.GONE);
        ((Switch) main.findViewById(R.id.switch_cancel_subscription)).setChecked(true);
        button(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Cancelled successfully.", message(ShadowDialog.getLatestDialog()));
        button(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen(main) instanceof SubscriptionsFragment);
        // The server no longer renews it: opened again, it has no cancel switch.
        tapRow(openSubscriptions(main), 0);
        // No wait for the loading layout here: the switch is only checked for being hidden.
        assertEquals(View.GONE, main.findViewById(R.id.switch_cancel_subscription).getVisibility());
    }

    @Test
    public void aPacketIsBought() throws Exception {
        MainActivity main = login(MEMBER, MEMBER_PASSWORD);
        choosePayment(main);
        // The PayPal stand-in always cancels.
        main.findViewById(R.id.choose_payment_paypal).performClick();
        // Idling lets the cancellation alert be posted before its message is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The payment was cancelled.", message(ShadowDialog.getLatestDialog()));
        button(DialogInterface.BUTTON_POSITIVE);
        // The bank page: the test plays its part and reports a payment.
        main.findViewById(R.id.choose_payment_bank).performClick();
        // The same purchase flow continues with the bank page, which is built from the started
        // intent and must load a payment URL carrying a token.
        BankPaymentActivity bank = bankPage(main, "/subscriptions/payment?token=");
        // Reports a paid result for order 77 with label CAPTURED, as the page's script would.
        pageFinish(bank, true, 77, "CAPTURED", "approved");
        returnResult(main, bank);
        assertTrue(screen(main) instanceof SuccessPaymentFragment);
        waitFor(() -> main.findViewById(R.id.success_loading_relativelayout).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.success_payment_message).getVisibility());
        // The credits shown in the user menu and a third subscription both confirm that the
        // purchase reached the server.
        assertEquals("16", text(main, R.id.user_menu_credits));
        assertEquals(3, openSubscriptions(main).getAdapter().getItemCount());
    }

    @Test
    public void savedCardsChangeDefaultAndDelete() {
        MainActivity main = login(MEMBER, MEMBER_PASSWORD);
        RecyclerView list = openCards(main);
        // Both card rows are taken from the first layout: position 0 starts as the default card,
        // position 1 as the other.
        View visa = list.getLayoutManager().findViewByPosition(0), master = list.getLayoutManager().findViewByPosition(1);
        assertEquals("**** **** **** 4242", text(visa, R.id.card_pan));
        assertEquals(View.VISIBLE, visa.findViewById(R.id.default_card_label).getVisibility());
        // The default card offers no delete button, so deleting is only possible once another card
        // becomes default.
        assertEquals(View.GONE, visa.findViewById(R.id.card_delete).getVisibility());
        master.findViewById(R.id.default_card_checkbox).performClick();
        // Waiting on the second row's label confirms that the default change came back from the
        // server.
        waitFor(() -> list.getLayoutManager().findViewByPosition(1).findViewById(R.id.default_card_label).getVisibility() == View.VISIBLE);
        // The first row is looked up again rather than reused, since the list may have bound new
        // views after the change.
        visa = list.getLayoutManager().findViewByPosition(0);
        assertEquals(View.VISIBLE, visa.findViewById(R.id.card_delete).getVisibility());
        visa.findViewById(R.id.card_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Do you want to delete this card?", message(ShadowDialog.getLatestDialog()));
        button(DialogInterface.BUTTON_POSITIVE);
        // Deletion is asynchronous; the count drops from 2 to 1 and the remaining card takes
        // position 0.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("**** **** **** 5454", text(list.getLayoutManager().findViewByPosition(0), R.id.card_pan));
        // Reopening the screen reloads from the server, so the deletion must have persisted.
        assertEquals(1, openCards(main).getAdapter().getItemCount());
    }

    @Test
    public void aCardIsAdded() throws Exception {
        MainActivity main = login(MEMBER, MEMBER_PASSWORD);
        openCards(main);
        main.findViewById(R.id.add_card_floatButton).performClick();
        BankPaymentActivity bank = bankPage(main, "/users/cards/add-new-card?token=");
        // Order id 0 is passed because adding a card buys nothing; paid is true with label
        // CAPTURED.
        pageFinish(bank, true, 0, "CAPTURED", "card saved");
        returnResult(main, bank);
        assertTrue(screen(main) instanceof SuccessCardAdded);
        assertEquals(View.VISIBLE, main.findViewById(R.id.success_added_card_message).getVisibility());
        // Tapping the success text returns to the card list.
        main.findViewById(R.id.success_added_card_textview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(main) instanceof MyCardsFragment);
    }

    /** The mistake: a card the bank refuses (what the stand-in's page answers) gives the refused alert. */
    @Test
    public void aRefusedCardShowsTheRefusedAlert() throws Exception {
        MainActivity main = login(MEMBER, MEMBER_PASSWORD);
        openCards(main);
        main.findViewById(R.id.add_card_floatButton).performClick();
        BankPaymentActivity bank = bankPage(main, "/users/cards/add-new-card?token=");
        // An unpaid REFUSED result must bring up the refused alert rather than the success screen.
        pageFinish(bank, false, 0, "REFUSED", "refused");
        returnResult(main, bank);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("The payment was refused.", message(alert));
        assertTrue(screen(main) instanceof MyCardsFragment);
        // The card list remains, and its loading overlay must not be left showing after the
        // refusal.
        assertEquals(View.GONE, main.findViewById(R.id.my_cards_loading_relativelayout).getVisibility());
    }

    /** With no network, making a card default or deleting it says so and changes nothing. */
    @Test
    public void cardActionsWithNoNetworkSaySo() {
        MainActivity main = login(MEMBER, MEMBER_PASSWORD);
        RecyclerView list = openCards(main);
        // Clearing the active network info makes ConnectivityManager report no connection from
        // here on; the cards already loaded stay in the list.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        View master = list.getLayoutManager().findViewByPosition(1);
        master.findViewById(R.id.default_card_checkbox).performClick();
        waitFor(() -> main.getString(R.string.no_network).equals(lastToast()));
        // Resetting the toasts prevents the second check from passing on the toast left by the
        // first action.
        ShadowToast.reset();
        master.findViewById(R.id.card_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        button(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> main.getString(R.string.no_network).equals(lastToast()));
        // Neither action reached the server: both cards remain, and the second is still not
        // default.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, master.findViewById(R.id.default_card_label).getVisibility());
    }

    /** Offline, a subscription, its cancellation and the subscriptions each say so. */
    @Test
    public void offlineTheSubscriptionScreensSaySo() {
        MainActivity main = login(MEMBER, MEMBER_PASSWORD);
        RecyclerView list = openSubscriptions(main);
        // The network is dropped only after the list has loaded, so the taps below start from a
        // filled list.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tapRow(list, 0);
        waitFor(() -> ShadowToast.showedToast(main.getString(R.string.no_internet_access)));
        ShadowToast.reset();
        ((Switch) main.findViewById(R.id.switch_cancel_subscription)).setChecked(true);
        button(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> ShadowToast.showedToast(main.getString(R.string.no_internet_access)));
        // Going back to the subscriptions list triggers a reload, which reports no network with a
        // different string.
        main.onBackPressed();
        waitFor(() -> ShadowToast.showedToast(main.getString(R.string.no_network)));
    }

    /** A subscription, a paid packet's screen, cards and the packets on sale, each left before its reply. */
    @Test
    public void screensLeftBeforeTheReply() throws Exception {
        MainActivity main = login(MEMBER, MEMBER_PASSWORD);
        RecyclerView list = openSubscriptions(main);
        leaveBeforeTheReply(main, () -> tapRow(list, 1), false);
        choosePayment(main);
        main.findViewById(R.id.choose_payment_bank).performClick();
        BankPaymentActivity bank = bankPage(main, "/subscriptions/payment?token=");
        pageFinish(bank, true, 77, "CAPTURED", "approved");
        leaveBeforeTheReply(main, () -> returnResult(main, bank), false);
        // The purchase still counts: a third subscription is listed even though its result screen
        // was left.
        assertEquals(3, openSubscriptions(main).getAdapter().getItemCount());
        leaveBeforeTheReply(main, () -> drawer(main, "nav_my_cards"), true);
        // The last step runs in a fresh MainActivity from a new login.
        MainActivity again = login(MEMBER, MEMBER_PASSWORD);
        openSubscriptions(again);
        leaveBeforeTheReply(again, () -> {
            again.findViewById(R.id.add_packet_floatButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }, true);
    }

    // ---- helpers ----

    private static RecyclerView openSubscriptions(MainActivity main) {
        // Returns the list only after its loading overlay is hidden, so callers can read rows at
        // once.
        drawer(main, "nav_subscriptions");
        assertTrue(screen(main) instanceof SubscriptionsFragment);
        RecyclerView list = main.findViewById(R.id.packetsrecycler);
        waitFor(() -> main.findViewById(R.id.subscriptions_loading_relativelayout).getVisibility() == View.GONE);
        return list;
    }

    private static RecyclerView openCards(MainActivity main) {
        drawer(main, "nav_my_cards");
        assertTrue(screen(main) instanceof MyCardsFragment);
        RecyclerView list = main.findViewById(R.id.cardsrecycler);
        waitFor(() -> main.findViewById(R.id.my_cards_loading_relativelayout).getVisibility() == View.GONE);
        return list;
    }

    /** Packets, "+", the packet "Monthly 8 classes", its price. */
    private static void choosePayment(MainActivity main) {
        openSubscriptions(main);
        main.findViewById(R.id.add_packet_floatButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(main) instanceof AvailablePacketsFragment);
        RecyclerView list = main.findViewById(R.id.available_packets_recycler);
        waitFor(() -> main.findViewById(R.id.available_packets_loading_layout).getVisibility() == View.GONE);
        // Four packets are on sale; the one at position 1 is bought in these tests.
        assertEquals(4, list.getAdapter().getItemCount());
        View row = list.getLayoutManager().findViewByPosition(1);
        assertEquals("Monthly 8 classes", text(row, R.id.available_packet_title));
        assertEquals("45.00€", text(row, R.id.available_packet_price));
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(main) instanceof AvailablePacketDetailsFragment);
        assertEquals("Yoga\nPilates", text(main, R.id.purchase_packet_courses_included));
        // Tapping the price on the details screen moves on to the payment choice.
        main.findViewById(R.id.purchase_packet_price).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(main) instanceof ChoosePaymentFragment);
    }

    /** The bank page the app opened, with the address it loads. */
    private static BankPaymentActivity bankPage(MainActivity main, String path) {
        // Only peeks at the started activity, leaving it recorded for returnResult to take later.
        Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(BankPaymentActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume, so the page URL is loaded
        // before it is read.
        BankPaymentActivity bank = Robolectric.buildActivity(BankPaymentActivity.class, intent).setup().get();
        String url = shadowOf((WebView) bank.findViewById(R.id.payment_bank_webview)).getLastLoadedUrl();
        // The URL is the assertion's message, so a failure shows the address actually loaded.
        assertTrue(url, url.startsWith(bank.getString(R.string.domain) + path));
        return bank;
    }

    /** What the page's script does: window.payment.finish(...) on the app's JavaScript interface. */
    private static void pageFinish(BankPaymentActivity bank, boolean paid, int orderId, String label, String result)
            throws Exception {
        // The interface registered under the name "payment" is the object the page's script would
        // call.
        Object payment = shadowOf((WebView) bank.findViewById(R.id.payment_bank_webview)).getJavascriptInterface("payment");
        Method finish = payment.getClass().getMethod("finish", boolean.class, int.class, String.class, String.class);
        // Making the method accessible lets the call succeed even if the interface's class is not
        // public.
        finish.setAccessible(true);
        finish.invoke(payment, paid, orderId, label, result);
        // A reported result must close the bank page, so its result code and data are set by now.
        assertTrue(bank.isFinishing());
    }

    /** Hands the bank page's result back to the screen that started it. */
    private static void returnResult(MainActivity main, Activity bank) {
        ShadowActivity page = shadowOf(bank);
        // Takes and removes the intent that bankPage only peeked at, so each bank page can be
        // returned only once.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // Sends the page's result code and data to MainActivity as though the bank activity had
        // ended.
        shadowOf(main).receiveResult(request, page.getResultCode(), page.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on a row: PacketListener's GestureDetector sees a down and an up. */
    private static void tapRow(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // Coordinates are the row's centre within the list, since getX and getY are relative to
        // the parent; a row at x 0 and width 400 gives x 200.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The events go to the RecyclerView itself so its item touch listeners see them, as a
        // finger would.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, well within the long-press timeout,
        // so it counts as a single tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the navigation the tap posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window, so the field may sit in any fragment currently on screen.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The texts under a layout, a line each. */
    private static String texts(View v) {
        // A TextView ends the recursion; any other non-group view contributes an empty string.
        if (v instanceof TextView)
            return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        // Separators go only between non-empty text already gathered, so a leading empty child
        // adds no blank line; two TextViews "Yoga: 2" and "Spinning: 2" give "Yoga: 2\nSpinning:
        // 2".
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            b.append(b.length() == 0 ? "" : "\n").append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    private static String message(Dialog dialog) {
        // Reads the message view that the platform's alert layout uses.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void button(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be an AndroidX or a framework AlertDialog; any other dialog type
        // fails the cast.
        View b = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        b.performClick();
        // Idling lets the dialog's click handler and any follow-up alert or screen change run.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
