/*
 * Shows the signed-in member's past reservations as a table inside a fragment. onCreateView reads
 * the user and settings from the arguments, fills the name and credits header, shows the loading
 * layout and starts a background Connection. getReservations posts the member id and readStream
 * keeps the raw body in reservations. onPostExecute then calls addReservations on the UI thread to
 * rebuild the table from that body. The ad banner loads only when the settings enable ads.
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

public class MyPastReservations extends Fragment{

    private View rootView;
    /**
     * Reservations parsed from the latest body, cleared at the start of each rebuild.
     */
    private Vector<RTReservation> reservationVector;
    private ScrollView scrollReservations;
    private TableLayout myreservationsTable;
    private RelativeLayout imageLayout;
    private RTUser user;
    /**
     * Raw response body. It is null after a failed request or an empty reply, and addReservations
     * treats null the same as an empty list.
     */
    private String reservations;
    private Functions functions;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_past_reservations_tab_layout, container, false);

        Bundle bundle = this.getArguments();
        functions = new Functions(getContext());
        // The arguments must hold the user and settings parcelables; user, settings and the user's
        // name are dereferenced without checks.
        user = bundle.getParcelable("user");
        RTSettings settings = bundle.getParcelable("settings");
        String firstname = user.getName();
        int credits = user.getCredits();
        // Add first name text
        TextView firstname_res = rootView.findViewById(R.id.firstnamePastRes);
        TextView credits_res = rootView.findViewById(R.id.creditsPastRes);
        firstname_res.setText(firstname.trim());

        reservationVector = new Vector<RTReservation>();
        this.scrollReservations = rootView.findViewById(R.id.scrollPastReservations);
        this.myreservationsTable = rootView.findViewById(R.id.pastreservationstable);
        this.imageLayout = rootView.findViewById(R.id.my_past_reservations_loading_layout);

        addLoadingImage();

        // The request starts before the header is filled. The table is touched only in
        // onPostExecute or through post, both on the UI thread.
        new Connection().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        try {
            String creditsStr = credits + "";
            // -1 stands for unlimited credits and shows the unlimited string instead of a number.
            if (credits == -1){
                creditsStr = getString(R.string.unlimited);
            }
            String cred_text = "Credits: " + creditsStr;
            Spannable spannable = new SpannableString(cred_text);
            // For other values up to 3, the last character turns red. For example, 3 gives
            // "Credits: 3" with the 3 in red.
            if (credits <= 3 && credits != -1) {
                spannable.setSpan(new ForegroundColorSpan(Color.RED), cred_text.length() - 1, cred_text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            credits_res.setText(spannable);
            spannable.setSpan(new ForegroundColorSpan(Color.RED), cred_text.length() - creditsStr.length(), cred_text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } catch (Exception e){
            e.printStackTrace();
        }
        // Init ads
        AdView mAdView = rootView.findViewById(R.id.adViewPastReservations);
        // Ads load only when the setting equals 1; any other value hides the banner.
        if (settings.getAds() == 1) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Runs on the UI thread and removes all earlier rows first. It adds either a single
     * no-reservations row, or one row per key of the response object. Each value must be an object
     * with type, date, time, classname, seat and comments. A missing key throws JSONException out
     * of the loop, and rows added before it stay in the table.
     */
    private void addReservations() throws JSONException {
        reservationVector.clear();
        removeLoadingImage();
        myreservationsTable.removeAllViews();
        // This is a text comparison, so only null or a body of exactly [] gets the empty row. Any
        // other body must parse as a JSON object.
        if (reservations == null || reservations.equals("[]")) {
            TableRow tableRow = new TableRow(rootView.getContext());
            TableLayout.LayoutParams params = new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tableRow.setLayoutParams(params);
            TextView text = new TextView(rootView.getContext());
            text.setText(R.string.no_reservations);
            text.setPadding(2, 0, 5, 0);
            tableRow.addView(text);
            myreservationsTable.addView(tableRow);
        } else {
            JSONObject jsonObject = new JSONObject(reservations);
            // Rows follow the order that keys() returns; row counts rows for the alternating
            // colours.
            Iterator<?> keys = jsonObject.keys();
            int row = 0;
            while (keys.hasNext()) {
                TableRow tableRow = new TableRow(rootView.getContext());
                TableLayout.LayoutParams params = new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tableRow.setLayoutParams(params);
                String key = (String) keys.next();
                JSONObject reserve = (JSONObject) jsonObject.get(key);
                RTReservation reservation = new RTReservation();
                reservation.setType(reserve.getInt("type"));
                reservation.setDate(reserve.getString("date"));
                reservation.setTime(reserve.getString("time"));
                reservation.setClassName(reserve.getString("classname"));
                reservation.setSeat(reserve.getString("seat"));
                reservation.setComments(reserve.getString("comments"));
                reservationVector.add(reservation);
                TextView text = new TextView(rootView.getContext());
                String type = getString(R.string.cancel_reserve_text);
                // Type 1 is labelled with the reserve text, and every other type with the cancel
                // text.
                if (reservation.getType() == 1) {
                    type = getString(R.string.reserve_button);
                }
                String comm =  "";
                // A comment of No adds nothing; any other comment goes on its own final line.
                if (!reservation.getComments().equals("No")) {
                    comm = "\n"+ reservation.getComments();
                }
                text.setText(type + "\n" + getString(R.string.date_label) + ": " + reservation.getDate() + '\n' + getString(R.string.time_label) + ": " + reservation.getTime() + '\n' + getString(R.string.class_label) + ": " + reservation.getClassName() + '\n' + getString(R.string.seat) +" "+ reservation.getSeat() + comm);
                // Odd rows get a white background and even rows #e0e9ef, starting with row 0. The
                // text colour is the same for both.
                if (row % 2 != 0) {
                    tableRow.setBackgroundColor(Color.WHITE);
                    text.setTextColor(Color.parseColor("#484b4d"));
                } else {
                    tableRow.setBackgroundColor(Color.parseColor("#e0e9ef"));
                    text.setTextColor(Color.parseColor("#484b4d"));
                }
                text.setPadding(2, 0, 5, 0);
                tableRow.addView(text);
                row++;
                myreservationsTable.addView(tableRow);
            }
        }

    }

    /**
     * Runs on the background thread, so UI changes go through myreservationsTable.post. Without
     * network it empties the table and shows a toast, and reservations keeps its old value, null
     * on the first load. onPostExecute still calls addReservations afterwards.
     */
    private void getReservations() throws IOException {
        if (!functions.isNetworkAvailable()){
            // Runs on a background thread, so the UI work is posted to the view
            String noInternet = rootView.getResources().getString(R.string.no_internet_access);
            myreservationsTable.post(() -> {
                myreservationsTable.removeAllViews();
                Toast.makeText(rootView.getContext(), noInternet, Toast.LENGTH_LONG).show();
            });
            return;
        }
        // Fetch the member's past reservations
        URL url = new URL(rootView.getResources().getString(R.string.domain) + "/mobile/getmyreservations.php");
        System.setProperty("http.keepAlive", "false");
        HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

        try {

            // For member 42 the body is memberId=42&type=past.
            String urlParameters = "memberId=" + this.user.getId() + "&type=past";
            urlConnection.setRequestProperty("Authorization", "Bearer " + "RTToken");
            // Ten-second timeouts for both connecting and reading.
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("USER-AGENT", "Mozilla/5.0");
            urlConnection.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
            urlConnection.setRequestProperty("Content-Length", Integer.toString(urlParameters
                    .length()));

            urlConnection.setInstanceFollowRedirects(false);

            urlConnection.setUseCaches(false);

            urlConnection.setDoOutput(true);

            writeStream(new DataOutputStream(urlConnection.getOutputStream()), urlParameters);
            readStream(new BufferedReader(new InputStreamReader(urlConnection.getInputStream())));

        } catch (Exception e) {
                // Any failure, including an error status that makes getInputStream throw, clears
                // reservations so the table shows the empty row. The error toast is posted to the
                // UI thread.
                reservations = null;
                myreservationsTable.post(() -> Toast.makeText(rootView.getContext(), R.string.unknown_error_not, Toast.LENGTH_LONG).show());
        } finally {
            urlConnection.disconnect();
        }
    }

    private void writeStream(DataOutputStream wr, String urlParameters) throws IOException{

            //write parameters
            wr.writeBytes(urlParameters);
            // Flushing and closing the stream completes the request body before the response is
            // read.
            wr.flush();
            wr.close();
    }

    /**
     * Joins lines without separators. An empty reply leaves reservations null rather than an empty
     * string.
     */
    private void readStream(BufferedReader in) throws IOException {
        String response = "";
        String str;

        while ((str = in.readLine()) != null) {
            response += str;
        }
            reservations = null;
            if (!response.equals(""))
                reservations = response;
            in.close();
    }

    private void addLoadingImage(){
        // Hides the table while loading and shows the loading layout in its place.
        scrollReservations.setVisibility(View.GONE);
        imageLayout.setVisibility(View.VISIBLE);
    }

    private void removeLoadingImage(){
        scrollReservations.setVisibility(View.VISIBLE);
        imageLayout.setVisibility(View.GONE);
    }

    /**
     * doInBackground always returns true, and the value is ignored. An IOException from building
     * the URL or opening the connection is printed, and addReservations still runs with the
     * current reservations.
     */
    private class Connection extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... a) {

            try {
                getReservations();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean b) {
            // Skips the rebuild if the fragment was detached while the request ran, because
            // getString needs an attached context.
            if (!isAdded()) return;
            try {
                addReservations();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
