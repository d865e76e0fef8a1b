package com.DorneRix.pdfcompressor.Peroactivity;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The ad settings that the splash screen fetches, and the interstitial loaded for them. Each
 * setting is "" until then, so the ads stay off.
 */
public class BTSAPP {

    public static String bannerid = "";
    public static String interid = "";
    public static String nativeid = "";
    public static String openads = "";
    public static String isinter = "";
    public static String isbanner = "";
    public static String isnative = "";

    public static InterstitialAd mInterstitialAd;

    public static void LoadInter(Activity activity) {
        InterstitialAd.load(activity, interid, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }
        });
    }
}
