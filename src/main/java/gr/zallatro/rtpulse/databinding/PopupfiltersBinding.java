/*
 * Binds the popupfilters layout: two Buttons, a close ImageButton, three Spinners, a RangeSeekBar
 * from the androidrangeseekbar library and two TextViews, all found by id under a ConstraintLayout
 * root. Both inflate overloads end in bind, which resolves each child in a fixed order and throws
 * a NullPointerException naming the first id it cannot find. classesFiltersLayout is not looked
 * up; bind takes it to be the root, so it and getRoot return one object. Fields are final, so an
 * instance stays fixed once bind returns.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ianpinto.androidrangeseekbar.rangeseekbar.RangeSeekBar;

import gr.zallatro.rtpulse.R;

public final class PopupfiltersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button applyFiltersButton;

  /**
   * The same object as rootView, filled from a cast of the root in bind rather than from a lookup
   * by id.
   */
  @NonNull
  public final ConstraintLayout classesFiltersLayout;

  @NonNull
  public final Button clearFiltersButton;

  @NonNull
  public final ImageButton closeFiltersButton;

  @NonNull
  public final Spinner filterClassSpinner;

  /**
   * Typed as the third-party RangeSeekBar, so the generic result of the lookup is assigned to that
   * class.
   */
  @NonNull
  public final RangeSeekBar hoursFilter;

  @NonNull
  public final TextView maxTimeFilter;

  @NonNull
  public final TextView minTimeFilter;

  @NonNull
  public final Spinner roomFilter;

  @NonNull
  public final Spinner trainerFilter;

  /**
   * Private. bind is its only caller and passes the root twice, once as rootView and once as
   * classesFiltersLayout.
   */
  private PopupfiltersBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button applyFiltersButton, @NonNull ConstraintLayout classesFiltersLayout,
      @NonNull Button clearFiltersButton, @NonNull ImageButton closeFiltersButton,
      @NonNull Spinner filterClassSpinner, @NonNull RangeSeekBar hoursFilter,
      @NonNull TextView maxTimeFilter, @NonNull TextView minTimeFilter, @NonNull Spinner roomFilter,
      @NonNull Spinner trainerFilter) {
    this.rootView = rootView;
    this.applyFiltersButton = applyFiltersButton;
    this.classesFiltersLayout = classesFiltersLayout;
    this.clearFiltersButton = clearFiltersButton;
    this.closeFiltersButton = closeFiltersButton;
    this.filterClassSpinner = filterClassSpinner;
    this.hoursFilter = hoursFilter;
    this.maxTimeFilter = maxTimeFilter;
    this.minTimeFilter = minTimeFilter;
    this.roomFilter = roomFilter;
    this.trainerFilter = trainerFilter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupfiltersBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach; LayoutInflater then drops the root's layout_* attributes, so
    // the caller sets layout params when it places the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupfiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is left to the explicit addView below, so
    // both cases share one inflate call.
    View root = inflater.inflate(R.layout.popupfilters, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return PopupfiltersBinding.bind(root);
  }

  @NonNull
  public static PopupfiltersBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // id lives outside the labeled block so that after a break it still names the failed lookup
    // for the message below.
    missingId: {
      id = R.id.applyFiltersButton;
      Button applyFiltersButton = ViewBindings.findChildViewById(rootView, id);
      if (applyFiltersButton == null) {
        break missingId;
      }

      // Takes the root for this field without a lookup, so this step never breaks and leaves id
      // unchanged. If the root is not a ConstraintLayout, this cast throws ClassCastException
      // before the remaining lookups run.
      ConstraintLayout classesFiltersLayout = (ConstraintLayout) rootView;

      id = R.id.clearFiltersButton;
      Button clearFiltersButton = ViewBindings.findChildViewById(rootView, id);
      if (clearFiltersButton == null) {
        break missingId;
      }

      id = R.id.closeFiltersButton;
      ImageButton closeFiltersButton = ViewBindings.findChildViewById(rootView, id);
      if (closeFiltersButton == null) {
        break missingId;
      }

      id = R.id.filterClassSpinner;
      Spinner filterClassSpinner = ViewBindings.findChildViewById(rootView, id);
      if (filterClassSpinner == null) {
        break missingId;
      }

      id = R.id.hoursFilter;
      RangeSeekBar hoursFilter = ViewBindings.findChildViewById(rootView, id);
      if (hoursFilter == null) {
        break missingId;
      }

      id = R.id.maxTimeFilter;
      TextView maxTimeFilter = ViewBindings.findChildViewById(rootView, id);
      if (maxTimeFilter == null) {
        break missingId;
      }

      id = R.id.minTimeFilter;
      TextView minTimeFilter = ViewBindings.findChildViewById(rootView, id);
      if (minTimeFilter == null) {
        break missingId;
      }

      id = R.id.roomFilter;
      Spinner roomFilter = ViewBindings.findChildViewById(rootView, id);
      if (roomFilter == null) {
        break missingId;
      }

      id = R.id.trainerFilter;
      Spinner trainerFilter = ViewBindings.findChildViewById(rootView, id);
      if (trainerFilter == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned a view.
      return new PopupfiltersBinding((ConstraintLayout) rootView, applyFiltersButton,
          classesFiltersLayout, clearFiltersButton, closeFiltersButton, filterClassSpinner,
          hoursFilter, maxTimeFilter, minTimeFilter, roomFilter, trainerFilter);
    }
    // getResourceName turns the int id into its "package:type/entry" name, so the message points
    // at the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
