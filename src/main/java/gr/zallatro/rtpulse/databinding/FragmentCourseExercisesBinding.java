/*
 * Gives typed access to every view that the fragment_course_exercises layout must contain, so
 * callers do not have to look views up themselves. A caller uses either inflate overload, which
 * builds the view tree and passes its root to bind, or calls bind directly on a tree inflated
 * elsewhere. bind searches for each required view by id in a fixed order and creates the binding
 * only when all of them are found. If any is missing, it throws and names the first id that was
 * not found. The object keeps only the root and the views found at construction.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;

import gr.zallatro.rtpulse.R;

/**
 * The constructor is private, so instances come only from bind, and every public field therefore
 * points to a view found under the same root.
 */
public final class FragmentCourseExercisesBinding implements ViewBinding {
  /**
   * This is the inflated root, cast to LinearLayout when bind builds the binding, and it is what
   * getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView classDate;

  @NonNull
  public final TextView classDateLabel;

  @NonNull
  public final TextView classDuration;

  @NonNull
  public final TextView classDurationLabel;

  @NonNull
  public final ListView classExercisesListview;

  @NonNull
  public final TextView className;

  @NonNull
  public final TextView classNameLabel;

  @NonNull
  public final TextView classTime;

  @NonNull
  public final TextView classTimeLabel;

  @NonNull
  public final TextView classTrainer;

  @NonNull
  public final TextView classTrainerLabel;

  @NonNull
  public final RelativeLayout courseExercisesLoadingLayout;

  @NonNull
  public final ProgressBar courseExercisesLoadingProgressbar;

  @NonNull
  public final TextView exerciseSetTitle;

  @NonNull
  public final AdView exercisesAds;

  @NonNull
  public final ScrollView exercisesScrollLayout;

  @NonNull
  public final LinearLayout viewExercisesMainlayout;

  /**
   * Stores the views exactly as bind found them and checks nothing itself, so the non-null fields
   * rely on bind having stopped at any missing view.
   */
  private FragmentCourseExercisesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView classDate, @NonNull TextView classDateLabel,
      @NonNull TextView classDuration, @NonNull TextView classDurationLabel,
      @NonNull ListView classExercisesListview, @NonNull TextView className,
      @NonNull TextView classNameLabel, @NonNull TextView classTime,
      @NonNull TextView classTimeLabel, @NonNull TextView classTrainer,
      @NonNull TextView classTrainerLabel, @NonNull RelativeLayout courseExercisesLoadingLayout,
      @NonNull ProgressBar courseExercisesLoadingProgressbar, @NonNull TextView exerciseSetTitle,
      @NonNull AdView exercisesAds, @NonNull ScrollView exercisesScrollLayout,
      @NonNull LinearLayout viewExercisesMainlayout) {
    this.rootView = rootView;
    this.classDate = classDate;
    this.classDateLabel = classDateLabel;
    this.classDuration = classDuration;
    this.classDurationLabel = classDurationLabel;
    this.classExercisesListview = classExercisesListview;
    this.className = className;
    this.classNameLabel = classNameLabel;
    this.classTime = classTime;
    this.classTimeLabel = classTimeLabel;
    this.classTrainer = classTrainer;
    this.classTrainerLabel = classTrainerLabel;
    this.courseExercisesLoadingLayout = courseExercisesLoadingLayout;
    this.courseExercisesLoadingProgressbar = courseExercisesLoadingProgressbar;
    this.exerciseSetTitle = exerciseSetTitle;
    this.exercisesAds = exercisesAds;
    this.exercisesScrollLayout = exercisesScrollLayout;
    this.viewExercisesMainlayout = viewExercisesMainlayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseExercisesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach request, so the inflated root stays detached until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseExercisesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches with addView below instead, because
    // inflating with attach on would return the parent rather than the layout's own root. The
    // parent is still passed so the root's layout attributes are resolved against it.
    View root = inflater.inflate(R.layout.fragment_course_exercises, parent, false);
    // Asking to attach requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseExercisesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block and skips the return, so only a complete set of
    // views reaches the constructor. Because lookups run in a fixed order, the first gap wins. For
    // example, if class_time and exercise_set_title are both absent, id still holds
    // R.id.class_time at the break.
    missingId: {
      id = R.id.class_date;
      // findChildViewById searches the root's descendants and returns null when none has the id,
      // and that null triggers the break.
      TextView classDate = ViewBindings.findChildViewById(rootView, id);
      if (classDate == null) {
        break missingId;
      }

      id = R.id.class_date_label;
      TextView classDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (classDateLabel == null) {
        break missingId;
      }

      id = R.id.class_duration;
      TextView classDuration = ViewBindings.findChildViewById(rootView, id);
      if (classDuration == null) {
        break missingId;
      }

      id = R.id.class_duration_label;
      TextView classDurationLabel = ViewBindings.findChildViewById(rootView, id);
      if (classDurationLabel == null) {
        break missingId;
      }

      id = R.id.class_exercises_listview;
      ListView classExercisesListview = ViewBindings.findChildViewById(rootView, id);
      if (classExercisesListview == null) {
        break missingId;
      }

      id = R.id.class_name;
      TextView className = ViewBindings.findChildViewById(rootView, id);
      if (className == null) {
        break missingId;
      }

      id = R.id.class_name_label;
      TextView classNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (classNameLabel == null) {
        break missingId;
      }

      id = R.id.class_time;
      TextView classTime = ViewBindings.findChildViewById(rootView, id);
      if (classTime == null) {
        break missingId;
      }

      id = R.id.class_time_label;
      TextView classTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (classTimeLabel == null) {
        break missingId;
      }

      id = R.id.class_trainer;
      TextView classTrainer = ViewBindings.findChildViewById(rootView, id);
      if (classTrainer == null) {
        break missingId;
      }

      id = R.id.class_trainer_label;
      TextView classTrainerLabel = ViewBindings.findChildViewById(rootView, id);
      if (classTrainerLabel == null) {
        break missingId;
      }

      id = R.id.course_exercises_loading_layout;
      RelativeLayout courseExercisesLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (courseExercisesLoadingLayout == null) {
        break missingId;
      }

      id = R.id.course_exercises_loading_progressbar;
      ProgressBar courseExercisesLoadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (courseExercisesLoadingProgressbar == null) {
        break missingId;
      }

      id = R.id.exercise_set_title;
      TextView exerciseSetTitle = ViewBindings.findChildViewById(rootView, id);
      if (exerciseSetTitle == null) {
        break missingId;
      }

      id = R.id.exercises_ads;
      AdView exercisesAds = ViewBindings.findChildViewById(rootView, id);
      if (exercisesAds == null) {
        break missingId;
      }

      id = R.id.exercises_scroll_layout;
      ScrollView exercisesScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (exercisesScrollLayout == null) {
        break missingId;
      }

      id = R.id.view_exercises_mainlayout;
      LinearLayout viewExercisesMainlayout = ViewBindings.findChildViewById(rootView, id);
      if (viewExercisesMainlayout == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded, so a root that is not a
      // LinearLayout fails with ClassCastException rather than a missing-view error.
      return new FragmentCourseExercisesBinding((LinearLayout) rootView, classDate, classDateLabel,
          classDuration, classDurationLabel, classExercisesListview, className, classNameLabel,
          classTime, classTimeLabel, classTrainer, classTrainerLabel, courseExercisesLoadingLayout,
          courseExercisesLoadingProgressbar, exerciseSetTitle, exercisesAds, exercisesScrollLayout,
          viewExercisesMainlayout);
    }
    // Reached only through a break, when id holds the first id that was not found. getResourceName
    // turns it into the full package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers of bind or inflate never get a binding with some views missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
