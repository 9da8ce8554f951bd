/*
 * Binds the active-reservations tab layout under a LinearLayout root, giving typed access to its
 * ad banner, text labels, loading overlay and progress bar, reservations table, scroll container
 * and inner layout. Both inflate overloads end in bind. bind checks each child id in turn and
 * builds the holder only when every one is present; otherwise it throws, naming the first absent
 * id. The myActiveReservations field and getRoot return one and the same view.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;

import gr.zallatro.rtpulse.R;

public final class MyReservationsTabLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView activeReservations;

  @NonNull
  public final AdView adViewReservations;

  @NonNull
  public final TextView creditsRes;

  @NonNull
  public final TextView firstnameRes;

  /**
   * Same instance as rootView. bind assigns it from the root rather than searching for it, so it
   * is never checked for null.
   */
  @NonNull
  public final LinearLayout myActiveReservations;

  @NonNull
  public final RelativeLayout myReservationsLoadingLayout;

  @NonNull
  public final ProgressBar myReservationsLoadingProgressbar;

  @NonNull
  public final LinearLayout myreservationsMainLayout;

  @NonNull
  public final TableLayout reservationstable;

  @NonNull
  public final ScrollView scrollReservations;

  /**
   * Only bind calls this, after every lookup has succeeded and the root has been cast.
   */
  private MyReservationsTabLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView activeReservations, @NonNull AdView adViewReservations,
      @NonNull TextView creditsRes, @NonNull TextView firstnameRes,
      @NonNull LinearLayout myActiveReservations,
      @NonNull RelativeLayout myReservationsLoadingLayout,
      @NonNull ProgressBar myReservationsLoadingProgressbar,
      @NonNull LinearLayout myreservationsMainLayout, @NonNull TableLayout reservationstable,
      @NonNull ScrollView scrollReservations) {
    this.rootView = rootView;
    this.activeReservations = activeReservations;
    this.adViewReservations = adViewReservations;
    this.creditsRes = creditsRes;
    this.firstnameRes = firstnameRes;
    this.myActiveReservations = myActiveReservations;
    this.myReservationsLoadingLayout = myReservationsLoadingLayout;
    this.myReservationsLoadingProgressbar = myReservationsLoadingProgressbar;
    this.myreservationsMainLayout = myreservationsMainLayout;
    this.reservationstable = reservationstable;
    this.scrollReservations = scrollReservations;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyReservationsTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling inflate with a null parent and attachToParent false: the root comes back
    // detached and without layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyReservationsTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root itself rather than the
    // parent; that root is what bind must search.
    View root = inflater.inflate(R.layout.my_reservations_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyReservationsTabLayoutBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id kept for the error message.
    int id;
    // The order of the checks sets which id a broken layout reports. With both the ad view and the
    // table missing, the error names the ad view, because it is looked up second and the table
    // eighth.
    missingId: {
      id = R.id.activeReservations;
      TextView activeReservations = ViewBindings.findChildViewById(rootView, id);
      if (activeReservations == null) {
        break missingId;
      }

      id = R.id.adViewReservations;
      AdView adViewReservations = ViewBindings.findChildViewById(rootView, id);
      if (adViewReservations == null) {
        break missingId;
      }

      id = R.id.creditsRes;
      TextView creditsRes = ViewBindings.findChildViewById(rootView, id);
      if (creditsRes == null) {
        break missingId;
      }

      id = R.id.firstnameRes;
      TextView firstnameRes = ViewBindings.findChildViewById(rootView, id);
      if (firstnameRes == null) {
        break missingId;
      }

      // The cast comes before the remaining lookups, so a root of another type fails here with
      // ClassCastException once the first four children are found.
      LinearLayout myActiveReservations = (LinearLayout) rootView;

      id = R.id.my_reservations_loading_layout;
      RelativeLayout myReservationsLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (myReservationsLoadingLayout == null) {
        break missingId;
      }

      id = R.id.my_reservations_loading_progressbar;
      ProgressBar myReservationsLoadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (myReservationsLoadingProgressbar == null) {
        break missingId;
      }

      id = R.id.myreservations_main_layout;
      LinearLayout myreservationsMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (myreservationsMainLayout == null) {
        break missingId;
      }

      id = R.id.reservationstable;
      TableLayout reservationstable = ViewBindings.findChildViewById(rootView, id);
      if (reservationstable == null) {
        break missingId;
      }

      id = R.id.scrollReservations;
      ScrollView scrollReservations = ViewBindings.findChildViewById(rootView, id);
      if (scrollReservations == null) {
        break missingId;
      }

      return new MyReservationsTabLayoutBinding((LinearLayout) rootView, activeReservations,
          adViewReservations, creditsRes, firstnameRes, myActiveReservations,
          myReservationsLoadingLayout, myReservationsLoadingProgressbar, myreservationsMainLayout,
          reservationstable, scrollReservations);
    }
    // Reached only through a break, so id holds the one lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
