/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): what a full-screen ad
 * reports while it is shown.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
