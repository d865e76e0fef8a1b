/*
 * Shows a full-screen splash layout and then opens PeroMainActivity by one of three paths.
 * Offline, it simply waits 3 seconds and moves on. Online, it runs GetPerroAdmob, which downloads
 * a JSON ad configuration off the UI thread and copies its values into static fields of BTSAPP
 * that other screens read later. If the configuration parsed and its native value is non-empty, an
 * interstitial is requested and shown after 4 seconds when ready, with navigation held back until
 * it is dismissed or fails to show; otherwise the main screen opens at once.
 */
package com.DorneRix.pdfcompressor.Peroactivity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.DorneRix.pdfcompressor.ConnectionDetect;
import com.DorneRix.pdfcompressor.HttpHandler;
import com.DorneRix.pdfcompressor.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class PeroSplash_Screen extends AppCompatActivity {



    ConnectionDetect connectionDetect;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView below, because the framework
        // refuses feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams. FLAG_FULLSCREEN);

        setContentView(R.layout.peroactivity_splash__screen);

        connectionDetect = new ConnectionDetect(PeroSplash_Screen.this);

        // This check decides the whole path: the download is only attempted when connected, so an
        // offline device always gets the fixed 3-second timer instead.
        if(connectionDetect.isConnectingToInternet()) {

            new GetPerroAdmob().execute();

           } else {

            // The Handler is created on the main thread, so the Runnable runs there after 3000 ms;
            // finish() removes the splash so Back from the main screen does not return here.
            new Handler().postDelayed(new Runnable() {

		/*
		 *	Showing splash screen with a timer.
		 */

                @Override
                public void run() {
                    // This method will be executed once the timer is over
                    // Start your app main activity
                    Intent i = new Intent(PeroSplash_Screen.this, PeroMainActivity.class);
                    startActivity(i);

                    // close this activity
                    finish();
                }
            }, 3000);
        }

    }

    /**
     * Loads the ad configuration in doInBackground and returns whether it is usable;
     * onPostExecute, run on the UI thread, then chooses between showing an interstitial and going
     * straight on.
     */
    private class GetPerroAdmob extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            HttpHandler httpHandler = new HttpHandler();
            // Making a request to url and getting response
            String url = "https://adconfig.example/pdfcompresser/ads.json";
            String jsonStr = httpHandler.makeServiceCall(url);
            // Stays false on a null response and on any parse error, so both cases lead straight
            // to the main screen.
            Boolean ifThereIsData=false;

            if (jsonStr != null) {
                try {

                    // Expects an object holding an "ads" object with all seven string keys; a
                    // missing key throws JSONException part way through, leaving the BTSAPP fields
                    // assigned before it already set.
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject ads = jsonObj.getJSONObject("ads");
                    BTSAPP.bannerid = ads.getString("bannerid");
                    BTSAPP.interid = ads.getString("interid");
                    BTSAPP.nativeid = ads.getString("nativeid");
                    BTSAPP.openads = ads.getString("openads");
                    BTSAPP.isinter = ads.getString("inter");
                    BTSAPP.isbanner = ads.getString("banner");
                    BTSAPP.isnative = ads.getString("native");
                    Log.e("TAG", "doInBackground: "+BTSAPP.bannerid );
                    // Only the native value decides usability; for example "native":"" gives false
                    // even when bannerid and interid are filled in.
                    if (!BTSAPP.isnative.isEmpty()) {
                        ifThereIsData=true;
                    }


                } catch (final JSONException e) {
                    Log.e("TAG", "Json parsing error: " + e.toString());
                    // Toasts must be shown from the UI thread, so the message is posted with
                    // runOnUiThread from this background thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "Json parsing error: " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                    });

                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),
                                "Couldn't get json from server. Check LogCat for possible errors!",
                                Toast.LENGTH_LONG).show();
                    }
                });

            }

            return ifThereIsData;
        }

        @Override
        protected void onPostExecute(Boolean isDownload) {
            super.onPostExecute(isDownload);
            // isDownload is true only when parsing finished and the native value was non-empty.
            if (isDownload) {
                Log.e("TAG", "onPostExecute: " +BTSAPP.interid );
                // The request starts before the 4-second delay, so the ad has that long to become
                // ready; mInterstitialAd is read only when the timer fires.
                BTSAPP .LoadInter(PeroSplash_Screen.this);
                new Handler().postDelayed(new Runnable() {

            /*
		 *	Showing splash screen with a timer.
		 */

                    @Override
                    public void run() {
                        // When no ad is ready after 4 seconds, the else branch moves on without
                        // waiting any longer.
                        if (BTSAPP.mInterstitialAd != null) {
                            BTSAPP.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Navigation happens here after the ad is closed, or
                                    // after it fails to show.
                                    Log.d("TAG", "The ad was dismissed.");
                                    // Dismissal is the single navigation point once an ad is
                                    // shown; the failure callback clears the ad and calls this
                                    // method too, so both cases reach the main screen.
                                    BTSAPP .LoadInter( PeroSplash_Screen.this);
                                    startActivity(new Intent(PeroSplash_Screen.this, PeroMainActivity.class) );
                                    finish();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    Log.d("TAG", "The ad failed to show.");
                                    BTSAPP.mInterstitialAd = null;
                                    onAdDismissedFullScreenContent();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Clearing the shared reference once the ad shows makes later
                                    // null checks on other screens skip this ad.
                                    BTSAPP.mInterstitialAd = null;
                                    Log.d("TAG", "The ad was shown.");
                                }
                            });
                            BTSAPP.mInterstitialAd.show( PeroSplash_Screen.this);
                        }
                        else{
                            startActivity(new Intent(PeroSplash_Screen.this, PeroMainActivity.class));
                            // close this activity
                            finish();
                        }
                    }
                }, 4000);
            } else {
                startActivity(new Intent(PeroSplash_Screen.this, PeroMainActivity.class));
                // close this activity
                finish();
            }
        }
    }


}
