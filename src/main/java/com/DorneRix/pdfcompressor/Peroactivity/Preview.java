/*
 * Displays a PDF whose path is held in the static output field, along with a banner ad and a back
 * button. onCreate first opens the file with iText's PdfReader only to test for encryption. An
 * encrypted file, or any error while reading, opens a password dialog instead of the viewer;
 * otherwise the file loads into the PDFView through a FileProvider content URI. The dialog reloads
 * the same file with the typed password and leaves for the main activity on failure or cancel. The
 * static value flag picks where Back goes, and the ad gates read shared BTSAPP state such as
 * isinter and mInterstitialAd.
 */
package com.DorneRix.pdfcompressor.Peroactivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.DorneRix.pdfcompressor.InternetConnection;
import com.DorneRix.pdfcompressor.PeroGoogleInter;
import com.DorneRix.pdfcompressor.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.itextpdf.text.pdf.PdfReader;

import java.io.File;

public class Preview extends AppCompatActivity {

    File file;

    boolean isEncrypted = false;

    ImageView back;

    /**
     * Path of the PDF to show; onCreate reads it, and it is written to and restored from the saved
     * state bundle.
     */
    public static String output;

    /**
     * Chooses Back's target: true returns to PeroPDFFilesListing, possibly after an interstitial;
     * false goes to PeroMyCreation with no ad.
     */
    public static boolean value;

    PDFView pdfView;

    public void loadBannerAds() {

        // The banner is added only when a connection is found; offline, banner_container stays as
        // the layout left it.
        if (InternetConnection.checkConnection(Preview.this)) {
            LinearLayout bannerContainer = findViewById(R.id.banner_container);
             PeroGoogleInter.getInstance().Banner(bannerContainer,this);
            // banner


        }


    }

    @Override
    public void onDestroy() {

        super.onDestroy();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both statics go into the bundle so onCreate can restore them; a null output is stored as
        // null.
        outState.putString("output", output);
        outState.putBoolean("value", value);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A screen rebuilt in a new process finds the static fields unset; its saved state has them.
        if (savedInstanceState != null) {
            output = savedInstanceState.getString("output");
            value = savedInstanceState.getBoolean("value");
        }

        setContentView(R.layout.peroactivity_pdfview);

        loadBannerAds();

        pdfView = findViewById(R.id.pdfView);

        back = findViewById(R.id.back_button);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // setStatusBarColor exists from API 21, so older devices keep the default status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.tabSelecttext));
        }

        try {

            file = new File(output);



            // The file is opened only to find out whether it is encrypted; the viewer below reads
            // it separately through its own URI.
            PdfReader pdfReader = new PdfReader(output);

            Log.i("Preview", "pdfReader.isEncrypted()" + pdfReader.isEncrypted());
            pdfReader.close();

            // The return skips the unprotected load; the dialog later loads the file itself with
            // the typed password.
            if (pdfReader.isEncrypted()) {
                confirmPassword(output,file.getName());
                return;
            }

        } catch (Exception e) {
            Log.i("Preview", "Exception" + e.getMessage());
            confirmPassword(output,file.getName());
            return;
        }
        try {

            Log.i("Preview", "output" + output);

            // The authority is the package name plus ".files" and has to match the FileProvider
            // declared for the app. A path outside its configured roots makes getUriForFile throw,
            // and the catch below shows the error.
            Uri pdfUri = FileProvider.getUriForFile(this, getPackageName() + ".files", new File(output));

            Log.i("Preview", "pdfUri" + pdfUri);

            // password(null) loads without a password, and this path is reached only for files the
            // reader found unencrypted; load errors show a toast and leave the screen open.
            pdfView.fromUri(pdfUri).swipeHorizontal(Boolean.FALSE).password(null).onError(new OnErrorListener() {
                @Override
                public void onError(Throwable t) {
                    Toast.makeText(Preview.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }).load();



        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }




    /**
     * The dialog can't be closed by Back or an outside tap, so the user must press save or cancel,
     * and each of those leaves through its own listener; the transparent window background lets
     * the layout draw its own shape.
     */
    private void confirmPassword(String file_path, String filename) {

        FilePasswordDialog_Ring passwordDialog = new FilePasswordDialog_Ring(Preview.this, Preview.this.getResources(), file_path,filename);
        passwordDialog.setCancelable(false);
        passwordDialog.setCanceledOnTouchOutside(false);
        passwordDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        passwordDialog.show();
    }



    @Override
    public void onBackPressed() {

        // Only value true with isinter "1" may show an interstitial before the listing opens.
        if (value) {

            if (BTSAPP.isinter.equals("1")) {

                if (BTSAPP.mInterstitialAd != null) {
                    // Navigation waits for the ad: the dismissed callback opens the listing, and a
                    // show failure clears the ad and calls that callback directly, so the user
                    // leaves either way.
                    BTSAPP.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d("TAG", "The ad was dismissed.");
                            BTSAPP .LoadInter( Preview.this);
                            startActivity(new Intent(Preview.this, PeroPDFFilesListing.class) );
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
                            // Clearing the shared ad as soon as it shows makes the next null check
                            // anywhere skip it; LoadInter is called again on dismissal.
                            BTSAPP.mInterstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }
                    });
                    BTSAPP.mInterstitialAd.show(this);
                }
                else
                {

                    startActivity(new Intent(Preview.this, PeroPDFFilesListing.class));
                    finish();
                }


            }
            else {
                startActivity(new Intent(Preview.this, PeroPDFFilesListing.class));
                finish();
            }
        } else {


            startActivity(new Intent(Preview.this, PeroMyCreation.class));

            finish();
        }


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:


                // The toolbar home action gates an interstitial the same way; once the ad closes,
                // onBackPressed runs and makes its own value and isinter checks to pick the
                // destination.
                if (BTSAPP.isinter.equals("1")) {

                    if (BTSAPP.mInterstitialAd != null) {
                        BTSAPP.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d("TAG", "The ad was dismissed.");
                                BTSAPP .LoadInter( Preview.this);

                               onBackPressed();

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d("TAG", "The ad failed to show.");
                                BTSAPP.mInterstitialAd = null;
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                BTSAPP.mInterstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                        BTSAPP.mInterstitialAd.show(this);
                    }
                    else
                    {
                        onBackPressed();
                    }

                }
                else {
                    onBackPressed();
                }

            default:
                return super.onOptionsItemSelected(item);
        } // switch

    }


    /**
     * Asks for a password and reloads the outer activity's PDFView with it; as an inner class it
     * calls Preview's pdfView, startActivity and finish directly.
     */
    public class FilePasswordDialog_Ring extends Dialog {
        EditText edit_password;
        String original_path;

        public FilePasswordDialog_Ring(Context context, Resources res, String path, String title) {
            super(context);
            original_path = path;
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.enter_password);
            ((TextView) findViewById(R.id.txt_display_title)).setText(title);
            edit_password = findViewById(R.id.filename);
            edit_password.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Only the finger lift is tested, so a press or drag never clears the text;
                    // returning false otherwise lets the field handle the touch normally.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // A tap counts when its X in the field lies on the right-hand compound
                        // drawable, which the total right padding spans.
                        if (event.getX() >= (edit_password.getWidth() - edit_password.getTotalPaddingRight())) {
                            // a tap on the right-hand drawable clears the field
                            edit_password.getText().clear();
                            return true;
                        }
                    }
                    return false;
                }
            });
            // selectAll runs on both focus gain and loss, so any existing text is highlighted and
            // typing replaces it.
            edit_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public final void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        ((EditText) view).setSelectAllOnFocus(true);
                    }
                    ((EditText) view).selectAll();
                }
            });
            findViewById(R.id.save).setOnClickListener(saveListener);
            findViewById(R.id.cancel).setOnClickListener(cancelListener);
        }

       /**
        * Loads the stored path with the typed password; an empty field passes an empty string, not
        * null. dismiss() follows load() in the same click, so the outcome of decoding is handled
        * by the listeners rather than by this method.
        */
       private View.OnClickListener saveListener = new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Uri pdfUri = FileProvider.getUriForFile(Preview.this, getPackageName() + ".files", new File(original_path));
                    pdfView.fromUri(pdfUri).swipeHorizontal(Boolean.FALSE).password(edit_password.getText().toString()).onError(new OnErrorListener() {
                        // A load error, such as a wrong password, shows the message and then
                        // leaves for the main screen, after an interstitial when isinter is "1"
                        // and one is ready; the dialog offers no retry.
                        public void onError(Throwable t) {
                            Toast.makeText(Preview.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                            if (BTSAPP.isinter.equals("1")) {

                                if (BTSAPP.mInterstitialAd != null) {
                                    BTSAPP.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            Log.d("TAG", "The ad was dismissed.");
                                            BTSAPP .LoadInter( Preview.this);
                                            startActivity(new Intent(Preview.this, PeroMainActivity.class));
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
                                            BTSAPP.mInterstitialAd = null;
                                            Log.d("TAG", "The ad was shown.");
                                        }
                                    });
                                    BTSAPP.mInterstitialAd.show( Preview.this);
                                }
                                else
                                {
                                    startActivity(new Intent(Preview.this, PeroMainActivity.class));
                                    finish();
                                }


                            }

                            else {
                                startActivity(new Intent(Preview.this, PeroMainActivity.class));
                                finish();
                            }


                            //cannot show PDF
                        }
                    }).onPageError(new OnPageErrorListener() {
                        @Override
                        public void onPageError(int page, Throwable t) {
                            // Page errors only show a toast with the failing page number and keep
                            // the screen open.
                            Toast.makeText(Preview.this, t.getMessage() + " Page " + page, Toast.LENGTH_SHORT).show();
                        }
                    }).load();
                } catch (Exception e) {
                    // Exceptions thrown while building the request, such as from getUriForFile for
                    // a path outside the provider's roots, show a toast and still reach dismiss
                    // below.
                    Toast.makeText(Preview.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                dismiss();
            }
        };
        private View.OnClickListener cancelListener = new View.OnClickListener() {
            public void onClick(View v) {
                // Cancelling leaves the preview entirely for the main screen instead of returning
                // to the previous one.
                startActivity(new Intent(Preview.this, PeroMainActivity.class));
                finish();
                dismiss();
            }
        };
    }

}
