/*
 * Binds user_list_item, a ConstraintLayout root with four TextViews and one ImageView. Both
 * inflate overloads end in bind. bind looks up each of the five ids in a fixed order and only
 * builds an instance when all are found. Otherwise it throws a NullPointerException carrying the
 * name of the first id that was absent. The fields are final and set once, so a binding always
 * refers to the views it was built with.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gr.zallatro.rtpulse.R;

public final class UserListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView searchResultUserCredits;

  @NonNull
  public final TextView searchResultUserEmail;

  @NonNull
  public final TextView searchResultUserFullName;

  /**
   * The one non-text view of the five; bind looks it up as an ImageView rather than a TextView.
   */
  @NonNull
  public final ImageView searchResultUserImage;

  @NonNull
  public final TextView searchResultUserPhone;

  /**
   * Private, so bind is the only way to get an instance, and every argument has been checked for
   * null before this runs.
   */
  private UserListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView searchResultUserCredits, @NonNull TextView searchResultUserEmail,
      @NonNull TextView searchResultUserFullName, @NonNull ImageView searchResultUserImage,
      @NonNull TextView searchResultUserPhone) {
    this.rootView = rootView;
    this.searchResultUserCredits = searchResultUserCredits;
    this.searchResultUserEmail = searchResultUserEmail;
    this.searchResultUserFullName = searchResultUserFullName;
    this.searchResultUserImage = searchResultUserImage;
    this.searchResultUserPhone = searchResultUserPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach; the root's layout_* attributes are therefore not applied by
    // the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params here; the attach, if asked for, is the separate addView
    // below.
    View root = inflater.inflate(R.layout.user_list_item, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return UserListItemBinding.bind(root);
  }

  @NonNull
  public static UserListItemBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // id lives outside the labeled block so that after a break it still holds the failed lookup's
    // id. For example, if search_result_user_image is missing, the first three lookups pass and
    // the message names search_result_user_image, even if search_result_user_phone is missing too.
    missingId: {
      id = R.id.search_result_user_credits;
      TextView searchResultUserCredits = ViewBindings.findChildViewById(rootView, id);
      if (searchResultUserCredits == null) {
        break missingId;
      }

      id = R.id.search_result_user_email;
      TextView searchResultUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (searchResultUserEmail == null) {
        break missingId;
      }

      id = R.id.search_result_user_full_name;
      TextView searchResultUserFullName = ViewBindings.findChildViewById(rootView, id);
      if (searchResultUserFullName == null) {
        break missingId;
      }

      id = R.id.search_result_user_image;
      ImageView searchResultUserImage = ViewBindings.findChildViewById(rootView, id);
      if (searchResultUserImage == null) {
        break missingId;
      }

      id = R.id.search_result_user_phone;
      TextView searchResultUserPhone = ViewBindings.findChildViewById(rootView, id);
      if (searchResultUserPhone == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The root cast then throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new UserListItemBinding((ConstraintLayout) rootView, searchResultUserCredits,
          searchResultUserEmail, searchResultUserFullName, searchResultUserImage,
          searchResultUserPhone);
    }
    // Turns the int id into its resource name so the exception message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
