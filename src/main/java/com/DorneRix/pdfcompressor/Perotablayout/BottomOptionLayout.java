/*
 * Shows a bottom sheet with the name, date, size and path of one file and four actions on it:
 * share, rename, open and delete. A caller first passes the file's details to a shareItem
 * overload, which stores them in static fields; setupDialog then fills the sheet from those
 * fields. Because the fields are static, the last shareItem call wins for every instance. Taps on
 * the action rows reach onClick, which sends the path to a share intent, to the inner rename
 * dialog, to a viewer-choice dialog, or to a delete confirmation. Delete and a successful rename
 * report back with the string "delete" through the listener kept by the five-argument shareItem.
 */
package com.DorneRix.pdfcompressor.Perotablayout;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;

import com.DorneRix.pdfcompressor.Peroactivity.Preview;
import com.DorneRix.pdfcompressor.Perolistener.DeleteCliclListner;
import com.DorneRix.pdfcompressor.Perolistener.Sharefilepath;
import com.DorneRix.pdfcompressor.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.File;
import java.io.IOException;

public class BottomOptionLayout extends BottomSheetDialogFragment implements Sharefilepath, View.OnClickListener {
    /**
     * Log tag for the messages written by this sheet.
     */
    String TAG = "BottomOptionLayout";
    AlertDialog.Builder builder;

    /**
     * Action rows; setupDialog looks them up and routes their taps to onClick by view id.
     */
    RelativeLayout sharelay, renamlay, openlay, deletelay;
    /**
     * Text views that setupDialog fills from the static file details.
     */
    TextView fnametv, fdatetv, fsizetv, fpathtv;
    /**
     * Written only by shareItem and read by setupDialog, onClick and the rename dialog. Being
     * static, they hold whatever the most recent call on any instance stored.
     */
    public static String fDate, fName, fSize, fpath;

    /**
     * Set in setupDialog to external storage root + "/" + app_name + "/", for example
     * "<root>/App/". Delete and rename resolve bare file names against it, so it is null until the
     * sheet has been set up.
     */
    String mHomePath;
    public static int Pos;

    SharedPreferences mSharedPrefs;
    AlertDialog alertDialog = null;
    /**
     * Holds the URI that sharepdf last put into the share intent.
     */
    Uri pdfUri;
    /**
     * Assigned only by the five-argument shareItem. The delete confirmation and a successful
     * rename call it, so that overload must have run first.
     */
    private DeleteCliclListner dcl;
    LinearLayout optionly;


    CustomInterface callback;

    /**
     * Keeps the given callback; the no-argument constructor leaves it null.
     */
    public BottomOptionLayout(CustomInterface callback) {
        this.callback = callback;
    }

    /**
     * The system rebuilds a shown sheet through this one, after a rotation or in a new process.
     */
    public BottomOptionLayout() {
    }

    /**
     * Builds the sheet's content each time the dialog is set up. The order matters:
     * view.getParent() is only non-null once dialog.setContentView has attached the view, and the
     * parent's layout params and behaviour are read after that.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View view = View.inflate(getContext(), R.layout.fragment_bottom_option, null);
        dialog.setContentView(view);

        // getResources needs the fragment attached, which holds during setup. Delete and rename
        // rely on this value being computed before they run.
        mHomePath = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/";

        sharelay = view.findViewById(R.id.share);
        renamlay = view.findViewById(R.id.rename);
        openlay = view.findViewById(R.id.open);
        deletelay = view.findViewById(R.id.delete);

        fnametv = view.findViewById(R.id.selfile_name);
        fsizetv = view.findViewById(R.id.fsize);
        fdatetv = view.findViewById(R.id.fdate);
        fpathtv = view.findViewById(R.id.fpath);

        // The text comes from the static fields, so shareItem must be called before the sheet is
        // shown or these fields show stale or empty details.
        fnametv.setText(fName);
        fdatetv.setText(fDate);
        fsizetv.setText(fSize);
        fpathtv.setText(fpath);

        ImageView closeSheet = view.findViewById(R.id.closeSheet);
        closeSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        // The screen height and width are read only to be logged.
        final DisplayMetrics displayMetrics = new DisplayMetrics();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        Log.i(TAG, " height " + height);
        Log.i(TAG, " width " + width);

        // The parent is the container the bottom sheet dialog wraps the content in. The cast
        // assumes it sits in a CoordinatorLayout.
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();

        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        // Attaching the callback lets a drag that fully hides the sheet also dismiss the fragment.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));

        sharelay.setOnClickListener(this);
        renamlay.setOnClickListener(this);
        openlay.setOnClickListener(this);
        deletelay.setOnClickListener(this);


    }

    /**
     * When the sheet reaches STATE_HIDDEN, for example after being swiped down, the fragment is
     * dismissed instead of staying open with nothing visible.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                BottomOptionLayout.this.dismiss();
            }
        }

        // Required by the abstract callback; the slide offset is not used.
        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    /**
     * The file is removed only after the positive button is pressed. fileName is a bare name that
     * is resolved under mHomePath.
     */
    private void AskDelete(final String fileName) {
        new AlertDialog.Builder(getActivity())
                .setMessage("Do you want to delete this file ?")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The file is deleted before the listener hears "delete", so a listener
                        // that reloads the list no longer finds it.
                        deleteFromExternalStorage(fileName);
                        dcl.ondeleteclick("delete");
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }


    /**
     * Resolves path as a child of mHomePath, so callers pass a bare name such as "report.pdf". A
     * missing file is skipped and exceptions are only logged, so the caller learns nothing either
     * way.
     */
    public void deleteFromExternalStorage(String path) {

        try {

            File currentFile = new File(mHomePath, path);

            if (currentFile.exists()) {
                currentFile.delete();
            }
        } catch (Exception e) {
            Log.e("App", "Exception while deleting file " + e.getMessage());
        }
    }

    @Override
    public void shareItem(DeleteCliclListner listener, String name, String date, String size, String filepath) {
        // Stores the file details in the shared static fields and keeps listener for delete and
        // rename callbacks. It must run before the sheet is shown.
        fpath = filepath;
        fName = name;
        fDate = date;
        fSize = size;
        dcl = listener;
        Log.e(TAG, "name " + name);
        Log.e(TAG, "date " + date);
        Log.e(TAG, "size " + size);
        Log.e(TAG, "path " + filepath);
    }

    @Override
    public void shareItem(String name, String date, String size, String filepath) {
        // Same as the other overload but leaves dcl unchanged, so a later delete or rename uses
        // whatever listener an earlier call stored.
        fpath = filepath;
        fName = name;
        fDate = date;
        fSize = size;

        Log.e(TAG, "name " + name);
        Log.e(TAG, "date " + date);
        Log.e(TAG, "size " + size);
        Log.e(TAG, "path " + filepath);
    }

    /**
     * Opens the inner rename dialog with the current name and full path; the dialog uses mHomePath
     * for the new file's folder.
     */
    private void confirmRename(String name, String path) {

        FileRenameDialog_Ring renameDialog = new FileRenameDialog_Ring(getActivity(), getActivity().getResources(), name, path);
        // A transparent window background lets the file_rename layout supply its own look.
        renameDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        renameDialog.show();
    }

    /**
     * Sends the PDF to any app that accepts ACTION_SEND with type application/pdf.
     * FLAG_GRANT_READ_URI_PERMISSION gives the receiving app read access to a content URI.
     */
    public void sharepdf(String pdfPath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            pdfUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".files", new File(pdfPath));

        } else {
            pdfUri = Uri.fromFile(new File(pdfPath));
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, pdfUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * Each branch catches its own exception and logs it, so a failed action leaves the app
     * running. Share, rename and delete dismiss the sheet right after starting their action. Open
     * does not, because Viewerdb dismisses it once the user picks a viewer.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.share:
                try {
                    // fpath is the full path, used as is.
                    sharepdf(fpath);
                    dismiss();
                } catch (Exception e) {
                    Log.e(TAG, "Exception" + e.getMessage());
                }
                break;
            case R.id.rename:
                try {
                    // If fName has no ".", the dialog constructor's substring throws and the
                    // exception is only logged here, so no rename dialog appears.
                    confirmRename(fName, fpath);
                    dismiss();
                } catch (Exception e) {
                    Log.e(TAG, "Exception" + e.getMessage());
                }
                break;
            case R.id.open:
                try {

                    Viewerdb(fpath);
                } catch (Exception e) {
                    Log.e(TAG, "Exception" + e.getMessage());
                }
                break;
            case R.id.delete:
                try {
                    // Delete takes fName, a bare name resolved under mHomePath, while share and
                    // open use the full fpath. The confirmation is built on the activity, so
                    // dismissing the sheet right after does not close it.
                    AskDelete(fName);
                    dismiss();
                } catch (Exception e) {
                    Log.e(TAG, "Exception" + e.getMessage());
                }
                break;
        }
    }


    /**
     * Inner, non-static dialog so it can read the sheet's fName, mHomePath and dcl. Its title
     * shows fName rather than the name argument.
     */
    public class FileRenameDialog_Ring extends Dialog {
        EditText edit_filename;
        String original_path;

        public FileRenameDialog_Ring(Context context, Resources resources, String name, String path) {
            super(context);
            original_path = path;
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setContentView(R.layout.file_rename);
            TextView txt_Title = findViewById(R.id.txt_display_title);
            txt_Title.setText(fName);

            edit_filename = findViewById(R.id.filename);
            // The field shows the name without its last extension: "report.pdf" becomes "report"
            // and "a.b.pdf" becomes "a.b". A name with no "." makes lastIndexOf return -1, and
            // substring(0, -1) throws.
            edit_filename.setText(name.substring(0, name.lastIndexOf(".")));

            // Tapping the right-hand drawable clears the field
            edit_filename.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {


                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // A tap counts when its X in the field lies on the right-hand drawable,
                        // which the total right padding spans.
                        if (event.getX() >= (edit_filename.getWidth() - edit_filename.getTotalPaddingRight())) {
                            // Returning true consumes the tap, so it is not also handled as an
                            // ordinary touch on the field.
                            edit_filename.getText().clear();
                            return true;
                        }
                    }
                    return false;
                }
            });
            edit_filename.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                }
            });

            Button btn_save = findViewById(R.id.save);
            btn_save.setOnClickListener(saveListener);
            Button btn_cancel = findViewById(R.id.cancel);
            btn_cancel.setOnClickListener(cancelListener);
        }

        /**
         * Closes the dialog without renaming anything.
         */
        private View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };

        /**
         * Renames original_path to mHomePath + the typed text + ".pdf"; typing "report2" targets
         * "<mHomePath>report2.pdf". An existing target stops the rename after a toast. Otherwise
         * File.renameTo does the move and reports success as a boolean, and only success notifies
         * dcl. Any other exception is swallowed, and the dialog closes in every case.
         */
        private View.OnClickListener saveListener = new View.OnClickListener() {
            @Override
            public void onClick(View v)

            {
                try {

                    File from = new File(original_path);

                    File newF = new File(mHomePath, edit_filename.getText().toString() + ".pdf");
                    if (newF.exists()) {
                        try {
                            Toast.makeText(getContext(), "File already exists!", Toast.LENGTH_SHORT).show();
                            // The exception is caught at once and only its stack trace is printed;
                            // the dismiss and return below are what end the save.
                            throw new IOException("File already exists!");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        dismiss();
                        return;
                    }

                    if (from.renameTo(newF)) {
                        Toast.makeText(getContext(), "File renamed successfully!", Toast.LENGTH_SHORT).show();
                        // The "delete" signal lets the listener reload its list, which now has the
                        // new name.
                        dcl.ondeleteclick("delete");
                        System.out.println("File renamed successfully!");
                    } else {
                        Toast.makeText(getContext(), "Couldn't rename file!", Toast.LENGTH_SHORT).show();
                        System.out.println("Couldn't rename file!");
                    }
                    // Registers the new path with the media store so other apps can see it. This
                    // runs after a failed rename as well.
                    MediaScannerConnection.scanFile(getActivity(), new String[]{newF.getAbsolutePath()}, new String[]{"application/pdf"}, null);
                } catch (Exception e) {

                }

                dismiss();
            }
        };
    }


    /**
     * Shows a dialog offering the in-app Preview screen or an external viewer for path. It can't
     * be cancelled by Back or an outside tap, so the user must pick one. Either choice closes both
     * this dialog and the sheet.
     */
    public void Viewerdb(final String path) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(null);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.peropdfviewerdb, null);

        RelativeLayout default_id = dialogView.findViewById(R.id.default_id);
        RelativeLayout custom_id = dialogView.findViewById(R.id.custom_id);


        custom_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), Preview.class);
                // The path reaches Preview through its static fields rather than intent extras, so
                // they are set before startActivity.
                Preview.value = false;
                Preview.output = path;
                startActivity(i);
                dismiss();
                dialog.dismiss();
            }
        });

        default_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultViewer(path);
                dismiss();
                dialog.dismiss();
            }
        });

        dialog.setContentView(dialogView);
        // Replaces the null background set earlier with a transparent one, now that the content
        // view is in place.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Unlike sharepdf, this always builds a FileProvider URI, whatever the API level.
     * FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the back stack. Any exception, for example
     * getUriForFile rejecting a path outside the provider's roots, ends in the same toast.
     */
    public void defaultViewer(String path) {
        try {
            Log.i("defaultViewer", "filepath" + path);
            File file = new File(path);
            Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".files", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/pdf");
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Open File"));
        } catch (Exception e) {
            Toast.makeText(getContext(), "No Application available to view pdf", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Callback type taken by the one-argument constructor and stored in callback.
     */
    public interface CustomInterface {
        public void callbackMethod(String data);
    }

}
