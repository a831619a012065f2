/*
 * Exercises the scan-result screen under Robolectric by launching it with an intent that carries a
 * type, the content, a timestamp and an optional image path. Tests then tap its action button and
 * read the intent wrapped in the chooser that starts, long-press the content to copy it, and share
 * the image behind an interstitial dialog. handle and filter register a fake activity in the
 * shadow package manager so that implicit intents resolve; PreferencesActivityTest reuses both.
 * idle() drains the main looper so that posted ad loading and dialog callbacks run between steps.
 */
package com.torvodex.qrcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    /**
     * Puts the four extras under ResultActivity's own keys. The timestamp is fixed so the date
     * view can be compared exactly. imageFile may be null, which the action and no-image cases
     * use.
     */
    private static ResultActivity open(String type, String data, String imageFile) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra(ResultActivity.RESULT_TYPE, type)
                .putExtra(ResultActivity.RESULT_DATA, data)
                .putExtra(ResultActivity.RESULT_DATE_TIME, "05/01/2024 09:15:00 PM")
                .putExtra(ResultActivity.IMAGE_FILE, imageFile);
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets an app handle intents of this filter, so resolveActivity finds it. */
    static void handle(IntentFilter filter) {
        // A single fake component serves every filter. addActivityIfNotPresent keeps repeated
        // calls from registering it twice, while each call adds one more filter to it.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName handler = new ComponentName("com.example.handler", "com.example.handler.Handler");
        pm.addActivityIfNotPresent(handler);
        pm.addIntentFilterForActivity(handler, filter);
    }

    /**
     * Each filter gets CATEGORY_DEFAULT because implicit intents started as activities are matched
     * with that category. Without it, the filter would never resolve. A null scheme or type is
     * simply not added.
     */
    static IntentFilter filter(String action, String scheme, String type) throws Exception {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null)
            filter.addDataScheme(scheme);
        if (type != null)
            filter.addDataType(type);
        return filter;
    }

    /** Taps the action button and returns the intent wrapped in the chooser it started. */
    private static Intent act(String type, String data) {
        // Opens with no image file, so only the action path runs. If the click started nothing,
        // chooser is null and getAction throws.
        ResultActivity activity = open(type, data, null);
        activity.findViewById(R.id.code_action_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void showsTypeContentDatePlaceholderAndBannerOnceLoaded() {
        ResultActivity activity = open("URI", "https://example.com", null);
        assertEquals("Weblink:", ((TextView) activity.findViewById(R.id.code_type)).getText().toString());
        assertEquals("https://example.com", ((TextView) activity.findViewById(R.id.code_data)).getText().toString());
        assertEquals("05/01/2024 09:15:00 PM", ((TextView) activity.findViewById(R.id.dateTime_textView)).getText().toString());
        assertEquals("Browse", ((TextView) activity.findViewById(R.id.code_action_button)).getText().toString());
        ImageView image = activity.findViewById(R.id.code_detected_image);
        // Without an image file, the placeholder drawable is shown; the shadow records the
        // resource id the drawable was created from.
        assertEquals(R.drawable.qr_placehoder, shadowOf(image.getDrawable()).getCreatedFromResId());

        // The banner is checked only after idling, because its visibility changes once the ad load
        // posted to the main looper has run.
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView_Banner).getVisibility());
    }

    @Test
    public void eachActionSendsTheIntentBuiltFromTheContent() throws Exception {
        // Each later action needs a resolvable target: geo VIEW, contact insert by raw-contact
        // type, insert on a content URI for the calendar, and the Wi-Fi add-networks settings
        // action.
        handle(filter(Intent.ACTION_VIEW, "geo", null));
        handle(filter(Intent.ACTION_INSERT, null, ContactsContract.RawContacts.CONTENT_TYPE));
        handle(filter(Intent.ACTION_INSERT, "content", null));
        handle(filter(Settings.ACTION_WIFI_ADD_NETWORKS, null, null));

        // Scanner text "LAT, LONG (query)" and generator text "LAT\nLONG\nquery".
        assertEquals("geo:52.52,-13.405", act("GEO", "52.52, -13.405 (Berlin)").getDataString());
        // The generator format puts latitude and longitude on the first two lines; the third line,
        // the query, does not appear in the geo URI.
        assertEquals("geo:48.1,11.6", act("GEO-LOCATION", "48.1\n11.6\nMunich cafe").getDataString());

        // Lines are read by position: name, email, address, phone, then two more. The extras
        // checked below confirm that the first, fourth and second lines land in the name, phone
        // and email fields.
        Intent contact = act("V-CARD", "Jane Roe\njane@example.com\n1 Main St\n+1 555 0100\nAcme\nNote\n");
        assertEquals(ContactsContract.Intents.Insert.ACTION, contact.getAction());
        assertEquals("Jane Roe", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("+1 555 0100", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("jane@example.com", contact.getStringExtra(ContactsContract.Intents.Insert.EMAIL));

        // The title comes from the text after "Event Name : ", while the whole scanned text,
        // unchanged, becomes the description.
        String event = "Event Name : Party\nStart Date : 1/2/2024\nDescription : Cake\n";
        Intent calendar = act("CALENDAR", event);
        assertEquals(CalendarContract.Events.CONTENT_URI, calendar.getData());
        assertEquals("Party", calendar.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals(event, calendar.getStringExtra(CalendarContract.Events.DESCRIPTION));

        // Scanner order (security before password), generator order (after), and an open network.
        String[][] wifi = {{"Home\nWPA\nsecret123\nfalse", "secret123"},
                {"Home\nsecret123\nWPA/WPA2\ntrue", "secret123"}, {"Cafe\nnopass\nfalse", null}};
        // Each pair is the scanned text and the expected passphrase, which is null for the open
        // network. The SSID is always the first line, and c[0] doubles as the assertion message so
        // a failure names its input.
        for (String[] c : wifi) {
            List<WifiNetworkSuggestion> list = act("WIFI", c[0])
                    .getParcelableArrayListExtra(Settings.EXTRA_WIFI_NETWORK_LIST);
            assertEquals(1, list.size());
            assertEquals(c[0].split("\n")[0], list.get(0).getSsid());
            assertEquals(c[0], c[1], list.get(0).getPassphrase());
        }
    }

    @Test
    public void longPressCopiesTheContent() {
        ResultActivity activity = open("TEXT", "hello there", null);
        // A long press on the content view puts its text into the primary clip and shows a
        // confirmation toast.
        activity.findViewById(R.id.code_data).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello there", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWaitsForTheInterstitialThenSharesTheImageFile() throws Exception {
        handle(filter(Intent.ACTION_SEND, null, "image/*"));
        // A real 8x8 PNG is written to the cache directory so that the share path has an existing
        // image file to attach.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ResultActivity activity = open("TEXT", "hello", file.getPath());
        idle(); // the interstitial loads
        // Share first shows the interstitial as a dialog; while it is showing, no activity has
        // been started.
        activity.findViewById(R.id.share_button).performClick();
        idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        ad.dismiss();
        idle();
        // Only after the dialog is dismissed does the chooser start; the SEND intent inside it
        // carries the PNG as EXTRA_STREAM.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        assertTrue(share.hasExtra(Intent.EXTRA_STREAM));

        // Without an image file, dismissing the ad shares nothing.
        ResultActivity noImage = open("TEXT", "hello", null);
        idle();
        noImage.findViewById(R.id.share_button).performClick();
        idle();
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        // A second screen has a null image path; dismissing its interstitial starts no activity at
        // all.
        assertNull(shadowOf(noImage).getNextStartedActivity());
    }
}
