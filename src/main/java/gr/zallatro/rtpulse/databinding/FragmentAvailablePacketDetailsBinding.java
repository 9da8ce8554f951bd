/*
 * Holds typed references to the views of the fragment_available_packet_details layout, a
 * FrameLayout root with nine TextViews inside it. A caller either passes a LayoutInflater to
 * inflate, which builds the layout and hands its root to bind, or passes an already inflated root
 * View straight to bind. bind looks up each child by id in a fixed order and builds the instance
 * only when every lookup succeeds. Otherwise it throws, naming the first id it could not find. All
 * references sit in final fields, so each instance stays tied to the one view tree it was bound
 * to.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gr.zallatro.rtpulse.R;

/**
 * Instances come only from bind, because the constructor is private, so every field is non-null
 * once an instance exists.
 */
public final class FragmentAvailablePacketDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView purchasePacketBuyTextview;

  @NonNull
  public final TextView purchasePacketCourses;

  @NonNull
  public final TextView purchasePacketCoursesIncluded;

  @NonNull
  public final TextView purchasePacketCredits;

  @NonNull
  public final TextView purchasePacketCreditsLabel;

  @NonNull
  public final TextView purchasePacketDuration;

  @NonNull
  public final TextView purchasePacketDurationLabel;

  /**
   * This is not a looked-up child: bind fills it with the root view itself, so it is the same
   * object that getRoot returns.
   */
  @NonNull
  public final FrameLayout purchasePacketFramelayout;

  @NonNull
  public final TextView purchasePacketPrice;

  @NonNull
  public final TextView purchasePacketTitle;

  private FragmentAvailablePacketDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull TextView purchasePacketBuyTextview, @NonNull TextView purchasePacketCourses,
      @NonNull TextView purchasePacketCoursesIncluded, @NonNull TextView purchasePacketCredits,
      @NonNull TextView purchasePacketCreditsLabel, @NonNull TextView purchasePacketDuration,
      @NonNull TextView purchasePacketDurationLabel, @NonNull FrameLayout purchasePacketFramelayout,
      @NonNull TextView purchasePacketPrice, @NonNull TextView purchasePacketTitle) {
    this.rootView = rootView;
    this.purchasePacketBuyTextview = purchasePacketBuyTextview;
    this.purchasePacketCourses = purchasePacketCourses;
    this.purchasePacketCoursesIncluded = purchasePacketCoursesIncluded;
    this.purchasePacketCredits = purchasePacketCredits;
    this.purchasePacketCreditsLabel = purchasePacketCreditsLabel;
    this.purchasePacketDuration = purchasePacketDuration;
    this.purchasePacketDurationLabel = purchasePacketDurationLabel;
    this.purchasePacketFramelayout = purchasePacketFramelayout;
    this.purchasePacketPrice = purchasePacketPrice;
    this.purchasePacketTitle = purchasePacketTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAvailablePacketDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // This passes no parent, so the root gets no parent-derived layout params and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAvailablePacketDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed for attach, so inflate returns the layout root rather than the
    // parent. A non-null parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_available_packet_details, parent, false);
    if (attachToParent) {
      // Attaching is done here by hand, so attachToParent set to true needs a non-null parent.
      parent.addView(root);
    }
    // bind runs after any attach, so the returned references point at the views now inside the
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentAvailablePacketDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id just
    // searched, so reaching the return means all nine were found.
    missingId: {
      id = R.id.purchase_packet_buy_textview;
      TextView purchasePacketBuyTextview = ViewBindings.findChildViewById(rootView, id);
      if (purchasePacketBuyTextview == null) {
        break missingId;
      }

      id = R.id.purchase_packet_courses;
      TextView purchasePacketCourses = ViewBindings.findChildViewById(rootView, id);
      if (purchasePacketCourses == null) {
        break missingId;
      }

      id = R.id.purchase_packet_courses_included;
      TextView purchasePacketCoursesIncluded = ViewBindings.findChildViewById(rootView, id);
      if (purchasePacketCoursesIncluded == null) {
        break missingId;
      }

      id = R.id.purchase_packet_credits;
      TextView purchasePacketCredits = ViewBindings.findChildViewById(rootView, id);
      if (purchasePacketCredits == null) {
        break missingId;
      }

      id = R.id.purchase_packet_credits_label;
      TextView purchasePacketCreditsLabel = ViewBindings.findChildViewById(rootView, id);
      if (purchasePacketCreditsLabel == null) {
        break missingId;
      }

      id = R.id.purchase_packet_duration;
      TextView purchasePacketDuration = ViewBindings.findChildViewById(rootView, id);
      if (purchasePacketDuration == null) {
        break missingId;
      }

      id = R.id.purchase_packet_duration_label;
      TextView purchasePacketDurationLabel = ViewBindings.findChildViewById(rootView, id);
      if (purchasePacketDurationLabel == null) {
        break missingId;
      }

      // The root is reused here, not searched for. The cast throws ClassCastException if rootView
      // is not a FrameLayout.
      FrameLayout purchasePacketFramelayout = (FrameLayout) rootView;

      id = R.id.purchase_packet_price;
      TextView purchasePacketPrice = ViewBindings.findChildViewById(rootView, id);
      if (purchasePacketPrice == null) {
        break missingId;
      }

      id = R.id.purchase_packet_title;
      TextView purchasePacketTitle = ViewBindings.findChildViewById(rootView, id);
      if (purchasePacketTitle == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Nine of them are TextViews,
      // so swapping two would still compile but would bind the wrong fields.
      return new FragmentAvailablePacketDetailsBinding((FrameLayout) rootView,
          purchasePacketBuyTextview, purchasePacketCourses, purchasePacketCoursesIncluded,
          purchasePacketCredits, purchasePacketCreditsLabel, purchasePacketDuration,
          purchasePacketDurationLabel, purchasePacketFramelayout, purchasePacketPrice,
          purchasePacketTitle);
    }
    // Suppose purchase_packet_courses is absent. The second check breaks with id set to that
    // resource, so the message ends with its full name in the package:type/entry form that
    // getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
