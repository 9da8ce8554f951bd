/*
 * Builds one list row per exercise, showing its name, duration, break, repeats and description.
 * Each field that is empty, or zero for the numeric ones, has its whole section removed from the
 * row's top container instead of being left blank, so rows differ in how many sections they show.
 */
package gr.zallatro.rtpulse.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.entries.RTExercise;

import java.util.ArrayList;

public class ExercisesListAdapter extends ArrayAdapter<RTExercise> {
    private final Context mContext;
    private final int layoutResourceId;
    private final ArrayList<RTExercise> data;

    public ExercisesListAdapter(Context mContext, int layoutResourceId, ArrayList<RTExercise> data) {
        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView,@NonNull ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is ignored, so sections removed
        // for one exercise are never missing from the next row drawn.
        View w = ((Activity) mContext).getLayoutInflater().inflate(layoutResourceId, parent, false);
        TextView name = w.findViewById(R.id.exercise_name);
        TextView duration = w.findViewById(R.id.exercise_duration);
        TextView exercise_break = w.findViewById(R.id.exercise_break);
        TextView repeat = w.findViewById(R.id.exercise_repeat);
        TextView description = w.findViewById(R.id.exercise_description);

        RTExercise exercise = data.get(position);

        LinearLayout exerciseTop = w.findViewById(R.id.list_item_top);

        if(exercise.getName().equals("")) {
            RelativeLayout nameLayout = w.findViewById(R.id.exercises_name_layout);
            exerciseTop.removeView(nameLayout);
        } else
            name.setText(exercise.getName());

        // A duration of 0 removes the duration section, while a value such as 45 is shown as "45".
        if(exercise.getDuration()==0) {
            RelativeLayout durationLayout = w.findViewById(R.id.exercises_duration_layout);
            exerciseTop.removeView(durationLayout);
        } else
            duration.setText(Integer.toString(exercise.getDuration()));

        if(exercise.getExbreak()==0) {
            RelativeLayout breakLayout = w.findViewById(R.id.exercises_break_layout);
            exerciseTop.removeView(breakLayout);
        } else
            exercise_break.setText(Integer.toString(exercise.getExbreak()));

        if(exercise.getRepeats()==0) {
            RelativeLayout repeatLayout = w.findViewById(R.id.exercises_repeat_layout);
            exerciseTop.removeView(repeatLayout);
        } else
            repeat.setText(Integer.toString(exercise.getRepeats()));

        // The description follows the same rule as the name: an empty string removes its section
        // from the top container.
        if(exercise.getDescription().equals("")) {
            RelativeLayout descriptionLayout = w.findViewById(R.id.exercises_description_layout);
            exerciseTop.removeView(descriptionLayout);
        } else
            description.setText(exercise.getDescription());

        return w;
    }
}
