/*
 * Hosts two ViewPager2 pages under a tab bar: position 1 is the past-reservations page and every
 * other position is the current-reservations page. onCreateView wires up the adapter and the
 * TabLayoutMediator, then copies settings, user and company from its own arguments into fields.
 * createFragment later forwards those fields to each page it builds.
 */
package gr.zallatro.rtpulse.ui.myreservattions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.databinding.FragmentMyReservationsBinding;
import gr.zallatro.rtpulse.entries.RTBusiness;
import gr.zallatro.rtpulse.entries.RTSettings;
import gr.zallatro.rtpulse.entries.RTUser;

public class MyReservationsFragment extends Fragment {

    /**
     * Set in onCreateView and read by createFragment whenever the pager builds a page, so they
     * must be assigned before the first page is created.
     */
    private RTSettings rtSettings;
    private RTUser user;
    private RTBusiness rtBusiness;

    private FragmentMyReservationsBinding binding;

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMyReservationsBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(this);

        TabLayout tabLayout = root.findViewById(R.id.myreservations_tablayout);
        ViewPager2 viewPager = root.findViewById(R.id.myreservations_container);
        viewPager.setAdapter(sectionsPagerAdapter);
        // The mediator titles tabs with the same position rule createFragment uses, so labels and
        // pages line up; attach() syncs the tabs with the adapter's two items.
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> {
                    if (position != 1) {
                        tab.setText(getString(R.string.myreservations));
                    } else {
                        tab.setText(getString(R.string.past_reservations));
                    }
                }).attach();

        Bundle bundle = getArguments();
        rtSettings = bundle.getParcelable("settings");
        user = bundle.getParcelable("user");
        rtBusiness = bundle.getParcelable("company");

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the fragment does not keep the destroyed view hierarchy alive until
        // the next onCreateView.
        binding = null;
    }

    private class SectionsPagerAdapter extends FragmentStateAdapter {

        SectionsPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public Fragment createFragment(int position) {
            Fragment fragment;
            // Both branches pass the same three arguments under the same keys; only the page class
            // differs.
            if (position != 1) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("user", user);
                bundle.putParcelable("settings", rtSettings);
                bundle.putParcelable("company", rtBusiness);
                fragment = new MyReservations();
                fragment.setArguments(bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelable("user", user);
                bundle.putParcelable("settings", rtSettings);
                bundle.putParcelable("company", rtBusiness);
                fragment = new MyPastReservations();
                fragment.setArguments(bundle);
            }

            return fragment;
        }

        @Override
        public int getItemCount() {
            // Fixed page count, so positions 0 and 1 are the only ones the pager requests.
            return 2;
        }

    }

}
