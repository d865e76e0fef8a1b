/*
 * Shows the privacy policy page from the privacypolicy string in a WebView with JavaScript on. A
 * banner is added when a connection is found. The status bar is tinted, and a custom centred
 * action bar title is set with an up arrow whose tap closes the screen.
 */
package com.DorneRix.pdfcompressor.Peroactivity;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.DorneRix.pdfcompressor.InternetConnection;
import com.DorneRix.pdfcompressor.PeroGoogleInter;
import com.DorneRix.pdfcompressor.R;

public class PeroPrivacyPolicy extends AppCompatActivity {



    WebView wbPrivacyPolicy;



    /**
     * The banner is requested only when InternetConnection reports a connection.
     */
    public void loadBannerAds() {
        if (InternetConnection.checkConnection(this)) {
            LinearLayout bannerContainer = findViewById(R.id.banner_container);


            PeroGoogleInter.getInstance().Banner(bannerContainer,this);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peroactivity_privacy_policy);


        loadBannerAds();

        wbPrivacyPolicy = findViewById(R.id.privacypolicyweb);
        wbPrivacyPolicy.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps followed links inside this WebView instead of
        // handing them to an outside browser.
        wbPrivacyPolicy.setWebViewClient(new WebViewClient());
        wbPrivacyPolicy.loadUrl(getString(R.string.privacypolicy));

        // Lollipop is the first level with setStatusBarColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.tabSelecttext));
        }

        ActionBar actionBar = getSupportActionBar();

        LayoutInflater mInflater = getLayoutInflater();

        // The view is inflated without a parent, so the ActionBar.LayoutParams given to
        // setCustomView decide its size and centre it.
        View mCustomView = mInflater.inflate(R.layout.app_tittlebar, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView actionBarTextView = mCustomView.findViewById(R.id.actionbar_textview);
        actionBarTextView.setText(getResources().getString(R.string.PrivacyPolicy));
        actionBar.setCustomView(mCustomView, params);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back_arrow);
        actionBar.setHomeButtonEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up finishes this activity, which returns to the one below it in the back stack, and
        // returns true to mark the event handled.
        finish();
        return true;
    }
}
