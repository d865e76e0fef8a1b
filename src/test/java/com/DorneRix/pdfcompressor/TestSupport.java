package com.DorneRix.pdfcompressor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Waits for the app's AsyncTasks, which run on real background threads, by running the main
 * looper until a condition holds.
 */
final class TestSupport {

    private TestSupport() {
    }

    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the background tasks to end, so that none reports into the next test. */
    static void awaitBackgroundWork() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        await("background work", () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }

    /** Waits until the activity starts another one, and returns that intent. */
    static Intent awaitStarted(Activity activity) {
        await("an activity to start", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A row of the list, bound as the list binds it. */
    @SuppressWarnings("unchecked")
    static android.view.View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Writes a two-page PDF under storage, the first page with a large photo-like image, encrypted
     * when a user password is given.
     */
    static File pdf(String path, String userPassword) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Document document = new Document();
        PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(file));
        if (userPassword != null) {
            writer.setEncryption(userPassword.getBytes(), "owner".getBytes(), PdfWriter.ALLOW_PRINTING, PdfWriter.ENCRYPTION_AES_128);
        }
        document.open();
        document.add(new Paragraph("Page one of " + path));
        int width = 800, height = 600;
        byte[] rgb = new byte[width * height * 3];
        Random noise = new Random(path.hashCode());
        for (int i = 0; i < width * height; i++) {
            int x = i % width, y = i / width;
            rgb[3 * i] = (byte) (x * 255 / width + noise.nextInt(24));
            rgb[3 * i + 1] = (byte) (y * 255 / height + noise.nextInt(24));
            rgb[3 * i + 2] = (byte) (128 + 100 * Math.sin((x + y) / 40.0) + noise.nextInt(24));
        }
        Image photo = Image.getInstance(width, height, 3, 8, rgb);
        photo.scaleToFit(500, 400);
        document.add(photo);
        document.newPage();
        document.add(new Paragraph("Page two"));
        document.close();
        return file;
    }
}
