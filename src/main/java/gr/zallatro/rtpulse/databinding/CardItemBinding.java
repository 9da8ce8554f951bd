/*
 * Holds typed references to the views of the card_item layout so callers can reach them without
 * their own id lookups. inflate builds the tree from R.layout.card_item and passes its root to
 * bind, which resolves each child by id and returns the binding. bind can also be called alone on
 * a tree that is already inflated, as long as the root is a CardView. Every field is final, so one
 * instance belongs to one tree, and a new tree needs a new bind call.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gr.zallatro.rtpulse.R;

import info.androidhive.fontawesome.FontTextView;

/**
 * Instances come only from bind, through the private constructor, so a CardItemBinding always has
 * all eight child views resolved and non-null.
 */
public final class CardItemBinding implements ViewBinding {
  /**
   * This is the same object that was passed to bind, cast to CardView, and getRoot returns it.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView cardDelete;

  @NonNull
  public final TextView cardExp;

  @NonNull
  public final TextView cardExpLabel;

  @NonNull
  public final ImageView cardMethod;

  @NonNull
  public final TextView cardPan;

  @NonNull
  public final CheckBox defaultCardCheckbox;

  @NonNull
  public final FontTextView defaultCardLabel;

  @NonNull
  public final RelativeLayout defaultRelativeLayout;

  private CardItemBinding(@NonNull CardView rootView, @NonNull TextView cardDelete,
      @NonNull TextView cardExp, @NonNull TextView cardExpLabel, @NonNull ImageView cardMethod,
      @NonNull TextView cardPan, @NonNull CheckBox defaultCardCheckbox,
      @NonNull FontTextView defaultCardLabel, @NonNull RelativeLayout defaultRelativeLayout) {
    this.rootView = rootView;
    this.cardDelete = cardDelete;
    this.cardExp = cardExp;
    this.cardExpLabel = cardExpLabel;
    this.cardMethod = cardMethod;
    this.cardPan = cardPan;
    this.defaultCardCheckbox = defaultCardCheckbox;
    this.defaultCardLabel = defaultCardLabel;
    this.defaultRelativeLayout = defaultRelativeLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent LayoutParams to apply to the root, so the
    // root's layout_ attributes are not turned into params here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is passed only so the inflater can build LayoutParams for the root, and attachment
    // stays false here so that addView below decides it.
    View root = inflater.inflate(R.layout.card_item, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before the search, so when a break leaves the block, id still names
    // the view that was not found. Lookups run in a fixed order from card_delete to
    // default_relative_layout, and only the first absent view is reported: a tree missing both
    // card_pan and card_method fails on card_method.
    missingId: {
      id = R.id.card_delete;
      TextView cardDelete = ViewBindings.findChildViewById(rootView, id);
      if (cardDelete == null) {
        break missingId;
      }

      id = R.id.card_exp;
      TextView cardExp = ViewBindings.findChildViewById(rootView, id);
      if (cardExp == null) {
        break missingId;
      }

      id = R.id.card_exp_label;
      TextView cardExpLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardExpLabel == null) {
        break missingId;
      }

      id = R.id.card_method;
      ImageView cardMethod = ViewBindings.findChildViewById(rootView, id);
      if (cardMethod == null) {
        break missingId;
      }

      id = R.id.card_pan;
      TextView cardPan = ViewBindings.findChildViewById(rootView, id);
      if (cardPan == null) {
        break missingId;
      }

      id = R.id.default_card_checkbox;
      CheckBox defaultCardCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (defaultCardCheckbox == null) {
        break missingId;
      }

      id = R.id.default_card_label;
      FontTextView defaultCardLabel = ViewBindings.findChildViewById(rootView, id);
      if (defaultCardLabel == null) {
        break missingId;
      }

      id = R.id.default_relative_layout;
      RelativeLayout defaultRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (defaultRelativeLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the passed tree is not a CardView, even
      // after all lookups have succeeded.
      return new CardItemBinding((CardView) rootView, cardDelete, cardExp, cardExpLabel, cardMethod,
          cardPan, defaultCardCheckbox, defaultCardLabel, defaultRelativeLayout);
    }
    // This is reached only through a break. getResourceName turns the int id into a name of the
    // form package:id/card_exp for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
