package com.paypal.checkout.createorder;

// Stand-in for the PayPal Checkout SDK's UserAction (billing, not rebuilt).
public enum UserAction {
    PAY_NOW
}
