/*
 * Shows the signed-in member's current reservations as a table of text rows, with the member's
 * first name and credit count on top and an optional banner ad below. onCreateView reads the user
 * and settings from the fragment arguments, shows the loading layout and starts a Connection task
 * on the thread pool. In the background, getReservations POSTs the member id over HTTPS and
 * readStream stores the raw body in the reservations field. Back on the main thread, onPostExecute
 * calls addReservations, which parses that field into RTReservation entries and rebuilds the
 * table. The reservations field is the only hand-off between the two threads.
 */
package gr.zallatro.rtpulse.ui.myreservattions;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.entries.RTReservation;
import gr.zallatro.rtpulse.entries.RTSettings;
import gr.zallatro.rtpulse.entries.RTUser;
import gr.zallatro.rtpulse.functions.Functions;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Iterator;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReservations extends Fragment {

    /**
     * Raw response body from the last fetch, or null when the body was empty or reading failed;
     * written on the background thread and read by addReservations after the task finishes.
     */
    private String reservations;
    private TableLayout myreservationsTable;
    private ScrollView scrollReservations;
    private RelativeLayout imageLayout;
    private View rootView;
    private RTUser user;
    /**
     * Cleared and refilled on every addReservations call, one entry per key of the response
     * object, in the same order as the table rows.
     */
    private Vector<RTReservation> reservationVector;
    private Functions functions;


    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_reservations_tab_layout, container, false);

        functions = new Functions(rootView.getContext());

        Bundle bundle = getArguments();
        // The arguments must carry parcelable "user" and "settings" entries; a missing user or
        // settings makes the calls on them below throw a NullPointerException.
        user = bundle.getParcelable("user");
        RTSettings settings = bundle.getParcelable("settings");

        String firstname = user.getName().trim();
        int credits = user.getCredits();

        TextView fn = rootView.findViewById(R.id.firstnameRes);
        TextView cr = rootView.findViewById(R.id.creditsRes);

        fn.setText(firstname);

        reservationVector = new Vector<>();

        String creditsStr = credits + "";
        // A credit value of -1 means an unlimited balance and is shown as the localized unlimited
        // text instead of the number.
        if (credits == -1) {
            creditsStr = getString(R.string.unlimited);
        }

        String credits_text = "Credits: " + creditsStr;
        Spannable credits_span = new SpannableString(credits_text);

        //Show a low credit count (3 or fewer) in red
        if (credits <= 3 && credits != -1) {
            // The span covers only the last character: with 2 credits the text is "Credits: 2" and
            // just the final "2" turns red. The -1 check keeps the unlimited text uncoloured.
            credits_span.setSpan(new ForegroundColorSpan(Color.RED), credits_text.length() - 1, credits_text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        cr.setText(credits_span);

        scrollReservations = rootView.findViewById(R.id.scrollReservations);
        myreservationsTable = rootView.findViewById(R.id.reservationstable);

        imageLayout = rootView.findViewById(R.id.my_reservations_loading_layout);
        // The table stays hidden behind the loading layout until addReservations swaps them back.
        addLoadingImage();

        // Runs on the shared thread pool instead of the serial default executor, so this fetch
        // does not queue behind other AsyncTasks.
        new Connection().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); 

        try {
            credits_span.setSpan(new ForegroundColorSpan(Color.RED), credits_text.length() - creditsStr.length(), credits_text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AdView mAdView = rootView.findViewById(R.id.adViewReservations);
        // Ads are requested only when the setting is exactly 1; any other value sets the view to
        // GONE, so it takes no layout space either.
        if (settings.getAds() == 1) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {    //Remove ad view from the screen
            mAdView.setVisibility(View.GONE);
        }

        return rootView;

    }

    /**
     * Runs on the Connection background thread. Only an IOException from building the URL or
     * opening the connection reaches the caller; failures inside the request set reservations to
     * null, and most of them also post a toast.
     */
    private void getReservations() throws IOException {
        if (!functions.isNetworkAvailable()) {
            // Called from a background thread, so the UI work is posted to the main thread
            rootView.post(() -> {
                myreservationsTable.removeAllViews();
                Toast.makeText(rootView.getContext(), rootView.getResources().getString(R.string.no_internet_access), Toast.LENGTH_LONG).show();
            });
            // Returns without sending a request and without touching reservations; onPostExecute
            // still runs afterwards and calls addReservations with whatever the field holds.
            return;
        }

        URL url = new URL(rootView.getResources().getString(R.string.domain) + "/mobile/getmyreservations.php");
        HttpsURLConnection con;
        // Sets a process-wide system property, so persistent connections are turned off for every
        // later HTTP connection in the app, not only this one.
        System.setProperty("http.keepAlive", "false");
        con = (HttpsURLConnection) url.openConnection();
        try {
            final String USER_AGENT = "Mozilla/5.0";

            // Form-encoded body with a single memberId field.
            String urlParameters = "memberId=" + user.getId();

            con.setRequestProperty("Authorization", "Bearer " + "RTToken");
            con.setReadTimeout(10000);
            con.setConnectTimeout(10000);
            con.setRequestMethod("POST");
            con.setRequestProperty("USER-AGENT", USER_AGENT);
            con.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
            // Here the character count equals the byte count, because writeBytes sends one byte
            // per char.
            con.setRequestProperty("Content-Length", Integer.toString(urlParameters.length()));
            // Redirects are not followed, so a 3xx reply is handled as the final response.
            con.setInstanceFollowRedirects(false);
            con.setUseCaches(false);
            con.setDoOutput(true);

            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            writeStream(wr, urlParameters);

            // Getting the input stream completes the exchange. An HTTP error status throws here,
            // lands in the outer catch and shows the unknown-error toast.
            BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
            try {
                readStream(br);
            } catch (Exception e) {
                reservations = null;
            }

        } catch (Exception e) {
            reservations = null;
            rootView.post(() -> Toast.makeText(rootView.getContext(), R.string.unknown_error_not, Toast.LENGTH_LONG).show());
        } finally {
            // Runs on every path, including after an exception, so the connection is closed even
            // when the request fails.
            con.disconnect();
        }

    }

    /**
     * Closing the stream after flushing finishes the request body; the response is read only after
     * this.
     */
    private void writeStream(DataOutputStream wr, String urlParameters) throws IOException {
        wr.writeBytes(urlParameters);
        wr.flush();
        wr.close();
    }

    /**
     * Lines are appended without separators, so a multi-line body becomes one string. An empty
     * body leaves reservations null rather than an empty string.
     */
    private void readStream(BufferedReader br) throws IOException {
        String strCurrentLine;

        StringBuilder response = new StringBuilder();

        while ((strCurrentLine = br.readLine()) != null) {
            response.append(strCurrentLine);
        }

        reservations = null;
        if (!response.toString().equals("")) {
            reservations = response.toString();
        }

        br.close();
    }

    /**
     * Runs on the main thread from onPostExecute. Old rows are removed and the table is made
     * visible before parsing, so a JSONException thrown partway leaves the rows built so far on
     * screen.
     */
    private void addReservations() throws JSONException {
        reservationVector.clear();
        removeLoadingImage();
        myreservationsTable.removeAllViews();

        // A null body and the literal empty-array text "[]" both produce a single no-reservations
        // row. The check has to come before parsing, because "[]" is not a JSON object.
        if (reservations == null || reservations.equals("[]")) {
            TableRow tr = new TableRow(rootView.getContext());
            TableLayout.LayoutParams lp = new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tr.setLayoutParams(lp);

            TextView noReservations = new TextView(rootView.getContext());
            noReservations.setText(R.string.no_reservations);
            noReservations.setPadding(2, 0, 5, 0);

            tr.addView(noReservations);
            myreservationsTable.addView(tr);
            return;
        }

        // A non-empty result must be a JSON object whose values are reservation objects. The keys
        // themselves are not used; rows follow the order json.keys() returns.
        JSONObject json = new JSONObject(reservations);
        int i = 0;

        // i counts rows from 0 only to alternate backgrounds: rows 0, 2 and 4 get the tinted
        // colour, rows 1 and 3 get white.
        for (Iterator<String> iter = json.keys(); iter.hasNext(); i++) {

            TableRow tr = new TableRow(rootView.getContext());
            TableLayout.LayoutParams lp = new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tr.setLayoutParams(lp);

            String key = iter.next();
            // Each value must hold type, date, time, classname, seat and comments; getInt and
            // getString throw JSONException when a field is absent.
            JSONObject subJson = (JSONObject) json.get(key);
            RTReservation reservation = new RTReservation();

            reservation.setType(subJson.getInt("type"));
            reservation.setDate(subJson.getString("date"));
            reservation.setTime(subJson.getString("time"));
            reservation.setClassName(subJson.getString("classname"));
            reservation.setSeat(subJson.getString("seat"));
            reservation.setComments(subJson.getString("comments"));

            reservationVector.add(reservation);

            TextView tv = new TextView(rootView.getContext());
            String txt = getString(R.string.cancel_reserve_text);
            // Type 1 uses the reserve label; every other type keeps the cancel text set above.
            if (reservation.getType() == 1) {
                txt = getString(R.string.reserve_button);
            }

            String comments = "";
            // The literal "No" marks an absent comment. Any other value, even an empty string,
            // adds one more line.
            if (!reservation.getComments().equals("No")) {
                comments = "\n" + reservation.getComments();
            }
            tv.setText(txt + "\n" + getString(R.string.date_label) + ": " + reservation.getDate() + "\n" + getString(R.string.time_label) + ": " + reservation.getTime() + "\n" + getString(R.string.class_label) + ": " + reservation.getClassName() + "\n" + getString(R.string.seat) + " " + reservation.getSeat() + comments);
            if (i % 2 != 0) {
                tr.setBackgroundColor(Color.WHITE);
                tv.setTextColor(Color.parseColor("#484b4d"));
            } else {
                tr.setBackgroundColor(Color.parseColor("#e0e9ef"));
                tv.setTextColor(Color.parseColor("#484b4d"));
            }
            tv.setPadding(2, 0, 5, 0);
            tr.addView(tv);

            myreservationsTable.addView(tr);

        }
    }

    /**
     * Takes no parameters and returns no data of its own; the fetched body travels through the
     * reservations field.
     */
    private class Connection extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... args) {
            try {
                getReservations();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Always returns true, and onPostExecute ignores the value.
            return true;
        }

        protected void onPostExecute(final Boolean success) {
            // The fragment may have been detached while the request ran. addReservations calls
            // getString, which needs an attached fragment, so the result is dropped in that case.
            if (!isAdded()) return;
            try {
                addReservations();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    private void addLoadingImage() {
        scrollReservations.setVisibility(View.GONE);
        imageLayout.setVisibility(View.VISIBLE);
    }

    private void removeLoadingImage() {
        scrollReservations.setVisibility(View.VISIBLE);
        imageLayout.setVisibility(View.GONE);
    }

}
