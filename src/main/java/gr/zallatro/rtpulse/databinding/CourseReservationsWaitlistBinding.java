/*
 * Gives typed access to the course_reservations_waitlist layout, whose root is a LinearLayout.
 * inflate creates the tree from R.layout.course_reservations_waitlist and hands the root to bind.
 * bind resolves four children by id and takes viewwaitreservationstop from the root itself. The
 * first child that is not found ends binding with a NullPointerException naming its id, so a
 * partially bound instance is never returned.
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
 * The only constructor is private and is called once all lookups have succeeded, so no field of an
 * instance is null.
 */
public final class CourseReservationsWaitlistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout viewCourseWaitreservationsLoadingLayout;

  @NonNull
  public final ProgressBar viewCourseWaitreservationsLoadingProgressbar;

  /**
   * This points to the root LinearLayout, the same object as rootView.
   */
  @NonNull
  public final LinearLayout viewwaitreservationstop;

  @NonNull
  public final ListView waitlist;

  @NonNull
  public final TextView waitresnores;

  private CourseReservationsWaitlistBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout viewCourseWaitreservationsLoadingLayout,
      @NonNull ProgressBar viewCourseWaitreservationsLoadingProgressbar,
      @NonNull LinearLayout viewwaitreservationstop, @NonNull ListView waitlist,
      @NonNull TextView waitresnores) {
    this.rootView = rootView;
    this.viewCourseWaitreservationsLoadingLayout = viewCourseWaitreservationsLoadingLayout;
    this.viewCourseWaitreservationsLoadingProgressbar = viewCourseWaitreservationsLoadingProgressbar;
    this.viewwaitreservationstop = viewwaitreservationstop;
    this.waitlist = waitlist;
    this.waitresnores = waitresnores;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseReservationsWaitlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseReservationsWaitlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's LayoutParams during inflation, and attachment is
    // left to the check below.
    View root = inflater.inflate(R.layout.course_reservations_waitlist, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseReservationsWaitlistBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups are ordered loading layout, loading progress bar, waitlist and waitresnores, and
    // the root cast sits between the second and third lookups.
    missingId: {
      id = R.id.view_course_waitreservations_loading_layout;
      RelativeLayout viewCourseWaitreservationsLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewCourseWaitreservationsLoadingLayout == null) {
        break missingId;
      }

      id = R.id.view_course_waitreservations_loading_progressbar;
      ProgressBar viewCourseWaitreservationsLoadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (viewCourseWaitreservationsLoadingProgressbar == null) {
        break missingId;
      }

      // This cast runs before waitlist and waitresnores are searched. A root that is not a
      // LinearLayout therefore throws ClassCastException even when one of those later views is
      // also absent, and that view is never reported.
      LinearLayout viewwaitreservationstop = (LinearLayout) rootView;

      id = R.id.waitlist;
      ListView waitlist = ViewBindings.findChildViewById(rootView, id);
      if (waitlist == null) {
        break missingId;
      }

      id = R.id.waitresnores;
      TextView waitresnores = ViewBindings.findChildViewById(rootView, id);
      if (waitresnores == null) {
        break missingId;
      }

      // The root is cast a second time here; it matches viewwaitreservationstop, so both fields
      // hold the same LinearLayout.
      return new CourseReservationsWaitlistBinding((LinearLayout) rootView,
          viewCourseWaitreservationsLoadingLayout, viewCourseWaitreservationsLoadingProgressbar,
          viewwaitreservationstop, waitlist, waitresnores);
    }
    // Control reaches this line only by a break, and id then holds the id of the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
