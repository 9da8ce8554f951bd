/*
 * Gives typed access to the views of the exercise_list_item layout, whose root is a LinearLayout.
 * inflate creates the tree and passes its root to bind, which resolves eight TextViews and five
 * RelativeLayouts by id and takes listItemTop from the root. Binding stops at the first id with no
 * matching view and throws NullPointerException naming it, so callers get either a complete
 * instance or an exception. Fields are final, so an instance stays tied to the tree it was bound
 * to.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gr.zallatro.rtpulse.R;

/**
 * Instances are made only by bind through the private constructor, which means all fourteen view
 * fields, including the root alias, are set.
 */
public final class ExerciseListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the first of eight TextView fields. Each one is found by its own id and assigned
   * without a cast, so a view of another type under one of these ids fails at assignment rather
   * than being reported as missing.
   */
  @NonNull
  public final TextView exerciseBreak;

  @NonNull
  public final TextView exerciseBreakLabel;

  @NonNull
  public final TextView exerciseDescription;

  @NonNull
  public final TextView exerciseDuration;

  @NonNull
  public final TextView exerciseDurationLabel;

  @NonNull
  public final TextView exerciseName;

  @NonNull
  public final TextView exerciseRepeat;

  @NonNull
  public final TextView exerciseRepeatLabel;

  /**
   * The five RelativeLayout fields are resolved after all eight TextViews, so a missing text view
   * is reported ahead of any missing layout.
   */
  @NonNull
  public final RelativeLayout exercisesBreakLayout;

  @NonNull
  public final RelativeLayout exercisesDescriptionLayout;

  @NonNull
  public final RelativeLayout exercisesDurationLayout;

  @NonNull
  public final RelativeLayout exercisesNameLayout;

  @NonNull
  public final RelativeLayout exercisesRepeatLayout;

  /**
   * This is the root LinearLayout itself, held under a second name, and it can never be absent the
   * way a looked-up child can.
   */
  @NonNull
  public final LinearLayout listItemTop;

  /**
   * The constructor only stores its arguments and checks nothing, so the presence guarantees come
   * entirely from bind.
   */
  private ExerciseListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView exerciseBreak,
      @NonNull TextView exerciseBreakLabel, @NonNull TextView exerciseDescription,
      @NonNull TextView exerciseDuration, @NonNull TextView exerciseDurationLabel,
      @NonNull TextView exerciseName, @NonNull TextView exerciseRepeat,
      @NonNull TextView exerciseRepeatLabel, @NonNull RelativeLayout exercisesBreakLayout,
      @NonNull RelativeLayout exercisesDescriptionLayout,
      @NonNull RelativeLayout exercisesDurationLayout, @NonNull RelativeLayout exercisesNameLayout,
      @NonNull RelativeLayout exercisesRepeatLayout, @NonNull LinearLayout listItemTop) {
    this.rootView = rootView;
    this.exerciseBreak = exerciseBreak;
    this.exerciseBreakLabel = exerciseBreakLabel;
    this.exerciseDescription = exerciseDescription;
    this.exerciseDuration = exerciseDuration;
    this.exerciseDurationLabel = exerciseDurationLabel;
    this.exerciseName = exerciseName;
    this.exerciseRepeat = exerciseRepeat;
    this.exerciseRepeatLabel = exerciseRepeatLabel;
    this.exercisesBreakLayout = exercisesBreakLayout;
    this.exercisesDescriptionLayout = exercisesDescriptionLayout;
    this.exercisesDurationLayout = exercisesDurationLayout;
    this.exercisesNameLayout = exercisesNameLayout;
    this.exercisesRepeatLayout = exercisesRepeatLayout;
    this.listItemTop = listItemTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExerciseListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent and no attachment; the caller must attach the returned root
    // itself if it needs to appear in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExerciseListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is disabled in the inflater call so that it happens only through addView below,
    // and only once.
    View root = inflater.inflate(R.layout.exercise_list_item, parent, false);
    // With attachToParent true, a null parent causes a NullPointerException at addView before bind
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExerciseListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The thirteen lookups run in a fixed order, from exercise_break to exercises_repeat_layout,
    // and each writes its id before searching. For example, if exercise_name and
    // exercises_name_layout are both absent, binding breaks at exercise_name (the sixth step), and
    // that name appears in the error.
    missingId: {
      id = R.id.exercise_break;
      TextView exerciseBreak = ViewBindings.findChildViewById(rootView, id);
      if (exerciseBreak == null) {
        break missingId;
      }

      id = R.id.exercise_break_label;
      TextView exerciseBreakLabel = ViewBindings.findChildViewById(rootView, id);
      if (exerciseBreakLabel == null) {
        break missingId;
      }

      id = R.id.exercise_description;
      TextView exerciseDescription = ViewBindings.findChildViewById(rootView, id);
      if (exerciseDescription == null) {
        break missingId;
      }

      id = R.id.exercise_duration;
      TextView exerciseDuration = ViewBindings.findChildViewById(rootView, id);
      if (exerciseDuration == null) {
        break missingId;
      }

      id = R.id.exercise_duration_label;
      TextView exerciseDurationLabel = ViewBindings.findChildViewById(rootView, id);
      if (exerciseDurationLabel == null) {
        break missingId;
      }

      id = R.id.exercise_name;
      TextView exerciseName = ViewBindings.findChildViewById(rootView, id);
      if (exerciseName == null) {
        break missingId;
      }

      id = R.id.exercise_repeat;
      TextView exerciseRepeat = ViewBindings.findChildViewById(rootView, id);
      if (exerciseRepeat == null) {
        break missingId;
      }

      id = R.id.exercise_repeat_label;
      TextView exerciseRepeatLabel = ViewBindings.findChildViewById(rootView, id);
      if (exerciseRepeatLabel == null) {
        break missingId;
      }

      id = R.id.exercises_break_layout;
      RelativeLayout exercisesBreakLayout = ViewBindings.findChildViewById(rootView, id);
      if (exercisesBreakLayout == null) {
        break missingId;
      }

      id = R.id.exercises_description_layout;
      RelativeLayout exercisesDescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (exercisesDescriptionLayout == null) {
        break missingId;
      }

      id = R.id.exercises_duration_layout;
      RelativeLayout exercisesDurationLayout = ViewBindings.findChildViewById(rootView, id);
      if (exercisesDurationLayout == null) {
        break missingId;
      }

      id = R.id.exercises_name_layout;
      RelativeLayout exercisesNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (exercisesNameLayout == null) {
        break missingId;
      }

      id = R.id.exercises_repeat_layout;
      RelativeLayout exercisesRepeatLayout = ViewBindings.findChildViewById(rootView, id);
      if (exercisesRepeatLayout == null) {
        break missingId;
      }

      // The root is taken directly instead of being searched for among children, and a root of any
      // type other than LinearLayout throws ClassCastException here.
      LinearLayout listItemTop = (LinearLayout) rootView;

      // All fourteen references are passed in the field order the constructor expects, and the
      // root is cast once more for rootView.
      return new ExerciseListItemBinding((LinearLayout) rootView, exerciseBreak, exerciseBreakLabel,
          exerciseDescription, exerciseDuration, exerciseDurationLabel, exerciseName,
          exerciseRepeat, exerciseRepeatLabel, exercisesBreakLayout, exercisesDescriptionLayout,
          exercisesDurationLayout, exercisesNameLayout, exercisesRepeatLayout, listItemTop);
    }
    // This runs only after a break; getResourceName turns the id of the failed step into a name of
    // the form package:id/exercise_name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
