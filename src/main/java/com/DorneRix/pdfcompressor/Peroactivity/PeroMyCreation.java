/*
 * Shows the PDFs in the app's own folder on external storage as a list with each file's name,
 * last-modified time and size. loadFiles rebuilds pdfList from the folder and refreshes the
 * adapter. It runs on creation and again whenever the adapter or the bottom sheet reports a delete
 * or rename through dcl. Opening a row goes to Preview through its static fields, and the share
 * action shows a BottomOptionLayout wired back to dcl. Back always returns to a new main screen.
 */
package com.DorneRix.pdfcompressor.Peroactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.DorneRix.pdfcompressor.Peroadapter.PDFFilesOutputAdapter;
import com.DorneRix.pdfcompressor.Perolistener.DeleteCliclListner;
import com.DorneRix.pdfcompressor.Perolistener.Openfilelistner;
import com.DorneRix.pdfcompressor.Perolistener.Sharefilepath;
import com.DorneRix.pdfcompressor.Peromodel.PDFModel;
import com.DorneRix.pdfcompressor.Perotablayout.BottomOptionLayout;
import com.DorneRix.pdfcompressor.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Lists the PDFs in the app folder, where the compressors write.
 */
public class PeroMyCreation extends AppCompatActivity {

    private RecyclerView listview;
    private LinearLayout tv_msg;
    /**
     * Ends with a slash so that it can be used directly as the folder path. It is set in onCreate
     * before the first loadFiles.
     */
    private String mediaStorageDir;
    /**
     * This same list object is handed to the adapter, so loadFiles clears and refills it in place
     * rather than replacing it.
     */
    private final ArrayList<PDFModel> pdfList = new ArrayList<>();
    private PDFFilesOutputAdapter pdfFilesOutputAdapter;

    // A delete or a rename in the bottom sheet reloads the list.
    DeleteCliclListner dcl = new DeleteCliclListner() {
        @Override
        public void ondeleteclick(String item) {
            loadFiles();
        }
    };

    /**
     * The Intent carries no extras, so Preview gets its file through static fields set just before
     * the start, with Preview.value reset to false on each open.
     */
    Openfilelistner openfilelistner = new Openfilelistner() {
        @Override
        public void open(String outputPath) {
            Preview.output = outputPath;
            Preview.value = false;
            startActivity(new Intent(PeroMyCreation.this, Preview.class));
        }
    };

    Sharefilepath sharefilepath = new Sharefilepath() {
        @Override
        public void shareItem(DeleteCliclListner listener, String name, String date, String size, String path) {
            BottomOptionLayout bottomOptionLayout = new BottomOptionLayout(null);
            bottomOptionLayout.shareItem(listener, name, date, size, path);
            bottomOptionLayout.show(getSupportFragmentManager(), bottomOptionLayout.getTag());
        }

        // The four-argument variant does nothing on this screen; only the variant with a listener
        // opens the sheet.
        @Override
        public void shareItem(String name, String date, String size, String path) {

        }
    };

    // A sheet that the system rebuilt after a rotation gets this screen's listener again.
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // The file details come from BottomOptionLayout's static fields, not from this screen's
        // own state.
        if (fragment instanceof BottomOptionLayout) {
            ((BottomOptionLayout) fragment).shareItem(dcl, BottomOptionLayout.fName, BottomOptionLayout.fDate,
                    BottomOptionLayout.fSize, BottomOptionLayout.fpath);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peroactivity_my_creation);

        mediaStorageDir = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/";

        listview = findViewById(R.id.listview);
        tv_msg = findViewById(R.id.tv_msg);
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        listview.setLayoutManager(new LinearLayoutManager(this));
        pdfFilesOutputAdapter = new PDFFilesOutputAdapter(this, pdfList, openfilelistner, dcl, sharefilepath);
        listview.setAdapter(pdfFilesOutputAdapter);
        loadFiles();
    }

    public void loadFiles() {
        pdfList.clear();
        // listFiles returns null when the folder is missing or unreadable, which leaves the list
        // empty and shows the message. It covers this folder only, not subfolders, in no
        // guaranteed order.
        File[] files = new File(mediaStorageDir).listFiles();
        if (files != null) {
            for (File file : files) {
                // The match is case-sensitive, so a name ending in .PDF is left out.
                if (file.isFile() && file.getName().endsWith(".pdf")) {
                    PDFModel pdfModel = new PDFModel();
                    pdfModel.setPdffile(file);
                    pdfModel.setPdfname(file.getName());
                    // Uses a 12-hour clock with the AM/PM marker: a file modified at 22:05 on 5
                    // January 2024 shows as 05/01/2024 10:05 PM in an English locale.
                    pdfModel.setDate(new SimpleDateFormat("dd/MM/yyyy hh:mm a").format(new Date(file.lastModified())));
                    pdfModel.setSize(Formatter.formatShortFileSize(this, file.length()));
                    pdfList.add(pdfModel);
                }
            }
        }
        pdfFilesOutputAdapter.notifyDataSetChanged();
        // Exactly one of the message and the list is visible, depending on whether any PDF was
        // found.
        tv_msg.setVisibility(pdfList.isEmpty() ? View.VISIBLE : View.GONE);
        listview.setVisibility(pdfList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back starts the main screen anew and finishes this one, so it does not go back to the
        // screen that opened this one, such as the listing after a compression.
        startActivity(new Intent(this, PeroMainActivity.class));
        finish();
    }
}
