/*
 * Gives typed access to the form views of the fragment_edit_class layout, such as spinners, date
 * and time pickers, a seats field, a weekly check box, a save button and a loading overlay. The
 * inflate overloads build the tree and pass its root to bind, and bind can also be called on an
 * existing tree. bind searches for each required view by id in a fixed order and uses the root
 * itself as one field. It creates the binding only when all lookups succeed and otherwise throws
 * with the first missing id. The object holds only these views, fixed at construction.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gr.zallatro.rtpulse.R;

/**
 * Instances come only from bind, since the constructor is private, so each field is a view found
 * under one root.
 */
public final class FragmentEditClassBinding implements ViewBinding {
  /**
   * getRoot returns this field; bind casts the root to RelativeLayout just before it builds the
   * binding.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView classDate;

  @NonNull
  public final DatePicker classDatePicker;

  @NonNull
  public final TextView classLabel;

  @NonNull
  public final Button classSaveButton;

  @NonNull
  public final EditText classSeats;

  @NonNull
  public final Spinner classSpinner;

  @NonNull
  public final TextView classTimeLabel;

  @NonNull
  public final TimePicker classTimePicker;

  @NonNull
  public final CheckBox classWeeklyCheckBox;

  @NonNull
  public final RelativeLayout editClassLoadingLayout;

  @NonNull
  public final ProgressBar editClassLoadingPrograssbar;

  @NonNull
  public final LinearLayout editClassMainLayout;

  @NonNull
  public final ScrollView editClassTopLayout;

  /**
   * This is not looked up; bind takes it from the root, so it is the same object as rootView.
   */
  @NonNull
  public final RelativeLayout fragmentEditClass;

  @NonNull
  public final TextView seatsLabel;

  @NonNull
  public final TextView trainerLabel;

  @NonNull
  public final Spinner trainerSpinner;

  /**
   * Stores the views without checking them; their non-null status relies on bind stopping at any
   * missing one.
   */
  private FragmentEditClassBinding(@NonNull RelativeLayout rootView, @NonNull TextView classDate,
      @NonNull DatePicker classDatePicker, @NonNull TextView classLabel,
      @NonNull Button classSaveButton, @NonNull EditText classSeats, @NonNull Spinner classSpinner,
      @NonNull TextView classTimeLabel, @NonNull TimePicker classTimePicker,
      @NonNull CheckBox classWeeklyCheckBox, @NonNull RelativeLayout editClassLoadingLayout,
      @NonNull ProgressBar editClassLoadingPrograssbar, @NonNull LinearLayout editClassMainLayout,
      @NonNull ScrollView editClassTopLayout, @NonNull RelativeLayout fragmentEditClass,
      @NonNull TextView seatsLabel, @NonNull TextView trainerLabel, @NonNull Spinner trainerSpinner) {
    this.rootView = rootView;
    this.classDate = classDate;
    this.classDatePicker = classDatePicker;
    this.classLabel = classLabel;
    this.classSaveButton = classSaveButton;
    this.classSeats = classSeats;
    this.classSpinner = classSpinner;
    this.classTimeLabel = classTimeLabel;
    this.classTimePicker = classTimePicker;
    this.classWeeklyCheckBox = classWeeklyCheckBox;
    this.editClassLoadingLayout = editClassLoadingLayout;
    this.editClassLoadingPrograssbar = editClassLoadingPrograssbar;
    this.editClassMainLayout = editClassMainLayout;
    this.editClassTopLayout = editClassTopLayout;
    this.fragmentEditClass = fragmentEditClass;
    this.seatsLabel = seatsLabel;
    this.trainerLabel = trainerLabel;
    this.trainerSpinner = trainerSpinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditClassBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach request are passed, so the returned root is not yet attached to any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root. Attaching is
    // done separately below, and the parent is passed only for resolving the root's layout
    // attributes.
    View root = inflater.inflate(R.layout.fragment_edit_class, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditClassBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any lookup that finds no view breaks out of this block, skipping the return and leaving id
    // set to that view's id. For example, if trainer_spinner is the only view missing, every
    // earlier lookup succeeds and the error names trainer_spinner.
    missingId: {
      id = R.id.class_date;
      TextView classDate = ViewBindings.findChildViewById(rootView, id);
      if (classDate == null) {
        break missingId;
      }

      id = R.id.class_datePicker;
      DatePicker classDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (classDatePicker == null) {
        break missingId;
      }

      id = R.id.class_label;
      TextView classLabel = ViewBindings.findChildViewById(rootView, id);
      if (classLabel == null) {
        break missingId;
      }

      id = R.id.class_save_button;
      Button classSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (classSaveButton == null) {
        break missingId;
      }

      id = R.id.class_seats;
      EditText classSeats = ViewBindings.findChildViewById(rootView, id);
      if (classSeats == null) {
        break missingId;
      }

      id = R.id.class_spinner;
      Spinner classSpinner = ViewBindings.findChildViewById(rootView, id);
      if (classSpinner == null) {
        break missingId;
      }

      id = R.id.class_time_label;
      TextView classTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (classTimeLabel == null) {
        break missingId;
      }

      id = R.id.class_timePicker;
      TimePicker classTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (classTimePicker == null) {
        break missingId;
      }

      id = R.id.class_weekly_checkBox;
      CheckBox classWeeklyCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (classWeeklyCheckBox == null) {
        break missingId;
      }

      id = R.id.edit_class_loading_layout;
      RelativeLayout editClassLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (editClassLoadingLayout == null) {
        break missingId;
      }

      id = R.id.edit_class_loading_prograssbar;
      ProgressBar editClassLoadingPrograssbar = ViewBindings.findChildViewById(rootView, id);
      if (editClassLoadingPrograssbar == null) {
        break missingId;
      }

      id = R.id.edit_class_main_layout;
      LinearLayout editClassMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (editClassMainLayout == null) {
        break missingId;
      }

      id = R.id.edit_class_top_layout;
      ScrollView editClassTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (editClassTopLayout == null) {
        break missingId;
      }

      // This cast sits after thirteen lookups, so a missing earlier view raises the missing-view
      // error before a root of the wrong type could raise ClassCastException.
      RelativeLayout fragmentEditClass = (RelativeLayout) rootView;

      id = R.id.seats_label;
      TextView seatsLabel = ViewBindings.findChildViewById(rootView, id);
      if (seatsLabel == null) {
        break missingId;
      }

      id = R.id.trainer_label;
      TextView trainerLabel = ViewBindings.findChildViewById(rootView, id);
      if (trainerLabel == null) {
        break missingId;
      }

      id = R.id.trainer_spinner;
      Spinner trainerSpinner = ViewBindings.findChildViewById(rootView, id);
      if (trainerSpinner == null) {
        break missingId;
      }

      // rootView is cast again here and passed both as the root and, through fragmentEditClass, as
      // a bound view, so both fields hold the same view.
      return new FragmentEditClassBinding((RelativeLayout) rootView, classDate, classDatePicker,
          classLabel, classSaveButton, classSeats, classSpinner, classTimeLabel, classTimePicker,
          classWeeklyCheckBox, editClassLoadingLayout, editClassLoadingPrograssbar,
          editClassMainLayout, editClassTopLayout, fragmentEditClass, seatsLabel, trainerLabel,
          trainerSpinner);
    }
    // Reached only after a break; getResourceName converts the recorded numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning means neither bind nor inflate can hand back a binding
    // with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
