/*
 * Holds typed references to the two children of the menu item layout, an image and a text label,
 * under a RelativeLayout root. inflate builds the view tree and passes its root to bind. bind
 * looks up both children by id and throws on the first one absent, so a returned binding always
 * has both.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gr.zallatro.rtpulse.R;

public final class MenuitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageMenuIcon;

  @NonNull
  public final TextView textMenuName;

  private MenuitemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageMenuIcon,
      @NonNull TextView textMenuName) {
    this.rootView = rootView;
    this.imageMenuIcon = imageMenuIcon;
    this.textMenuName = textMenuName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so the inflater returns the RelativeLayout root and uses
    // the parent only for layout parameters.
    View root = inflater.inflate(R.layout.menuitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuitemBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id kept for the error message.
    int id;
    // The image is looked up first, so if both children are missing, only the image id appears in
    // the error.
    missingId: {
      id = R.id.imageMenuIcon;
      ImageView imageMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageMenuIcon == null) {
        break missingId;
      }

      id = R.id.textMenuName;
      TextView textMenuName = ViewBindings.findChildViewById(rootView, id);
      if (textMenuName == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException even though both
      // children were found.
      return new MenuitemBinding((RelativeLayout) rootView, imageMenuIcon, textMenuName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
