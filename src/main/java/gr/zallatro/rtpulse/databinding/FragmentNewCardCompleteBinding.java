/*
 * Gives typed references to the two TextViews of the fragment_new_card_complete layout, found
 * below its LinearLayout root. Inflate hands the root to bind, which looks both up and either
 * builds the object or throws, naming the first one that is absent.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gr.zallatro.rtpulse.R;

public final class FragmentNewCardCompleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView successAddedCardMessage;

  @NonNull
  public final TextView successAddedCardTextview;

  private FragmentNewCardCompleteBinding(@NonNull LinearLayout rootView,
      @NonNull TextView successAddedCardMessage, @NonNull TextView successAddedCardTextview) {
    this.rootView = rootView;
    this.successAddedCardMessage = successAddedCardMessage;
    this.successAddedCardTextview = successAddedCardTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewCardCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewCardCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. The root is added to parent only when attachToParent is true,
    // and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_new_card_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewCardCompleteBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The message view is checked before the text view, so if both are missing, the error names
      // success_added_card_message.
      id = R.id.success_added_card_message;
      TextView successAddedCardMessage = ViewBindings.findChildViewById(rootView, id);
      if (successAddedCardMessage == null) {
        break missingId;
      }

      id = R.id.success_added_card_textview;
      TextView successAddedCardTextview = ViewBindings.findChildViewById(rootView, id);
      if (successAddedCardTextview == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after both lookups succeed, so a root of another type ends
      // in ClassCastException.
      return new FragmentNewCardCompleteBinding((LinearLayout) rootView, successAddedCardMessage,
          successAddedCardTextview);
    }
    // This is reached only via a break, with id naming the absent view as package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
