package com.paypal.checkout.createorder;

import com.paypal.checkout.order.Order;

// Stand-in for the PayPal Checkout SDK's CreateOrderActions (billing, not rebuilt): takes the order but creates nothing, so no order
// id is ever reported.
public class CreateOrderActions {

    public void create(Order order, OnOrderCreated onOrderCreated) {
    }

    public interface OnOrderCreated {
        void onCreated(String orderId);
    }
}
