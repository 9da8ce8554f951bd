/*
 * Holds typed references to the views of the fragment_subscription layout, so callers can reach
 * each widget without looking it up by ID. The inflate overloads build the view tree from that
 * layout and hand its root to bind. bind looks up every required child in a fixed order and throws
 * if any is absent. Otherwise it returns one instance whose final fields keep those references for
 * its lifetime. getRoot hands back the root RelativeLayout, which is also exposed as
 * activityPacket.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;

import gr.zallatro.rtpulse.R;

public final class FragmentSubscriptionBinding implements ViewBinding {
  /**
   * The layout's outermost view, set once in the constructor and returned by getRoot; it is the
   * same object as activityPacket.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Points to the root itself rather than a child, because bind fills it by casting rootView
   * instead of searching for an ID.
   */
  @NonNull
  public final RelativeLayout activityPacket;

  @NonNull
  public final TextView creditsRem;

  @NonNull
  public final TextView creditsRemainLabel;

  @NonNull
  public final TextView noReservationsForPacket;

  /**
   * An ad banner view from the Google Mobile Ads library; like the other fields it is only found
   * and stored here, and nothing in this class loads or configures it.
   */
  @NonNull
  public final AdView packetAd;

  @NonNull
  public final TextView packetClasses;

  @NonNull
  public final LinearLayout packetClassesLayout;

  @NonNull
  public final TextView packetDuration;

  @NonNull
  public final TextView packetDurationLabel;

  @NonNull
  public final TextView packetExp;

  @NonNull
  public final TextView packetExpDateLabel;

  @NonNull
  public final TextView packetFromDate;

  @NonNull
  public final TextView packetFromDateLabel;

  @NonNull
  public final TextView packetInformation;

  @NonNull
  public final TextView packetNameLabel;

  @NonNull
  public final TextView packetPacketName;

  @NonNull
  public final TextView packetPurcDate;

  @NonNull
  public final ScrollView packetScroll;

  @NonNull
  public final LinearLayout packetTopLayout;

  @NonNull
  public final TextView purchDate;

  @NonNull
  public final RelativeLayout subscriptionLoadingLayout;

  @NonNull
  public final ProgressBar subscriptionLoadingProgressbar;

  /**
   * A platform Switch widget; this class holds the reference only and attaches no listener.
   */
  @NonNull
  public final Switch switchCancelSubscription;

  /**
   * Private so that instances come only from bind, which has found every argument before any field
   * is set; the arguments follow the same order as the fields.
   */
  private FragmentSubscriptionBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityPacket, @NonNull TextView creditsRem,
      @NonNull TextView creditsRemainLabel, @NonNull TextView noReservationsForPacket,
      @NonNull AdView packetAd, @NonNull TextView packetClasses,
      @NonNull LinearLayout packetClassesLayout, @NonNull TextView packetDuration,
      @NonNull TextView packetDurationLabel, @NonNull TextView packetExp,
      @NonNull TextView packetExpDateLabel, @NonNull TextView packetFromDate,
      @NonNull TextView packetFromDateLabel, @NonNull TextView packetInformation,
      @NonNull TextView packetNameLabel, @NonNull TextView packetPacketName,
      @NonNull TextView packetPurcDate, @NonNull ScrollView packetScroll,
      @NonNull LinearLayout packetTopLayout, @NonNull TextView purchDate,
      @NonNull RelativeLayout subscriptionLoadingLayout,
      @NonNull ProgressBar subscriptionLoadingProgressbar,
      @NonNull Switch switchCancelSubscription) {
    this.rootView = rootView;
    this.activityPacket = activityPacket;
    this.creditsRem = creditsRem;
    this.creditsRemainLabel = creditsRemainLabel;
    this.noReservationsForPacket = noReservationsForPacket;
    this.packetAd = packetAd;
    this.packetClasses = packetClasses;
    this.packetClassesLayout = packetClassesLayout;
    this.packetDuration = packetDuration;
    this.packetDurationLabel = packetDurationLabel;
    this.packetExp = packetExp;
    this.packetExpDateLabel = packetExpDateLabel;
    this.packetFromDate = packetFromDate;
    this.packetFromDateLabel = packetFromDateLabel;
    this.packetInformation = packetInformation;
    this.packetNameLabel = packetNameLabel;
    this.packetPacketName = packetPacketName;
    this.packetPurcDate = packetPurcDate;
    this.packetScroll = packetScroll;
    this.packetTopLayout = packetTopLayout;
    this.purchDate = purchDate;
    this.subscriptionLoadingLayout = subscriptionLoadingLayout;
    this.subscriptionLoadingProgressbar = subscriptionLoadingProgressbar;
    this.switchCancelSubscription = switchCancelSubscription;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the concrete RelativeLayout type, narrowing ViewBinding's View return type so
    // callers need no cast.
    return rootView;
  }

  @NonNull
  public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes from the XML get no container to resolve
    // against and the tree is attached nowhere until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with a parent but false still lets the parent supply layout parameters to the
    // root, while the attach is done by hand below; attaching through the inflater would make it
    // return the parent instead of this layout's root.
    View root = inflater.inflate(R.layout.fragment_subscription, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if bind throws for a missing view the tree has already
    // been added to the parent.
    return bind(root);
  }

  /**
   * Works on any already inflated view whose tree came from this layout, not only on the output of
   * inflate.
   */
  @NonNull
  public static FragmentSubscriptionBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to the error below.
    int id;
    // id is assigned before each lookup, so after a break it holds the ID of the first child not
    // found in the order listed, and the error names that one; later IDs are never checked.
    missingId: {
      // Unchecked cast: a root that is not a RelativeLayout fails here with ClassCastException
      // before any child lookup.
      RelativeLayout activityPacket = (RelativeLayout) rootView;

      id = R.id.credits_rem;
      // The declared variable type fixes the generic cast, so a view with this ID but another type
      // throws ClassCastException instead of breaking out to the missing-view error.
      TextView creditsRem = ViewBindings.findChildViewById(rootView, id);
      if (creditsRem == null) {
        break missingId;
      }

      id = R.id.credits_remain_label;
      TextView creditsRemainLabel = ViewBindings.findChildViewById(rootView, id);
      if (creditsRemainLabel == null) {
        break missingId;
      }

      id = R.id.no_reservations_for_packet;
      TextView noReservationsForPacket = ViewBindings.findChildViewById(rootView, id);
      if (noReservationsForPacket == null) {
        break missingId;
      }

      id = R.id.packet_ad;
      AdView packetAd = ViewBindings.findChildViewById(rootView, id);
      if (packetAd == null) {
        break missingId;
      }

      id = R.id.packet_classes;
      TextView packetClasses = ViewBindings.findChildViewById(rootView, id);
      if (packetClasses == null) {
        break missingId;
      }

      id = R.id.packet_classes_layout;
      LinearLayout packetClassesLayout = ViewBindings.findChildViewById(rootView, id);
      if (packetClassesLayout == null) {
        break missingId;
      }

      id = R.id.packet_duration;
      TextView packetDuration = ViewBindings.findChildViewById(rootView, id);
      if (packetDuration == null) {
        break missingId;
      }

      id = R.id.packet_duration_label;
      TextView packetDurationLabel = ViewBindings.findChildViewById(rootView, id);
      if (packetDurationLabel == null) {
        break missingId;
      }

      id = R.id.packet_exp;
      TextView packetExp = ViewBindings.findChildViewById(rootView, id);
      if (packetExp == null) {
        break missingId;
      }

      id = R.id.packet_exp_date_label;
      TextView packetExpDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (packetExpDateLabel == null) {
        break missingId;
      }

      id = R.id.packet_from_date;
      TextView packetFromDate = ViewBindings.findChildViewById(rootView, id);
      if (packetFromDate == null) {
        break missingId;
      }

      id = R.id.packet_from_date_label;
      TextView packetFromDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (packetFromDateLabel == null) {
        break missingId;
      }

      id = R.id.packet_information;
      TextView packetInformation = ViewBindings.findChildViewById(rootView, id);
      if (packetInformation == null) {
        break missingId;
      }

      id = R.id.packet_name_label;
      TextView packetNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (packetNameLabel == null) {
        break missingId;
      }

      id = R.id.packet_packet_name;
      TextView packetPacketName = ViewBindings.findChildViewById(rootView, id);
      if (packetPacketName == null) {
        break missingId;
      }

      id = R.id.packet_purc_date;
      TextView packetPurcDate = ViewBindings.findChildViewById(rootView, id);
      if (packetPurcDate == null) {
        break missingId;
      }

      id = R.id.packet_scroll;
      ScrollView packetScroll = ViewBindings.findChildViewById(rootView, id);
      if (packetScroll == null) {
        break missingId;
      }

      id = R.id.packet_top_layout;
      LinearLayout packetTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (packetTopLayout == null) {
        break missingId;
      }

      id = R.id.purch_date;
      TextView purchDate = ViewBindings.findChildViewById(rootView, id);
      if (purchDate == null) {
        break missingId;
      }

      id = R.id.subscription_loading_layout;
      RelativeLayout subscriptionLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLoadingLayout == null) {
        break missingId;
      }

      id = R.id.subscription_loading_progressbar;
      ProgressBar subscriptionLoadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLoadingProgressbar == null) {
        break missingId;
      }

      id = R.id.switch_cancel_subscription;
      Switch switchCancelSubscription = ViewBindings.findChildViewById(rootView, id);
      if (switchCancelSubscription == null) {
        break missingId;
      }

      // Reached only when all 22 child lookups succeeded; rootView is cast again to the root type
      // for the private field.
      return new FragmentSubscriptionBinding((RelativeLayout) rootView, activityPacket, creditsRem,
          creditsRemainLabel, noReservationsForPacket, packetAd, packetClasses, packetClassesLayout,
          packetDuration, packetDurationLabel, packetExp, packetExpDateLabel, packetFromDate,
          packetFromDateLabel, packetInformation, packetNameLabel, packetPacketName, packetPurcDate,
          packetScroll, packetTopLayout, purchDate, subscriptionLoadingLayout,
          subscriptionLoadingProgressbar, switchCancelSubscription);
    }
    // Turns the numeric ID into its full resource name of the form package:id/name, so if
    // packet_scroll is absent the message ends in id/packet_scroll rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Signalled as NullPointerException, so callers that want to catch a missing view must catch
    // that type; nothing is returned on this path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
