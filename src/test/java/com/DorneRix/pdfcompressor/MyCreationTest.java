/*
 * Robolectric tests of My Creation, which lists the PDFs in the app's own folder under external
 * storage, and of its bottom sheet actions (share, rename, delete, open), of Preview and of the
 * listing's info dialog. Rows are bound straight from the adapter, without layout, so every row
 * can be read. The sheet is found through the activity's fragment manager, and intents started by
 * fragments are read from the application's shadow. Private fields of PDFView are read by
 * reflection to see which document and password it was asked to load. Before each test
 * FileProvider's static cache is emptied, and after each test background work is awaited.
 */
package com.DorneRix.pdfcompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.DorneRix.pdfcompressor.Peroactivity.PeroMainActivity;
import com.DorneRix.pdfcompressor.Peroactivity.PeroMyCreation;
import com.DorneRix.pdfcompressor.Peroactivity.PeroPDFFilesListing;
import com.DorneRix.pdfcompressor.Peroactivity.Preview;
import com.github.barteksc.pdfviewer.PDFView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {

    private PeroMyCreation myCreation;

    /**
     * FileProvider keeps its roots in a static cache, and Robolectric gives each test another
     * storage folder: start each test with none cached, as a new process would.
     */
    @After
    public void endPreviewLoads() {
        // Lets Preview's PDF loads and other AsyncTasks end, so none of them finishes inside the
        // next test.
        TestSupport.awaitBackgroundWork();
    }

    @Before
    public void newProcess() throws Exception {
        // sCache is private and static, so reflection with a null owner is the only way to empty
        // it.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Puts an unencrypted PDF inside the app's folder, since a null password means no encryption.
     */
    private static File inAppFolder(String name) throws Exception {
        return TestSupport.pdf("PDF Compressor/" + name, null);
    }

    private RecyclerView list() {
        return myCreation.findViewById(R.id.listview);
    }

    /**
     * Collects the name of every row and sorts it in natural order, so the assertions do not
     * depend on the adapter's order.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        // list() is looked up again on each pass; each row is a fresh holder, bound for its
        // position.
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            names.add(((TextView) TestSupport.row(list(), i).findViewById(R.id.pdfname)).getText().toString());
        }
        names.sort(null);
        return names;
    }

    /**
     * Linear search by shown name; when no row matches, the test fails with the missing name.
     */
    private View row(String name) {
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            View row = TestSupport.row(list(), i);
            if (((TextView) row.findViewById(R.id.pdfname)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /** Opens My Creation and the bottom sheet of one row. */
    private Dialog sheet(String name) {
        // A new activity on each call, so the list reflects the files on disk at that moment.
        myCreation = Robolectric.buildActivity(PeroMyCreation.class).setup().get();
        row(name).findViewById(R.id.moreItem).performClick();
        // Idling commits the fragment transaction that shows the bottom sheet.
        shadowOf(Looper.getMainLooper()).idle();
        // Relies on the sheet being the first fragment of the activity.
        Dialog sheet = ((DialogFragment) myCreation.getSupportFragmentManager().getFragments().get(0)).getDialog();
        // Checks that the sheet opened for the chosen file and not for another row.
        assertEquals(name, ((TextView) sheet.findViewById(R.id.selfile_name)).getText().toString());
        return sheet;
    }

    /** What the bottom sheet and the listing's tabs, both fragments, started last. */
    private static Intent startedByFragment() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Asserts that the intent is a chooser and unwraps the intent it offers.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The fragment last started a viewer of the file's content URI that may read it. */
    private static void assertViewerGiven(String path) {
        Intent view = chosen(startedByFragment());
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The content URI is the provider authority, then the external root, then the path
        // relative to storage, with spaces percent-encoded: "PDF Compressor/x.pdf" becomes
        // "PDF%20Compressor/x.pdf".
        assertEquals(Uri.parse("content://com.DorneRix.pdfcompressor.files/external/" + path), view.getData());
        // The viewer must be granted read access to the URI, or it could not open a file it does
        // not own.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /**
     * Looks only at fields declared by the object's own runtime class, not by its superclasses.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The document source and password that PDFView was last asked to load. */
    private static Object loaded(PDFView pdfView, String name) throws Exception {
        // For "uri" the value sits one level deeper, in the task's docSource; any other name, such
        // as "password", is read from the task itself.
        Object task = field(pdfView, "decodingAsyncTask");
        return name.equals("uri") ? field(field(task, "docSource"), "uri") : field(task, name);
    }

    @Test
    public void listsTheAppFolderPdfsAndOpensOneInPreview() throws Exception {
        myCreation = Robolectric.buildActivity(PeroMyCreation.class).setup().get();
        // With the folder still empty, the message view is shown.
        assertEquals(View.VISIBLE, myCreation.findViewById(R.id.tv_msg).getVisibility());

        File x = inAppFolder("x.pdf");
        inAppFolder("y.pdf");
        // This file lies outside the app's folder and must not be listed.
        TestSupport.pdf("elsewhere.pdf", null);
        // Rebuilt because the list is read when the activity is created.
        myCreation = Robolectric.buildActivity(PeroMyCreation.class).setup().get();
        assertEquals(List.of("x.pdf", "y.pdf"), names());
        // The time reads as two digits, two digits and four digits separated by slashes, then
        // hours and minutes, then one more word without spaces.
        assertTrue(((TextView) row("x.pdf").findViewById(R.id.pdftime)).getText().toString()
                .matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d \\S+"));

        row("x.pdf").findViewById(R.id.Ly).performClick();
        assertEquals(Preview.class.getName(), shadowOf(myCreation).getNextStartedActivity().getComponent().getClassName());
        assertEquals(x.getAbsolutePath(), Preview.output);
        // value false marks My Creation as the origin, so Preview's back button returns there.
        assertFalse(Preview.value);

        myCreation.findViewById(R.id.back_button).performClick();
        assertEquals(PeroMainActivity.class.getName(), shadowOf(myCreation).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareSendsTheFileThroughAChooser() throws Exception {
        inAppFolder("x.pdf");
        sheet("x.pdf").findViewById(R.id.share).performClick();

        Intent send = chosen(startedByFragment());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The file goes out as a content URI in EXTRA_STREAM, not as a file path.
        assertEquals(Uri.parse("content://com.DorneRix.pdfcompressor.files/external/PDF%20Compressor/x.pdf"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void renameShowsTheNewNameAndRefusesATakenOne() throws Exception {
        inAppFolder("x.pdf");
        inAppFolder("y.pdf");
        sheet("x.pdf").findViewById(R.id.rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.filename)).setText("y");
        rename.findViewById(R.id.save).performClick();
        assertEquals("File already exists!", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("x.pdf", "y.pdf"), names());

        sheet("x.pdf").findViewById(R.id.rename).performClick();
        rename = ShadowDialog.getLatestDialog();
        // The rename field starts with the current name minus its extension.
        assertEquals("x", ((EditText) rename.findViewById(R.id.filename)).getText().toString());
        ((EditText) rename.findViewById(R.id.filename)).setText("report");
        rename.findViewById(R.id.save).performClick();
        assertEquals(List.of("report.pdf", "y.pdf"), names());
    }

    @Test
    public void deleteAsksFirstAndCancelKeepsTheFile() throws Exception {
        File x = inAppFolder("x.pdf");
        inAppFolder("y.pdf");
        sheet("x.pdf").findViewById(R.id.delete).performClick();
        // Cancelling must leave the file on disk and in the list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets any posted refresh run before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(x.exists());
        assertEquals(List.of("x.pdf", "y.pdf"), names());

        sheet("x.pdf").findViewById(R.id.delete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete this file ?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(x.exists());
        assertEquals(List.of("y.pdf"), names());
    }

    @Test
    public void sheetRebuiltAfterRotationStillDeletesAndRefreshes() throws Exception {
        File x = inAppFolder("x.pdf");
        inAppFolder("y.pdf");
        ActivityController<PeroMyCreation> controller = Robolectric.buildActivity(PeroMyCreation.class).setup();
        myCreation = controller.get();
        row("x.pdf").findViewById(R.id.moreItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys the activity and builds a new one; the fragment manager restores the
        // sheet, which must then act on the new activity's list.
        myCreation = controller.recreate().get();

        Dialog sheet = ((DialogFragment) myCreation.getSupportFragmentManager().getFragments().get(0)).getDialog();
        sheet.findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(x.exists());
        assertEquals(List.of("y.pdf"), names());
    }

    @Test
    public void openOffersPreviewOrAnOutsideViewer() throws Exception {
        File x = inAppFolder("x.pdf");
        sheet("x.pdf").findViewById(R.id.open).performClick();
        // custom_id opens the file in Preview; default_id hands it to an outside viewer.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_id).performClick();
        assertEquals(Preview.class.getName(), startedByFragment().getComponent().getClassName());
        assertEquals(x.getAbsolutePath(), Preview.output);
        assertFalse(Preview.value);

        sheet("x.pdf").findViewById(R.id.open).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.default_id).performClick();
        assertViewerGiven("PDF%20Compressor/x.pdf");
    }

    @Test
    public void previewLoadsThePdfByItsProviderUriAndGoesBackByValue() throws Exception {
        Preview.output = inAppFolder("x.pdf").getAbsolutePath();
        Preview.value = false;
        Preview preview = Robolectric.buildActivity(Preview.class).setup().get();

        // For an unencrypted file no dialog asking for a password appears.
        assertNull("no password asked", ShadowDialog.getLatestDialog());
        assertEquals(Uri.parse("content://com.DorneRix.pdfcompressor.files/external/PDF%20Compressor/x.pdf"),
                loaded(preview.findViewById(R.id.pdfView), "uri"));
        preview.findViewById(R.id.back_button).performClick();
        // value false sends back to My Creation, and true, below, sends back to the listing.
        assertEquals(PeroMyCreation.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());

        Preview.value = true;
        preview = Robolectric.buildActivity(Preview.class).setup().get();
        preview.findViewById(R.id.back_button).performClick();
        assertEquals(PeroPDFFilesListing.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void previewRebuiltInANewProcessShowsTheSameFile() throws Exception {
        Preview.output = inAppFolder("x.pdf").getAbsolutePath();
        Preview.value = false;
        Bundle saved = new Bundle();
        // Saves the state of a Preview that was opened from My Creation.
        Robolectric.buildActivity(Preview.class).setup().saveInstanceState(saved);
        // A new process starts with the static fields unset.
        Preview.output = null;
        // Set to true so that the test fails if Preview reads the statics instead of the saved
        // state.
        Preview.value = true;
        // Built from the saved bundle, so both the file and the back target must come from it.
        Preview preview = Robolectric.buildActivity(Preview.class).setup(saved).get();

        assertEquals(Uri.parse("content://com.DorneRix.pdfcompressor.files/external/PDF%20Compressor/x.pdf"),
                loaded(preview.findViewById(R.id.pdfView), "uri"));
        preview.findViewById(R.id.back_button).performClick();
        assertEquals(PeroMyCreation.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void previewOfEncryptedPdfAsksItsPassword() throws Exception {
        // Encrypted with the user password "secret".
        Preview.output = TestSupport.pdf("locked.pdf", "secret").getAbsolutePath();
        Preview preview = Robolectric.buildActivity(Preview.class).setup().get();

        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("locked.pdf", ((TextView) ask.findViewById(R.id.txt_display_title)).getText().toString());
        ((EditText) ask.findViewById(R.id.filename)).setText("secret");
        ask.findViewById(R.id.save).performClick();
        // The password typed in the dialog is passed to PDFView's load.
        assertEquals("secret", loaded(preview.findViewById(R.id.pdfView), "password"));
        // The dialog closes once the password is accepted.
        assertFalse(ask.isShowing());

        preview = Robolectric.buildActivity(Preview.class).setup().get();
        // Cancelling the password dialog leaves Preview for the main screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertEquals(PeroMainActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listingInfoDialogShowsTheDetailsAndOpensTheFile() throws Exception {
        File a = TestSupport.pdf("a.pdf", null);
        PeroPDFFilesListing listing = Robolectric.buildActivity(PeroPDFFilesListing.class).setup().get();
        RecyclerView grid = ListingTest.singleTab(listing).findViewById(R.id.listview);
        View row = TestSupport.row(grid, 0);
        row.findViewById(R.id.info).performClick();

        Dialog info = ShadowDialog.getLatestDialog();
        // Entries line up with views: name, size and time as the row shows them, then the absolute
        // path.
        String[] shown = {((TextView) row.findViewById(R.id.pdfname)).getText().toString(),
                ((TextView) row.findViewById(R.id.pdfsize)).getText().toString(),
                ((TextView) row.findViewById(R.id.pdftime)).getText().toString(), a.getAbsolutePath()};
        int[] views = {R.id.fname, R.id.fsize, R.id.fdate, R.id.fpath};
        for (int i = 0; i < views.length; i++) {
            assertEquals(shown[i], ((TextView) info.findViewById(views[i])).getText().toString());
        }

        info.findViewById(R.id.openpdf).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_id).performClick();
        assertEquals(Preview.class.getName(), startedByFragment().getComponent().getClassName());
        assertEquals(a.getAbsolutePath(), Preview.output);
        // Opened from the listing, so value is true.
        assertTrue(Preview.value);

        // The multiple-selection tab's info dialog opens the file the same two ways.
        View multi = ListingTest.multipleTab(listing);
        // The single tab's row, already bound above, and the first row of the multiple-selection
        // tab both take the outside-viewer route.
        for (View infoOf : new View[]{row, TestSupport.row(multi.findViewById(R.id.listview), 0)}) {
            infoOf.findViewById(R.id.info).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.openpdf).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.default_id).performClick();
            assertViewerGiven("a.pdf");
        }
    }
}
