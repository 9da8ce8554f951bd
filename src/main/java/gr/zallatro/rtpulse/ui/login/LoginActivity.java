/*
 * Signs a user in against the server and hands the result to MainActivity. onCreate reads any
 * launch extras and wires the login button. A click, or a session token already saved in
 * preferences, shows the loading overlay and starts a background Connection. That request posts
 * either the saved token or the typed email and password, and readStream fills the user, business
 * and settings fields or a failure message. moveToNextView then runs on the UI thread: on failure
 * it drops the saved token and shows the message; on success it saves the token, opens
 * MainActivity and registers the Firebase messaging token with the server.
 */
package gr.zallatro.rtpulse.ui.login;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.messaging.FirebaseMessaging;

import gr.zallatro.rtpulse.MainActivity;
import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.databinding.ActivityLoginBinding;
import gr.zallatro.rtpulse.entries.RTBusiness;
import gr.zallatro.rtpulse.entries.RTSettings;
import gr.zallatro.rtpulse.entries.RTUser;
import gr.zallatro.rtpulse.functions.Functions;
import gr.zallatro.rtpulse.preferences.ObscuredSharedPreferences;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    // Declarations
    private String PREFS_NAME;
    /**
     * Item id from a launch whose extras carry item_id; stays 0 otherwise.
     */
    private int id;
    private ObscuredSharedPreferences prefs;
    private RTUser user;
    /**
     * message is non-null only after a response whose result is not success, and it selects the
     * error branch in moveToNextView. token holds the session token from the last successful
     * response. activity is only tested for null, as a sign that the screen was launched with an
     * activity extra.
     */
    private String message, token, activity, navigateTo, version;
    private EditText email, password;
    private View loadingLayout;
    private RTBusiness rtbusiness;
    private Functions functions;
    /**
     * Stays null unless a success response carried a settings object; both next-view methods check
     * it before opening MainActivity.
     */
    private RTSettings rtSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityLoginBinding binding = ActivityLoginBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        loadingLayout = findViewById(R.id.login_loading_prograssbar_layout);
        // The same string names the preferences file and is also the key under which the session
        // token is saved.
        PREFS_NAME = getResources().getString(R.string.prefs);
        version = getResources().getString(R.string.version);

        // Get Intent values if we come from a notification
        activity = null;
        id = 0;
        functions = new Functions(LoginActivity.this);
        user = new RTUser();
        rtbusiness = new RTBusiness();
        email = findViewById(R.id.emaltext);
        password = findViewById(R.id.passwordText);
        // Every read and write of the saved token and the Firebase token in this class goes
        // through this wrapper.
        prefs = new ObscuredSharedPreferences(this,this.getSharedPreferences(PREFS_NAME, MODE_PRIVATE));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            activity = extras.getString("activity");
            String itemId = extras.getString("item_id");
            navigateTo = extras.getString("navigate-to");
            // item_id arrives as a string, so a non-numeric value makes parseInt throw here and
            // onCreate stops.
            id = itemId != null ?  Integer.parseInt(itemId) : 0;
        }
        // Called last because it may start a request at once, and that request reads prefs, the
        // fields and the views set above.
        addLoginListener();
    }

    /**
     * Runs on Connection's background thread and leaves its outcome only in fields written by
     * readStream. An IOException while writing or reading is printed and swallowed, so a network
     * failure leaves message, user and rtSettings as they were before the call.
     */
    private void login() throws IOException {
        URL url;
        url = new URL(getResources().getString(R.string.domain) + "/mobile/getlogin.php");

        try {
            // Updates the platform security provider through Google Play services before the TLS
            // connection is opened. If Play services are missing or need repair, the error is
            // printed and the request goes ahead with the current provider.
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }

        // Disables HTTP keep-alive for the whole process, so each request opens a new connection.
        System.setProperty("http.keepAlive", "false");
        HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
        try {
            String urlParameters = "version=" + version;
            // A saved token takes precedence, so typed credentials are ignored while one is
            // stored. The form only matters after a failure has removed the token.
            if (prefs.contains(PREFS_NAME)) {
                urlParameters = urlParameters + "&token=" + prefs.getString(PREFS_NAME,"");
            } else {
                // URL-encoding as UTF-8 stops characters such as & or = in the credentials from
                // splitting the form body, and it leaves the body as plain ASCII.
                urlParameters = urlParameters + "&email=" + URLEncoder.encode(this.email.getText().toString(), "UTF-8") + "&password=" + URLEncoder.encode(this.password.getText().toString(), "UTF-8");
            }
            urlConnection.setRequestProperty("Authorization", "Bearer " + "RTToken");
            urlConnection.setReadTimeout(5000);
            urlConnection.setConnectTimeout(5000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("USER-AGENT", "Mozilla/5.0");
            urlConnection.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
            // The header counts chars. writeBytes sends one byte per char, so the header equals
            // the bytes written.
            urlConnection.setRequestProperty("Content-Length", Integer.toString(urlParameters
                    .length()));

            urlConnection.setInstanceFollowRedirects(false);

            urlConnection.setUseCaches(false);

            urlConnection.setDoOutput(true);

            // The body has to be written and closed before getInputStream, which sends the request
            // and waits for the reply.
            writeStream(new DataOutputStream(urlConnection.getOutputStream()), urlParameters);
            readStream(new BufferedReader(new InputStreamReader(urlConnection.getInputStream())));

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            urlConnection.disconnect();
        }
    }

    /**
     * writeBytes keeps only the low byte of each char. Closing the stream ends the request body.
     */
    private void writeStream(DataOutputStream wr, String urlParameters) throws IOException{

            //write parameters
            wr.writeBytes(urlParameters);
            wr.flush();
            wr.close();
    }

    /**
     * Joins every line without separators and parses the result as one JSON object. A success
     * result fills user, token, rtbusiness and rtSettings and clears message. Any other result
     * copies the server's message. A parse error or missing key is printed and leaves the fields
     * set up to that point; for example, a missing settings object leaves rtSettings null, which
     * the next-view methods report as an unknown error.
     */
    private void readStream(BufferedReader in) throws IOException {
        String response = "";
        String str;
        JSONObject json;
        JSONObject jsonUser;
        JSONObject jsonBusiness;

        while ((str = in.readLine()) != null) {
            response += str;
        }
        try {
            json = new JSONObject(response);
            // get throws JSONException when result is absent, so such a reply sets neither message
            // nor the user fields.
            if (json.get("result").equals("success")){
                jsonUser = (JSONObject)json.get("user");
                this.user = RTUser.fromJson(jsonUser);
                // The token comes from inside the user object and is copied onto the RTUser, so it
                // travels in the parcel to MainActivity.
                token = jsonUser.getString("token");
                this.user.setToken(token);
                jsonBusiness = json.getJSONObject("business");
                // Each upper-case key feeds one setter. If a key is missing, getString throws, and
                // the remaining fields and settings are skipped.
                rtbusiness.setName(jsonBusiness.getString("NAME"));
                rtbusiness.setBrandname(jsonBusiness.getString("BRANDNAME"));
                rtbusiness.setVat    (jsonBusiness.getString("AFM"));
                rtbusiness.setPhone  (jsonBusiness.getString("TELEPHONE"));
                rtbusiness.setAddress(jsonBusiness.getString("ADDRESS"));
                rtbusiness.setCity   (jsonBusiness.getString("CITY"));
                rtbusiness.setDoy    (jsonBusiness.getString("DOY"));
                rtbusiness.setEmail  (jsonBusiness.getString("EMAIL"));
                rtbusiness.setLogo   (jsonBusiness.getString("LOGO"));
                rtbusiness.setType   (jsonBusiness.getString("COMPANYTYPE"));
                rtbusiness.setWebsite(jsonBusiness.getString("WEBSITE"));

                rtSettings = RTSettings.fromJson(json.getJSONObject("settings"));
                // A null message is what moveToNextView reads as success.
                message = null;
            } else {
                message = json.get("message").toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        in.close();
    }

    /**
     * A token saved by an earlier successful login starts a request straight away, so a returning
     * user does not see the form.
     */
    public void addLoginListener() {
        Button loginButton = findViewById(R.id.loginButton);
        loginButton.setOnClickListener(v -> {
            addLoadingImage();
            request();
        });

        if (prefs.contains(PREFS_NAME)) {
            addLoadingImage();
            request();
        }
    }

    private void request() {
        functions.hideSoftKeyboard(LoginActivity.this);

        // The network check comes before the fields are hidden, so on failure the form stays
        // usable and the overlay is removed.
        if (!functions.isNetworkAvailable()) {
            Toast.makeText(this, getResources().getString(R.string.no_internet_access), Toast.LENGTH_LONG).show();
            removeLoadingImage();
            return;
        }
        email.setVisibility(View.GONE);
        password.setVisibility(View.GONE);

        // THREAD_POOL_EXECUTOR runs this request in parallel instead of queuing it behind other
        // AsyncTasks on the serial executor.
        new Connection().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void addLoadingImage(){
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void removeLoadingImage(){
        loadingLayout.setVisibility(View.GONE);
        // Also restores the email and password fields that request hid.
        email.setVisibility(View.VISIBLE);
        password.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on the UI thread after login returns. A failure message discards the saved token, so
     * the next launch shows the form instead of retrying the rejected token. On success the
     * dashboard flag picks searchUsersView or calendarView; both open MainActivity, but only
     * calendarView forwards notification data.
     */
    private void moveToNextView(){
        if (message != null) {
            if (prefs.contains(PREFS_NAME)) {
                prefs.edit().remove(PREFS_NAME).apply();
            }
            removeLoadingImage();
            showToast(message);
        } else {
            try {
                if (user.isHasDashboard()) {
                    searchUsersView();
                } else {
                    calendarView();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Get Firebase token, once the session token is stored
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(this, task -> {
                String tokenStr = task.getResult();
                new ConnectionTok(tokenStr).execute();
            });
        }
    }

    /**
     * Saves the token only when none is stored, so an automatic login keeps its existing value.
     * Without settings it stays on the login screen with an error toast. The image falls back to
     * an empty string, so memberImage is never null in the extras. finish() removes the login
     * screen from the back stack.
     */
    public void calendarView() throws JSONException {
        Intent intent;
        if (!prefs.contains(PREFS_NAME)) {
            prefs.edit().putString(PREFS_NAME, token).apply();
        }
        if (rtSettings == null) {
            removeLoadingImage();
            showToast(getResources().getString(R.string.unknown_error_not));
            return;
        }

        intent = new Intent(LoginActivity.this, MainActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("user",user);
        String memberImage ;
        if (user.getImage() != null && !user.getImage().equals("")) {
            memberImage = user.getImage();
        } else {
            memberImage = "";
        }
        args.putParcelable("company",rtbusiness);
        args.putString("memberImage",memberImage);
        args.putParcelable("settings",rtSettings);
        if (activity != null) {
            // Opened from a notification: pass on the target screen and item
            args.putString("navigate-to",navigateTo);
            args.putInt("item-id",id);
        }

        intent.putExtras(args);
        startActivity(intent);
        finish();
    }

    /**
     * Follows the same steps as calendarView but never adds navigate-to or item-id, even after a
     * launch with those extras.
     */
    public void searchUsersView() throws JSONException {
        Intent intent;
        if (!prefs.contains(PREFS_NAME)) {
            prefs.edit().putString(PREFS_NAME, token).apply();
        }
        if (rtSettings == null) {
            removeLoadingImage();
            showToast(getResources().getString(R.string.unknown_error_not));
            return;
        }

        intent = new Intent(LoginActivity.this, MainActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("user",user);
        String memberImage ;
        if (user.getImage() != null && !user.getImage().equals("")) {
            memberImage = user.getImage();
        } else {
            memberImage = "";
        }
        args.putParcelable("company",rtbusiness);
        args.putString("memberImage",memberImage);
        args.putParcelable("settings",rtSettings);

        intent.putExtras(args);
        startActivity(intent);
        finish();
    }

    private void showToast(String text) {
        Toast.makeText(LoginActivity.this, text, Toast.LENGTH_LONG).show();
    }


    /**
     * Runs login off the UI thread, then moveToNextView on it. The Boolean result is ignored, and
     * an IOException from building the URL or opening the connection is dropped, leaving the
     * fields unchanged.
     */
    private class Connection extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... a) {

            try {
                login();
            } catch (IOException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean b) {
            moveToNextView();
        }
    }

    /**
     * Carries one Firebase token into the background call. onPostExecute is empty, so the outcome
     * is never shown.
     */
    private class ConnectionTok extends AsyncTask<String, Void, Boolean> {
        private final String token;
        private ConnectionTok(String token){
            this.token = token;
        }

        @Override
        protected Boolean doInBackground(String... a) {
            try {
                sendRegistrationToServer(token);
            } catch (IOException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean b) {

        }
    }

    /**
     * Returns early without a saved session token, because the request pairs the Firebase token
     * with it. The Firebase token is saved under firebase before the request is sent, so it stays
     * stored even if the request fails. Every error from the request is swallowed.
     */
    private void sendRegistrationToServer(String token) throws IOException {
        if (!prefs.contains(PREFS_NAME))
            return;

        // Send the Firebase token for the logged-in user
        URL url = new URL(getString(R.string.domain) + "/mobile/updateNotificationToken.php");
        System.setProperty("http.keepAlive", "false");
        HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
        prefs.edit().putString("firebase", token).apply();

        try {
            urlConnection.setRequestProperty("Authorization", "Bearer " + "RTToken");

            String urlParameters = "usertoken=" + prefs.getString(PREFS_NAME, "") + "&firebasetoken=" + token;

            // Four-second timeouts, against five seconds in login.
            urlConnection.setReadTimeout(4000);
            urlConnection.setConnectTimeout(4000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("USER-AGENT", "Mozilla/5.0");
            urlConnection.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
            urlConnection.setRequestProperty("Content-Length", Integer.toString(urlParameters
                    .length()));
            urlConnection.setInstanceFollowRedirects(false);

            urlConnection.setUseCaches(false);

            urlConnection.setDoOutput(true);

            writeStreamTok(new DataOutputStream(urlConnection.getOutputStream()), urlParameters);
            readStreamTok(new BufferedReader(new InputStreamReader(urlConnection.getInputStream())));
       } catch (Exception e) {
                // Do nothing it's ok if no registration
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    private void writeStreamTok(DataOutputStream wr, String urlParameters) throws IOException{

            //write parameters
            wr.writeBytes(urlParameters);
            wr.flush();
            wr.close();
    }

    private void readStreamTok(BufferedReader in) throws IOException {
        // The response is not needed, only consumed
        while (in.readLine() != null) {
        }
        in.close();
    }
}
