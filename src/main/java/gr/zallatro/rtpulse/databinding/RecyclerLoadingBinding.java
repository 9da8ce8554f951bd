/*
 * Binds the recycler_loading layout, whose RelativeLayout root holds one ProgressBar. bind does a
 * single lookup by id. recyclerLoadingImage is the root itself, so it and getRoot return one
 * object. A missing ProgressBar ends in a NullPointerException that names its id.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gr.zallatro.rtpulse.R;

public final class RecyclerLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar loadingRecycler;

  /**
   * The same instance as rootView, set from a cast of the root rather than from a lookup.
   */
  @NonNull
  public final RelativeLayout recyclerLoadingImage;

  private RecyclerLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar loadingRecycler, @NonNull RelativeLayout recyclerLoadingImage) {
    this.rootView = rootView;
    this.loadingRecycler = loadingRecycler;
    this.recyclerLoadingImage = recyclerLoadingImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root's layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_loading, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return RecyclerLoadingBinding.bind(root);
  }

  @NonNull
  public static RecyclerLoadingBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // loading_recycler is the only lookup, so it is the only id the message below can name.
    missingId: {
      id = R.id.loading_recycler;
      ProgressBar loadingRecycler = ViewBindings.findChildViewById(rootView, id);
      if (loadingRecycler == null) {
        break missingId;
      }

      // Cannot fail for a missing child; it throws ClassCastException only when the root is not a
      // RelativeLayout.
      RelativeLayout recyclerLoadingImage = (RelativeLayout) rootView;

      return new RecyclerLoadingBinding((RelativeLayout) rootView, loadingRecycler,
          recyclerLoadingImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
