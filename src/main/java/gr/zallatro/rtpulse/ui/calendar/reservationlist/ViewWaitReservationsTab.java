/*
 * Shows the wait list for one class schedule and lets the user act on its entries. onCreateView
 * reads the "schedule" argument, shows the loading layout and starts a background task. That task
 * POSTs the schedule's id, date, time and trainer to the server and parses the reply into
 * listReservation. Back on the UI thread, setReservations binds the adapter and swaps the loading
 * layout for either the list or the empty-state text. The adapter calls removeSelectedItem, and
 * the popup's accept button reaches onButtonSelected, which hands the selected entry to the parent
 * CourseReservationsFragment.
 */
package gr.zallatro.rtpulse.ui.calendar.reservationlist;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.adapters.WaitReservationAdapter;
import gr.zallatro.rtpulse.entries.RTSchedule;
import gr.zallatro.rtpulse.entries.ReservationItem;
import gr.zallatro.rtpulse.popup.Popup;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewWaitReservationsTab extends Fragment implements Popup.OnbuttonAcceptListener {

    /**
     * Filled by readStream on the background thread and read on the UI thread only after
     * onPostExecute. The adapter is given this same list, so removeSelectedItem's removal shows up
     * after notifyDataSetChanged.
     */
    private ArrayList<ReservationItem> listReservation;
    private ListView reservationsList;
    private TextView noresView;
    private RTSchedule sclass;
    private WaitReservationAdapter reservationAdapter;
    private Context mContext;
    private RelativeLayout imageLayout;
    /**
     * Stays null unless the request fails while the fragment is attached. When set, it replaces
     * the empty-state text.
     */
    private String error;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.course_reservations_waitlist, container, false);
        imageLayout = rootView.findViewById(R.id.view_course_waitreservations_loading_layout);
        mContext = inflater.getContext();
        listReservation = new ArrayList<>();
        // The fragment must be created with a "schedule" parcelable in its arguments, or this line
        // throws.
        sclass = getArguments().getParcelable("schedule");

        reservationsList = rootView.findViewById(R.id.waitlist);
        noresView = rootView.findViewById(R.id.waitresnores);

        // Hides both the list and the empty-state text, so only the loading layout shows until
        // setReservations runs.
        addLoadingImage();
        // The thread-pool executor lets this task run alongside other AsyncTasks instead of
        // queuing behind them on the serial default executor.
        new Connection().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return rootView;
    }




    private class Connection extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                getReservations();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Always true and the result is ignored, so the list step runs even after a failed
            // request; the empty-state text then shows the error.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            setReservations();
        }

    }

    /**
     * Exceptions from building the request or reading the reply are caught here and turn into the
     * error text. Only a failure from URL construction or openConnection propagates to
     * doInBackground.
     */
    private void getReservations() throws IOException {

        URL url = new URL(getResources().getString(R.string.domain) + "/mobile/viewwaitreservations.php");
        // Sets a process-wide system property, so keep-alive is turned off for every later HTTP
        // connection in the app, not just this one.
        System.setProperty("http.keepAlive", "false");
        HttpsURLConnection con = (HttpsURLConnection) url.openConnection();

        try {
            // Only the trainer is URL-encoded; id, date and time go in as their plain string form.
            // For example, a trainer "A B" is sent as "A+B".
            String postParameters = "scheduleid=" + sclass.getId() + "&rsdate=" + sclass.getDate()
                    + "&time=" + sclass.getTime() + "&trainer="
                    + URLEncoder.encode(sclass.getTrainer(), "UTF-8");


            con.setRequestProperty("Authorization", "Bearer " + "RTToken");
            con.setReadTimeout(10000);
            con.setConnectTimeout(10000);
            con.setRequestMethod("POST");
            con.setRequestProperty("USER-AGENT", "Mozilla/5.0");
            con.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
            // The length is a character count. It matches the bytes sent because writeBytes writes
            // one byte per character.
            con.setRequestProperty("Content-Length", Integer.toString(postParameters.length()));
            con.setInstanceFollowRedirects(false);
            con.setUseCaches(false);
            con.setDoOutput(true);

            // Send post request
            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            // The body must be written and closed before getInputStream, which completes the
            // request and reads the response.
            writeStream(wr, postParameters);
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));
            readStream(br);


        } catch (Exception e) {
            e.printStackTrace();
            // getString needs an attached fragment, so a detached fragment leaves error null.
            if (!isAdded()) return;
            error = getString(R.string.unknown_error_not);
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    private void writeStream(DataOutputStream wr, String postParameters) throws IOException {
        wr.writeBytes(postParameters);
        wr.flush();
        wr.close();
    }

    /**
     * Lines are joined with no separator. A body of exactly "[]" means no entries. Any other body
     * must be a JSON object whose values are entry objects; the keys themselves are not used. An
     * entry with a missing or mistyped field is skipped by the inner catch. An unparseable body
     * leaves the list empty with error still null, so the empty-state text shows.
     */
    private void readStream(BufferedReader br) throws IOException {
        String input;
        JSONObject data;
        StringBuilder sb = new StringBuilder();
        while ((input = br.readLine()) != null) {
            sb.append(input);
        }

        if (!sb.toString().equals("[]")) {

            try {
                JSONObject jsonObj = new JSONObject(sb.toString());

                for (Iterator<String> iter = jsonObj.keys(); iter.hasNext(); ) {
                    String key = iter.next();
                    try {
                        data = (JSONObject) jsonObj.get(key);
                        // The display name joins first and last name with one space, e.g. "A" and
                        // "B" give "A B".
                        listReservation.add(new ReservationItem(
                                data.getInt("ID"),
                                data.getInt("USERID"),
                                data.getString("FIRSTNAME") + " " + data.getString("LASTNAME"),
                                data.getInt("SEAT"),
                                data.getBoolean("ATTENDANCE")
                        ));
                    } catch (JSONException ignored) {}

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        br.close();
    }

    /**
     * Runs on the UI thread and builds a new adapter over the filled list each time it is called.
     */
    private void setReservations(){

        reservationAdapter = new WaitReservationAdapter(mContext, listReservation,this);
        reservationsList.setAdapter(reservationAdapter);
        if (error != null) noresView.setText(error);
        removeLoadingImage();
    }

    /**
     * Called back by the adapter, which receives this fragment. Requires setReservations to have
     * run, or reservationAdapter is null. When the last entry goes, the empty-state text replaces
     * the list.
     */
    void removeSelectedItem(){

        listReservation.remove(reservationAdapter.getSelected());
        reservationAdapter.notifyDataSetChanged();
        if (listReservation.size() == 0) {
            noresView.setVisibility(View.VISIBLE);
            reservationsList.setVisibility(View.GONE);
        }
    }

    private void addLoadingImage(){
        imageLayout.setVisibility(View.VISIBLE);
        noresView.setVisibility(View.GONE);
        reservationsList.setVisibility(View.GONE);
    }

    /**
     * Exactly one of the empty-state text or the list becomes visible, depending on whether any
     * entries were parsed.
     */
    private void removeLoadingImage(){

        imageLayout.setVisibility(View.GONE);
        if (listReservation.size() == 0){
            noresView.setVisibility(View.VISIBLE);
        } else {
            reservationsList.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Called when the adapter's popup is accepted. The first checkbox of that popup is read as the
     * return-credit choice. The parent fragment must be a CourseReservationsFragment, or the cast
     * throws ClassCastException.
     */
    @Override
    public void onButtonSelected() {
        boolean selectedReturnCredit = reservationAdapter.getPopupWindow().getChecked()[0];
        ReservationItem resItem = reservationAdapter.getItem(reservationAdapter.getSelected());

        ((CourseReservationsFragment) getParentFragment()).updateReserve(resItem, selectedReturnCredit);
    }
}
