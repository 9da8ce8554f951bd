/*
 * Collects typed references to the views of the fragment_subscriptions layout, whose root is a
 * ConstraintLayout also exposed as activityPackets. inflate builds the tree and, if asked, adds it
 * to a parent before handing the root to bind. bind checks eight children in a fixed order and
 * either returns a fully populated instance or throws an error naming the first absent one.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import gr.zallatro.rtpulse.R;

public final class FragmentSubscriptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as the root, filled by casting rather than by an ID lookup.
   */
  @NonNull
  public final ConstraintLayout activityPackets;

  @NonNull
  public final FloatingActionButton addPacketFloatButton;

  @NonNull
  public final AdView mypacketsAd;

  @NonNull
  public final TextView noSubscriptions;

  @NonNull
  public final TextView packetDetails;

  @NonNull
  public final LinearLayout packetsTop;

  /**
   * Only a reference: no adapter or layout manager is set here, so whoever owns the binding must
   * supply both before the list can show items.
   */
  @NonNull
  public final RecyclerView packetsrecycler;

  @NonNull
  public final RelativeLayout subscriptionsLoadingRelativelayout;

  @NonNull
  public final ProgressBar subscriptionsProgressbar;

  /**
   * Private, so instances come only from bind after every child has been found.
   */
  private FragmentSubscriptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityPackets,
      @NonNull FloatingActionButton addPacketFloatButton, @NonNull AdView mypacketsAd,
      @NonNull TextView noSubscriptions, @NonNull TextView packetDetails,
      @NonNull LinearLayout packetsTop, @NonNull RecyclerView packetsrecycler,
      @NonNull RelativeLayout subscriptionsLoadingRelativelayout,
      @NonNull ProgressBar subscriptionsProgressbar) {
    this.rootView = rootView;
    this.activityPackets = activityPackets;
    this.addPacketFloatButton = addPacketFloatButton;
    this.mypacketsAd = mypacketsAd;
    this.noSubscriptions = noSubscriptions;
    this.packetDetails = packetDetails;
    this.packetsTop = packetsTop;
    this.packetsrecycler = packetsrecycler;
    this.subscriptionsLoadingRelativelayout = subscriptionsLoadingRelativelayout;
    this.subscriptionsProgressbar = subscriptionsProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscriptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_ attributes are dropped and the view is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only supplies layout parameters; attaching through
    // the inflater would return the parent rather than this layout's root.
    View root = inflater.inflate(R.layout.fragment_subscriptions, parent, false);
    // A true flag with a null parent fails here, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscriptionsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to the error below.
    int id;
    // id always names the lookup in progress, so the error reports the first missing child in this
    // order; a tree lacking both packets_top and packetsrecycler reports packets_top.
    missingId: {
      // Fails with ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout activityPackets = (ConstraintLayout) rootView;

      id = R.id.add_packet_floatButton;
      // The variable's type drives the generic cast, so a widget of another type under this ID
      // throws instead of breaking out.
      FloatingActionButton addPacketFloatButton = ViewBindings.findChildViewById(rootView, id);
      if (addPacketFloatButton == null) {
        break missingId;
      }

      id = R.id.mypackets_ad;
      AdView mypacketsAd = ViewBindings.findChildViewById(rootView, id);
      if (mypacketsAd == null) {
        break missingId;
      }

      id = R.id.no_subscriptions;
      TextView noSubscriptions = ViewBindings.findChildViewById(rootView, id);
      if (noSubscriptions == null) {
        break missingId;
      }

      id = R.id.packet_details;
      TextView packetDetails = ViewBindings.findChildViewById(rootView, id);
      if (packetDetails == null) {
        break missingId;
      }

      id = R.id.packets_top;
      LinearLayout packetsTop = ViewBindings.findChildViewById(rootView, id);
      if (packetsTop == null) {
        break missingId;
      }

      id = R.id.packetsrecycler;
      RecyclerView packetsrecycler = ViewBindings.findChildViewById(rootView, id);
      if (packetsrecycler == null) {
        break missingId;
      }

      id = R.id.subscriptions_loading_relativelayout;
      RelativeLayout subscriptionsLoadingRelativelayout = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionsLoadingRelativelayout == null) {
        break missingId;
      }

      id = R.id.subscriptions_progressbar;
      ProgressBar subscriptionsProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionsProgressbar == null) {
        break missingId;
      }

      return new FragmentSubscriptionsBinding((ConstraintLayout) rootView, activityPackets,
          addPacketFloatButton, mypacketsAd, noSubscriptions, packetDetails, packetsTop,
          packetsrecycler, subscriptionsLoadingRelativelayout, subscriptionsProgressbar);
    }
    // Resolves the ID to its resource name so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
