/*
 * Gives typed, final references to the views of the fragment_my_reservations layout, whose root is
 * a DrawerLayout with an AppBarLayout, a CoordinatorLayout, a ViewPager2 and a TabLayout found
 * below it. The inflate methods hand the inflated root to bind, which checks each required view
 * and then builds the object. If any view is absent, bind throws.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import gr.zallatro.rtpulse.R;

public final class FragmentMyReservationsBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final ViewPager2 myreservationsContainer;

  /**
   * This is the root itself, not a child: bind casts rootView to DrawerLayout for it, so it is the
   * same object that getRoot returns.
   */
  @NonNull
  public final DrawerLayout myreservationsLayout;

  @NonNull
  public final TabLayout myreservationsTablayout;

  private FragmentMyReservationsBinding(@NonNull DrawerLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull CoordinatorLayout mainContent,
      @NonNull ViewPager2 myreservationsContainer, @NonNull DrawerLayout myreservationsLayout,
      @NonNull TabLayout myreservationsTablayout) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.mainContent = mainContent;
    this.myreservationsContainer = myreservationsContainer;
    this.myreservationsLayout = myreservationsLayout;
    this.myreservationsTablayout = myreservationsTablayout;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyReservationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyReservationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, and adds the root to parent by hand when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_my_reservations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyReservationsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.main_content;
      CoordinatorLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.myreservations_container;
      ViewPager2 myreservationsContainer = ViewBindings.findChildViewById(rootView, id);
      if (myreservationsContainer == null) {
        break missingId;
      }

      // This cast sits between lookups. A root that is not a DrawerLayout passes the first three
      // checks and then throws ClassCastException here, so for such a root a missing tab layout is
      // never reported.
      DrawerLayout myreservationsLayout = (DrawerLayout) rootView;

      id = R.id.myreservations_tablayout;
      TabLayout myreservationsTablayout = ViewBindings.findChildViewById(rootView, id);
      if (myreservationsTablayout == null) {
        break missingId;
      }

      return new FragmentMyReservationsBinding((DrawerLayout) rootView, appbar, mainContent,
          myreservationsContainer, myreservationsLayout, myreservationsTablayout);
    }
    // This is reached only through a break. If, say, the ViewPager2 is absent, id still holds
    // R.id.myreservations_container, and the message ends with id/myreservations_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
