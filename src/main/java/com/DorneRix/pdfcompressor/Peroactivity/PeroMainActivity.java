/*
 * Home screen. On creation it asks for storage read and write access when write access is missing,
 * then wires three views so that each tap starts the PDF listing, My Creation or the privacy
 * policy screen. The permission request is answered asynchronously and the buttons are wired
 * either way, so the other screens can open before the user answers.
 */
package com.DorneRix.pdfcompressor.Peroactivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.DorneRix.pdfcompressor.R;

/**
 * Main screen: the way to the PDF listing, My Creation and the privacy policy.
 */
public class PeroMainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peroactivity_main);

        // The listing scans storage and the compressors write to it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        opens(R.id.pdffiles, PeroPDFFilesListing.class);
        opens(R.id.mycreation, PeroMyCreation.class);
        opens(R.id.privacy, PeroPrivacyPolicy.class);
    }

    /**
     * Binds one view id to starting one activity class. The click listener captures the class, so
     * each view keeps its own target.
     */
    private void opens(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PeroMainActivity.this, screen));
            }
        });
    }
}
