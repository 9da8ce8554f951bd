/*
 * Gives typed access to the views of the notifications fragment layout. The inflate methods build
 * that layout and hand its root to bind. Bind looks up each required child by id and returns a
 * binding holding all of them, or throws naming the first id it could not find. The root view is
 * stored twice, as rootView and as notificationsLayout, because the layout's root is itself that
 * LinearLayout.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;

import gr.zallatro.rtpulse.R;

public final class FragmentNotificationsBinding implements ViewBinding {
  /**
   * Same object as notificationsLayout; getRoot returns it to satisfy ViewBinding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView noNotifications;

  @NonNull
  public final LinearLayout notificationsLayout;

  @NonNull
  public final LinearLayout notificationsLinearlayout;

  @NonNull
  public final RecyclerView notificationsList;

  @NonNull
  public final RelativeLayout notificationsLoadingLayout;

  @NonNull
  public final ProgressBar notificationsLoadingProgressbar;

  @NonNull
  public final TextView notificationsTitle;

  @NonNull
  public final AdView viewNotificationsAds;

  private FragmentNotificationsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView noNotifications, @NonNull LinearLayout notificationsLayout,
      @NonNull LinearLayout notificationsLinearlayout, @NonNull RecyclerView notificationsList,
      @NonNull RelativeLayout notificationsLoadingLayout,
      @NonNull ProgressBar notificationsLoadingProgressbar, @NonNull TextView notificationsTitle,
      @NonNull AdView viewNotificationsAds) {
    this.rootView = rootView;
    this.noNotifications = noNotifications;
    this.notificationsLayout = notificationsLayout;
    this.notificationsLinearlayout = notificationsLinearlayout;
    this.notificationsList = notificationsList;
    this.notificationsLoadingLayout = notificationsLoadingLayout;
    this.notificationsLoadingProgressbar = notificationsLoadingProgressbar;
    this.notificationsTitle = notificationsTitle;
    this.viewNotificationsAds = viewNotificationsAds;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the parent's layout params are not applied to
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, because with true it would return the parent rather than the
    // inflated root, and bind needs the root.
    View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
    // Attaching is done by hand after inflation, so a true flag requires a non-null parent or
    // addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run in a fixed order, and id is set before each one, so the exception names the
    // first missing view even when several are missing.
    missingId: {
      id = R.id.no_notifications;
      TextView noNotifications = ViewBindings.findChildViewById(rootView, id);
      if (noNotifications == null) {
        break missingId;
      }

      // No lookup is needed because the root is this view; the cast throws ClassCastException if
      // the layout's root is not a LinearLayout.
      LinearLayout notificationsLayout = (LinearLayout) rootView;

      id = R.id.notifications_linearlayout;
      LinearLayout notificationsLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationsLinearlayout == null) {
        break missingId;
      }

      id = R.id.notifications_list;
      RecyclerView notificationsList = ViewBindings.findChildViewById(rootView, id);
      if (notificationsList == null) {
        break missingId;
      }

      id = R.id.notifications_loading_layout;
      RelativeLayout notificationsLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationsLoadingLayout == null) {
        break missingId;
      }

      id = R.id.notifications_loading_progressbar;
      ProgressBar notificationsLoadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (notificationsLoadingProgressbar == null) {
        break missingId;
      }

      id = R.id.notifications_title;
      TextView notificationsTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationsTitle == null) {
        break missingId;
      }

      id = R.id.view_notifications_ads;
      AdView viewNotificationsAds = ViewBindings.findChildViewById(rootView, id);
      if (viewNotificationsAds == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so all constructor arguments are non-null as the
      // annotations require.
      return new FragmentNotificationsBinding((LinearLayout) rootView, noNotifications,
          notificationsLayout, notificationsLinearlayout, notificationsList,
          notificationsLoadingLayout, notificationsLoadingProgressbar, notificationsTitle,
          viewNotificationsAds);
    }
    // getResourceName gives the full name with package, type and entry, which is clearer in the
    // error than the bare integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
