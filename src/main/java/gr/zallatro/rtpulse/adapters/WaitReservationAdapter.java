package gr.zallatro.rtpulse.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.entries.ReservationItem;
import gr.zallatro.rtpulse.popup.Popup;

import java.util.ArrayList;

/**
 * Lists the wait-list reservations of a class, each with a button to cancel it. The calling tab
 * hands the cancel to the parent CourseReservationsFragment, which then removes the selected row.
 */
public class WaitReservationAdapter extends ArrayAdapter<ReservationItem> {

    private final Context context;
    private final ArrayList<ReservationItem> modelsArrayList;
    private final Fragment callingFragment;
    private Popup popupWindow;
    private int selected;

    public WaitReservationAdapter(Context context, ArrayList<ReservationItem> modelsArrayList, Fragment callingFragment) {
        super(context, R.layout.reservation_list_item, modelsArrayList);

        this.context = context;
        this.modelsArrayList = modelsArrayList;
        this.callingFragment = callingFragment;
    }

    @NonNull
    @Override
    public View getView(int position, View view, @NonNull ViewGroup parent) {

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View rowView = inflater.inflate(R.layout.reservation_list_item, parent, false);

        final ImageButton ibMenu = rowView.findViewById(R.id.menuButton);
        final TextView userName = rowView.findViewById(R.id.reservation_name);
        final TextView userSeat = rowView.findViewById(R.id.reservation_seat);
        final CheckBox isAttendance = rowView.findViewById(R.id.reservation_attendance);

        userName.setText(modelsArrayList.get(position).getReservationName());

        String seat = context.getResources().getString(R.string.seat) + modelsArrayList.get(position).getSeat();
        userSeat.setText(seat);

        // Nobody attends from the wait list, so the row has no attendance box.
        isAttendance.setVisibility(View.GONE);

        ibMenu.setOnClickListener(v -> {
            // Remembers the row, which the tab removes through getSelected once the cancel succeeds.
            selected = position;
            showCancelDialog(position);
        });

        return rowView;
    }

    /**
     * Asks with the bookings tab's popup, with the choice to return the credit. The calling tab
     * answers through Popup.OnbuttonAcceptListener.
     */
    private void showCancelDialog(final int position) {
        popupWindow = new Popup(callingFragment);
        popupWindow.setOption(1);
        popupWindow.setMessage(context.getString(R.string.cancel_member_reservation_text) + modelsArrayList.get(position).getReservationName());
        popupWindow.show(((AppCompatActivity) context).getSupportFragmentManager(), "popup");
    }

    public Popup getPopupWindow() {
        return popupWindow;
    }

    /**
     * Position of the row whose cancel button was pressed last, or 0 before any.
     */
    public int getSelected() { return selected; }
}
