/*
 * Binds the fragment_search_results layout: the inflate methods inflate it and defer to bind,
 * which looks up a label, a loading overlay with its progress bar, a no-results label and a
 * RecyclerView by id and wraps them with the ConstraintLayout root. The first absent id stops the
 * lookups and is reported by resource name in a NullPointerException, so a returned instance has
 * every field set.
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

import gr.zallatro.rtpulse.R;

public final class FragmentSearchResultsBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; a root of another type throws
   * ClassCastException in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView searchResultsLabel;

  @NonNull
  public final RelativeLayout searchResultsLoadingLayout;

  @NonNull
  public final ProgressBar searchResultsLoadingProgressbar;

  @NonNull
  public final TextView searchResultsNoResultsLabel;

  @NonNull
  public final RecyclerView searchResultsUsersRecycler;

  private FragmentSearchResultsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView searchResultsLabel, @NonNull RelativeLayout searchResultsLoadingLayout,
      @NonNull ProgressBar searchResultsLoadingProgressbar,
      @NonNull TextView searchResultsNoResultsLabel,
      @NonNull RecyclerView searchResultsUsersRecycler) {
    this.rootView = rootView;
    this.searchResultsLabel = searchResultsLabel;
    this.searchResultsLoadingLayout = searchResultsLoadingLayout;
    this.searchResultsLoadingProgressbar = searchResultsLoadingProgressbar;
    this.searchResultsNoResultsLabel = searchResultsNoResultsLabel;
    this.searchResultsUsersRecycler = searchResultsUsersRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attachment, when asked for, happens on the next
    // lines, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_search_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchResultsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order below; if both the label and the recycler are absent, the message
    // names search_results_label, the first one tried.
    missingId: {
      id = R.id.search_results_label;
      TextView searchResultsLabel = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsLabel == null) {
        break missingId;
      }

      id = R.id.search_results_loading_layout;
      RelativeLayout searchResultsLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsLoadingLayout == null) {
        break missingId;
      }

      id = R.id.search_results_loading_progressbar;
      ProgressBar searchResultsLoadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsLoadingProgressbar == null) {
        break missingId;
      }

      id = R.id.search_results_no_results_label;
      TextView searchResultsNoResultsLabel = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsNoResultsLabel == null) {
        break missingId;
      }

      id = R.id.search_results_users_recycler;
      RecyclerView searchResultsUsersRecycler = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsUsersRecycler == null) {
        break missingId;
      }

      // The root is cast only after all five children were found, so a missing child is reported
      // before a wrong root type.
      return new FragmentSearchResultsBinding((ConstraintLayout) rootView, searchResultsLabel,
          searchResultsLoadingLayout, searchResultsLoadingProgressbar, searchResultsNoResultsLabel,
          searchResultsUsersRecycler);
    }
    // id still holds the failing lookup's value because each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
