/*
 * Lists the signed-in user's saved cards and starts the flow for adding a new one. onCreateView
 * reads the "user" and "settings" arguments and wires a RecyclerView to CardAdapter over the
 * shared cards list. It then starts a background task that POSTs the user's token to the cards
 * endpoint; setCards turns the JSON reply into list entries or a toast. The add button, shown only
 * when the user may buy packets, opens BankPaymentActivity through an activity-result launcher. A
 * successful payment navigates to the success screen, while refused, cancelled or error results
 * show an alert. An ad is loaded only when the settings enable ads.
 */
package gr.zallatro.rtpulse.ui.cards;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.adapters.CardAdapter;
import gr.zallatro.rtpulse.databinding.FragmentMyCardsBinding;
import gr.zallatro.rtpulse.entries.RTCard;
import gr.zallatro.rtpulse.entries.RTSettings;
import gr.zallatro.rtpulse.entries.RTUser;
import gr.zallatro.rtpulse.functions.Functions;
import gr.zallatro.rtpulse.ui.subscriptions.BankPaymentActivity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCardsFragment extends Fragment {

    private NavController navController;

    private FragmentMyCardsBinding binding;

    private RTUser user;
    private RTSettings rtSettings;

    private RelativeLayout loadingLayout;
    private TextView noCards;

    private Functions functions;

    /**
     * Shared with CardAdapter. setCards appends to it and then calls notifyDataSetChanged.
     */
    private List<RTCard> cards;
    private CardAdapter cardAdapter;
    private RecyclerView cardRecycler;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMyCardsBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        // Both "settings" and "user" parcelables must be present in the arguments; later code uses
        // them without null checks.
        rtSettings = getArguments().getParcelable("settings");
        user = getArguments().getParcelable("user");

        cards = new ArrayList<>();
        functions = new Functions(requireContext());

        cardRecycler = root.findViewById(R.id.cardsrecycler);
        cardRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        cardAdapter = new CardAdapter(requireContext(), user, cards, functions);
        cardRecycler.setAdapter(cardAdapter);
        noCards = root.findViewById(R.id.no_saved_cards);
        loadingLayout = root.findViewById(R.id.my_cards_loading_relativelayout);

        FloatingActionButton addCard = root.findViewById(R.id.add_card_floatButton);

        // The task starts before addLoadingImage below, but onPostExecute is posted to the main
        // thread, which is still busy in onCreateView. The loading layout is therefore always
        // shown before setCards hides it.
        new Connection().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        if (!user.isCanBuyPacket()) {
            addCard.setVisibility(View.GONE);
        } else {
            addCard.setOnClickListener(view -> startBankPayment());
        }

        addLoadingImage();

        AdView mAdView = root.findViewById(R.id.my_cards_ads);
        // Ads load only when getAds() is exactly 1; any other value hides the AdView.
        if (rtSettings.getAds() == 1) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // completePayment depends on this controller, which is found from the created view.
        navController = Navigation.findNavController(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }





    private class Connection extends AsyncTask<String, Void, Boolean> {
        /**
         * Null when there is no network, when the request fails, or when the body is not a JSON
         * object; setCards shows a generic toast in that case.
         */
        JSONObject response;
        @Override
        protected Boolean doInBackground(String... params) {
            try {
                response = getCards();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // setCards uses requireContext, which would throw if the fragment had been detached
            // while the request ran.
            if (!isAdded()) return;
            try {
                setCards(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private JSONObject getCards() throws IOException {
        // With no network, null is returned without any request being made.
        if (!functions.isNetworkAvailable()) {
            // Runs on a background thread, so the toast is posted to the UI thread
            requireActivity().runOnUiThread(() ->
                    Toast.makeText(requireContext(), getString(R.string.no_network), Toast.LENGTH_LONG).show());
            return null;
        }

        URL url = new URL(getResources().getString(R.string.domain) + "/mobile/users/cards/");
        // Sets a process-wide system property, so keep-alive is turned off for every later HTTP
        // connection in the app.
        System.setProperty("http.keepAlive","false");
        HttpsURLConnection con = (HttpsURLConnection) url.openConnection();

        JSONObject result = null;
        try {
            String postParameters = "token=" + user.getToken();
            con.setRequestProperty("Authorization", "Bearer " + "RTToken");
            con.setReadTimeout(10000);
            con.setConnectTimeout(10000);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Length", Integer.toString(postParameters.length()));
            con.setInstanceFollowRedirects(false);
            con.setUseCaches(false);
            con.setDoOutput(true);

            DataOutputStream wr =  new DataOutputStream(con.getOutputStream());
            writeStream(wr, postParameters);
            BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));

            result = readStream(br);

        }  catch(Exception ignored){} finally {
            if(con != null) {
                con.disconnect();
            }
        }
        return result;
    }

    private void writeStream(DataOutputStream wr, String postParameters) throws IOException {
        wr.writeBytes(postParameters);
        wr.flush();
        wr.close();
    }

    /**
     * Lines are joined with no separator. Anything that is not a JSON object, such as "[]", gives
     * null.
     */
    private JSONObject readStream(BufferedReader br) throws IOException {
        String input;
        StringBuilder sb = new StringBuilder();
        JSONObject result = null;
        while ((input = br.readLine()) != null) {
            sb.append(input);
        }
        try {
            result = new JSONObject(sb.toString());
        } catch (JSONException e){
            e.printStackTrace();
        }
        br.close();

        return result;
    }

    private void setCards(JSONObject response) throws JSONException {

        // The loading layout is hidden first, so it disappears on every outcome, including errors.
        removeLoadingImage();

        if (response == null) {
            Toast.makeText(requireContext(), R.string.unknown_error_not, Toast.LENGTH_SHORT).show();
            return;
        }

        // optString returns "" when the key is missing, so the equals checks below never see null.
        String result = response.optString("result");


        // "success" fills the list. "failed" toasts the server's message, and a missing message
        // throws a JSONException that onPostExecute catches. Any other value shows the generic
        // error.
        if (!response.has("result") || !result.equals("success")){
            if (result.equals("failed")) {
                String message = response.getString("message");
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(requireContext(), R.string.unknown_error_not, Toast.LENGTH_SHORT).show();
            }

        } else {

            // Reading the value as a string and reparsing it accepts either a real JSON array or a
            // string that holds one.
            JSONArray jsonCards = new JSONArray(response.getString("cards"));

            for (int i = 0; i < jsonCards.length(); i++) {

                // Each element is cast to JSONObject, so every array element must be an object.
                RTCard rtCard = RTCard.fromJson((JSONObject) jsonCards.get(i));
                cards.add(rtCard);
            }
        }

        // Also runs after a "failed" or unknown result. In that case the empty list hides the
        // recycler and leaves the no-cards text visible.
        cardAdapter.notifyDataSetChanged();
        if (cards.size() == 0) {
            cardRecycler.setVisibility(View.GONE);
        } else {
            noCards.setVisibility(View.GONE);
        }
    }

    /*      *************       BANK PAYMENT       ****************            *****************/

    ActivityResultLauncher<Intent> bankActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // A RESULT_OK reply must carry extras "status" and "statuslabel". When status is
                // false, the label is matched case-insensitively; any other label shows no alert
                // and leaves the loading layout as it is. Any result other than RESULT_OK just
                // hides the loading layout.
                if(result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    Bundle extras = data.getExtras();

                    boolean status = extras.getBoolean("status");
                    String statusMsg = extras.getString("statuslabel");

                    if (status) {
                        completePayment();
                    } else {
                        if (statusMsg.equalsIgnoreCase("REFUSED")) {
                            showAlert(getString(R.string.payment_refused), getString(R.string.payment_refused_message));
                        } else if (statusMsg.equalsIgnoreCase("CANCELED")) {
                            showAlert(getString(R.string.payment_cancel), getString(R.string.payment_cancel_message));
                        } else if (statusMsg.equalsIgnoreCase("ERROR")) {
                            showAlert(getString(R.string.bank_payment_error), getString(R.string.bank_payment_error_message));
                        }
                    }
                } else {
                    loadingLayout.setVisibility(View.GONE);
                }
            });

    /**
     * The loading layout is brought to the front so it draws above its siblings while the payment
     * activity is open.
     */
    private void startBankPayment() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.bringToFront();

        Intent intent = new Intent(requireActivity(), BankPaymentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);
        bundle.putParcelable("settings", rtSettings);
        try {
            // The token is URL-encoded for the query string. If encoding fails, "bankUrl" is not
            // put in the bundle.
            bundle.putString("bankUrl", getResources().getString(R.string.domain) +
                    "/users/cards/add-new-card?token=" + URLEncoder.encode(user.getToken(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        intent.putExtras(bundle);

        // The launcher is registered when the field is initialised, before the fragment is
        // created, which registerForActivityResult requires.
        bankActivityResultLauncher.launch(intent);
    }

    private void showAlert(String title, String message) {
        loadingLayout.setVisibility(View.GONE);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireContext());

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setTitle(title);

        alertDialog.setMessage(message);

        // The OK button only dismisses the dialog.
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", (dialog, which) -> alertDialog.cancel());

        alertDialog.show();
    }

    /**
     * The same user and settings are forwarded so the success screen can pass them back to this
     * fragment.
     */
    private void completePayment() {

        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);
        bundle.putParcelable("settings", rtSettings);

        navController.navigate(R.id.action_nav_my_cards_to_successCardAdded, bundle);

    }

    private void addLoadingImage() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void removeLoadingImage() {
        loadingLayout.setVisibility(View.GONE);
    }

}
