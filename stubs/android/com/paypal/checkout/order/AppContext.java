package com.paypal.checkout.order;

import com.paypal.checkout.createorder.UserAction;

// Stand-in for the PayPal Checkout SDK's AppContext (billing, not rebuilt): no order is sent, so nothing is kept.
public class AppContext {

    public static class Builder {
        public Builder userAction(UserAction userAction) {
            return this;
        }

        public AppContext build() {
            return new AppContext();
        }
    }
}
