package com.paypal.checkout.approve;

import com.paypal.checkout.order.OrderActions;

// Stand-in for the PayPal Checkout SDK's Approval (billing, not rebuilt): never created, since the stand-in never approves.
public interface Approval {
    OrderActions getOrderActions();
}
