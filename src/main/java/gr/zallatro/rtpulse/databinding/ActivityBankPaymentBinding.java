/*
 * Wraps the bank payment layout so callers reach its root and WebView as typed fields. Both
 * inflate methods inflate without attaching, add the root to parent when asked, and pass it to
 * bind, which looks the WebView up by id.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gr.zallatro.rtpulse.R;

/**
 * Holds the single WebView of activity_bank_payment. bind fails rather than return a binding
 * without it.
 */
public final class ActivityBankPaymentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView paymentBankWebview;

  private ActivityBankPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView paymentBankWebview) {
    this.rootView = rootView;
    this.paymentBankWebview = paymentBankWebview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBankPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so nothing is attached and the root's layout parameters from XML are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBankPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root rather than parent, which is the
    // view bind needs.
    View root = inflater.inflate(R.layout.activity_bank_payment, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBankPaymentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.payment_bank_webview;
      WebView paymentBankWebview = ViewBindings.findChildViewById(rootView, id);
      if (paymentBankWebview == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a ConstraintLayout.
      return new ActivityBankPaymentBinding((ConstraintLayout) rootView, paymentBankWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
