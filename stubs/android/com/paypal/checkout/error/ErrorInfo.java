package com.paypal.checkout.error;

// Stand-in for the PayPal Checkout SDK's ErrorInfo (billing, not rebuilt): never created by the stand-in.
public class ErrorInfo {
}
