/*
 * Tests the code-generating screen under Robolectric for each of its types. open() launches it
 * with a Type extra, and generate() fills fields by view id and presses Generate. The built code
 * is read from the static GenerateQRCodeActivity.qrCodeImageBitmap, decoded with ZXing's
 * QRCodeReader and classified with ResultParser. History rows are looked up through HistoryManager
 * by their displayed text. setUp clears the static bitmaps so one test's code cannot satisfy
 * another test's null checks, and tearDown restores the default time zone that the calendar case
 * changes.
 */
package com.torvodex.qrcodescanner.generate_qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torvodex.qrcodescanner.HistoryManager;
import com.torvodex.qrcodescanner.MainActivity;
import com.torvodex.qrcodescanner.R;
import com.torvodex.qrcodescanner.ResultData;
import com.torvodex.qrcodescanner.generate_qr.activities.EditQRCodeActivity;
import com.torvodex.qrcodescanner.generate_qr.activities.GenerateQRCodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class GenerateQRCodeActivityTest {

    /**
     * Captured when the test instance is built, before any test changes the default, so tearDown
     * can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Before
    public void setUp() {
        GenerateQRCodeActivity.qrCodeImageBitmap = null;
        GenerateQRCodeActivity.originalQrCode = null;
    }

    private static ActivityController<GenerateQRCodeActivity> open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenerateQRCodeActivity.class).putExtra("Type", type);
        // Returns the controller rather than the activity so a test can later drive pause, stop
        // and destroy; closing the screen is what writes the history row.
        return Robolectric.buildActivity(GenerateQRCodeActivity.class, intent).setup();
    }

    /** Fills the fields given as (view id, text) pairs and presses Generate. */
    private static GenerateQRCodeActivity generate(ActivityController<GenerateQRCodeActivity> controller, Object... idsAndTexts) {
        // idsAndTexts alternates an Integer view id and a String value, so its length must be
        // even.
        GenerateQRCodeActivity activity = controller.get();
        for (int i = 0; i < idsAndTexts.length; i += 2)
            ((TextView) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        activity.findViewById(R.id.generate_code_button).performClick();
        return activity;
    }

    /**
     * Copies all pixels into an ARGB array and decodes with one hint set to true. PURE_BARCODE is
     * used for plain generated codes and TRY_HARDER for edited codes on templates or backgrounds.
     * ZXing throws when no code is found.
     */
    static Result decode(Bitmap bitmap, DecodeHintType hint) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                Collections.singletonMap(hint, true));
    }

    /**
     * Walks every history row and returns the first whose data equals the displayed text, or null
     * when none does.
     */
    private static ResultData historyRow(String display) {
        for (ResultData row : new HistoryManager(RuntimeEnvironment.getApplication()).buildHistoryItems())
            if (row.getData().equals(display))
                return row;
        return null;
    }

    @Test
    public void eachTypeBuildsADecodableCodeAndClosingTheScreenRecordsIt() throws Exception {
        // A zone where it is now 15:00 or later, so the calendar's unedited start time is afternoon.
        int offset = 15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 14 ? offset - 24 : offset)));
        String vcardMyQr = "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Ann Lee\r\nORG:Acme\r\nTEL:5551234567\r\nEMAIL:ann@example.com\r\nADR:1 Main St\r\nNOTE:Hi\r\nEND:VCARD";
        // Each case holds the screen type, the expected decoded text (the calendar text has a %s
        // for the start time), ZXing's parsed type, the history type label, and the field (id,
        // text) pairs.
        Object[][] cases = {
                {"URL", "https://example.com/page", ParsedResultType.URI, "WEB-LINK", new Object[]{R.id.url_edittext, "https://example.com/page"}},
                {"Text", "Hello QR", ParsedResultType.TEXT, "TEXT", new Object[]{R.id.text_edittext, "Hello QR"}},
                {"Email", "MATMSG:TO:ann@example.com;SUB:Hi;BODY:See you;;", ParsedResultType.EMAIL_ADDRESS, "EMAIL",
                        new Object[]{R.id.to_edittext, "ann@example.com", R.id.subject_edittext, "Hi", R.id.body_edittext, "See you"}},
                {"Contacts", "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Ann Lee\r\nTEL:5551234567\r\nEND:VCARD", ParsedResultType.ADDRESSBOOK, "V-CARD",
                        new Object[]{R.id.first_name_edittext, "Ann", R.id.last_name_edittext, "Lee", R.id.contact_edittext, "5551234567"}},
                {"Phone", "tel:5551234567", ParsedResultType.TEL, "PHONE", new Object[]{R.id.phone_edittext, "5551234567"}},
                {"SMS", "SMSTO:5551234567:Hello", ParsedResultType.SMS, "SMS",
                        new Object[]{R.id.sms_phno_edittext, "5551234567", R.id.message_sms_edittext, "Hello"}},
                {"Geo", "geo:45.5,-73.25?q=cafe", ParsedResultType.GEO, "GEO-LOCATION",
                        new Object[]{R.id.lattitude_edittext, "45.5", R.id.longitude_edittext, "-73.25", R.id.query_edittext, "cafe"}},
                {"MyQr", vcardMyQr, ParsedResultType.ADDRESSBOOK, "V-CARD",
                        new Object[]{R.id.qr_name_edittext, "Ann Lee", R.id.qr_organizaton_edittext, "Acme", R.id.qr_address_edittext, "1 Main St",
                                R.id.qr_email_edittext, "ann@example.com", R.id.qr_phone_edittext, "5551234567", R.id.qr_notes_edittext, "Hi"}},
                {"Calendar", "BEGIN:VCALENDAR\r\nVERSION:2.0\r\nBEGIN:VEVENT\r\nDTSTART:20240501T%s00\r\nDTEND:20240501T140500\r\n"
                        + "SUMMARY:Party\r\nLOCATION:Home\r\nDESCRIPTION:Cake\r\nEND:VEVENT\r\nEND:VCALENDAR", ParsedResultType.CALENDAR, "CALENDAR",
                        new Object[]{R.id.event_name_edittext, "Party", R.id.event_location_edittext, "Home", R.id.event_description_edittext, "Cake",
                                R.id.start_date, "2024-05-01", R.id.end_date, "2024-05-01", R.id.end_time, "14:5"}},
                {"Wifi", "WIFI:S:HomeNet;T:WPA;P:secret123;H:false;;", ParsedResultType.WIFI, "WIFI",
                        new Object[]{R.id.network_name_edittext, "HomeNet", R.id.password_edittext, "secret123"}},
        };
        for (Object[] c : cases) {
            String type = (String) c[0];
            ActivityController<GenerateQRCodeActivity> controller = open(type);
            GenerateQRCodeActivity activity = generate(controller, (Object[]) c[4]);
            // A successful Generate hides the field form and shows the code layout; the type is
            // the message so a failure names the case.
            assertEquals(type, View.VISIBLE, activity.findViewById(R.id.qr_code_layout).getVisibility());
            assertEquals(type, View.GONE, activity.findViewById(R.id.fields_layout).getVisibility());
            Result result = decode(GenerateQRCodeActivity.qrCodeImageBitmap, DecodeHintType.PURE_BARCODE);
            String start = ((TextView) activity.findViewById(R.id.start_time)).getText().toString();
            // Only the calendar's unedited start time is checked; in the shifted zone it must read
            // 15:mm or 16:mm.
            assertTrue(start, !type.equals("Calendar") || start.matches("1[5-6]:\\d\\d"));
            // String.format fills the calendar's %s with the start time minus its colon, so 15:30
            // gives DTSTART:20240501T153000. The other expected texts contain no format specifier
            // and pass through unchanged.
            assertEquals(String.format((String) c[1], start.replace(":", "")), result.getText());
            assertEquals(c[2], ResultParser.parseResult(result).getType());

            String display = ((TextView) activity.findViewById(R.id.qr_code_text)).getText().toString();
            // No row exists while the screen is open; destroying it writes the row.
            assertNull(historyRow(display));
            controller.pause().stop().destroy();
            ResultData row = historyRow(display);
            assertEquals(c[3], row.getType());
            // Generated codes are recorded with isScan 1 and with an image file that has been
            // written.
            assertEquals(1, row.getIsScan());
            assertTrue(new File(row.getImageFile()).length() > 0);
        }

        // An open network is built without a password.
        ActivityController<GenerateQRCodeActivity> openNetwork = open("Wifi");
        ((Spinner) openNetwork.get().findViewById(R.id.wifi_spinner)).setSelection(2);
        // Spinner position 2 selects the open network, so the code carries nopass and an empty P
        // field.
        generate(openNetwork, R.id.network_name_edittext, "Cafe");
        assertEquals("WIFI:S:Cafe;T:nopass;P:;H:false;;", decode(GenerateQRCodeActivity.qrCodeImageBitmap, DecodeHintType.PURE_BARCODE).getText());

        // After the Wi-Fi codes: a screen closed without a code, and one whose Generate failed a check.
        open("Phone").pause().stop().destroy();
        // The SMS check stops at the missing message, so this screen has no code when it closes.
        ActivityController<GenerateQRCodeActivity> sms = open("SMS");
        generate(sms, R.id.sms_phno_edittext, "5551234567");
        assertEquals("Enter Message", ShadowToast.getTextOfLatestToast());
        sms.pause().stop().destroy();
        // Only the ten successful cases left rows. The open-network screen is never closed, and
        // neither the codeless Phone screen nor the failed SMS screen adds a row.
        assertEquals(cases.length, new HistoryManager(RuntimeEnvironment.getApplication()).buildHistoryItems().size());
    }

    @Test
    public void eachTypeShowsItsFirstMissingFieldAndBuildsNothing() {
        // Each type's toast names its first required field; generate is called with no field pairs
        // at all.
        String[][] cases = {{"URL", "Enter Url"}, {"Text", "Enter Text"}, {"Email", "Enter Recevicer Email"},
                {"Contacts", "Enter First Name"}, {"Phone", "Enter Phone Number"}, {"SMS", "Enter Phone Number"},
                {"Geo", "Enter Lattitude"}, {"MyQr", "Enter Name"}, {"Calendar", "Enter Event Name"}, {"Wifi", "Enter Network Name"}};
        for (String[] c : cases) {
            GenerateQRCodeActivity activity = generate(open(c[0]));
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertNull(c[0], GenerateQRCodeActivity.qrCodeImageBitmap);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.fields_layout).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.qr_code_layout).getVisibility());
        }
    }

    @Test
    public void malformedValuesAreRejected() throws Exception {
        // Each malformed value stops Generate with its own toast.
        generate(open("URL"), R.id.url_edittext, "not a url");
        assertEquals("Invalid URL", ShadowToast.getTextOfLatestToast());
        generate(open("Email"), R.id.to_edittext, "ann@");
        assertEquals("Invalid Email Address", ShadowToast.getTextOfLatestToast());
        generate(open("Phone"), R.id.phone_edittext, "123456");
        assertEquals("Invalid Phone Number", ShadowToast.getTextOfLatestToast());
        // A coordinate that is not a number is refused, for latitude and then for longitude.
        generate(open("Geo"), R.id.lattitude_edittext, "north", R.id.longitude_edittext, "-73.25", R.id.query_edittext, "q");
        assertEquals("InValid Lattitude", ShadowToast.getTextOfLatestToast());
        generate(open("Geo"), R.id.lattitude_edittext, "45.5", R.id.longitude_edittext, "west", R.id.query_edittext, "q");
        assertEquals("InValid Longitude", ShadowToast.getTextOfLatestToast());
        // None of the rejected inputs built a bitmap; this relies on setUp having cleared it.
        assertNull(GenerateQRCodeActivity.qrCodeImageBitmap);

        // Seven characters is the shortest accepted phone number.
        generate(open("Phone"), R.id.phone_edittext, "1234567");
        assertNotNull(GenerateQRCodeActivity.qrCodeImageBitmap);
        // Whole-number coordinates pass.
        generate(open("Geo"), R.id.lattitude_edittext, "45", R.id.longitude_edittext, "-73", R.id.query_edittext, "q");
        // Whole-number coordinates appear as typed in the geo URI, with the query after ?q=.
        assertEquals("geo:45,-73?q=q", decode(GenerateQRCodeActivity.qrCodeImageBitmap, DecodeHintType.PURE_BARCODE).getText());
    }

    @Test
    public void saveAddsAHistoryRowAndCopiesToPicturesOnlyWithPermission() {
        GenerateQRCodeActivity activity = generate(open("Phone"), R.id.phone_edittext, "5551234567");
        // The public Pictures folder; a copy may appear here only after permission is granted.
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");

        activity.findViewById(R.id.save_button).performClick();
        // Saving without permission still records a history row and writes its image file.
        ResultData row = historyRow("5551234567");
        assertEquals("PHONE", row.getType());
        assertEquals(1, row.getIsScan());
        assertTrue(new File(row.getImageFile()).length() > 0);
        assertTrue(!pictures.exists() || pictures.list().length == 0);

        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity requests permissions on start; granting exactly those lets the second save
        // copy the image to Pictures.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(shadowOf(start).getLastRequestedPermission().requestedPermissions);
        activity.findViewById(R.id.save_button).performClick();
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        File[] copies = pictures.listFiles();
        assertEquals(1, copies.length);
        // The copy is named QRCode_ followed by digits and .jpg, and it is not empty.
        assertTrue(copies[0].getName().matches("QRCode_\\d+\\.jpg") && copies[0].length() > 0);
        // Saving twice still leaves one history row for this code.
        assertEquals(1, new HistoryManager(activity).buildHistoryItems().size());
    }

    @Test
    public void shareSendsTheImageThroughTheChooser() {
        GenerateQRCodeActivity activity = generate(open("Text"), R.id.text_edittext, "Hello QR");
        activity.findViewById(R.id.share_button).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is shared as a content URI rather than as a file path.
        assertEquals("content", stream.getScheme());
    }

    @Test
    public void editOpensTheEditorWithTheScreenTypeAndTheBuiltCode() {
        GenerateQRCodeActivity activity = generate(open("URL"), R.id.url_edittext, "https://example.com");
        activity.findViewById(R.id.edit_button).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditQRCodeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("URL", intent.getStringExtra("qrType"));
        // The editor gets the original code through the shared static bitmap, and its url field
        // rebuilds the same text.
        assertSame(GenerateQRCodeActivity.originalQrCode, EditQRCodeActivity.originalQrCode);
        assertEquals("https://example.com", EditQRCodeActivity.url.generateString());
    }
}
