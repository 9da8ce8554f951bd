/*
 * Gives typed access to the eight required children of the fragment_user_note layout, rooted in a
 * ConstraintLayout: two EditTexts, two TextViews, a Button, an ImageView, a RelativeLayout and a
 * ProgressBar. inflate builds the tree, adds it to a parent when asked, and passes the root to
 * bind. bind finds each child in order and either returns the populated instance or throws an
 * error naming the first absent ID.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gr.zallatro.rtpulse.R;

public final class FragmentUserNoteBinding implements ViewBinding {
  /**
   * Not public; getRoot exposes it with its ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A reference only: no text watcher or input handling is attached here, so reading or validating
   * the entered text is up to the caller.
   */
  @NonNull
  public final EditText userNoteContentEditText;

  @NonNull
  public final EditText userNoteDateEditText;

  @NonNull
  public final TextView userNoteFullName;

  @NonNull
  public final RelativeLayout userNoteLoadingLayout;

  @NonNull
  public final ProgressBar userNoteLoadingProgressbar;

  /**
   * The Button gets no click listener from this class.
   */
  @NonNull
  public final Button userNoteSaveButton;

  @NonNull
  public final TextView userNoteTitle;

  @NonNull
  public final ImageView userNoteUserPhoto;

  /**
   * Private, so every instance has passed through bind's checks.
   */
  private FragmentUserNoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText userNoteContentEditText, @NonNull EditText userNoteDateEditText,
      @NonNull TextView userNoteFullName, @NonNull RelativeLayout userNoteLoadingLayout,
      @NonNull ProgressBar userNoteLoadingProgressbar, @NonNull Button userNoteSaveButton,
      @NonNull TextView userNoteTitle, @NonNull ImageView userNoteUserPhoto) {
    this.rootView = rootView;
    this.userNoteContentEditText = userNoteContentEditText;
    this.userNoteDateEditText = userNoteDateEditText;
    this.userNoteFullName = userNoteFullName;
    this.userNoteLoadingLayout = userNoteLoadingLayout;
    this.userNoteLoadingProgressbar = userNoteLoadingProgressbar;
    this.userNoteSaveButton = userNoteSaveButton;
    this.userNoteTitle = userNoteTitle;
    this.userNoteUserPhoto = userNoteUserPhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_ attributes from the XML are dropped and the view is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with a parent but false keeps the root's layout parameters while returning the
    // root itself rather than the parent.
    View root = inflater.inflate(R.layout.fragment_user_note, parent, false);
    // Requires a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserNoteBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to the error below.
    int id;
    // id tracks the current lookup so the thrown message names the first missing child; if both
    // user_note_title and user_note_user_photo are absent, only user_note_title is reported.
    missingId: {
      id = R.id.user_note_content_edit_text;
      // The EditText type of the variable drives the generic cast, so a different widget under
      // this ID throws ClassCastException instead of breaking out.
      EditText userNoteContentEditText = ViewBindings.findChildViewById(rootView, id);
      if (userNoteContentEditText == null) {
        break missingId;
      }

      id = R.id.user_note_date_edit_text;
      EditText userNoteDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (userNoteDateEditText == null) {
        break missingId;
      }

      id = R.id.user_note_full_name;
      TextView userNoteFullName = ViewBindings.findChildViewById(rootView, id);
      if (userNoteFullName == null) {
        break missingId;
      }

      id = R.id.user_note_loading_layout;
      RelativeLayout userNoteLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (userNoteLoadingLayout == null) {
        break missingId;
      }

      id = R.id.user_note_loading_progressbar;
      ProgressBar userNoteLoadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (userNoteLoadingProgressbar == null) {
        break missingId;
      }

      id = R.id.user_note_save_button;
      Button userNoteSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (userNoteSaveButton == null) {
        break missingId;
      }

      id = R.id.user_note_title;
      TextView userNoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (userNoteTitle == null) {
        break missingId;
      }

      id = R.id.user_note_user_photo;
      ImageView userNoteUserPhoto = ViewBindings.findChildViewById(rootView, id);
      if (userNoteUserPhoto == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the root cast here fails if the layout's
      // root is not a ConstraintLayout.
      return new FragmentUserNoteBinding((ConstraintLayout) rootView, userNoteContentEditText,
          userNoteDateEditText, userNoteFullName, userNoteLoadingLayout,
          userNoteLoadingProgressbar, userNoteSaveButton, userNoteTitle, userNoteUserPhoto);
    }
    // Converts the ID to its resource name so the NullPointerException message names the missing
    // view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
