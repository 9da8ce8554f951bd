package com.google.android.gms.ads.initialization;

// Stand-in for Google Mobile Ads' OnInitializationCompleteListener (an ad service, not rebuilt).
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
