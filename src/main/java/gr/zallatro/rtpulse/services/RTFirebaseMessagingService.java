/*
 * Keeps the server told of this device's Firebase messaging token and passes incoming data
 * messages on to the app. When a new token arrives, onNewToken loads the preferences and starts a
 * background Connection. That task calls sendRegistrationToServer, which POSTs the stored user
 * token together with the new Firebase token. Data messages become a local "NotificationData"
 * broadcast carrying item_id and type. The prefs field is set only in onNewToken, so
 * sendRegistrationToServer relies on being reached through that path.
 */
package gr.zallatro.rtpulse.services;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.preferences.ObscuredSharedPreferences;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class RTFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Name of the preferences file, also used as the key under which the user token is stored.
     */
    private String PREFS_NAME;
    private ObscuredSharedPreferences prefs;

    private LocalBroadcastManager broadcaster;

    @Override
    public void onCreate() {
        // Intents sent through LocalBroadcastManager reach only receivers registered in this
        // process.
        broadcaster = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onNewToken(@NonNull String token) {
        PREFS_NAME = getString(R.string.prefs);
        // prefs must exist before the task starts, because the background send reads it.
        prefs = new ObscuredSharedPreferences(RTFirebaseMessagingService.this, this.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
        new Connection(token).execute();
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // A message with no data payload is ignored.
        if (remoteMessage.getData().size() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(remoteMessage.getData());
                Intent intent = new Intent("NotificationData");
                // A missing item_id or type key, or an item_id that is not an integer, throws
                // JSONException, so no broadcast is sent.
                intent.putExtra("item_id", jsonObject.getInt("item_id"));
                intent.putExtra("type", jsonObject.getString("type"));

                broadcaster.sendBroadcast(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendRegistrationToServer(String token) throws IOException {
        // With no stored user token under the key named after the prefs file, the server is not
        // contacted.
        if(!prefs.contains(PREFS_NAME)) {
            return;
        }
        URL url = new URL(getString(R.string.domain) + "/mobile/updateNotificationToken.php");
        // Turns off persistent HTTP connections for the whole process before this connection is
        // opened.
        System.setProperty("http.keepAlive", "false");

        HttpsURLConnection conn = (HttpsURLConnection ) url.openConnection();
        try {
            // The body is form-encoded by hand: the stored user token, then the Firebase token.
            String urlParameters = "usertoken=" + prefs.getString(PREFS_NAME, "") + "&firebasetoken=" + token;

            conn.setReadTimeout(4000);
            conn.setConnectTimeout(4000);

            conn.setRequestMethod("POST");
            conn.setRequestProperty("USER-AGENT", "Mozilla/5.0");
            conn.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
            conn.setRequestProperty("Content-Length",
                    Integer.toString(urlParameters.length()));
            conn.setInstanceFollowRedirects(false);
            conn.setUseCaches(false);
            conn.setDoOutput(true);

            DataOutputStream wr = new DataOutputStream(
                    conn.getOutputStream());
            writeStream(wr, urlParameters);

            BufferedReader rd = new BufferedReader(new InputStreamReader(
                    conn.getInputStream()));
            // The response is read to the end and thrown away; only completing the request matters
            // here.
            readStream(rd);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(conn !=null)
                conn.disconnect();
        }
    }

    private void writeStream(DataOutputStream wr, String urlParameters) throws IOException{
        wr.writeBytes(urlParameters);
        wr.flush();
        wr.close();
    }

    private void readStream(BufferedReader rd) throws IOException{
        String line;
        while ((line = rd.readLine()) != null) {
        }
        rd.close();
    }

    private class Connection extends AsyncTask<String, Void, Boolean> {
        private final String token;

        private Connection(String token) {
            this.token = token;
        }
        @Override
        protected Boolean doInBackground(String... strings) {
            try {
                // Errors from building the URL or opening the connection are thrown outside
                // sendRegistrationToServer's own catch and end up here.
                sendRegistrationToServer(token);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {

        }
    }
}
