/*
 * Screen for adding a class to the schedule or editing an existing one, then posting the form to
 * the server. onCreateView fills the form from the "class" argument and starts two Connection
 * tasks that fetch the trainer and class lists. Each task runs getOptions or saveClass in the
 * background; readStream then parses the reply into the lists, the preselected positions, the
 * schedule or errorMessage. onPostExecute hands the task's type to setOptions on the UI thread: 0
 * means trainers, 1 classes, 2 save. The loading overlay hides the form until the class list
 * arrives, and again while a save runs.
 */
package gr.zallatro.rtpulse.ui.calendar;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.databinding.FragmentEditClassBinding;
import gr.zallatro.rtpulse.entries.RTClass;
import gr.zallatro.rtpulse.entries.RTSchedule;
import gr.zallatro.rtpulse.entries.RTUser;
import gr.zallatro.rtpulse.functions.Functions;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class EditClassFragment extends Fragment {

    private FragmentEditClassBinding binding;
    private ArrayList<RTUser> trainers;
    private ArrayList<RTClass> classes;
    private Spinner trainersSpinner, classesSpinner;
    private EditText seatsEditText;
    private DatePicker classDate;
    private TimePicker timePicker;
    private CheckBox weekCheckBox;
    /**
     * Pending error for the next setOptions call; null means there is nothing to report.
     */
    private String errorMessage;
    private RTUser user;
    /**
     * The schedule entry being edited, or null when adding a new class.
     */
    private RTSchedule schedule;
    /**
     * Spinner positions to preselect, found while parsing the lists; they stay 0 when no row
     * matches.
     */
    private int selectedTrainer, selectedCourse;
    private Functions functions;
    private RelativeLayout loadingLayout;
    private ScrollView mainLayout;
    /**
     * The current save task, kept so a second tap cannot start another save while this one runs.
     */
    private Connection saveConn;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentEditClassBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        mainLayout = root.findViewById(R.id.edit_class_top_layout);
        loadingLayout = root.findViewById(R.id.edit_class_loading_layout);

        // Supplies the network check that saveClass runs before sending.
        functions = new Functions(requireActivity());

        errorMessage = null;

        user = getArguments().getParcelable("user");
        schedule = getArguments().getParcelable("class");

        trainers = new ArrayList<>();
        classes = new ArrayList<>();
        selectedTrainer = 0;
        selectedCourse = 0;

        // The form stays hidden until the class list has loaded.
        addLoadingImage();

        trainersSpinner = root.findViewById(R.id.trainer_spinner);
        classesSpinner = root.findViewById(R.id.class_spinner);
        seatsEditText = root.findViewById(R.id.class_seats);
        classDate = root.findViewById(R.id.class_datePicker);
        timePicker = root.findViewById(R.id.class_timePicker);
        weekCheckBox = root.findViewById(R.id.class_weekly_checkBox);

        timePicker.setIs24HourView(true);

        Button saveButton = root.findViewById(R.id.class_save_button);


        if (schedule != null) {
            seatsEditText.setText(String.valueOf(schedule.getSeats()));

            String[] data = schedule.getDate().split("/");
            // The stored date is day/month/year and DatePicker months start at 0, so month 3 is
            // passed as 2.
            classDate.updateDate(Integer.parseInt(data[2]), Integer.parseInt(data[1]) - 1, Integer.parseInt(data[0]));

            String[] time = schedule.getTime().split(":");
            // setHour and setMinute exist only from API 23; older releases use the deprecated
            // setters.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                timePicker.setHour(Integer.parseInt(time[0]));
            } else {
                timePicker.setCurrentHour(Integer.valueOf(time[0]));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                timePicker.setMinute(Integer.parseInt(time[1]));

            } else {
                timePicker.setCurrentMinute(Integer.valueOf(time[1]));
            }

            weekCheckBox.setChecked(schedule.isWeekly());
        }

        (new Connection(0, "TRAINERS")).execute();
        (new Connection(1, "Class")).execute();

        // execute runs AsyncTasks one after another on the default serial executor, so the trainer
        // list loads before the class list, whose completion removes the overlay.
        saveButton.setOnClickListener(v -> {
            // A tap is ignored while a previous save is still pending or running.
            if (saveConn == null || saveConn.getStatus() == AsyncTask.Status.FINISHED) {
                // An empty seat count is rejected before any request is made.
                if (seatsEditText.getText().toString().equals("")) {
                    makeText(getString(R.string.fill_seats));
                } else {
                    addLoadingImage();

                    saveConn = new Connection(2, "");
                    saveConn.execute();
                }
            }
        });

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private void getOptions(String table, int type) throws IOException {
        URL url = new URL(getResources().getString(R.string.domain) + "/mobile/data/get.php");
        // Turns off persistent HTTP connections for the whole process before this one is opened.
        System.setProperty("http.keepAlive", "false");

        HttpsURLConnection conn = (HttpsURLConnection ) url.openConnection();
        try {
            // The table name picks which list the server returns; type tells readStream where to
            // put the rows.
            String urlParameters = "table=" + table;
            conn.setRequestProperty("Authorization", "Bearer " + "RTToken");
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);

            conn.setRequestMethod("POST");
            conn.setRequestProperty("USER-AGENT", "Mozilla/5.0");
            conn.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
            conn.setRequestProperty("Content-Length",
                    Integer.toString(urlParameters.length()));
            conn.setInstanceFollowRedirects(false);
            conn.setUseCaches(false);
            conn.setDoOutput(true);

            DataOutputStream wr = new DataOutputStream(
                    conn.getOutputStream());
            writeStream(wr, urlParameters);

            BufferedReader rd = new BufferedReader(new InputStreamReader(
                    conn.getInputStream()));
            readStream(rd, type);
        } catch (Exception e) {
            e.printStackTrace();
            // getString needs the fragment to be attached, so a detached fragment skips the error
            // message.
            if (!isAdded()) return;
            errorMessage = getString(R.string.unknown_error_not);
        }finally {
            if(conn !=null)
                conn.disconnect();
        }
    }

    private void saveClass(int type) throws IOException {
        if (!functions.isNetworkAvailable()) {
            // This method runs in doInBackground, so setOptions shows it on the UI thread in place
            // of the success toast.
            errorMessage = getResources().getString(R.string.no_internet_access);
        } else {

            URL url = new URL(getResources().getString(R.string.domain) + "/mobile/schedule/edit.php");
            System.setProperty("http.keepAlive", "false");

            HttpsURLConnection conn = (HttpsURLConnection ) url.openConnection();
            try {
                String action = "add";
                String editParameters = "";
                // An edit also sends the entry's id and its previous date, time and trainer.
                if (schedule != null) {
                    action = "edit";
                    editParameters = "&token=" + user.getToken() + "&scheduleId=" + schedule.getId() + "&prevsdate=" + schedule.getDate() + "&prevtime=" + schedule.getTime() + "&prevtrainer=" + schedule.getTrainer();
                }

                conn.setRequestProperty("Authorization", "Bearer " + "RTToken");

                // The spinner positions index into the loaded lists; if a list is empty or nothing
                // is selected, get throws and the catch reports the generic error.
                RTClass gymClass = classes.get(classesSpinner.getSelectedItemPosition());
                RTUser gymUser = trainers.get(trainersSpinner.getSelectedItemPosition());

                // Built without zero padding, in the same day/month/year form that onCreateView
                // parses.
                String sDate = "" + classDate.getDayOfMonth() + "/" + (classDate.getMonth() + 1) + "/" + classDate.getYear();
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Athens"));
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                // Year, month and day are set after DAY_OF_WEEK, so the calendar resolves the date
                // from them. The get below then returns the chosen date's weekday.
                calendar.set(classDate.getYear(), classDate.getMonth(), classDate.getDayOfMonth());
                // day number with Monday = 1 ... Sunday = 7
                int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                // DAY_OF_WEEK counts Sunday as 1, so Sunday gives 0 and becomes 7, while Monday's
                // 2 gives 1.
                day = day == 0 ? 7 : day;
                String time;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Zero padded, so 9 hours and 5 minutes are sent as 09:05.
                    time = String.format("%02d:%02d", timePicker.getHour(), timePicker.getMinute());
                } else {
                    time = String.format("%02d:%02d", timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                }
                // weekly is sent as true or false, and seats exactly as typed.
                String urlParameters = "action=" + action + "&classId=" + gymClass.getId() + "&sdate=" + sDate + "&day=" + day + "&time=" + time + "&weekly=" + weekCheckBox.isChecked() + "&seats=" + seatsEditText.getText() + "&trainerId=" + gymUser.getId() + editParameters;

                conn.setReadTimeout(4000);
                conn.setConnectTimeout(4000);

                conn.setRequestMethod("POST");
                conn.setRequestProperty("USER-AGENT", "Mozilla/5.0");
                conn.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
                conn.setRequestProperty("Content-Length",
                        Integer.toString(urlParameters.length()));
                conn.setInstanceFollowRedirects(false);
                conn.setUseCaches(false);
                conn.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(
                        conn.getOutputStream());
                writeStream(wr, urlParameters);

                BufferedReader rd = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()));
                // With type 2, readStream stores the server's message in errorMessage when the
                // result is failed; the next line checks that.
                readStream(rd, type);
                // The server's row has no time, so the time just saved becomes the next save's
                // previous time.
                if (schedule != null && errorMessage == null) schedule.setTime(time);
            } catch (Exception e) {
                e.printStackTrace();
                if (!isAdded()) return;
                errorMessage = getString(R.string.unknown_error_not);
            }finally {
                if(conn !=null)
                    conn.disconnect();
            }
        }
    }

    private void writeStream(DataOutputStream wr, String urlParameters) throws IOException{
        wr.writeBytes(urlParameters);
        wr.flush();
        wr.close();
    }

    /**
     * Joins the reply's lines into one string and parses it as a JSON object. Type 2 treats it as
     * a save result; types 0 and 1 treat it as an object whose values are rows.
     */
    private void readStream(BufferedReader rd, int type) throws IOException{
        String line;
        StringBuilder response = new StringBuilder();
        while ((line = rd.readLine()) != null) {
            response.append(line);
        }

        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            // Only save replies (type 2) take this branch.
            if (type > 1){
                // On success, the server's stored row overwrites the local schedule fields (edit
                // mode; a new class has no local schedule).
                if (schedule != null && jsonObject.get("result").equals("success")){
                    JSONObject jsonSchedule = (JSONObject) jsonObject.get("schedule");
                    schedule.setId(jsonSchedule.getInt("ID"));
                    schedule.setDate(jsonSchedule.getString("SDATE"));
                    schedule.setDuration(jsonSchedule.getString("DURATION"));
                    schedule.setClassId(jsonSchedule.getInt("CLASSID"));
                    schedule.setTrainerId(jsonSchedule.getInt("TRAINERID"));
                    schedule.setTrainer(jsonSchedule.getString("TRAINER"));
                    schedule.setName(jsonSchedule.getString("NAME"));
                    schedule.setDay(jsonSchedule.getInt("DAY"));
                    schedule.setSeats(jsonSchedule.getInt("SEATS"));
                    schedule.setWeekly(jsonSchedule.getInt("WEEKLY") != 1);
                } else{
                    // A failed save stores the server's message, so setOptions shows it instead of
                    // the success toast.
                    if (jsonObject.get("result").equals("failed")){
                        errorMessage = jsonObject.getString("message");
                    }
                }
            } else {
                Iterator<String> iteratorObj = jsonObject.keys();

                // pos counts keys in the order keys() returns them, which is also the order rows
                // are added to the lists.
                int pos = 0;

                while (iteratorObj.hasNext()) {
                    String key = iteratorObj.next();
                    try {
                        JSONObject row = (JSONObject) jsonObject.get(key);
                        if (type == 0) {
                            // The row whose ID equals the schedule's trainer id becomes the
                            // preselected trainer position.
                            if (schedule != null && schedule.getTrainerId() == row.getInt("ID")) {
                                selectedTrainer = pos;
                            }
                            trainers.add(RTUser.fromJson(row));
                        } else {
                            if (type == 1) {
                                if (schedule != null && schedule.getClassId() == row.getInt("ID")) {
                                    selectedCourse = pos;
                                }
                                classes.add(RTClass.fromJson(row));
                            }
                        }
                    } catch (JSONException e) {
                        // A value that is not an object, or lacks a needed field, is skipped, but
                        // pos still advances.
                        e.printStackTrace();
                    }
                    pos++;
                }
            }

        } catch (JSONException e) {
            // A reply that is not valid JSON leaves the lists and errorMessage unchanged.
            e.printStackTrace();
        }
        rd.close();
    }

    /**
     * Runs on the UI thread after each task and acts on its type. 0 binds the trainer spinner, 1
     * binds the class spinner and ends the first load, 2 reports the save result.
     */
    private void setOptions(int type) {
        if(type == 0) {
            ArrayAdapter<RTUser> adapter = new ArrayAdapter<>(requireActivity(),
                    android.R.layout.simple_spinner_item, trainers);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            trainersSpinner.setAdapter(adapter);

            // Applied after setAdapter so the position exists in the adapter.
            trainersSpinner.setSelection(selectedTrainer);
        } else {
            if(type == 1) {
                ArrayAdapter<RTClass> adapter = new ArrayAdapter<>(requireActivity(),
                        android.R.layout.simple_spinner_item, classes);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                classesSpinner.setAdapter(adapter);

                classesSpinner.setSelection(selectedCourse);
                removeLoadingImage();
                // A failed trainer or class list is reported once both lists have loaded.
                if (errorMessage != null) {
                    makeText(errorMessage);
                    errorMessage = null;
                }
            } else {
                if(type == 2) {
                    if (errorMessage != null) {
                        makeText(errorMessage);
                        errorMessage = null;
                    } else {
                        makeText(getResources().getString(R.string.save_class));
                    }
                    InputMethodManager imm = (InputMethodManager) requireActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);

                    // Hides the keyboard that may still be open from typing the seat count.
                    imm.hideSoftInputFromWindow(requireView().getWindowToken(), 0);

                    removeLoadingImage();
                }
            }
        }
    }

    /**
     * Hides the form and shows the overlay, so the form cannot be used while a request runs.
     */
    private void addLoadingImage() {
        mainLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void removeLoadingImage() {
        mainLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * One background request per instance: type 2 saves, and other types load the named table.
     */
    private class Connection extends AsyncTask<String, Void, Boolean> {
        int type;
        String table;

        private Connection(int type, String table) {
            this.type = type;
            this.table = table;
        }
        @Override
        protected Boolean doInBackground(String... strings) {
            try {
                if (type == 2) {
                    saveClass(type);
                } else {
                    getOptions(table, type);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The result is not used; onPostExecute needs only type.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The task may finish after the fragment has been removed; setOptions needs the
            // activity and view, so it is skipped then.
            if (!isAdded()) return;
            setOptions(type);
        }
    }

    private void makeText(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }
}
