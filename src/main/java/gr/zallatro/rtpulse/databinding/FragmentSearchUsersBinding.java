/*
 * Binds the fragment_search_users layout, which holds text inputs, a Spinner, a search button, a
 * loading overlay and label and value text views. Callers get an instance through inflate, which
 * inflates and then calls bind, or through bind on a view they already have. bind fetches each of
 * the seventeen child views by id in a fixed order, stops at the first one missing and throws with
 * its resource name, and otherwise passes all of them with the ConstraintLayout root to the
 * private constructor. Every field is final, so the references never change after bind returns.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gr.zallatro.rtpulse.R;

public final class FragmentSearchUsersBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout when the instance is built.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each field name is its layout id in camel case, for example search_users_button becomes
   * searchUsersButton, and each is filled once from bind.
   */
  @NonNull
  public final TextView activeUsersLabel;

  @NonNull
  public final TextView activeUsersValue;

  @NonNull
  public final TextView allUsersLabel;

  @NonNull
  public final TextView allUsersValue;

  @NonNull
  public final EditText codeSeach;

  @NonNull
  public final EditText emailSearch;

  @NonNull
  public final TextView inactiveUsersLavel;

  @NonNull
  public final TextView inactiveUsersValue;

  @NonNull
  public final EditText lastNameSearch;

  @NonNull
  public final EditText nameSearch;

  @NonNull
  public final Spinner packetSearchSpinner;

  @NonNull
  public final EditText phoneSearch;

  @NonNull
  public final Button searchUsersButton;

  @NonNull
  public final RelativeLayout searchUsersLoadingLayout;

  @NonNull
  public final ProgressBar searchUsersLoadingProgressbar;

  @NonNull
  public final TextView usersWithBirthdayLabel;

  @NonNull
  public final TextView usersWithBirthdayValue;

  /**
   * Private, so only bind creates instances, and only after checking every argument for null.
   */
  private FragmentSearchUsersBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView activeUsersLabel, @NonNull TextView activeUsersValue,
      @NonNull TextView allUsersLabel, @NonNull TextView allUsersValue,
      @NonNull EditText codeSeach, @NonNull EditText emailSearch,
      @NonNull TextView inactiveUsersLavel, @NonNull TextView inactiveUsersValue,
      @NonNull EditText lastNameSearch, @NonNull EditText nameSearch,
      @NonNull Spinner packetSearchSpinner, @NonNull EditText phoneSearch,
      @NonNull Button searchUsersButton, @NonNull RelativeLayout searchUsersLoadingLayout,
      @NonNull ProgressBar searchUsersLoadingProgressbar, @NonNull TextView usersWithBirthdayLabel,
      @NonNull TextView usersWithBirthdayValue) {
    this.rootView = rootView;
    this.activeUsersLabel = activeUsersLabel;
    this.activeUsersValue = activeUsersValue;
    this.allUsersLabel = allUsersLabel;
    this.allUsersValue = allUsersValue;
    this.codeSeach = codeSeach;
    this.emailSearch = emailSearch;
    this.inactiveUsersLavel = inactiveUsersLavel;
    this.inactiveUsersValue = inactiveUsersValue;
    this.lastNameSearch = lastNameSearch;
    this.nameSearch = nameSearch;
    this.packetSearchSpinner = packetSearchSpinner;
    this.phoneSearch = phoneSearch;
    this.searchUsersButton = searchUsersButton;
    this.searchUsersLoadingLayout = searchUsersLoadingLayout;
    this.searchUsersLoadingProgressbar = searchUsersLoadingProgressbar;
    this.usersWithBirthdayLabel = usersWithBirthdayLabel;
    this.usersWithBirthdayValue = usersWithBirthdayValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchUsersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached, so the caller must attach getRoot
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the returned view is the layout root; the manual
    // addView below then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_search_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchUsersBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it names the view that could not be found.
    int id;
    // Any lookup that returns null breaks to the throw after the block, skipping the constructor
    // call.
    missingId: {
      id = R.id.active_users_label;
      TextView activeUsersLabel = ViewBindings.findChildViewById(rootView, id);
      if (activeUsersLabel == null) {
        break missingId;
      }

      id = R.id.active_users_value;
      TextView activeUsersValue = ViewBindings.findChildViewById(rootView, id);
      if (activeUsersValue == null) {
        break missingId;
      }

      id = R.id.all_users_label;
      TextView allUsersLabel = ViewBindings.findChildViewById(rootView, id);
      if (allUsersLabel == null) {
        break missingId;
      }

      id = R.id.all_users_value;
      TextView allUsersValue = ViewBindings.findChildViewById(rootView, id);
      if (allUsersValue == null) {
        break missingId;
      }

      id = R.id.code_seach;
      // A view with this id but a different class fails the implicit cast on assignment with
      // ClassCastException, not with the missing-id exception.
      EditText codeSeach = ViewBindings.findChildViewById(rootView, id);
      if (codeSeach == null) {
        break missingId;
      }

      id = R.id.email_search;
      EditText emailSearch = ViewBindings.findChildViewById(rootView, id);
      if (emailSearch == null) {
        break missingId;
      }

      id = R.id.inactive_users_lavel;
      TextView inactiveUsersLavel = ViewBindings.findChildViewById(rootView, id);
      if (inactiveUsersLavel == null) {
        break missingId;
      }

      id = R.id.inactive_users_value;
      TextView inactiveUsersValue = ViewBindings.findChildViewById(rootView, id);
      if (inactiveUsersValue == null) {
        break missingId;
      }

      id = R.id.last_name_search;
      EditText lastNameSearch = ViewBindings.findChildViewById(rootView, id);
      if (lastNameSearch == null) {
        break missingId;
      }

      id = R.id.name_search;
      EditText nameSearch = ViewBindings.findChildViewById(rootView, id);
      if (nameSearch == null) {
        break missingId;
      }

      id = R.id.packet_search_spinner;
      // Bound as a plain Spinner; the field carries no adapter, so whoever uses it must supply
      // one.
      Spinner packetSearchSpinner = ViewBindings.findChildViewById(rootView, id);
      if (packetSearchSpinner == null) {
        break missingId;
      }

      id = R.id.phone_search;
      EditText phoneSearch = ViewBindings.findChildViewById(rootView, id);
      if (phoneSearch == null) {
        break missingId;
      }

      id = R.id.search_users_button;
      Button searchUsersButton = ViewBindings.findChildViewById(rootView, id);
      if (searchUsersButton == null) {
        break missingId;
      }

      id = R.id.search_users_loading_layout;
      RelativeLayout searchUsersLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchUsersLoadingLayout == null) {
        break missingId;
      }

      id = R.id.search_users_loading_progressbar;
      ProgressBar searchUsersLoadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (searchUsersLoadingProgressbar == null) {
        break missingId;
      }

      id = R.id.users_with_birthday_label;
      TextView usersWithBirthdayLabel = ViewBindings.findChildViewById(rootView, id);
      if (usersWithBirthdayLabel == null) {
        break missingId;
      }

      id = R.id.users_with_birthday_value;
      TextView usersWithBirthdayValue = ViewBindings.findChildViewById(rootView, id);
      if (usersWithBirthdayValue == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; a root that is not a ConstraintLayout
      // fails at this cast.
      return new FragmentSearchUsersBinding((ConstraintLayout) rootView, activeUsersLabel,
          activeUsersValue, allUsersLabel, allUsersValue, codeSeach, emailSearch,
          inactiveUsersLavel, inactiveUsersValue, lastNameSearch, nameSearch, packetSearchSpinner,
          phoneSearch, searchUsersButton, searchUsersLoadingLayout, searchUsersLoadingProgressbar,
          usersWithBirthdayLabel, usersWithBirthdayValue);
    }
    // Reports only the first missing id in lookup order: if both code_seach and phone_search are
    // absent, the message names code_seach.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so a layout lacking any required view fails on the first bind rather
    // than later on a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
