/*
 * Shows a class's header above a pager with a reservation-list tab and, when the class has a wait
 * list, a wait-list tab, and withdraws reservations on a tab's request. onCreateView reads the
 * user, schedule and settings, attaches SectionsPagerAdapter to the pager and labels the tabs
 * through TabLayoutMediator. A tab calls updateReserve, which runs ResConnection: reserve posts
 * the withdrawal on a pool thread and leaves any failure text in errorMessage. onPostExecute then
 * either removes the selected row from the tab on the current page or shows errorMessage in a
 * toast. res and waitRes are set both in createFragment and in onAttachFragment, so they point at
 * the tab instances that actually exist.
 */
package gr.zallatro.rtpulse.ui.calendar.reservationlist;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.databinding.FragmentCourseReservationsBinding;
import gr.zallatro.rtpulse.entries.RTSchedule;
import gr.zallatro.rtpulse.entries.RTSettings;
import gr.zallatro.rtpulse.entries.RTUser;
import gr.zallatro.rtpulse.entries.ReservationItem;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Calendar;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class CourseReservationsFragment extends Fragment {
    private RTUser user;
    private RTSchedule schedule;
    private RTSettings rtSettings;
    /**
     * null means the last withdrawal succeeded. reserve clears it at the start and sets it from
     * the server's message or from the generic error string.
     */
    private String errorMessage;
    /**
     * These are used by ResConnection.onPostExecute to remove the withdrawn row from the matching
     * tab.
     */
    private ViewReservationsTab res;
    private ViewWaitReservationsTab waitRes;
    private ViewPager2 mViewPager;
    /**
     * Obtained in onViewCreated and passed to each new ViewReservationsTab; if it is still null
     * when a tab is built, the tab looks the controller up itself in onCreateView.
     */
    private NavController navController;

    private FragmentCourseReservationsBinding binding;

    /**
     * An empty public constructor is what the framework uses when it recreates the fragment.
     */
    public CourseReservationsFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentCourseReservationsBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        errorMessage = null;
        user = getArguments().getParcelable("user");
        schedule = getArguments().getParcelable("class");
        rtSettings = getArguments().getParcelable("settings");

        // Built on this fragment, so the pages become child fragments; that is why
        // onAttachFragment sees them.
        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(this);
        TabLayout tabs = root.findViewById(R.id.viewreservationstab);
        mViewPager = root.findViewById(R.id.reservationspager);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        // tab titles for the pager pages
        TabLayoutMediator mediator = new TabLayoutMediator(
                tabs, mViewPager,
                (tab, position) -> {
                    // Position 1 is the wait list; every other position, in practice only 0, gets
                    // the reservation-list label.
                    switch (position) {
                        case 1:
                            tab.setText(getString(R.string.wait_list));
                            break;
                        default:
                            tab.setText(getString(R.string.reservation_list));

                    }
                });
        // attach requires the pager to already have its adapter, so it must follow setAdapter.
        mediator.attach();

        TextView className = root.findViewById(R.id.class_name);
        className.setText(schedule.getName());
        TextView classDate = root.findViewById(R.id.class_date);
        classDate.setText(schedule.getDate());
        TextView classTime = root.findViewById(R.id.class_time);
        classTime.setText(schedule.getTime());
        TextView classDuration = root.findViewById(R.id.class_duration);
        classDuration.setText(schedule.getDuration());
        TextView classTrainer = root.findViewById(R.id.class_trainer);
        classTrainer.setText(schedule.getTrainer());

        AdView adView = root.findViewById(R.id.view_reservations_ads);
        // The same rule as elsewhere: ads only when the setting is exactly 1.
        if (rtSettings.getAds() == 1) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }

        return root;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The controller comes from the view's navigation host and is stored for tabs created
        // later.
        navController = Navigation.findNavController(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        // The pager restores its tabs after a rotation without calling createFragment.
        if (childFragment instanceof ViewReservationsTab) res = (ViewReservationsTab) childFragment;
        // The two checks are independent; each attaching child overwrites only the field of its
        // own type.
        if (childFragment instanceof ViewWaitReservationsTab) waitRes = (ViewWaitReservationsTab) childFragment;
    }

    public void updateReserve(ReservationItem resItem, boolean selectedReturnCredit) {
        // Each call starts a separate task on the pool, and all of them report through the single
        // errorMessage field.
        new ResConnection(resItem, selectedReturnCredit).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void reserve(ReservationItem resItem, boolean returnCredit) throws IOException {
        URL url = new URL(getResources().getString(R.string.domain) + "/mobile/getreserve.php");
        System.setProperty("http.keepAlive", "false");
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        // The date and time sent with the withdrawal are taken in the Europe/Athens zone, whatever
        // the device's zone is.
        Calendar rightNow = Calendar.getInstance(TimeZone.getTimeZone("Europe/Athens"));
        // Calendar.MONTH is zero-based, hence the +1: MONTH 0 becomes "01". Day and month are
        // padded to two digits, and the year is not padded.
        String currentDate = String.format("%02d/%02d/%d", rightNow.get(Calendar.DAY_OF_MONTH), rightNow.get(Calendar.MONTH) + 1, rightNow.get(Calendar.YEAR));
        // For example, hour 9 and minute 7 give "09:07", using the 24-hour clock.
        String currentTime = String.format("%02d:%02d", rightNow.get(Calendar.HOUR_OF_DAY), rightNow.get(Calendar.MINUTE));

        // Cleared so that a failure from an earlier withdrawal is not reported for this one.
        errorMessage = null;
        try {
            // userId is the owner of the reservation and loggedId is the signed-in user;
            // returnCredit is sent as "true" or "false".
            String urlParameters = "userId=" + resItem.getUserId()+ "&resId=" + resItem.getId() + "&returnCredit=" + returnCredit + "&currentDate=" + currentDate + "&currentTime=" + currentTime + "&option=withdrawal&loggedId=" + user.getId();

            conn.setRequestProperty("Authorization", "Bearer " + "RTToken");
            // Ten-second timeouts; a timeout lands in the catch and sets the generic message.
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("USER-AGENT", "Mozilla/5.0");
            conn.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
            conn.setRequestProperty("Content-Length", Integer.toString(urlParameters.length()));
            conn.setInstanceFollowRedirects(false);
            conn.setUseCaches(false);
            conn.setDoOutput(true);

            // Send request
            DataOutputStream os = new DataOutputStream(conn.getOutputStream());

            os.writeBytes(urlParameters);
            os.flush();
            // Closing the stream completes the request body before the response is read.
            os.close();
            //get the response
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));
            String inputLine;
            StringBuilder data = new StringBuilder();

            // readLine drops line breaks, so the reply is joined into one string before parsing.
            while ((inputLine = in.readLine()) != null) {
                //Append data to buffer
                data.append(inputLine);
            }

            JSONObject jsonResponse = new JSONObject(data.toString());
            // Only the presence of the "failed" key counts, not its value. If "message" is then
            // missing, or the reply is not a JSON object, the JSONException leads to the generic
            // message instead.
            if (jsonResponse.has("failed")) {
                errorMessage = jsonResponse.getString("message");
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Once the fragment is detached, getString would throw, so errorMessage is left
            // unchanged; onPostExecute also stops when the fragment is detached.
            if (!isAdded()) return;
            errorMessage = getString(R.string.unknown_error_not);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private class ResConnection extends AsyncTask<String, Void, Boolean> {
        /**
         * Captured when the task is built, so the request uses the item and choice from the moment
         * the user confirmed.
         */
        boolean returnCredit;
        ReservationItem resItem;

        private ResConnection(ReservationItem resItem, boolean returnCredit) {
            this.resItem = resItem;
            this.returnCredit = returnCredit;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // withdraw the reservation
            try {
                // reserve handles every exception inside its try; only the URL construction or
                // openConnection can throw out to here.
                reserve(resItem, returnCredit);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (!isAdded()) return;
            // The page is read when the task finishes, not when it started: position 0 means the
            // reservation tab, and any other position means the wait-list tab.
            int position = mViewPager.getCurrentItem();
            if (errorMessage == null) {
                if (position == 0) {
                    // The tab removes whichever entry its adapter currently marks as selected.
                    res.removeSelectedItem();
                } else {
                    waitRes.removeSelectedItem();
                }
            } else {
                // Shows either the server's own message or the generic error text.
                Toast.makeText(requireActivity(), errorMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    private class SectionsPagerAdapter extends FragmentStateAdapter {

        SectionsPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {

            // Any position other than 1 builds the reservation tab. Its bundle uses the key
            // "schedule", whereas this fragment received the schedule under "class".
            if (position != 1) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("user", user);
                bundle.putParcelable("settings", rtSettings);
                bundle.putParcelable("schedule", schedule);
                // Stored in res so onPostExecute can reach the tab; onAttachFragment replaces it
                // with the restored instance after recreation.
                res = new ViewReservationsTab(navController);
                res.setArguments(bundle);
                return res;
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelable("user", user);
                bundle.putParcelable("schedule", schedule);
                // The wait-list tab receives no settings, only the user and the schedule.
                waitRes = new ViewWaitReservationsTab();
                waitRes.setArguments(bundle);
                return waitRes;
            }
        }

        @Override
        public int getItemCount() {
            // A wait-list value of 0 gives one page, so position 1 is never created and waitRes
            // stays null; any other value gives two pages.
            if (schedule.getWaitList() == 0) {
                return 1;
            } else {
                return 2;
            }
        }
    }

}
