/*
 * Binds reservation_list_item: a RelativeLayout root holding a menu ImageButton, an attendance
 * CheckBox and two TextViews. Both inflate overloads lead to bind. bind looks up the four ids in a
 * fixed order, stops at the first absent one and throws a NullPointerException with its resource
 * name. Otherwise the private constructor stores all four views in final fields.
 */
package gr.zallatro.rtpulse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import gr.zallatro.rtpulse.R;

public final class ReservationListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final CheckBox reservationAttendance;

  @NonNull
  public final TextView reservationName;

  @NonNull
  public final TextView reservationSeat;

  /**
   * Private, so bind is the only path to an instance and every field is known to be non-null.
   */
  private ReservationListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton menuButton, @NonNull CheckBox reservationAttendance,
      @NonNull TextView reservationName, @NonNull TextView reservationSeat) {
    this.rootView = rootView;
    this.menuButton = menuButton;
    this.reservationAttendance = reservationAttendance;
    this.reservationName = reservationName;
    this.reservationSeat = reservationSeat;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReservationListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach; the root's layout_* attributes are then ignored by the
    // inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReservationListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params here, and the attach is done separately below.
    View root = inflater.inflate(R.layout.reservation_list_item, parent, false);
    // attachToParent true with a null parent fails at addView, so a parent must come with it.
    if (attachToParent) {
      parent.addView(root);
    }
    return ReservationListItemBinding.bind(root);
  }

  @NonNull
  public static ReservationListItemBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // id outside the block survives a break. If reservation_name and reservation_seat were both
    // absent, the message would name reservation_name, because it is looked up first.
    missingId: {
      id = R.id.menuButton;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.reservation_attendance;
      CheckBox reservationAttendance = ViewBindings.findChildViewById(rootView, id);
      if (reservationAttendance == null) {
        break missingId;
      }

      id = R.id.reservation_name;
      TextView reservationName = ViewBindings.findChildViewById(rootView, id);
      if (reservationName == null) {
        break missingId;
      }

      id = R.id.reservation_seat;
      TextView reservationSeat = ViewBindings.findChildViewById(rootView, id);
      if (reservationSeat == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, even when all four children
      // were found.
      return new ReservationListItemBinding((RelativeLayout) rootView, menuButton,
          reservationAttendance, reservationName, reservationSeat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
