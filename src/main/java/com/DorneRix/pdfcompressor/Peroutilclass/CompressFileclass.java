/*
 * Compresses one or more PDFs with iText on a background AsyncTask that the constructor starts at
 * once, showing a blocking progress dialog and ending with a toast. For each input, compress
 * re-encodes the image streams as JPEG and keeps each new image only if it is smaller. write then
 * saves the result with PDF 1.5 full compression. A file that throws is logged, its partial output
 * is deleted and its name is collected; afterwards the task opens My Creation if at least one file
 * succeeded. bestLevelCompress re-deflates plain and deflated streams before the same write step,
 * and fullCompression applies the write step alone.
 */
package com.DorneRix.pdfcompressor.Peroutilclass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.DorneRix.pdfcompressor.Peroactivity.PeroMyCreation;
import com.DorneRix.pdfcompressor.Perolistener.PdfCompressor;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PRStream;
import com.itextpdf.text.pdf.PdfBoolean;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfNumber;
import com.itextpdf.text.pdf.PdfObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfStream;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.parser.PdfImageObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Compresses PDFs with iText, off the main thread, then opens My Creation. The level runs from 0
 * to 100: images are re-encoded as JPEG at quality 100 - level.
 */
public class CompressFileclass implements PdfCompressor {

    private static final String TAG = "CompressFileclass";

    /**
     * Single-file form: wraps both paths in one-element arrays, so the work starts as soon as the
     * object is built.
     */
    public CompressFileclass(Activity activity, String inputPath, String outputPath, int level) {
        this(activity, new String[]{inputPath}, new String[]{outputPath}, level);
    }

    /**
     * The arrays are parallel, with outputPaths[i] receiving inputPaths[i], so outputPaths must be
     * at least as long as inputPaths. Building the object starts the task, so callers make no
     * further call.
     */
    CompressFileclass(Activity activity, String[] inputPaths, String[] outputPaths, int level) {
        new CompressTask(activity, inputPaths, outputPaths, level).execute();
    }

    @Override
    public void bestLevelCompress(String inputPath, String outputPath) throws IOException {
        PdfReader reader = new PdfReader(inputPath);
        // Drops objects that no page reaches before the stream loop, so they are neither
        // recompressed nor written.
        reader.removeUnusedObjects();
        // Object 0 heads the PDF free list and is never a real object, so the walk starts at 1.
        for (int i = 1; i < reader.getXrefSize(); i++) {
            PdfObject object = reader.getPdfObject(i);
            if (!(object instanceof PRStream)) {
                continue;
            }
            PRStream stream = (PRStream) object;
            PdfObject filter = stream.get(PdfName.FILTER);
            // Only plain and deflated streams are deflated again; images in other filters stay.
            if (filter == null || PdfName.FLATEDECODE.equals(filter)) {
                byte[] data = PdfReader.getStreamBytes(stream);
                stream.remove(PdfName.DECODEPARMS);
                // Stores the decoded bytes deflated at the best level. DecodeParms is removed
                // first because the parameters of the old encoding no longer apply to the new
                // data.
                stream.setData(data, true, PdfStream.BEST_COMPRESSION);
            }
        }
        write(reader, outputPath);
    }

    @Override
    public void fullCompression(String inputPath, String outputPath) throws IOException {
        // Leaves the content as it is, so any size gain comes only from the full compression and
        // best deflate level that write applies.
        write(new PdfReader(inputPath), outputPath);
    }

    @Override
    public void compress(String inputPath, String outputPath, int level) throws IOException {
        PdfReader reader = new PdfReader(inputPath);
        for (int i = 1; i < reader.getXrefSize(); i++) {
            PdfObject object = reader.getPdfObject(i);
            if (!(object instanceof PRStream)) {
                continue;
            }
            PRStream stream = (PRStream) object;
            // Only image XObjects are touched. An image mask is a 1-bit stencil, so turning it
            // into a colour JPEG would change how it paints.
            if (!PdfName.IMAGE.equals(stream.getAsName(PdfName.SUBTYPE))
                    || PdfBoolean.PDFTRUE.equals(stream.get(PdfName.IMAGEMASK))) {
                continue;
            }
            byte[] image;
            try {
                // getImageAsBytes throws for image encodings iText cannot turn into a file format,
                // and such images stay as they are.
                image = new PdfImageObject(stream).getImageAsBytes();
            } catch (IOException e) {
                continue;
            }
            // decodeByteArray returns null for bytes Android cannot decode, and those images also
            // stay as they are.
            Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            if (bitmap == null) {
                continue;
            }
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // Quality is 100 - level: level 90 gives quality 10, and level 100 gives 0, the
            // smallest and roughest JPEG.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100 - level, jpeg);
            bitmap.recycle();
            // The new bytes are kept only where they are smaller.
            if (jpeg.size() >= stream.getLength()) {
                continue;
            }
            // false stores the JPEG bytes as they are, without deflating them again.
            stream.setData(jpeg.toByteArray(), false);
            stream.remove(PdfName.DECODEPARMS);
            // The dictionary is rewritten to describe the new data: a DCT (JPEG) filter, an RGB
            // colour space and 8 bits per component.
            stream.put(PdfName.FILTER, PdfName.DCTDECODE);
            stream.put(PdfName.COLORSPACE, PdfName.DEVICERGB);
            stream.put(PdfName.BITSPERCOMPONENT, new PdfNumber(8));
        }
        write(reader, outputPath);
    }

    /**
     * Writes the document with full compression at the best level, and closes the reader.
     */
    private void write(PdfReader reader, String outputPath) throws IOException {
        FileOutputStream out = new FileOutputStream(outputPath);
        try {
            // Version 1.5 is needed because full compression packs objects into object streams,
            // which PDF 1.5 introduced.
            PdfStamper stamper = new PdfStamper(reader, out, PdfWriter.VERSION_1_5);
            stamper.getWriter().setCompressionLevel(PdfStream.BEST_COMPRESSION);
            stamper.setFullCompression();
            // close writes the whole document to out; nothing reaches the file until it runs.
            stamper.close();
        } catch (DocumentException e) {
            // DocumentException is wrapped so that callers only deal with IOException.
            throw new IOException(e);
        } finally {
            // Both the file stream and the reader are closed whether or not writing succeeded.
            out.close();
            reader.close();
        }
    }

    /**
     * Runs the batch: the dialog is shown before and dismissed after on the UI thread, each file
     * is compressed in the background, and progress messages come in between.
     */
    private class CompressTask extends AsyncTask<Void, String, ArrayList<String>> {

        private final Activity activity;
        private final String[] inputPaths, outputPaths;
        private final int level;
        private ProgressDialog progressDialog;

        CompressTask(Activity activity, String[] inputPaths, String[] outputPaths, int level) {
            this.activity = activity;
            this.inputPaths = inputPaths;
            this.outputPaths = outputPaths;
            this.level = level;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Compressing...");
            // The dialog cannot be cancelled, so the user cannot dismiss it while files are being
            // written.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected ArrayList<String> doInBackground(Void... voids) {
            // The names of the files that could not be compressed.
            ArrayList<String> failed = new ArrayList<>();
            for (int i = 0; i < inputPaths.length; i++) {
                String name = new File(inputPaths[i]).getName();
                // Posts the file name to onProgressUpdate on the UI thread before that file's work
                // starts.
                publishProgress(name);
                try {
                    compress(inputPaths[i], outputPaths[i], level);
                } catch (Exception e) {
                    Log.e(TAG, "compress " + inputPaths[i] + ": " + e);
                    // Any exception, including an encrypted input or a file that is not a PDF,
                    // deletes the partial output so no broken file is left in the app folder.
                    new File(outputPaths[i]).delete();
                    failed.add(name);
                }
            }
            return failed;
        }

        @Override
        protected void onProgressUpdate(String... name) {
            progressDialog.setMessage("Compressing " + name[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<String> failed) {
            progressDialog.dismiss();
            if (failed.isEmpty()) {
                Toast.makeText(activity, "PDF compressed successfully!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "Couldn't compress " + TextUtils.join(", ", failed), Toast.LENGTH_LONG).show();
            }
            // With three inputs and one failure, 1 < 3, so My Creation opens; with all three
            // failed it is not started and the current screen stays.
            if (failed.size() < inputPaths.length) {
                activity.startActivity(new Intent(activity, PeroMyCreation.class));
            }
        }
    }
}
