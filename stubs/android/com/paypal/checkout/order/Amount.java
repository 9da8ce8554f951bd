package com.paypal.checkout.order;

import com.paypal.checkout.createorder.CurrencyCode;

// Stand-in for the PayPal Checkout SDK's Amount (billing, not rebuilt): no order is sent, so nothing is kept.
public class Amount {

    public static class Builder {
        public Builder currencyCode(CurrencyCode currencyCode) {
            return this;
        }

        public Builder value(String value) {
            return this;
        }

        public Amount build() {
            return new Amount();
        }
    }
}
