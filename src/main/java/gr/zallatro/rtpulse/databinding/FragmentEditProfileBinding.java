/*
 * Gives typed, final references to the views of the fragment_edit_profile layout, so callers skip
 * their own id lookups. Callers either use one of the inflate methods, which inflate the layout
 * and hand its root to bind, or call bind on a tree they inflated themselves. Bind finds every
 * required view below that root and only then calls the private constructor, which just stores
 * them. A binding therefore exists only with all of its fields set; if any view is absent, bind
 * throws instead. The root passed to bind has to be a ConstraintLayout because bind casts it.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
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

import com.hbb20.CountryCodePicker;

import gr.zallatro.rtpulse.R;

/**
 * Instances cannot be changed after construction. Every field is final and set once, so a binding
 * keeps pointing at the views of the tree it was built from, even if that tree is later removed
 * from the screen.
 */
public final class FragmentEditProfileBinding implements ViewBinding {
  /**
   * This is the ConstraintLayout that bind received. It is kept private and exposed only through
   * getRoot, so the ViewBinding interface can return it with its concrete type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This view is required like every other field: bind throws if the layout lacks either the
   * loading layout or its progress bar.
   */
  @NonNull
  public final RelativeLayout editProfileLoadingLayout;

  @NonNull
  public final ProgressBar editProfileLoadingProgressbar;

  /**
   * From here the fields mostly come in pairs: a TextView named after an entry, and an input with
   * the same name plus field appended. The inputs are EditText except for the DatePicker,
   * CountryCodePicker and Spinner ones.
   */
  @NonNull
  public final TextView profileaddress;

  @NonNull
  public final EditText profileaddressfield;

  @NonNull
  public final TextView profilebday;

  @NonNull
  public final DatePicker profilebdayfield;

  @NonNull
  public final TextView profilecity;

  @NonNull
  public final EditText profilecityfield;

  @NonNull
  public final TextView profilecountry;

  /**
   * Unlike the other inputs, this type comes from the com.hbb20 library rather than the platform.
   */
  @NonNull
  public final CountryCodePicker profilecountryfield;

  @NonNull
  public final TextView profileemphone;

  @NonNull
  public final EditText profileemphonefield;

  @NonNull
  public final TextView profilegender;

  /**
   * This field is spelled profilegenderdield, the same as the R.id constant that bind looks it up
   * by, so callers must use that spelling.
   */
  @NonNull
  public final Spinner profilegenderdield;

  @NonNull
  public final TextView profileheight;

  @NonNull
  public final EditText profileheightfield;

  @NonNull
  public final TextView profilejob;

  @NonNull
  public final EditText profilejobfield;

  @NonNull
  public final TextView profilelname;

  @NonNull
  public final EditText profilelnamefield;

  @NonNull
  public final TextView profilename;

  @NonNull
  public final EditText profilenamefield;

  @NonNull
  public final TextView profilepassword;

  @NonNull
  public final EditText profilepasswordfield;

  @NonNull
  public final TextView profilephone;

  @NonNull
  public final EditText profilephonefield;

  /**
   * This is the only Button here, and the only field besides the loading views that has no
   * TextView partner.
   */
  @NonNull
  public final Button profilesave;

  @NonNull
  public final TextView profileweight;

  @NonNull
  public final EditText profileweightfield;

  @NonNull
  public final TextView profilezip;

  @NonNull
  public final EditText profilezipfield;

  /**
   * The constructor is private, so bind is the sole way to build an instance, and every view it
   * receives has already been found and is non-null. Its parameter order must match the argument
   * order in bind's call: many parameters share a type, so a swap would still compile.
   */
  private FragmentEditProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout editProfileLoadingLayout,
      @NonNull ProgressBar editProfileLoadingProgressbar, @NonNull TextView profileaddress,
      @NonNull EditText profileaddressfield, @NonNull TextView profilebday,
      @NonNull DatePicker profilebdayfield, @NonNull TextView profilecity,
      @NonNull EditText profilecityfield, @NonNull TextView profilecountry,
      @NonNull CountryCodePicker profilecountryfield, @NonNull TextView profileemphone,
      @NonNull EditText profileemphonefield, @NonNull TextView profilegender,
      @NonNull Spinner profilegenderdield, @NonNull TextView profileheight,
      @NonNull EditText profileheightfield, @NonNull TextView profilejob,
      @NonNull EditText profilejobfield, @NonNull TextView profilelname,
      @NonNull EditText profilelnamefield, @NonNull TextView profilename,
      @NonNull EditText profilenamefield, @NonNull TextView profilepassword,
      @NonNull EditText profilepasswordfield, @NonNull TextView profilephone,
      @NonNull EditText profilephonefield, @NonNull Button profilesave,
      @NonNull TextView profileweight, @NonNull EditText profileweightfield,
      @NonNull TextView profilezip, @NonNull EditText profilezipfield) {
    this.rootView = rootView;
    this.editProfileLoadingLayout = editProfileLoadingLayout;
    this.editProfileLoadingProgressbar = editProfileLoadingProgressbar;
    this.profileaddress = profileaddress;
    this.profileaddressfield = profileaddressfield;
    this.profilebday = profilebday;
    this.profilebdayfield = profilebdayfield;
    this.profilecity = profilecity;
    this.profilecityfield = profilecityfield;
    this.profilecountry = profilecountry;
    this.profilecountryfield = profilecountryfield;
    this.profileemphone = profileemphone;
    this.profileemphonefield = profileemphonefield;
    this.profilegender = profilegender;
    this.profilegenderdield = profilegenderdield;
    this.profileheight = profileheight;
    this.profileheightfield = profileheightfield;
    this.profilejob = profilejob;
    this.profilejobfield = profilejobfield;
    this.profilelname = profilelname;
    this.profilelnamefield = profilelnamefield;
    this.profilename = profilename;
    this.profilenamefield = profilenamefield;
    this.profilepassword = profilepassword;
    this.profilepasswordfield = profilepasswordfield;
    this.profilephone = profilephone;
    this.profilephonefield = profilephonefield;
    this.profilesave = profilesave;
    this.profileweight = profileweight;
    this.profileweightfield = profileweightfield;
    this.profilezip = profilezip;
    this.profilezipfield = profilezipfield;
  }

  /**
   * Returns the same ConstraintLayout object on every call, the top of the tree whose descendants
   * the other fields point into.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout attributes from the XML have no parent to be
   * resolved against, and the new tree is attached nowhere.
   */
  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with the given parent and attachToParent setting, then binds. A true attachToParent
   * requires a non-null parent, since parent.addView is then called on it.
   */
  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the inflater returns the layout's own root
    // rather than the parent. The parent still supplies layout params for that root, and attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.fragment_edit_profile, parent, false);
    if (attachToParent) {
      // Attachment happens before bind, so if a required view is missing, the root is already
      // inside parent when the exception leaves this method.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ids in a fixed order and stops at the first absent one, so when several views are
   * missing only the earliest in this order is reported.
   */
  @NonNull
  public static FragmentEditProfileBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // findChildViewById searches below rootView and returns null when no such view exists.
      // Assigning its result to a typed local throws ClassCastException if the view found has a
      // different class.
      id = R.id.edit_profile_loading_layout;
      RelativeLayout editProfileLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (editProfileLoadingLayout == null) {
        break missingId;
      }

      id = R.id.edit_profile_loading_progressbar;
      ProgressBar editProfileLoadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (editProfileLoadingProgressbar == null) {
        break missingId;
      }

      id = R.id.profileaddress;
      TextView profileaddress = ViewBindings.findChildViewById(rootView, id);
      if (profileaddress == null) {
        break missingId;
      }

      id = R.id.profileaddressfield;
      EditText profileaddressfield = ViewBindings.findChildViewById(rootView, id);
      if (profileaddressfield == null) {
        break missingId;
      }

      id = R.id.profilebday;
      TextView profilebday = ViewBindings.findChildViewById(rootView, id);
      if (profilebday == null) {
        break missingId;
      }

      id = R.id.profilebdayfield;
      DatePicker profilebdayfield = ViewBindings.findChildViewById(rootView, id);
      if (profilebdayfield == null) {
        break missingId;
      }

      id = R.id.profilecity;
      TextView profilecity = ViewBindings.findChildViewById(rootView, id);
      if (profilecity == null) {
        break missingId;
      }

      id = R.id.profilecityfield;
      EditText profilecityfield = ViewBindings.findChildViewById(rootView, id);
      if (profilecityfield == null) {
        break missingId;
      }

      id = R.id.profilecountry;
      TextView profilecountry = ViewBindings.findChildViewById(rootView, id);
      if (profilecountry == null) {
        break missingId;
      }

      id = R.id.profilecountryfield;
      CountryCodePicker profilecountryfield = ViewBindings.findChildViewById(rootView, id);
      if (profilecountryfield == null) {
        break missingId;
      }

      id = R.id.profileemphone;
      TextView profileemphone = ViewBindings.findChildViewById(rootView, id);
      if (profileemphone == null) {
        break missingId;
      }

      id = R.id.profileemphonefield;
      EditText profileemphonefield = ViewBindings.findChildViewById(rootView, id);
      if (profileemphonefield == null) {
        break missingId;
      }

      id = R.id.profilegender;
      TextView profilegender = ViewBindings.findChildViewById(rootView, id);
      if (profilegender == null) {
        break missingId;
      }

      id = R.id.profilegenderdield;
      Spinner profilegenderdield = ViewBindings.findChildViewById(rootView, id);
      if (profilegenderdield == null) {
        break missingId;
      }

      id = R.id.profileheight;
      TextView profileheight = ViewBindings.findChildViewById(rootView, id);
      if (profileheight == null) {
        break missingId;
      }

      id = R.id.profileheightfield;
      EditText profileheightfield = ViewBindings.findChildViewById(rootView, id);
      if (profileheightfield == null) {
        break missingId;
      }

      id = R.id.profilejob;
      TextView profilejob = ViewBindings.findChildViewById(rootView, id);
      if (profilejob == null) {
        break missingId;
      }

      id = R.id.profilejobfield;
      EditText profilejobfield = ViewBindings.findChildViewById(rootView, id);
      if (profilejobfield == null) {
        break missingId;
      }

      id = R.id.profilelname;
      TextView profilelname = ViewBindings.findChildViewById(rootView, id);
      if (profilelname == null) {
        break missingId;
      }

      id = R.id.profilelnamefield;
      EditText profilelnamefield = ViewBindings.findChildViewById(rootView, id);
      if (profilelnamefield == null) {
        break missingId;
      }

      id = R.id.profilename;
      TextView profilename = ViewBindings.findChildViewById(rootView, id);
      if (profilename == null) {
        break missingId;
      }

      id = R.id.profilenamefield;
      EditText profilenamefield = ViewBindings.findChildViewById(rootView, id);
      if (profilenamefield == null) {
        break missingId;
      }

      id = R.id.profilepassword;
      TextView profilepassword = ViewBindings.findChildViewById(rootView, id);
      if (profilepassword == null) {
        break missingId;
      }

      id = R.id.profilepasswordfield;
      EditText profilepasswordfield = ViewBindings.findChildViewById(rootView, id);
      if (profilepasswordfield == null) {
        break missingId;
      }

      id = R.id.profilephone;
      TextView profilephone = ViewBindings.findChildViewById(rootView, id);
      if (profilephone == null) {
        break missingId;
      }

      id = R.id.profilephonefield;
      EditText profilephonefield = ViewBindings.findChildViewById(rootView, id);
      if (profilephonefield == null) {
        break missingId;
      }

      id = R.id.profilesave;
      Button profilesave = ViewBindings.findChildViewById(rootView, id);
      if (profilesave == null) {
        break missingId;
      }

      id = R.id.profileweight;
      TextView profileweight = ViewBindings.findChildViewById(rootView, id);
      if (profileweight == null) {
        break missingId;
      }

      id = R.id.profileweightfield;
      EditText profileweightfield = ViewBindings.findChildViewById(rootView, id);
      if (profileweightfield == null) {
        break missingId;
      }

      id = R.id.profilezip;
      TextView profilezip = ViewBindings.findChildViewById(rootView, id);
      if (profilezip == null) {
        break missingId;
      }

      id = R.id.profilezipfield;
      EditText profilezipfield = ViewBindings.findChildViewById(rootView, id);
      if (profilezipfield == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a root that is not a ConstraintLayout
      // fails here with ClassCastException rather than with the missing-view error.
      return new FragmentEditProfileBinding((ConstraintLayout) rootView, editProfileLoadingLayout,
          editProfileLoadingProgressbar, profileaddress, profileaddressfield, profilebday,
          profilebdayfield, profilecity, profilecityfield, profilecountry, profilecountryfield,
          profileemphone, profileemphonefield, profilegender, profilegenderdield, profileheight,
          profileheightfield, profilejob, profilejobfield, profilelname, profilelnamefield,
          profilename, profilenamefield, profilepassword, profilepasswordfield, profilephone,
          profilephonefield, profilesave, profileweight, profileweightfield, profilezip,
          profilezipfield);
    }
    // This is reached only through a break, with id holding the first absent view's id.
    // getResourceName gives it as package:type/entry; for example, when the zip input alone is
    // missing, the name ends in id/profilezipfield.
    String missingId = rootView.getResources().getResourceName(id);
    // This is an unchecked exception, so it also escapes both inflate methods without being
    // declared.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
