package gr.zallatro.rtpulse.ui.users.notes;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.databinding.FragmentUserNoteBinding;
import gr.zallatro.rtpulse.entries.RTUser;
import gr.zallatro.rtpulse.entries.RTUserNote;
import gr.zallatro.rtpulse.functions.Functions;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for creating or editing one note of a user. A "userNote" argument puts it in edit mode,
 * and without one it starts empty. Save and delete run on a background Connection, and replies are
 * handled on the main thread.
 */
public class UserNoteFragment extends Fragment {

    private FragmentUserNoteBinding binding;
    private NavController navController;
    private RTUser loggedUser;
    private RTUser user;
    private RTUserNote rtUserNote;
    /**
     * Same day/month/year shape the date picker writes, so the comparison in setUserNote matches
     * picker text against the server's date.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    private RelativeLayout loadingLayout;
    private TextView noteTitle;
    private EditText noteDate;
    private EditText noteContent;
    private Button saveButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Enables menu options in this Fragment
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentUserNoteBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        noteTitle = root.findViewById(R.id.user_note_title);
        noteDate = root.findViewById(R.id.user_note_date_edit_text);
        noteContent = root.findViewById(R.id.user_note_content_edit_text);
        loadingLayout = root.findViewById(R.id.user_note_loading_layout);
        //Get the appropriate arguments from the previous fragments
        user = getArguments().getParcelable("user");
        rtUserNote = getArguments().getParcelable("userNote");

        TextView userFullName = root.findViewById(R.id.user_note_full_name);
        userFullName.setText(user.getName() + " " + user.getLname());

        ImageView userPhoto = root.findViewById(R.id.user_note_user_photo);
        if (user.getImage() != null && !user.getImage().equals("")) {
            Functions.DownloadImageTask downloadImage = new Functions.DownloadImageTask(userPhoto);
            downloadImage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    getResources().getString(R.string.domain) + "/images/members/" + user.getId() + "/" + user.getImage());
        }

        //If appropriate pass the user note information to the views
        if (rtUserNote != null) {
            noteDate.setText(dateFormat.format(rtUserNote.getNoteDate()));
            noteContent.setText(rtUserNote.getNote());
            noteTitle.setText(requireActivity().getString(R.string.edit_user_note));
        }

        loggedUser = getArguments().getParcelable("loggedUser");

        saveButton = root.findViewById(R.id.user_note_save_button);


        initClicklisteners();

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

    /**
     * Inflates the options menu when the logged user may view users and an existing note is shown.
     * @param menu The menu for the Activity/Fragment
     * @param inflater The inflater class
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Delete is offered only for a note that exists. After the first successful save,
        // invalidateOptionsMenu re-runs this method, and the item appears without leaving the
        // screen.
        if (loggedUser != null && loggedUser.isCanViewUser() && rtUserNote != null) {
            inflater.inflate(R.menu.main_options, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Checks the option menu click events
     * @param item The selected menu item
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        //Get the menu item id
        int id = item.getItemId();

        if (id == R.id.delete_menu_item) {
            //If the user selects to delete the note
            deleteUserNoteAction();

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * This method composes all the OnClick listeners on the active views of the fragment layout
     */
    private void initClicklisteners() {
        //Handle the note date selection
        noteDate.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            // When editing, the picker opens on the stored note date, not on whatever is typed in
            // the field. Otherwise it opens on today.
            if (rtUserNote != null) {
                calendar.setTime(rtUserNote.getNoteDate());
            }
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // DatePickerDialog months are zero-based, hence selectedMonth + 1. For example, day 7,
            // selectedMonth = 0 and selectedYear = 2020 give "07/01/2020".
            DatePickerDialog datePickerDialog = new DatePickerDialog(requireContext(),
                    (view, selectedYear, selectedMonth, dayOfMonth) ->
                            noteDate.setText(String.format("%02d/%02d/%d", dayOfMonth, selectedMonth + 1, selectedYear)),
                    year, month, day);
            datePickerDialog.show();
        });

        saveButton.setOnClickListener(view -> {
            loadingLayout.setVisibility(View.VISIBLE);
            // Option 0 saves and any other value deletes. The loading layout stays up until
            // setUserNote hides it.
            Connection connection = new Connection(0);
            connection.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        });

    }

    /**
     * This method is run by the asynchronous connection in order to forward the user's note
     * data to the server.
     * @return JSONObject The server JSON response object
     * @throws IOException Exception for IO operations
     */
    public JSONObject saveUserNote() throws IOException {
        URL url = new URL(getResources().getString(R.string.domain) + "/mobile/users/notes/create-add.php");
        // This is a JVM-wide system property, so it turns off connection reuse for every
        // HttpURLConnection in the process, not just this one.
        System.setProperty("http.keepAlive", "false");
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        JSONObject jsonResponse = null;

        try {
            //Form the parameters for the post call
            String payload = "token=" + loggedUser.getToken() + "&user_id=" + user.getId();
            // note_id is sent only when a note is loaded or has been saved once, so the first save
            // of a new note carries no id.
            if (rtUserNote != null) {
                payload = payload + "&note_id=" + rtUserNote.getId();
            }

            // Date and content are URL-encoded because the body is form-encoded. A "&" or "="
            // typed in the note would otherwise split into extra fields.
            payload = payload + "&date=" + URLEncoder.encode(noteDate.getText().toString().trim(), "UTF-8") +
                    "&content=" + URLEncoder.encode(noteContent.getText().toString().trim(), "UTF-8");
            //Set request method and add the Authorization header
            conn.setRequestProperty("Authorization", "Bearer " + "RTToken");

            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("POST");

            //Set the user agent and language headers
            conn.setRequestProperty("USER-AGENT", "Mozilla/5.0");
            conn.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");

            // writeBytes emits one byte per char, so the char count equals the number of bytes
            // sent.
            conn.setRequestProperty("Content-Length", Integer.toString(payload.length()));
            conn.setInstanceFollowRedirects(false);
            conn.setUseCaches(false);
            conn.setDoOutput(true);

            //Write the parameters into the request body
            DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
            // writeStream closes the output stream, which finishes the request body before the
            // response is read below.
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

        // Null when opening, sending, reading or parsing failed. setUserNote and deleteResponse
        // report null as an unknown error.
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

    /**
     * Runs on the main thread from onPostExecute. The loading layout is hidden first, so every
     * outcome clears it. On success the server's copy replaces rtUserNote, so later saves send its
     * note_id.
     */
    private void setUserNote(JSONObject jsonObject) throws JSONException {
        loadingLayout.setVisibility(View.GONE);
        if (jsonObject == null) {
            //No response could be read from the server
            Toast.makeText(requireContext(), R.string.unknown_error_not, Toast.LENGTH_SHORT).show();
            return;
        }
        //Get the response result from the JSON response
        String result = jsonObject.optString("result");
        if (jsonObject.has("result") && result.equals("success")) {
            rtUserNote = RTUserNote.fromJson(jsonObject.getJSONObject("user_note"));
            // The field is rewritten only when the server's stored date differs from the typed
            // text.
            if (!noteDate.getText().toString().equals(dateFormat.format(rtUserNote.getNoteDate()))) {
                noteDate.setText(dateFormat.format(rtUserNote.getNoteDate()));
            }
            noteTitle.setText(requireActivity().getString(R.string.edit_user_note));
            // Rebuilds the options menu so the delete item appears now that the note exists.
            requireActivity().invalidateOptionsMenu();
        } else if (result.equals("failed")) {
            //In the case that the note was not saved successfully
            String message = jsonObject.optString("message", getString(R.string.unknown_error_not));
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            //Any other unknown issue
            Toast.makeText(requireContext(), R.string.unknown_error_not, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Option 1 sends the delete request for the current note.
     */
    private void deleteUserNoteAction() {
        loadingLayout.setVisibility(View.VISIBLE);
        Connection connection = new Connection(1);
        connection.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private JSONObject deleteUserNote() throws IOException {
        URL url = new URL(getResources().getString(R.string.domain) + "/mobile/users/notes/delete.php");
        System.setProperty("http.keepAlive", "false");
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        JSONObject jsonResponse = null;

        try {
            //Form the parameters for the post call
            String payload = "token=" + loggedUser.getToken() + "&user_id=" + user.getId();
            if (rtUserNote != null) {
                payload = payload + "&note_id=" + rtUserNote.getId();
            }
            //Set request method and add the Authorization header
            conn.setRequestProperty("Authorization", "Bearer " + "RTToken");

            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("POST");

            //Set the user agent and language headers
            conn.setRequestProperty("USER-AGENT", "Mozilla/5.0");
            conn.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");

            conn.setRequestProperty("Content-Length", Integer.toString(payload.length()));
            conn.setInstanceFollowRedirects(false);
            conn.setUseCaches(false);
            conn.setDoOutput(true);

            //Write the parameters into the request body
            DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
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

        return jsonResponse;
    }


    /**
     * On success, returns to the previous screen. The loading layout is hidden on every path.
     */
    private void deleteResponse(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            //No response could be read from the server
            Toast.makeText(requireContext(), R.string.unknown_error_not, Toast.LENGTH_SHORT).show();
            loadingLayout.setVisibility(View.GONE);
            return;
        }
        //Get the response result from the JSON response
        String result = jsonObject.optString("result");
        if (jsonObject.has("result") && result.equals("success")) {
            navController.popBackStack();

        } else if (result.equals("failed")) {
            //In the case that the note was not deleted successfully
            String message = jsonObject.optString("message", getString(R.string.unknown_error_not));
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            //Any other unknown issue
            Toast.makeText(requireContext(), R.string.unknown_error_not, Toast.LENGTH_SHORT).show();
        }

        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Runs saveUserNote or deleteUserNote off the main thread. The reply is passed through the
     * jsonResponse field, not the Boolean result, which is always null.
     */
    private class Connection extends AsyncTask<String, Void, Boolean> {

        JSONObject jsonResponse;

        int option;

        Connection(int option) {
            this.option = option;

        }

        @Override
        protected Boolean doInBackground(String... strings) {
            try {
                // Only 0 means save, so every other option deletes.
                jsonResponse = (option == 0) ? saveUserNote() : deleteUserNote();

            } catch (IOException e) {
                e.printStackTrace();
            }
            // The result is carried in jsonResponse, and onPostExecute ignores this value.
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (!isAdded()) return;
            try {
                if (option == 0) {
                    setUserNote(jsonResponse);
                } else {
                    deleteResponse(jsonResponse);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
