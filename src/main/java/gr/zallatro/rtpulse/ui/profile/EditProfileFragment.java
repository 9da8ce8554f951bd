/*
 * Shows a form for editing the user's profile, filled from the RTUser passed in the fragment
 * arguments, and on save posts every field as a URL-encoded form to the server's edit endpoint.
 * The save runs on an AsyncTask: doInBackground calls changeProfile, which stores the raw reply
 * text in resultString, and onPostExecute parses that text as JSON on the main thread. Only when
 * the reply's result is "success" are the form values copied into the held user and a copy passed
 * to MainActivity; otherwise the server's message is shown. resultString is the only link between
 * the worker step and the UI step, and it is cleared at the start of each request.
 */
package gr.zallatro.rtpulse.ui.profile;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.hbb20.CountryCodePicker;

import gr.zallatro.rtpulse.MainActivity;
import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.databinding.FragmentEditProfileBinding;
import gr.zallatro.rtpulse.entries.RTUser;
import gr.zallatro.rtpulse.functions.Functions;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileFragment extends Fragment {
    // region # VARIABLE DECLARATION

    // objects //
    private RTUser user;
    /**
     * The shown code uses this only to hide the soft keyboard once a save reply has been handled.
     */
    private Functions functions;

    // elements //
    private RelativeLayout loadingLayout;
    /**
     * These fields are read twice per save: once on the worker thread to build the request body,
     * and again in onPostExecute to update the user, so both steps see the same values unless the
     * form is edited while the request runs.
     */
    private EditText nameText, lnameText, jobText, phoneText, emphoneText, addressText, cityText, zipText, passwordText, heightText, weightText;
    private Spinner genderSpinner;
    private DatePicker bdayPicker;
    private CountryCodePicker countryPicker;

    // variables //
    private String resultString;
    private FragmentEditProfileBinding binding;

    // endregion
    // region # FRAGMENT LOADER

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentEditProfileBinding.inflate(inflater, container, false);
        View root = binding.getRoot();


        functions = new Functions(requireContext());

        loadingLayout = root.findViewById(R.id.edit_profile_loading_layout);

        // The arguments must hold a parcelable under "user". If they don't, user is null and the
        // first getName call below throws.
        user = getArguments().getParcelable("user");

        nameText = root.findViewById(R.id.profilenamefield);
        lnameText = root.findViewById(R.id.profilelnamefield);
        bdayPicker = root.findViewById(R.id.profilebdayfield);
        jobText = root.findViewById(R.id.profilejobfield);
        phoneText = root.findViewById(R.id.profilephonefield);
        emphoneText = root.findViewById(R.id.profileemphonefield);
        addressText = root.findViewById(R.id.profileaddressfield);
        cityText = root.findViewById(R.id.profilecityfield);
        zipText = root.findViewById(R.id.profilezipfield);
        heightText = root.findViewById(R.id.profileheightfield);
        weightText = root.findViewById(R.id.profileweightfield);
        genderSpinner = root.findViewById(R.id.profilegenderdield);
        passwordText = root.findViewById(R.id.profilepasswordfield);
        countryPicker = root.findViewById(R.id.profilecountryfield);

        loadingLayout.setVisibility(View.VISIBLE);

        Button save = root.findViewById(R.id.profilesave);

        // fill the fields with the user's current data //
        if (user.getName() != null) if(!user.getName().equals("")) nameText.setText(user.getName());
        if (user.getLname() != null) if(!user.getLname().equals("")) lnameText.setText(user.getLname());
        // The stored birthday must be day/month/year with three numeric parts, or the split or
        // parseInt throws. For example, "7/3/1990" gives year 1990, month 3-1=2 (DatePicker months
        // start at 0) and day 7.
        if (user.getBirthday() != null) if(!user.getBirthday().equals("")) {
            String[] date = user.getBirthday().split("/");
            bdayPicker.updateDate(Integer.parseInt(date[2]), Integer.parseInt(date[1])-1, Integer.parseInt(date[0]));
        }
        if (user.getJob() != null) if(!user.getJob().equals("")) jobText.setText(user.getJob());
        if (user.getPhone() != null) if(!user.getPhone().equals("")) phoneText.setText(user.getPhone());
        if (user.getEmphone() != null) if(!user.getEmphone().equals("")) emphoneText.setText(user.getEmphone());
        if (user.getAddress() != null) if(!user.getAddress().equals("")) addressText.setText(user.getAddress());
        if (user.getCity() != null) if(!user.getCity().equals("")) cityText.setText(user.getCity());
        if (user.getZip() != null) if(!user.getZip().equals("")) zipText.setText(user.getZip());
        if (user.getHeight() != null) if(!user.getHeight().equals("")) heightText.setText(user.getHeight());
        if (user.getWeight() != null) if(!user.getWeight().equals("")) weightText.setText(user.getWeight());
        // The country is kept as the picker's name code, the same form that
        // getSelectedCountryNameCode returns on save, so it round-trips.
        if (user.getCountry() != null) if(!user.getCountry().equals("")) countryPicker.setCountryForNameCode(user.getCountry());
        // Gender is stored as the spinner position, so the order of the spinner items must match
        // the values saved with getSelectedItemPosition.
        genderSpinner.setSelection(user.getGender());

        // save edit profile //
        save.setOnClickListener(v->{
            loadingLayout.setVisibility(View.VISIBLE);
            // Each tap starts a new task on the shared pool. The loader shown here is hidden again
            // in onPostExecute on every path.
            new Connection().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        });

        loadingLayout.setVisibility(View.GONE);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the view hierarchy be released after the view is destroyed
        // while the fragment lives on.
        binding = null;
    }

    // endregion

    private void changeProfile() throws IOException {
        // Cleared first so that a failed request is not mistaken for the reply to an earlier save.
        resultString = null;
        // prepare connection //
        URL url = new URL(getResources().getString(R.string.domain) + "/mobile/users/edit.php");
        // This is a process-wide system property. It turns off connection reuse for every
        // HttpURLConnection in the app, not only this one.
        System.setProperty("http.keepAlive", "false");
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

        try {
            connection.setRequestProperty("Authorization", "Bearer " + "RTToken");

            // The birthday is sent in the same day/month/year form that onCreateView parses. For
            // example, a picker on day 7, month index 2 and year 1990 sends "7/3/1990",
            // URL-encoded as "7%2F3%2F1990".
            String data = "token=" + user.getToken() +
                    "&memberId=" + user.getId() +
                    "&name=" + URLEncoder.encode(String.valueOf(nameText.getText()), "UTF-8") +
                    "&lname=" + URLEncoder.encode(String.valueOf(lnameText.getText()), "UTF-8") +
                    "&password=" + URLEncoder.encode(String.valueOf(passwordText.getText()), "UTF-8") +
                    "&bday=" + URLEncoder.encode(bdayPicker.getDayOfMonth() + "/" + (bdayPicker.getMonth()+1) + "/" + bdayPicker.getYear(), "UTF-8") +
                    "&job=" + URLEncoder.encode(String.valueOf(jobText.getText()), "UTF-8") +
                    "&phone=" + URLEncoder.encode(String.valueOf(phoneText.getText()), "UTF-8") +
                    "&emphone=" + URLEncoder.encode(String.valueOf(emphoneText.getText()), "UTF-8") +
                    "&address=" + URLEncoder.encode(String.valueOf(addressText.getText()), "UTF-8") +
                    "&city=" + URLEncoder.encode(String.valueOf(cityText.getText()), "UTF-8") +
                    "&zip=" + URLEncoder.encode(String.valueOf(zipText.getText()), "UTF-8") +
                    "&height=" + URLEncoder.encode(String.valueOf(heightText.getText()), "UTF-8") +
                    "&weight=" + URLEncoder.encode(String.valueOf(weightText.getText()), "UTF-8") +
                    "&gender=" + genderSpinner.getSelectedItemPosition() +
                    "&country=" + countryPicker.getSelectedCountryNameCode();

            //configure the connection
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000); //set the timeout in milliseconds
            connection.setRequestMethod("POST"); //set the connection method to POST
            connection.setRequestProperty("USER-AGENT", "Mozilla/5.0");
            connection.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
            // The length is counted in chars. writeBytes sends one byte per char, and URL-encoded
            // text is ASCII, so the encoded values give matching byte counts.
            connection.setRequestProperty("Content-Length", Integer.toString(data.length()));
            connection.setInstanceFollowRedirects(false); //disable following redirects
            connection.setUseCaches(false); //do not use a cached copy
            connection.setDoOutput(true); //the request has a body

            //send the POST out
            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            // The body must be written and closed before getInputStream is called, because reading
            // the input is what completes the request.
            wr.writeBytes(data);
            wr.flush();
            wr.close();

            //build the string to store the response text from the server
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            try {
                String inputLine; //string to hold server response

                StringBuilder response = new StringBuilder();
                // readLine strips the line breaks, so a multi-line reply is joined into one
                // string. That is harmless for the JSON parse.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                // resultString is only set once the whole response has been read. On any exception
                // it stays null, as cleared when the save started.
                resultString = response.toString();
            } catch (Exception e) {
                e.getStackTrace();
            }

        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            //regardless of error conditions, close the connection
            connection.disconnect();
        }

    }

    // region # CONNECTION TO SAVE EDIT PROFILE
    @SuppressLint("StaticFieldLeak")
    private class Connection extends AsyncTask<String, Void, Boolean> {
        // Constructor //
        private Connection(){

        }

        /**
         * Only URL creation or openConnection can raise the IOException here, because
         * changeProfile catches everything after that. The returned flag is always true, so
         * onPostExecute goes by resultString instead.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            try {
                changeProfile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // The fragment may have been detached while the request ran. Without this check,
            // requireContext and requireActivity below would throw.
            if (!isAdded()) return;

            // no response from the server //
            if (resultString == null) {
                // Neither a failed connection nor an unreadable reply shows any message. The
                // loader just disappears.
                loadingLayout.setVisibility(View.GONE);
                return;
            }

            // check result //
            try {
                JSONObject response = new JSONObject(resultString);
                // getString throws JSONException if "result" is missing. That skips to the catch,
                // which hides the loader with no toast.
                if(response.getString("result").equals("success")) {
                    Toast.makeText(requireContext(), getResources().getString(R.string.profile_saved), Toast.LENGTH_SHORT).show();

                    // The password is sent to the server but never stored on the user object.
                    user.setName(nameText.getText().toString());
                    user.setLname(lnameText.getText().toString());
                    user.setBirthday(bdayPicker.getDayOfMonth() + "/" + (bdayPicker.getMonth()+1) + "/" + bdayPicker.getYear());
                    user.setAddress(addressText.getText().toString());
                    user.setPhone(phoneText.getText().toString());
                    user.setEmphone(emphoneText.getText().toString());
                    user.setJob(jobText.getText().toString());
                    user.setGender(genderSpinner.getSelectedItemPosition());
                    user.setCountry(countryPicker.getSelectedCountryNameCode());
                    user.setCity(cityText.getText().toString());
                    user.setZip(zipText.getText().toString());
                    user.setHeight(heightText.getText().toString());
                    user.setWeight(weightText.getText().toString());

                    // update user: MainActivity gets a copy, as this user changes again on the next save //
                    ((MainActivity) requireActivity()).updateUser(user.copy());
                } else {
                    // A failure reply without a "message" key also lands in the catch. In that
                    // case the keyboard is not hidden.
                    String message = response.getString("message");
                    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
                }

                // This is reached only after a reply has been parsed and handled, whether it was a
                // success or a failure.
                functions.hideSoftKeyboard(requireActivity());
                loadingLayout.setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
                loadingLayout.setVisibility(View.GONE);
            }
        }
    }
    // endregion
}
