/*
 * Gives typed access to the views of the fragment_course_reservations layout, including the class
 * detail text fields, a ViewPager2, a TabLayout and an ad view. Either inflate overload builds the
 * tree and passes its root to bind, or bind is called directly on an existing tree. bind treats
 * the root itself as one of the bound views and searches for the rest in a fixed order. It creates
 * the binding only when all of them are found and otherwise throws with the first missing id.
 * Nothing changes after construction.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import gr.zallatro.rtpulse.R;

/**
 * Built only through bind, because the constructor is private.
 */
public final class FragmentCourseReservationsBinding implements ViewBinding {
  /**
   * The root must be a RelativeLayout, because bind casts it before any lookup.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is not looked up; it is the root view itself, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout activityViewReservations;

  @NonNull
  public final TextView classDate;

  @NonNull
  public final TextView classDateLabel;

  @NonNull
  public final TextView classDuration;

  @NonNull
  public final TextView classDurationLabel;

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
  public final ViewPager2 reservationspager;

  @NonNull
  public final AdView viewReservationsAds;

  @NonNull
  public final ScrollView viewReservationsMainlayout;

  @NonNull
  public final LinearLayout viewReservationsToplayout;

  @NonNull
  public final TabLayout viewreservationstab;

  /**
   * Assigns the views without checks; their non-null status depends on bind having stopped at any
   * missing view.
   */
  private FragmentCourseReservationsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityViewReservations, @NonNull TextView classDate,
      @NonNull TextView classDateLabel, @NonNull TextView classDuration,
      @NonNull TextView classDurationLabel, @NonNull TextView className,
      @NonNull TextView classNameLabel, @NonNull TextView classTime,
      @NonNull TextView classTimeLabel, @NonNull TextView classTrainer,
      @NonNull TextView classTrainerLabel, @NonNull ViewPager2 reservationspager,
      @NonNull AdView viewReservationsAds, @NonNull ScrollView viewReservationsMainlayout,
      @NonNull LinearLayout viewReservationsToplayout, @NonNull TabLayout viewreservationstab) {
    this.rootView = rootView;
    this.activityViewReservations = activityViewReservations;
    this.classDate = classDate;
    this.classDateLabel = classDateLabel;
    this.classDuration = classDuration;
    this.classDurationLabel = classDurationLabel;
    this.className = className;
    this.classNameLabel = classNameLabel;
    this.classTime = classTime;
    this.classTimeLabel = classTimeLabel;
    this.classTrainer = classTrainer;
    this.classTrainerLabel = classTrainerLabel;
    this.reservationspager = reservationspager;
    this.viewReservationsAds = viewReservationsAds;
    this.viewReservationsMainlayout = viewReservationsMainlayout;
    this.viewReservationsToplayout = viewReservationsToplayout;
    this.viewreservationstab = viewreservationstab;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseReservationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach request, so the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseReservationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root rather than
    // the parent. The parent still supplies the context for resolving the root's layout
    // attributes.
    View root = inflater.inflate(R.layout.fragment_course_reservations, parent, false);
    // Attaching requires a non-null parent, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseReservationsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each lookup either finds its view or breaks out of this block. The final return is reached
    // only when every id below was found, and after a break id holds the first one that was not.
    missingId: {
      // The cast happens before any lookup, so a root of another type fails at once with
      // ClassCastException, even if views are also missing.
      RelativeLayout activityViewReservations = (RelativeLayout) rootView;
      id = R.id.class_date;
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

      id = R.id.reservationspager;
      // The pager and tab layout found here are only stored; any link between them is made outside
      // this binding.
      ViewPager2 reservationspager = ViewBindings.findChildViewById(rootView, id);
      if (reservationspager == null) {
        break missingId;
      }

      id = R.id.view_reservations_ads;
      AdView viewReservationsAds = ViewBindings.findChildViewById(rootView, id);
      if (viewReservationsAds == null) {
        break missingId;
      }

      id = R.id.view_reservations_mainlayout;
      ScrollView viewReservationsMainlayout = ViewBindings.findChildViewById(rootView, id);
      if (viewReservationsMainlayout == null) {
        break missingId;
      }

      id = R.id.view_reservations_toplayout;
      LinearLayout viewReservationsToplayout = ViewBindings.findChildViewById(rootView, id);
      if (viewReservationsToplayout == null) {
        break missingId;
      }

      id = R.id.viewreservationstab;
      TabLayout viewreservationstab = ViewBindings.findChildViewById(rootView, id);
      if (viewreservationstab == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as activityViewReservations, so both
      // fields refer to the same view.
      return new FragmentCourseReservationsBinding((RelativeLayout) rootView,
          activityViewReservations, classDate, classDateLabel, classDuration, classDurationLabel,
          className, classNameLabel, classTime, classTimeLabel, classTrainer, classTrainerLabel,
          reservationspager, viewReservationsAds, viewReservationsMainlayout,
          viewReservationsToplayout, viewreservationstab);
    }
    // Runs only after a break, and converts the numeric id into its full resource name so the
    // error shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing stops inflate and bind from ever returning a binding with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
