/*
 * Shows the chosen packet and offers PayPal and bank payment, each shown only when the settings
 * enable it, then passes a successful payment to the success screen. PayPal is configured and its
 * callbacks registered in onCreateView; approval captures the order, and the capture result goes
 * to completePayment. Bank payment launches BankPaymentActivity for a result, which
 * bankActivityResultLauncher handles. Both paths show a progress overlay, which showAlert or a
 * cancelled bank result hides. Both end in completePayment, which builds an RTPayment and
 * navigates with it.
 */
package gr.zallatro.rtpulse.ui.subscriptions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.paypal.checkout.PayPalCheckout;
import com.paypal.checkout.config.CheckoutConfig;
import com.paypal.checkout.config.Environment;
import com.paypal.checkout.createorder.CurrencyCode;
import com.paypal.checkout.createorder.OrderIntent;
import com.paypal.checkout.createorder.UserAction;
import com.paypal.checkout.order.Amount;
import com.paypal.checkout.order.AppContext;
import com.paypal.checkout.order.Order;
import com.paypal.checkout.order.PurchaseUnit;

import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.databinding.FragmentChoosePaymentBinding;
import gr.zallatro.rtpulse.entries.RTPacket;
import gr.zallatro.rtpulse.entries.RTPayment;
import gr.zallatro.rtpulse.entries.RTSettings;
import gr.zallatro.rtpulse.entries.RTUser;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Objects;

public class ChoosePaymentFragment extends Fragment {

    private FragmentChoosePaymentBinding binding;
    private RelativeLayout progressBarLayout;
    private RTSettings rtSettings;
    private RTUser user;
    private RTPacket rtPacket;
    private NavController navController;


    /**
     * The launcher is registered as a field initializer because the Activity Result API requires
     * registration before the fragment is started; registering later throws IllegalStateException.
     */
    ActivityResultLauncher<Intent> bankActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // RESULT_OK means the page called the bridge, and the payment outcome itself is
                // carried in the "status" flag.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Bundle b = result.getData().getExtras();
                    boolean payment = b.getBoolean("status");
                    int orderId = b.getInt("orderId");
                    String status = b.getString("statuslabel");
                    String paymentResult = b.getString("result");

                    if(payment) {
                        completePayment(paymentResult, "bank", orderId);
                    }
                    else {
                        // The label is compared ignoring case. REFUSED, CANCELED and ERROR each
                        // map to their own alert; any other label shows no alert and leaves the
                        // overlay up.
                        if(status.equalsIgnoreCase("REFUSED")) {
                            showAlert(getString(R.string.payment_refused), getString(R.string.payment_refused_message));
                        }
                        else if(status.equalsIgnoreCase("CANCELED")) {
                            showAlert(getString(R.string.payment_cancel), getString(R.string.payment_cancel_message));
                        }
                        else if(status.equalsIgnoreCase("ERROR")) {
                            showAlert(getString(R.string.bank_payment_error), getString(R.string.bank_payment_error_message));
                        }
                    }

                } else {
                    // Any other code, such as RESULT_CANCELED from leaving the page with back,
                    // only hides the overlay.
                    progressBarLayout.setVisibility(View.GONE);
                }
        });

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentChoosePaymentBinding.inflate(inflater, container, false);

        View root = binding.getRoot();

        rtSettings = getArguments().getParcelable("settings");
        user = getArguments().getParcelable("user");
        rtPacket = getArguments().getParcelable("packet");

        TextView packetNameView = root.findViewById(R.id.choose_payment_packet_name);
        TextView packetCreditsView = root.findViewById(R.id.choose_payment_packet_credits);
        TextView packetDurationView = root.findViewById(R.id.choose_payment_packet_duration);

        packetNameView.setText(rtPacket.getName());
        // As on the details screen, -1 credits shows the unlimited string.
        packetCreditsView.setText(rtPacket.getCredits() == -1 ? getResources().getString(R.string.unlimited) : String.valueOf(rtPacket.getCredits()));
        packetDurationView.setText(rtPacket.getDuration() + " " + rtPacket.getDurationType());

        Currency currency = Currency.getInstance(rtSettings.getCurrency());
        String currencySymbol = currency.getSymbol();

        TextView packetPriceView = root.findViewById(R.id.choose_poayment_packet_price);
        packetPriceView.setText(String.format("%.2f", rtPacket.getPrice()) + currencySymbol);

        TextView paypal = root.findViewById(R.id.choose_payment_paypal);
        TextView bank = root.findViewById(R.id.choose_payment_bank);

        progressBarLayout = root.findViewById(R.id.choose_payment_progressbar_layout);

        // PayPal needs all three conditions: the hasPaypal flag, a non-null PayPal config and that
        // config enabled; otherwise the PayPal option is hidden.
        if(rtSettings.isHasPaypal()&&rtSettings.getPaypal()!=null&&rtSettings.getPaypal().isEnabled()) {
            // LIVE is the default, and the sandbox flag switches to SANDBOX.
            Environment environment = Environment.LIVE;
            if(rtSettings.getPaypal().isSandbox()) {
                environment = Environment.SANDBOX;
            }

            // The config fixes EUR as its currency, while each order sets its own currency through
            // getPaypalCurrency.
            CheckoutConfig config = new CheckoutConfig(
                    requireActivity().getApplication(),
                    rtSettings.getPaypal().getClientId(),
                    environment,
                    "com.example.studio://paypalpay",
                    CurrencyCode.EUR,
                    UserAction.PAY_NOW
            );

            // The global config must be set before callbacks are registered and before checkout
            // starts.
            PayPalCheckout.setConfig(config);

            registerPaypalCallbacks();

            paypal.setOnClickListener(view -> startPaypal());
        }
        else {
            paypal.setVisibility(View.GONE);
        }

        // Bank payment depends only on the hasBank flag; without it the option is hidden.
        if(rtSettings.isHasBank()) {
            bank.setOnClickListener(view -> startBankPayment());
        }
        else {
            bank.setVisibility(View.GONE);
        }

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        navController = Navigation.findNavController(view);
    }

    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * On approval the order is captured, and the capture result text goes to completePayment with
     * order id 0. Cancel and error both show the same cancel alert.
     */
    private void registerPaypalCallbacks() {
        // Captures order upon buyer approving the payment via PayPal
        PayPalCheckout.registerCallbacks(approval -> approval.getOrderActions()
                .capture(captureOrderResult -> completePayment(captureOrderResult.toString(), "paypal", 0)),

                // Shows an alert when the buyer cancels checkout
                () -> showAlert(getString(R.string.payment_cancel), getString(R.string.payment_cancel_message)),

                // Shows an alert on checkout error
                errorInfo -> showAlert(getString(R.string.payment_cancel), getString(R.string.payment_cancel_message)));
    }

    private void startPaypal() {

        // bringToFront keeps the overlay above sibling views while checkout runs.
        progressBarLayout.setVisibility(View.VISIBLE);
        progressBarLayout.bringToFront();

        PayPalCheckout.startCheckout(
                createOrder -> {
                    List<PurchaseUnit> purchaseList = new ArrayList<>();
                    PurchaseUnit.Builder purchaseUnitBuilder = new PurchaseUnit.Builder();
                    Amount.Builder amountBuilder = new Amount.Builder();
                    CurrencyCode code = getPaypalCurrency();
                    // getPaypalCurrency returns only USD or EUR, so this check cannot throw.
                    Objects.requireNonNull(code);
                    // The amount is the price through String.valueOf, e.g. 25.5 becomes "25.5",
                    // not the two-decimal text shown on screen.
                    purchaseUnitBuilder.amount(amountBuilder.currencyCode(code).value(String.valueOf(rtPacket.getPrice())).build());
                    purchaseList.add(purchaseUnitBuilder.build());
                    // A CAPTURE order with a single purchase unit; the money is taken by the
                    // capture call in the approval callback, and the creation callback here does
                    // nothing.
                    createOrder.create(new Order(
                            OrderIntent.CAPTURE,
                            new AppContext.Builder()
                                    .userAction(UserAction.PAY_NOW)
                                    .build(),
                            purchaseList,
                            null), result -> {
                    });
                }
        );
    }

    private void startBankPayment() {
        progressBarLayout.setVisibility(View.VISIBLE);
        progressBarLayout.bringToFront();

        // The packet is always passed, so BankPaymentActivity builds its address from the token
        // and the packet id.
        Intent intent = new Intent(requireActivity(), BankPaymentActivity.class);
        Bundle b = new Bundle();
        b.putParcelable("user", user);
        b.putParcelable("settings", rtSettings);
        b.putParcelable("packet", rtPacket);
        intent.putExtras(b);
        bankActivityResultLauncher.launch(intent);
    }

    private void startPaymentComplete(RTPayment payment) {
        Bundle b = new Bundle();
        b.putParcelable("user", user);
        b.putParcelable("settings", rtSettings);
        b.putParcelable("packet", rtPacket);
        b.putParcelable("payment", payment);
        // navController is set in onViewCreated, which runs before any payment result can arrive
        // here.
        navController.navigate(R.id.action_nav_chosse_payment_to_successPaymentFragment, b);
    }

    private CurrencyCode getPaypalCurrency() {

        // Only "USD" maps to USD; any other code, e.g. "GBP", is sent to PayPal as EUR.
        if("USD".equals(rtSettings.getCurrency())) {
            return CurrencyCode.USD;
        }

        return CurrencyCode.EUR;
    }

    private void showAlert(String title, String message) {
        // The overlay is hidden first, so every alert also ends the waiting state.
        progressBarLayout.setVisibility(View.GONE);

        AlertDialog alertDialog = new AlertDialog.Builder(requireContext()).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                "OK", (dialog, which) -> alertDialog.cancel());
        alertDialog.show();
    }

    /**
     * The type is "paypal" or "bank"; PayPal payments carry order id 0, and bank payments carry
     * the id the page reported.
     */
    private void completePayment(String result, String type, int orderId) {
        RTPayment payment = new RTPayment();
        payment.setUserId(user.getId());
        payment.setPacketId(rtPacket.getId());
        payment.setPaymentType(type);
        payment.setOrderId(orderId);
        payment.setResult(result);
        startPaymentComplete(payment);
    }
}
