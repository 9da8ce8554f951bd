/*
 * Holds typed references to the fragment_choose_payment layout: a ConstraintLayout root with eight
 * TextViews, a ProgressBar and two RelativeLayouts. inflate builds the layout and passes its root
 * to bind. bind resolves the eleven children by id one after another, stopping at the first that
 * is absent. The caller gets either a fully filled binding or a NullPointerException whose message
 * names that id. No field can be null in an instance, and the references are fixed for the life of
 * the binding.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gr.zallatro.rtpulse.R;

/**
 * Construction is private, so an instance exists only after every lookup in bind has succeeded.
 */
public final class FragmentChoosePaymentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView choosePaymentBank;

  @NonNull
  public final TextView choosePaymentPacketCredits;

  @NonNull
  public final TextView choosePaymentPacketCreditsLabel;

  @NonNull
  public final TextView choosePaymentPacketDuration;

  @NonNull
  public final TextView choosePaymentPacketDurationLabel;

  @NonNull
  public final TextView choosePaymentPacketName;

  @NonNull
  public final TextView choosePaymentPaypal;

  @NonNull
  public final ProgressBar choosePaymentProgressbar;

  /**
   * This layout and the ProgressBar above are distinct lookups, each required on its own, so
   * removing either from the layout makes bind throw.
   */
  @NonNull
  public final RelativeLayout choosePaymentProgressbarLayout;

  @NonNull
  public final TextView choosePoaymentPacketPrice;

  /**
   * The field name comes straight from the R.id.relativeLayout id it is bound to.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  private FragmentChoosePaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView choosePaymentBank, @NonNull TextView choosePaymentPacketCredits,
      @NonNull TextView choosePaymentPacketCreditsLabel,
      @NonNull TextView choosePaymentPacketDuration,
      @NonNull TextView choosePaymentPacketDurationLabel,
      @NonNull TextView choosePaymentPacketName, @NonNull TextView choosePaymentPaypal,
      @NonNull ProgressBar choosePaymentProgressbar,
      @NonNull RelativeLayout choosePaymentProgressbarLayout,
      @NonNull TextView choosePoaymentPacketPrice, @NonNull RelativeLayout relativeLayout) {
    this.rootView = rootView;
    this.choosePaymentBank = choosePaymentBank;
    this.choosePaymentPacketCredits = choosePaymentPacketCredits;
    this.choosePaymentPacketCreditsLabel = choosePaymentPacketCreditsLabel;
    this.choosePaymentPacketDuration = choosePaymentPacketDuration;
    this.choosePaymentPacketDurationLabel = choosePaymentPacketDurationLabel;
    this.choosePaymentPacketName = choosePaymentPacketName;
    this.choosePaymentPaypal = choosePaymentPaypal;
    this.choosePaymentProgressbar = choosePaymentProgressbar;
    this.choosePaymentProgressbarLayout = choosePaymentProgressbarLayout;
    this.choosePoaymentPacketPrice = choosePoaymentPacketPrice;
    this.relativeLayout = relativeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChoosePaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes a null parent and false, so no layout params from a parent apply and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChoosePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that inflate returns the layout root itself. The parent, if given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_choose_payment, parent, false);
    if (attachToParent) {
      // Attaching is done after inflation, and it needs a non-null parent whenever attachToParent
      // is true.
      parent.addView(root);
    }
    // The root is bound after it is attached, so the binding points at the views now in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentChoosePaymentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup assigns id before searching. A break therefore leaves id naming the view that
    // was not found, and the code after the block turns it into the message.
    missingId: {
      id = R.id.choose_payment_bank;
      TextView choosePaymentBank = ViewBindings.findChildViewById(rootView, id);
      if (choosePaymentBank == null) {
        break missingId;
      }

      id = R.id.choose_payment_packet_credits;
      TextView choosePaymentPacketCredits = ViewBindings.findChildViewById(rootView, id);
      if (choosePaymentPacketCredits == null) {
        break missingId;
      }

      id = R.id.choose_payment_packet_credits_label;
      TextView choosePaymentPacketCreditsLabel = ViewBindings.findChildViewById(rootView, id);
      if (choosePaymentPacketCreditsLabel == null) {
        break missingId;
      }

      id = R.id.choose_payment_packet_duration;
      TextView choosePaymentPacketDuration = ViewBindings.findChildViewById(rootView, id);
      if (choosePaymentPacketDuration == null) {
        break missingId;
      }

      id = R.id.choose_payment_packet_duration_label;
      TextView choosePaymentPacketDurationLabel = ViewBindings.findChildViewById(rootView, id);
      if (choosePaymentPacketDurationLabel == null) {
        break missingId;
      }

      id = R.id.choose_payment_packet_name;
      TextView choosePaymentPacketName = ViewBindings.findChildViewById(rootView, id);
      if (choosePaymentPacketName == null) {
        break missingId;
      }

      id = R.id.choose_payment_paypal;
      TextView choosePaymentPaypal = ViewBindings.findChildViewById(rootView, id);
      if (choosePaymentPaypal == null) {
        break missingId;
      }

      id = R.id.choose_payment_progressbar;
      ProgressBar choosePaymentProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (choosePaymentProgressbar == null) {
        break missingId;
      }

      // This is looked up by its own id, separate from the ProgressBar. The two are found
      // independently and need not be nested.
      id = R.id.choose_payment_progressbar_layout;
      RelativeLayout choosePaymentProgressbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (choosePaymentProgressbarLayout == null) {
        break missingId;
      }

      // The id spelling is kept as it stands here; this line must use the same id as the layout,
      // or the lookup returns null and bind throws.
      id = R.id.choose_poayment_packet_price;
      TextView choosePoaymentPacketPrice = ViewBindings.findChildViewById(rootView, id);
      if (choosePoaymentPacketPrice == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      // The arguments must stay in constructor order. Eight of them are TextViews, so a swap would
      // compile and silently bind the wrong field.
      return new FragmentChoosePaymentBinding((ConstraintLayout) rootView, choosePaymentBank,
          choosePaymentPacketCredits, choosePaymentPacketCreditsLabel,
          choosePaymentPacketDuration, choosePaymentPacketDurationLabel,
          choosePaymentPacketName, choosePaymentPaypal, choosePaymentProgressbar,
          choosePaymentProgressbarLayout, choosePoaymentPacketPrice, relativeLayout);
    }
    // For example, if choose_payment_paypal is the first view missing, the six earlier checks
    // pass, the seventh breaks, and the message names that resource in the package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
