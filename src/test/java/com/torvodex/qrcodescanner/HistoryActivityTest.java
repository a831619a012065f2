/*
 * Robolectric tests of the history screen. Rows are seeded through HistoryManager, HistoryActivity
 * is opened, and its RecyclerView is forced through measure and layout so that rows exist. Row
 * buttons and menu items are then clicked, and the effects are checked in the list, the database,
 * started intents, the clipboard and dialogs. The tests cover newest-first order and row content,
 * the empty placeholder, opening, deleting, copying, sharing and clearing, and a check that
 * reading a row image leaves no files open.
 */
package com.torvodex.qrcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    private static final String OLDER = "05/01/2024 09:10:00 PM", NEWER = "05/01/2024 09:15:00 PM";
    /**
     * Built on the same application the activity runs in, so entries added here are what the
     * opened screen reads and deletions there show up here.
     */
    private HistoryManager history;

    @Before
    public void setUp() {
        history = new HistoryManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs the full create, start and resume sequence, so the list is loaded before the test looks
     * at it.
     */
    private HistoryActivity open() {
        return Robolectric.buildActivity(HistoryActivity.class).setup().get();
    }

    /**
     * Robolectric does not lay views out by itself, so the list is measured and laid out at a
     * fixed 1080 by 4000 size, tall enough for every row used here. Idling the main looper first
     * runs posted work, and removing the animator puts changed rows in place at once.
     */
    private static RecyclerView laidOut(HistoryActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.history_recycler_view);
        list.setItemAnimator(null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Only holders that a layout pass created can be found, so laidOut must run after any data
        // change before a row is read.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int iconOf(View row) {
        // Returns the drawable resource id the type icon was created from, for comparison with
        // R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.code_imageView)).getDrawable()).getCreatedFromResId();
    }

    /** Writes a small PNG into the app's files folder, as the generator stores its codes. */
    private static File savedImage() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return image;
    }

    /**
     * Clicks a button on the latest dialog, then idles so the click's effects are finished before
     * anything is asserted.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsEntriesNewestFirstWithTypeIconDateAndTime() {
        // Added oldest first; as text the older stamp sorts after the newer one.
        history.addHistoryItem("URI", "https://example.org", OLDER, null, 0);
        history.addHistoryItem("WIFI", "WIFI:S:home;;", NEWER, null, 0);
        RecyclerView list = laidOut(open());

        assertEquals(2, list.getAdapter().getItemCount());
        View newest = row(list, 0);
        assertEquals("WIFI", text(newest, R.id.code_data_type_textView));
        assertEquals("WIFI:S:home;;", text(newest, R.id.code_data_textView));
        // The stamp is split: the date part, then hour and minute with AM/PM, with the seconds
        // dropped.
        assertEquals("05/01/2024", text(newest, R.id.code_date_textView));
        assertEquals("09:15 PM", text(newest, R.id.code_time_textView));
        // The icon follows the type: WIFI and URI each map to their own drawable.
        assertEquals(R.drawable.icons_wifi, iconOf(newest));
        assertEquals("https://example.org", text(row(list, 1), R.id.code_data_textView));
        assertEquals(R.drawable.icons_link, iconOf(row(list, 1)));
    }

    @Test
    public void emptyHistoryShowsOnePlaceholderRowAndClearDoesNothing() {
        HistoryActivity activity = open();
        RecyclerView list = laidOut(activity);

        // An empty history still yields one row, the placeholder, with its delete button hidden;
        // tapping it starts nothing.
        assertEquals(1, list.getAdapter().getItemCount());
        View placeholder = row(list, 0);
        assertTrue(text(placeholder, R.id.code_data_textView).startsWith("Nothing to show"));
        assertEquals(View.GONE, placeholder.findViewById(R.id.delete_button).getVisibility());
        placeholder.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Clear on an empty list opens no confirmation dialog.
        shadowOf(activity).clickMenuItem(R.id.action_clear_history);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tappingRowOrViewOpensResultWithTheEntry() {
        history.addHistoryItem("TEXT", "hello", NEWER, "/data/code.png", 0);
        HistoryActivity activity = open();
        View row = row(laidOut(activity), 0);

        row.performClick();
        row.findViewById(R.id.show_button).performClick();
        // The row tap and the view button each start one activity; they are read back in the order
        // started, and both carry the same four extras.
        for (int i = 0; i < 2; i++) {
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(ResultActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("TEXT", started.getStringExtra(HistoryActivity.RESULT_TYPE));
            assertEquals("hello", started.getStringExtra(HistoryActivity.RESULT_DATA));
            assertEquals(NEWER, started.getStringExtra(HistoryActivity.RESULT_DATE_TIME));
            assertEquals("/data/code.png", started.getStringExtra(HistoryActivity.IMAGE_FILE));
        }
    }

    @Test
    public void deleteAsksThenRemovesThatRowFromListAndDatabase() {
        history.addHistoryItem("TEXT", "old", OLDER, null, 0);
        history.addHistoryItem("TEXT", "new", NEWER, null, 0);
        HistoryActivity activity = open();
        RecyclerView list = laidOut(activity);

        // Row 0 is the newest entry. Answering No keeps both entries, and answering Yes removes
        // "new" from both the database and the list.
        row(list, 0).findViewById(R.id.delete_button).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, history.buildHistoryItems().size());

        row(list, 0).findViewById(R.id.delete_button).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        laidOut(activity);
        List<ResultData> left = history.buildHistoryItems();
        assertEquals(1, left.size());
        assertEquals("old", left.get(0).getData());
        assertEquals("old", text(row(list, 0), R.id.code_data_textView));

        // Deleting the last entry leaves the placeholder row.
        row(list, 0).findViewById(R.id.delete_button).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        laidOut(activity);
        assertFalse(history.hasHistoryItems());
        assertTrue(text(row(list, 0), R.id.code_data_textView).startsWith("Nothing to show"));
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        history.addHistoryItem("TEXT", "hello", NEWER, null, 0);
        HistoryActivity activity = open();
        RecyclerView list = laidOut(activity);
        // Copy puts the row's data text on the clipboard and shows a toast.
        row(list, 0).findViewById(R.id.copy_button).performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());

        // After a new list is loaded, the existing row acts on the new entry.
        ((HistoryRecyclerViewAdapter) list.getAdapter()).loadNewData(new ArrayList<>(Collections.singletonList(
                new ResultData("TEXT", "fresh", OLDER, null, 0))));
        // loadNewData swaps the list under the same adapter, and the copy button on row 0 then
        // yields "fresh", so the button acts on the entry now at that position.
        row(laidOut(activity), 0).findViewById(R.id.copy_button).performClick();
        assertEquals("fresh", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void readingARowImageLeavesNoFileOpen() throws Exception {
        File image = savedImage();
        // The adapter is built directly with an empty list, since only getImageFile is exercised.
        HistoryAdapter adapter = new HistoryAdapter(RuntimeEnvironment.getApplication(), R.layout.history_item, new ArrayList<>());
        // /proc/self/fd lists this process's open file descriptors. 64 reads that each left a file
        // open would add 64 entries, while the bound of fewer than 32 leaves room for unrelated
        // ones.
        File openFiles = new File("/proc/self/fd");
        int before = openFiles.list().length;
        for (int i = 0; i < 64; i++)
            assertNotNull(adapter.getImageFile(image.getPath()));
        assertTrue(openFiles.list().length < before + 32);
    }

    @Test
    public void shareSendsTheRowImageAndSkipsAMissingFile() throws Exception {
        File image = savedImage();
        history.addHistoryItem("TEXT", "with image", OLDER, image.getPath(), 0);
        history.addHistoryItem("TEXT", "lost image", NEWER, image.getPath() + ".gone", 0);
        // A handler for ACTION_SEND with image/png is registered so that a share chooser has a
        // target.
        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = new android.content.pm.ActivityInfo();
        sharer.activityInfo.packageName = "org.example.share";
        sharer.activityInfo.name = "Share";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/png"), sharer);
        HistoryActivity activity = open();
        RecyclerView list = laidOut(activity);

        // Row 0 is the newest entry, whose image path does not exist, so sharing starts nothing.
        // Row 1 has the saved PNG and starts a chooser wrapping a SEND intent with a stream Uri.
        row(list, 0).findViewById(R.id.share_button).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        row(list, 1).findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void clearHistoryAsksThenEmptiesListAndDatabase() {
        history.addHistoryItem("TEXT", "a", OLDER, null, 0);
        history.addHistoryItem("TEXT", "b", NEWER, null, 0);
        HistoryActivity activity = open();
        RecyclerView list = laidOut(activity);
        // A PopupMenu supplies a real Menu for onCreateOptionsMenu to fill, so the clear item can
        // be found and passed straight to onOptionsItemSelected.
        Menu menu = new PopupMenu(activity, list).getMenu();
        activity.onCreateOptionsMenu(menu);
        MenuItem clear = menu.findItem(R.id.action_clear_history);
        assertEquals("Clear history", clear.getTitle().toString());

        activity.onOptionsItemSelected(clear);
        // No leaves both rows; Yes empties the database and leaves only the placeholder row.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, list.getAdapter().getItemCount());

        activity.onOptionsItemSelected(clear);
        answer(DialogInterface.BUTTON_POSITIVE);
        laidOut(activity);
        assertFalse(history.hasHistoryItems());
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(text(row(list, 0), R.id.code_data_textView).startsWith("Nothing to show"));
    }
}
