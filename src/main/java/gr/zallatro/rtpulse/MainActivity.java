/*
 * Hosts the signed-in member's main screen: a navigation drawer list built from the user and club
 * settings passed in the launch intent, a Navigation component host for the destination fragments,
 * and a toolbar notification bell with an unread badge. onCreate reads the session token from
 * obscured preferences, wires the drawer, toolbar and navigation, fills the drawer header and may
 * jump to a requested destination. The held RTUser is shared state: drawer clicks pass a copy of
 * it to destinations, updateUser and decreaseUserUnreadNotifications change it from outside, and a
 * local broadcast receiver raises its unread count. The AppBarConfiguration is rebuilt on each
 * destination change and decides whether Up opens the drawer or goes back.
 */
package gr.zallatro.rtpulse;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;

import gr.zallatro.rtpulse.adapters.DrawerItemCustomAdapter;
import gr.zallatro.rtpulse.databinding.ActivityMainBinding;
import gr.zallatro.rtpulse.entries.CustomMenuItem;
import gr.zallatro.rtpulse.entries.RTSettings;
import gr.zallatro.rtpulse.entries.RTUser;
import gr.zallatro.rtpulse.functions.Functions;
import gr.zallatro.rtpulse.preferences.ObscuredSharedPreferences;
import gr.zallatro.rtpulse.ui.calendar.CalendarViewModel;
import gr.zallatro.rtpulse.ui.login.LoginActivity;

import info.androidhive.fontawesome.FontDrawable;

import java.util.ArrayList;
import java.util.Objects;

public class MainActivity extends AppCompatActivity {

    /**
     * Resource-defined name used both as the preferences file name and as the key under which the
     * session token is stored.
     */
    public String PREFS_NAME;
    private Functions functions;
    private String token;
    /**
     * Id string of the drawer row last tapped; cleared on Back so the profile screen can tell
     * whether it was opened from the drawer.
     */
    private String lastSelectedItem;
    private TextView userCredits;
    private TextView userName;
    public CalendarViewModel calendarViewModel;
    private NavController navController;
    /**
     * Unread badge on the toolbar bell; assigned only in onCreateOptionsMenu.
     */
    private TextView badge;
    /**
     * Drawer entries in display order; the list position from a click indexes straight into this
     * array.
     */
    private CustomMenuItem[] menuItems;
    private SharedPreferences prefs;
    /**
     * Top-level destinations plus the drawer; replaced by the destination listener and read by
     * onSupportNavigateUp.
     */
    private AppBarConfiguration mAppBarConfiguration;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle drawerToggle;
    private RTUser user;
    private RTSettings rtSettings;
    private DrawerItemCustomAdapter adapter;

    /**
     * Expects launch extras carrying "user" and "settings" parcelables, and optionally
     * "navigate-to" with "item-id". The stored token is set on the user before it reaches the
     * calendar view model, so later copies of the user carry it.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ActivityMainBinding binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Registered before the options menu exists, while the receiver writes to badge; it is
        // unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("NotificationData"));

        setSupportActionBar(binding.appBarMain.toolbar);

        functions = new Functions(this);

        drawer = binding.drawerLayout;
        NavigationView navView = binding.navView;

        // These seven destinations show the drawer icon instead of an Up arrow.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_search_users, R.id.nav_calendar, R.id.nav_profile, R.id.nav_my_reservations, R.id.nav_subscriptions, R.id.nav_my_cards, R.id.nav_barcode)
                .setOpenableLayout(drawer)
                .build();

        PREFS_NAME = getResources().getString(R.string.prefs);
        prefs = new ObscuredSharedPreferences(this, getSharedPreferences(PREFS_NAME, MODE_PRIVATE));
        // Empty string when no token has been stored.
        token = prefs.getString(PREFS_NAME, "");

        Bundle extras = getIntent().getExtras();

        navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_main);
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);

        NavigationUI.setupWithNavController(navView, navController);

        rtSettings = extras.getParcelable("settings");

        user = extras.getParcelable("user");
        user.setToken(token);

        calendarViewModel = new ViewModelProvider(this).get(CalendarViewModel.class);
        calendarViewModel.setUser(user);

        drawerToggle = setupDrawerToggle();
        drawerToggle.setDrawerIndicatorEnabled(true);

        // Matches the toolbar icon to the drawer's current open or closed state.
        drawerToggle.syncState();

        // Tie DrawerLayout events to the ActionBarToggle
        drawer.addDrawerListener(drawerToggle);

        ArrayList<CustomMenuItem> menuItemsArray = new ArrayList<>();

        // The drawer has six fixed rows, plus up to three more: users for dashboard accounts,
        // cards when settings allow saving cards, and settings when holidays > 0. With all three
        // on, the list holds nine rows ending in logout.
        if (user.isHasDashboard()) {
            FontDrawable icon = new FontDrawable(this, gr.zallatro.lifefitnesscenter.R.string.fa_users_solid, true, false);
            CustomMenuItem itemUsers = new CustomMenuItem("nav_search_users", icon, getString(R.string.users));
            menuItemsArray.add(itemUsers);
        }

        CustomMenuItem itemSchedule = new CustomMenuItem("nav_calendar", R.drawable.ic_schedule, getString(R.string.schedule));
        menuItemsArray.add(itemSchedule);

        CustomMenuItem itemProfile = new CustomMenuItem("nav_profile", R.drawable.ic_profile, getString(R.string.profile));
        menuItemsArray.add(itemProfile);

        CustomMenuItem itemReservations = new CustomMenuItem("nav_my_reservations", R.drawable.ic_reservations, getString(R.string.myreservations));
        menuItemsArray.add(itemReservations);

        CustomMenuItem itemPackets = new CustomMenuItem("nav_subscriptions", R.drawable.ic_packet, getString(R.string.menu_packet));
        menuItemsArray.add(itemPackets);

        CustomMenuItem itemQR = new CustomMenuItem("nav_barcode", R.drawable.ic_qrcode, getString(R.string.barcode));
        menuItemsArray.add(itemQR);

        if (rtSettings.isSavecards()) {
            FontDrawable cardsIcon = new FontDrawable(this, gr.zallatro.lifefitnesscenter.R.string.fa_credit_card, true, false);
            CustomMenuItem itemCards = new CustomMenuItem("nav_my_cards", cardsIcon, getString(R.string.my_cards));
            menuItemsArray.add(itemCards);
        }

        // if settings holidays > 0, add menu item for settings
        if (rtSettings.getHolidays() > 0) {
            CustomMenuItem itemSettings = new CustomMenuItem("settings", R.drawable.ic_settings, getString(R.string.settings));
            menuItemsArray.add(itemSettings);
        }

        CustomMenuItem itemLogout = new CustomMenuItem("logout", R.drawable.ic_logout, getString(R.string.logout));
        menuItemsArray.add(itemLogout);

        // This array order is the adapter's row order and the index selectItem uses.
        menuItems = new CustomMenuItem[menuItemsArray.size()];
        menuItemsArray.toArray(menuItems);

        ListView drawerList = binding.list;

        adapter = new DrawerItemCustomAdapter(this, R.layout.menuitem, menuItems);
        // Set the adapters selected index to 0
        adapter.setSelectedIndex(0);
        // Set the list adapter to drawerList
        drawerList.setAdapter(adapter);
        // Set the item click listener of drawerList
        drawerList.setOnItemClickListener(new DrawerItemClickListener());

        userName = binding.drawerLayout.findViewById(R.id.user_name_lname);
        userName.setText(user.getName() + " " + user.getLname());

        userCredits = binding.drawerLayout.findViewById(R.id.user_menu_credits);
        int credits = user.getCredits();
        // A credits value of -1 means unlimited; any other value is shown as its number, so 12
        // shows "12".
        if (credits == -1) {
            userCredits.setText(R.string.unlimited);
        } else {
            userCredits.setText(String.valueOf(credits));
        }


        // The photo URL is domain + "/images/members/" + user id + "/" + image name, fetched on
        // the thread pool only when an image name is present.
        if (user.getImage() != null && !user.getImage().equals("")) {
            new Functions.DownloadImageTask(findViewById(R.id.user_photo))

                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            (getResources().getString(R.string.domain) + "/images/members/" + user.getId() + "/" + user.getImage()));
        }

        // Runs after every navigation to keep the drawer icon and the Up target consistent with
        // the screen shown.
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
            // Checks against the configuration from before this change, so the profile branch
            // below turns the indicator off itself.
            drawerToggle.setDrawerIndicatorEnabled(mAppBarConfiguration.getTopLevelDestinations().contains(destination.getId()));
            drawerToggle.syncState();

            // hide drawerToggle if nav_profile was not opened from the drawer
            if(destination.getId() == R.id.nav_profile) {
                // Profile reached other than by its drawer row loses top-level status, so Up
                // returns to the previous screen instead of opening the drawer.
                if(lastSelectedItem == null || !lastSelectedItem.equals("nav_profile")) {
                    mAppBarConfiguration = new AppBarConfiguration.Builder(
                            R.id.nav_search_users, R.id.nav_calendar, R.id.nav_my_reservations, R.id.nav_subscriptions, R.id.nav_my_cards, R.id.nav_barcode)
                            .setOpenableLayout(drawer)
                            .build();

                    drawerToggle.setDrawerIndicatorEnabled(false);
                } else {
                    mAppBarConfiguration = new AppBarConfiguration.Builder(
                            R.id.nav_search_users, R.id.nav_calendar, R.id.nav_profile, R.id.nav_my_reservations, R.id.nav_subscriptions, R.id.nav_my_cards, R.id.nav_barcode)
                            .setOpenableLayout(drawer)
                            .build();
                }
            } else {
                mAppBarConfiguration = new AppBarConfiguration.Builder(
                        R.id.nav_search_users, R.id.nav_calendar, R.id.nav_profile, R.id.nav_my_reservations, R.id.nav_subscriptions, R.id.nav_my_cards, R.id.nav_barcode)
                        .setOpenableLayout(drawer)
                        .build();
            }
        });

        String navigate = extras.getString("navigate-to");
        int itemId;

        if (navigate != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("user", user);
            bundle.putParcelable("settings", rtSettings);

            // Navigation happens only when both keys are present. The "navigate-to" string is a
            // resource entry name resolved at runtime, so "nav_calendar" gives R.id.nav_calendar,
            // and the item id is passed as the "id" argument.
            if (extras.get("item-id") != null) {
                itemId = extras.getInt("item-id");
                bundle.putInt("id", itemId);
                int id = getResources().getIdentifier(navigate, "id", getPackageName());
                navController.navigate(id, bundle);
            }
        } else {
            // With no target given, dashboard users start on user search, which matches selected
            // index 0 being the users row in that case.
            if (user.isHasDashboard()) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("user", user);
                bundle.putParcelable("settings", rtSettings);
                navController.navigate(R.id.nav_search_users, bundle);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        // Count is taken from the held user when the menu is built; later changes update the badge
        // directly.
        int count = this.user.getUnreadNotifications();

        // The menu item uses a custom action view, which takes its own clicks. The click is
        // forwarded to onOptionsItemSelected so the bell behaves like a normal menu item.
        final FrameLayout notificationsView = (FrameLayout) menu.findItem(R.id.notifications_menu).getActionView();
        badge = notificationsView.findViewById(R.id.notification_badge);

        if (count == 0) {
            badge.setVisibility(View.GONE);
        } else {
            // Set number in badge
            badge.setText(String.valueOf(count));
        }

        MenuItem item = menu.findItem(R.id.notifications_menu);

        notificationsView.setOnClickListener(v -> onOptionsItemSelected(item));
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Uses the current configuration, so a profile screen not opened from the drawer pops back
        // rather than opening the drawer.
        return NavigationUI.navigateUp(navController, mAppBarConfiguration) || super.onSupportNavigateUp();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The keyboard is hidden for every toolbar action, including the drawer icon.
        functions.hideSoftKeyboard(this);
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        // Off the notification screens the bell opens the list; on a single notification it pops
        // back; on the list itself it does nothing.
        if (item.getItemId() == R.id.notifications_menu) {
            if (navController.getCurrentDestination() != null &&
                    navController.getCurrentDestination().getId() != R.id.nav_notifications &&
                    navController.getCurrentDestination().getId() != R.id.nav_notification) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("user", user);
                bundle.putParcelable("settings", rtSettings);
                navController.navigate(R.id.nav_notifications, bundle);
            } else if (navController.getCurrentDestination() != null &&
                    navController.getCurrentDestination().getId() ==  R.id.nav_notification) {
                navController.popBackStack();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Clearing lastSelectedItem means a later visit to profile that does not come from the
        // drawer gets an Up arrow.
        drawer.closeDrawers();
        functions.hideSoftKeyboard(this);
        lastSelectedItem = null;

        // Before popping, the drawer row of the screen Back returns to is highlighted; the
        // destination's resource entry name, for example "nav_calendar", is the same string used
        // as the CustomMenuItem id.
        if (navController.getPreviousBackStackEntry() != null) {
            NavDestination backNavDestination = Objects.requireNonNull(navController.getPreviousBackStackEntry().getDestination());

            int previousDestinationId = backNavDestination.getId();
            String descriptor = getResources().getResourceEntryName(previousDestinationId);
            adapter.setSelectedById(descriptor);
        }

        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-highlights the drawer row for the screen currently shown, using the same name
        // matching as onBackPressed.
        NavDestination currentDestination = navController.getCurrentDestination();
        if (currentDestination != null) {
            int currentDestinationId = currentDestination.getId();
            String descriptor = getResources().getResourceEntryName(currentDestinationId);
            adapter.setSelectedById(descriptor);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Adds one unread notification for each local "NotificationData" broadcast whose "type" extra
     * is "notification"; other types are ignored. The badge is made visible and shows the new
     * count.
     */
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        // This method is called when the BroadcastReceiver is receiving an Intent broadcast.
        @SuppressLint("SetTextI18n")
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = Objects.requireNonNull(intent.getExtras());
            String type = bundle.getString("type");
            if (type != null && type.equals("notification")) {
                user.setUnreadNotifications(user.getUnreadNotifications() + 1);
                if (badge.getVisibility() == View.GONE) {
                    badge.setVisibility(View.VISIBLE);
                }
                badge.setText(String.valueOf(user.getUnreadNotifications()));
            }
        }
    };


    private ActionBarDrawerToggle setupDrawerToggle() {
        return new ActionBarDrawerToggle(this, drawer, R.string.drawer_open, R.string.drawer_close);
    }

    /**
     * Handles a drawer tap: logout ends the session, and any other row navigates to the
     * destination whose resource name equals the row id.
     */
    private void selectItem(int position) {

        // Remember which drawer item was chosen
        lastSelectedItem = menuItems[position].id;

        // perform logout
        if ("logout".equals(menuItems[position].id)) {
            logout();
        }
        // show fragment
        else {
            // Resolved by name at runtime, so each non-logout row id must match a navigation
            // destination id.
            int id = getResources().getIdentifier(menuItems[position].id, "id", getPackageName());
            // Destinations receive the activity's launch extras as arguments, with "user" set to
            // a copy of the user this activity holds (session token and later updates included).
            Bundle args = getIntent().getExtras();
            args.putParcelable("user", user.copy());
            navController.navigate(id, args);
        }
    }

    private void logout() {
        // The token is removed from preferences first; its value, already read into token, is
        // still sent with the logout request along with the stored "firebase" value.
        // finishAffinity clears this task's activities before the login screen starts.
        prefs.edit().remove(PREFS_NAME).apply();
        new Functions.Logout(this,
                token,
                prefs.getString("firebase", ""))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        (getResources().getString(R.string.domain) + "/mobile/logout.php"));
        finishAffinity();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /* The click listener for ListView in the navigation drawer */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            selectItem(position);
            // Order per tap: navigate, highlight the tapped row, then close the drawer.
            adapter.setSelectedIndex(position);
            drawer.closeDrawers();
        }
    }

    /**
     * Applies an updated user to the header, badge and calendar credits, then keeps it as the held
     * user. Each header part is redrawn only where it differs from the held user.
     */
    @SuppressLint("SetTextI18n")
    public void updateUser(RTUser user) {
        calendarViewModel.changeCredits(user.getCredits());

        userCredits.setText(functions.getUserCreditsString(user.getCredits()));

        // Objects.equals lets either image name be null; a new photo is downloaded only when the
        // name changes.
        if (!Objects.equals(this.user.getImage(), user.getImage())) {
            new Functions.DownloadImageTask(findViewById(R.id.user_photo))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            (getResources().getString(R.string.domain) + "/images/members/" + user.getId() + "/" + user.getImage()));
        }
        if (!this.user.getName().equals(user.getName()) || !this.user.getLname().equals(user.getLname())) {
            userName.setText(user.getName() + " " + user.getLname());
        }

        if (this.user.getUnreadNotifications() != user.getUnreadNotifications()) {
            badge.setText(String.valueOf(user.getUnreadNotifications()));
            // The badge is hidden when the new count is zero and shown otherwise.
            if (user.getUnreadNotifications() == 0) {
                badge.setVisibility(View.GONE);
            } else {
                badge.setVisibility(View.VISIBLE);
            }
        }

        // Replaced last, because the comparisons above need the old values.
        this.user = user;
    }

    /**
     * Lowers the unread count by one and hides the badge when it reaches zero, so 1 becomes 0 and
     * the badge disappears; it never makes a hidden badge visible.
     */
    public void decreaseUserUnreadNotifications() {
        user.setUnreadNotifications(user.getUnreadNotifications() - 1);
        badge.setText(String.valueOf(user.getUnreadNotifications()));
        if (user.getUnreadNotifications() == 0) {
            badge.setVisibility(View.GONE);
        }
    }

}
