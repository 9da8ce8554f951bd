/*
 * Gives typed, final references to the views of the fragment_my_cards layout, among them a
 * RecyclerView, an AdView from Google Mobile Ads and a FloatingActionButton. The inflate methods
 * produce the tree and pass its root to bind. Bind finds each required view and only then builds
 * the object through the private constructor; if any view is absent, bind throws. The root must be
 * a ConstraintLayout.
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

public final class FragmentMyCardsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is not a separate child: bind sets it to the root itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout activityMyCards;

  @NonNull
  public final FloatingActionButton addCardFloatButton;

  @NonNull
  public final RecyclerView cardsrecycler;

  @NonNull
  public final AdView myCardsAds;

  @NonNull
  public final RelativeLayout myCardsLoadingRelativelayout;

  @NonNull
  public final ProgressBar myCardsProgressbar;

  @NonNull
  public final LinearLayout myCardsTop;

  @NonNull
  public final TextView noSavedCards;

  @NonNull
  public final TextView saveCardsTitle;

  private FragmentMyCardsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityMyCards,
      @NonNull FloatingActionButton addCardFloatButton, @NonNull RecyclerView cardsrecycler,
      @NonNull AdView myCardsAds, @NonNull RelativeLayout myCardsLoadingRelativelayout,
      @NonNull ProgressBar myCardsProgressbar, @NonNull LinearLayout myCardsTop,
      @NonNull TextView noSavedCards, @NonNull TextView saveCardsTitle) {
    this.rootView = rootView;
    this.activityMyCards = activityMyCards;
    this.addCardFloatButton = addCardFloatButton;
    this.cardsrecycler = cardsrecycler;
    this.myCardsAds = myCardsAds;
    this.myCardsLoadingRelativelayout = myCardsLoadingRelativelayout;
    this.myCardsProgressbar = myCardsProgressbar;
    this.myCardsTop = myCardsTop;
    this.noSavedCards = noSavedCards;
    this.saveCardsTitle = saveCardsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyCardsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout attributes are not resolved, and the tree stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true, the root is added to parent
    // by hand before binding, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_my_cards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyCardsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type fails at once with
      // ClassCastException instead of the missing-view error.
      ConstraintLayout activityMyCards = (ConstraintLayout) rootView;

      // Each lookup searches below the root and yields null when the id is absent. That leaves id
      // set to that view's id for the message after the block.
      id = R.id.add_card_floatButton;
      FloatingActionButton addCardFloatButton = ViewBindings.findChildViewById(rootView, id);
      if (addCardFloatButton == null) {
        break missingId;
      }

      id = R.id.cardsrecycler;
      RecyclerView cardsrecycler = ViewBindings.findChildViewById(rootView, id);
      if (cardsrecycler == null) {
        break missingId;
      }

      id = R.id.my_cards_ads;
      AdView myCardsAds = ViewBindings.findChildViewById(rootView, id);
      if (myCardsAds == null) {
        break missingId;
      }

      id = R.id.my_cards_loading_relativelayout;
      RelativeLayout myCardsLoadingRelativelayout = ViewBindings.findChildViewById(rootView, id);
      if (myCardsLoadingRelativelayout == null) {
        break missingId;
      }

      id = R.id.my_cards_progressbar;
      ProgressBar myCardsProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (myCardsProgressbar == null) {
        break missingId;
      }

      id = R.id.my_cards_top;
      LinearLayout myCardsTop = ViewBindings.findChildViewById(rootView, id);
      if (myCardsTop == null) {
        break missingId;
      }

      id = R.id.no_saved_cards;
      TextView noSavedCards = ViewBindings.findChildViewById(rootView, id);
      if (noSavedCards == null) {
        break missingId;
      }

      id = R.id.save_cards_title;
      TextView saveCardsTitle = ViewBindings.findChildViewById(rootView, id);
      if (saveCardsTitle == null) {
        break missingId;
      }

      // Both the first and second constructor arguments are the root; every other argument was
      // checked non-null above.
      return new FragmentMyCardsBinding((ConstraintLayout) rootView, activityMyCards,
          addCardFloatButton, cardsrecycler, myCardsAds, myCardsLoadingRelativelayout,
          myCardsProgressbar, myCardsTop, noSavedCards, saveCardsTitle);
    }
    // This is reached only through a break. For example, with no cards recycler in the layout, the
    // lookups before it succeed and the message ends with id/cardsrecycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
