/*
 * Gives typed access to the course_reservations_list layout, whose root is a LinearLayout. inflate
 * creates the tree and passes the root to bind, which resolves four children by id and takes the
 * fifth reference, viewreservationstop, from the root itself. If any of the four lookups fails,
 * bind throws NullPointerException naming the first absent id.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gr.zallatro.rtpulse.R;

/**
 * The private constructor makes bind the only way to build an instance, so all five view fields
 * are set and non-null.
 */
public final class CourseReservationsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView classReservation;

  @NonNull
  public final RelativeLayout viewCourseReservationsLoadingLayout;

  @NonNull
  public final ProgressBar viewCourseReservationsLoadingProgressbar;

  @NonNull
  public final TextView viewrenores;

  /**
   * This refers to the same LinearLayout as rootView, not to a child found by id.
   */
  @NonNull
  public final LinearLayout viewreservationstop;

  private CourseReservationsListBinding(@NonNull LinearLayout rootView,
      @NonNull ListView classReservation, @NonNull RelativeLayout viewCourseReservationsLoadingLayout,
      @NonNull ProgressBar viewCourseReservationsLoadingProgressbar, @NonNull TextView viewrenores,
      @NonNull LinearLayout viewreservationstop) {
    this.rootView = rootView;
    this.classReservation = classReservation;
    this.viewCourseReservationsLoadingLayout = viewCourseReservationsLoadingLayout;
    this.viewCourseReservationsLoadingProgressbar = viewCourseReservationsLoadingProgressbar;
    this.viewrenores = viewrenores;
    this.viewreservationstop = viewreservationstop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseReservationsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseReservationsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only to produce LayoutParams for the root; the tree is attached
    // afterwards, and only if attachToParent is set.
    View root = inflater.inflate(R.layout.course_reservations_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseReservationsListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in this order: class_reservation, the loading layout, the loading progress
    // bar and viewrenores. A tree without both the progress bar and viewrenores therefore reports
    // the progress bar's id.
    missingId: {
      id = R.id.class_reservation;
      ListView classReservation = ViewBindings.findChildViewById(rootView, id);
      if (classReservation == null) {
        break missingId;
      }

      id = R.id.view_course_reservations_loading_layout;
      RelativeLayout viewCourseReservationsLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewCourseReservationsLoadingLayout == null) {
        break missingId;
      }

      id = R.id.view_course_reservations_loading_progressbar;
      ProgressBar viewCourseReservationsLoadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (viewCourseReservationsLoadingProgressbar == null) {
        break missingId;
      }

      id = R.id.viewrenores;
      TextView viewrenores = ViewBindings.findChildViewById(rootView, id);
      if (viewrenores == null) {
        break missingId;
      }

      // The root is reused rather than looked up, so this reference cannot be missing, but a root
      // that is not a LinearLayout throws ClassCastException here.
      LinearLayout viewreservationstop = (LinearLayout) rootView;

      return new CourseReservationsListBinding((LinearLayout) rootView, classReservation,
          viewCourseReservationsLoadingLayout, viewCourseReservationsLoadingProgressbar,
          viewrenores, viewreservationstop);
    }
    // getResourceName resolves the id left over from the failed step into a readable resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
