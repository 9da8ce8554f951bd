package com.paypal.checkout.createorder;

// Stand-in for the PayPal Checkout SDK's CurrencyCode (billing, not rebuilt): the codes the app uses.
public enum CurrencyCode {
    EUR, USD
}
