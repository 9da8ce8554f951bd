/*
 * Shows the users that match a search built on the search screen and passed in as a ready query
 * string. onCreateView reads the user, settings and that string from the arguments, wires an empty
 * shared list into a SearchUsersAdapter and starts a Connection task. getResults posts the token
 * followed by the query string to the search endpoint on a background thread. setUsers then runs
 * on the UI thread: it fills the list from the reply or shows a toast, switches between the list
 * and the no-results label, and refreshes the adapter. Tapping a row opens that user's profile.
 */
package gr.zallatro.rtpulse.ui.users;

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

import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.adapters.SearchUsersAdapter;
import gr.zallatro.rtpulse.databinding.FragmentSearchResultsBinding;
import gr.zallatro.rtpulse.entries.RTSettings;
import gr.zallatro.rtpulse.entries.RTUser;
import gr.zallatro.rtpulse.interfaces.Interfaces;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultsFragment extends Fragment {

    private FragmentSearchResultsBinding binding;
    private NavController navController;
    /**
     * The adapter gets this same instance, so setUsers changes it in place and calls
     * notifyDataSetChanged instead of replacing it.
     */
    private ArrayList<RTUser> users;
    private RecyclerView usersRecycler;
    private RTUser user;
    private RTSettings rtSettings;
    private SearchUsersAdapter adapter;
    private Interfaces.RecyclerViewClickListener listener;
    private RelativeLayout loadingLayout;
    private String searchable;
    private TextView noResults;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSearchResultsBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        users = new ArrayList<>();

        Bundle b = getArguments();
        user = b.getParcelable("user");
        rtSettings = b.getParcelable("settings");
        // Appended directly after the token, so it must begin with '&', for example
        // "&list=all_users" or "&name=Ann".
        searchable = b.getString("searchable");
        usersRecycler = root.findViewById(R.id.search_results_users_recycler);
        usersRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));

        noResults = root.findViewById(R.id.search_results_no_results_label);

        loadingLayout = root.findViewById(R.id.search_results_loading_layout);
        // Shown until setUsers hides it; if the fragment is detached first, onPostExecute returns
        // early and nothing hides it.
        addLoadingImage();

        // Must run before the adapter is built, since the adapter is given the current value of
        // listener and would otherwise receive null.
        initClicklisteners();
        adapter = new SearchUsersAdapter(requireContext(), users, listener);
        usersRecycler.setAdapter(adapter);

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

    private void initClicklisteners() {
        listener = (view, position) -> {
            Bundle bundle = new Bundle();
            // position indexes the users list, which is the list the adapter displays, so rows and
            // entries line up.
            bundle.putParcelable("user", users.get(position));
            bundle.putParcelable("settings", rtSettings);
            // The tapped user goes under "user" and the signed-in user under "loggedUser" so the
            // profile screen can tell them apart.
            bundle.putParcelable("loggedUser", user);
            navController.navigate(R.id.action_nav_search_users_result_to_nav_profile,bundle);
        };
    }

    private JSONObject getResults() throws IOException {
        JSONObject obj = null;
        URL url = new URL(getResources().getString(R.string.domain) + "/mobile/users/search.php");
        // Process-wide property: it turns off keep-alive for every connection in the app, not only
        // this request.
        System.setProperty("http.keepAlive", "false");
        HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
        try {

            try {
                // For example, token "abc" with searchable "&name=Ann" gives "token=abc&name=Ann";
                // a null searchable would append the text "null".
                String urlParameters = "token=" + user.getToken() + searchable;

                urlConnection.setRequestProperty("Authorization", "Bearer " + "RTToken");
                urlConnection.setReadTimeout(10000);
                urlConnection.setConnectTimeout(10000);
                urlConnection.setRequestMethod("POST");
                // writeBytes sends one byte per char, so this length matches the bytes written.
                urlConnection.setRequestProperty("Content-Length", Integer.toString(urlParameters.length()));
                urlConnection.setInstanceFollowRedirects(false);
                urlConnection.setUseCaches(false);
                urlConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());

                writeStream(wr, urlParameters);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream()));

                // Any failure while connecting, writing or reading leaves obj null, and setUsers
                // shows the generic error toast for it.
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

    private void writeStream(DataOutputStream wr, String urlParameters) throws IOException {
        wr.writeBytes(urlParameters);
        wr.flush();
        wr.close();
    }

    /**
     * Joins lines without separators, which JSON tolerates, and returns null after logging when
     * the text does not parse.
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

    private void setUsers(JSONObject result) throws JSONException {
        removeLoadingImage();
        // The list is cleared first, so every outcome other than success ends with an empty list
        // and the no-results label.
        users.clear();
        // A missing response is treated as an unknown error
        String content = result == null ? "" : result.optString("result");

        if(result != null && result.has("result") && content.equals("success")){

            // Re-parses the text of the "users" value, so this works whether the server sends an
            // array or a string that holds array JSON; for example two entries add two users.
            JSONArray jusers = new JSONArray(result.getString("users"));

            for(int i=0;i<jusers.length();i++){

                // Each element must be a JSON object, or this cast throws.
                JSONObject juser = (JSONObject) jusers.get(i);
                users.add(RTUser.fromJson(juser));

            }
        }else if(content.equals("failed")){
            String message = result.getString("message");
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();

        }else{
            Toast.makeText(requireContext(), R.string.unknown_error_not, Toast.LENGTH_SHORT).show();
        }
        // Only one of the two views is hidden, and neither is shown again, since each view runs
        // this once.
        if(users.size() == 0){
            usersRecycler.setVisibility(View.GONE);
        }else{
            noResults.setVisibility(View.GONE);
        }
        // Updates the adapter after the in-place changes to users.
        adapter.notifyDataSetChanged();
    }

    private void addLoadingImage() {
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
                obj = getResults();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Always true; onPostExecute reads only obj.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Skips the update once detached, where requireContext in setUsers would throw.
            if (!isAdded()) return;
            try {
                setUsers(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
