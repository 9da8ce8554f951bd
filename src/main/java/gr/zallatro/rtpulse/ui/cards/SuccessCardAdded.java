/*
 * Shows the confirmation screen after a card is added. onCreateView reads the "user" and
 * "settings" arguments. Tapping the text view navigates back to the cards list and passes both
 * values on, since MyCardsFragment reads them from its own arguments.
 */
package gr.zallatro.rtpulse.ui.cards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.databinding.FragmentNewCardCompleteBinding;
import gr.zallatro.rtpulse.entries.RTSettings;
import gr.zallatro.rtpulse.entries.RTUser;

public class SuccessCardAdded extends Fragment {

    private NavController navController;
    private RTUser user;
    private RTSettings rtSettings;
    private FragmentNewCardCompleteBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentNewCardCompleteBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        rtSettings = getArguments().getParcelable("settings");
        user = getArguments().getParcelable("user");

        TextView myCards = root.findViewById(R.id.success_added_card_textview);
        myCards.setOnClickListener(view -> myCards());

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set once the view exists. A tap can only come after that, so myCards always finds the
        // controller set.
        navController = Navigation.findNavController(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * The keys "user" and "settings" must match what MyCardsFragment reads, or its onCreateView
     * gets nulls.
     */
    private void myCards() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);
        bundle.putParcelable("settings", rtSettings);
        navController.navigate(R.id.action_successCardAdded_to_nav_my_cards,bundle);
    }


}
