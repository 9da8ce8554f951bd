/*
 * Holds typed references to the fragment_available_packets layout: a ConstraintLayout root holding
 * a heading TextView, a loading overlay (a RelativeLayout and a ProgressBar), a RecyclerView, a
 * second TextView and an AdView. inflate builds the layout, optionally adds it to a parent, then
 * calls bind. bind resolves the six children by id in field order and either returns a complete
 * instance or throws for the first id it cannot find. Because every field is final and non-null,
 * callers can toggle the loading and empty views without null checks.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import gr.zallatro.rtpulse.R;

/**
 * The private constructor leaves bind as the only way to get an instance.
 */
public final class FragmentAvailablePacketsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView availablePackets;

  @NonNull
  public final RelativeLayout availablePacketsLoadingLayout;

  @NonNull
  public final ProgressBar availablePacketsLoadingProgressbar;

  @NonNull
  public final RecyclerView availablePacketsRecycler;

  @NonNull
  public final TextView noAvailablePackets;

  @NonNull
  public final AdView purchasePacketAd;

  private FragmentAvailablePacketsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView availablePackets, @NonNull RelativeLayout availablePacketsLoadingLayout,
      @NonNull ProgressBar availablePacketsLoadingProgressbar,
      @NonNull RecyclerView availablePacketsRecycler, @NonNull TextView noAvailablePackets,
      @NonNull AdView purchasePacketAd) {
    this.rootView = rootView;
    this.availablePackets = availablePackets;
    this.availablePacketsLoadingLayout = availablePacketsLoadingLayout;
    this.availablePacketsLoadingProgressbar = availablePacketsLoadingProgressbar;
    this.availablePacketsRecycler = availablePacketsRecycler;
    this.noAvailablePackets = noAvailablePackets;
    this.purchasePacketAd = purchasePacketAd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAvailablePacketsBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload leaves the root detached and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAvailablePacketsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that the layout root, not the parent, is what gets bound.
    // The parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_available_packets, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAvailablePacketsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // A break carries the current id out of this block, so the check order decides which missing
    // view is reported when several are absent.
    missingId: {
      id = R.id.available_packets;
      TextView availablePackets = ViewBindings.findChildViewById(rootView, id);
      if (availablePackets == null) {
        break missingId;
      }

      id = R.id.available_packets_loading_layout;
      RelativeLayout availablePacketsLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (availablePacketsLoadingLayout == null) {
        break missingId;
      }

      id = R.id.available_packets_loading_progressbar;
      ProgressBar availablePacketsLoadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (availablePacketsLoadingProgressbar == null) {
        break missingId;
      }

      id = R.id.available_packets_recycler;
      RecyclerView availablePacketsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (availablePacketsRecycler == null) {
        break missingId;
      }

      id = R.id.no_available_packets;
      TextView noAvailablePackets = ViewBindings.findChildViewById(rootView, id);
      if (noAvailablePackets == null) {
        break missingId;
      }

      id = R.id.purchase_packet_ad;
      // The AdView is required just like the other views, so a layout variant without it makes
      // bind throw instead of returning a partial binding.
      AdView purchasePacketAd = ViewBindings.findChildViewById(rootView, id);
      if (purchasePacketAd == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a ConstraintLayout.
      return new FragmentAvailablePacketsBinding((ConstraintLayout) rootView, availablePackets,
          availablePacketsLoadingLayout, availablePacketsLoadingProgressbar,
          availablePacketsRecycler, noAvailablePackets, purchasePacketAd);
    }
    // This line is reached only through a break, so id is always the first lookup that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
