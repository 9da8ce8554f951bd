package com.paypal.checkout.error;

// Stand-in for the PayPal Checkout SDK's OnError (billing, not rebuilt).
public interface OnError {
    void onError(ErrorInfo errorInfo);
}
