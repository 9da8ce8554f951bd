package com.paypal.checkout.approve;

// Stand-in for the PayPal Checkout SDK's OnApprove (billing, not rebuilt): the stand-in never approves.
public interface OnApprove {
    void onApprove(Approval approval);
}
