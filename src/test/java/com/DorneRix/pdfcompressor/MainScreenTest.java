/*
 * Robolectric tests of the main screen's navigation and of how ad placements shape it. Each test
 * builds activities through setup, clicks views and reads the intent that was started: from the
 * activity's shadow when the activity itself started it, or through next() from the application's
 * shadow when a fragment, a dialog or another activity did. The ad flags and the loaded
 * interstitial are static fields of BTSAPP, shared by every test, so resetAds clears them after
 * each one. FailingAd is put in place just before each click that would show an ad, so every flow
 * has to go on after a failed show.
 */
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

import androidx.recyclerview.widget.RecyclerView;

import com.DorneRix.pdfcompressor.Peroactivity.BTSAPP;
import com.DorneRix.pdfcompressor.Peroactivity.PeroCompressAcitivity;
import com.DorneRix.pdfcompressor.Peroactivity.PeroMainActivity;
import com.DorneRix.pdfcompressor.Peroactivity.PeroMyCreation;
import com.DorneRix.pdfcompressor.Peroactivity.PeroPDFFilesListing;
import com.DorneRix.pdfcompressor.Peroactivity.PeroPrivacyPolicy;
import com.DorneRix.pdfcompressor.Peroactivity.PeroSplash_Screen;
import com.DorneRix.pdfcompressor.Peroactivity.Preview;
import com.DorneRix.pdfcompressor.Peroutilclass.PeroUtility;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Waits for background tasks before clearing, so that no task from this test writes ad state
     * after the reset.
     */
    @After
    public void resetAds() {
        TestSupport.awaitBackgroundWork();
        BTSAPP.isinter = "";
        BTSAPP.isbanner = "";
        BTSAPP.mInterstitialAd = null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachControlOpensItsScreen() {
        PeroMainActivity main = Robolectric.buildActivity(PeroMainActivity.class).setup().get();
        // Setup of the main screen already asks for write access to storage.
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // The two arrays run in parallel: controls[i] must start screens[i].
        int[] controls = {R.id.pdffiles, R.id.mycreation, R.id.privacy};
        Class<?>[] screens = {PeroPDFFilesListing.class, PeroMyCreation.class, PeroPrivacyPolicy.class};
        for (int i = 0; i < controls.length; i++) {
            main.findViewById(controls[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass checks only the
            // intent from its own click.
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
        // Compared with the string resource rather than a literal, so the check holds whatever
        // page that resource names.
        assertEquals(policy.getString(R.string.privacypolicy), shadowOf(web).getLastLoadedUrl());
        // The title lives in the action bar's custom view, not in the activity's own layout.
        TextView title = policy.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_textview);
        assertEquals("Privacy Policy", title.getText().toString());
    }

    @Test
    public void listingShowsBannerAndItsBackShowsInterstitialThenMainScreenAfterDismissal() {
        // Both flags are set before setup, because the listing decides on its banner while it is
        // created.
        BTSAPP.isinter = "1";
        BTSAPP.isbanner = "1";
        PeroPDFFilesListing listing = Robolectric.buildActivity(PeroPDFFilesListing.class).setup().get();
        assertTrue(((ViewGroup) listing.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
        // The load is asked for explicitly, and idling the looper delivers its callback, which
        // stores the ad in the static field.
        BTSAPP.LoadInter(listing);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("an interstitial is loaded", BTSAPP.mInterstitialAd);

        listing.findViewById(R.id.back_button).performClick();
        // peek leaves the intent queued, and null here means the listing waits while the ad is
        // shown.
        assertNull("shown, not yet dismissed", shadowOf(listing).peekNextStartedActivity());
        // Showing uses up the stored ad, so the static field is null again.
        assertNull(BTSAPP.mInterstitialAd);

        // Idling lets the dismissal reach the listing's callback, and only then is the main screen
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PeroMainActivity.class.getName(), shadowOf(listing).getNextStartedActivity().getComponent().getClassName());
    }

    /** An interstitial that fails to show, as an expired one does. */
    static class FailingAd extends InterstitialAd {
        /**
         * Holds the callback that the app sets; show needs it to be set first, or it fails on
         * null.
         */
        private FullScreenContentCallback callback;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            // Reports the failure at once, inside show, so the app's failure branch must be what
            // moves on to the next screen.
            callback.onAdFailedToShowFullScreenContent(new AdError());
        }
    }

    /**
     * Runs queued main-looper work, then returns the class name of the next activity started
     * anywhere in the application, since some of the starts below come from a dialog or another
     * activity.
     */
    private static String next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Covers four places where an interstitial is shown: the listing's done button, Preview's back
     * button, opening a file from the info dialog, and the splash.
     */
    @Test
    public void interstitialThatFailsToShowStillLeadsOn() throws Exception {
        BTSAPP.isinter = "1";
        PeroPDFFilesListing listing = Robolectric.buildActivity(PeroPDFFilesListing.class).setup().get();
        // With ConvertInto at 2 and two files selected, done leads to the compress screen.
        PeroUtility.ConvertInto = 2;
        PeroUtility.selectemodelList.clear();
        PeroUtility.selectemodelList.addAll(Arrays.asList(new File("a.pdf"), new File("b.pdf")));
        BTSAPP.mInterstitialAd = new FailingAd();
        listing.findViewById(R.id.done).performClick();
        assertEquals(PeroCompressAcitivity.class.getName(), next());

        // Preview reads these statics when it is created; value true makes its back button lead to
        // the listing.
        Preview.output = TestSupport.pdf("a.pdf", null).getAbsolutePath();
        Preview.value = true;
        Preview preview = Robolectric.buildActivity(Preview.class).setup().get();
        BTSAPP.mInterstitialAd = new FailingAd();
        preview.findViewById(R.id.back_button).performClick();
        assertEquals(PeroPDFFilesListing.class.getName(), next());

        listing = Robolectric.buildActivity(PeroPDFFilesListing.class).setup().get();
        RecyclerView grid = ListingTest.singleTab(listing).findViewById(R.id.listview);
        TestSupport.row(grid, 0).findViewById(R.id.info).performClick();
        // openpdf opens a second dialog, whose custom_id choice opens the file in Preview.
        ShadowDialog.getLatestDialog().findViewById(R.id.openpdf).performClick();
        BTSAPP.mInterstitialAd = new FailingAd();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_id).performClick();
        assertEquals(Preview.class.getName(), next());

        // The splash once good settings have come (their address is fixed and out of reach here).
        PeroSplash_Screen splash = Robolectric.buildActivity(PeroSplash_Screen.class).get();
        // GetPerroAdmob is an inner class, so its constructor takes the enclosing splash, and
        // reflection is needed to reach its non-public members.
        Class<?> fetch = Class.forName(PeroSplash_Screen.class.getName() + "$GetPerroAdmob");
        Constructor<?> task = fetch.getDeclaredConstructor(PeroSplash_Screen.class);
        Method fetched = fetch.getDeclaredMethod("onPostExecute", Boolean.class);
        task.setAccessible(true);
        fetched.setAccessible(true);
        // Calls onPostExecute(true) directly, as if the fetch had succeeded, with no network
        // involved.
        fetched.invoke(task.newInstance(splash), true);
        // Runs what onPostExecute posted before the ad is replaced.
        shadowOf(Looper.getMainLooper()).idle();
        BTSAPP.mInterstitialAd = new FailingAd();
        // Four seconds of looper time covers the splash's wait before it moves on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(PeroMainActivity.class.getName(), next());
    }
}
