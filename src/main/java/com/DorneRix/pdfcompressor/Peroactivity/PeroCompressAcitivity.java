/*
 * Shows the PDFs picked for compression in a two-column grid and lets the user choose a level and
 * start compressing them. onCreate fills mainModelslist in one of two ways: with the single file
 * described by PeroUtility's pdfPath, pdfName and pdfSize when ConvertInto is 1, or from
 * PeroUtility.selectemodelList through MultiplePDF. recyclview then binds the list to the grid.
 * The convert button opens a dialog whose three choices write 80, 90 or 100 into the shared
 * PeroUtility.CompressPdfValue; its compress action renames each output path after that level and
 * passes the list to MultiCompressFileclass. Leaving by the back button or the home item may first
 * show an interstitial held in BTSAPP, then goes through onBackPressed, which resets ConvertInto
 * to 0 and returns to PeroMainActivity.
 */
package com.DorneRix.pdfcompressor.Peroactivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.DorneRix.pdfcompressor.InternetConnection;
import com.DorneRix.pdfcompressor.PeroGoogleInter;
import com.DorneRix.pdfcompressor.Peroadapter.FilesCompressAdapter;
import com.DorneRix.pdfcompressor.Perolistener.DeleteCliclListner;
import com.DorneRix.pdfcompressor.Perolistener.DeleteItem;
import com.DorneRix.pdfcompressor.Perolistener.OnStartDragListener;
import com.DorneRix.pdfcompressor.Peromodel.MainModel;
import com.DorneRix.pdfcompressor.Peroutilclass.CompressFileclass;
import com.DorneRix.pdfcompressor.Peroutilclass.MultiCompressFileclass;
import com.DorneRix.pdfcompressor.Peroutilclass.PeroUtility;
import com.DorneRix.pdfcompressor.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements OnStartDragListener so the adapter, which receives this activity, can ask it to start
 * a drag on a grid item.
 */
public class PeroCompressAcitivity extends AppCompatActivity implements OnStartDragListener {
    ItemTouchHelper touchHelper;
    private RecyclerView listViewpdf;
    private RadioGroup radioGroup;
    int width;
    int height;
    private RadioButton single, separate;
    private ImageView compressButton;
    private ImageView back;
    /**
     * Folder path under external storage that ends in "/", so output file names are appended to it
     * directly; it is set in onCreate and read by MultiplePDF and the compress action.
     */
    private String mediaStorageDir;
    FilesCompressAdapter pdfFilesConverterAdapter;
    String TAG = "PeroCompressAcitivity";
    LinearLayout tvmsg;
    /**
     * selectedFile and outputPath act as scratch fields that MultiplePDF overwrites on each loop
     * pass before copying them into a model.
     */
    String selectedFile;
    Long uncompressedFileLength;
    String uncompressedFileSize;
    String outputPath;
    String fileName;
    MultiCompressFileclass multiCompressFileclass;
    CompressFileclass compressFileclass;
    SharedPreferences mSharedPrefs;
    /**
     * Delete-click callback handed to the adapter; it rebuilds the grid through recyclview, which
     * also swaps in the empty message once the list has no items.
     */
    DeleteCliclListner dcl = new DeleteCliclListner() {
        @Override
        public void ondeleteclick(String item) {
            recyclview();

        }
    };

    /**
     * Backing list for the grid; the same list object is passed to the adapter and to
     * MultiCompressFileclass.
     */
    ArrayList<MainModel> mainModelslist = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compress_activity);

        // Keeps the display on while this screen is open; onDestroy clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);



        // The banner is requested only when the connection check passes.
        if (InternetConnection.checkConnection(this)) {
            PeroGoogleInter.getInstance().Banner(findViewById(R.id.ll_ads_view), this);

        }


        // setStatusBarColor exists from Lollipop on, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.tabSelecttext));
        }

        // Screen size in pixels is stored in width and height.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        // Builds external storage root + "/" + app name + "/" and creates that folder, with any
        // missing parents, if it does not exist yet.
        mediaStorageDir = Environment.getExternalStorageDirectory() + "/" +
                getResources().getString(R.string.app_name) + "/";
        File dir = new File(mediaStorageDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // findId has to run before recyclview, which reads the tvmsg and listViewpdf views that
        // findId assigns.
        findId();
        // Any ConvertInto value other than 1 loads the multi-file selection. In single mode no
        // output path or date is set here; the compress dialog sets the path later.
        if (PeroUtility.ConvertInto == 1) {
            // The single-file mode lists the chosen file alone.
            MainModel mainModel = new MainModel();
            mainModel.setSelectedFile(PeroUtility.pdfPath);
            mainModel.setFname(PeroUtility.pdfName);
            mainModel.setSize(PeroUtility.pdfSize);
            mainModelslist.add(mainModel);

        } else {
            MultiplePDF();
        }

        recyclview();
    }

    /**
     * Rebuilds mainModelslist from PeroUtility.selectemodelList, one model per entry and in the
     * same order, each holding name, last-modified date, short size, source path and an output
     * path for the current level.
     */
    public void MultiplePDF() {
        // Clearing first means a repeated call replaces the list instead of appending duplicates.
        if (mainModelslist.size() != 0) {
            mainModelslist.clear();
        }
        for (int i = 0; i < PeroUtility.selectemodelList.size(); i++) {
            MainModel mainModel = new MainModel();

            selectedFile = PeroUtility.selectemodelList.get(i).getAbsolutePath();


            // Any exception in this block is swallowed; the model is still added afterwards, with
            // selectedFile from this pass and outputPath holding whatever the field last held.
            try {
                String name = new File(selectedFile).getName();
                // The output name embeds the level, e.g. level 90 and "a.pdf" give
                // mediaStorageDir + "Compress_90% a.pdf". The dialog's Compress renames each
                // output after the level chosen there.
                outputPath = mediaStorageDir + "Compress_" + PeroUtility.CompressPdfValue + "% " + name;
                // The pattern is day/month/year with a 12-hour clock and an AM/PM marker, applied
                // to the file's last-modified time in the device's default locale and time zone.
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                String formattedDateString = formatter
                        .format(new Date(PeroUtility.selectemodelList.get(i).lastModified()));
                Log.e(TAG, "formattedDateString" + formattedDateString);
                mainModel.setDate(formattedDateString);


                mainModel.setFname(name);
                uncompressedFileLength = PeroUtility.selectemodelList.get(i).length();
                // formatShortFileSize turns the byte count into a short readable string for the
                // activity's locale, such as a figure in kB or MB.
                uncompressedFileSize = Formatter.formatShortFileSize(this, uncompressedFileLength);
                mainModel.setSize(uncompressedFileSize);
            }catch (Exception e){}
            mainModel.setOutputPath(outputPath);
            mainModel.setSelectedFile(selectedFile);
            mainModelslist.add(mainModel);
        }
    }

    /**
     * Shows tv_msg and hides the grid when the list is empty. Otherwise it shows the grid and
     * attaches a fresh two-column vertical GridLayoutManager and a new adapter on every call.
     */
    public void recyclview() {

        if (mainModelslist.size() == 0) {
            tvmsg.setVisibility(View.VISIBLE);
            listViewpdf.setVisibility(View.GONE);
        } else {
            tvmsg.setVisibility(View.GONE);
            listViewpdf.setVisibility(View.VISIBLE);
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(PeroCompressAcitivity.this, 2, GridLayoutManager.VERTICAL, false);
            listViewpdf.setLayoutManager(mLayoutManager);
            // The adapter receives the list, the delete-click callback dcl, a DeleteItem callback
            // and this activity as its drag listener.
            pdfFilesConverterAdapter = new FilesCompressAdapter(this, mainModelslist, dcl, new DeleteItem() {
                @Override
                public void pos(int position) {
                    // pos only removes the item and refreshes the adapter; the switch to the empty
                    // message happens only when recyclview runs again, for example through dcl.
                    mainModelslist.remove(position);
                    pdfFilesConverterAdapter.notifyDataSetChanged();

                }
            }, PeroCompressAcitivity.this);
            listViewpdf.setAdapter(pdfFilesConverterAdapter);
        }
    }

    /**
     * Binds the screen's views and installs the back and convert click handlers.
     */
    public void findId() {
        listViewpdf = findViewById(R.id.selectedpdf);
        radioGroup = findViewById(R.id.radioGroup);
        single = findViewById(R.id.single);
        separate = findViewById(R.id.separate);
        compressButton = findViewById(R.id.convert);
        back = findViewById(R.id.back_button);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An interstitial is tried only when BTSAPP.isinter equals "1" and an ad is
                // loaded; every other case goes straight to onBackPressed.
                if (BTSAPP.isinter.equals("1")){
                    if (BTSAPP.mInterstitialAd != null) {
                        BTSAPP.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("TAG", "The ad was dismissed.");
                                // After dismissal a new interstitial is requested, and then
                                // navigation goes through onBackPressed.
                                BTSAPP.LoadInter(PeroCompressAcitivity.this);
                                onBackPressed();

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("TAG", "The ad failed to show.");
                                // A failed show clears the ad and reuses the dismissal path, so
                                // the user still leaves the screen.
                                BTSAPP.mInterstitialAd = null;
                                onAdDismissedFullScreenContent();
                            }

                            // Once the ad is on screen the reference is cleared. When dismissal
                            // later calls onBackPressed, its own ad check therefore sees null
                            // unless the field was set again in the meantime.
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                BTSAPP.mInterstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                        BTSAPP.mInterstitialAd.show(PeroCompressAcitivity.this);

                    }else {
                        onBackPressed();
                    }
                }else{
                    onBackPressed();
                }


            }
        });


        tvmsg = findViewById(R.id.tv_msg);

        compressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list only shows a toast; the level dialog opens only when there is at
                // least one file.
                if (mainModelslist.size() == 0) {
                    Toast.makeText(PeroCompressAcitivity.this, "No any PDF files found !", Toast.LENGTH_SHORT).show();
                } else {
                    openLevelDialog();
                }
            }
        });
    }

    /**
     * Builds a title-less, cancellable dialog from compressbox. Each level button sets
     * CompressPdfValue and highlights itself with the maintxt color and the dbrounded_sqare
     * background, while resetting the other two; if none is tapped, the value already in
     * CompressPdfValue is used.
     */
    public void openLevelDialog() {
        final Dialog dialog = new Dialog(PeroCompressAcitivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.getWindow().setBackgroundDrawable(null);
        View view = getLayoutInflater().inflate(R.layout.compressbox, null);
        final TextView low = view.findViewById(R.id.low);
        final TextView medium = view.findViewById(R.id.medium);
        final TextView high = view.findViewById(R.id.high);
        final TextView cancel = view.findViewById(R.id.cancel);
        LinearLayout compress = view.findViewById(R.id.compress);


        low.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Low writes 80, medium 90 and high 100. Because the field lives statically in
                // PeroUtility, the choice stays in place for later visits to this screen.
                PeroUtility.CompressPdfValue = 80;
                low.setTextColor(getResources().getColor(R.color.maintxt));
                medium.setTextColor(getResources().getColor(R.color.dbtxt));
                high.setTextColor(getResources().getColor(R.color.dbtxt));
                low.setBackground(getResources().getDrawable(R.drawable.dbrounded_sqare));
                medium.setBackground(getResources().getDrawable(R.drawable.undbrounded_sqare));
                high.setBackground(getResources().getDrawable(R.drawable.undbrounded_sqare));


            }
        });

        medium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                low.setTextColor(getResources().getColor(R.color.dbtxt));
                medium.setTextColor(getResources().getColor(R.color.maintxt));
                high.setTextColor(getResources().getColor(R.color.dbtxt));
                PeroUtility.CompressPdfValue = 90;
                medium.setBackground(getResources().getDrawable(R.drawable.dbrounded_sqare));
                low.setBackground(getResources().getDrawable(R.drawable.undbrounded_sqare));
                high.setBackground(getResources().getDrawable(R.drawable.undbrounded_sqare));

            }
        });


        high.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                low.setTextColor(getResources().getColor(R.color.dbtxt));
                medium.setTextColor(getResources().getColor(R.color.dbtxt));
                high.setTextColor(getResources().getColor(R.color.maintxt));
                PeroUtility.CompressPdfValue = 100;
                high.setBackground(getResources().getDrawable(R.drawable.dbrounded_sqare));
                low.setBackground(getResources().getDrawable(R.drawable.undbrounded_sqare));
                medium.setBackground(getResources().getDrawable(R.drawable.undbrounded_sqare));

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        compress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Names each output after the chosen level, hands the whole current list and the
                // level to MultiCompressFileclass, then closes the dialog.
                for (MainModel mainModel : mainModelslist) {
                    // Example: with high chosen and the file "a.pdf", the output is
                    // mediaStorageDir + "Compress_100% a.pdf". In single mode this is the first
                    // time an output path is set.
                    mainModel.setOutputPath(mediaStorageDir + "Compress_" + PeroUtility.CompressPdfValue + "% " + mainModel.getFname());
                }
                // The constructed object is kept in multiCompressFileclass, and the dialog closes
                // once construction returns.
                multiCompressFileclass = new MultiCompressFileclass(PeroCompressAcitivity.this, mainModelslist, PeroUtility.CompressPdfValue);
                dialog.dismiss();

            }
        });
        dialog.setContentView(view);
        // Replaces the window background with a transparent color so only the inflated layout is
        // drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();


    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        // Resetting ConvertInto here and in onBackPressed makes the next visit default to
        // multi-file mode unless ConvertInto is set to 1 again.
        PeroUtility.ConvertInto = 0;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the home item is handled; it follows the same ad-then-leave steps as the back
        // button and returns true to mark the event consumed, while other items go to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (BTSAPP.isinter.equals("1")){
                    if (BTSAPP.mInterstitialAd != null) {
                        BTSAPP.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("TAG", "The ad was dismissed.");
                                BTSAPP.LoadInter(PeroCompressAcitivity.this);
                                onBackPressed();

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("TAG", "The ad failed to show.");
                                BTSAPP.mInterstitialAd = null;
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                BTSAPP.mInterstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                        BTSAPP.mInterstitialAd.show(PeroCompressAcitivity.this);

                    }else {
                        onBackPressed();
                    }
                }else{
                    onBackPressed();
                }


                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        PeroUtility.ConvertInto = 0;
        startActivity(new Intent(this, PeroMainActivity.class));
        finish();
        // The main screen is already started; only show the interstitial if one is ready
        if (BTSAPP.isinter.equals("1") && BTSAPP.mInterstitialAd != null) {
            BTSAPP.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.d("TAG", "The ad was dismissed.");
                    // Dismissal here only requests a new interstitial, because navigation has
                    // already happened.
                    BTSAPP.LoadInter(PeroCompressAcitivity.this);

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.d("TAG", "The ad failed to show.");
                    BTSAPP.mInterstitialAd = null;
                    onAdDismissedFullScreenContent();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    BTSAPP.mInterstitialAd = null;
                    Log.d("TAG", "The ad was shown.");
                }
            });
            BTSAPP.mInterstitialAd.show(PeroCompressAcitivity.this);
        }

    }
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Forwards the adapter's drag request for this view holder to touchHelper.
        touchHelper.startDrag(viewHolder);
    }

}
