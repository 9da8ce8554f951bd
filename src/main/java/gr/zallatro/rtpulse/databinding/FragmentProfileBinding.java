/*
 * Connects the profile screen layout to typed view references so callers never search the view
 * tree themselves. inflate loads R.layout.fragment_profile, optionally adds it to a parent, and
 * hands the root to bind. bind looks up each required child by id, stops at the first one that is
 * absent and throws with its resource name, and otherwise passes every view to the private
 * constructor. The root must be a CoordinatorLayout, which is stored twice: once as the value of
 * getRoot and once as activityMyProfile. All state lives in final fields, so a binding stays tied
 * to the one view tree it was built from.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;

import gr.zallatro.rtpulse.R;

/**
 * Implements ViewBinding so that generic code can reach the root through getRoot. Instances come
 * only from bind because the constructor is private, and both inflate variants end in bind.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value getRoot returns. bind casts the incoming view to
   * CoordinatorLayout, so a root of another class fails with ClassCastException before this field
   * is set.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds the same object as rootView. bind gets it by casting the root again rather than by a
   * lookup, because the child lookups search below the root and would never match the root's own
   * id.
   */
  @NonNull
  public final CoordinatorLayout activityMyProfile;

  /**
   * First view bind checks. If the layout lacks it, its id is the one named in the error, whatever
   * else is also missing.
   */
  @NonNull
  public final ImageButton changeImage;

  @NonNull
  public final TextView countrylabel;

  @NonNull
  public final TextView editmedical;

  @NonNull
  public final TextView editprofile;

  /**
   * Ad view type from the Google Mobile Ads library. bind requires it like any other child, so a
   * layout variant without R.id.myprofile_ad cannot be bound at all.
   */
  @NonNull
  public final AdView myprofileAd;

  @NonNull
  public final LinearLayout myprofileMainLayout;

  @NonNull
  public final ScrollView myprofileScroll;

  @NonNull
  public final TextView personalLabel;

  @NonNull
  public final TextView profileAddress;

  /**
   * Field names follow the view ids with underscores folded into camel case, so
   * R.id.profile_address_label becomes profileAddressLabel. Ids with no underscores, such as
   * profilecitylabel, keep their spelling unchanged.
   */
  @NonNull
  public final TextView profileAddressLabel;

  @NonNull
  public final TextView profileAnatomic;

  @NonNull
  public final TextView profileAnatomicLabel;

  @NonNull
  public final TextView profileBirthday;

  @NonNull
  public final TextView profileBirthdayLabel;

  @NonNull
  public final TextView profileBreathProblems;

  @NonNull
  public final TextView profileBreathProblemsLabel;

  @NonNull
  public final TextView profileChronic;

  @NonNull
  public final TextView profileChronicLabel;

  @NonNull
  public final TextView profileCity;

  @NonNull
  public final TextView profileCountry;

  @NonNull
  public final TextView profileCredits;

  @NonNull
  public final TextView profileCreditsExpiration;

  @NonNull
  public final TextView profileCreditsExpirationLabel;

  @NonNull
  public final TextView profileCreditsLabel;

  @NonNull
  public final TextView profileEmPhone;

  @NonNull
  public final TextView profileEmPhoneLabel;

  @NonNull
  public final TextView profileEmail;

  @NonNull
  public final TextView profileEmailLabel;

  @NonNull
  public final TextView profileGender;

  @NonNull
  public final TextView profileHeight;

  @NonNull
  public final TextView profileHeightLabel;

  @NonNull
  public final TextView profileHypertention;

  @NonNull
  public final TextView profileHypertentionLabel;

  @NonNull
  public final TextView profileHypotention;

  @NonNull
  public final TextView profileHypotentionLabel;

  @NonNull
  public final TextView profileJob;

  @NonNull
  public final TextView profileJobLabel;

  @NonNull
  public final TextView profileLname;

  /**
   * The spelling follows the id R.id.profile_loading_prograssbar_layout as declared. It differs
   * from the progress bar's own id on the next field, and bind looks up each one under its own id.
   */
  @NonNull
  public final RelativeLayout profileLoadingPrograssbarLayout;

  @NonNull
  public final ProgressBar profileLoadingProgressbar;

  @NonNull
  public final TextView profileMedicalDetails;

  @NonNull
  public final TextView profileName;

  @NonNull
  public final ImageView profileNotesIcon;

  @NonNull
  public final TextView profilePharma;

  @NonNull
  public final TextView profilePharmaLabel;

  @NonNull
  public final TextView profilePhone;

  @NonNull
  public final TextView profilePhoneLabel;

  @NonNull
  public final TextView profileSmoke;

  @NonNull
  public final TextView profileSmokeLabel;

  /**
   * An ImageView looked up like the text views. A view with this id of any class not assignable to
   * ImageView fails inside bind with ClassCastException instead of reaching the null check.
   */
  @NonNull
  public final ImageView profileUserPhoto;

  @NonNull
  public final TextView profileWeight;

  @NonNull
  public final TextView profileWeightLabel;

  @NonNull
  public final TextView profileZip;

  @NonNull
  public final TextView profilecitylabel;

  @NonNull
  public final TextView profilegenderlabel;

  /**
   * Last field. Adding a view takes three matching edits: a field, a constructor parameter in the
   * same position as its argument in bind, and a lookup in bind.
   */
  @NonNull
  public final TextView profileziplabel;

  /**
   * Private, so bind is its only caller. It stores each argument unchanged and checks nothing
   * itself, relying on bind having rejected every null lookup first. Many parameters share the
   * type TextView, so two swapped positions would still compile but would bind fields to the wrong
   * views.
   */
  private FragmentProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout activityMyProfile, @NonNull ImageButton changeImage,
      @NonNull TextView countrylabel, @NonNull TextView editmedical, @NonNull TextView editprofile,
      @NonNull AdView myprofileAd, @NonNull LinearLayout myprofileMainLayout,
      @NonNull ScrollView myprofileScroll, @NonNull TextView personalLabel,
      @NonNull TextView profileAddress, @NonNull TextView profileAddressLabel,
      @NonNull TextView profileAnatomic, @NonNull TextView profileAnatomicLabel,
      @NonNull TextView profileBirthday, @NonNull TextView profileBirthdayLabel,
      @NonNull TextView profileBreathProblems, @NonNull TextView profileBreathProblemsLabel,
      @NonNull TextView profileChronic, @NonNull TextView profileChronicLabel,
      @NonNull TextView profileCity, @NonNull TextView profileCountry,
      @NonNull TextView profileCredits, @NonNull TextView profileCreditsExpiration,
      @NonNull TextView profileCreditsExpirationLabel, @NonNull TextView profileCreditsLabel,
      @NonNull TextView profileEmPhone, @NonNull TextView profileEmPhoneLabel,
      @NonNull TextView profileEmail, @NonNull TextView profileEmailLabel,
      @NonNull TextView profileGender, @NonNull TextView profileHeight,
      @NonNull TextView profileHeightLabel, @NonNull TextView profileHypertention,
      @NonNull TextView profileHypertentionLabel, @NonNull TextView profileHypotention,
      @NonNull TextView profileHypotentionLabel, @NonNull TextView profileJob,
      @NonNull TextView profileJobLabel, @NonNull TextView profileLname,
      @NonNull RelativeLayout profileLoadingPrograssbarLayout,
      @NonNull ProgressBar profileLoadingProgressbar, @NonNull TextView profileMedicalDetails,
      @NonNull TextView profileName, @NonNull ImageView profileNotesIcon,
      @NonNull TextView profilePharma, @NonNull TextView profilePharmaLabel,
      @NonNull TextView profilePhone, @NonNull TextView profilePhoneLabel,
      @NonNull TextView profileSmoke, @NonNull TextView profileSmokeLabel,
      @NonNull ImageView profileUserPhoto, @NonNull TextView profileWeight,
      @NonNull TextView profileWeightLabel, @NonNull TextView profileZip,
      @NonNull TextView profilecitylabel, @NonNull TextView profilegenderlabel,
      @NonNull TextView profileziplabel) {
    // rootView and activityMyProfile are assigned the same instance by bind, so either can be used
    // to reach the root.
    this.rootView = rootView;
    this.activityMyProfile = activityMyProfile;
    this.changeImage = changeImage;
    this.countrylabel = countrylabel;
    this.editmedical = editmedical;
    this.editprofile = editprofile;
    this.myprofileAd = myprofileAd;
    this.myprofileMainLayout = myprofileMainLayout;
    this.myprofileScroll = myprofileScroll;
    this.personalLabel = personalLabel;
    this.profileAddress = profileAddress;
    this.profileAddressLabel = profileAddressLabel;
    this.profileAnatomic = profileAnatomic;
    this.profileAnatomicLabel = profileAnatomicLabel;
    this.profileBirthday = profileBirthday;
    this.profileBirthdayLabel = profileBirthdayLabel;
    this.profileBreathProblems = profileBreathProblems;
    this.profileBreathProblemsLabel = profileBreathProblemsLabel;
    this.profileChronic = profileChronic;
    this.profileChronicLabel = profileChronicLabel;
    this.profileCity = profileCity;
    this.profileCountry = profileCountry;
    this.profileCredits = profileCredits;
    this.profileCreditsExpiration = profileCreditsExpiration;
    this.profileCreditsExpirationLabel = profileCreditsExpirationLabel;
    this.profileCreditsLabel = profileCreditsLabel;
    this.profileEmPhone = profileEmPhone;
    this.profileEmPhoneLabel = profileEmPhoneLabel;
    this.profileEmail = profileEmail;
    this.profileEmailLabel = profileEmailLabel;
    this.profileGender = profileGender;
    this.profileHeight = profileHeight;
    this.profileHeightLabel = profileHeightLabel;
    this.profileHypertention = profileHypertention;
    this.profileHypertentionLabel = profileHypertentionLabel;
    this.profileHypotention = profileHypotention;
    this.profileHypotentionLabel = profileHypotentionLabel;
    this.profileJob = profileJob;
    this.profileJobLabel = profileJobLabel;
    this.profileLname = profileLname;
    this.profileLoadingPrograssbarLayout = profileLoadingPrograssbarLayout;
    this.profileLoadingProgressbar = profileLoadingProgressbar;
    this.profileMedicalDetails = profileMedicalDetails;
    this.profileName = profileName;
    this.profileNotesIcon = profileNotesIcon;
    this.profilePharma = profilePharma;
    this.profilePharmaLabel = profilePharmaLabel;
    this.profilePhone = profilePhone;
    this.profilePhoneLabel = profilePhoneLabel;
    this.profileSmoke = profileSmoke;
    this.profileSmokeLabel = profileSmokeLabel;
    this.profileUserPhoto = profileUserPhoto;
    this.profileWeight = profileWeight;
    this.profileWeightLabel = profileWeightLabel;
    this.profileZip = profileZip;
    this.profilecitylabel = profilecitylabel;
    this.profilegenderlabel = profilegenderlabel;
    this.profileziplabel = profileziplabel;
  }

  /**
   * Narrows the return type from View to CoordinatorLayout, which the override may do because Java
   * return types are covariant.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false. Without a parent, the root's layout params from the XML are
   * not resolved against any container, and the view is left unattached for the caller to place.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is used only to build layout params during inflation unless attachToParent
   * is true. Passing a parent with false gives correctly sized params without adding the view.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is wanted. LayoutInflater returns the
    // parent rather than the new root when it attaches, and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // Attaching is done by hand after inflation. With attachToParent true the parent must not be
    // null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate variants end here, so every binding passes through the same lookups and root
    // cast.
    return bind(root);
  }

  /**
   * Can also bind a view inflated elsewhere, as long as it is a CoordinatorLayout and every
   * required id exists among its descendants. Otherwise it throws rather than returning a binding
   * with gaps.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A labeled block used as a jump target. Any null lookup breaks out past the return to the
    // error path below, so that path runs only after a break, and id then holds the id that
    // failed.
    missingId: {
      // Lookups run in field order, so when several views are missing only the first in that order
      // is reported. For example, if both profile_zip and profileziplabel are absent, the message
      // names profile_zip, since that lookup comes first.
      id = R.id.changeImage;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when the id is absent. Its generic result is cast to the variable's type, so a view of an
      // incompatible class under this id throws ClassCastException here.
      ImageButton changeImage = ViewBindings.findChildViewById(rootView, id);
      if (changeImage == null) {
        break missingId;
      }

      id = R.id.countrylabel;
      TextView countrylabel = ViewBindings.findChildViewById(rootView, id);
      if (countrylabel == null) {
        break missingId;
      }

      id = R.id.editmedical;
      TextView editmedical = ViewBindings.findChildViewById(rootView, id);
      if (editmedical == null) {
        break missingId;
      }

      id = R.id.editprofile;
      TextView editprofile = ViewBindings.findChildViewById(rootView, id);
      if (editprofile == null) {
        break missingId;
      }

      id = R.id.myprofile_ad;
      // There is no optional handling for the ad view. It must be present just like the text
      // views, or binding stops here.
      AdView myprofileAd = ViewBindings.findChildViewById(rootView, id);
      if (myprofileAd == null) {
        break missingId;
      }

      id = R.id.myprofile_main_layout;
      LinearLayout myprofileMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (myprofileMainLayout == null) {
        break missingId;
      }

      id = R.id.myprofile_scroll;
      ScrollView myprofileScroll = ViewBindings.findChildViewById(rootView, id);
      if (myprofileScroll == null) {
        break missingId;
      }

      id = R.id.personal_label;
      TextView personalLabel = ViewBindings.findChildViewById(rootView, id);
      if (personalLabel == null) {
        break missingId;
      }

      id = R.id.profile_address;
      TextView profileAddress = ViewBindings.findChildViewById(rootView, id);
      if (profileAddress == null) {
        break missingId;
      }

      id = R.id.profile_address_label;
      TextView profileAddressLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileAddressLabel == null) {
        break missingId;
      }

      id = R.id.profile_anatomic;
      TextView profileAnatomic = ViewBindings.findChildViewById(rootView, id);
      if (profileAnatomic == null) {
        break missingId;
      }

      id = R.id.profile_anatomic_label;
      TextView profileAnatomicLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileAnatomicLabel == null) {
        break missingId;
      }

      id = R.id.profile_birthday;
      TextView profileBirthday = ViewBindings.findChildViewById(rootView, id);
      if (profileBirthday == null) {
        break missingId;
      }

      id = R.id.profile_birthday_label;
      TextView profileBirthdayLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileBirthdayLabel == null) {
        break missingId;
      }

      id = R.id.profile_breath_problems;
      TextView profileBreathProblems = ViewBindings.findChildViewById(rootView, id);
      if (profileBreathProblems == null) {
        break missingId;
      }

      id = R.id.profile_breath_problems_label;
      TextView profileBreathProblemsLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileBreathProblemsLabel == null) {
        break missingId;
      }

      id = R.id.profile_chronic;
      TextView profileChronic = ViewBindings.findChildViewById(rootView, id);
      if (profileChronic == null) {
        break missingId;
      }

      id = R.id.profile_chronic_label;
      TextView profileChronicLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileChronicLabel == null) {
        break missingId;
      }

      id = R.id.profile_city;
      TextView profileCity = ViewBindings.findChildViewById(rootView, id);
      if (profileCity == null) {
        break missingId;
      }

      id = R.id.profile_country;
      TextView profileCountry = ViewBindings.findChildViewById(rootView, id);
      if (profileCountry == null) {
        break missingId;
      }

      id = R.id.profile_credits;
      TextView profileCredits = ViewBindings.findChildViewById(rootView, id);
      if (profileCredits == null) {
        break missingId;
      }

      id = R.id.profile_credits_expiration;
      TextView profileCreditsExpiration = ViewBindings.findChildViewById(rootView, id);
      if (profileCreditsExpiration == null) {
        break missingId;
      }

      id = R.id.profile_credits_expiration_label;
      TextView profileCreditsExpirationLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileCreditsExpirationLabel == null) {
        break missingId;
      }

      id = R.id.profile_credits_label;
      TextView profileCreditsLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileCreditsLabel == null) {
        break missingId;
      }

      id = R.id.profile_em_phone;
      TextView profileEmPhone = ViewBindings.findChildViewById(rootView, id);
      if (profileEmPhone == null) {
        break missingId;
      }

      id = R.id.profile_em_phone_label;
      TextView profileEmPhoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileEmPhoneLabel == null) {
        break missingId;
      }

      id = R.id.profile_email;
      TextView profileEmail = ViewBindings.findChildViewById(rootView, id);
      if (profileEmail == null) {
        break missingId;
      }

      id = R.id.profile_email_label;
      TextView profileEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileEmailLabel == null) {
        break missingId;
      }

      id = R.id.profile_gender;
      TextView profileGender = ViewBindings.findChildViewById(rootView, id);
      if (profileGender == null) {
        break missingId;
      }

      id = R.id.profile_height;
      TextView profileHeight = ViewBindings.findChildViewById(rootView, id);
      if (profileHeight == null) {
        break missingId;
      }

      id = R.id.profile_height_label;
      TextView profileHeightLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileHeightLabel == null) {
        break missingId;
      }

      id = R.id.profile_hypertention;
      TextView profileHypertention = ViewBindings.findChildViewById(rootView, id);
      if (profileHypertention == null) {
        break missingId;
      }

      id = R.id.profile_hypertention_label;
      TextView profileHypertentionLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileHypertentionLabel == null) {
        break missingId;
      }

      id = R.id.profile_hypotention;
      TextView profileHypotention = ViewBindings.findChildViewById(rootView, id);
      if (profileHypotention == null) {
        break missingId;
      }

      id = R.id.profile_hypotention_label;
      TextView profileHypotentionLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileHypotentionLabel == null) {
        break missingId;
      }

      id = R.id.profile_job;
      TextView profileJob = ViewBindings.findChildViewById(rootView, id);
      if (profileJob == null) {
        break missingId;
      }

      id = R.id.profile_job_label;
      TextView profileJobLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileJobLabel == null) {
        break missingId;
      }

      id = R.id.profile_lname;
      TextView profileLname = ViewBindings.findChildViewById(rootView, id);
      if (profileLname == null) {
        break missingId;
      }

      // The id is taken from R exactly as the layout spells it. Renaming it in the layout means
      // updating this lookup and the matching field together.
      id = R.id.profile_loading_prograssbar_layout;
      RelativeLayout profileLoadingPrograssbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileLoadingPrograssbarLayout == null) {
        break missingId;
      }

      id = R.id.profile_loading_progressbar;
      ProgressBar profileLoadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (profileLoadingProgressbar == null) {
        break missingId;
      }

      id = R.id.profile_medical_details;
      TextView profileMedicalDetails = ViewBindings.findChildViewById(rootView, id);
      if (profileMedicalDetails == null) {
        break missingId;
      }

      id = R.id.profile_name;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.profile_notes_icon;
      ImageView profileNotesIcon = ViewBindings.findChildViewById(rootView, id);
      if (profileNotesIcon == null) {
        break missingId;
      }

      id = R.id.profile_pharma;
      TextView profilePharma = ViewBindings.findChildViewById(rootView, id);
      if (profilePharma == null) {
        break missingId;
      }

      id = R.id.profile_pharma_label;
      TextView profilePharmaLabel = ViewBindings.findChildViewById(rootView, id);
      if (profilePharmaLabel == null) {
        break missingId;
      }

      id = R.id.profile_phone;
      TextView profilePhone = ViewBindings.findChildViewById(rootView, id);
      if (profilePhone == null) {
        break missingId;
      }

      id = R.id.profile_phone_label;
      TextView profilePhoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (profilePhoneLabel == null) {
        break missingId;
      }

      id = R.id.profile_smoke;
      TextView profileSmoke = ViewBindings.findChildViewById(rootView, id);
      if (profileSmoke == null) {
        break missingId;
      }

      id = R.id.profile_smoke_label;
      TextView profileSmokeLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileSmokeLabel == null) {
        break missingId;
      }

      id = R.id.profile_user_photo;
      ImageView profileUserPhoto = ViewBindings.findChildViewById(rootView, id);
      if (profileUserPhoto == null) {
        break missingId;
      }

      id = R.id.profile_weight;
      TextView profileWeight = ViewBindings.findChildViewById(rootView, id);
      if (profileWeight == null) {
        break missingId;
      }

      id = R.id.profile_weight_label;
      TextView profileWeightLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileWeightLabel == null) {
        break missingId;
      }

      id = R.id.profile_zip;
      TextView profileZip = ViewBindings.findChildViewById(rootView, id);
      if (profileZip == null) {
        break missingId;
      }

      id = R.id.profilecitylabel;
      TextView profilecitylabel = ViewBindings.findChildViewById(rootView, id);
      if (profilecitylabel == null) {
        break missingId;
      }

      id = R.id.profilegenderlabel;
      TextView profilegenderlabel = ViewBindings.findChildViewById(rootView, id);
      if (profilegenderlabel == null) {
        break missingId;
      }

      // Final child lookup. Getting past it means every required child was found, and only the
      // root cast below can still fail.
      id = R.id.profileziplabel;
      TextView profileziplabel = ViewBindings.findChildViewById(rootView, id);
      if (profileziplabel == null) {
        break missingId;
      }

      // The root is bound by a cast rather than a lookup. This assumes the layout's top element is
      // a CoordinatorLayout; any other root class throws ClassCastException here, after all child
      // lookups have passed.
      CoordinatorLayout activityMyProfile = (CoordinatorLayout) rootView;

      // The root is passed twice, once for rootView and once as activityMyProfile. The arguments
      // must stay in the constructor's parameter order, since adjacent TextView arguments can be
      // swapped without a compile error.
      return new FragmentProfileBinding((CoordinatorLayout) rootView, activityMyProfile, changeImage,
          countrylabel, editmedical, editprofile, myprofileAd, myprofileMainLayout, myprofileScroll,
          personalLabel, profileAddress, profileAddressLabel, profileAnatomic, profileAnatomicLabel,
          profileBirthday, profileBirthdayLabel, profileBreathProblems,
          profileBreathProblemsLabel, profileChronic, profileChronicLabel, profileCity,
          profileCountry, profileCredits, profileCreditsExpiration, profileCreditsExpirationLabel,
          profileCreditsLabel, profileEmPhone, profileEmPhoneLabel, profileEmail, profileEmailLabel,
          profileGender, profileHeight, profileHeightLabel, profileHypertention,
          profileHypertentionLabel, profileHypotention, profileHypotentionLabel, profileJob,
          profileJobLabel, profileLname, profileLoadingPrograssbarLayout, profileLoadingProgressbar,
          profileMedicalDetails, profileName, profileNotesIcon, profilePharma, profilePharmaLabel,
          profilePhone, profilePhoneLabel, profileSmoke, profileSmokeLabel, profileUserPhoto,
          profileWeight, profileWeightLabel, profileZip, profilecitylabel, profilegenderlabel,
          profileziplabel);
    }
    // Turns the numeric id into its full resource name for the message, in the form
    // package:id/entry, for example "gr.zallatro.rtpulse:id/profile_zip" when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break. A NullPointerException is thrown even though nothing is
    // dereferenced, marking that a required view reference would otherwise be null, and the
    // message carries the name resolved just above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
