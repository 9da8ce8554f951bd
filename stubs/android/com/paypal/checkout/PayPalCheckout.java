package com.paypal.checkout;

import com.paypal.checkout.approve.OnApprove;
import com.paypal.checkout.cancel.OnCancel;
import com.paypal.checkout.config.CheckoutConfig;
import com.paypal.checkout.createorder.CreateOrder;
import com.paypal.checkout.createorder.CreateOrderActions;
import com.paypal.checkout.error.OnError;

// Stand-in for the PayPal Checkout SDK's PayPalCheckout (billing, not rebuilt): it answers unpaid. A checkout lets the app
// build its order, then ends in the cancel callback; it never approves.
public class PayPalCheckout {
    private static OnCancel onCancel;

    private PayPalCheckout() {
    }

    public static void setConfig(CheckoutConfig checkoutConfig) {
    }

    public static void registerCallbacks(OnApprove approve, OnCancel cancel, OnError error) {
        onCancel = cancel;
    }

    public static void startCheckout(CreateOrder createOrder) {
        createOrder.create(new CreateOrderActions());
        onCancel.onCancel();
    }
}
