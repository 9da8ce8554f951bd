package com.paypal.checkout.config;

// Stand-in for the PayPal Checkout SDK's Environment (billing, not rebuilt).
public enum Environment {
    LIVE, SANDBOX
}
