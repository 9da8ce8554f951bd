package com.paypal.checkout.createorder;

// Stand-in for the PayPal Checkout SDK's OrderIntent (billing, not rebuilt).
public enum OrderIntent {
    CAPTURE
}
