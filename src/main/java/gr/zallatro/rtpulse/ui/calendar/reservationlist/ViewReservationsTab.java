/*
 * One pager page listing the reservations of a class, loaded from the server when the view is
 * created. onCreateView reads the schedule, user and settings, shows the loading layout and starts
 * Connection. getReservations posts the schedule details on a pool thread, and readStream turns
 * each top-level JSON value into a ReservationItem. setReservations then binds a
 * ReservationListAdapter that receives this fragment as its popup listener. When the popup is
 * accepted, onButtonSelected hands the selected item and the credit choice to the parent
 * CourseReservationsFragment. After a successful withdrawal, the parent calls removeSelectedItem.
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
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.adapters.ReservationListAdapter;
import gr.zallatro.rtpulse.entries.RTSchedule;
import gr.zallatro.rtpulse.entries.RTSettings;
import gr.zallatro.rtpulse.entries.RTUser;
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

public class ViewReservationsTab extends Fragment implements Popup.OnbuttonAcceptListener {
    private RTSchedule sclass;
    /**
     * Filled on the worker thread by readStream and used on the UI thread only after the task
     * completes.
     */
    private ArrayList<ReservationItem> listReservation;
    private ListView reservationsList;
    private TextView noresView;
    /**
     * The adapter keeps the selected row, which removeSelectedItem and onButtonSelected both rely
     * on.
     */
    private ReservationListAdapter res_adapter;
    private Context mContext;
    private RelativeLayout imageLayout;
    private RTUser authUser;
    private RTSettings rtSettings;
    /**
     * Set only when the request throws; a reply that fails to parse leaves it null.
     */
    private String error;
    private NavController navController;


    // The framework recreates the tab (after rotation or a restore) through this constructor; the
    // controller is then found in onCreateView.
    public ViewReservationsTab() {
    }

    /**
     * The controller lives only in this field and is not saved; that is why onCreateView looks it
     * up when it is null.
     */
    public ViewReservationsTab(NavController navController) {
        this.navController = navController;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.course_reservations_list, container, false);
        mContext = getActivity();
        // This covers a tab recreated through the no-argument constructor.
        if (navController == null) navController = NavHostFragment.findNavController(this);
        imageLayout = root.findViewById(R.id.view_course_reservations_loading_layout);

        listReservation = new ArrayList<>();
        Bundle bundle = getArguments();
        // These keys match the bundle built for the reservation tab in
        // CourseReservationsFragment's createFragment.
        sclass = bundle.getParcelable("schedule");
        authUser = bundle.getParcelable("user");
        rtSettings = bundle.getParcelable("settings");
        reservationsList = root.findViewById(R.id.class_reservation);
        noresView = root.findViewById(R.id.viewrenores);
        addLoadingImage();
        // The pool executor lets this load run alongside other AsyncTasks instead of queueing
        // behind them.
        new ViewReservationsTab.Connection().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return root;

    }

    /**
     * GET ALL THE RESERVATIONS OF THE CLASS FROM THE SERVER
     */
    private void getReservations() throws IOException {
        URL url = new URL(getResources().getString(R.string.domain) + "/mobile/viewreservations.php");
        // This is a process-wide system property, so it affects other connections in the app as
        // well.
        System.setProperty("http.keepAlive", "false");
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();

        try {
            // The trainer name is URL-encoded as UTF-8, so spaces and non-ASCII letters become
            // plain ASCII escapes and survive writeStream's one-byte-per-character write; the
            // other fields are appended unchanged.
            String urlParameters = "scheduleid=" + sclass.getId() + "&rsdate=" + sclass.getDate() + "&time=" + sclass.getTime() + "&trainer=" + URLEncoder.encode(sclass.getTrainer(), "UTF-8");

            conn.setRequestProperty("Authorization", "Bearer " + "RTToken");
            // Ten-second timeouts; a timeout ends in the catch, which sets error.
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("USER-AGENT", "Mozilla/5.0");
            conn.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
            conn.setRequestProperty("Content-Length", Integer.toString(urlParameters.length()));
            conn.setInstanceFollowRedirects(false);
            conn.setUseCaches(false);
            conn.setDoOutput(true);

            // Send request
            DataOutputStream os = new DataOutputStream(conn.getOutputStream());
            writeStream(os, urlParameters);

            //get the response
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));

            readStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            // Once the fragment is detached, getString would throw, so the method returns without
            // recording error; the finally block still disconnects.
            if (!isAdded()) return;
            error = getString(R.string.unknown_error_not);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

    }

    private void writeStream(DataOutputStream out, String urlParameters) throws IOException {
        // writeBytes keeps only the low eight bits of each char.
        out.writeBytes(urlParameters);
        out.flush();
        out.close();
    }

    private void readStream(BufferedReader in) throws IOException {
        StringBuilder data = new StringBuilder();
        String inputLine;

        while ((inputLine = in.readLine()) != null) {
            //Append data to string
            data.append(inputLine);
        }
        // A literal "[]" reply means no reservations, and the list stays empty.
        if (!data.toString().equals("[]")) {
            //parse JSONObject from string
            try {
                JSONObject jsonObj = new JSONObject(data.toString());
                // Each top-level key holds one reservation object; the key itself is not used.
                Iterator<String> keys = jsonObj.keys();

                while (keys.hasNext()) {
                    String keyValue = keys.next();
                    try {
                        // A value that is not an object throws ClassCastException. It escapes both
                        // catches here and is caught in getReservations, which sets error while
                        // keeping the entries already added. An entry that lacks a field is
                        // skipped silently.
                        JSONObject jsonReservation = (JSONObject) jsonObj.get(keyValue);
                        // The displayed name is the first and last names joined by one space.
                        listReservation.add(new ReservationItem(jsonReservation.getInt("ID"), jsonReservation.getInt("USERID"), jsonReservation.getString("FIRSTNAME") + " " + jsonReservation.getString("LASTNAME"), jsonReservation.getInt("SEAT"), jsonReservation.getBoolean("ATTENDANCE")));

                    } catch (JSONException e) {
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        in.close();

    }

    /**
     * Να εμφανίζονται οι κρατήσεις
     */

    private void setReservations() {
        // The adapter gets this fragment as its popup listener and gets the navigation controller
        // for its own navigation.
        res_adapter = new ReservationListAdapter(mContext, listReservation, this, authUser, rtSettings, navController);
        reservationsList.setAdapter(res_adapter);
        // The error replaces the empty-list text. That text is shown only when the list is empty,
        // so after a partial parse the rows appear and the error does not.
        if (error != null) noresView.setText(error);
        removeLoadingImage();
    }

    void removeSelectedItem() {
        // Removes the entry the adapter reports as selected, then redraws the list.
        listReservation.remove(res_adapter.getSelected());
        res_adapter.notifyDataSetChanged();
        // When the last entry is removed, the list is hidden and the empty-list text is shown in
        // its place.
        if (listReservation.size() == 0) {
            noresView.setVisibility(View.VISIBLE);
            reservationsList.setVisibility(View.GONE);
        }
    }

    private void addLoadingImage() {
        imageLayout.setVisibility(View.VISIBLE);
        // While loading, both the list and the empty-list text are hidden.
        noresView.setVisibility(View.GONE);
        reservationsList.setVisibility(View.GONE);
    }

    private void removeLoadingImage() {
        imageLayout.setVisibility(View.GONE);
        // Exactly one of the empty-list text and the list is shown, depending on whether anything
        // was loaded.
        if (listReservation.size() == 0) {
            noresView.setVisibility(View.VISIBLE);
        } else {
            reservationsList.setVisibility(View.VISIBLE);
        }
    }

    private class Connection extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            // get reservations
            try {
                getReservations();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the UI thread once getReservations has returned, whatever its outcome.
            setReservations();
        }
    }

    @Override
    public void onButtonSelected() {
        // The first checkbox of the popup holds the return-credit choice.
        boolean selectedReturnCredit = res_adapter.getPopupWindow().getChecked()[0];
        // The parent must be CourseReservationsFragment: it runs the withdrawal, then calls
        // removeSelectedItem on success or shows a toast on failure.
        ReservationItem resItem = res_adapter.getItem(res_adapter.getSelected());

        ((CourseReservationsFragment) getParentFragment()).updateReserve(resItem, selectedReturnCredit);
    }

}
