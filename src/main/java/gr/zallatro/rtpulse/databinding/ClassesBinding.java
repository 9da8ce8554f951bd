/*
 * Binds the classes layout, whose root is itself a RecyclerView, so the binding holds that one
 * view under two names, rootView and mainTable. bind does no child lookups and cannot report a
 * missing id.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import gr.zallatro.rtpulse.R;

import java.util.Objects;

public final class ClassesBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView mainTable;

  private ClassesBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView mainTable) {
    this.rootView = rootView;
    this.mainTable = mainTable;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ClassesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClassesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.classes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClassesBinding bind(@NonNull View rootView) {
    // This check is the only failure path besides the cast, and on a null view it throws
    // NullPointerException with the message "rootView".
    Objects.requireNonNull(rootView, "rootView");
    // mainTable and rootView are the same object. Any other root type throws ClassCastException
    // here.
    RecyclerView mainTable = (RecyclerView) rootView;
    return new ClassesBinding((RecyclerView) rootView, mainTable);
  }
}
