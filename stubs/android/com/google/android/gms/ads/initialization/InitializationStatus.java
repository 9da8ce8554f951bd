package com.google.android.gms.ads.initialization;

// Stand-in for Google Mobile Ads' InitializationStatus (an ad service, not rebuilt): no details.
public interface InitializationStatus {
}
