/*
 * Gives typed access to the navigation header views, three text labels and an image, held in a
 * ConstraintLayout root. inflate produces the view tree, and bind resolves each child id in turn
 * and throws on the first absent one. A binding is constructed only when all four views are
 * present.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gr.zallatro.rtpulse.R;

public final class NavHeaderMainBinding implements ViewBinding {
  /**
   * getRoot returns this; its type follows from the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView menuUserCreditsLabel;

  @NonNull
  public final TextView userMenuCredits;

  @NonNull
  public final TextView userNameLname;

  @NonNull
  public final ImageView userPhoto;

  private NavHeaderMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView menuUserCreditsLabel, @NonNull TextView userMenuCredits,
      @NonNull TextView userNameLname, @NonNull ImageView userPhoto) {
    this.rootView = rootView;
    this.menuUserCreditsLabel = menuUserCreditsLabel;
    this.userMenuCredits = userMenuCredits;
    this.userNameLname = userNameLname;
    this.userPhoto = userPhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the header root itself; when attachToParent is
    // true, it is added to the parent afterwards.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id kept for the error message.
    int id;
    // Lookups run in order: label, credits, name, photo. A null at any step leaves the block with
    // id still set to that step's id.
    missingId: {
      id = R.id.menu_user_credits_label;
      TextView menuUserCreditsLabel = ViewBindings.findChildViewById(rootView, id);
      if (menuUserCreditsLabel == null) {
        break missingId;
      }

      id = R.id.user_menu_credits;
      TextView userMenuCredits = ViewBindings.findChildViewById(rootView, id);
      if (userMenuCredits == null) {
        break missingId;
      }

      id = R.id.user_name_lname;
      TextView userNameLname = ViewBindings.findChildViewById(rootView, id);
      if (userNameLname == null) {
        break missingId;
      }

      id = R.id.user_photo;
      ImageView userPhoto = ViewBindings.findChildViewById(rootView, id);
      if (userPhoto == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all four
      // children were found.
      return new NavHeaderMainBinding((ConstraintLayout) rootView, menuUserCreditsLabel,
          userMenuCredits, userNameLname, userPhoto);
    }
    // The resource name, such as package:id/user_photo when the image is absent, makes the error
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
