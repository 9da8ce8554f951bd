/*
 * Shows the user's notifications in a RecyclerView and lets an unread one be marked as read. A
 * null entry in the list becomes a loading row. Any other entry becomes a NotificationHolder with
 * a title, HTML body and send date; unread entries also get bold text and a mark button. Tapping
 * that button runs a Connection task that posts the notification id with the stored token and
 * parses the JSON reply. On success it records the viewed date, restyles the row and calls
 * MainActivity.decreaseUserUnreadNotifications. Row taps go to the supplied listener.
 */
package gr.zallatro.rtpulse.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import gr.zallatro.rtpulse.MainActivity;
import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.entries.RTUserNotification;
import gr.zallatro.rtpulse.interfaces.Interfaces;
import gr.zallatro.rtpulse.preferences.ObscuredSharedPreferences;

import info.androidhive.fontawesome.FontTextView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class UserNotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<RTUserNotification> userNotificationList;
    private final Context context;
    /**
     * Name of the shared preferences file; it is also the key under which the token is stored
     * there.
     */
    private final String PREFS_NAME;
    private final Interfaces.RecyclerViewClickListener listener;
    /**
     * View type for real notifications; null entries use type 1, which onCreateViewHolder maps to
     * the loading layout.
     */
    private final int VIEW_TYPE_ITEM = 0;

    public UserNotificationAdapter(Context context, List<RTUserNotification> userNotificationList, Interfaces.RecyclerViewClickListener listener) {
        this.context = context;
        this.userNotificationList = userNotificationList;
        PREFS_NAME = context.getResources().getString(R.string.prefs);
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_notification_item,parent,false);
            return new NotificationHolder(v);
        } else{
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_loading,parent, false);
            return new LoadingViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Loading rows have nothing to bind.
        if (holder instanceof NotificationHolder) {
            RTUserNotification _notification = userNotificationList.get(position);
            NotificationHolder notificationHolder = (NotificationHolder) holder;

            notificationHolder.notificationTitle.setText(_notification.getNotification().getTitle());
            // Every img tag is removed before the HTML is rendered; the lazy .+? stops at the
            // first >, so text between two images is kept.
            notificationHolder.notificationBody.setText(Html.fromHtml((_notification.getNotification().getMessage()).replaceAll("<img.+?>", "")));

            // Short month names follow the device's default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
            notificationHolder.notificationDate.setText(sdf.format(_notification.getNotification().getSent()));

            // A null viewed date means unread. Both branches set the visibility and all three
            // typefaces, so a recycled holder never keeps the previous notification's look.
            if (_notification.getViewed() != null){
                notificationHolder.markAsViewed.setVisibility(View.GONE);
                notificationHolder.notificationTitle.setTypeface(null, Typeface.NORMAL);
                notificationHolder.notificationBody.setTypeface(null, Typeface.NORMAL);
                notificationHolder.notificationDate.setTypeface(null, Typeface.NORMAL);
            } else {
                notificationHolder.markAsViewed.setVisibility(View.VISIBLE);
                notificationHolder.notificationTitle.setTypeface(null, Typeface.BOLD);
                notificationHolder.notificationBody.setTypeface(null, Typeface.BOLD);
                notificationHolder.notificationDate.setTypeface(null, Typeface.BOLD);

                // Each tap starts its own task on the thread pool, so repeated taps before a reply
                // can send several requests; onPostExecute ignores a reply once the notification
                // has a viewed date.
                notificationHolder.markAsViewed.setOnClickListener(v -> {
                    Connection con = new Connection(notificationHolder, _notification);
                    con.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                });
            }
        }
    }

    /**
     * Marks one notification as read. doInBackground makes the network call off the UI thread and
     * stores the parsed reply, and onPostExecute applies it on the UI thread, where views may be
     * changed. The holder is the one that was bound when the button was tapped.
     */
    private class Connection extends AsyncTask<String, Void, Boolean> {

        private final NotificationHolder holder;
        private final RTUserNotification userNotification;
        private JSONObject response;

        private Connection(NotificationHolder _holder, RTUserNotification _userNotification) {

            this.holder = _holder;
            this.userNotification = _userNotification;
        }

        @Override
        protected Boolean doInBackground(String... strings) {

            try {
                // An error inside setNotificationViewed gives null, and an IOException raised
                // before its request starts is caught here, so response is null on any failure.
                response = setNotificationViewed(userNotification);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean _success) {

            try {
                // response is null when the request or its parsing failed; a notification that
                // an earlier tap already marked is not counted again
                if (response != null && userNotification.getViewed() == null && response.getString("result").equals("success")) {
                    // The viewed time is read as yyyy-MM-dd HH:mm:ss in the device's time zone,
                    // and the literal text null leaves the date null.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String sViewed = response.getString("viewed");
                    Date dViewed = null;
                    if (!sViewed.equals("null")) {
                        dViewed = sdf.parse(sViewed);
                    }

                    this.userNotification.setViewed(dViewed);
                    // The row is restyled only after a reply that reports success, so a failed
                    // request leaves the mark button visible for another try.
                    setNotificationViewViewed(holder);
                }
            } catch (ParseException | JSONException e) {
                // A reply without result or viewed, or a time in another format, ends here and
                // leaves the row unchanged.
                e.printStackTrace();
            }
        }
    }

    private static class LoadingViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout imageLayout;

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            imageLayout = itemView.findViewById(R.id.recycler_loading_image);
        }
    }

    @Override
    public int getItemCount() {
        return userNotificationList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries stand for rows that are still loading.
        return userNotificationList.get(position) == null ? 1 : VIEW_TYPE_ITEM;
    }

    private JSONObject setNotificationViewed(RTUserNotification userNotification) throws IOException{
        URL url = new URL(context.getResources().getString(R.string.domain) + "/mobile/notifications/mark-as-read.php");
        System.setProperty("http.keepAlive", "false");

        HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
        // The token is read from the obscured preferences under PREFS_NAME; a missing token
        // becomes an empty string and is still sent.
        String _token = new ObscuredSharedPreferences(context, context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)).getString(PREFS_NAME, "");
        JSONObject response = null;
        try {
            String urlParameters = "token=" + _token + "&notification_id=" + userNotification.getId();
            urlConnection.setRequestProperty ("Authorization", "Bearer " + "RTToken");
            // Ten-second timeouts apply to connecting and to each read.
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Length", Integer.toString(urlParameters.length()));
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setUseCaches(false);
            urlConnection.setDoOutput(true);

            DataOutputStream outputStream = new DataOutputStream(urlConnection.getOutputStream());
            outputStream.writeBytes(urlParameters);

            outputStream.flush();
            outputStream.close();

            InputStream in = urlConnection.getInputStream();
            BufferedReader streamReader = new BufferedReader(new InputStreamReader(in));

            response = readStream(streamReader);

        } catch(Exception ignored) {
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        // Returns null when the request, the reply or its JSON failed, because every exception
        // inside the try is swallowed.
        return response;
    }

    private JSONObject readStream(BufferedReader streamReader) throws IOException{
        StringBuilder responseStrBuilder = new StringBuilder();

        String inputStr;
        JSONObject jsonObject = null;
        while ((inputStr = streamReader.readLine()) != null)
            responseStrBuilder.append(inputStr);

        try {
            // The whole body, with line breaks dropped by readLine, must be one JSON object;
            // otherwise null is returned.
            jsonObject = new JSONObject(responseStrBuilder.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        streamReader.close();

        return jsonObject;
    }

    /**
     * Applies the same styling as the read branch of onBindViewHolder, then lowers the unread
     * counter; the cast requires the adapter's context to be a MainActivity.
     */
    private void setNotificationViewViewed(NotificationHolder holder){
        holder.notificationTitle.setTypeface(null, Typeface.NORMAL);
        holder.notificationBody.setTypeface(null, Typeface.NORMAL);
        holder.notificationDate.setTypeface(null, Typeface.NORMAL);
        holder.markAsViewed.setVisibility(View.GONE);

        ((MainActivity)context).decreaseUserUnreadNotifications();
    }

    public class NotificationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView notificationTitle;
        TextView notificationDate;
        TextView notificationBody;
        FontTextView markAsViewed;

        public NotificationHolder(View itemView) {
            super(itemView);

            notificationTitle = itemView.findViewById(R.id.notification_title);
            notificationDate = itemView.findViewById(R.id.notification_date);
            notificationBody = itemView.findViewById(R.id.notification_description);
            markAsViewed = itemView.findViewById(R.id.notification_mark_as_viewed);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            // getLayoutPosition passes the row's position as drawn to the listener.
            listener.onClick(view,getLayoutPosition());

        }
    }
}
