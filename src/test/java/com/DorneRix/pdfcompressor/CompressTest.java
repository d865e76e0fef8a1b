/*
 * Robolectric tests that drive the PDF listing, the compress screen and the level dialog through
 * their views, then check the files written to the app folder on external storage. Helpers create
 * PDFs, pick rows by their shown name, choose a level, wait for the final toast and count pages
 * with iText. The checks cover the output name Compress_<level>% <name>, a smaller file with the
 * same page count, which screen opens next, the toasts for too few picks and failed inputs, and
 * how the pick badges are numbered.
 */
package com.DorneRix.pdfcompressor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.DorneRix.pdfcompressor.Peroactivity.PeroCompressAcitivity;
import com.DorneRix.pdfcompressor.Peroactivity.PeroMyCreation;
import com.DorneRix.pdfcompressor.Peroactivity.PeroPDFFilesListing;
import com.DorneRix.pdfcompressor.Peroutilclass.PeroUtility;
import com.itextpdf.text.pdf.PdfReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CompressTest {

    private PeroPDFFilesListing listing;

    /**
     * The mode and single path in PeroUtility are static and read across screens, so each test
     * starts with no mode and no path.
     */
    @Before
    public void freshApp() {
        PeroUtility.ConvertInto = 0;
        PeroUtility.pdfPath = null;
    }

    private static File appFolder(String name) {
        // Outputs land in this folder. An empty name gives the folder itself, which the
        // multiple-tab test lists.
        return new File(Environment.getExternalStorageDirectory(), "PDF Compressor/" + name);
    }

    private View openListing() {
        listing = Robolectric.buildActivity(PeroPDFFilesListing.class).setup().get();
        return ListingTest.singleTab(listing);
    }

    /** Taps the row that shows this name, as the grid binds it. */
    static View tap(View tab, String name) {
        // Rows are matched by the text bound into pdfname, so the grid's order does not matter,
        // and the row is returned so that callers can read its badge.
        RecyclerView grid = tab.findViewById(R.id.listview);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View row = TestSupport.row(grid, i);
            if (((TextView) row.findViewById(R.id.pdfname)).getText().toString().equals(name)) {
                row.findViewById(R.id.pdfly).performClick();
                return row;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /** Makes a.pdf, b.pdf and c.pdf, and taps them in that order in the multiple-selection tab. */
    private View pickThreeInMultipleTab() throws Exception {
        for (String name : new String[]{"a.pdf", "b.pdf", "c.pdf"}) {
            TestSupport.pdf(name, null);
        }
        openListing();
        View multi = ListingTest.multipleTab(listing);
        for (String name : new String[]{"a.pdf", "b.pdf", "c.pdf"}) {
            tap(multi, name);
        }
        return multi;
    }

    /** Picks the level in the open dialog, compresses, and waits for the work to end. */
    private static void compressAt(Activity activity, int level) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The three preset levels have their own buttons, and any other level is set through the
        // seek bar.
        if (level == 80 || level == 90 || level == 100) {
            dialog.findViewById(level == 80 ? R.id.low : level == 90 ? R.id.medium : R.id.high).performClick();
        } else {
            ((SeekBar) dialog.findViewById(R.id.seekbar_indicator)).setProgress(level);
        }
        // Cleared first, so the wait ends only at the toast the finished compression shows and not
        // at an earlier one.
        ShadowToast.reset();
        dialog.findViewById(R.id.compress).performClick();
        // That toast comes from the task's onPostExecute, after every file has been written or has
        // failed.
        TestSupport.await("the compression", () -> ShadowToast.getLatestToast() != null);
    }

    private static int pages(File file) throws Exception {
        PdfReader reader = new PdfReader(file.getPath());
        int pages = reader.getNumberOfPages();
        reader.close();
        return pages;
    }

    @Test
    public void singleTabCompressesTheTappedPdfIntoTheAppFolder() throws Exception {
        File original = TestSupport.pdf("a.pdf", null);
        View tab = openListing();

        tap(tab, "a.pdf");
        listing.findViewById(R.id.done).performClick();
        compressAt(listing, 90);

        File compressed = appFolder("Compress_90% a.pdf");
        assertTrue(compressed.exists());
        // Level 90 encodes images at quality 10, so the copy must shrink while keeping every page.
        assertTrue(compressed.length() < original.length());
        assertEquals(pages(original), pages(compressed));
        // My Creation is started only when at least one file succeeded.
        assertEquals(PeroMyCreation.class.getName(), TestSupport.awaitStarted(listing).getComponent().getClassName());
    }

    @Test
    public void multipleTabCompressesEachPickedFileButTheRemovedOne() throws Exception {
        pickThreeInMultipleTab();
        listing.findViewById(R.id.done).performClick();
        // Robolectric does not launch started activities by itself, so the compress screen is
        // built below from the Intent the listing started.
        Intent next = shadowOf(listing).getNextStartedActivity();
        // The screen opens at level 90; the outputs are named after the level chosen later.
        PeroUtility.CompressPdfValue = 90;
        PeroCompressAcitivity compress = Robolectric.buildActivity(PeroCompressAcitivity.class, next).setup().get();

        RecyclerView picked = compress.findViewById(R.id.selectedpdf);
        assertEquals(3, picked.getAdapter().getItemCount());
        // Row 0 is a.pdf, the first pick, so deleting it must leave b.pdf and c.pdf.
        TestSupport.row(picked, 0).findViewById(R.id.delete).performClick();
        assertEquals(2, picked.getAdapter().getItemCount());
        compress.findViewById(R.id.convert).performClick();
        compressAt(compress, 80);

        // The folder must hold exactly the two outputs, named after level 80, and nothing for the
        // removed file.
        String[] written = appFolder("").list();
        Arrays.sort(written);
        assertArrayEquals(new String[]{"Compress_80% b.pdf", "Compress_80% c.pdf"}, written);
        for (String name : written) {
            assertEquals(2, pages(appFolder(name)));
        }
    }

    @Test
    public void doneNeedsOnePickInSingleTabAndTwoInMultipleTab() throws Exception {
        TestSupport.pdf("a.pdf", null);
        openListing();
        listing.findViewById(R.id.done).performClick();
        assertEquals("Select 1 PDF file !", ShadowToast.getTextOfLatestToast());

        // The same file picked in the multiple tab is still one pick too few there.
        tap(ListingTest.multipleTab(listing), "a.pdf");
        listing.findViewById(R.id.done).performClick();
        assertEquals("Select minimum 2 PDF file !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void compressScreenWithEveryFileRemovedShowsMessageAndRefusesToCompress() throws Exception {
        // The compress screen is opened directly with one file in the shared selection list and
        // mode 0 from freshApp.
        PeroUtility.selectemodelList.clear();
        PeroUtility.selectemodelList.add(TestSupport.pdf("a.pdf", null));
        PeroCompressAcitivity compress = Robolectric.buildActivity(PeroCompressAcitivity.class).setup().get();

        TestSupport.row(compress.findViewById(R.id.selectedpdf), 0).findViewById(R.id.delete).performClick();
        assertEquals(View.VISIBLE, compress.findViewById(R.id.tv_msg).getVisibility());
        compress.findViewById(R.id.convert).performClick();
        assertEquals("No any PDF files found !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void compressScreenInSingleModeListsAndCompressesTheChosenFile() throws Exception {
        File a = TestSupport.pdf("a.pdf", null);
        // In mode 1 the screen is expected to list the file in pdfPath and pdfName. The selection
        // list is emptied so that nothing else can supply it.
        PeroUtility.selectemodelList.clear();
        PeroUtility.ConvertInto = 1;
        PeroUtility.pdfPath = a.getAbsolutePath();
        PeroUtility.pdfName = a.getName();
        PeroCompressAcitivity compress = Robolectric.buildActivity(PeroCompressAcitivity.class).setup().get();

        assertEquals(View.GONE, compress.findViewById(R.id.tv_msg).getVisibility());
        compress.findViewById(R.id.convert).performClick();
        compressAt(compress, 80);
        assertEquals(2, pages(appFolder("Compress_80% a.pdf")));
    }

    @Test
    public void higherLevelNeverGivesALargerFile() throws Exception {
        TestSupport.pdf("a.pdf", null);
        View tab = openListing();
        // Starts at the maximum, so the first level only has to give a non-empty file.
        long previous = Long.MAX_VALUE;
        // As the level rises, JPEG quality falls through 50, 20 and 0, so each output must be no
        // larger than the one before.
        for (int level : new int[]{50, 80, 100}) {
            tap(tab, "a.pdf");
            listing.findViewById(R.id.done).performClick();
            compressAt(listing, level);
            long size = appFolder("Compress_" + level + "% a.pdf").length();
            assertTrue("level " + level + " gave " + size, size > 0 && size <= previous);
            previous = size;
        }
    }

    @Test
    public void unreadableOrEncryptedInputGivesToastAndNoOutput() throws Exception {
        // locked.pdf is the encrypted input, and text.pdf is a plain text file named like a PDF.
        TestSupport.pdf("locked.pdf", "secret");
        File notPdf = new File(Environment.getExternalStorageDirectory(), "text.pdf");
        java.nio.file.Files.write(notPdf.toPath(), "not a PDF".getBytes());
        View tab = openListing();

        for (String name : new String[]{"locked.pdf", "text.pdf"}) {
            tap(tab, name);
            listing.findViewById(R.id.done).performClick();
            compressAt(listing, 90);
            // With one pick and one failure, the toast names just that file, and the task's catch
            // must have deleted any partial output.
            assertEquals("Couldn't compress " + name, ShadowToast.getTextOfLatestToast());
            assertFalse(appFolder("Compress_90% " + name).exists());
        }
        // Every input failed, so My Creation is not started and the listing stays open.
        assertFalse(listing.isFinishing());
    }

    @Test
    public void badgesNumberPicksInOrderAfterOneIsUnpicked() throws Exception {
        View multi = pickThreeInMultipleTab();
        // A second tap on a.pdf unpicks it, so b.pdf, picked second, must now be numbered 1.
        tap(multi, "a.pdf");

        assertEquals("1", ((TextView) tap(multi, "b.pdf").findViewById(R.id.number)).getText().toString());
    }
}
