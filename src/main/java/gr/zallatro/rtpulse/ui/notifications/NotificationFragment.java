/*
 * Shows one user notification: its title, and an HTML message with tappable links and images
 * fetched through a Picasso-based image getter. If the notification has no viewed time yet,
 * onCreateView starts a Connection task. That task POSTs the user token and notification id to the
 * mark-as-read endpoint off the main thread. readStream parses the reply into a JSONObject. On
 * success, onPostExecute stores the returned viewed time on the notification and asks the hosting
 * MainActivity to lower its unread count. Failures along the way are swallowed and leave the
 * notification unchanged.
 */
package gr.zallatro.rtpulse.ui.notifications;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import gr.zallatro.rtpulse.MainActivity;
import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.databinding.FragmentNotificationBinding;
import gr.zallatro.rtpulse.entries.RTSettings;
import gr.zallatro.rtpulse.entries.RTUser;
import gr.zallatro.rtpulse.entries.RTUserNotification;
import gr.zallatro.rtpulse.functions.PicassoImageGetter;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFragment extends Fragment {

    private FragmentNotificationBinding binding;
    /**
     * Parcelable taken from the arguments; onPostExecute updates its viewed date in place.
     */
    private RTUserNotification userNotification;
    private RTUser user;

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentNotificationBinding.inflate(inflater, container, false);
        View rootView = binding.getRoot();

        Bundle bundle = getArguments();
        RTSettings settings = bundle.getParcelable("settings");
        user = bundle.getParcelable("user");
        // The arguments need "settings", "user" and "user-notification" entries; a missing one
        // shows up as a NullPointerException where it is first used.
        userNotification = bundle.getParcelable("user-notification");

        TextView notificationTitle = rootView.findViewById(R.id.notification_view_title);
        TextView notificationContent = rootView.findViewById(R.id.notification_view_message);

        notificationTitle.setText(userNotification.getNotification().getTitle());
        // FROM_HTML_MODE_LEGACY separates block elements with blank lines, and the null tag
        // handler means unknown tags are skipped.
        notificationContent.setText(HtmlCompat.fromHtml(userNotification.getNotification().getMessage(), HtmlCompat.FROM_HTML_MODE_LEGACY, new PicassoImageGetter(requireContext(), Picasso.get(), notificationContent), null));
        // Without LinkMovementMethod, the URL spans produced from the HTML would not respond to
        // taps.
        notificationContent.setMovementMethod(LinkMovementMethod.getInstance());

        // Only a notification with a null viewed date triggers the request; an already-read one
        // sends nothing.
        if (userNotification.getViewed() == null) {
            new Connection().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        AdView ads = rootView.findViewById(R.id.view_notification_ads);
        if (settings.getAds() == 1) {
            AdRequest adRequest = new AdRequest.Builder().build();
            ads.loadAd(adRequest);
        } else {
            ads.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Returns null when the fragment is detached, when the request or the read fails, or when the
     * reply is not a JSON object. Only building the URL or opening the connection can throw
     * IOException to the caller.
     */
    private JSONObject setNotificationViewed(RTUserNotification userNotification) throws IOException {
        // getResources needs an attached fragment, and this runs on a background thread, where the
        // fragment may have been detached in the meantime.
        if (!isAdded()) return null;
        URL url = new URL(getResources().getString(R.string.domain) + "/mobile/notifications/mark-as-read.php");

        JSONObject jsonObject = null;
        HttpsURLConnection con = null;

        // Process-wide property: persistent connections are disabled for every later HTTP
        // connection in the app.
        System.setProperty("http.keepAlive", "false");
        con = (HttpsURLConnection) url.openConnection();

        try {
            String postData = "token=" + user.getToken() +
                    "&notification_id=" + userNotification.getId();

            con.setRequestProperty("Authorization", "Bearer " + "RTToken");
            con.setReadTimeout(10000);
            con.setConnectTimeout(10000);
            con.setRequestMethod("POST");
            // postData is sent with writeBytes at one byte per char, so its length is also its
            // byte count.
            con.setRequestProperty("Content-Length", Integer.toString(postData.length()));
            con.setInstanceFollowRedirects(false);
            con.setUseCaches(false);
            con.setDoOutput(true);

            DataOutputStream outputStream = new DataOutputStream(con.getOutputStream());
            outputStream.writeBytes(postData);
            outputStream.flush();
            outputStream.close();

            // Getting the input stream completes the exchange. An HTTP error status throws here,
            // and the empty catch below leaves jsonObject null.
            BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));

            try {
                jsonObject = readStream(br);
            } catch (Exception e) {
                jsonObject = null;
            }

        } catch (Exception e) {

        } finally {
            if (con != null) {
                con.disconnect();
            }
        }

        return jsonObject;
    }

    /**
     * Joins the lines without separators and parses them as one JSON object; a body that is not an
     * object returns null instead of throwing.
     */
    private JSONObject readStream(BufferedReader br) throws IOException {
        String strCurrentLine;

        StringBuilder response = new StringBuilder();

        while ((strCurrentLine = br.readLine()) != null) {
            response.append(strCurrentLine);
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        br.close();

        return jsonObject;
    }

    private class Connection extends AsyncTask<String, Void, Boolean> {

        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on
         * the main thread.
         */
        private JSONObject response;

        @Override
        protected Boolean doInBackground(String... args) {
            try {
                response = setNotificationViewed(userNotification);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        }

        protected void onPostExecute(final Boolean success) {
            if (!isAdded()) return;
            try {
                // Any reply whose result is not "success" leaves the notification and the unread
                // count untouched. A missing result key throws a JSONException, which is only
                // logged.
                if (response != null && response.getString("result").equals("success")) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    Date date;
                    // org.json returns the text "null" for a JSON null, so that case is checked
                    // before parsing. Other values must match yyyy-MM-dd HH:mm:ss and are read in
                    // the device's default time zone.
                    String viewed = response.getString("viewed");
                    if (!viewed.equals("null"))
                        date = dateFormat.parse(viewed);
                    else
                        date = null;

                    // The unread count below is lowered after any successful reply, even when
                    // viewed came back null. The cast requires the host activity to be
                    // MainActivity.
                    userNotification.setViewed(date);

                    ((MainActivity) requireActivity()).decreaseUserUnreadNotifications();
                }
            } catch (JSONException | ParseException e) {
                e.printStackTrace();
            }
        }

    }

}
