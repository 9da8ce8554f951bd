package com.google.android.gms.ads;

// Stand-in for Google Mobile Ads' AdRequest (an ad service, not rebuilt): carries nothing.
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
