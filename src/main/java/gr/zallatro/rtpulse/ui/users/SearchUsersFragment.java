/*
 * Search screen for users. Four summary counters act as one-tap preset searches, and a form of
 * text fields plus a packet spinner builds a custom search. onCreateView takes the user and
 * settings from the arguments, or from the activity's intent extras if there are none. It seeds
 * the spinner with a placeholder packet whose id is 0, shows the loading layout and starts a
 * Connection task. getUserCounts fetches the counts and packets in the background, and
 * setUserCounts fills the counters and appends the packets on the UI thread. startSearch turns a
 * counter tap or the form into a query string and navigates to the results screen with it.
 */
package gr.zallatro.rtpulse.ui.users;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.databinding.FragmentSearchUsersBinding;
import gr.zallatro.rtpulse.entries.RTPacket;
import gr.zallatro.rtpulse.entries.RTSettings;
import gr.zallatro.rtpulse.entries.RTUser;
import gr.zallatro.rtpulse.functions.Functions;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchUsersFragment extends Fragment {

    private TextView birthdayUsers;
    private TextView allUsers;
    private TextView activeUsers;
    private TextView inactiveUsers;
    private Button searchButton;
    private EditText codeSearch;
    private EditText nameSearch;
    private EditText lnameSearch;
    private EditText emailSearch;
    private EditText phoneSearch;
    private Spinner packetSpinner;
    private FragmentSearchUsersBinding binding;
    private RTSettings rtSettings;
    private RTUser user;
    /**
     * Backs the spinner adapter. Index 0 holds the placeholder with id 0, and setUserCounts
     * appends the server packets after it.
     */
    private ArrayList<RTPacket>packets;
    private NavController navController;
    private Functions functions;

    private RelativeLayout loadingLayout;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSearchUsersBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        packets = new ArrayList<>();

        // Used for the network check before the request and for hiding the keyboard when a search
        // starts.
        functions = new Functions(requireContext());
        loadingLayout = root.findViewById(R.id.search_users_loading_layout);

        Bundle b;
        // Falls back to the intent extras when the fragment has no arguments; if both are null,
        // the getParcelable calls below throw NullPointerException.
        if(getArguments() != null){
            b = getArguments();
        }else{
            b = this.requireActivity().getIntent().getExtras();
        }

        rtSettings = b.getParcelable("settings");
        user = b.getParcelable("user");

        birthdayUsers = root.findViewById(R.id.users_with_birthday_value);
        allUsers = root.findViewById(R.id.all_users_value);
        activeUsers = root.findViewById(R.id.active_users_value);
        inactiveUsers = root.findViewById(R.id.inactive_users_value);

        codeSearch = root.findViewById(R.id.code_seach);
        nameSearch = root.findViewById(R.id.name_search);
        lnameSearch = root.findViewById(R.id.last_name_search);
        emailSearch = root.findViewById(R.id.email_search);
        phoneSearch = root.findViewById(R.id.phone_search);
        packetSpinner = root.findViewById(R.id.packet_search_spinner);
        searchButton = root.findViewById(R.id.search_users_button);

        // Id 0 is the sentinel that startSearch reads as "no packet filter", so it must not match
        // a real packet id.
        RTPacket placeholder = new RTPacket();
        placeholder.setId(0);
        placeholder.setName(getString(R.string.select_packet));
        packets.add(placeholder);

        addLoadingImage();

        // The listeners are live before the counts arrive, so an early tap still starts its preset
        // search, because startSearch needs only the list name.
        initClicklisteners();

        // The adapter is given the packets list itself, so setUserCounts can add to the list and
        // just notify the adapter.
        ArrayAdapter adapter = new ArrayAdapter<RTPacket>(requireActivity(), android.R.layout.simple_spinner_item,packets);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        packetSpinner.setAdapter(adapter);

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

    private void initClicklisteners(){
        // Each counter sends a fixed list name; the search button passes null so startSearch
        // builds the parameters from the form instead.
        birthdayUsers.setOnClickListener(view -> startSearch("birthday_users"));
        allUsers.setOnClickListener(view -> startSearch("all_users"));
        activeUsers.setOnClickListener(view -> startSearch("active_users"));
        inactiveUsers.setOnClickListener(view -> startSearch("inactive_users"));
        searchButton.setOnClickListener(view -> startSearch(null));

    }

    /**
     * Returns null in three cases: no network (after a toast), any exception while talking to the
     * server, or a reply that does not parse. Only an IOException from building the URL or opening
     * the connection reaches the caller.
     */
    private JSONObject getUserCounts() throws IOException {
        JSONObject obj;

        if(!functions.isNetworkAvailable()){
            // Runs on a background thread, so the toast is posted to the UI thread
            requireActivity().runOnUiThread(() -> Toast.makeText(getContext(), getString(R.string.no_network), Toast.LENGTH_LONG).show());
            return null;
        }
        URL url = new URL(getResources().getString(R.string.domain) + "/mobile/users/get-search-data.php");
        // Sets a system-wide property that disables keep-alive for all connections in the process.
        System.setProperty("http.keepAlive", "false");
        HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
        try {

            try {
                String urlParameters = "token=" + user.getToken();

                urlConnection.setRequestProperty("Authorization", "Bearer " + "RTToken");
                urlConnection.setReadTimeout(10000);
                urlConnection.setConnectTimeout(10000);
                urlConnection.setRequestMethod("POST");
                // writeBytes writes one byte per char, so the string length equals the body size.
                urlConnection.setRequestProperty("Content-Length", Integer.toString(urlParameters.length()));
                urlConnection.setInstanceFollowRedirects(false);
                urlConnection.setUseCaches(false);
                urlConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());

                writeStream(wr, urlParameters);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream()));

                try {
                    obj = readStream(in);
                } catch (Exception ex) {
                    // The finally block still disconnects before this null is returned.
                    return null;
                }
            } catch (Exception e) {
                // Catches connection and stream errors, including an HTTP error status raised by
                // getInputStream, and returns null after the finally block disconnects.
                return null;
            }
        } finally {
            if(urlConnection!=null)
                urlConnection.disconnect();
        }
        return obj;
    }

    private void writeStream(DataOutputStream wr, String urlParameters) throws IOException {
        wr.writeBytes(urlParameters);
        wr.flush();
        wr.close();
    }

    /**
     * Concatenates lines without separators, which is harmless for JSON, and returns null after
     * logging when the text is not valid JSON.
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
     * A "success" reply without counts, a count field or packets throws JSONException to
     * onPostExecute; the loading layout is already hidden by then, and any counters set before the
     * failure keep their values.
     */
    private void setUserCounts(JSONObject result) throws JSONException {
        removeLoadingImage();
        // A missing response shows zero counts
        String content = result == null ? "" : result.optString("result");

        // A null result gives "" and so falls to the zero-count branch. For example, counts
        // {"birthday":2,"all_users":40,"active_users":31,"inactive_users":9} fill the four labels
        // with those numbers.
        if(content.equals("success")){
            JSONObject countJson = result.getJSONObject("counts");

            birthdayUsers.setText(String.valueOf(countJson.getInt("birthday")));
            allUsers.setText(String.valueOf(countJson.getInt("all_users")));
            activeUsers.setText(String.valueOf(countJson.getInt("active_users")));
            inactiveUsers.setText(String.valueOf(countJson.getInt("inactive_users")));
            JSONArray packetsArray = result.getJSONArray("packets");
            // Entries that are not JSON objects are skipped, and each packet is added after the
            // placeholder so that index 0 stays the "select" item.
            for (int i=0;i<packetsArray.length();i++) {
                Object obj = packetsArray.get(i);
                if (obj instanceof JSONObject) {
                    RTPacket p = RTPacket.fromJson((JSONObject) obj);
                    packets.add(p);
                }
            }
            ((ArrayAdapter) packetSpinner.getAdapter()).notifyDataSetChanged();
        }else{
            birthdayUsers.setText("0");
            allUsers.setText("0");
            activeUsers.setText("0");
            inactiveUsers.setText("0");
        }
    }

    /**
     * A non-null list gives "&list=<name>". A null list builds the parameters from the form; for
     * example, name "Ann " and packet 5 give "&name=Ann&packet=5", and an empty form falls back to
     * "&list=all_users".
     */
    private void startSearch(String list){
        functions.hideSoftKeyboard(requireActivity());
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);
        bundle.putParcelable("settings", rtSettings);
        String searchParams = "&list="+ list;
        if(list == null){
            searchParams = "";
            // Code, name, last name, email and phone are trimmed and URL-encoded as UTF-8.
            try {

                // Emptiness is checked before trimming, so a field holding only spaces still adds
                // its key with an empty value, for example "&code=".
                if(!codeSearch.getText().toString().equals("")){
                    searchParams = searchParams + "&code=" + URLEncoder.encode(codeSearch.getText().toString().trim(), "UTF-8");
                }

                if(!nameSearch.getText().toString().equals("")){
                    searchParams = searchParams + "&name=" + URLEncoder.encode(nameSearch.getText().toString().trim(), "UTF-8");
                }

                if(!lnameSearch.getText().toString().equals("")){
                    searchParams = searchParams + "&last_name=" + URLEncoder.encode(lnameSearch.getText().toString().trim(), "UTF-8");
                }

                if(!emailSearch.getText().toString().equals("")){
                    searchParams = searchParams + "&email=" + URLEncoder.encode(emailSearch.getText().toString().trim(), "UTF-8");
                }

                if(!phoneSearch.getText().toString().equals("")){
                    searchParams = searchParams + "&phone=" + URLEncoder.encode(phoneSearch.getText().toString().trim(), "UTF-8");
                }

                // Skips the placeholder, whose id is 0, so the packet filter is sent only when a
                // real packet is selected.
                if(((RTPacket)packetSpinner.getSelectedItem()).getId() != 0){
                    searchParams = searchParams + "&packet=" + ((RTPacket)packetSpinner.getSelectedItem()).getId();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if(searchParams.equals("")){
                searchParams = "&list=all_users";
            }
        }

        // SearchResultsFragment appends this string right after "token=...", which is why every
        // part begins with '&'.
        bundle.putString("searchable", searchParams);

        navController.navigate(R.id.action_nav_search_users_to_searchResultsFragment, bundle);
    }


    private void addLoadingImage() {
        // Raises the overlay above its sibling views so the form cannot be reached while the
        // counts load.
        loadingLayout.bringToFront();
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void removeLoadingImage() {
        loadingLayout.setVisibility(View.GONE);
    }

    private class Connection extends AsyncTask<String, Void, Boolean> {

        private JSONObject obj;

        Connection() {}

        @Override
        protected Boolean doInBackground(String... urls) {
            try {
                obj = getUserCounts();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Always true; onPostExecute ignores it and reads obj.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the UI thread and passes obj, which may be null, to setUserCounts; unlike
            // the results screen, there is no isAdded check before the update.
            try {
                setUserCounts(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
