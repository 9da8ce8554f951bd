/*
 * Filter dialog for the courses list: it reads the available rooms, classes, trainers and hour
 * ranges from CoursesFragment, shows them in three spinners and a range seek bar, and writes the
 * chosen values back through updateFilters. Each spinner list starts with an entry whose id is 0,
 * so index 0 means no filter on that field. Times move between "HH:MM" strings and minutes-of-day
 * ints through toMins and toTimeText, and the two TextViews hold the text that applyFilters sends.
 * Apply sends and closes, clear resets and sends but stays open, and close just dismisses.
 */
package gr.zallatro.rtpulse.popup;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ianpinto.androidrangeseekbar.rangeseekbar.RangeSeekBar;

import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.entries.RTClass;
import gr.zallatro.rtpulse.entries.RTRoom;
import gr.zallatro.rtpulse.entries.RTUser;
import gr.zallatro.rtpulse.ui.calendar.CoursesFragment;

import java.util.ArrayList;

public class PopupFilterClass extends DialogFragment {

    /**
     * Kept as fields because buildSpinnerAdapters and applyFilters read them after onCreateDialog
     * assigns them.
     */
    private Spinner roomsSpinner,classSpinner,trainersSpinner;
    private final CoursesFragment coursesFragment;
    private final ArrayList<RTUser> trainers;
    private final ArrayList<RTRoom> rooms;
    private final ArrayList<RTClass> classes;
    /**
     * Labels showing the selected times; applyFilters reads the times from these rather than from
     * the seek bar.
     */
    private TextView minTimeFilter,maxTimeFilter;

    public PopupFilterClass(CoursesFragment coursesFragment){
        this.coursesFragment=coursesFragment;
        trainers = new ArrayList<>();
        rooms = new ArrayList<>();
        classes = new ArrayList<>();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        LayoutInflater inflater = requireActivity().getLayoutInflater();
        final View dialoglayout = inflater.inflate(R.layout.popupfilters, null);

        roomsSpinner = dialoglayout.findViewById(R.id.roomFilter);
        RangeSeekBar<Integer> hoursFilter = dialoglayout.findViewById(R.id.hoursFilter);
        classSpinner = dialoglayout.findViewById(R.id.filterClassSpinner);
        trainersSpinner = dialoglayout.findViewById(R.id.trainerFilter);

        minTimeFilter = dialoglayout.findViewById(R.id.minTimeFilter);
        maxTimeFilter = dialoglayout.findViewById(R.id.maxTimeFilter);

        // The id 0 entry is inserted first so it sits at position 0, the index the clear button
        // selects.
        rooms.add(new RTRoom(0, requireActivity().getResources().getString(R.string.all_rooms)));
        rooms.addAll(coursesFragment.getFilterRooms());

        //Get the default hour range of the filter
        String[] filterRangeDefault = coursesFragment.getFilterHoursRangeDefault();
        // Bounds of the seek bar in minutes, e.g. "06:00" and "22:00" give 360 and 1320.
        int minTimeDefault = toMins(filterRangeDefault[0]);
        int maxTimeDefault = toMins(filterRangeDefault[1]);

        classes.add(new RTClass(0,getResources().getString(R.string.all_classes),0));
        classes.addAll(coursesFragment.getFilterClasses());

        RTUser user= new RTUser();
        user.setId(0);
        user.setName(getResources().getString(R.string.all_trainers));
        user.setLname("");
        trainers.add(user);
        trainers.addAll(coursesFragment.getFilterTrainers());

        // The currently applied range, which may be narrower than the default.
        String[] filterRange = coursesFragment.getFilterHoursRange();

        minTimeFilter.setText(filterRange[0]);
        maxTimeFilter.setText(filterRange[1]);

        // The default range sets the bar's limits and the applied range sets the thumbs.
        hoursFilter.setRangeValues(minTimeDefault,maxTimeDefault);
        hoursFilter.setSelectedMinValue(toMins(filterRange[0]));
        hoursFilter.setSelectedMaxValue(toMins(filterRange[1]));
        // Keeps the labels in step with the thumbs, e.g. moving the left thumb to 450 shows
        // "07:30".
        hoursFilter.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> {
            minTimeFilter.setText(toTimeText(minValue));
            maxTimeFilter.setText(toTimeText(maxValue));
        });


        ImageButton closeButton = dialoglayout.findViewById(R.id.closeFiltersButton);
        closeButton.setOnClickListener(v -> PopupFilterClass.this.dismiss());

        Button apply = dialoglayout.findViewById(R.id.applyFiltersButton);
        apply.setOnClickListener(v -> {
            applyFilters();
            PopupFilterClass.this.dismiss();
        });

        Button clear = dialoglayout.findViewById(R.id.clearFiltersButton);
        // Does not dismiss, so the user sees the reset values.
        clear.setOnClickListener(v -> {
                minTimeFilter.setText(toTimeText(minTimeDefault));
                maxTimeFilter.setText(toTimeText(maxTimeDefault));
                hoursFilter.setSelectedMinValue(minTimeDefault);
                hoursFilter.setSelectedMaxValue(maxTimeDefault);
                roomsSpinner.setSelection(0);
                classSpinner.setSelection(0);
                trainersSpinner.setSelection(0);
                applyFilters();
        });

        // Runs after the lists are filled, since the adapters and the selected positions come from
        // them.
        buildSpinnerAdapters();
        builder.setView(dialoglayout);
        return builder.create();
    }

    private void buildSpinnerAdapters(){
        //Add available rooms
        ArrayAdapter<RTRoom> roomsDataAdapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_item,rooms);
        roomsDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        roomsSpinner.setAdapter(roomsDataAdapter);

        //Set default value for filters
        int roomId = coursesFragment.getFilterRoomId();
        // Finds the current room with a probe holding only the id and an empty name, so the match
        // depends on how RTRoom defines equals; when nothing matches, indexOf gives -1.
        int position = rooms.indexOf(new RTRoom(roomId,""));
        roomsSpinner.setSelection(position);

        //Add available classes
        ArrayAdapter<RTClass> classDataAdapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_item,classes);
        classDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        classSpinner.setAdapter(classDataAdapter);

        int classId = coursesFragment.getFilterClassId();
        // Same lookup for the class, using a probe built from the stored id.
        position = classes.indexOf(new RTClass(classId,"",0));
        classSpinner.setSelection(position);

        //Add available trainers
        ArrayAdapter<RTUser> trainersDataAdapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_item,trainers);
        trainersDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        trainersSpinner.setAdapter(trainersDataAdapter);

        int trainerId = coursesFragment.getFilterTrainerId();
        // The trainer probe gets empty name fields alongside the id for the same indexOf lookup.
        RTUser t= new RTUser();
        t.setId(trainerId);
        t.setName("");
        t.setLname("");
        position = trainers.indexOf(t);
        trainersSpinner.setSelection(position);
    }

    /**
     * Parses "H:MM" into minutes since midnight: "07:30" gives 7*60+30 = 450. Input without a
     * colon or with non-digits throws.
     */
    private static int toMins(String s) {
        String[] hourMin = s.split(":");
        int hour = Integer.parseInt(hourMin[0]);
        int mins = Integer.parseInt(hourMin[1]);
        return hour * 60 + mins;
    }

    /**
     * Inverse of toMins, zero-padding both parts: 1305 gives "21:45".
     */
    private String toTimeText(int minutes) {
        int realH = minutes / 60;
        int realM = minutes % 60;
        return  String.format("%02d", realH) + ":" + String.format("%02d", realM);
    }

    private void applyFilters(){
        String[] timeInterval = new String[2];

        timeInterval[0] = minTimeFilter.getText().toString();
        timeInterval[1] = maxTimeFilter.getText().toString();

        // Selecting an id 0 entry yields 0 here.
        int roomId = ((RTRoom) roomsSpinner.getSelectedItem()).getId();
        int classId = ((RTClass) classSpinner.getSelectedItem()).getId();
        int trainerId = ((RTUser) trainersSpinner.getSelectedItem()).getId();

        // Pushes room, time strings, class and trainer to the fragment in one call.
        coursesFragment.updateFilters(roomId, timeInterval, classId,trainerId);
    }
}
