/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): receives a loaded
 * interstitial.
 */
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }
}
