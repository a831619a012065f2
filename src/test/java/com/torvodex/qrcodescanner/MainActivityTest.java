/*
 * Robolectric tests of the scanner screen. They call handleResult directly with made-up results
 * instead of using the camera, then check started intents, history rows, the clipboard, vibration
 * and menu navigation. Started activities are read with getNextStartedActivity, which takes
 * intents off a queue in order, so a final assertNull proves nothing else was started.
 */
package com.torvodex.qrcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.torvodex.qrcodescanner.generate_qr.activities.GenerateQRCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        // Camera permission is granted first, so onCreate skips the permission request and setup
        // runs straight through resume.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void scan(String text) {
        // A QR_CODE result with no raw bytes and no result points; its text is what handleResult
        // parses and draws.
        activity.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
    }

    @Test
    public void scanLandsInHistoryAndOpensResult() {
        // Each scan is followed at once by reading its intent, so each intent belongs to its own
        // scan.
        scan("hello world");
        Intent text = shadowOf(activity).getNextStartedActivity();
        scan("SMSTO:5551234:Hi there");
        Intent sms = shadowOf(activity).getNextStartedActivity();

        assertEquals(ResultActivity.class.getName(), text.getComponent().getClassName());
        assertEquals("TEXT", text.getStringExtra(ResultActivity.RESULT_TYPE));
        assertEquals("hello world", text.getStringExtra(ResultActivity.RESULT_DATA));
        assertEquals("SMS", sms.getStringExtra(ResultActivity.RESULT_TYPE));
        // SMS display text starts with the number and a line break before the message.
        assertTrue(sms.getStringExtra(ResultActivity.RESULT_DATA).startsWith("5551234\n"));
        // The stamp must be dd/MM/yyyy hh:mm:ss with AM or PM, as handleResult formats it.
        assertTrue(sms.getStringExtra(ResultActivity.RESULT_DATE_TIME)
                .matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d [AP]M"));
        byte[] image = sms.getByteArrayExtra(ResultActivity.RESULT_IMAGE);
        // The image extra must decode as a bitmap, and the saved file must not be empty.
        assertNotNull(BitmapFactory.decodeByteArray(image, 0, image.length));
        assertTrue(new File(sms.getStringExtra(ResultActivity.IMAGE_FILE)).length() > 0);

        List<ResultData> history = new HistoryManager(activity).buildHistoryItems();
        assertEquals(2, history.size());
        for (ResultData row : history) {
            // Both scans are stored as SCAN rows whose image files exist.
            assertEquals(DBHelper.SCAN, row.getIsScan());
            assertTrue(new File(row.getImageFile()).exists());
        }
    }

    @Test
    public void settingsChangeWhatAScanDoes() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean(PreferencesActivity.KEY_VIBRATE, true)
                .putBoolean(PreferencesActivity.KEY_COPY_TO_CLIPBOARD, true)
                .putBoolean(PreferencesActivity.KEY_AUTO_OPEN_WEB, true).commit();
        // With auto-open on but nothing yet able to view web links, a URI scan still falls back to
        // ResultActivity.
        scan("www.example.com/shop");
        assertEquals(ResultActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ResultActivityTest.handle(ResultActivityTest.filter(Intent.ACTION_VIEW, "http", null));
        ResultActivityTest.handle(ResultActivityTest.filter(Intent.ACTION_VIEW, "https", null));
        scan("www.example.com/shop");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.example.com/shop", web.getDataString());
        assertEquals("http://www.example.com/shop", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // A full https link is opened exactly as written.
        scan("https://tide.example.org/a?b=1");
        assertEquals("https://tide.example.org/a?b=1", shadowOf(activity).getNextStartedActivity().getDataString());
        ShadowVibrator vibrator = shadowOf((android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        assertTrue(vibrator.isVibrating());

        // Clipboard and vibration are reset before the settings are turned off, so the final
        // asserts show this scan did nothing there.
        clipboard.clearPrimaryClip();
        ((android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean(PreferencesActivity.KEY_VIBRATE, false)
                .putBoolean(PreferencesActivity.KEY_COPY_TO_CLIPBOARD, false)
                .putBoolean(PreferencesActivity.KEY_AUTO_OPEN_WEB, false).commit();
        scan("https://example.com/b");
        assertEquals(ResultActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(clipboard.hasPrimaryClip());
        assertFalse(vibrator.isVibrating());
        // Only the one ResultActivity start happened for the last scan.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void menuLeadsToEveryScreen() {
        shadowOf(activity).clickMenuItem(R.id.action_generate);
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Picks position 9, id 9 of the generate types list, which is the "Wifi" entry.
        types.performItemClick(null, 9, 9);
        Intent generate = shadowOf(activity).getNextStartedActivity();
        assertEquals(GenerateQRCodeActivity.class.getName(), generate.getComponent().getClassName());
        assertEquals("Wifi", generate.getStringExtra("Type"));

        // The history and settings items each start their own screen.
        shadowOf(activity).clickMenuItem(R.id.action_history);
        assertEquals(HistoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(PreferencesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
