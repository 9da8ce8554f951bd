/*
 * Shows one scheduled class for a member and lets them reserve or withdraw a seat through a
 * confirmation popup and a background HTTPS POST. onCreateView reads the user, schedule and
 * settings from the fragment arguments, fills the views, and picks the button text, popup message
 * and request option from whether the user has already reserved. Accepting the popup calls
 * onButtonSelected, which runs reserve() to start ReserveConnection. Its background step calls
 * requestReserve and readStream, which store resId, seat, memberCredits and error in fields that
 * onPostExecute passes on to updateReserve on the main thread. setProgressBars and checkSeats run
 * after the first display and again after every request.
 */
package gr.zallatro.rtpulse.ui.calendar;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import gr.zallatro.rtpulse.MainActivity;
import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.databinding.FragmentReserveBinding;
import gr.zallatro.rtpulse.entries.RTSchedule;
import gr.zallatro.rtpulse.entries.RTSettings;
import gr.zallatro.rtpulse.entries.RTUser;
import gr.zallatro.rtpulse.functions.Functions;
import gr.zallatro.rtpulse.popup.Popup;
import gr.zallatro.rtpulse.popup.PopupSelectUser;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Calendar;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers as the popup's accept listener, so onButtonSelected is the only path that starts a
 * reservation request.
 */
public class ReserveFragment extends Fragment implements gr.zallatro.rtpulse.popup.Popup.OnbuttonAcceptListener {

    private FragmentReserveBinding binding;
    private NavController navController;
    private CalendarViewModel calendarViewModel;

    private LinearLayout mainLayout;
    private RelativeLayout loadingLayout;

    private TextView memberSeat, classDescription, classFreeSeats, classWaitSeats, userReservedText, mCredits;
    private Button reserveButton;
    private ProgressBar freeSeatspb, waitSeatspb;

    private RTUser user;
    private RTSchedule schedule;
    private RTSettings rtSettings;

    private Functions functions;
    /**
     * Holds the last started request; the reserve button handler checks its status so a second
     * popup cannot start while a request is still running.
     */
    private ReserveConnection resConn;

    /**
     * option is sent to the server as "accept" or "withdrawal"; message is the popup prefix placed
     * before the class name; error is filled by the background request and read by updateReserve.
     */
    private String message, clssName, description, date, option, seatBefore, error;
    /**
     * seat is the member's position in the class: values above seats mean a waiting-list place
     * (seat - seats). memberCredits of -1 means unlimited, and resId comes from the last
     * successful server response.
     */
    private int classTypeId, memberId, seat, seats, waitSeats, classId, resId, cancelCredit, freeSeats, memberCredits;
    private boolean userReserved;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentReserveBinding.inflate(inflater, container, false);
        View rootView = binding.getRoot();

        this.functions = new Functions(getContext());

        mainLayout = rootView.findViewById(R.id.reserve_main_layout);
        loadingLayout = rootView.findViewById(R.id.reserve_loading_layout);

        // The arguments must carry "settings", "user" and "class" parcelables, because the code
        // below uses user, schedule and rtSettings without null checks.
        rtSettings = getArguments().getParcelable("settings");
        user = getArguments().getParcelable("user");
        schedule = getArguments().getParcelable("class");

        ImageView rclassimage = rootView.findViewById(R.id.rclassimage);

        TextView firstname = rootView.findViewById(R.id.firstname);
        mCredits = rootView.findViewById(R.id.credits);
        TextView className = rootView.findViewById(R.id.className);
        TextView trainer = rootView.findViewById(R.id.trainer);
        TextView classDate = rootView.findViewById(R.id.classDate);
        TextView duration = rootView.findViewById(R.id.duration);
        memberSeat = rootView.findViewById(R.id.seat);
        classFreeSeats = rootView.findViewById(R.id.freeSeatsNo);
        classWaitSeats = rootView.findViewById(R.id.waitListNo);

        classDescription = rootView.findViewById(R.id.description);

        freeSeatspb = rootView.findViewById(R.id.progressBar1);
        waitSeatspb = rootView.findViewById(R.id.progressBar2);

        userReservedText = rootView.findViewById(R.id.hasReservedLabel);

        View rclasscolor = rootView.findViewById(R.id.rclasscolor);

        // Download classImage
        Functions.DownloadImageTask downloadImage = new Functions.DownloadImageTask(rclassimage);
        // The class image is fetched on the shared thread pool so the layout is shown without
        // waiting for it.
        downloadImage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, schedule.getImg());

        memberId = user.getId();

        // The schedule colour is stored without a leading '#', which parseColor requires, so it is
        // prefixed here.
        rclasscolor.setBackgroundColor(Color.parseColor("#"+schedule.getColor()));

        classId = schedule.getId();
        firstname.setText(user.getName());

        // These defaults fit a member who has not reserved; the block below switches button,
        // option and message to withdrawal when they have.
        option = "accept";
        userReserved =  schedule.getUserReserved();
        String buttonText = getString(R.string.reserve_button);
        this.message = getString(R.string.reserve_confirm);

        if (userReserved) {
            buttonText = getString(R.string.cancel_reserve_text);
            this.option = "withdrawal";
            this.message = getString(R.string.reserve_withdraw);
            userReservedText.setVisibility(View.VISIBLE);
            userReservedText.requestLayout();
        }

        this.description = schedule.getDescription();

        className.setText(schedule.getName());
        this.clssName = schedule.getName();

        // An empty trainer name hides the trainer row instead of showing a bare label.
        if (!schedule.getTrainer().equals("")) {
            trainer.setText(getResources().getString(R.string.trainer) + ": " + schedule.getTrainer());
        } else {
            trainer.setVisibility(View.GONE);
        }

        String time = schedule.getTime();
        this.date = schedule.getDate();

        classDate.setText(this.date + "\n" + time);

        classDescription.setText(this.description);

        duration.setText(getResources().getString(R.string.duration) + " " + schedule.getDuration());

        this.seats = schedule.getSeats();
        this.seat = schedule.getSeat();
        this.freeSeats = schedule.getFreeSeats();
        this.waitSeats = schedule.getWaitSeats();
        this.classTypeId = schedule.getClassId();
        // The label shows a seat number or a waiting-list position; for example with seats 20 and
        // seat 23 it becomes the wait label followed by ": 3".
        this.seatBefore = getResources().getString(R.string.seat) + " " + seat;

        if (seat > seats) {
            this.seatBefore = getResources().getString(R.string.waitSeats) + ": " + (seat - seats);
        }

        String credits;
        this.cancelCredit = 0;

        this.memberCredits = user.getCredits();
        credits = String.valueOf(memberCredits);

        if (this.memberCredits == -1) {
            credits = getString(R.string.unlimited);

        }

        credits = getString(R.string.credits_label) + credits;

        Spannable spanRange = new SpannableString(credits);

        // Only the final character is coloured red, which covers the whole number for 0 to 3
        // credits; -1 (unlimited) is excluded because it is shown as text.
        if (memberCredits <= 3 && memberCredits != -1) {
            spanRange.setSpan(new ForegroundColorSpan(Color.RED), credits.length() - 1, credits.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        mCredits.setText(spanRange);

        memberSeat.setText(this.seatBefore);

        classFreeSeats.setText(""+this.freeSeats);
        classWaitSeats.setText(""+schedule.getWaitSeats());

        reserveButton = rootView.findViewById(R.id.reserveButton);
        Button returnButton = rootView.findViewById(R.id.returnButton);
        ImageButton changeUserButton = rootView.findViewById(R.id.changeuser);

        reserveButton.setText(buttonText);
        reserveButton.setOnClickListener(v -> {

        // A popup is shown only when no request exists or the previous one has finished.
        if (resConn == null || resConn.getStatus() == AsyncTask.Status.FINISHED) {
            Popup popup = new Popup(this);
            popup.setMessage(message + clssName);
            popup.show(requireActivity().getSupportFragmentManager(),"popup");
        }

        });

        // Members without reserve permission see no reserve button, so they cannot reach reserve()
        // from this screen.
        if (!user.isCanReserve()){
            reserveButton.setVisibility(View.GONE);
        }

        returnButton.setOnClickListener(v -> previous());

        Button exercisesButton = rootView.findViewById(R.id.exercisesButton);

        if (!schedule.hasExercises()){
            exercisesButton.setVisibility(View.GONE);
        } else {
            exercisesButton.setOnClickListener(v -> classExercises());
        }

        Button zoomButton = rootView.findViewById(R.id.zoomButton);

        if (!schedule.getZoom().isActive()) {
            zoomButton.setVisibility(View.GONE);
        } else {
            zoomButton.setOnClickListener(v -> {
                Uri uri = Uri.parse(schedule.getZoom().getUrl());
                startActivity(new Intent(Intent.ACTION_VIEW,uri));
            });
        }

        // A class with no waiting list hides its count, progress bar and label row.
        if (schedule.getWaitList() == 0) {
            classWaitSeats.setVisibility(View.GONE);
            waitSeatspb.setVisibility(View.GONE);
            rootView.findViewById(R.id.waitList).setVisibility(View.GONE);
        }

        // The change-user button appears only when the user may reserve for others; the popup
        // receives the current schedule and user.
        if (!user.isCanReserveUser()){
            changeUserButton.setVisibility(View.GONE);
        } else {
            changeUserButton.setOnClickListener(v -> {

                PopupSelectUser selectUserPopup = new PopupSelectUser();
                selectUserPopup.setSchedule(schedule);
                selectUserPopup.setUser(user);
                selectUserPopup.show(requireActivity().getSupportFragmentManager(), "dialog");

            });
        }

        // setProgressBars may lower freeSeats to the total seat count before the bars are drawn.
        setProgressBars();
        checkSeats();

        AdView mAdView = rootView.findViewById(R.id.adViewReserve);

        // Ads are loaded only when the settings flag equals 1; any other value hides the ad view.
        if (rtSettings.getAds() == 1) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }

        return rootView;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is scoped to the activity, so the credit change pushed in updateReserve
        // reaches every screen that shares it.
        calendarViewModel = new ViewModelProvider(requireActivity()).get(CalendarViewModel.class);

        // The nav controller is looked up here because the view must exist first; classExercises
        // depends on it.
        navController = Navigation.findNavController(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the destroyed view hierarchy is not kept alive by the fragment.
        binding = null;
    }

    /**
     * The option is recomputed from userReserved because updateReserve flips that flag after each
     * successful request.
     */
    private void reserve() {

        if (this.userReserved) {
            this.option = "withdrawal";
        } else {
            this.option = "accept";
        }

        // Without a network the request is skipped before the loading screen appears, so the main
        // layout stays visible.
        if (!functions.isNetworkAvailable()) {
            Toast.makeText(requireContext(), getResources().getString(R.string.no_internet_access), Toast.LENGTH_LONG).show();
            return;
        }

        addLoadingImage();

        // Clearing error first keeps an earlier failure from being shown after this request.
        error = null;
        resConn = new ReserveConnection();
        resConn.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Runs on the main thread after the request; on success it flips the reserved state and
     * recomputes counts, labels and credits locally instead of reloading the schedule.
     */
    private void updateReserve() {

        removeLoadingImage();

        // On failure only the loading screen is removed; counts and the reserved state stay as
        // they were.
        if (error != null) {
            Toast.makeText(requireContext(), error, Toast.LENGTH_LONG).show();
            return;
        }

        // Withdrawal: seat now holds the server's value from this request. A waiting-list seat
        // frees a wait slot; otherwise one seat is freed, e.g. seats 20, seat 5, freeSeats 3 gives
        // 4.
        if (this.userReserved) {

            if (this.seat > this.seats) {
                this.freeSeats = 0;
                this.waitSeats += 1;
            } else {
                this.freeSeats += 1;
            }

            this.userReserved = false;
            this.userReservedText.setVisibility(View.GONE);

        } else {

            // New reservation: a seat above the total takes a wait slot and leaves no free seats;
            // e.g. seats 20, seat 22 decrements waitSeats.
            if (this.seat > this.seats) {
                this.waitSeats -= 1;
                this.freeSeats = 0;
            } else {

                this.freeSeats -= 1;

                // A normal seat restores waitSeats to the schedule's original count, undoing
                // earlier local changes.
                if(this.waitSeats != schedule.getWaitSeats()) {
                    this.waitSeats = schedule.getWaitSeats();
                }
            }

            this.userReserved = true;
            this.userReservedText.setVisibility(View.VISIBLE);

        }

        setProgressBars();

        classFreeSeats.setText(this.freeSeats + "");
        classWaitSeats.setText(this.waitSeats + "");

        // The button text is toggled by comparing it with the reserve string, and the popup
        // message follows it; with seat 0 or less both stay unchanged.
        if (this.seat > 0) {
            if (!getString(R.string.reserve_button).equals(this.reserveButton.getText().toString())) {
                this.reserveButton.setText(getResources().getString(R.string.reserve_button));
                this.message = getString(R.string.reserve_confirm);
            } else {
                this.reserveButton.setText(getResources().getString(R.string.cancel_reserve_text));
                this.message = getString(R.string.reserve_withdraw);
            }
        }

        // checkSeats reads the reservation count from schedule, which this fragment does not
        // change.
        checkSeats();

        this.seatBefore = getResources().getString(R.string.seat) + " " + seat;

        if (this.seat > this.seats) {
            this.seatBefore = getResources().getString(R.string.waitSeats) + ": " + (seat - seats);
        }

        String credits = this.memberCredits + "";

        if (this.memberCredits == -1) {
            credits = getString(R.string.unlimited);
        }

        String creditsLabel = getResources().getString(R.string.credits_label) + credits;

        Spannable spanRange = new SpannableString(creditsLabel);

        // Low balances get a red last character; otherwise the whole number is set black,
        // replacing any earlier red.
        if (this.memberCredits <= 3 && this.memberCredits != -1) {
            spanRange.setSpan(new ForegroundColorSpan(Color.RED), creditsLabel.length() - 1, creditsLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spanRange.setSpan(new ForegroundColorSpan(Color.BLACK), creditsLabel.length() - credits.length(), creditsLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        mCredits.setText(spanRange);

        this.memberSeat.setText(this.seatBefore);

        // user's credits were already set in readStream, so the view model and the activity both
        // receive the server's value.
        calendarViewModel.changeCredits(user.getCredits());

        ((MainActivity) requireActivity()).updateUser(user);

    }

    /**
     * Called from the background thread of ReserveConnection; results and failures are returned
     * only through fields.
     */
    private void requestReserve() throws IOException {

        // Date and time are taken in the Europe/Athens zone; MONTH is zero-based, so day 5 of
        // month index 2 formats as "05/03/" plus the year.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Athens"));
        String currentDate = String.format("%02d/%02d/%d", calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR));
        String currentTime = String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

        URL url = new URL(getResources().getString(R.string.domain) + "/mobile/getreserve.php");

        // This system property is process-wide, so it affects other HTTP connections opened by the
        // app as well.
        System.setProperty("http.keepAlive", Boolean.FALSE.toString());
        HttpsURLConnection conn = (HttpsURLConnection)url.openConnection();

        try{

            // The body is form-style key=value pairs carrying the member, class, class date,
            // current date and time, option, cancel credit and class type.
            String data = "memberId=" + memberId + "&classId=" + classId + "&classDate=" + date + "&currentDate=" + currentDate
                    + "&currentTime=" + currentTime + "&option=" + option + "&cancelCredit=" + cancelCredit + "&cl=" + classTypeId;

            // resId is added only when accepting after an earlier successful request on this
            // screen has set it.
            if (resId != 0 && !userReserved) {
                data += "&resId=" + resId;
            }

            String token = "RTToken";
            conn.setRequestProperty("Authorization", "Bearer " + token);

            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("USER-AGENT", "Mozilla/5.0");
            conn.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
            // The length matches the bytes sent because writeBytes writes one byte per character.
            conn.setRequestProperty("Content-Length", Integer.toString(data.length()));
            // Redirects are not followed, so a redirect response reaches getInputStream instead of
            // being retried elsewhere.
            conn.setInstanceFollowRedirects(false);
            conn.setUseCaches(false);
            conn.setDoOutput(true);

            // Send request
            DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
            writeStream(wr, data);

            // Get Response
            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            // Parse and JSON errors from readStream become the generic error message instead of
            // escaping to the outer catch.
            try {

                readStream(rd);

            } catch (Exception e) { // Gather primitive error message

                e.printStackTrace();
                this.error = getString(R.string.unknown_error_not);

            }

        } catch (Exception e) {
            // Failures while connecting, writing or opening the response also set the generic
            // error; the connection is released in finally either way.
            this.error = getString(R.string.unknown_error_not);
        } finally {
            conn.disconnect();
        }

    }

    /**
     * Closing the stream after flushing completes the request body before the response is read.
     */
    private void writeStream(DataOutputStream out, String data) throws IOException {

        out.writeBytes(data);
        out.flush();
        out.close();

    }

    /**
     * Joins the response lines without separators and parses them as one JSON object; "result"
     * must be present or get throws JSONException.
     */
    private void readStream(BufferedReader in) throws IOException, JSONException {

        StringBuilder response = new StringBuilder();
        String inputLine;

        while ((inputLine = in.readLine()) != null) {
            response.append(inputLine);
        }

        JSONObject jObject = new JSONObject(response.toString());

        if (jObject.get("result").equals("success")) {

            // A success response must contain a "reservation" object with integer id, seat and
            // credits fields.
            JSONObject reservation = (JSONObject) jObject.get("reservation");
            resId = reservation.getInt("id");

            this.seat = reservation.getInt("seat");
            this.memberCredits = reservation.getInt("credits");

            // Writing the credits back into user keeps later reads of user.getCredits() in step
            // with the server.
            user.setCredits(memberCredits);

        } else {
            // The server's message is shown as-is by updateReserve in a toast.
            this.error = jObject.get("message").toString();
        }

        in.close();

    }

    /**
     * Bars show occupancy as a percentage; e.g. seats 20 and freeSeats 5 give 75. The wait-list
     * divisor falls back to 1 so an empty waiting list does not divide by zero.
     */
    private void setProgressBars() {

        if (this.freeSeats > this.seats) {
            this.freeSeats = this.seats;
        }

        int seatsProgress = ((this.seats - this.freeSeats) * 100) / this.seats;
        int waitSeatsProgress = ((schedule.getWaitList() - this.waitSeats) * 100 ) / (schedule.getWaitList() != 0 ? schedule.getWaitList() : 1);

        freeSeatspb.setProgress(seatsProgress);
        waitSeatspb.setProgress(waitSeatsProgress);

    }

    private void checkSeats() {

        // The class is full when reservations equal seats plus waiting-list places; the button is
        // disabled only while its text matches the reserve string.
        if (schedule.getReservations() == (schedule.getWaitList() + schedule.getSeats())) { // No more possible reservations

            if (getString(R.string.reserve).equals(reserveButton.getText().toString())){
                reserveButton.setEnabled(false);
                userReservedText.setVisibility(View.VISIBLE);
                userReservedText.setText(R.string.no_more_seats);
                classDescription.setText(description);
                userReservedText.requestLayout();
            }

        } else { // Reservations enabled again
            // Any other count re-enables the button, so a freed place makes reserving possible
            // again.
            if (!reserveButton.isEnabled()) reserveButton.setEnabled(true);
        }

    }

    private void previous() {
        // Returns by delegating to the activity's back handling, so the previous destination is
        // restored.
        requireActivity().onBackPressed();
    }

    @Override
    public void onButtonSelected() {
        reserve();
    }

    /**
     * Passes the same user, settings and class arguments on to the exercises destination.
     */
    public void classExercises() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);
        bundle.putParcelable("settings", rtSettings);
        bundle.putParcelable("class", schedule);
        navController.navigate(R.id.action_nav_reserve_to_nav_course_exercises, bundle);
    }

    private void addLoadingImage() {
        this.mainLayout.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.VISIBLE);
    }

    private void removeLoadingImage() {
        this.mainLayout.setVisibility(View.VISIBLE);
        this.loadingLayout.setVisibility(View.GONE);
    }

    /**
     * The Boolean result is ignored by onPostExecute; success or failure is read from the error
     * field.
     */
    private class ReserveConnection extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... strings) {

            // An IOException thrown before requestReserve's own try, such as from opening the URL,
            // is only logged, and onPostExecute still runs.
            try {
                requestReserve();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // The fragment may be detached when the request ends; updateReserve calls
            // requireContext and requireActivity, which need it attached.
            if (!isAdded()) return;
            updateReserve();
        }

    }

}
