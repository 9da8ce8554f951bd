/*
 * Shows the signed-in user's notifications as a paged list, fetching each page from the server by
 * HTTPS POST on a background AsyncTask and applying it on the main thread. onCreateView reads the
 * settings and user from the arguments, requests the first page at offset 0, shows a loading
 * layout, and wires the adapter and scroll listener. When the last row is fully visible, a null
 * placeholder row is appended and the next page is requested at an offset equal to the list size.
 * setNotifications removes that placeholder, parses the reply into the shared list and stops
 * paging after an empty page. A notification id passed in the arguments is opened by fetching it
 * on its own and navigating to the detail screen.
 */
package gr.zallatro.rtpulse.ui.notifications;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import gr.zallatro.rtpulse.adapters.UserNotificationAdapter;
import gr.zallatro.rtpulse.databinding.FragmentNotificationsBinding;
import gr.zallatro.rtpulse.entries.RTNotification;
import gr.zallatro.rtpulse.entries.RTSettings;
import gr.zallatro.rtpulse.entries.RTUser;
import gr.zallatro.rtpulse.entries.RTUserNotification;
import gr.zallatro.rtpulse.interfaces.Interfaces;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsFragment extends Fragment {

    private FragmentNotificationsBinding binding;
    private NavController navController;
    private LinearLayout topLayout;
    private RelativeLayout imageLayout;
    /**
     * True from the moment a later page is requested until its reply is applied; it also tells
     * setNotifications that a placeholder row sits at the end of the list.
     */
    private boolean isLoading = false;
    /**
     * Set by setNotifications after every successful page, so a non-empty page turns paging back
     * on.
     */
    private boolean isLastPage = false;
    /**
     * Guards removeLoadingImage so only the first reply swaps the loading layout for the content
     * layout.
     */
    private boolean isLoadingImage = false;
    private RTSettings rtSettings;
    private RTUser user;
    private RecyclerView userNotificationsRecycler;
    /**
     * Shared with the adapter, which is built on this same list object, and changed only on the
     * main thread; during a page load its last element is a null placeholder.
     */
    private List<RTUserNotification> userNotificationList;
    private TextView noNotifications;
    /**
     * Id of a notification to open directly; 0 means none.
     */
    private int userNotificationId;
    private UserNotificationAdapter userNotificationAdapter;
    private Interfaces.RecyclerViewClickListener listener;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching; the fragment manager adds the returned root to the container
        // itself.
        binding = FragmentNotificationsBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        rtSettings = getArguments().getParcelable("settings");
        user = getArguments().getParcelable("user");

        userNotificationList = new ArrayList<>();
        // Reset here because a fragment instance can outlive its view, and these fields would
        // otherwise keep values from a previous view.
        userNotificationId = 0;
        isLoading = false;
        isLastPage = false;

        topLayout = root.findViewById(R.id.notifications_layout);
        imageLayout = root.findViewById(R.id.notifications_loading_layout);

        // Started before the recycler and adapter exist, which is fine because onPostExecute runs
        // on the main thread and cannot run until this method and onViewCreated have returned.
        new Connection(0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        initClicklisteners();

        noNotifications = root.findViewById(R.id.no_notifications);

        userNotificationsRecycler = root.findViewById(R.id.notifications_list);
        userNotificationsRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        userNotificationAdapter = new UserNotificationAdapter(requireContext(), userNotificationList, listener);
        userNotificationsRecycler.setAdapter(userNotificationAdapter);

        addLoadingImage();
        initScrollListener();

        // Ads
        AdView adViewPersonalize = root.findViewById(R.id.view_notifications_ads);

        // A value of 1 enables ads; any other value hides the ad view instead of leaving an empty
        // slot.
        if (rtSettings.getAds() == 1) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adViewPersonalize.loadAd(adRequest);
        } else {
            adViewPersonalize.setVisibility(GONE);
        }

        userNotificationId = getArguments().getInt("id", 0);

        // At this point the list is still empty, because no reply can have been applied yet, so
        // openNotification always requests the notification by id.
        if (userNotificationId != 0) {
            openNotification();
            // Clearing the id keeps a recreated view, for example after returning from the detail
            // screen, from opening the same notification again.
            getArguments().putInt("id", 0);
        }

        return root;
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Assigned after onCreateView, yet before any task's onPostExecute can navigate, since
        // both lifecycle calls run in one main-thread pass.
        navController = Navigation.findNavController(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private void initScrollListener()  {

        userNotificationsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // Fires when the last row is fully visible, until a page comes back empty. Layout
                // passes call this too, not only the user's scrolling. With an empty list the
                // target index is -1, the same value RecyclerView.NO_POSITION takes.
                if (!isLoading && !isLastPage && linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == userNotificationList.size() - 1) {

                    loadMore();
                    // Set right after loadMore starts the task; there is no race, because the
                    // reply is applied later on the same main thread.
                    isLoading = true;
                }
            }
        });
    }

    private void initClicklisteners() {

        // The adapter reports the row position, which indexes userNotificationList directly, so
        // the item handed to the detail screen is the one that was tapped.
        listener = (v, position) -> {

            Bundle userNotificationBundle = new Bundle();

            userNotificationBundle.putParcelable("user", user);
            userNotificationBundle.putParcelable("settings", rtSettings);
            userNotificationBundle.putParcelable("user-notification", userNotificationList.get(position));

            navController.navigate(R.id.action_nav_notifications_to_notification, userNotificationBundle);
        };
    }

    private void loadMore() {

        // The offset is the number of real rows before the placeholder is added: with 20 rows
        // loaded, offset is 20 and the placeholder sits at index 20.
        int offset = userNotificationList.size();

        // The null entry becomes the extra row at the end while the next page loads;
        // setNotifications removes it before adding the new rows.
        userNotificationList.add(null);

        userNotificationAdapter.notifyItemInserted(userNotificationList.size() - 1);

        new Connection(offset).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Linear search by user-notification id, returning the first match or null when there is none,
     * including for an empty list.
     */
    private RTUserNotification findUsingIterator(int id, List<RTUserNotification> userNotifications) {

        for (RTUserNotification userNotification : userNotifications) {

            if (userNotification.getId() == id) {

                return userNotification;
            }
        }

        return null;
    }

    /**
     * Opens the notification straight away when it is already in the list, and otherwise fetches
     * it from the server; RequestNotification then navigates once the reply arrives.
     */
    private void openNotification() {

        RTUserNotification userNotification = findUsingIterator(userNotificationId, userNotificationList);

        if (userNotification == null) {

            new RequestNotification(userNotificationId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {

            startNotification(userNotification);
        }
    }

    private void startNotification(RTUserNotification userNotification) {

        Bundle userNotificationBundle = new Bundle();

        userNotificationBundle.putParcelable("user", user);
        userNotificationBundle.putParcelable("settings", rtSettings);
        userNotificationBundle.putParcelable("user-notification", userNotification);

        navController.navigate(R.id.action_nav_notifications_to_notification, userNotificationBundle);
    }

    /**
     * Runs on a background thread and returns the parsed reply, or null when anything in the
     * request or the reading fails; the caller treats null as an unknown error.
     */
    private JSONObject getNotifications(int offset) throws IOException {

        URL url = new URL(getResources().getString(R.string.domain) + "/mobile/notifications/index.php");
        // Sets a JVM-wide system property, so it affects every later HttpURLConnection in the
        // process, not just this request.
        System.setProperty("http.keepAlive", "false");

        HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

        JSONObject json = null;

        try {
            // Form-encoded body carrying the user's token and the paging offset, for example
            // token=...&offset=20 for the third page of 10 rows.
            String urlParameters = "token=" + user.getToken() + "&offset=" + offset;
            String token = "<API_TOKEN>";

            urlConnection.setRequestProperty("Authorization", "Bearer " + token);
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setRequestMethod("POST");
            // The string length equals the byte count sent, because writeBytes writes one byte per
            // character, keeping only the low eight bits of each.
            urlConnection.setRequestProperty("Content-Length", Integer.toString(urlParameters.length()));
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setUseCaches(false);
            urlConnection.setDoOutput(true);
            writeStream(new DataOutputStream(urlConnection.getOutputStream()), urlParameters);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

            json = readStream(bufferedReader);

        } catch (Exception e) {

            // Any failure, including a non-2xx status that makes getInputStream throw, is turned
            // into a null result; the finally block still disconnects.
            return null;

        } finally {

            if (urlConnection != null) {

                urlConnection.disconnect();
            }
        }

        return json;
    }

    /**
     * Same request as getNotifications, except that the body carries id instead of offset, so the
     * reply holds a single user_notification object.
     */
    private JSONObject getNotification(int id) throws IOException {

        URL url = new URL(getResources().getString(R.string.domain) + "/mobile/notifications/index.php");
        System.setProperty("http.keepAlive", "false");

        HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

        JSONObject json = null;

        try {
            String urlParameters = "token=" + user.getToken() + "&id=" + id;
            String token = "<API_TOKEN>";

            urlConnection.setRequestProperty("Authorization", "Bearer " + token);
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Length", Integer.toString(urlParameters.length()));
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setUseCaches(false);
            urlConnection.setDoOutput(true);
            writeStream(new DataOutputStream(urlConnection.getOutputStream()), urlParameters);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

            json = readStream(bufferedReader);

        } catch (Exception e) {

            return null;

        } finally {

            if (urlConnection != null) {

                urlConnection.disconnect();
            }
        }

        return json;
    }

    /**
     * Runs on the main thread for every page reply. A JSONException from a missing field stops
     * parsing partway, after the rows already parsed have been added, and before the adapter
     * refresh and the loading-layout removal at the end.
     */
    private void setNotifications(JSONObject result) throws JSONException {

        if (isLoading) {

            // Removes the placeholder added by loadMore. With 21 entries, the placeholder at index
            // 20 is removed and index 20, the new size, is reported as removed.
            userNotificationList.remove(userNotificationList.size() - 1);
            userNotificationAdapter.notifyItemRemoved(userNotificationList.size());
            isLoading = false;
        }

        // A failed request yields no response; it is reported as an unknown error
        String resultString = result != null ? result.optString("result") : "";

        if (result != null && result.has("result") && resultString.equals("success")) {

            // The user_notifications value is read as a string and parsed again, so it works
            // whether the server sends the array inline or as JSON text.
            JSONArray jsonUserNotifications = new JSONArray(result.getString("user_notifications"));
            // An empty page is the end of the list, so no further page is asked for.
            isLastPage = jsonUserNotifications.length() == 0;

            for (int i = 0; i < jsonUserNotifications.length(); i++) {

                final JSONObject jsonUserNotification = (JSONObject) jsonUserNotifications.get(i);
                final RTUserNotification userNotification = new RTUserNotification();

                userNotification.setId(jsonUserNotification.getInt("id"));
                userNotification.setUserId(jsonUserNotification.getInt("user_id"));
                userNotification.setNotificationId(jsonUserNotification.getInt("notification_id"));

                String viewed = jsonUserNotification.getString("viewed");
                // The pattern has no zone, so the timestamps are read in the device's default time
                // zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date dateViewed = null;

                try {

                    // The org.json getString call returns the text null for a JSON null, which
                    // here means not yet viewed and leaves the date null.
                    if (!viewed.equals("null")) {
                        dateViewed = simpleDateFormat.parse(viewed);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                userNotification.setViewed(dateViewed);

                JSONObject jsonNotification = jsonUserNotification.getJSONObject("notification");

                final RTNotification rtNotification = new RTNotification();

                rtNotification.setId(jsonNotification.getInt("id"));
                rtNotification.setTitle(jsonNotification.getString("title"));
                rtNotification.setMessage(jsonNotification.getString("message"));

                String sent = jsonNotification.getString("sent");

                Date dateSent = null;

                try {

                    // A null sent time is kept as a null date; a badly formatted time is logged
                    // and also left null.
                    if (!sent.equals("null")) {
                        dateSent = simpleDateFormat.parse(sent);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                rtNotification.setSent(dateSent);

                userNotification.setNotification(rtNotification);

                userNotificationList.add(userNotification);
            }

        } else if (resultString.equals("failed")) {

            // A reply with result failed carries a server message, which is shown as is.
            String message = result.getString("message");

            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();

        } else {

            Toast.makeText(requireContext(), R.string.unknown_error_not, Toast.LENGTH_SHORT).show();
        }

        // With no rows after this reply, the list is hidden and the empty-state text stays
        // showing; otherwise the empty-state text is hidden.
        if (userNotificationList.size() == 0) {

            userNotificationsRecycler.setVisibility(GONE);

        } else {

            noNotifications.setVisibility(GONE);
        }

        // A full refresh follows the finer removal notice because new rows were appended without
        // their own insert notices.
        userNotificationAdapter.notifyDataSetChanged();
        removeLoadingImage();
    }

    /**
     * Closing the stream ends the request body; the response can only be read after this.
     */
    private void writeStream(DataOutputStream os, String urlParameters) throws IOException {

        os.writeBytes(urlParameters);
        os.flush();
        os.close();
    }

    /**
     * Joins all lines without separators, which JSON parsing does not need, and returns null when
     * the text is not a JSON object, for example an HTML error page.
     */
    private JSONObject readStream(BufferedReader br) throws IOException {

        String inputLine;

        StringBuilder response = new StringBuilder();

        while ((inputLine = br.readLine()) != null) {

            response.append(inputLine);
        }

        JSONObject json = null;

        try {

            json = new JSONObject(response.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        br.close();

        return json;
    }

    /**
     * Called once in onCreateView, so the content layout is hidden only until the first page reply
     * arrives.
     */
    private void addLoadingImage() {

        isLoadingImage = true;
        topLayout.setVisibility(GONE);
        imageLayout.setVisibility(VISIBLE);
    }

    private void removeLoadingImage() {

        if (isLoadingImage) {

            topLayout.setVisibility(VISIBLE);
            imageLayout.setVisibility(GONE);
            isLoadingImage = false;
        }
    }

    /**
     * offset is the row offset sent to the server. doInBackground always returns true, so failure
     * shows up only as a null result, handled on the main thread by setNotifications.
     */
    private class Connection extends AsyncTask<String, Void, Boolean> {

        /**
         * Written on the background thread and read in onPostExecute, which AsyncTask runs after
         * doInBackground, so the value is visible there.
         */
        private JSONObject result;
        private final int offset;

        private Connection(int offset) {

            this.offset = offset;
        }

        @Override
        protected Boolean doInBackground(String... strings) {

            try {

                result = getNotifications(offset);

            } catch (IOException e) {
                e.printStackTrace();
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {

            // Skips the reply when the fragment is no longer attached, since requireContext and
            // the views would not be usable then.
            if (!isAdded()) return;

            try {

                setNotifications(result);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches one user notification by id in the background, parses it on the main thread the same
     * way as a page row, and opens its detail screen; any other reply shows the generic error.
     */
    private class RequestNotification extends AsyncTask<String, Void, Boolean> {

        private JSONObject result;
        private final int id;

        private RequestNotification(int id) {

            this.id = id;
        }

        @Override
        protected Boolean doInBackground(String... strings) {

            try {

                result = getNotification(id);

            } catch (IOException e) {
                e.printStackTrace();
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {

            // Same guard as in Connection: a reply for a detached fragment is dropped, so nothing
            // is navigated to.
            if (!isAdded()) return;

            try {

                String resultString = result != null ? result.optString("result") : "";

                // The failed reply shows no server message here; every reply that is not a success
                // gets the generic long error toast.
                if (result != null && result.has("result") && resultString.equals("success")) {

                    // The user_notification value is parsed again from its string form, just as
                    // setNotifications does for the page array.
                    final JSONObject jsonUserNotification = new JSONObject(result.getString("user_notification"));
                    final RTUserNotification userNotification = new RTUserNotification();

                    userNotification.setId(jsonUserNotification.getInt("id"));
                    userNotification.setUserId(jsonUserNotification.getInt("user_id"));
                    userNotification.setNotificationId(jsonUserNotification.getInt("notification_id"));

                    String viewed = jsonUserNotification.getString("viewed");
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date dateViewed = null;

                    try {

                        if (!viewed.equals("null")) {
                            dateViewed = simpleDateFormat.parse(viewed);
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    userNotification.setViewed(dateViewed);

                    JSONObject jsonNotification = jsonUserNotification.getJSONObject("notification");

                    final RTNotification rtNotification = new RTNotification();

                    rtNotification.setId(jsonNotification.getInt("id"));
                    rtNotification.setTitle(jsonNotification.getString("title"));
                    rtNotification.setMessage(jsonNotification.getString("message"));

                    String sent = jsonNotification.getString("sent");

                    Date dateSent = null;

                    try {

                        if (!sent.equals("null")) {
                            dateSent = simpleDateFormat.parse(sent);
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    rtNotification.setSent(dateSent);

                    userNotification.setNotification(rtNotification);

                    // Navigation uses navController, which onViewCreated has already set by the
                    // time this reply is handled.
                    startNotification(userNotification);

                } else {

                    Toast.makeText(requireContext(), getString(R.string.unknown_error_not), Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
