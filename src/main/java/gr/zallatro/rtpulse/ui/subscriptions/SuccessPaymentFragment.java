/*
 * Reports a finished payment to the server and shows the outcome. onCreateView takes the settings,
 * user, packet and payment from the fragment arguments, shows the loading layout and starts a
 * Connection task on the thread pool. The task's doInBackground calls sendPayment, which posts the
 * user token, packet id, payment type and result as a form body and parses the reply with
 * readStream. onPostExecute then passes that JSON, or null, to responsePayment on the UI thread.
 * responsePayment hides the loading layout and either stores the new credit total through
 * MainActivity or shows a toast, while the schedule link opens the calendar with the user and
 * settings.
 */
package gr.zallatro.rtpulse.ui.subscriptions;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import gr.zallatro.rtpulse.MainActivity;
import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.databinding.FragmentSuccessPaymentBinding;
import gr.zallatro.rtpulse.entries.RTPacket;
import gr.zallatro.rtpulse.entries.RTPayment;
import gr.zallatro.rtpulse.entries.RTSettings;
import gr.zallatro.rtpulse.entries.RTUser;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class SuccessPaymentFragment extends Fragment {

    private FragmentSuccessPaymentBinding binding;
    private RTSettings rtSettings;
    private RTUser user;
    private RTPacket rtPacket;
    private RTPayment rtPayment;
    /**
     * Assigned in onViewCreated, which runs after onCreateView, so schedule can use it from the
     * click listener.
     */
    private NavController navController;
    private RelativeLayout loadingLayout;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentSuccessPaymentBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        loadingLayout = root.findViewById(R.id.success_loading_relativelayout);
        // Stays visible until responsePayment runs; if the fragment is detached first,
        // onPostExecute returns early and nothing hides it.
        loadingLayout.setVisibility(View.VISIBLE);
        // getArguments() must be non-null here, or this line throws NullPointerException.
        rtSettings = getArguments().getParcelable("settings");
        user = getArguments().getParcelable("user");
        rtPacket = getArguments().getParcelable("packet");
        rtPayment = getArguments().getParcelable("payment");

        TextView scheduleTextView = root.findViewById(R.id.success_payment_schedule_textview);
        scheduleTextView.setOnClickListener(view -> schedule());

        // A new task starts on every onCreateView, so each time the view is created the payment is
        // posted again.
        Connection con = new Connection();
        con.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        navController = Navigation.findNavController(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private void schedule(){
        Bundle bundle = new Bundle();
        bundle.putParcelable("user",user);
        bundle.putParcelable("settings", rtSettings);
        navController.navigate(R.id.action_nav_success_payment_to_nav_calendar, bundle);
    }

    private JSONObject sendPayment() throws IOException {
        JSONObject obj = null;
        URL url = new URL(getResources().getString(R.string.domain) + "/mobile/subscriptions/create.php");
        // Sets a process-wide system property, so HTTP keep-alive is off for every later
        // connection in the app, not just this one.
        System.setProperty("http.keepAlive", "false");
        HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
        try {

            try {
                // The values are joined as they are, with no URL encoding, so the body is only
                // well-formed if none of them contains '&' or '='.
                String urlParameters = "token=" + user.getToken() + "&packetId=" + rtPacket.getId() + "&type=" + rtPayment.getPaymentType() + "&result=" + rtPayment.getResult();
                urlConnection.setRequestProperty("Authorization", "Bearer " + "RTToken");
                urlConnection.setReadTimeout(10000);
                urlConnection.setConnectTimeout(10000);
                urlConnection.setRequestMethod("POST");
                // writeBytes sends one byte per char, so the char count of the string is exactly
                // the number of bytes sent.
                urlConnection.setRequestProperty("Content-Length", Integer.toString(urlParameters.length()));
                urlConnection.setInstanceFollowRedirects(false);
                urlConnection.setUseCaches(false);
                urlConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());

                writeStream(wr, urlParameters);

                // getInputStream is called after the body is written and closed; it throws on an
                // HTTP error status, which the outer catch absorbs.
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream()));

                // Any exception from writing, connecting or reading is caught here or below,
                // leaving obj null, which responsePayment reports as an unknown error.
                try {
                    obj = readStream(in);
                } catch (Exception ex) {

                }
            } catch (Exception e) {

            }
        } finally {
            if(urlConnection!=null)
                urlConnection.disconnect();
        }
        return obj;
    }

    /**
     * A "success" reply without user.credits, or a "failed" reply without message, throws
     * JSONException to onPostExecute, but the loading layout is already hidden by then.
     */
    private void responsePayment(JSONObject obj) throws JSONException {
        loadingLayout.setVisibility(View.GONE);
        // No response (e.g. connection failure)
        if(obj == null){
            Toast.makeText(requireContext(), R.string.unknown_error_not, Toast.LENGTH_SHORT).show();
            return;
        }
        String result = obj.optString("result");
        // optString gives "" for a missing key, so equals never sees null; for example
        // {"result":"success","user":{"credits":12}} sets credits to 12 and pushes the user to
        // MainActivity.
        if(obj.has("result") && result.equals("success")){
            JSONObject jsonUser = obj.getJSONObject("user");
            int credits = jsonUser.getInt("credits");
            user.setCredits(credits);
            ((MainActivity)requireActivity()).updateUser(user);
        }else if(result.equals("failed")){
            String message = obj.getString("message");
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(requireContext(), R.string.unknown_error_not, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Closing the stream ends the request body; this must finish before getInputStream reads the
     * reply.
     */
    private void writeStream(DataOutputStream wr, String urlParameters) throws IOException {
        wr.writeBytes(urlParameters);
        wr.flush();
        wr.close();
    }

    /**
     * Lines are joined with no separator, which is fine for JSON because newlines there are only
     * whitespace. Text that is not valid JSON is logged and null is returned.
     */
    private JSONObject readStream(BufferedReader in) throws IOException {
        String line;
        JSONObject obj = null;
        StringBuilder jsonstring = new StringBuilder();
        while ((line = in.readLine()) != null)
            jsonstring.append(line);

        try {
            obj = new JSONObject(jsonstring.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        in.close();
        return obj;
    }
    /**
     * The obj field carries the reply from the worker thread to onPostExecute on the UI thread.
     */
    private class Connection extends AsyncTask<String, Void, Boolean> {

        private JSONObject obj;

        Connection() {}

        @Override
        protected Boolean doInBackground(String... urls) {
            try {
                obj = sendPayment();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Always returns true; onPostExecute ignores the value and only looks at obj.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Guards against a detached fragment, where requireContext and requireActivity in
            // responsePayment would throw.
            if (!isAdded()) return;
            try {
                responsePayment(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
