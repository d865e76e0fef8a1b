/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only what the app calls.
 * It contacts nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
