package com.paypal.checkout.order;

import com.paypal.checkout.createorder.OrderIntent;

import java.util.List;

// Stand-in for the PayPal Checkout SDK's Order (billing, not rebuilt): no order is sent, so nothing is kept. The app passes
// null as the last argument.
public class Order {

    public Order(OrderIntent intent, AppContext appContext, List<PurchaseUnit> purchaseUnits, Object payer) {
    }
}
