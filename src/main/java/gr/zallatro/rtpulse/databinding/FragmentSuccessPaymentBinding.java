/*
 * Gives typed access to the five required children of the fragment_success_payment layout, whose
 * root is a LinearLayout. inflate produces the tree and optionally adds it to a parent. It then
 * passes the root to bind, which looks up the children in order and either builds the instance or
 * throws with the first missing ID.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gr.zallatro.rtpulse.R;

public final class FragmentSuccessPaymentBinding implements ViewBinding {
  /**
   * Reachable only through getRoot, since bind creates no separate field for the root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView successEmailMessage;

  @NonNull
  public final RelativeLayout successLoadingRelativelayout;

  @NonNull
  public final TextView successPaymentMessage;

  @NonNull
  public final ProgressBar successPaymentProgressbar;

  @NonNull
  public final TextView successPaymentScheduleTextview;

  /**
   * Private; bind is its only caller and passes it only views that were all found.
   */
  private FragmentSuccessPaymentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView successEmailMessage,
      @NonNull RelativeLayout successLoadingRelativelayout,
      @NonNull TextView successPaymentMessage,
      @NonNull ProgressBar successPaymentProgressbar,
      @NonNull TextView successPaymentScheduleTextview) {
    this.rootView = rootView;
    this.successEmailMessage = successEmailMessage;
    this.successLoadingRelativelayout = successLoadingRelativelayout;
    this.successPaymentMessage = successPaymentMessage;
    this.successPaymentProgressbar = successPaymentProgressbar;
    this.successPaymentScheduleTextview = successPaymentScheduleTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuccessPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_ attributes are dropped and the view is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuccessPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters here; attaching is done separately below so that the
    // returned view is this layout's root.
    View root = inflater.inflate(R.layout.fragment_success_payment, parent, false);
    // Needs a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuccessPaymentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to the error below.
    int id;
    // id is set before each lookup, so a break leaves it on the child that was not found, and
    // later children are not checked.
    missingId: {
      id = R.id.success_email_message;
      TextView successEmailMessage = ViewBindings.findChildViewById(rootView, id);
      if (successEmailMessage == null) {
        break missingId;
      }

      id = R.id.success_loading_relativelayout;
      RelativeLayout successLoadingRelativelayout = ViewBindings.findChildViewById(rootView, id);
      if (successLoadingRelativelayout == null) {
        break missingId;
      }

      id = R.id.success_payment_message;
      TextView successPaymentMessage = ViewBindings.findChildViewById(rootView, id);
      if (successPaymentMessage == null) {
        break missingId;
      }

      id = R.id.success_payment_progressbar;
      ProgressBar successPaymentProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (successPaymentProgressbar == null) {
        break missingId;
      }

      id = R.id.success_payment_schedule_textview;
      TextView successPaymentScheduleTextview = ViewBindings.findChildViewById(rootView, id);
      if (successPaymentScheduleTextview == null) {
        break missingId;
      }

      // The root's LinearLayout type is checked only by this cast, which runs after every child
      // lookup has succeeded and throws ClassCastException on a different root type.
      return new FragmentSuccessPaymentBinding((LinearLayout) rootView, successEmailMessage,
          successLoadingRelativelayout, successPaymentMessage, successPaymentProgressbar,
          successPaymentScheduleTextview);
    }
    // Builds the message from the resource name of the failing ID, ending in
    // id/success_payment_message when that child is the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
