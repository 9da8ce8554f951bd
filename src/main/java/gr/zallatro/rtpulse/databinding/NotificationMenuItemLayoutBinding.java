/*
 * Holds typed references to a notification menu item, a text badge and an image, inside a
 * FrameLayout root. inflate creates the views and bind looks both up by id, so a binding exists
 * only when both are present.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gr.zallatro.rtpulse.R;

public final class NotificationMenuItemLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView notificationBadge;

  @NonNull
  public final ImageView notificationsIconView;

  private NotificationMenuItemLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView notificationBadge, @NonNull ImageView notificationsIconView) {
    this.rootView = rootView;
    this.notificationBadge = notificationBadge;
    this.notificationsIconView = notificationsIconView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationMenuItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationMenuItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the FrameLayout root, which bind needs; the optional
    // attach is done by hand below.
    View root = inflater.inflate(R.layout.notification_menu_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationMenuItemLayoutBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id kept for the error message.
    int id;
    // The badge is checked before the image, so when both are missing the error names the badge
    // id.
    missingId: {
      id = R.id.notification_badge;
      TextView notificationBadge = ViewBindings.findChildViewById(rootView, id);
      if (notificationBadge == null) {
        break missingId;
      }

      id = R.id.notificationsIconView;
      ImageView notificationsIconView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsIconView == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a FrameLayout, even though both children
      // were found.
      return new NotificationMenuItemLayoutBinding((FrameLayout) rootView, notificationBadge,
          notificationsIconView);
    }
    // Reached only by a break; getResourceName turns the failed id into a name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
