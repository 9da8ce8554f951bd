package com.paypal.checkout.order;

// Stand-in for the PayPal Checkout SDK's order actions (billing, not rebuilt): never created, since the stand-in never
// approves.
public interface OrderActions {
    void capture(OnCaptureComplete onCaptureComplete);

    interface OnCaptureComplete {
        void onCaptureComplete(Object result);
    }
}
