/*
 * Wraps the user-notes screen layout so callers get typed references to its eight child views and
 * its ConstraintLayout root. Both inflate overloads turn the layout resource into views and hand
 * the root to bind. bind finds each child by id, casts the root and builds the holder through the
 * private constructor. If any child is absent, bind throws a NullPointerException naming it, so a
 * binding that exists has all eight views. Every field is final and set once, so an instance keeps
 * pointing at the same views; to get different views, call bind or inflate again.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import gr.zallatro.rtpulse.R;

public final class FragmentUserNotesBinding implements ViewBinding {
  /**
   * Same object that bind received as rootView, narrowed to ConstraintLayout; getRoot returns it,
   * so the cast in bind fixes this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton userNoteAddNew;

  @NonNull
  public final RelativeLayout userNotesLoadingLayout;

  @NonNull
  public final ProgressBar userNotesLoadingProgressbar;

  @NonNull
  public final TextView userNotesNoNotes;

  @NonNull
  public final RecyclerView userNotesRecycler;

  @NonNull
  public final TextView userNotesTitle;

  @NonNull
  public final TextView userNotesUserFullName;

  @NonNull
  public final ImageView userNotesUserPhoto;

  /**
   * Private so instances only come from bind, which has already checked every child argument for
   * null.
   */
  private FragmentUserNotesBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton userNoteAddNew, @NonNull RelativeLayout userNotesLoadingLayout,
      @NonNull ProgressBar userNotesLoadingProgressbar, @NonNull TextView userNotesNoNotes,
      @NonNull RecyclerView userNotesRecycler, @NonNull TextView userNotesTitle,
      @NonNull TextView userNotesUserFullName, @NonNull ImageView userNotesUserPhoto) {
    this.rootView = rootView;
    this.userNoteAddNew = userNoteAddNew;
    this.userNotesLoadingLayout = userNotesLoadingLayout;
    this.userNotesLoadingProgressbar = userNotesLoadingProgressbar;
    this.userNotesNoNotes = userNotesNoNotes;
    this.userNotesRecycler = userNotesRecycler;
    this.userNotesTitle = userNotesTitle;
    this.userNotesUserFullName = userNotesUserFullName;
    this.userNotesUserPhoto = userNotesUserPhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserNotesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout parameters from, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, so the inflater returns the
    // layout root itself rather than the parent, and bind searches the right view. The parent is
    // still passed so the root gets layout parameters suited to it.
    View root = inflater.inflate(R.layout.fragment_user_notes, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, which is the only case where parent is
      // dereferenced. The view joins the parent before bind looks up its children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserNotesBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id kept for the error message.
    int id;
    // The labeled block makes any failed lookup jump to the throw below, with id still holding the
    // id that failed. For example, if the recycler is absent, the first four lookups succeed, id
    // ends as R.id.user_notes_recycler, and no later id is checked.
    missingId: {
      id = R.id.user_note_add_new;
      FloatingActionButton userNoteAddNew = ViewBindings.findChildViewById(rootView, id);
      if (userNoteAddNew == null) {
        break missingId;
      }

      id = R.id.user_notes_loading_layout;
      RelativeLayout userNotesLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (userNotesLoadingLayout == null) {
        break missingId;
      }

      id = R.id.user_notes_loading_progressbar;
      ProgressBar userNotesLoadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (userNotesLoadingProgressbar == null) {
        break missingId;
      }

      id = R.id.user_notes_no_notes;
      TextView userNotesNoNotes = ViewBindings.findChildViewById(rootView, id);
      if (userNotesNoNotes == null) {
        break missingId;
      }

      id = R.id.user_notes_recycler;
      RecyclerView userNotesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (userNotesRecycler == null) {
        break missingId;
      }

      id = R.id.user_notes_title;
      TextView userNotesTitle = ViewBindings.findChildViewById(rootView, id);
      if (userNotesTitle == null) {
        break missingId;
      }

      id = R.id.user_notes_user_full_name;
      TextView userNotesUserFullName = ViewBindings.findChildViewById(rootView, id);
      if (userNotesUserFullName == null) {
        break missingId;
      }

      id = R.id.user_notes_user_photo;
      ImageView userNotesUserPhoto = ViewBindings.findChildViewById(rootView, id);
      if (userNotesUserPhoto == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned views. A root that is not a ConstraintLayout
      // fails here with ClassCastException rather than the missing-view error.
      return new FragmentUserNotesBinding((ConstraintLayout) rootView, userNoteAddNew,
          userNotesLoadingLayout, userNotesLoadingProgressbar, userNotesNoNotes, userNotesRecycler,
          userNotesTitle, userNotesUserFullName, userNotesUserPhoto);
    }
    // Turns the numeric id into its resource name, in the form package:id/entry, so the message
    // names the child that was absent instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
