/*
 * Holds typed references to the fragment_class_calendar layout, a RelativeLayout root with a
 * calendar, an ad, loading and member detail panels, text views, two floating action buttons of
 * different classes, and a nested classes binding. inflate builds the layout, optionally attaches
 * it, then calls bind. bind resolves each child by id in field order and nests a ClassesBinding
 * for the main_table view. It returns a full instance only if every lookup succeeds; otherwise it
 * throws for the first missing id. All fields are final and non-null.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.robertlevonyan.views.customfloatingactionbutton.FloatingActionButton;

import gr.zallatro.rtpulse.R;

public final class FragmentClassCalendarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AdView adView;

  /**
   * This holds the root view itself, the same object as rootView and getRoot, not a separate
   * child.
   */
  @NonNull
  public final RelativeLayout calendar;

  @NonNull
  public final MaterialCalendarView calendarView;

  @NonNull
  public final LinearLayout classeslayout;

  @NonNull
  public final RelativeLayout coursesLoadingLayout;

  @NonNull
  public final ProgressBar coursesLoadingProgressbar;

  @NonNull
  public final TextView credits;

  @NonNull
  public final TextView emptyday;

  /**
   * This is the imported FloatingActionButton from the customfloatingactionbutton library, not the
   * Material class used for newClassFab.
   */
  @NonNull
  public final FloatingActionButton filterButton;

  @NonNull
  public final TextView firstname;

  @NonNull
  public final LinearLayout mainCalendarLayout;

  /**
   * This holds a binding rather than a view. Its views come from ClassesBinding.bind applied to
   * the view with id main_table.
   */
  @NonNull
  public final ClassesBinding mainTable;

  @NonNull
  public final RelativeLayout memberDetailsLayout;

  @NonNull
  public final TextView monthView;

  /**
   * The Material FloatingActionButton is fully qualified because the simple name already refers to
   * the imported library class.
   */
  @NonNull
  public final com.google.android.material.floatingactionbutton.FloatingActionButton newClassFab;

  @NonNull
  public final ScrollView scrollViewCalendar;

  @NonNull
  public final TextView weekView;

  private FragmentClassCalendarBinding(@NonNull RelativeLayout rootView, @NonNull AdView adView,
      @NonNull RelativeLayout calendar, @NonNull MaterialCalendarView calendarView,
      @NonNull LinearLayout classeslayout, @NonNull RelativeLayout coursesLoadingLayout,
      @NonNull ProgressBar coursesLoadingProgressbar, @NonNull TextView credits,
      @NonNull TextView emptyday, @NonNull FloatingActionButton filterButton,
      @NonNull TextView firstname, @NonNull LinearLayout mainCalendarLayout,
      @NonNull ClassesBinding mainTable, @NonNull RelativeLayout memberDetailsLayout,
      @NonNull TextView monthView,
      @NonNull com.google.android.material.floatingactionbutton.FloatingActionButton newClassFab,
      @NonNull ScrollView scrollViewCalendar, @NonNull TextView weekView) {
    this.rootView = rootView;
    this.adView = adView;
    this.calendar = calendar;
    this.calendarView = calendarView;
    this.classeslayout = classeslayout;
    this.coursesLoadingLayout = coursesLoadingLayout;
    this.coursesLoadingProgressbar = coursesLoadingProgressbar;
    this.credits = credits;
    this.emptyday = emptyday;
    this.filterButton = filterButton;
    this.firstname = firstname;
    this.mainCalendarLayout = mainCalendarLayout;
    this.mainTable = mainTable;
    this.memberDetailsLayout = memberDetailsLayout;
    this.monthView = monthView;
    this.newClassFab = newClassFab;
    this.scrollViewCalendar = scrollViewCalendar;
    this.weekView = weekView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClassCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent, so the root is returned detached and without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClassCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached so that inflate returns the layout root for binding.
    // Any attaching happens on the next lines.
    View root = inflater.inflate(R.layout.fragment_class_calendar, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClassCalendarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Every failed lookup breaks here with id set to the view just searched, so the first absent
    // view in this order is the one reported.
    missingId: {
      id = R.id.adView;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      // The root is reused by cast rather than searched for, and the cast throws
      // ClassCastException if rootView is not a RelativeLayout.
      RelativeLayout calendar = (RelativeLayout) rootView;

      id = R.id.calendarView;
      MaterialCalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.classeslayout;
      LinearLayout classeslayout = ViewBindings.findChildViewById(rootView, id);
      if (classeslayout == null) {
        break missingId;
      }

      id = R.id.courses_loading_layout;
      RelativeLayout coursesLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (coursesLoadingLayout == null) {
        break missingId;
      }

      id = R.id.courses_loading_progressbar;
      ProgressBar coursesLoadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (coursesLoadingProgressbar == null) {
        break missingId;
      }

      id = R.id.credits;
      TextView credits = ViewBindings.findChildViewById(rootView, id);
      if (credits == null) {
        break missingId;
      }

      id = R.id.emptyday;
      TextView emptyday = ViewBindings.findChildViewById(rootView, id);
      if (emptyday == null) {
        break missingId;
      }

      id = R.id.filterButton;
      FloatingActionButton filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.firstname;
      TextView firstname = ViewBindings.findChildViewById(rootView, id);
      if (firstname == null) {
        break missingId;
      }

      id = R.id.mainCalendarLayout;
      LinearLayout mainCalendarLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainCalendarLayout == null) {
        break missingId;
      }

      id = R.id.main_table;
      // This is found as a plain View because it is handed on to ClassesBinding instead of being
      // stored directly.
      View mainTable = ViewBindings.findChildViewById(rootView, id);
      if (mainTable == null) {
        break missingId;
      }
      // The nested bind runs only after main_table is found. Any failure inside it comes from
      // ClassesBinding.bind, not from this block's break.
      ClassesBinding binding_mainTable = ClassesBinding.bind(mainTable);

      id = R.id.memberDetailsLayout;
      RelativeLayout memberDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (memberDetailsLayout == null) {
        break missingId;
      }

      id = R.id.monthView;
      TextView monthView = ViewBindings.findChildViewById(rootView, id);
      if (monthView == null) {
        break missingId;
      }

      // This lookup is inferred as the Material class from the declared type, which differs from
      // filterButton's class even though both share a simple name.
      id = R.id.new_class_fab;
      com.google.android.material.floatingactionbutton.FloatingActionButton newClassFab =
          ViewBindings.findChildViewById(rootView, id);
      if (newClassFab == null) {
        break missingId;
      }

      id = R.id.scrollViewCalendar;
      ScrollView scrollViewCalendar = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewCalendar == null) {
        break missingId;
      }

      id = R.id.weekView;
      TextView weekView = ViewBindings.findChildViewById(rootView, id);
      if (weekView == null) {
        break missingId;
      }

      // The arguments must follow constructor order. calendar and the cast rootView are the same
      // object, and binding_mainTable fills the mainTable field.
      return new FragmentClassCalendarBinding((RelativeLayout) rootView, adView, calendar,
          calendarView, classeslayout, coursesLoadingLayout, coursesLoadingProgressbar, credits,
          emptyday, filterButton, firstname, mainCalendarLayout, binding_mainTable,
          memberDetailsLayout, monthView, newClassFab, scrollViewCalendar, weekView);
    }
    // For example, if monthView is the first view missing, every earlier check passes, id holds
    // R.id.monthView at the break, and the message names that resource in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
