/*
 * Lists PDF files in two ViewPager tabs, one for picking a single file and one for picking
 * several, and sends the chosen files on to compression. The chosen tab is stored in the static
 * PeroUtility.ConvertInto: 1 for the first tab and 2 for the second. The done button reads that
 * value. In single mode it opens a dialog that sets PeroUtility.CompressPdfValue, builds an output
 * path and hands both to CompressFileclass. In multiple mode it moves on to PeroCompressAcitivity.
 * Back navigation and the move on may first show the shared BTSAPP interstitial and continue once
 * it is dismissed or fails to show.
 */
package com.DorneRix.pdfcompressor.Peroactivity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.DorneRix.pdfcompressor.InternetConnection;
import com.DorneRix.pdfcompressor.PeroGoogleInter;
import com.DorneRix.pdfcompressor.Peroadapter.PDFSingleFilesAdapter;
import com.DorneRix.pdfcompressor.Perolistener.NumberSize;
import com.DorneRix.pdfcompressor.Perolistener.Updatable;
import com.DorneRix.pdfcompressor.Peromodel.PDFModel;
import com.DorneRix.pdfcompressor.Perotablayout.FragementSinglePdfList;
import com.DorneRix.pdfcompressor.Perotablayout.FragmentMultiplePdfList;
import com.DorneRix.pdfcompressor.Peroutilclass.CompressFileclass;
import com.DorneRix.pdfcompressor.Peroutilclass.PeroUtility;
import com.DorneRix.pdfcompressor.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.material.tabs.TabLayout;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PeroPDFFilesListing extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener{

    private String TAG="PeroPDFFilesListing";
    private TextView count;
    private ImageView next;
    private ImageView sorting;
    private ImageView backbtn;
    /**
     * Screen size in pixels, read from the default display's metrics in onCreate.
     */
    int height,width;
    CompressFileclass compressFileclass;
    /**
     * outputPath is filled in by SinglePDF and read right after by the dialog's compress handler.
     */
    String uncompressedFileSize,outputPath;
    Long uncompressedFileLength;

    ViewPagerAdapter adapter;

    private RecyclerView pdfRecyclview;
    // The single-selection tab hands over the list and adapter that it shows, for the sort menu.
    public PDFSingleFilesAdapter pdfFilesAdapter;
    public ArrayList<PDFModel> pdfList;
    private PDFModel pdfModel = null;
    private File file;
    private String mediaStorageDir;

    ViewPager viewPager;
    TabLayout tabs;
    /**
     * The tab titles actually shown come from the strings passed to addFragment, not from this
     * array.
     */
    CharSequence Titles[] = {"Single Selection", "Multiple Selection"};

    private RadioGroup radioGroup;
    private RadioButton single,separate;

    /**
     * The list starts out empty and non-null. The sort handlers sort whatever list this field
     * holds when a menu item is picked.
     */
    public PeroPDFFilesListing() {
        this.pdfList = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peroactivity_pdffiles_listing);


        // The banner is requested only when the connection check passes. Otherwise the container
        // stays as the layout defines it.
        if (InternetConnection.checkConnection(this)) {


            LinearLayout bannerContainer = findViewById(R.id.banner_container);

            PeroGoogleInter.getInstance().Banner(bannerContainer,this);

        }

        // setStatusBarColor only exists from Lollipop on. It takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added and the translucent-status flag cleared.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(getResources().getColor(R.color.tabSelecttext));
        }

        // The output folder is the external storage root plus the app_name string plus a trailing
        // slash, so file names can be appended to it directly.
        mediaStorageDir = Environment.getExternalStorageDirectory()+"/"+getResources().getString(R.string.app_name)+"/";
        File folder = new File(mediaStorageDir);

        if (!folder.exists()) {

            folder.mkdirs();

        }


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        // findId must run before the listener below because it assigns next. Without it, next
        // would still be null here.
        findId();



        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is routed by tab mode. Mode 1 with a chosen path opens the level
                // dialog. Mode 2 needs at least two selected models. Anything else falls through
                // to the last toast.
                if (PeroUtility.ConvertInto==1 && PeroUtility.pdfPath != null){


                    openLevelDialog();



                }else if (PeroUtility.ConvertInto==2){

                    if (PeroUtility.selectemodelList.size()>=2){



                        // When an interstitial is loaded, the move to PeroCompressAcitivity waits
                        // for the ad to be dismissed. An ad that fails to show is let go, and the
                        // move happens as after a dismissal.
                        if (BTSAPP.mInterstitialAd != null) {
                            BTSAPP.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    Log.d("TAG", "The ad was dismissed.");
                                    // After dismissal a fresh interstitial is requested, so the
                                    // next navigation can show one.
                                    BTSAPP.LoadInter(PeroPDFFilesListing.this);

                                    Intent intent=new Intent(PeroPDFFilesListing.this,PeroCompressAcitivity.class);

                                    startActivity(intent);

                                    // finish() drops this listing from the back stack, so back
                                    // from the compress screen does not land here.
                                    finish();

                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    Log.d("TAG", "The ad failed to show.");
                                    // The failed ad is cleared first, then the dismissal path is
                                    // reused, so navigation and the reload still happen.
                                    BTSAPP.mInterstitialAd = null;
                                    onAdDismissedFullScreenContent();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    BTSAPP.mInterstitialAd = null;
                                    Log.d("TAG", "The ad was shown.");
                                }
                            });
                            BTSAPP.mInterstitialAd.show(PeroPDFFilesListing.this);
                        } else {
                            // With no ad loaded, the move to the compress screen happens at once.
                            Intent intent=new Intent(PeroPDFFilesListing.this,PeroCompressAcitivity.class);

                            startActivity(intent);

                            finish();

                        }

                    }else {
                        Toast.makeText(PeroPDFFilesListing.this, "Select minimum 2 PDF file !", Toast.LENGTH_SHORT).show();
                    }



                }else{
                    // Reached when mode is 1 but PeroUtility.pdfPath is null, or when mode is
                    // neither 1 nor 2, such as the 0 set in onDestroy.
                    Toast.makeText(PeroPDFFilesListing.this, "Select 1 PDF file !", Toast.LENGTH_SHORT).show();
                }
            }
        });



    }

    @Override
    public void onBackPressed() {
        // Back always starts PeroMainActivity and finishes this screen, instead of simply popping
        // the back stack.
        Intent intent=new Intent(PeroPDFFilesListing.this,PeroMainActivity.class);

        startActivity(intent);

        finish();
    }

    @Override
    public void onDestroy() {

        // The mode is reset to 0 on destroy, so a value left by this screen does not carry over to
        // the next one.
        PeroUtility.ConvertInto=0;

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void findId() {

        count=findViewById(R.id.count);
        next=findViewById(R.id.done);
        sorting=findViewById(R.id.listing);
        backbtn=findViewById(R.id.back_button);
        file=new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        radioGroup=findViewById(R.id.radioGroup);
        single=findViewById(R.id.single);
        separate=findViewById(R.id.separate);


        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The interstitial is tried only when BTSAPP.isinter equals "1". Any other value
                // goes back at once.
                if (BTSAPP.isinter.equals("1")) {

                    if (BTSAPP.mInterstitialAd != null) {
                        BTSAPP.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("TAG", "The ad was dismissed.");
                                BTSAPP.LoadInter(PeroPDFFilesListing.this);

                                // onBackPressed runs only after the ad closes, so the user does
                                // not leave under the ad.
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
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                BTSAPP.mInterstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                        BTSAPP.mInterstitialAd.show(PeroPDFFilesListing.this);
                    } else {
                        onBackPressed();

                    }

                } else {
                    onBackPressed();

                }




            }
        });


        sorting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(v);
            }
        });

        // The adapter must be set before setupWithViewPager, which builds one tab per adapter page
        // using getPageTitle.
        viewPager = findViewById(R.id.pager);

        setupViewPager(viewPager);

        tabs = findViewById(R.id.sliding_tabs);
        tabs.setupWithViewPager(viewPager);
        // A zero indicator height hides the selected-tab underline. The dividers drawn below
        // separate the tabs instead.
        tabs.setSelectedTabIndicatorHeight(0);


        // The first child of the TabLayout is taken as the strip that holds the tab views. The 3x1
        // drawable in the tab colour is drawn between tabs with 5 px padding.
        View root = tabs.getChildAt(0);
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.tabSelecttext));
            drawable.setSize(3, 1);
            ((LinearLayout) root).setDividerPadding(5);
            ((LinearLayout) root).setDividerDrawable(drawable);
        }



        // Only a change of selection sets the mode, position 0 to 1 and any other position to 2.
        // Reselecting the same tab does nothing here.
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {


                if (tab.getPosition()==0){

                    PeroUtility.ConvertInto=1;


                }else {
                    PeroUtility.ConvertInto=2;

                }


            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Callback given to the multiple-selection fragment. Here it only logs the count it receives.
     */
    public NumberSize numberSize=new NumberSize() {
        @Override
        public void totalfile(int size) {

            Log.i(TAG,"NumberSize"+size);

        }
    };

    /**
     * The order of addFragment fixes the page positions: 0 is single and 1 is multiple. The tab
     * listener's 0-to-1 and other-to-2 mapping relies on that order.
     */
    private void setupViewPager(ViewPager viewPager) {

        adapter = new ViewPagerAdapter(getSupportFragmentManager());

        adapter.addFragment(new FragementSinglePdfList(PeroPDFFilesListing.this), "   Single Selection   ");
        adapter.addFragment(new FragmentMultiplePdfList(numberSize,PeroPDFFilesListing.this), "   Multiple Selection   ");
        viewPager.setAdapter(adapter);
    }

    /**
     * Fragments and titles are kept in two parallel lists. addFragment appends to both, so index i
     * of each describes the same page.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }


        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }



        @Override
        public int getItemPosition(Object object) {
            // Every page fragment must implement Updatable, or this cast throws. Each call pushes
            // update("MyTeam") to the fragment. It then returns the base result, which by default
            // is POSITION_UNCHANGED, so pages are not recreated.
            Updatable f = (Updatable) object;
            if (f != null) {
                f.update("MyTeam");
            }
            return super.getItemPosition(object);
        }



        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Without an adapter from the single tab, nothing is sorted. Each sort below reorders
        // pdfList in place, and then notifyDataSetChanged redraws the list. This method returns
        // false in every case.
        if (pdfFilesAdapter == null) {
            return false;
        }
        switch (item.getItemId()) {
            case R.id.sortbyalpabets:
                // Sort by file name
                Collections.sort(pdfList, new Comparator<PDFModel>() {
                    public int compare(PDFModel left, PDFModel right) {
                        // Case is ignored, so "b.pdf", "A.pdf" and "C.pdf" sort as A, b, C.
                        return left.getPdfname().compareToIgnoreCase(right.getPdfname());
                    }
                });
                pdfFilesAdapter.notifyDataSetChanged();
                break;
            case R.id.sortbydate:
                // Sort by last modified time, oldest first
                Collections.sort(pdfList, new Comparator<PDFModel>() {
                    public int compare(PDFModel left, PDFModel right) {
                        // File.lastModified() returns 0 for a missing file, so such entries sort
                        // first. length() does the same in the size sort.
                        return Long.compare(left.getPdffile().lastModified(), right.getPdffile().lastModified());
                    }
                });
                pdfFilesAdapter.notifyDataSetChanged();
                break;
            case R.id.sortbysize:
                // Sort by file length, smallest first
                Collections.sort(pdfList, new Comparator<PDFModel>() {
                    public int compare(PDFModel left, PDFModel right) {
                        return Long.compare(left.getPdffile().length(), right.getPdffile().length());
                    }
                });
                pdfFilesAdapter.notifyDataSetChanged();
                break;
        }
        return false;
    }





    /**
     * Builds outputPath from the folder, the current level and the source name. With level 90 and
     * source "report.pdf" it gives mediaStorageDir + "Compress_90% report.pdf". If building the
     * name throws, outputPath keeps its previous value.
     */
    public void SinglePDF(){
        try {

            File file = new File(PeroUtility.pdfPath);
            String file_name = file.getName();

            outputPath = mediaStorageDir + "Compress_"+ PeroUtility.CompressPdfValue+"% "+file_name;

        }catch (Exception e){

        }
    }

    /**
     * Shows the compression-level dialog. The seek bar and the three level buttons all write the
     * same static PeroUtility.CompressPdfValue, so the last control touched sets the level used by
     * the compress button.
     */
    public void openLevelDialog() {



        // custom dialog
        final Dialog dialog = new Dialog(PeroPDFFilesListing.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCancelable(true);

        dialog.setCanceledOnTouchOutside(true);

        // The window background is cleared here and set to transparent again after setContentView,
        // so only the inflated layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(null);



        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.compressbox, null);



        final IndicatorSeekBar indicatorSeekBar = view.findViewById(R.id.seekbar_indicator);

        indicatorSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {



                Log.i(TAG,"indicatorSeekBar"+seekParams.progress);

                // While dragging, the raw seek bar progress becomes the level, replacing any
                // earlier button choice.
                PeroUtility.CompressPdfValue=seekParams.progress;

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });



        final TextView lowTextView=view.findViewById(R.id.low);
        final TextView mediumTextView=view.findViewById(R.id.medium);
        final TextView highTextView=view.findViewById(R.id.high);
        final TextView cancelView=view.findViewById(R.id.cancel);

        final LinearLayout layout=view.findViewById(R.id.compress);


        lowTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Low sets level 80 and styles itself as selected while the other two are shown as
                // unselected. Medium (90) and high (100) below follow the same pattern.
                PeroUtility.CompressPdfValue=80;

                lowTextView.setTextColor(getResources().getColor(R.color.maintxt));
                mediumTextView.setTextColor(getResources().getColor(R.color.dbtxt));
                highTextView.setTextColor(getResources().getColor(R.color.dbtxt));

                lowTextView.setBackground(getResources().getDrawable(R.drawable.dbrounded_sqare));
                mediumTextView.setBackground(getResources().getDrawable(R.drawable.undbrounded_sqare));
                highTextView.setBackground(getResources().getDrawable(R.drawable.undbrounded_sqare));
            }
        });

        mediumTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                lowTextView.setTextColor(getResources().getColor(R.color.dbtxt));
                mediumTextView.setTextColor(getResources().getColor(R.color.maintxt));
                highTextView.setTextColor(getResources().getColor(R.color.dbtxt));

                PeroUtility.CompressPdfValue=90;

                mediumTextView.setBackground(getResources().getDrawable(R.drawable.dbrounded_sqare));
                lowTextView.setBackground(getResources().getDrawable(R.drawable.undbrounded_sqare));
                highTextView.setBackground(getResources().getDrawable(R.drawable.undbrounded_sqare));
            }
        });

        highTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                lowTextView.setTextColor(getResources().getColor(R.color.dbtxt));
                mediumTextView.setTextColor(getResources().getColor(R.color.dbtxt));
                highTextView.setTextColor(getResources().getColor(R.color.maintxt));

                PeroUtility.CompressPdfValue=100;

                highTextView.setBackground(getResources().getDrawable(R.drawable.dbrounded_sqare));
                lowTextView.setBackground(getResources().getDrawable(R.drawable.undbrounded_sqare));
                mediumTextView.setBackground(getResources().getDrawable(R.drawable.undbrounded_sqare));

            }
        });



        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                dialog.dismiss();
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // SinglePDF must run first, so outputPath carries the level chosen in this dialog
                // before both are passed to CompressFileclass.
                SinglePDF();

                compressFileclass = new CompressFileclass(PeroPDFFilesListing.this, PeroUtility.pdfPath,outputPath,PeroUtility.CompressPdfValue);


                Log.i(TAG,"pdfPath "+PeroUtility.pdfPath);

                Log.i(TAG,"outputPath "+outputPath);


                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.show();

    }


    public void showMenu(View v) {
        // The items from R.menu.sort are delivered to onMenuItemClick, which this activity
        // implements.
        PopupMenu popup = new PopupMenu(this, v);
        // This activity implements OnMenuItemClickListener
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.sort);
        popup.show();
    }

    /**
     * For the home item it shows a loaded interstitial first, then goes back. It always returns
     * the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {


            if (BTSAPP.mInterstitialAd != null) {
                BTSAPP.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.d("TAG", "The ad was dismissed.");
                        BTSAPP.LoadInter(PeroPDFFilesListing.this);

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
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        BTSAPP.mInterstitialAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                });
                BTSAPP.mInterstitialAd.show(PeroPDFFilesListing.this);
            } else {
                onBackPressed();

            }


        }
        return super.onOptionsItemSelected(item);
    }

}
