/*
 * Shows one packet's name, credits, duration, included classes and price, and lets the user go on
 * to payment by tapping the price. onCreateView reads the "settings", "user" and "packet"
 * parcelables from the arguments and fills the text views from them. onViewCreated stores the
 * NavController that the price click listener reads only when it fires, so the field is set before
 * any tap can use it. The same three parcelables are forwarded unchanged to the payment screen.
 */
package gr.zallatro.rtpulse.ui.subscriptions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.databinding.FragmentAvailablePacketDetailsBinding;
import gr.zallatro.rtpulse.entries.RTClass;
import gr.zallatro.rtpulse.entries.RTPacket;
import gr.zallatro.rtpulse.entries.RTSettings;
import gr.zallatro.rtpulse.entries.RTUser;

import java.util.Currency;
import java.util.List;

public class AvailablePacketDetailsFragment extends Fragment {

    FragmentAvailablePacketDetailsBinding binding;
    private RTUser user;
    private RTSettings rtSettings;
    private RTPacket rtPacket;
    private NavController navController;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAvailablePacketDetailsBinding.inflate(inflater, container, false);

        View root = binding.getRoot();

        // The arguments must be present and hold all three keys; a missing packet or settings
        // fails at its first use below.
        rtSettings = getArguments().getParcelable("settings");
        user = getArguments().getParcelable("user");
        rtPacket = getArguments().getParcelable("packet");

        TextView packetTitle = root.findViewById(R.id.purchase_packet_title);
        TextView packetCredits = root.findViewById(R.id.purchase_packet_credits);
        TextView packetDuration = root.findViewById(R.id.purchase_packet_duration);
        TextView coursesIncluded = root.findViewById(R.id.purchase_packet_courses_included);

        packetTitle.setText(rtPacket.getName());
        // A credit count of -1 means unlimited and shows the localized string; any other value,
        // e.g. 10, is shown as "10".
        packetCredits.setText(rtPacket.getCredits() == -1 ? getResources().getString(R.string.unlimited) : String.valueOf(rtPacket.getCredits()));
        // Duration and its unit are joined with a space, e.g. 30 and "days" give "30 days".
        packetDuration.setText(rtPacket.getDuration() + " " + rtPacket.getDurationType());

        List<RTClass> classes = rtPacket.getCourses();
        int classesCount = 0;
        // A null course list counts as zero classes, so it ends in the no_classes text rather than
        // failing.
        if(classes!=null) classesCount = classes.size();

        if(classesCount>0) {
            // The text is cleared before appending, and a newline goes only between names, so
            // three classes give three lines with no trailing newline.
            coursesIncluded.setText("");
            for(int i=0;i<classesCount;i++) {
                coursesIncluded.append(classes.get(i).getName());
                if(i<(classesCount-1)) coursesIncluded.append("\n");
            }
        }
        else {
            coursesIncluded.setText(getResources().getString(R.string.no_classes));
        }

        // The settings currency must be an ISO 4217 code; Currency.getInstance throws
        // IllegalArgumentException for anything else.
        Currency currency = Currency.getInstance(rtSettings.getCurrency());
        String currencySymbol = currency.getSymbol();

        TextView packetPrice = root.findViewById(R.id.purchase_packet_price);
        // The price gets two decimals in the default locale, then the symbol, e.g. 25.5 becomes
        // "25.50" followed by the symbol.
        packetPrice.setText(String.format("%.2f", rtPacket.getPrice()) + currencySymbol);
        packetPrice.setOnClickListener(view -> {
            Bundle b = new Bundle();
            b.putParcelable("user", user);
            b.putParcelable("settings", rtSettings);
            b.putParcelable("packet", rtPacket);
            navController.navigate(R.id.action_nav_available_packet_details_to_choosePaymentFragment, b);
        });

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        navController = Navigation.findNavController(view);
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the view hierarchy be collected once the view is gone, while
        // the fragment itself may live on.
        binding = null;
    }
}
