package gr.zallatro.rtpulse.ui.users.notes;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.adapters.UserNotesAdapter;
import gr.zallatro.rtpulse.databinding.FragmentUserNotesBinding;
import gr.zallatro.rtpulse.entries.RTUser;
import gr.zallatro.rtpulse.entries.RTUserNote;
import gr.zallatro.rtpulse.functions.Functions;
import gr.zallatro.rtpulse.interfaces.Interfaces;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that implements the user notes list fragment view.
 *
 */
public class UserNotesFragment extends Fragment {

    private FragmentUserNotesBinding binding;
    private RTUser loggedUser;
    private RTUser user;

    private RecyclerView userNotesRecycler;

    private List<RTUserNote> userNotes;

    private NavController navController;
    private UserNotesAdapter userNotesAdapter;
    private Interfaces.RecyclerViewClickListener listener;
    private FloatingActionButton addNewNote;
    private RelativeLayout loadingLayout;
    private TextView noUserNotes;

    /**
     * Each time the view is built, including on return from the note screen, the list is fetched
     * again from the server.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentUserNotesBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        // The adapter gets this same list instance, so setUserNotes fills it in place and
        // notifyDataSetChanged shows it.
        userNotes = new ArrayList<>();
        //Get the appropriate arguments from the previous fragments
        user = getArguments().getParcelable("user");

        loadingLayout = root.findViewById(R.id.user_notes_loading_layout);
        TextView userFullName = root.findViewById(R.id.user_notes_user_full_name);
        userFullName.setText(user.getName() + " " + user.getLname());

        ImageView userPhoto = root.findViewById(R.id.user_notes_user_photo);
        if (user.getImage() != null && !user.getImage().equals("")) {
            Functions.DownloadImageTask downloadImage = new Functions.DownloadImageTask(userPhoto);
            downloadImage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    getResources().getString(R.string.domain) + "/images/members/" + user.getId() + "/" + user.getImage());
        }


        userNotesRecycler = root.findViewById(R.id.user_notes_recycler);
        userNotesRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));

        noUserNotes = root.findViewById(R.id.user_notes_no_notes);
        addNewNote = root.findViewById(R.id.user_note_add_new);

        loggedUser = getArguments().getParcelable("loggedUser");

        // The fetch starts before the adapter is set. Its onPostExecute runs on the main thread
        // only after onCreateView returns, so the adapter exists by then.
        loadingLayout.setVisibility(View.VISIBLE);
        Connection connection = new Connection();
        connection.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Must run before the adapter is created below, because it assigns listener. The adapter
        // would otherwise receive null.
        initClickListeners();

        userNotesAdapter = new UserNotesAdapter(userNotes, listener);
        userNotesRecycler.setAdapter(userNotesAdapter);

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

    private void initClickListeners() {

        listener = (v, position) -> {
            Bundle bundle = new Bundle();
            bundle.putParcelable("user", user);
            bundle.putParcelable("loggedUser", loggedUser);
            // position indexes userNotes, which is the list the adapter displays.
            bundle.putParcelable("userNote", userNotes.get(position));

            navController.navigate(R.id.action_nav_user_notes_to_nav_user_note, bundle);
        };
        addNewNote.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putParcelable("user", user);
            bundle.putParcelable("loggedUser", loggedUser);

            // No "userNote" is passed, so the note screen opens in create mode.
            navController.navigate(R.id.action_nav_user_notes_to_nav_user_note, bundle);
        });

    }

    /**
     * This method is run by the asynchronous connection in order to fetch the user's notes
     * from the server.
     * @return JSONObject The server JSON response object
     * @throws IOException Exception for IO operations
     */
    private JSONObject getUserNotes() throws IOException {
        if (!isAdded()) return null;
        URL url = new URL(getResources().getString(R.string.domain) + "/mobile/users/notes/index.php");
        // A JVM-wide setting that disables connection reuse for every HttpURLConnection in the
        // process.
        System.setProperty("http.keepAlive", "false");
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        JSONObject jsonResponse = null;

        try {
            //Form the parameters for the post call
            String payload = "token=" + loggedUser.getToken() + "&user_id=" + user.getId();
            //Set request method and add the Authorization header
            conn.setRequestProperty("Authorization", "Bearer " + "RTToken");

            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("POST");

            //Set the user agent and language headers
            conn.setRequestProperty("USER-AGENT", "Mozilla/5.0");
            conn.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");

            // writeBytes sends one byte per char, so this length matches the body written.
            conn.setRequestProperty("Content-Length", Integer.toString(payload.length()));
            conn.setInstanceFollowRedirects(false);
            conn.setUseCaches(false);
            conn.setDoOutput(true);

            //Write the parameters into the request body
            DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
            // writeStream closes the output stream, ending the request body before the response is
            // read.
            writeStream(wr, payload);

            //Open the response data stream
            InputStream inputStream = conn.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
            //Read the response data into the app
            jsonResponse = readStream(rd);
        } catch (Exception ignored) {
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        // Null when the request or the JSON parse failed. setUserNotes treats null as an unknown
        // error.
        return jsonResponse;
    }

    /**
     * Services method for saving the string data into the byte output stream
     *
     * @param wr Byte Output stream
     * @param data String - the data that will be saved into the stream
     * @throws IOException Exception for IO operations
     */
    private void writeStream(DataOutputStream wr, String data) throws IOException {
        //Write string into the output stream
        wr.writeBytes(data);
        wr.flush();
        wr.close();
    }

    /**
     * Services method for reading the server's response
     *
     * @param rd BufferedReader - the byte stream sent from server
     * @return JSONObject - the response object to read the values from
     * @throws IOException Exception for IO operations
     */
    private JSONObject readStream(BufferedReader rd) throws IOException {
        StringBuilder response = new StringBuilder();
        String line;
        //Read the stream line by line and append it into the response string builder
        while ((line = rd.readLine()) != null) {
            response.append(line);
        }
        //Create JSONObject
        JSONObject jsonResponse = null;
        try {
            //Parse Json string into object
            jsonResponse = new JSONObject(response.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //Close Buffered Reader
        rd.close();

        return jsonResponse;
    }

    private void setUserNotes(JSONObject jsonObject) throws JSONException {
        loadingLayout.setVisibility(View.GONE);
        // Cleared on every reply so entries from an earlier fetch never remain.
        userNotes.clear();
        if (jsonObject == null) {
            //No response could be read from the server
            Toast.makeText(requireContext(), R.string.unknown_error_not, Toast.LENGTH_SHORT).show();
            return;
        }
        //Get the response result from the JSON response
        String result = jsonObject.optString("result");
        if (jsonObject.has("result") && result.equals("success")) {
            // "user_notes" is read as text and parsed, which accepts both a JSON array and a
            // string holding one.
            JSONArray jsonArray = new JSONArray(jsonObject.getString("user_notes"));
            for (int i = 0; i < jsonArray.length(); i++) {
                RTUserNote userNote = RTUserNote.fromJson(jsonArray.getJSONObject(i));
                userNotes.add(userNote);
            }
            // An empty result shows the "no notes" label in place of the list.
            if (userNotes.size() == 0) {
                noUserNotes.setVisibility(View.VISIBLE);
                userNotesRecycler.setVisibility(View.GONE);
            } else {
                noUserNotes.setVisibility(View.GONE);
                userNotesRecycler.setVisibility(View.VISIBLE);
            }

            userNotesAdapter.notifyDataSetChanged();
        }  else if (result.equals("failed")) {
            //In the case that the notes could not be retrieved
            String message = jsonObject.getString("message");
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            //Any other unknown issue
            Toast.makeText(requireContext(), R.string.unknown_error_not, Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Fetches the notes off the main thread. The reply travels in jsonResponse, and setUserNotes
     * runs on the main thread.
     */
    private class Connection extends AsyncTask<String, Void, Boolean> {

        JSONObject jsonResponse;

        Connection() {
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            try {
                jsonResponse = getUserNotes();

            } catch (IOException e) {
                e.printStackTrace();
            }
            // Always null, because the reply is carried in jsonResponse.
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (!isAdded()) return;
            try {
                setUserNotes(jsonResponse);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
