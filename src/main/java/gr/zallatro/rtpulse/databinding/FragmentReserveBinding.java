/*
 * Wraps the views of the fragment_reserve layout in typed final fields, so callers reach each
 * widget without their own lookups. A caller either inflates the layout through one of the two
 * inflate methods, which both end in bind, or hands an already inflated root to bind directly.
 * bind looks up every required child by resource id in a fixed order and throws on the first one
 * that is absent, so a finished instance holds no null view references. getRoot returns the
 * LinearLayout root, which is the same object exposed as reserveTopLayout. An instance keeps no
 * other state and does not change after construction.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;

import gr.zallatro.rtpulse.R;

public final class FragmentReserveBinding implements ViewBinding {
  /**
   * Root of the inflated layout: the view given to bind, cast to LinearLayout, so it is that very
   * object and not a copy.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field below is final and set once by the constructor from the lookups in
   * bind, so none is null once an instance exists.
   */
  @NonNull
  public final AdView adViewReserve;

  @NonNull
  public final ImageButton changeuser;

  @NonNull
  public final TextView classDate;

  @NonNull
  public final TextView className;

  @NonNull
  public final TextView credits;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView duration;

  @NonNull
  public final Button exercisesButton;

  @NonNull
  public final TextView firstname;

  @NonNull
  public final TextView freeSeats;

  @NonNull
  public final TextView freeSeatsNo;

  @NonNull
  public final TextView hasReservedLabel;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final View rclasscolor;

  @NonNull
  public final ImageView rclassimage;

  @NonNull
  public final Button reserveButton;

  @NonNull
  public final RelativeLayout reserveLoadingLayout;

  @NonNull
  public final ProgressBar reserveLoadingProgressbar;

  @NonNull
  public final LinearLayout reserveMainLayout;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this and getRoot return the
   * same object.
   */
  @NonNull
  public final LinearLayout reserveTopLayout;

  @NonNull
  public final Button returnButton;

  @NonNull
  public final TextView seat;

  @NonNull
  public final TextView trainer;

  @NonNull
  public final TextView waitList;

  @NonNull
  public final TextView waitListNo;

  @NonNull
  public final Button zoomButton;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * it just stores the references.
   */
  private FragmentReserveBinding(@NonNull LinearLayout rootView, @NonNull AdView adViewReserve,
      @NonNull ImageButton changeuser, @NonNull TextView classDate, @NonNull TextView className,
      @NonNull TextView credits, @NonNull TextView description, @NonNull TextView duration,
      @NonNull Button exercisesButton, @NonNull TextView firstname, @NonNull TextView freeSeats,
      @NonNull TextView freeSeatsNo, @NonNull TextView hasReservedLabel,
      @NonNull ProgressBar progressBar1, @NonNull ProgressBar progressBar2,
      @NonNull View rclasscolor, @NonNull ImageView rclassimage, @NonNull Button reserveButton,
      @NonNull RelativeLayout reserveLoadingLayout, @NonNull ProgressBar reserveLoadingProgressbar,
      @NonNull LinearLayout reserveMainLayout, @NonNull LinearLayout reserveTopLayout,
      @NonNull Button returnButton, @NonNull TextView seat, @NonNull TextView trainer,
      @NonNull TextView waitList, @NonNull TextView waitListNo, @NonNull Button zoomButton) {
    this.rootView = rootView;
    this.adViewReserve = adViewReserve;
    this.changeuser = changeuser;
    this.classDate = classDate;
    this.className = className;
    this.credits = credits;
    this.description = description;
    this.duration = duration;
    this.exercisesButton = exercisesButton;
    this.firstname = firstname;
    this.freeSeats = freeSeats;
    this.freeSeatsNo = freeSeatsNo;
    this.hasReservedLabel = hasReservedLabel;
    this.progressBar1 = progressBar1;
    this.progressBar2 = progressBar2;
    this.rclasscolor = rclasscolor;
    this.rclassimage = rclassimage;
    this.reserveButton = reserveButton;
    this.reserveLoadingLayout = reserveLoadingLayout;
    this.reserveLoadingProgressbar = reserveLoadingProgressbar;
    this.reserveMainLayout = reserveMainLayout;
    this.reserveTopLayout = reserveTopLayout;
    this.returnButton = returnButton;
    this.seat = seat;
    this.trainer = trainer;
    this.waitList = waitList;
    this.waitListNo = waitListNo;
    this.zoomButton = zoomButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReserveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReserveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent, while
    // a non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_reserve, parent, false);
    if (attachToParent) {
      // Attaching here, after inflation, means bind receives the layout root whether or not it was
      // attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReserveBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it still holds the id of the view that was not
    // found.
    int id;
    // Labeled block: each failed lookup breaks out to the throw below, and only the path where
    // every lookup succeeds reaches the return inside.
    missingId: {
      id = R.id.adViewReserve;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // and yields null when no view has the id; a view that has the id but a different class
      // fails the implicit cast with ClassCastException instead.
      AdView adViewReserve = ViewBindings.findChildViewById(rootView, id);
      if (adViewReserve == null) {
        break missingId;
      }

      id = R.id.changeuser;
      ImageButton changeuser = ViewBindings.findChildViewById(rootView, id);
      if (changeuser == null) {
        break missingId;
      }

      id = R.id.classDate;
      TextView classDate = ViewBindings.findChildViewById(rootView, id);
      if (classDate == null) {
        break missingId;
      }

      id = R.id.className;
      TextView className = ViewBindings.findChildViewById(rootView, id);
      if (className == null) {
        break missingId;
      }

      id = R.id.credits;
      TextView credits = ViewBindings.findChildViewById(rootView, id);
      if (credits == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.exercisesButton;
      Button exercisesButton = ViewBindings.findChildViewById(rootView, id);
      if (exercisesButton == null) {
        break missingId;
      }

      id = R.id.firstname;
      TextView firstname = ViewBindings.findChildViewById(rootView, id);
      if (firstname == null) {
        break missingId;
      }

      id = R.id.freeSeats;
      TextView freeSeats = ViewBindings.findChildViewById(rootView, id);
      if (freeSeats == null) {
        break missingId;
      }

      id = R.id.freeSeatsNo;
      TextView freeSeatsNo = ViewBindings.findChildViewById(rootView, id);
      if (freeSeatsNo == null) {
        break missingId;
      }

      id = R.id.hasReservedLabel;
      TextView hasReservedLabel = ViewBindings.findChildViewById(rootView, id);
      if (hasReservedLabel == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.progressBar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      id = R.id.rclasscolor;
      View rclasscolor = ViewBindings.findChildViewById(rootView, id);
      if (rclasscolor == null) {
        break missingId;
      }

      id = R.id.rclassimage;
      ImageView rclassimage = ViewBindings.findChildViewById(rootView, id);
      if (rclassimage == null) {
        break missingId;
      }

      id = R.id.reserveButton;
      Button reserveButton = ViewBindings.findChildViewById(rootView, id);
      if (reserveButton == null) {
        break missingId;
      }

      id = R.id.reserve_loading_layout;
      RelativeLayout reserveLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (reserveLoadingLayout == null) {
        break missingId;
      }

      id = R.id.reserve_loading_progressbar;
      ProgressBar reserveLoadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (reserveLoadingProgressbar == null) {
        break missingId;
      }

      id = R.id.reserve_main_layout;
      LinearLayout reserveMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (reserveMainLayout == null) {
        break missingId;
      }

      // The root is taken directly because the child search skips it; a root that is not a
      // LinearLayout fails here with ClassCastException rather than with the missing-id exception.
      LinearLayout reserveTopLayout = (LinearLayout) rootView;

      id = R.id.returnButton;
      Button returnButton = ViewBindings.findChildViewById(rootView, id);
      if (returnButton == null) {
        break missingId;
      }

      id = R.id.seat;
      TextView seat = ViewBindings.findChildViewById(rootView, id);
      if (seat == null) {
        break missingId;
      }

      id = R.id.trainer;
      TextView trainer = ViewBindings.findChildViewById(rootView, id);
      if (trainer == null) {
        break missingId;
      }

      id = R.id.waitList;
      TextView waitList = ViewBindings.findChildViewById(rootView, id);
      if (waitList == null) {
        break missingId;
      }

      id = R.id.waitListNo;
      TextView waitListNo = ViewBindings.findChildViewById(rootView, id);
      if (waitListNo == null) {
        break missingId;
      }

      id = R.id.zoomButton;
      Button zoomButton = ViewBindings.findChildViewById(rootView, id);
      if (zoomButton == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the same root cast feeds both rootView and
      // reserveTopLayout.
      return new FragmentReserveBinding((LinearLayout) rootView, adViewReserve, changeuser,
          classDate, className, credits, description, duration, exercisesButton, firstname,
          freeSeats, freeSeatsNo, hasReservedLabel, progressBar1, progressBar2, rclasscolor,
          rclassimage, reserveButton, reserveLoadingLayout, reserveLoadingProgressbar,
          reserveMainLayout, reserveTopLayout, returnButton, seat, trainer, waitList, waitListNo,
          zoomButton);
    }
    // Converts the numeric id into its full resource name for the message; only the first absent
    // view in lookup order is reported, so if both seat and trainer are missing, the message names
    // seat.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers are not made to handle it at compile time, and the first
    // call that binds a layout lacking the view fails.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
