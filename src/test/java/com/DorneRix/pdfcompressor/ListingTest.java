/*
 * Robolectric tests for the PDF listing's two tabs: the storage scan, the empty-state message, the
 * sort menu, rescans on return to the screen and a rebuild by the system. Helpers write sized,
 * dated files under external storage, wait for a tab's scan to end by watching its progress bar,
 * read the names the grid shows and run a sort through the popup menu. The tabs are the listing's
 * fragments in order: 0 is single selection and 1 is multiple selection.
 */
package com.DorneRix.pdfcompressor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.DorneRix.pdfcompressor.Peroactivity.PeroCompressAcitivity;
import com.DorneRix.pdfcompressor.Peroactivity.PeroPDFFilesListing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListingTest {

    private static File file(String path, int size, int year, int month, int day) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The files are zero bytes of the given length; only size and date matter here, so
            // their content is not real PDF.
            out.write(new byte[size]);
        }
        // GregorianCalendar counts months from 0, hence month - 1; every file is stamped 10:00 on
        // its day.
        file.setLastModified(new GregorianCalendar(year, month - 1, day, 10, 0).getTimeInMillis());
        return file;
    }

    /** Opens the listing and waits for the single-selection tab's scan. */
    static View singleTab(PeroPDFFilesListing listing) {
        return scanned(listing, 0);
    }

    /** Turns to the multiple-selection tab and waits for its scan. */
    static View multipleTab(PeroPDFFilesListing listing) {
        ((ViewPager) listing.findViewById(R.id.pager)).setCurrentItem(1);
        return scanned(listing, 1);
    }

    private static View scanned(PeroPDFFilesListing listing, int tab) {
        // The fragment index follows the tab position.
        View view = listing.getSupportFragmentManager().getFragments().get(tab).getView();
        // A tab's scan is done once it hides its progress bar, and await polls for that.
        TestSupport.await("the scan", () -> view.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        return view;
    }

    static List<String> names(View tab) {
        RecyclerView grid = tab.findViewById(R.id.listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            names.add(((TextView) TestSupport.row(grid, i).findViewById(R.id.pdfname)).getText().toString());
        }
        return names;
    }

    private static void sortBy(PeroPDFFilesListing listing, int item) {
        // Clicking the listing view opens the sort popup, and the chosen item is then run as if
        // the user had picked it.
        listing.findViewById(R.id.listing).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void sortMenuReordersTheSingleSelectionGrid() throws Exception {
        // As text, sizes sort 1.6 kB, 1.6 MB, 1.8 MB, 556 kB and dates by day of the month.
        file("d.pdf", 1_600, 2024, 1, 5);
        file("b.pdf", 556_000, 2023, 11, 2);
        file("a.pdf", 1_600_000, 2019, 7, 28);
        file("c.pdf", 1_800_000, 2021, 3, 15);
        // The expected orders are ascending by byte count and by time: d, b, a, c for size, and a
        // (2019), c (2021), b (2023), d (2024) for date, unlike the text orders above.
        PeroPDFFilesListing listing = Robolectric.buildActivity(PeroPDFFilesListing.class).setup().get();
        View tab = singleTab(listing);

        sortBy(listing, R.id.sortbysize);
        assertEquals(List.of("d.pdf", "b.pdf", "a.pdf", "c.pdf"), names(tab));
        sortBy(listing, R.id.sortbydate);
        assertEquals(List.of("a.pdf", "c.pdf", "b.pdf", "d.pdf"), names(tab));
        sortBy(listing, R.id.sortbyalpabets);
        assertEquals(List.of("a.pdf", "b.pdf", "c.pdf", "d.pdf"), names(tab));
    }

    @Test
    public void scanFindsNestedPdfsOnlyAndShowsMessageWhenNone() throws Exception {
        // A new listing on empty storage must show the message in place of the grid.
        PeroPDFFilesListing empty = Robolectric.buildActivity(PeroPDFFilesListing.class).setup().get();
        View tab = singleTab(empty);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_msg).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.listview).getVisibility());
        // A sort with nothing listed leaves the app up.
        sortBy(empty, R.id.sortbyalpabets);

        // Two levels of folders check that the scan recurses, and the .txt file checks that only
        // PDFs are kept.
        file("top.pdf", 10, 2024, 5, 1);
        file("docs/deeper/nested.pdf", 10, 2024, 5, 1);
        file("docs/notes.txt", 10, 2024, 5, 1);
        PeroPDFFilesListing listing = Robolectric.buildActivity(PeroPDFFilesListing.class).setup().get();
        tab = singleTab(listing);
        assertEquals(View.GONE, tab.findViewById(R.id.tv_msg).getVisibility());
        List<String> found = names(tab);
        // Sorted here because the scan order is not part of the check.
        found.sort(null);
        assertEquals(List.of("nested.pdf", "top.pdf"), found);
    }

    @Test
    public void returningToTheListingKeepsEachTabsFilesWhileItRescans() throws Exception {
        file("a.pdf", 10, 2024, 5, 1);
        file("b.pdf", 10, 2024, 5, 1);
        PausedExecutorService scans = new PausedExecutorService();
        // AsyncTask work is queued on this paused executor and runs only at runAll, so the test
        // decides when scans finish.
        ShadowPausedAsyncTask.overrideExecutor(scans);
        ActivityController<PeroPDFFilesListing> controller = Robolectric.buildActivity(PeroPDFFilesListing.class).setup();
        scans.runAll();
        // runAll runs the queued background scans, and idling the main looper then delivers their
        // results to the tabs.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> tabs = controller.get().getSupportFragmentManager().getFragments();

        // Back on the screen twice before either rescan has ended.
        controller.pause().resume().pause().resume();
        // While the rescans are still queued, each tab must keep showing its two files rather than
        // an empty grid.
        for (Fragment tab : tabs) {
            assertEquals(2, ((RecyclerView) tab.getView().findViewById(R.id.listview)).getAdapter().getItemCount());
        }
        scans.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        // Both queued rescans have now finished, and each tab must still hold two entries, not
        // four from results added twice.
        for (Fragment tab : tabs) {
            assertEquals(2, ((RecyclerView) tab.getView().findViewById(R.id.listview)).getAdapter().getItemCount());
        }
    }

    @Test
    public void listingRebuiltBySystemStillSortsAndPicks() throws Exception {
        file("b.pdf", 10, 2024, 5, 1);
        file("a.pdf", 10, 2024, 5, 1);
        ActivityController<PeroPDFFilesListing> controller = Robolectric.buildActivity(PeroPDFFilesListing.class).setup();
        // recreate destroys the activity and builds a new one, as the system does on a
        // configuration change; the checks below run on the new instance.
        controller.recreate();
        PeroPDFFilesListing listing = controller.get();

        View single = singleTab(listing);
        sortBy(listing, R.id.sortbyalpabets);
        assertEquals(List.of("a.pdf", "b.pdf"), names(single));
        View multi = multipleTab(listing);
        CompressTest.tap(multi, "a.pdf");
        // b.pdf, picked second, shows badge 2.
        assertEquals("2", ((TextView) CompressTest.tap(multi, "b.pdf").findViewById(R.id.number)).getText().toString());
        listing.findViewById(R.id.done).performClick();
        // Two picks in the multiple tab are enough for done to open the compress screen.
        assertEquals(PeroCompressAcitivity.class.getName(), shadowOf(listing).getNextStartedActivity().getComponent().getClassName());
    }
}
