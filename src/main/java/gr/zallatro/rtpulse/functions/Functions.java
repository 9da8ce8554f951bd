package gr.zallatro.rtpulse.functions;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import gr.zallatro.rtpulse.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Small helpers shared by the screens, plus the image download and logout tasks.
 */
public class Functions {

    private final Context context;
    private final ConnectivityManager connectivityManager;

    public Functions(Context context) {
        this.context = context;
        // Taken once here, so isNetworkAvailable can also run from doInBackground.
        this.connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Hides the keyboard of the focused view, if any view has focus.
     */
    public void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * A credit value of -1 means unlimited and is shown as text instead of a number.
     */
    public String getUserCreditsString(int credits) {
        if (credits == -1) {
            return context.getString(R.string.unlimited);
        }
        return String.valueOf(credits);
    }

    /**
     * Downloads the image at the given URL and shows it in the ImageView. A failed download leaves
     * the ImageView as it was.
     */
    public static class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        private final ImageView imageView;

        public DownloadImageTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(urls[0]).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                imageView.setImageBitmap(result);
            }
        }
    }

    /**
     * Tells the server (the URL given to execute) that this session and its Firebase token are
     * over. Only the application context is kept, because the calling activity finishes at once.
     */
    public static class Logout extends AsyncTask<String, Void, Boolean> {
        private final Context context;
        private final String token;
        private final String firebaseToken;

        public Logout(Context context, String token, String firebaseToken) {
            this.context = context.getApplicationContext();
            this.token = token;
            this.firebaseToken = firebaseToken;
        }

        @Override
        protected Boolean doInBackground(String... urls) {
            try {
                logout(urls[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        }

        private void logout(String address) throws IOException {
            URL url = new URL(address);
            System.setProperty("http.keepAlive", "false");
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

            try {
                urlConnection.setRequestProperty("Authorization", "Bearer " + "RTToken");

                String urlParameters = "usertoken=" + token + "&firebasetoken=" + firebaseToken;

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

                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                // The response is not needed, only consumed
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                while (in.readLine() != null) {
                }
                in.close();
            } catch (Exception e) {
                // Nothing to do: the local session is already gone
            } finally {
                urlConnection.disconnect();
            }
        }
    }
}
