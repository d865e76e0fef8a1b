package com.DorneRix.pdfcompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.DorneRix.pdfcompressor.Peroactivity.BTSAPP;
import com.DorneRix.pdfcompressor.Peroactivity.PeroMainActivity;
import com.DorneRix.pdfcompressor.Peroactivity.PeroMyCreation;
import com.DorneRix.pdfcompressor.Peroactivity.PeroPDFFilesListing;
import com.DorneRix.pdfcompressor.Peroactivity.PeroPrivacyPolicy;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @After
    public void resetAds() {
        BTSAPP.isinter = "";
        BTSAPP.isbanner = "";
        BTSAPP.mInterstitialAd = null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachControlOpensItsScreen() {
        PeroMainActivity main = Robolectric.buildActivity(PeroMainActivity.class).setup().get();
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        int[] controls = {R.id.pdffiles, R.id.mycreation, R.id.privacy};
        Class<?>[] screens = {PeroPDFFilesListing.class, PeroMyCreation.class, PeroPrivacyPolicy.class};
        for (int i = 0; i < controls.length; i++) {
            main.findViewById(controls[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Each screen opens from it without an exception.
            Robolectric.buildActivity((Class<Activity>) screens[i], next).setup();
        }
    }

    @Test
    public void privacyPolicyShowsItsPageUnderItsTitle() {
        PeroPrivacyPolicy policy = Robolectric.buildActivity(PeroPrivacyPolicy.class).setup().get();

        WebView web = policy.findViewById(R.id.privacypolicyweb);
        assertEquals(policy.getString(R.string.privacypolicy), shadowOf(web).getLastLoadedUrl());
        TextView title = policy.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_textview);
        assertEquals("Privacy Policy", title.getText().toString());
    }

    @Test
    public void listingShowsBannerAndItsBackShowsInterstitialThenMainScreenAfterDismissal() {
        BTSAPP.isinter = "1";
        BTSAPP.isbanner = "1";
        PeroPDFFilesListing listing = Robolectric.buildActivity(PeroPDFFilesListing.class).setup().get();
        assertTrue(((ViewGroup) listing.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
        BTSAPP.LoadInter(listing);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("an interstitial is loaded", BTSAPP.mInterstitialAd);

        listing.findViewById(R.id.back_button).performClick();
        assertNull("shown, not yet dismissed", shadowOf(listing).peekNextStartedActivity());
        assertNull(BTSAPP.mInterstitialAd);

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PeroMainActivity.class.getName(), shadowOf(listing).getNextStartedActivity().getComponent().getClassName());
    }
}
