/*
 * Runs a bank payment page in a WebView and returns its outcome to the caller through the activity
 * result. The page reports back by calling payment.finish from JavaScript, which leads to complete
 * or failed. Both put the status, order id and result (plus the status label on failure) into the
 * result intent, set RESULT_OK and close the activity. The address is built from the stored token
 * and the packet id when a packet is given, and otherwise taken from the bankUrl extra when the
 * settings allow saved cards.
 */
package gr.zallatro.rtpulse.ui.subscriptions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.databinding.ActivityBankPaymentBinding;
import gr.zallatro.rtpulse.entries.RTPacket;
import gr.zallatro.rtpulse.entries.RTSettings;
import gr.zallatro.rtpulse.preferences.ObscuredSharedPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BankPaymentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ActivityBankPaymentBinding binding = ActivityBankPaymentBinding.inflate(getLayoutInflater());
        View root = binding.getRoot();
        setContentView(root);

        Bundle extras = getIntent().getExtras();
        RTPacket packet = extras.getParcelable("packet");
        RTSettings settings = extras.getParcelable("settings");
        String bankUrl = extras.getString("bankUrl");

        WebView webView = root.findViewById(R.id.payment_bank_webview);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setUseWideViewPort(true);
        // JavaScript must be on, or the page could not call the bridge.
        webView.getSettings().setJavaScriptEnabled(true);
        // The object is exposed to the page as window.payment, and only its @JavascriptInterface
        // methods can be called; the WebView calls them on its own thread, not the main thread.
        webView.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void finish(boolean payment, int orderId, String statuslabel, String result) {
                if(payment) {
                    complete(orderId, result);
                }
                else {
                    failed(orderId, statuslabel, result);
                }
            }
        }, "payment");

        String preferenceName = getResources().getString(R.string.prefs);
        ObscuredSharedPreferences prefs = new ObscuredSharedPreferences(this, getSharedPreferences(preferenceName, Context.MODE_PRIVATE));
        // The token is stored under a key equal to the preference file name; when it is absent the
        // empty string is used.
        String token = prefs.getString(preferenceName, "");
        try {
            // The given bank url is kept only for saved cards without a packet
            if(packet!=null||settings==null||!settings.isSavecards()||bankUrl==null) {
                bankUrl = null;
                if (packet != null) {
                    // The token is URL-encoded and the packet id appended, e.g. id 7 ends the
                    // address with "&packetId=7".
                    String urlParameters = "token=" + URLEncoder.encode(token, "UTF-8");
                    urlParameters += "&packetId=" + packet.getId();

                    bankUrl = getResources().getString(R.string.domain) + "/subscriptions/payment?" + urlParameters;
                }
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not reached
            // in practice.
            e.printStackTrace();
            finish();
        }
        webView.loadUrl(bankUrl);
    }

    private void complete(int orderId, String paypalResult) {
        Intent intent = new Intent();
        Bundle b = new Bundle();

        b.putBoolean("status", true);
        b.putInt("orderId", orderId);
        b.putString("result", paypalResult);
        intent.putExtras(b);

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Failure still uses RESULT_OK, so the caller tells success from failure by the "status" flag.
     * RESULT_CANCELED arrives only when the activity closes without the page calling the bridge.
     */
    private void failed(int orderId, String statusLabel, String result) {
        Intent intent = new Intent();
        Bundle b = new Bundle();

        b.putBoolean("status", false);
        b.putInt("orderId", orderId);
        b.putString("statuslabel", statusLabel);
        b.putString("result", result);
        intent.putExtras(b);

        setResult(RESULT_OK, intent);
        finish();
    }
}
