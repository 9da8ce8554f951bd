/*
 * Binds the user_notification_item layout to typed fields. inflate builds the view tree from the
 * layout and passes its root to bind. bind looks up the date, description, mark-as-viewed and
 * title views by id under that root and wraps them together with the ConstraintLayout root.
 * Callers can either inflate a fresh item or call bind on a view already inflated from this
 * layout.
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

import info.androidhive.fontawesome.FontTextView;

public final class UserNotificationItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView notificationDate;

  @NonNull
  public final TextView notificationDescription;

  @NonNull
  public final FontTextView notificationMarkAsViewed;

  @NonNull
  public final TextView notificationTitle;

  private UserNotificationItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView notificationDate, @NonNull TextView notificationDescription,
      @NonNull FontTextView notificationMarkAsViewed, @NonNull TextView notificationTitle) {
    this.rootView = rootView;
    this.notificationDate = notificationDate;
    this.notificationDescription = notificationDescription;
    this.notificationMarkAsViewed = notificationMarkAsViewed;
    this.notificationTitle = notificationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserNotificationItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root is inflated without layout params from a container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserNotificationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the call return the layout's own root rather than parent, which is what
    // bind needs. Parent still supplies layout params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.user_notification_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserNotificationItemBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the exception.
    int id;
    // The lookups run in this order. The first missing view breaks out of the block with id still
    // holding its id, so only that view is reported.
    missingId: {
      id = R.id.notification_date;
      TextView notificationDate = ViewBindings.findChildViewById(rootView, id);
      if (notificationDate == null) {
        break missingId;
      }

      id = R.id.notification_description;
      TextView notificationDescription = ViewBindings.findChildViewById(rootView, id);
      if (notificationDescription == null) {
        break missingId;
      }

      id = R.id.notification_mark_as_viewed;
      FontTextView notificationMarkAsViewed = ViewBindings.findChildViewById(rootView, id);
      if (notificationMarkAsViewed == null) {
        break missingId;
      }

      id = R.id.notification_title;
      TextView notificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new UserNotificationItemBinding((ConstraintLayout) rootView, notificationDate,
          notificationDescription, notificationMarkAsViewed, notificationTitle);
    }
    // getResourceName gives the full package:type/entry name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
