/*
 * Gives typed access to the views of the class_item layout, whose root is a CardView. Inflation
 * goes through inflate, which then calls bind, while bind alone attaches the binding to an
 * existing tree. bind looks up ten children by id one after another, builds the binding only when
 * all are present, and otherwise throws a NullPointerException that names the first missing id.
 * The fields never change after construction, so each instance mirrors exactly one inflated tree.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gr.zallatro.rtpulse.R;

/**
 * The private constructor forces every instance through bind, which guarantees that none of the
 * ten child fields is null.
 */
public final class ClassItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * This is declared as a plain View, so any view type under R.id.classcolor satisfies the lookup
   * and no cast to a narrower type happens.
   */
  @NonNull
  public final View classcolor;

  @NonNull
  public final ImageView classimage;

  /**
   * This is the only ProgressBar in the binding; the other text fields are all TextView, so a
   * differently typed widget under one of those ids would fail when the generic lookup result is
   * assigned.
   */
  @NonNull
  public final ProgressBar classprogress;

  @NonNull
  public final TextView classreservewaitlist;

  @NonNull
  public final TextView classseats;

  @NonNull
  public final TextView classtime;

  @NonNull
  public final TextView classtitle;

  @NonNull
  public final TextView classtrainer;

  @NonNull
  public final TextView classwaitseats;

  @NonNull
  public final TextView userreserved;

  private ClassItemBinding(@NonNull CardView rootView, @NonNull View classcolor,
      @NonNull ImageView classimage, @NonNull ProgressBar classprogress,
      @NonNull TextView classreservewaitlist, @NonNull TextView classseats,
      @NonNull TextView classtime, @NonNull TextView classtitle, @NonNull TextView classtrainer,
      @NonNull TextView classwaitseats, @NonNull TextView userreserved) {
    this.rootView = rootView;
    this.classcolor = classcolor;
    this.classimage = classimage;
    this.classprogress = classprogress;
    this.classreservewaitlist = classreservewaitlist;
    this.classseats = classseats;
    this.classtime = classtime;
    this.classtitle = classtitle;
    this.classtrainer = classtrainer;
    this.classwaitseats = classwaitseats;
    this.userreserved = userreserved;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ClassItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This is shorthand for inflating with no parent and no attachment, and it suits callers that
    // attach the root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClassItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflater from attaching, so attachment happens at most once,
    // through the addView call below.
    View root = inflater.inflate(R.layout.class_item, parent, false);
    // Calling this with attachToParent true and a null parent raises NullPointerException at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClassItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order of the checks decides which id appears in the error: classcolor is searched first
    // and userreserved last. For example, a layout lacking classseats and classtime reports
    // classseats, because id was last set to R.id.classseats before the break.
    missingId: {
      id = R.id.classcolor;
      View classcolor = ViewBindings.findChildViewById(rootView, id);
      if (classcolor == null) {
        break missingId;
      }

      id = R.id.classimage;
      ImageView classimage = ViewBindings.findChildViewById(rootView, id);
      if (classimage == null) {
        break missingId;
      }

      id = R.id.classprogress;
      ProgressBar classprogress = ViewBindings.findChildViewById(rootView, id);
      if (classprogress == null) {
        break missingId;
      }

      id = R.id.classreservewaitlist;
      TextView classreservewaitlist = ViewBindings.findChildViewById(rootView, id);
      if (classreservewaitlist == null) {
        break missingId;
      }

      id = R.id.classseats;
      TextView classseats = ViewBindings.findChildViewById(rootView, id);
      if (classseats == null) {
        break missingId;
      }

      id = R.id.classtime;
      TextView classtime = ViewBindings.findChildViewById(rootView, id);
      if (classtime == null) {
        break missingId;
      }

      id = R.id.classtitle;
      TextView classtitle = ViewBindings.findChildViewById(rootView, id);
      if (classtitle == null) {
        break missingId;
      }

      id = R.id.classtrainer;
      TextView classtrainer = ViewBindings.findChildViewById(rootView, id);
      if (classtrainer == null) {
        break missingId;
      }

      id = R.id.classwaitseats;
      TextView classwaitseats = ViewBindings.findChildViewById(rootView, id);
      if (classwaitseats == null) {
        break missingId;
      }

      id = R.id.userreserved;
      TextView userreserved = ViewBindings.findChildViewById(rootView, id);
      if (userreserved == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a CardView fails only after every child
      // lookup has passed.
      return new ClassItemBinding((CardView) rootView, classcolor, classimage, classprogress,
          classreservewaitlist, classseats, classtime, classtitle, classtrainer, classwaitseats,
          userreserved);
    }
    // The block ends in a return, so control arrives here only after a break, with id holding the
    // missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
