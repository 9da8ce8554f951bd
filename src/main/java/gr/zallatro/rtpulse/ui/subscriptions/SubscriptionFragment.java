/*
 * Shows one subscription passed in through the fragment arguments and fetches its remaining
 * credits and per-class credits from the server. onCreateView fills the fixed fields from the
 * RTSubscription, shows the loading layout and starts a Connection with option 0. Its background
 * step posts to the server and stores the parsed reply in jsonPacket, which updateView reads back
 * on the main thread. For recurring subscriptions a switch leads through a confirmation dialog to
 * a Connection with option 1, whose returned JSON goes to cancelResult. Both background paths
 * leave the loading layout for the post-execute step to hide.
 */
package gr.zallatro.rtpulse.ui.subscriptions;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import gr.zallatro.rtpulse.MainActivity;
import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.databinding.FragmentSubscriptionBinding;
import gr.zallatro.rtpulse.entries.RTSettings;
import gr.zallatro.rtpulse.entries.RTSubscription;
import gr.zallatro.rtpulse.entries.RTUser;
import gr.zallatro.rtpulse.functions.Functions;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionFragment extends Fragment {

    private FragmentSubscriptionBinding binding;
    private RelativeLayout loadingLayout;
    private LinearLayout classesLayout;
    private RTSubscription rtSubscription;
    /**
     * Written on the background thread by readStream and read on the main thread by updateView; it
     * stays null until a reply parses as a JSON object.
     */
    private JSONObject jsonPacket;
    private RTUser user;
    private TextView totalCredits,noReservations;
    private Functions functions;
    /**
     * Set in onViewCreated and used only by the success dialog in cancelResult to return to the
     * previous screen.
     */
    private NavController navController;

    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSubscriptionBinding.inflate(inflater, container, false);
        final View root = binding.getRoot();

        functions=new Functions(requireContext());

        // The three keys "settings", "user" and "packet" must all be present, as
        // SubscriptionsFragment.showPacket supplies them; a missing bundle or key fails at the
        // first use of the value.
        RTSettings rtSettings = getArguments().getParcelable("settings");
        user = getArguments().getParcelable("user");
        rtSubscription = getArguments().getParcelable("packet");

        loadingLayout = root.findViewById(R.id.subscription_loading_layout);
        classesLayout = root.findViewById(R.id.packet_classes_layout);

        TextView packet_name = root.findViewById(R.id.packet_packet_name);
        TextView expires = root.findViewById(R.id.packet_exp);
        TextView purchasedate = root.findViewById(R.id.purch_date);
        TextView fromdate = root.findViewById(R.id.packet_from_date);
        TextView duration = root.findViewById(R.id.packet_duration);
        noReservations = root.findViewById(R.id.no_reservations_for_packet);
        totalCredits = root.findViewById(R.id.credits_rem);

        Switch cancelSubscriptionSwitch=root.findViewById(R.id.switch_cancel_subscription);
        // Only recurring subscriptions get the cancel switch, so option 1 can only start for them.
        if (!rtSubscription.isRecurring()) {
            cancelSubscriptionSwitch.setVisibility(View.GONE);
        }
        else {
            cancelSubscriptionSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Only a change to checked opens the dialog, so the negative button setting the
                // switch back to unchecked does not reopen it.
                if (isChecked)  {
                    final String message = getString(R.string.cancel_subscription_message);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireContext());
                    alertDialogBuilder.setMessage(message).setCancelable(false)
                            .setPositiveButton("OK",
                                    (dialog, id) -> {
                                        // On OK the switch stays checked while the cancel request
                                        // runs; cancelResult hides the loading layout again.
                                        addLoadingImage();
                                        new Connection(1).execute();
                                    })
                            .setNegativeButton(getString(R.string.cancel_button),
                                    (dialog, id) -> buttonView.setChecked(false));
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            });
        }

        packet_name.setText(rtSubscription.getName());
        expires.setText(rtSubscription.getExpires());
        purchasedate.setText(rtSubscription.getPurcdate());
        fromdate.setText(rtSubscription.getFromdate());

        // The duration type is compared with localized strings, and any value matching neither
        // days nor years falls back to the months label. For example, duration "3" with a type
        // equal to the days string shows "3 " followed by the days label.
        String durType = getString(R.string.months_label);
        if (rtSubscription.getDurationType().equals(getString(R.string.days))) {
            durType = getString(R.string.days_label);
        }
        else if (rtSubscription.getDurationType().equals(getString(R.string.years))) {
            durType = getString(R.string.years_label);
        }

        duration.setText(rtSubscription.getDuration()+" "+durType);

        // The loading layout is shown before the request so that updateView can hide it on both
        // the success path and the error path.
        addLoadingImage();
        new Connection(0).execute();

        AdView mAdView = root.findViewById(R.id.packet_ad);
        // Ads load only when getAds returns exactly 1; any other value hides the ad view.
        if (rtSettings.getAds()==1) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        else {
            mAdView.setVisibility(View.GONE);
        }
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The NavController can only be found once the view is attached, so it is looked up here
        // rather than in onCreateView.
        navController = Navigation.findNavController(view);
    }

    @SuppressLint("SetTextI18n")
    private void updateView(){
        // jsonPacket stays null when the request threw or the body was not valid JSON; then the
        // loading layout is cleared and the generic error is shown.
        if (jsonPacket == null) {
            removeLoadingImage();
            Toast.makeText(requireContext(), R.string.unknown_error_not, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            String remainingCredits = jsonPacket.getString("totalcredits");
            // A total of -1 means unlimited, so "-1" shows the unlimited label while "5" shows 5.
            if (Integer.parseInt(remainingCredits) == -1) {
                remainingCredits = getString(R.string.unlimited);
            }
            totalCredits.setText(remainingCredits);

            // If classes holds anything other than a JSON object, the no-reservations text keeps
            // its layout visibility and no rows are added. A missing classes key throws and is
            // caught below, after the credits text has already been set.
            if (jsonPacket.get("classes") instanceof JSONObject) {
                JSONObject classes = jsonPacket.getJSONObject("classes");
                noReservations.setVisibility(View.GONE);
                Iterator<String> iterator = classes.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Each class entry has its own try, so one malformed entry is skipped and the
                    // rest are still listed.
                    try {
                        JSONObject value = classes.getJSONObject(key);

                        RelativeLayout relativeLayout = new RelativeLayout(requireContext());
                        TextView title=new TextView(requireContext());

                        // A per-class credit of -1 is also shown as unlimited. For example, name
                        // "Yoga" with credits 4 gives the row "Yoga: 4".
                        int creditsNo=value.getInt("credits");
                        String c=creditsNo==-1 ? getString(R.string.unlimited) : String.valueOf(creditsNo);
                        title.setText(value.getString("name") + ": " + c);
                        relativeLayout.addView(title);
                        classesLayout.addView(relativeLayout);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after both a full parse and a caught JSONException, so the loading layout is
        // hidden whenever a reply was parsed.
        removeLoadingImage();
    }

    /**
     * Option 0 loads the subscription details, and any other value cancels the subscription. The
     * Boolean result is always true and onPostExecute does not read it.
     */
    private class Connection extends AsyncTask<String, Void, Boolean> {
        private final int option;
        /**
         * Holds the cancel reply; it stays null for option 0.
         */
        private JSONObject jsonObject;

        private Connection(int option) {
            this.option=option;
        }

        @Override
        protected Boolean doInBackground(String... args) {
            try {
                if (option==0) {
                    getPacket();
                }
                else {
                    jsonObject=cancelSubscription();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean val) {
            // Once the fragment is detached, requireContext and getString would throw, so late
            // results are dropped.
            if (!isAdded()) return;
            if (option==0) {
                updateView();
            }
            else {
                try {
                    // A JSONException from cancelResult is printed here. That happens when a
                    // success reply lacks an integer credits value, after the loading layout is
                    // already hidden and before the user is updated.
                    cancelResult(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Posts the token and subscription id and stores the parsed reply in jsonPacket. Any exception
     * inside the try is printed, leaving jsonPacket unchanged, and the connection is always
     * disconnected.
     */
    private void getPacket() throws IOException {
        // Without a network, the toast is posted to the UI thread because this runs on the
        // background thread, and jsonPacket is left as it was.
        if (!functions.isNetworkAvailable()) {
            requireActivity().runOnUiThread(() -> Toast.makeText(requireContext(), getResources().getString(R.string.no_internet_access), Toast.LENGTH_LONG).show());
            return;
        }
        URL url = new URL(getResources().getString(R.string.domain) + "/mobile/subscriptions/get.php");
        // This is a process-wide system property, so it also applies to other URL connections in
        // the app.
        System.setProperty("http.keepAlive", "false");
        HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

        try {
            // The body is form-encoded by plain concatenation without URL-encoding; a token "abc"
            // and id 7 give "token=abc&subscription_id=7".
            String parameters = "";
            parameters += "token=" + user.getToken();
            parameters += "&subscription_id=" + rtSubscription.getId();

            urlConnection.setRequestProperty("Authorization", "Bearer YOUR_API_TOKEN");
            urlConnection.setReadTimeout(4000);
            urlConnection.setConnectTimeout(4000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("USER-AGENT", "Mozilla/5.0");
            urlConnection.setRequestProperty(
                    "ACCEPT-LANGUAGE",
                    "en-US,en;0.5");
            // The length is counted in chars, which matches the bytes written only because
            // writeBytes emits one byte per char.
            urlConnection.setRequestProperty("Content-Length", Integer.toString(parameters.length()));
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setUseCaches(false);
            urlConnection.setDoOutput(true);

            // The body must be written and closed before getInputStream, which sends the request
            // and reads the status. HttpURLConnection throws IOException there for error statuses,
            // and the outer catch then leaves jsonPacket unchanged.
            DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
            writeStream(wr, parameters);

            InputStream in = urlConnection.getInputStream();
            BufferedReader streamReader = new BufferedReader(new InputStreamReader(in));

            try {
                readStream(streamReader);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Closing the stream ends the request body; writeBytes keeps only the low eight bits of each
     * char.
     */
    private void writeStream(DataOutputStream out, String parameters) throws IOException {
        out.writeBytes(parameters);
        out.flush();
        out.close();
    }

    /**
     * Lines are joined without separators, which keeps JSON valid. jsonPacket is assigned only
     * when the whole text parses, so a bad body leaves it unchanged.
     */
    private void readStream(BufferedReader in) throws IOException {
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = in.readLine()) != null) {
            sb.append(line);
        }
        try {
            jsonPacket = new JSONObject(sb.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        in.close();
    }

    private void addLoadingImage() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void removeLoadingImage() {
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the binding is released; the views saved from findViewById stay referenced by the
        // fields.
        binding=null;
    }

    /**
     * Posts the cancel request for the same subscription id under the soldpacket_id parameter and
     * returns the parsed reply. It returns null when there is no network, when any exception
     * occurs (including an error status on getInputStream), or when the body is not valid JSON.
     */
    private JSONObject cancelSubscription() throws IOException {
        if (!functions.isNetworkAvailable()) {
            requireActivity().runOnUiThread(() -> Toast.makeText(requireContext(), getResources().getString(R.string.no_internet_access), Toast.LENGTH_LONG).show());
            return null;
        }
        URL url = new URL(getResources().getString(R.string.domain) + "/api/subscriptions/cancel");
        System.setProperty("http.keepAlive", "false");
        HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

        try {
            String parameters = "";
            parameters += "token=" + user.getToken();
            parameters += "&soldpacket_id=" + rtSubscription.getId();

            urlConnection.setRequestProperty("Authorization", "Bearer YOUR_API_TOKEN");
            urlConnection.setReadTimeout(4000);
            urlConnection.setConnectTimeout(4000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("USER-AGENT", "Mozilla/5.0");
            urlConnection.setRequestProperty(
                    "ACCEPT-LANGUAGE",
                    "en-US,en;0.5");
            urlConnection.setRequestProperty("Content-Length", Integer.toString(parameters.length()));
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setUseCaches(false);
            urlConnection.setDoOutput(true);

            DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
            writeStream(wr, parameters);

            InputStream in = urlConnection.getInputStream();
            BufferedReader streamReader = new BufferedReader(new InputStreamReader(in));

            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = streamReader.readLine()) != null) {
                sb.append(line);
            }
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(sb.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            streamReader.close();
            return jsonObject;
        } catch (Exception e) {
            // Returning null makes cancelResult show the generic error.
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Hides the loading layout first, so every branch below ends the wait.
     */
    private void cancelResult(JSONObject jsonObject) throws JSONException {
        removeLoadingImage();
        if (jsonObject == null) {
            Toast.makeText(requireContext(), R.string.unknown_error_not, Toast.LENGTH_SHORT).show();
            return;
        }
        // optString gives "" for a missing key, so equals never sees null. For example,
        // {"result":"success","credits":12} sets the user's credits to 12, while
        // {"result":"failed","message":"X"} shows X.
        String result=jsonObject.optString("result");
        if (jsonObject.has("result") && result.equals("success")) {
            user.setCredits(jsonObject.getInt("credits"));
            ((MainActivity) requireActivity()).updateUser(user);

            final String message = getString(R.string.reserve_cancel_success);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireContext());
            alertDialogBuilder.setMessage(message).setCancelable(false)
                    .setPositiveButton("OK",
                            (dialog, id) -> navController.popBackStack());
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } else {
            // A result of "failed" must carry a message string. Any other or missing result shows
            // the generic error, and the switch stays checked.
            if (result.equals("failed")) {
                final String message = jsonObject.getString("message");
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(requireContext(), R.string.unknown_error_not, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
