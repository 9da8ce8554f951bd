/*
 * Binds user_note_item, a ConstraintLayout root holding two TextViews. Both inflate overloads end
 * in bind, which looks up the two ids in order. If either is absent, bind throws a
 * NullPointerException naming the first one missing; otherwise the private constructor stores both
 * in final fields.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gr.zallatro.rtpulse.R;

public final class UserNoteItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView userNoteContent;

  @NonNull
  public final TextView userNoteDate;

  /**
   * Private; reached only from bind after both views are known to be non-null.
   */
  private UserNoteItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView userNoteContent, @NonNull TextView userNoteDate) {
    this.rootView = rootView;
    this.userNoteContent = userNoteContent;
    this.userNoteDate = userNoteDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserNoteItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root's layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserNoteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is done by the explicit addView below.
    View root = inflater.inflate(R.layout.user_note_item, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return UserNoteItemBinding.bind(root);
  }

  @NonNull
  public static UserNoteItemBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // id outside the block keeps the failed id after a break. If both views are absent, only
    // user_note_content is named, because it is checked first.
    missingId: {
      id = R.id.user_note_content;
      TextView userNoteContent = ViewBindings.findChildViewById(rootView, id);
      if (userNoteContent == null) {
        break missingId;
      }

      id = R.id.user_note_date;
      TextView userNoteDate = ViewBindings.findChildViewById(rootView, id);
      if (userNoteDate == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a ConstraintLayout.
      return new UserNoteItemBinding((ConstraintLayout) rootView, userNoteContent, userNoteDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
