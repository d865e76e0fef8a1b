/*
 * Scans the whole external storage tree for files whose names end in .pdf and shows them in a
 * two-column grid through PDFMultiFilesAdapter, which also receives the NumberSize listener.
 * onResume starts LoadWordData. Its doInBackground replaces the static pdfList and fills it
 * through the recursive getfile, and its onPostExecute shows either the empty message or a new
 * adapter over the result. The adapter's info callback opens infobox, whose open button leads to
 * Viewerdb, which sends the path straight to Preview or, through defaultViewer, to another app.
 * Results are not handed to the activity; they stay reachable through the static pdfList.
 */
package com.DorneRix.pdfcompressor.Perotablayout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.DorneRix.pdfcompressor.Peroactivity.PeroPDFFilesListing;
import com.DorneRix.pdfcompressor.Peroactivity.Preview;
import com.DorneRix.pdfcompressor.Peroadapter.PDFMultiFilesAdapter;
import com.DorneRix.pdfcompressor.Perolistener.DeleteCliclListner;
import com.DorneRix.pdfcompressor.Perolistener.NumberSize;
import com.DorneRix.pdfcompressor.Perolistener.Sharefilepath;
import com.DorneRix.pdfcompressor.Perolistener.Updatable;
import com.DorneRix.pdfcompressor.Peromodel.PDFModel;
import com.DorneRix.pdfcompressor.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FragmentMultiplePdfList extends Fragment implements Updatable {
    String mHomePath;
    private String TAG = FragmentMultiplePdfList.class.getSimpleName();
    SharedPreferences mSharedPrefs;
    int height, width;
    public RecyclerView listview;
    LinearLayout tv_msg;
    /**
     * Root of the scan, set in onCreateView; LoadWordData needs it, so a scan can only run after
     * the view exists.
     */
    private File file;
    private PDFModel pdfModel = null;
    ProgressBar pBar;
    PDFMultiFilesAdapter multiFilesAdapter;
    Updatable clearData;
    /**
     * Static, so one list is shared by every instance of this fragment and outlives each one;
     * each scan starts a new one.
     */
    public static ArrayList<PDFModel> pdfList = new ArrayList<>();
    Long uncompressedFileLength;
    String uncompressedFileSize;
    Context context;
    LinearLayout bottomlay;
    /**
     * Listener handed to each new PDFMultiFilesAdapter; set by the constructor and then read again
     * from the activity in onAttach.
     */
    NumberSize numberSize;

    /**
     * Both arguments are replaced in onAttach by the activity and its numberSize.
     */
    public FragmentMultiplePdfList(NumberSize numberSize,Context context){
        this.numberSize=numberSize;
        this.context=context;
    }

    /**
     * The system rebuilds the tab through this one, after a rotation or in a new process.
     */
    public FragmentMultiplePdfList() {
    }


    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        Log.e("", "on attch");
        // A tab that the system rebuilt has no constructor arguments: its listing hands them.
        context = activity;
        // The host has to be a PeroPDFFilesListing; any other activity makes this cast throw
        // ClassCastException.
        numberSize = ((PeroPDFFilesListing) activity).numberSize;

    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
        // Every resume rescans storage, so files added or removed elsewhere appear when the tab
        // comes back.
        new LoadWordData().execute();

    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
    }




    @Override
    public void onPause() {
        Log.i(TAG, "onPause");
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_multipdf, container, false);
        // The scan starts at the root of external storage.
        file = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        Log.i(TAG, "mHomePath" + mHomePath);
        listview = view.findViewById(R.id.listview);
        tv_msg = view.findViewById(R.id.tv_msg);
        bottomlay=view.findViewById(R.id.bottomlay);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        pBar=view.findViewById(R.id.progressbar);


        return view;
    }
    /**
     * Shows name, size, date and path of one file, each in the view whose id carries its name.
     */
    public void infobox(String name, String size, String date, final String path) {
        final Dialog dialog = new Dialog(getActivity());
        // This has to run before setContentView below, or the framework rejects it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(null);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent for use in a Dialog, so the root's layout_ attributes are not
        // applied.
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.info_pop, null);
        TextView fsize = dialogView.findViewById(R.id.fsize);
        TextView fdate = dialogView.findViewById(R.id.fdate);
        TextView fpath = dialogView.findViewById(R.id.fpath);
        LinearLayout openpdf = dialogView.findViewById(R.id.openpdf);
        TextView fname = dialogView.findViewById(R.id.fname);
        fname.setText(name);
        fsize.setText(size);
        fdate.setText(date);
        fpath.setText(path);

        // The info dialog closes once the viewer choice dialog has been shown.
        openpdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Viewerdb(path);
                dialog.dismiss();
            }
        });


        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

    }

    /**
     * Offers the in-app Preview through custom_id or another app through default_id; either one
     * closes the dialog. No interstitial step comes before Preview here.
     */
    public void Viewerdb(final String path) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(null);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.peropdfviewerdb, null);
        RelativeLayout default_id = dialogView.findViewById(R.id.default_id);
        RelativeLayout custom_id = dialogView.findViewById(R.id.custom_id);

        custom_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview receives path and flag through its static fields, so both are set before
                // startActivity.
                Preview.output = path;
                Preview.value = true;
                Intent intent = new Intent(getActivity(), Preview.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        default_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultViewer(path);
                dialog.dismiss();
            }
        });


        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

    }

    /**
     * Opens the file through a chooser of apps that handle application/pdf. A missing viewer, or
     * any other failure, shows a toast and nothing is opened.
     */
    public void defaultViewer(String path){
        // A file outside the FileProvider's configured paths makes getUriForFile throw; the outer
        // catch covers that and any other failure with the same toast.
        try {

            Log.i("defaultViewer","filepath"+path);
            File pdfFile = new File(path);


            // The authority, package name plus ".files", has to match the FileProvider declared
            // for this app.
            Uri uri = FileProvider.getUriForFile(getContext(),
                    getContext().getPackageName() + ".files", pdfFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/pdf");
            // The chosen app gets read access to the content URI, and the viewer is not kept in
            // the back stack after the user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser=Intent.createChooser(intent, "Open File");
              try {
                  startActivity(chooser);
              }
              catch (ActivityNotFoundException e){
                  Toast.makeText(getContext(), "No Application available to view pdf"
                          , Toast.LENGTH_LONG).show();
              }

        }catch (Exception e){
            Toast.makeText(getContext(), "No Application available to view pdf", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * The Updatable callback is accepted and does nothing in this tab.
     */
    @Override
    public void update(String str) {

    }


    // Recursively collects the PDF files below the given directory into pdfList
	  public ArrayList<PDFModel> getfile(File dir) {
        // A null from listFiles, for an unreadable or non-directory path, adds nothing.
        File listFile[] = dir.listFiles();
        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i].isDirectory()) {
                    pdfModel = new PDFModel();
                    pdfModel.setPdffile(listFile[i]);
                    // Recursion appends into the same static list, so the returned reference is
                    // not needed.
                    getfile(listFile[i]);
                    Log.i(TAG, "listFile[i] iff" + listFile[i]);
                } else {
                    pdfModel = new PDFModel();
                    // Case-sensitive suffix check: "report.pdf" is added, "report.PDF" is not.
                    if (listFile[i].getName().endsWith(".pdf")) {
                        Log.i(TAG, "listFile[i].getName()" + listFile[i].getName());
                        Log.i(TAG, "listFile[i] else" + listFile[i]);
                        pdfModel.setPdffile(listFile[i]);
                        pdfModel.setPdfname(listFile[i].getName());
                        Date lastModDate = new Date(listFile[i].lastModified());
                        // Day/month/year with a 12-hour clock and AM/PM marker, in the default
                        // locale.
                        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                        String formattedDateString = formatter.format(lastModDate);
                        Log.e(TAG, "formattedDateString" + formattedDateString);
                        pdfModel.setDate(formattedDateString);
                        uncompressedFileLength = listFile[i].length();
                        uncompressedFileSize = Formatter.formatShortFileSize(getActivity(), uncompressedFileLength);
                        pdfModel.setSize(uncompressedFileSize);
                        // The list is static, so what is added here is seen by every instance of
                        // this fragment and by any code that reads
                        // FragmentMultiplePdfList.pdfList.
                        pdfList.add(pdfModel);
                    }


                }
            }
        }
        // Returns the static list itself, the same one every recursion level appended to.
        return pdfList;
    }
   /**
    * One scan per instance, since an AsyncTask can execute only once; onResume creates a new one
    * each time. The grid is rebuilt on the UI thread after getfile finishes in the background.
    */
   public class LoadWordData extends AsyncTask<Void, Void, Boolean> {

        // What this scan found. The grid keeps the list it shows until the scan is done.
        ArrayList<PDFModel> scanned;

        @Override
        public void onPreExecute() {
            pBar.setVisibility(View.VISIBLE);
            super.onPreExecute();

        }

        @Override
        public void onPostExecute(Boolean result) {
            pBar.setVisibility(View.GONE);
            // doInBackground always returns null, so only the size of scanned decides which view
            // is shown.
            if (scanned.size() == 0) {
                // An empty result hides the grid but leaves its previous adapter in place.
                tv_msg.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
            } else {
                tv_msg.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);

                   // Two columns scrolling vertically; the layout manager is replaced after each
                   // scan.
                   listview.setLayoutManager(new GridLayoutManager(getActivity(),2, LinearLayoutManager.VERTICAL,false));
                   // A new adapter over this scan's list is built after every scan, with
                   // numberSize passed through.
                   multiFilesAdapter = new PDFMultiFilesAdapter(context, scanned , 1,numberSize, new Sharefilepath() {
                       @Override
                       public void shareItem(String name, String date, String size, String path) {
                           // The listener passes date before size, and infobox expects size before
                           // date, so the order is swapped here.
                           infobox(name, size, date, path);
                       }

                       @Override
                       public void shareItem(DeleteCliclListner deleteCliclListner, String name, String date, String size, String path) {

                       }
                   });
                listview.setAdapter(multiFilesAdapter);
               }
            super.onPostExecute(result);
        }


        @Override
        public Boolean doInBackground(Void... voids) {
            // AsyncTask runs one scan at a time; each fills a new pdfList of its own.
            pdfList = new ArrayList<>();
            // getfile appends to the list just created above and returns that same list.
            scanned = getfile(file);
            return null;
        }
    }
}
