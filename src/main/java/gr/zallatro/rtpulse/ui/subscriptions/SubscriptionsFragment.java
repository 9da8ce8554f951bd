/*
 * Lists the user's subscriptions and opens either the detail screen or the purchase screen.
 * onCreateView reads the token from ObscuredSharedPreferences, wires a RecyclerView with
 * PacketAdapter over the packets list, shows the loading layout and runs a Connection on the
 * thread pool. The background getPackets posts the token and stores the parsed reply in response;
 * onPostExecute passes it to setPackets, which appends one RTSubscription per entry and refreshes
 * the adapter. Tapping a row passes that subscription with the user and settings to
 * SubscriptionFragment. The floating button opens available packets only when the user may buy.
 */
package gr.zallatro.rtpulse.ui.subscriptions;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.adapters.PacketAdapter;
import gr.zallatro.rtpulse.databinding.FragmentSubscriptionsBinding;
import gr.zallatro.rtpulse.entries.RTSettings;
import gr.zallatro.rtpulse.entries.RTSubscription;
import gr.zallatro.rtpulse.entries.RTUser;
import gr.zallatro.rtpulse.functions.Functions;
import gr.zallatro.rtpulse.listeners.PacketListener;
import gr.zallatro.rtpulse.preferences.ObscuredSharedPreferences;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionsFragment extends Fragment {

    private FragmentSubscriptionsBinding binding;
    private PacketAdapter packetAdapter;
    private RecyclerView packetRecycler;
    /**
     * Shared by reference with PacketAdapter, so adding here and calling notifyDataSetChanged is
     * how rows appear.
     */
    private List<RTSubscription> packets;
    private TextView no_subscriptions;
    private RTSettings rtSettings;
    private RTUser user;
    private Functions functions;
    private String token;
    private RelativeLayout loadingLayout;
    private FloatingActionButton newSubscription;
    /**
     * Written by readStream on the background thread and read by onPostExecute; it stays null when
     * the request or parse fails.
     */
    private JSONObject response;
    private NavController navController;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSubscriptionsBinding.inflate(inflater, container, false);
        final View root = binding.getRoot();

        rtSettings = getArguments().getParcelable("settings");
        user = getArguments().getParcelable("user");

        // The same string serves as both the preferences file name and the key of the token; a
        // missing token yields "", which is still sent.
        String prefs = getResources().getString(R.string.prefs);
        ObscuredSharedPreferences preferences = new ObscuredSharedPreferences(requireContext(),
                requireActivity().getSharedPreferences(prefs, Context.MODE_PRIVATE));
        token = preferences.getString(prefs, "");

        packets = new ArrayList<>();
        functions = new Functions(requireContext());

        packetRecycler = root.findViewById(R.id.packetsrecycler);
        packetRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        packetAdapter = new PacketAdapter(requireContext(), packets);
        packetRecycler.setAdapter(packetAdapter);

        packetRecycler.addOnItemTouchListener(new PacketListener(requireContext(),
                (view, position) -> {
                    // PacketListener reports the adapter position that was tapped, and the
                    // subscription is taken from the adapter at that position.
                    RTSubscription packet = packetAdapter.getItem(position);
                    showPacket(packet);
                }));
        no_subscriptions = root.findViewById(R.id.no_subscriptions);
        loadingLayout = root.findViewById(R.id.subscriptions_loading_relativelayout);
        newSubscription=root.findViewById(R.id.add_packet_floatButton);
        addLoadingImage();

        Connection load=new Connection();
        // Using the thread pool lets this load run beside other AsyncTasks instead of waiting
        // behind them on the default serial executor.
        load.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        AdView mAdView = root.findViewById(R.id.mypackets_ad);
        if (rtSettings.getAds() == 1) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        else {
            mAdView.setVisibility(View.GONE);
        }
        // This local variable refers to the same view as the field. removeLoadingImage repeats
        // this visibility and listener setup after the load.
        FloatingActionButton newSubscription=root.findViewById(R.id.add_packet_floatButton);
        if (!user.isCanBuyPacket()) {
            newSubscription.setVisibility(View.GONE);
        }
        else {
            newSubscription.setOnClickListener(v -> availablePackets());
        }
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        navController = Navigation.findNavController(view);
    }

    private class Connection extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... args) {
            try {
                getPackets();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean val) {
            if (!isAdded()) return;
            try {
                // response is null when the request failed; setPackets then shows the generic error
                // and the empty-state text.
                setPackets(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void getPackets() throws IOException {
        // This runs on the background thread and stops before requireActivity could throw for a
        // detached fragment.
        if (!isAdded()) return;
        if (!functions.isNetworkAvailable()) {
            requireActivity().runOnUiThread(() -> Toast.makeText(requireContext(), getString(R.string.no_network), Toast.LENGTH_LONG).show());
            return;
        }
        URL url = new URL(getResources().getString(R.string.domain) + "/mobile/getpackets.php");
        System.setProperty("http.keepAlive", "false");
        HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

        try {
            String parameters = "";
            // The body holds only the token, for example "token=abc"; the user object is not sent.
            parameters += "token=" + token;

            urlConnection.setRequestProperty("Authorization", "Bearer YOUR_API_TOKEN");
            // This request allows 10 s for both connect and read, against 4 s in the detail
            // screen.
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Length", Integer.toString(parameters.length()));
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setUseCaches(false);
            urlConnection.setDoOutput(true);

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
     * The null case shows the generic error but does not return, so the empty-state check at the
     * end still runs.
     */
    private void setPackets(JSONObject jsonObject) throws JSONException {
        removeLoadingImage();

        if (jsonObject == null) {
            Toast.makeText(requireContext(), R.string.unknown_error_not, Toast.LENGTH_SHORT).show();
        }
        // A missing packets key makes get throw; onPostExecute catches the exception and skips the
        // empty-state check. Any non-object value adds nothing.
        if (jsonObject != null && jsonObject.get("packets") instanceof JSONObject) {
            JSONObject pkgs = jsonObject.getJSONObject("packets");
            Iterator<String> iterator=pkgs.keys();
            while (iterator.hasNext()) {
                String key=iterator.next();
                JSONObject pckt=(JSONObject) pkgs.get(key);
                RTSubscription packet=new RTSubscription();
                // Every field read with getInt, getString or the cast must be present and of that
                // type. A failure stops the loop with earlier entries already appended but the
                // adapter not notified.
                packet.setId(pckt.getInt("id"));
                packet.setCredits(pckt.getInt("credits"));
                packet.setName(pckt.getString("name"));
                packet.setDuration(pckt.getString("duration"));
                packet.setDurationType(pckt.getString("durationtype"));
                packet.setFromdate(pckt.getString("fromdate"));
                packet.setPurcdate(pckt.getString("purcdate"));
                packet.setExpires(pckt.getString("expires"));
                // recurring is optional and defaults to false; it decides whether the detail
                // screen offers the cancel switch.
                packet.setRecurring(pckt.has("recurring") && pckt.getBoolean("recurring"));
                packets.add(packet);
            }
            packetAdapter.notifyDataSetChanged();
        }

        // The empty-state text is only ever made visible here, never hidden.
        if (packets.size() == 0) {
            no_subscriptions.setVisibility(View.VISIBLE);
        }
    }

    private void writeStream(DataOutputStream out, String parameters) throws IOException {
        out.writeBytes(parameters);
        out.flush();
        out.close();
    }

    /**
     * response is assigned only when the whole body parses, so a bad body leaves it as it was.
     */
    private void readStream(BufferedReader in) throws IOException {
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = in.readLine()) != null) {
            sb.append(line);
        }
        try {
            response = new JSONObject(sb.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        in.close();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private void availablePackets() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);
        bundle.putParcelable("settings", rtSettings);
        // The destination reads the user and settings from the "user" and "settings" keys.
        navController.navigate(R.id.action_nav_subscriptions_to_availablePacketsFragment, bundle);
    }

    private void showPacket(RTSubscription subscription) {
        Bundle bundle=new Bundle();
        bundle.putParcelable("user",user);
        bundle.putParcelable("settings",rtSettings);
        bundle.putParcelable("packet",subscription);

        // SubscriptionFragment.onCreateView reads these three keys and needs all of them.
        navController.navigate(R.id.action_nav_subscriptions_to_subscriptionFragment,bundle);
    }

    private void addLoadingImage() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Besides hiding the loading layout, this reapplies the buy-permission check to the floating
     * button field.
     */
    private void removeLoadingImage() {
        loadingLayout.setVisibility(View.GONE);
        if (!user.isCanBuyPacket()) {
            newSubscription.setVisibility(View.GONE);
        }
        else {
            newSubscription.setOnClickListener(view -> availablePackets());
        }
    }

}
