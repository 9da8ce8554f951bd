/*
 * Binds the past-reservations tab layout under a LinearLayout root: an ad banner, several text
 * labels, a loading overlay with its progress bar, a scroll view, a table and an inner layout.
 * inflate turns the layout resource into views and calls bind. bind resolves each child id in a
 * fixed order, stops at the first one absent, and otherwise builds the holder from the views it
 * found. The root is exposed twice, through getRoot and through the myPastReservations field, and
 * both point at the same object.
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

public final class MyPastReservationsTabLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdView adViewPastReservations;

  @NonNull
  public final TextView creditsPastRes;

  @NonNull
  public final TextView firstnamePastRes;

  /**
   * Set from the root itself in bind rather than from a lookup, so it is always the same instance
   * that getRoot returns.
   */
  @NonNull
  public final LinearLayout myPastReservations;

  @NonNull
  public final RelativeLayout myPastReservationsLoadingLayout;

  @NonNull
  public final ProgressBar myPastReservationsLoadingProgressbar;

  @NonNull
  public final LinearLayout myreservationsMainLayout;

  @NonNull
  public final TextView pastReservations;

  @NonNull
  public final TableLayout pastreservationstable;

  @NonNull
  public final ScrollView scrollPastReservations;

  /**
   * Private; bind is the only caller and passes rootView, cast to LinearLayout, as both the first
   * and the fifth argument.
   */
  private MyPastReservationsTabLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AdView adViewPastReservations, @NonNull TextView creditsPastRes,
      @NonNull TextView firstnamePastRes, @NonNull LinearLayout myPastReservations,
      @NonNull RelativeLayout myPastReservationsLoadingLayout,
      @NonNull ProgressBar myPastReservationsLoadingProgressbar,
      @NonNull LinearLayout myreservationsMainLayout, @NonNull TextView pastReservations,
      @NonNull TableLayout pastreservationstable, @NonNull ScrollView scrollPastReservations) {
    this.rootView = rootView;
    this.adViewPastReservations = adViewPastReservations;
    this.creditsPastRes = creditsPastRes;
    this.firstnamePastRes = firstnamePastRes;
    this.myPastReservations = myPastReservations;
    this.myPastReservationsLoadingLayout = myPastReservationsLoadingLayout;
    this.myPastReservationsLoadingProgressbar = myPastReservationsLoadingProgressbar;
    this.myreservationsMainLayout = myreservationsMainLayout;
    this.pastReservations = pastReservations;
    this.pastreservationstable = pastreservationstable;
    this.scrollPastReservations = scrollPastReservations;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyPastReservationsTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyPastReservationsTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters; attaching happens below, and the inflater returns
    // the layout root, which bind needs whether or not it is attached.
    View root = inflater.inflate(R.layout.my_past_reservations_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyPastReservationsTabLayoutBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id kept for the error message.
    int id;
    // Any lookup that returns null jumps past the return to the throw, with id naming that view.
    // For example, a layout lacking only the scroll view passes the first eight lookups and
    // reports R.id.scrollPastReservations.
    missingId: {
      id = R.id.adViewPastReservations;
      AdView adViewPastReservations = ViewBindings.findChildViewById(rootView, id);
      if (adViewPastReservations == null) {
        break missingId;
      }

      id = R.id.creditsPastRes;
      TextView creditsPastRes = ViewBindings.findChildViewById(rootView, id);
      if (creditsPastRes == null) {
        break missingId;
      }

      id = R.id.firstnamePastRes;
      TextView firstnamePastRes = ViewBindings.findChildViewById(rootView, id);
      if (firstnamePastRes == null) {
        break missingId;
      }

      // The root's own id is not looked up: the root is cast directly. A root that is not a
      // LinearLayout therefore throws ClassCastException here, after the first three children have
      // been found and before any later child is checked.
      LinearLayout myPastReservations = (LinearLayout) rootView;

      id = R.id.my_past_reservations_loading_layout;
      RelativeLayout myPastReservationsLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (myPastReservationsLoadingLayout == null) {
        break missingId;
      }

      id = R.id.my_past_reservations_loading_progressbar;
      ProgressBar myPastReservationsLoadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (myPastReservationsLoadingProgressbar == null) {
        break missingId;
      }

      id = R.id.myreservations_main_layout;
      LinearLayout myreservationsMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (myreservationsMainLayout == null) {
        break missingId;
      }

      id = R.id.pastReservations;
      TextView pastReservations = ViewBindings.findChildViewById(rootView, id);
      if (pastReservations == null) {
        break missingId;
      }

      id = R.id.pastreservationstable;
      TableLayout pastreservationstable = ViewBindings.findChildViewById(rootView, id);
      if (pastreservationstable == null) {
        break missingId;
      }

      id = R.id.scrollPastReservations;
      ScrollView scrollPastReservations = ViewBindings.findChildViewById(rootView, id);
      if (scrollPastReservations == null) {
        break missingId;
      }

      // Casting rootView again gives the same LinearLayout already held in myPastReservations.
      return new MyPastReservationsTabLayoutBinding((LinearLayout) rootView, adViewPastReservations,
          creditsPastRes, firstnamePastRes, myPastReservations, myPastReservationsLoadingLayout,
          myPastReservationsLoadingProgressbar, myreservationsMainLayout, pastReservations,
          pastreservationstable, scrollPastReservations);
    }
    // getResourceName yields a name like package:id/entry for the id that failed, so the message
    // shows a readable view name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
