package com.paypal.checkout.createorder;

// Stand-in for the PayPal Checkout SDK's CreateOrder (billing, not rebuilt).
public interface CreateOrder {
    void create(CreateOrderActions createOrderActions);
}
