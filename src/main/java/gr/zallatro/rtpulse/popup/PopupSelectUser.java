/*
 * Lets a staff user pick a member from a searchable list and reserve or cancel that member's place
 * in one scheduled class. On creation the dialog starts a background task that downloads all users
 * into the autocomplete list. Picking a user starts a second task that asks the server whether
 * that member already holds a reservation for the schedule, and fills the details area with
 * credits and a reserve or cancel button. Pressing that button sends an accept or withdrawal
 * request, then redraws the details from the reply. The tasks share fields such as selectedUser,
 * userReserved, res, returnCredit, retCredit, layoutView and error. setSchedule and setUser must
 * be called before the dialog is shown, because the requests read rtSchedule and user without null
 * checks.
 */
package gr.zallatro.rtpulse.popup;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.felipecsl.gifimageview.library.GifImageView;

import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.adapters.UsersAdapter;
import gr.zallatro.rtpulse.entries.RTReservation;
import gr.zallatro.rtpulse.entries.RTSchedule;
import gr.zallatro.rtpulse.entries.RTUser;
import gr.zallatro.rtpulse.functions.Functions;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PopupSelectUser extends DialogFragment {

    /**
     * Suggestions appear only once at least three characters are typed; the threshold is set after
     * the user list arrives.
     */
    private AutoCompleteTextView selectUserText;
    private ImageButton clearButton;
    private ArrayList<RTUser> users;
    private UsersAdapter usersAdapter;
    /**
     * Set when an autocomplete row is chosen; every later request reads its id and writes its
     * credits.
     */
    private RTUser selectedUser;
    private LinearLayout userdets;
    private RTSchedule rtSchedule;
    private RTUser user;
    /**
     * True when the selected member holds a reservation for rtSchedule; it decides whether the
     * next request is a withdrawal and whether resId is sent.
     */
    private boolean userReserved;
    /**
     * Request verb sent to the reservation endpoint, either "accept" or "withdrawal". Connection
     * has its own int field of the same name, so inside that class this.option is the task kind,
     * not this string.
     */
    private String option;
    /**
     * Reservation id and seat from the last check or successful request; its id is sent as resId
     * on withdrawal.
     */
    private RTReservation res;

    /**
     * Empty string after requestReserve means success; any other value is the text shown in place
     * of the details.
     */
    private String error;
    /**
     * Written on the background thread by checkuser and shown by onPostExecute, so it carries the
     * check result between threads.
     */
    private View layoutView;
    private Functions functions;
    /**
     * Whether the current reservation allows its credit back on cancel; it only controls the
     * visibility of the retCredit checkbox.
     */
    private boolean returnCredit;
    /**
     * Must be bound from a details layout before requestReserve runs, since the request body reads
     * its checked state.
     */
    private CheckBox retCredit;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        users = new ArrayList<>();
        // All per-dialog state is reset here, so a recreated dialog starts with no selection, no
        // reservation and option "accept".
        selectedUser = null;
        userReserved = false;
        option = "accept";
        res = new RTReservation();
        returnCredit = false;

        functions = new Functions(getContext());

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.popupselectuser,null);
        selectUserText = view.findViewById(R.id.selectuser);
        clearButton = view.findViewById(R.id.clearuserchoose);
        userdets = view.findViewById(R.id.linearuserdets);

        // Shows the clear button only while the field holds text; clearing the field through the
        // button fires this watcher and hides it again.
        selectUserText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    clearButton.setVisibility(View.GONE);
                }else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        selectUserText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked item comes from the adapter, so its type is whatever UsersAdapter
                // holds, expected to be RTUser.
                selectedUser = (RTUser) parent.getItemAtPosition(position);
                // The spinner replaces any earlier details until the check task finishes and swaps
                // in its result.
                addLoadingImage();
                new Connection(1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectUserText.setText("");
                // Also drops the details shown for the previous member, while selectedUser keeps
                // its old value.
                userdets.removeAllViews();
            }
        });
        clearButton.setVisibility(View.GONE);

        TextView close = view.findViewById(R.id.closechoosepop);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Starts loading the full user list at once, so suggestions can be ready by the time three
        // characters are typed.
        new Connection(0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        builder.setView(view);

        return builder.create();
    }

    /**
     * Runs one of three requests on the thread pool: 0 loads users, 1 checks the selected member's
     * reservation, any other value sends a reserve or cancel request. doInBackground always
     * returns true and printed IOExceptions are the only trace of failure, so onPostExecute relies
     * on the shared fields, not on the result.
     */
    private class Connection extends AsyncTask<String, Void, Boolean> {

        private int option;

        private Connection(int option){
            this.option = option;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            try{
                if (this.option == 0){
                    getUsers();
                }else if (this.option == 1){
                    checkuser();
                }else {
                    requestReserve();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The task can outlive the dialog; once the fragment is detached, requireContext and
            // requireActivity below would throw, so the result is dropped.
            if (!isAdded()) return;
            if (this.option == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // The adapter is only created on KitKat and later; on older releases
                    // usersAdapter stays null and the field gets no suggestions.
                    usersAdapter = new UsersAdapter(requireContext(), R.layout.user_row,users);
                }
                selectUserText.setThreshold(3);
                selectUserText.setAdapter(usersAdapter);
            }else if (this.option == 1){
                // Shows whatever checkuser left in layoutView: the details view, a server message
                // or the generic failure text.
                addToLayout(layoutView);
            }else {
                userdets.removeAllViews();
                if (!error.equals("")) {
                    TextView errorView = new TextView(getContext());
                    errorView.setText(error);
                    errorView.setPadding(50, 5, 50, 5);
                    addToLayout(errorView);
                }else{
                    // A successful request flips the reservation state: an accept leaves the
                    // member reserved, a withdrawal leaves them unreserved.
                    userReserved = !userReserved;
                    LayoutInflater inflater = PopupSelectUser.this.requireActivity().getLayoutInflater();

                    layoutView = inflater.inflate(R.layout.select_user_details,null);

                    TextView selectCredits = layoutView.findViewById(R.id.select_user_credits);
                    TextView reserveMsg = layoutView.findViewById(R.id.reserveResult);
                    retCredit = layoutView.findViewById(R.id.retCredit);
                    reserveMsg.setVisibility(View.VISIBLE);

                    Button button = layoutView.findViewById(R.id.select_user_button_res);

                    // After a flip to false the cancel succeeded, so the view offers to reserve
                    // again; after a flip to true it offers cancel and shows the credit-return box
                    // only if the reply allowed it.
                    if (!userReserved) {
                        selectCredits.setText(requireContext().getResources().getString(R.string.credits) + ":" + selectedUser.getCredits());
                        reserveMsg.setText(getContext().getResources().getString(R.string.reserve_cancel_success));
                        button.setText(getContext().getResources().getString(R.string.reserve));
                        retCredit.setVisibility(View.GONE);
                    }else {
                        selectCredits.setText(requireContext().getResources().getString(R.string.credits) + ":" + selectedUser.getCredits());
                        reserveMsg.setText(getContext().getResources().getString(R.string.reserve_success));
                        if (returnCredit) {
                            retCredit.setVisibility(View.VISIBLE);
                        }else {
                            retCredit.setVisibility(View.GONE);
                        }
                        button.setText(getContext().getResources().getString(R.string.cancel_button));
                    }

                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onButtonSelected();
                        }
                    });

                    addToLayout(layoutView);
                }
            }
        }
    }

    /**
     * Asks the server for the selected member's status in rtSchedule and builds the matching view
     * into layoutView. A reply with result "failed" shows its message; type "reserve" means no
     * reservation and gives fresh credits; any other type reads a reservation object with id,
     * seat, credits and a cancelcredit flag equal to 1 when the credit can be returned.
     */
    private void checkuser() throws IOException {
        URL url =new URL(getResources().getString(R.string.domain)+"/mobile/checkuserreservation.php");
        System.setProperty("http.keepAlive", "false");
        // Shown unless the reply below sets its own view (failed request, empty body, unexpected JSON)
        TextView failed = new TextView(getContext());
        failed.setText(R.string.unknown_error_not);
        failed.setPadding(50, 5, 50, 5);
        // Preset so an empty body, a network error or a malformed reply still shows the generic
        // error instead of stale details.
        layoutView = failed;

        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();

        String result;
            try {
            String authToken = "RTToken";
            conn.setRequestProperty("Authorization", "Bearer " + authToken);
            String body = "memberId=" + selectedUser.getId() + "&scheduleid=" + rtSchedule.getId() + "&date=" + rtSchedule.getDate() + "&loggedId=" + user.getId();
            conn.setReadTimeout(10000 /*milliseconds*/);
            conn.setConnectTimeout(10000 /* milliseconds */);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("USER-AGENT", "Mozilla/5.0");
            conn.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
            // body.length() counts chars and writeBytes writes one byte per char, so the header
            // matches the bytes sent; for example a 40-char body sends 40 bytes.
            conn.setRequestProperty("Content-Length", Integer.toString(body.length()));
            conn.setInstanceFollowRedirects(false);
            conn.setUseCaches(false);
            conn.setDoOutput(true);

            DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
            wr.writeBytes(body);
            wr.flush();
            wr.close();

            BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                try {
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = in.readLine()) != null) {
                        response.append(line);
                    }

                    result = null;
                    if (!response.toString().equals("")) {
                        result = response.toString();
                    }

                    if (result == null) {
                        // An empty reply returns with layoutView still holding the generic error
                        // view.
                        return;
                    }

                    JSONObject jObj = new JSONObject(result);
                    String type;

                    if (jObj.getString("result").equals("failed")) {
                        String data = jObj.getString("message");
                        TextView view = new TextView(getContext());
                        view.setText(data);
                        view.setPadding(50, 5, 50, 5);
                        layoutView = view;
                    } else {
                        type = jObj.getString("type");

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            LayoutInflater inflater = requireActivity().getLayoutInflater();
                            layoutView = inflater.inflate(R.layout.select_user_details, null);
                        }

                        TextView selectCredits = layoutView.findViewById(R.id.select_user_credits);
                        TextView reserveMsg = layoutView.findViewById(R.id.reserveResult);
                        retCredit = layoutView.findViewById(R.id.retCredit);
                        retCredit.setVisibility(View.GONE);
                        reserveMsg.setVisibility(View.GONE);
                        Button button = layoutView.findViewById(R.id.select_user_button_res);

                        if (type.equals("reserve")) {
                            // A member without a reservation will send option "accept", and no
                            // resId, on the next button press.
                            userReserved = false;
                            selectedUser.setCredits(jObj.getInt("credits"));
                            selectCredits.setText(requireContext().getResources().getString(R.string.credits) + ":" + selectedUser.getCredits());
                            button.setText(getContext().getResources().getString(R.string.reserve));
                        } else {
                            userReserved = true;
                            JSONObject reservation = (JSONObject) jObj.get("reservation");
                            res.setId(reservation.getInt("id"));
                            res.setSeat(reservation.getString("seat"));
                            selectedUser.setCredits(reservation.getInt("credits"));
                            // The server sends the flag as an int, so only 1 counts as returnable;
                            // 0 or any other number leaves the checkbox hidden.
                            returnCredit = (reservation.getInt("cancelcredit")==1);
                            if (returnCredit) {
                                retCredit.setVisibility(View.VISIBLE);
                            }
                            selectCredits.setText(requireContext().getResources().getString(R.string.credits) + ":" + selectedUser.getCredits());
                            button.setText(getContext().getResources().getString(R.string.cancel_button));
                        }

                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onButtonSelected();
                            }
                        });
                    }
                    in.close();
                }catch (Exception ignored){
                }
        } catch (Exception ignored) {
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Keeps the details area to one child: the spinner, an error or a details view.
     */
    private void addToLayout(View view) {
        userdets.removeAllViews();
        userdets.addView(view);
    }

    /**
     * Picks the request verb from the current state and only starts the network task when a
     * connection is available, leaving the details untouched otherwise.
     */
    private void reserve(){

        if (userReserved) {
            option = "withdrawal";
        }else {
            option = "accept";
        }

        if (!functions.isNetworkAvailable()) {
            Toast.makeText(getContext(), getResources().getString(R.string.no_internet_access), Toast.LENGTH_LONG).show();
        }else {
            addLoadingImage();
            new Connection(2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    /**
     * Downloads every user and appends one RTUser per key of the "users" object; key order follows
     * the JSON library's iteration, not the server's. A "failed" reply is shown as a toast posted
     * to the UI thread, since this runs in the background.
     */
    private void getUsers() throws IOException {
        URL url =new URL(getResources().getString(R.string.domain)+"/mobile/getusers.php");
        System.setProperty("http.keepAlive", "false");

        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();

        String result;
        try {
            String authToken = "RTToken";
            conn.setRequestProperty("Authorization", "Bearer " + authToken);
            conn.setReadTimeout(10000 /*milliseconds*/);
            conn.setConnectTimeout(10000 /* milliseconds */);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("USER-AGENT", "Mozilla/5.0");
            conn.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
            conn.setInstanceFollowRedirects(false);
            conn.setUseCaches(false);
            conn.setDoOutput(true);

            BufferedReader in = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));
            try {
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    response.append(line);
                }

                result = null;
                if (!response.toString().equals("")) {
                    result = response.toString();
                }

                if (result == null) {
                    return;
                }

                JSONObject jObj = new JSONObject(result);
                // get returns the raw value and equals compares it with the string, so a
                // non-string result is treated as success and falls through to reading "users".
                if (jObj.get("result").equals("failed")) {
                    String data = jObj.getString("message");
                    requireActivity().runOnUiThread(() -> Toast.makeText(getActivity(), data, Toast.LENGTH_LONG).show());
                }else {
                    JSONObject usersres = jObj.getJSONObject("users");
                    Iterator<String> keys = usersres.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        JSONObject resuser = (JSONObject) usersres.get(key);
                        RTUser user = new RTUser();
                        user.setId(resuser.getInt("ID"));
                        user.setName(resuser.getString("NAME"));
                        user.setLname(resuser.getString("LNAME"));
                        user.setImage(resuser.getString("IMG"));
                        user.setEmail(resuser.getString("EMAIL"));

                        // Users are added to the shared list on the background thread; the adapter
                        // is built from it only after the task finishes.
                        users.add(user);
                    }
                    in.close();
                }
            } catch (Exception ignored){
            }

        } catch (Exception ignored) {
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Sends the reserve or cancel request with the class details and the current local time, then
     * leaves the outcome in error and in the fields updated by readStream.
     */
    private void requestReserve() throws IOException {
        error = "";

        // Date and time are taken in the Europe/Athens zone whatever the device zone is.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Athens"));
        // Calendar months start at zero, so month index 2 becomes "03"; with day 5 the date starts
        // "05/03/". Hour 9 and minute 7 give "09:07".
        String currentDate = String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)) + "/" + String.format("%02d", (calendar.get(Calendar.MONTH) + 1)) + "/" + calendar.get(Calendar.YEAR);
        String currentTime = String.format("%02d",calendar.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d",calendar.get(Calendar.MINUTE));

        URL url =new URL(getResources().getString(R.string.domain)+"/mobile/getreserve.php");
        System.setProperty("http.keepAlive", "false");

        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        try {
                String authToken = "RTToken";
                conn.setRequestProperty("Authorization", "Bearer " + authToken);
                // Name and trainer are URL-encoded because they may hold spaces or non-ASCII
                // letters; the other values are sent as they are. The class day goes out one
                // higher than rtSchedule stores it.
                String body = "memberId=" + selectedUser.getId() + "&classId=" + rtSchedule.getId() + "&className=" + URLEncoder.encode(rtSchedule.getName(),"UTF-8") + "&classTrainer=" + URLEncoder.encode(rtSchedule.getTrainer(),"UTF-8") + "&classDate=" + rtSchedule.getDate() + "&currentDate=" + currentDate + "&currentTime=" + currentTime + "&classDay=" + (rtSchedule.getDay() + 1) + "&classTime=" + rtSchedule.getTime() + "&classDuration=" + rtSchedule.getDuration() + "&option=" + option + "&seats=" + rtSchedule.getSeats() + "&seat=" + rtSchedule.getSeat() + "&returnCredit=" + retCredit.isChecked() + "&cl="+rtSchedule.getClassId()+"&loggedId=" + user.getId();
                if (userReserved) {
                    // A withdrawal names the reservation to cancel, taken from the last check or
                    // the last successful accept.
                    body += "&resId=" + res.getId();
                }
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(10000);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("USER-AGENT", "Mozilla/5.0");
                conn.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
                conn.setRequestProperty("Content-Length", Integer.toString(body.length()));
                conn.setInstanceFollowRedirects(false);
                conn.setUseCaches(false);
                conn.setDoOutput(true);
                writeStream(new DataOutputStream(conn.getOutputStream()), body);

                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                try {
                    readStream(in);
                } catch (Exception ignored) {
                    // Parse and read failures show the same generic text as connection failures.
                    error = getString(R.string.unknown_error_not);
                }
        }catch(Exception ignored){
            error = getString(R.string.unknown_error_not);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Closing the stream after the flush ends the body before the response is read.
     */
    private void writeStream(DataOutputStream outStream, String body) throws IOException {
        outStream.writeBytes(body);
        outStream.flush();
        outStream.close();
    }

    /**
     * Parses the whole reply as one JSON object. On "success" it stores the new reservation id,
     * the assigned seat in rtSchedule and the member's credits; any other result puts the server's
     * message in error, which blocks the state flip in onPostExecute.
     */
    private void readStream(BufferedReader in) throws IOException, JSONException {
        StringBuilder response = new StringBuilder();
        String line;
        while ((line = in.readLine()) != null) {
            response.append(line);
        }

        JSONObject jObj = new JSONObject(response.toString());
        if (jObj.get("result").equals("success")) {
            JSONObject resObj = (JSONObject) jObj.get("reservation");
            res.setId(resObj.getInt("id"));
            rtSchedule.setSeat(resObj.getInt("seat"));
            selectedUser.setCredits(resObj.getInt("credits"));
            // Unlike the check reply, this flag is read as a boolean rather than as the int 1.
            returnCredit = resObj.getBoolean("cancelcredit");
        }else{
            error = jObj.get("message").toString();
        }
        in.close();
    }

    /**
     * Replaces the details area with a centred 100 by 100 animated loading image inside 30 pixels
     * of padding. If the raw resource cannot be read, the stack trace is printed and the empty
     * image is still added.
     */
    private void addLoadingImage() {
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        GifImageView gifImageView = new GifImageView(getContext());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        gifImageView.setLayoutParams(params);

        try {
            gifImageView.setBytes(IOUtils.toByteArray(getResources().openRawResource(R.drawable.loading)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        gifImageView.startAnimation();

        relativeLayout.addView(gifImageView);
        relativeLayout.setPadding(30,30,30,30);

        userdets.removeAllViews();
        userdets.addView(relativeLayout);
    }

    private void onButtonSelected() {
        reserve();
    }

    /**
     * Must be called before the dialog is shown; the check and reservation requests read this
     * schedule's fields.
     */
    public void setSchedule(RTSchedule rtSchedule) {
        this.rtSchedule = rtSchedule;
    }

    /**
     * The logged-in user, sent as loggedId with each check and reservation; it must be set before
     * the dialog is shown.
     */
    public void setUser(RTUser user) {
        this.user = user;
    }
}
