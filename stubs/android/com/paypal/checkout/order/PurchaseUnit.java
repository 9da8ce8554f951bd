package com.paypal.checkout.order;

// Stand-in for the PayPal Checkout SDK's PurchaseUnit (billing, not rebuilt): no order is sent, so nothing is kept.
public class PurchaseUnit {

    public static class Builder {
        public Builder amount(Amount amount) {
            return this;
        }

        public PurchaseUnit build() {
            return new PurchaseUnit();
        }
    }
}
