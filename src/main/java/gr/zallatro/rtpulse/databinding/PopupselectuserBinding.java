/*
 * Binds the popupselectuser layout, a ConstraintLayout root that holds an ImageButton, a TextView,
 * a LinearLayout and an AutoCompleteTextView. Both inflate overloads defer to bind. bind finds the
 * four children by id in a fixed order and throws a NullPointerException naming the first absent
 * one. Only when all four are found does the private constructor store them in final fields.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gr.zallatro.rtpulse.R;

public final class PopupselectuserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton clearuserchoose;

  @NonNull
  public final TextView closechoosepop;

  /**
   * Only this container is held by reference; the binding has no fields for views inside it.
   */
  @NonNull
  public final LinearLayout linearuserdets;

  @NonNull
  public final AutoCompleteTextView selectuser;

  /**
   * Private, so each instance comes from bind after every argument has been checked for null.
   */
  private PopupselectuserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton clearuserchoose, @NonNull TextView closechoosepop,
      @NonNull LinearLayout linearuserdets, @NonNull AutoCompleteTextView selectuser) {
    this.rootView = rootView;
    this.clearuserchoose = clearuserchoose;
    this.closechoosepop = closechoosepop;
    this.linearuserdets = linearuserdets;
    this.selectuser = selectuser;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupselectuserBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false for attachToParent; with no parent the root's layout_* attributes
    // are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupselectuserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. Attaching happens in the next step when requested.
    View root = inflater.inflate(R.layout.popupselectuser, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return PopupselectuserBinding.bind(root);
  }

  @NonNull
  public static PopupselectuserBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // id sits outside the block so a break carries the failed id to the message. For example, if
    // linearuserdets is missing, the first two lookups pass, id is set to linearuserdets's id, and
    // the break keeps that value.
    missingId: {
      id = R.id.clearuserchoose;
      ImageButton clearuserchoose = ViewBindings.findChildViewById(rootView, id);
      if (clearuserchoose == null) {
        break missingId;
      }

      id = R.id.closechoosepop;
      TextView closechoosepop = ViewBindings.findChildViewById(rootView, id);
      if (closechoosepop == null) {
        break missingId;
      }

      id = R.id.linearuserdets;
      LinearLayout linearuserdets = ViewBindings.findChildViewById(rootView, id);
      if (linearuserdets == null) {
        break missingId;
      }

      id = R.id.selectuser;
      AutoCompleteTextView selectuser = ViewBindings.findChildViewById(rootView, id);
      if (selectuser == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this cast throws ClassCastException even after
      // every child was found.
      return new PopupselectuserBinding((ConstraintLayout) rootView, clearuserchoose, closechoosepop,
          linearuserdets, selectuser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
