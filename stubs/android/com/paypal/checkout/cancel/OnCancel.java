package com.paypal.checkout.cancel;

// Stand-in for the PayPal Checkout SDK's OnCancel (billing, not rebuilt): every checkout ends here.
public interface OnCancel {
    void onCancel();
}
