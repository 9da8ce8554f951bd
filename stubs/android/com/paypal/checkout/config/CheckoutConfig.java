package com.paypal.checkout.config;

import android.app.Application;

import com.paypal.checkout.createorder.CurrencyCode;
import com.paypal.checkout.createorder.UserAction;

// Stand-in for the PayPal Checkout SDK's CheckoutConfig (billing, not rebuilt): the settings go nowhere.
public class CheckoutConfig {

    public CheckoutConfig(Application application, String clientId, Environment environment, String returnUrl,
                          CurrencyCode currencyCode, UserAction userAction) {
    }
}
