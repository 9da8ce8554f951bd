/*
 * Gives typed references to the title and message TextViews and an AdView of the
 * fragment_notification layout, whose root is a ScrollView. The inflate methods pass the inflated
 * root to bind, which finds all three views and then builds the object. If a view is absent, bind
 * throws with its resource name.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;

import gr.zallatro.rtpulse.R;

public final class FragmentNotificationBinding implements ViewBinding {
  /**
   * getRoot returns this as a ScrollView, the type that bind casts the given root to.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView notificationViewMessage;

  @NonNull
  public final TextView notificationViewTitle;

  @NonNull
  public final AdView viewNotificationAds;

  private FragmentNotificationBinding(@NonNull ScrollView rootView,
      @NonNull TextView notificationViewMessage, @NonNull TextView notificationViewTitle,
      @NonNull AdView viewNotificationAds) {
    this.rootView = rootView;
    this.notificationViewMessage = notificationViewMessage;
    this.notificationViewTitle = notificationViewTitle;
    this.viewNotificationAds = viewNotificationAds;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. When attachToParent is true, the root is added by hand before
    // binding, so parent must not be null then.
    View root = inflater.inflate(R.layout.fragment_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.notification_view_message;
      TextView notificationViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (notificationViewMessage == null) {
        break missingId;
      }

      id = R.id.notification_view_title;
      TextView notificationViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationViewTitle == null) {
        break missingId;
      }

      // The AdView is required like the text views: a layout without it makes bind throw even
      // though both text views were found.
      id = R.id.view_notification_ads;
      AdView viewNotificationAds = ViewBindings.findChildViewById(rootView, id);
      if (viewNotificationAds == null) {
        break missingId;
      }

      // The ScrollView cast happens only once all three lookups succeed; a root of another type
      // gives ClassCastException.
      return new FragmentNotificationBinding((ScrollView) rootView, notificationViewMessage,
          notificationViewTitle, viewNotificationAds);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
