/*
 * Lists the packets the user can buy, fetched from the server, and opens a packet's details screen
 * when it is tapped. onCreateView sets up the recycler over an empty list that it shares with the
 * adapter, starts a background request and shows the loading layout. The background task POSTs the
 * user's token and parses the JSON reply. Back on the main thread, setPackets fills the shared
 * list, hides the loading layout and chooses between the list and the empty message. The click
 * listener indexes that same list by position, so the list changes only alongside
 * notifyDataSetChanged. Ads load only when the settings enable them.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.adapters.AvailablePacketAdapter;
import gr.zallatro.rtpulse.databinding.FragmentAvailablePacketsBinding;
import gr.zallatro.rtpulse.entries.RTPacket;
import gr.zallatro.rtpulse.entries.RTSettings;
import gr.zallatro.rtpulse.entries.RTUser;
import gr.zallatro.rtpulse.interfaces.Interfaces;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AvailablePacketsFragment extends Fragment {

    private FragmentAvailablePacketsBinding binding;
    private RecyclerView packetsRecycler;
    private TextView noPackets;
    private RelativeLayout loadingLayout;
    private RTUser user;
    /**
     * The adapter holds this same list instance, so setPackets adds to it in place and then
     * notifies the adapter.
     */
    private List<RTPacket> packets;
    private RTSettings rtSettings;
    private AvailablePacketAdapter availablePacketAdapter;
    private NavController navController;

    private Interfaces.RecyclerViewClickListener listener;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAvailablePacketsBinding.inflate(inflater, container, false);

        View root = binding.getRoot();

        // Each new view starts with a fresh empty list and a new request, so a recreated view
        // refetches rather than reusing earlier results.
        packets = new ArrayList<>();

        loadingLayout = root.findViewById(R.id.available_packets_loading_layout);

        rtSettings = getArguments().getParcelable("settings");
        user = getArguments().getParcelable("user");

        // The listener must exist before the adapter is built below, because the adapter receives
        // it in its constructor.
        initClicklisteners();

        noPackets = root.findViewById(R.id.no_available_packets);
        packetsRecycler = root.findViewById(R.id.available_packets_recycler);
        packetsRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        availablePacketAdapter = new AvailablePacketAdapter(requireContext(), packets, rtSettings, listener);
        packetsRecycler.setAdapter(availablePacketAdapter);

        // The thread pool executor lets this request run at once instead of queuing behind other
        // AsyncTasks on the default serial executor.
        new Connection().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // The layout is shown after the task starts, but onPostExecute is posted to the main
        // thread, so it can only hide the layout after this method has returned.
        addLoadingImage();

        AdView ad = root.findViewById(R.id.purchase_packet_ad);
        // An ads value of 1 requests an ad; any other value removes the ad view from the layout.
        if(rtSettings.getAds() == 1) {
            AdRequest adRequest = new AdRequest.Builder().build();
            ad.loadAd(adRequest);
        }
        else {
            ad.setVisibility(View.GONE);
        }

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        navController = Navigation.findNavController(view);
    }

    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private void initClicklisteners() {
        // Position is the tapped adapter row and indexes packets directly; the chosen packet
        // travels with the user and settings to the details screen.
        listener = (view, position) -> {
            Bundle b = new Bundle();
            b.putParcelable("user", user);
            b.putParcelable("settings", rtSettings);
            b.putParcelable("packet", packets.get(position));
            navController.navigate(R.id.action_nav_available_packets_to_availablePacketDetails, b);
        };
    }

    /**
     * doInBackground stores the parsed reply in a field that stays null on any failure and returns
     * true regardless. onPostExecute therefore decides success only from that field.
     */
    private class Connection extends AsyncTask<String,Void,Boolean> {

        private JSONObject response;

        @Override
        protected Boolean doInBackground(String... strings) {

            try {
                response = getPackets();
            } catch (IOException e) {
                // A failure here leaves response null, which setPackets reports with the unknown
                // error toast.
                e.printStackTrace();
            }

            return true;
        }

        protected void onPostExecute(final Boolean success) {
            // If the fragment has been detached, the result is dropped, since setPackets needs
            // requireContext and the views.
            if (!isAdded()) return;
            try {
                setPackets(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the token as a form-style POST body and returns the reply parsed as JSON. Every
     * failure inside is caught and printed, so the caller gets null rather than an exception.
     */
    private JSONObject getPackets() throws IOException {
        JSONObject response = null;

        URL url = new URL(getResources().getString(R.string.domain) + "/mobile/packets/available-packets.php");
        String urlParameters = "token=" + user.getToken();

        // This property turns off HTTP keep-alive for the whole process, so connections are closed
        // rather than pooled for reuse.
        System.setProperty("http.keepAlive", "false");
        HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
        try {
            String bearerToken = "RTToken";
            urlConnection.setRequestProperty("Authorization", "Bearer "+bearerToken);
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setRequestMethod("POST");
            // The length is the character count, which matches the bytes sent because writeBytes
            // writes one byte per character.
            urlConnection.setRequestProperty("Content-Length", Integer.toString(urlParameters.length()));
            // Redirects are not followed, so a 3xx reply's own body is what gets read and parsed.
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setUseCaches(false);
            urlConnection.setDoOutput(true);
            writeStream(new DataOutputStream(urlConnection.getOutputStream()), urlParameters);
            // getInputStream throws for error statuses such as 404 or 500; the outer catch then
            // leaves response null.
            BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            try {
                response = readStream(br);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Disconnect runs on success and on every caught failure, releasing the connection
            // either way.
            if (urlConnection != null) urlConnection.disconnect();
        }

        return response;
    }

    /**
     * Closing the output stream completes the request body, and this must happen before the reply
     * is read.
     */
    private void writeStream(DataOutputStream out, String urlParameters) throws IOException {
        out.writeBytes(urlParameters);
        out.flush();
        out.close();
    }

    /**
     * Lines are joined without separators, which JSON allows because line breaks are only
     * whitespace; text that does not parse yields null.
     */
    private JSONObject readStream(BufferedReader in) throws IOException {
        StringBuilder jsonString = new StringBuilder();
        JSONObject jsonObject = null;

        String inputStr;
        while ((inputStr = in.readLine()) != null)
            jsonString.append(inputStr);

        try {
            jsonObject = new JSONObject(jsonString.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        in.close();

        return jsonObject;
    }

    /**
     * On success the reply has the form {"result":"success","available_packets":...}. The packets
     * value is read with getString and parsed again, so it may be a JSON array or a string holding
     * one.
     */
    private void setPackets(JSONObject response) throws JSONException {
        removeLoadingImage();
        // A failed request leaves no response; it is reported as an unknown error
        String responseString = response != null ? response.optString("result") : "";
        if(response != null && response.has("result") && responseString.equals("success")) {
            JSONArray availablePackets = new JSONArray(response.getString("available_packets"));
            for(int i=0;i<availablePackets.length();i++) {
                // Each array element is cast to JSONObject, so an element that is not an object
                // throws ClassCastException.
                RTPacket rtPacket = RTPacket.fromJson((JSONObject) availablePackets.get(i));
                packets.add(rtPacket);
            }

        }
        else if(responseString.equals("failed")) {
            // A "failed" reply must carry a message. If it does not, getString throws
            // JSONException, onPostExecute catches it, and the visibility and notify steps below
            // are skipped.
            String message = response.getString("message");
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(requireContext(), R.string.unknown_error_not, Toast.LENGTH_SHORT).show();
        }

        // Only one of the two views is hidden: with nothing added the recycler goes, otherwise the
        // empty message goes.
        if(packets.size()==0) {
            packetsRecycler.setVisibility(View.GONE);
        }
        else {
            noPackets.setVisibility(View.GONE);
        }

        availablePacketAdapter.notifyDataSetChanged();
    }

    private void addLoadingImage() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void removeLoadingImage() {
        loadingLayout.setVisibility(View.GONE);
    }
}
