/*
 * Binds the user_row layout, a LinearLayout holding an image and a name text, to typed fields. It
 * follows the same flow as the notification item binding: inflate builds the tree without
 * attaching it, optionally adds it to the parent, then bind resolves userlistimg and userlistname
 * by id.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gr.zallatro.rtpulse.R;

public final class UserRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView userlistimg;

  @NonNull
  public final TextView userlistname;

  private UserRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView userlistimg,
      @NonNull TextView userlistname) {
    this.rootView = rootView;
    this.userlistimg = userlistimg;
    this.userlistname = userlistname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false returns the row's own root view while still applying parent's
    // layout params.
    View root = inflater.inflate(R.layout.user_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserRowBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the exception.
    int id;
    // userlistimg is looked up first, so if both views are absent the exception names userlistimg.
    missingId: {
      id = R.id.userlistimg;
      ImageView userlistimg = ViewBindings.findChildViewById(rootView, id);
      if (userlistimg == null) {
        break missingId;
      }

      id = R.id.userlistname;
      TextView userlistname = ViewBindings.findChildViewById(rootView, id);
      if (userlistname == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException instead of the
      // missing-view exception.
      return new UserRowBinding((LinearLayout) rootView, userlistimg, userlistname);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
