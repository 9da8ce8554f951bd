/*
 * Binds select_user_details: a ConstraintLayout root with two TextViews, a CheckBox and a Button.
 * Both inflate overloads funnel into bind. bind resolves the four ids in a fixed order and throws
 * a NullPointerException naming the first that is absent. When all are found, it passes them to
 * the private constructor, which stores them in final fields.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gr.zallatro.rtpulse.R;

public final class SelectUserDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView reserveResult;

  @NonNull
  public final CheckBox retCredit;

  @NonNull
  public final Button selectUserButtonRes;

  @NonNull
  public final TextView selectUserCredits;

  /**
   * Private; bind calls it only after each argument has been checked for null.
   */
  private SelectUserDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView reserveResult, @NonNull CheckBox retCredit,
      @NonNull Button selectUserButtonRes, @NonNull TextView selectUserCredits) {
    this.rootView = rootView;
    this.reserveResult = reserveResult;
    this.retCredit = retCredit;
    this.selectUserButtonRes = selectUserButtonRes;
    this.selectUserCredits = selectUserCredits;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectUserDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the caller must give layout params when it adds the root
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectUserDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; attaching is left to the explicit addView.
    View root = inflater.inflate(R.layout.select_user_details, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return SelectUserDetailsBinding.bind(root);
  }

  @NonNull
  public static SelectUserDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // id stays in scope after the block so the message can name the failed lookup. For example, a
    // missing retCredit stops the search at the second lookup, with id holding retCredit's id.
    missingId: {
      id = R.id.reserveResult;
      TextView reserveResult = ViewBindings.findChildViewById(rootView, id);
      if (reserveResult == null) {
        break missingId;
      }

      id = R.id.retCredit;
      CheckBox retCredit = ViewBindings.findChildViewById(rootView, id);
      if (retCredit == null) {
        break missingId;
      }

      id = R.id.select_user_button_res;
      Button selectUserButtonRes = ViewBindings.findChildViewById(rootView, id);
      if (selectUserButtonRes == null) {
        break missingId;
      }

      id = R.id.select_user_credits;
      TextView selectUserCredits = ViewBindings.findChildViewById(rootView, id);
      if (selectUserCredits == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new SelectUserDetailsBinding((ConstraintLayout) rootView, reserveResult, retCredit,
          selectUserButtonRes, selectUserCredits);
    }
    // Converts the int id to its resource name so the message below identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
