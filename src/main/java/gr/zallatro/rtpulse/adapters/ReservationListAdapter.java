/*
 * Backs a ListView of reservations in which each row shows the member's name, seat, an attendance
 * checkbox and a menu button. Ticking the box updates the ReservationItem at once and sends the
 * new value from a background Connection task that runs changeAttendance. A request error or any
 * non-empty reply shows a could-not-update toast on the UI thread. The row menu either opens a
 * cancel Popup, recording the row in selected so that getSelected and getPopupWindow can read it,
 * or navigates to the member's profile.
 */
package gr.zallatro.rtpulse.adapters;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;

import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.entries.RTSettings;
import gr.zallatro.rtpulse.entries.RTUser;
import gr.zallatro.rtpulse.entries.ReservationItem;
import gr.zallatro.rtpulse.popup.Popup;

import org.jetbrains.annotations.NotNull;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

public class ReservationListAdapter extends ArrayAdapter<ReservationItem> {

    private final Context context;
    private final ArrayList<ReservationItem> modelsArrayList;
    private final RTUser authUser;
    private final RTSettings rtSettings;
    private final Fragment callingFragment;
    private NavController navController;
    private Popup popupWindow;
    /**
     * Position of the row whose menu was opened most recently; it keeps that value after the menu
     * closes.
     */
    private int selected;

    public ReservationListAdapter(Context context, ArrayList<ReservationItem> modelsArrayList, Fragment callingFragment, RTUser authuser, RTSettings rtsettings, NavController _navController) {
        super(context, R.layout.reservation_list_item , modelsArrayList);

        this.context = context;
        this.callingFragment = callingFragment;
        this.modelsArrayList = modelsArrayList;
        this.authUser = authuser;
        this.rtSettings = rtsettings;
        this.navController = _navController;
    }

    @NotNull
    @Override
    public View getView(int position, View view, @NotNull ViewGroup parent) {

        // Each call inflates a new row, so the listeners set below belong only to this row.
        final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View rowView = inflater.inflate(R.layout.reservation_list_item, parent, false);

        final ImageButton ibMenu = rowView.findViewById(R.id.menuButton);
        final TextView userName = rowView.findViewById(R.id.reservation_name);
        final TextView userSeat = rowView.findViewById(R.id.reservation_seat);
        final CheckBox isAttendance = rowView.findViewById(R.id.reservation_attendance);

        userName.setText(modelsArrayList.get(position).getReservationName());

        // The seat number is appended straight after the localized label, with no separator added
        // here.
        String seat = context.getResources().getString(R.string.seat) + modelsArrayList.get(position).getSeat();
        userSeat.setText(seat);

        // The box is checked before its listener is attached, so showing the stored state does not
        // send a request.
        isAttendance.setChecked(modelsArrayList.get(position).isAttendance());

        ibMenu.setOnClickListener(v -> {
            selected = position;
            showPopupMenu(v,position);
        });

        final int userId = modelsArrayList.get(position).getUserId();
        final int reservationId = modelsArrayList.get(position).getId();

        isAttendance.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Connection connection = new Connection(userId,reservationId,isChecked);
            // The model is updated here so a redrawn row shows the new state. The request's
            // outcome does not change it; a failure only shows the could-not-update toast.
            modelsArrayList.get(position).setAttendance(isChecked);
            connection.execute();
        });

        return rowView;
    }

    private void showPopupMenu(@NotNull View view, final int position) {

        // The menu is anchored to the tapped button, and the cancel popup is shown through the
        // activity's fragment manager, so context must be an AppCompatActivity.
        PopupMenu popup = new PopupMenu(context, view);
        popup.getMenuInflater().inflate(R.menu.reservation_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.cancel_reservation) {
                popupWindow = new Popup(callingFragment);
                popupWindow.setOption(1);
                popupWindow.setMessage(context.getString(R.string.cancel_member_reservation_text) + modelsArrayList.get(position).getReservationName());
                popupWindow.show(((AppCompatActivity)context).getSupportFragmentManager(), "popup");
                return true;
            } else if (item.getItemId() == R.id.user_profile) {
                Bundle args = new Bundle();

                // Only the id is set on this RTUser; the profile screen receives it with the
                // settings and the logged-in user under the keys user, settings and loggedUser.
                RTUser userToLoad = new RTUser();
                userToLoad.setId(modelsArrayList.get(position).getUserId());

                args.putParcelable("user",userToLoad);
                args.putParcelable("settings",rtSettings);
                args.putParcelable("loggedUser",authUser);
                navController.navigate(R.id.action_nav_reservation_list_fragment_to_nav_profile,args);
            }
            // The profile item also reaches this line, so only the cancel item reports the click
            // as handled.
            return false;
        });
        popup.show();
    }

    /**
     * Runs changeAttendance off the UI thread. It is started with execute, which since API level
     * 11 uses the serial executor, so the requests run one after another in the order the box was
     * toggled.
     */
    private class Connection extends AsyncTask<String, Void, Boolean> {

        private final int userId;
        private final int reservationId;
        private final boolean attendance;

        private Connection(final int _userId, final int _reservationId, final boolean _attendance) {
            this.userId = _userId;
            this.reservationId = _reservationId;
            this.attendance = _attendance;
        }

        @Override
        protected Boolean doInBackground(String... params) {

            try {
                // Only errors raised before the request is set up, such as building the URL or
                // opening the connection, reach this catch; later failures are handled inside
                // changeAttendance.
                changeAttendance(userId,reservationId,attendance);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return true;
        }
    }

    private void changeAttendance(final int userId, final int reservationId, final boolean attendance) throws IOException {

        // Posts the change as a form body of token, userid, reserveid and attendance, with
        // attendance written as true or false.
        URL url = new URL(context.getResources().getString(R.string.domain) + "/mobile/attendances/update.php");
        // This system property turns off connection reuse for the whole process, not only for this
        // request.
        System.setProperty("http.keepAlive", "false");

        HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
        try {
            String urlParameters = "token=" + this.authUser.getToken() + "&userid=" + userId
                    + "&reserveid=" + reservationId + "&attendance=" + attendance;
            urlConnection.setRequestProperty ("Authorization", "Bearer " + "RTToken");
            urlConnection.setReadTimeout(4000);
            urlConnection.setConnectTimeout(4000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("USER-AGENT", "Mozilla/5.0");
            urlConnection.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
            // writeBytes sends one byte per character, so the character count matches the body
            // length in bytes.
            urlConnection.setRequestProperty("Content-Length", Integer.toString(urlParameters.length()));
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setUseCaches(false);
            urlConnection.setDoOutput(true);

            DataOutputStream outputStream = new DataOutputStream(urlConnection.getOutputStream());
            writeStream(outputStream, urlParameters);
            // Opening the input stream completes the request; an error status throws here and ends
            // in the catch below.
            InputStream in = urlConnection.getInputStream();
            BufferedReader streamReader = new BufferedReader(new InputStreamReader(in));

            readStream(streamReader);

        } catch(final Exception e) {
            e.printStackTrace();
            ((AppCompatActivity) context).runOnUiThread(() -> Toast.makeText(context,context.getResources().getString(R.string.could_not_attendance), Toast.LENGTH_SHORT).show());
        }
        finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
    }

    private void writeStream(DataOutputStream outputStream, String urlParameters) throws IOException {
        outputStream.writeBytes(urlParameters);

        outputStream.flush();
        outputStream.close();
    }

    private void readStream(BufferedReader streamReader) throws IOException {
        StringBuilder responseStrBuilder = new StringBuilder();

        String inputStr;
        while ((inputStr = streamReader.readLine()) != null)
            responseStrBuilder.append(inputStr);

        String result = responseStrBuilder.toString();

        // Success is taken to mean an empty body; any text at all counts as a failure and shows
        // the toast.
        if (!result.equals("")){

            ((AppCompatActivity) context).runOnUiThread(() -> Toast.makeText(context,context.getResources().getString(R.string.could_not_attendance), Toast.LENGTH_SHORT).show());
        }

        streamReader.close();
    }

    public int getSelected() { return selected; }
    public Popup getPopupWindow() { return popupWindow;  }
}
