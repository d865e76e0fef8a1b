/*
 * Puts a standard-size banner ad into a given layout when the ad settings in BTSAPP enable it, and
 * getInstance hands out one lazily created shared object. Banner first empties the container, so
 * calling it again swaps in a fresh banner instead of stacking them.
 */
package com.DorneRix.pdfcompressor;

import android.app.Activity;
import android.widget.LinearLayout;

import com.DorneRix.pdfcompressor.Peroactivity.BTSAPP;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Shows the banner ad, when the ad settings turn banners on ("1").
 */
public class PeroGoogleInter {

    private static PeroGoogleInter instance;

    public static PeroGoogleInter getInstance() {
        if (instance == null) {
            instance = new PeroGoogleInter();
        }
        return instance;
    }

    public void Banner(LinearLayout container, Activity activity) {
        if (!BTSAPP.isbanner.equals("1")) {
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(BTSAPP.bannerid);
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
