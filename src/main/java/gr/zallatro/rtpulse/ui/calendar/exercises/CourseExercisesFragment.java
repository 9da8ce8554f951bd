/*
 * Shows one scheduled class's details and loads that class's exercise list from the server.
 * onCreateView reads the user, schedule and settings from the arguments, fills the header views,
 * shows the loading layout and starts Connection. On a pool thread, getExercises posts the
 * schedule identifiers, and readStream parses the JSON reply into exerciseItems and posts the set
 * title to the UI thread. onPostExecute then calls setExercises on the UI thread, which binds the
 * list or shows a message and hides the loading layout. exerciseItems and error are written on the
 * worker thread and read only after the task finishes.
 */
package gr.zallatro.rtpulse.ui.calendar.exercises;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.adapters.ExercisesListAdapter;
import gr.zallatro.rtpulse.databinding.FragmentCourseExercisesBinding;
import gr.zallatro.rtpulse.entries.RTExercise;
import gr.zallatro.rtpulse.entries.RTSchedule;
import gr.zallatro.rtpulse.entries.RTSettings;
import gr.zallatro.rtpulse.entries.RTUser;
import gr.zallatro.rtpulse.functions.Functions;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseExercisesFragment extends Fragment {
    /**
     * Set in onCreateView and cleared in onDestroyView so the fragment does not keep the view
     * hierarchy once its view is gone; the other view fields are looked up with findViewById
     * instead.
     */
    FragmentCourseExercisesBinding binding;

    private RTUser user;
    private RTSchedule schedule;
    /**
     * Starts empty in each onCreateView, is filled by readStream on the worker thread, and is read
     * by setExercises only after the task completes.
     */
    private ArrayList<RTExercise> exerciseItems;
    private Functions functions;
    private RelativeLayout imageLayout;
    private TextView exerciseSetName;
    private ScrollView exercisesScroll;
    private ListView exercisesList;
    /**
     * Set only when the request throws; null means no request failure was recorded, so
     * setExercises falls back to the no_exercises string.
     */
    private String error;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentCourseExercisesBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        functions = new Functions(requireContext());
        exercisesScroll = root.findViewById(R.id.exercises_scroll_layout);
        imageLayout = root.findViewById(R.id.course_exercises_loading_layout);

        // The arguments must hold "settings", "user" and "class" (the schedule); without arguments
        // getArguments() returns null and this line throws.
        RTSettings settings = getArguments().getParcelable("settings");
        user = getArguments().getParcelable("user");
        schedule = getArguments().getParcelable("class");
        exerciseItems = new ArrayList<>();

        //set schedule data
        ((TextView) root.findViewById(R.id.class_name)).setText(schedule.getName());
        ((TextView) root.findViewById(R.id.class_date)).setText(schedule.getDate());
        ((TextView) root.findViewById(R.id.class_time)).setText(schedule.getTime());
        ((TextView) root.findViewById(R.id.class_duration)).setText(schedule.getDuration());
        ((TextView) root.findViewById(R.id.class_trainer)).setText(schedule.getTrainer());
        exerciseSetName = root.findViewById(R.id.exercise_set_title);
        exercisesList = root.findViewById(R.id.class_exercises_listview);
        // The scroll content stays hidden from here until setExercises calls removeLoadingImage.
        addLoadingImage();
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queueing
        // behind them on the default serial executor.
        new Connection().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        AdView adView = root.findViewById(R.id.exercises_ads);
        // Ads load only when the setting is exactly 1; any other value hides the ad view.
        if (settings.getAds() == 1) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Να εμφανίζονται τα exercises
     */

    private void setExercises() {

        // An empty list covers an offline device, a "[]" reply, a reply that failed to parse, and
        // a failed request; only the last sets error, so all the others show no_exercises.
        if (exerciseItems.size() > 0) {
            ExercisesListAdapter adapter = new ExercisesListAdapter(requireContext(), R.layout.exercise_list_item, exerciseItems);
            exercisesList.setAdapter(adapter);
        } else {
            // The set-title view doubles as the message holder when there is nothing to list.
            exerciseSetName.setText(error != null ? error : getString(R.string.no_exercises));
            // Resets the style so the message is drawn plainly rather than in the title's style.
            exerciseSetName.setTypeface(null, Typeface.NORMAL);
        }

        // Runs on both branches, so the loading layout is hidden whatever the outcome.
        removeLoadingImage();
    }

    private void getExercises() throws IOException {
        // When offline no request is made: exerciseItems stays empty and error stays null, so
        // after the toast setExercises shows no_exercises.
        if (!functions.isNetworkAvailable()) {
            // runs on a background thread, so the toast is posted to the UI thread
            FragmentActivity activity = requireActivity();
            String message = getResources().getString(R.string.no_internet_access);
            activity.runOnUiThread(() -> Toast.makeText(activity, message, Toast.LENGTH_LONG).show());
        } else {
            URL url = new URL(getResources().getString(R.string.domain) + "/mobile/schedule/exercises.php");
            // This is a process-wide system property, so it also turns off keep-alive for later
            // connections elsewhere in the app.
            System.setProperty("http.keepAlive", "false");

            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
            try {
                String urlParameters = "token=" + user.getToken() + "&scheduleId=" + schedule.getId() + "&rsdate=" + schedule.getDate() + "&classId=" + schedule.getClassId();

                conn.setRequestProperty("Authorization", "Bearer " + "RTToken");
                // Four-second read and connect timeouts; a timeout throws inside the try and ends
                // in the catch, which sets error.
                conn.setReadTimeout(4000);
                conn.setConnectTimeout(4000);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("USER-AGENT", "Mozilla/5.0");
                conn.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
                conn.setRequestProperty("Content-Length", Integer.toString(urlParameters.length()));
                // Redirects are not followed automatically; the reply is read from whatever the
                // first response returns.
                conn.setInstanceFollowRedirects(false);
                conn.setUseCaches(false);
                // Must be set before getOutputStream so the form body can be written.
                conn.setDoOutput(true);

                // Send request
                DataOutputStream os = new DataOutputStream(conn.getOutputStream());
                // writeStream closes the stream, which completes the request body before the
                // response is read.
                writeStream(os, urlParameters);

                //get the response
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));

                readStream(in);
            } catch (Exception e) {
                e.printStackTrace();
                // Once the fragment is detached, getString would throw IllegalStateException, so
                // the method returns without recording error; the finally block still disconnects.
                if (!isAdded()) return;
                error = getString(R.string.unknown_error_not);
            } finally {
                if (conn != null) {
                    // Runs on every path, including the early return above, so the connection is
                    // released.
                    conn.disconnect();
                }
            }

        }
    }

    private void writeStream(DataOutputStream out, String urlParameters) throws IOException {
        // writeBytes writes only the low eight bits of each char, so the body goes out as one byte
        // per character.
        out.writeBytes(urlParameters);
        out.flush();
        // Closing the stream ends the request body; the response can only be read after this.
        out.close();
    }

    private void readStream(BufferedReader in) throws IOException {
        StringBuilder data = new StringBuilder();
        String inputLine;

        // readLine drops line breaks, so a multi-line reply is joined into one string before
        // parsing.
        while ((inputLine = in.readLine()) != null) {
            //Append data to string
            data.append(inputLine);
        }
        // A literal "[]" reply means no exercise set, and the list stays empty. Any other body
        // must be a JSON object with "TITLE" and "exercises"; if "TITLE" is missing, the
        // JSONException is caught below and no exercises are added.
        if (!data.toString().equals("[]")) {
            //parse JSONObject from string
            try {
                JSONObject jsonObj = new JSONObject(data.toString());
                String title = jsonObj.getString("TITLE");
                // runs on a background thread, so the view is changed on the UI thread
                requireActivity().runOnUiThread(() -> {
                    // An empty TITLE hides the header view entirely. setExercises may later write
                    // a message into that view, but it stays GONE.
                    if (title.equals("")) {
                        exerciseSetName.setVisibility(View.GONE);
                    } else {
                        exerciseSetName.setText(title);
                    }
                });
                JSONObject exrcs = jsonObj.getJSONObject("exercises");
                // Each key of the "exercises" object maps to one exercise object; the key itself
                // is not used.
                Iterator<String> keys = exrcs.keys();
                while (keys.hasNext()) {
                    String keyValue = keys.next();
                    try {
                        // A value that is not an object throws ClassCastException, which the inner
                        // catch does not handle; it ends the whole parse and is caught in
                        // getExercises, which sets error. An entry that lacks a field throws
                        // JSONException here, and only that entry is skipped.
                        JSONObject jsonExercises = (JSONObject) exrcs.get(keyValue);
                        exerciseItems.add(new RTExercise(jsonExercises.getInt("ID"), jsonExercises.getString("NAME"), jsonExercises.getInt("DURATION"), jsonExercises.getInt("BREAKS"), jsonExercises.getInt("REPEATS"), jsonExercises.getString("DESCRIPTION")));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Reached only when nothing escaped above; on the exception path, the disconnect in
        // getExercises' finally ends the connection.
        in.close();

    }

    /**
     * addLoadingImage and removeLoadingImage are exact opposites: the scroll content and the
     * loading layout are never shown together.
     */
    private void addLoadingImage() {
        exercisesScroll.setVisibility(View.GONE);
        imageLayout.setVisibility(View.VISIBLE);
    }

    private void removeLoadingImage() {
        exercisesScroll.setVisibility(View.VISIBLE);
        imageLayout.setVisibility(View.GONE);
    }

    /**
     * The params and the Boolean result are unused; doInBackground always returns true, and the
     * outcome is carried in exerciseItems and error instead.
     */
    private class Connection extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            // get exercises
            try {
                // getExercises catches every exception raised inside its try, so only the URL
                // construction or openConnection can throw IOException out to here.
                getExercises();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Once the fragment is detached, setExercises would fail on requireContext and on
            // views that no longer exist, so nothing is done.
            if (!isAdded()) return;
            setExercises();
        }
    }
}
