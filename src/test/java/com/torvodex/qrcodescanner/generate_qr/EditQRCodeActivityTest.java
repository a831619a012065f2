/*
 * Tests the code editor under Robolectric with native graphics, so bitmap pixels hold real drawn
 * values. open() seeds EditQRCodeActivity's static text, original and edited bitmaps before
 * launching it. Results are then read back from the static editedQrCode and from the bitmap shown
 * in the preview ImageView. choose() drives a TemplatesDialog found by fragment tag, and
 * openPickerAndTouch() drives the colour picker dialog with synthetic touches. Readability of
 * edited codes is checked with GenerateQRCodeActivityTest.decode using TRY_HARDER.
 */
package com.torvodex.qrcodescanner.generate_qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.DecodeHintType;

import com.torvodex.qrcodescanner.R;
import com.torvodex.qrcodescanner.generate_qr.activities.EditQRCodeActivity;
import com.torvodex.qrcodescanner.generate_qr.activities.GenerateQRCodeActivity;
import com.torvodex.qrcodescanner.generate_qr.dialogs.TemplatesDialog;

import net.glxn.qrgen.android.QRCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditQRCodeActivityTest {

    /**
     * The payload that every readability check compares against; open() stores it as the editor's
     * text.
     */
    private static final String URL = "https://example.com/menu";

    private EditQRCodeActivity activity;

    /**
     * The statics are set before setup() so the activity's creation sees them. The original and
     * edited codes start as the same bitmap object.
     */
    private void open(Bitmap code) {
        EditQRCodeActivity.text = URL;
        EditQRCodeActivity.originalQrCode = code;
        EditQRCodeActivity.editedQrCode = code;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditQRCodeActivity.class)
                .putExtra("qrType", "Text");
        activity = Robolectric.buildActivity(EditQRCodeActivity.class, intent).setup().get();
    }

    /**
     * A square of one colour, so a test can tell the code's pixels from logo or template pixels
     * exactly.
     */
    private static Bitmap solid(int size, int color) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks an editor button, then taps choice i in the dialog it opens; returns the number of choices. */
    private int choose(int buttonId, String tag, int i) {
        activity.findViewById(buttonId).performClick();
        idle();
        // The dialog is found by fragment tag, so each tag passed in must match the one the
        // activity uses when it shows that dialog.
        TemplatesDialog dialog = (TemplatesDialog) activity.getSupportFragmentManager().findFragmentByTag(tag);
        RecyclerView list = dialog.requireView().findViewById(R.id.recyclerViewInTemplateDialog);
        // RecyclerView only creates view holders for laid-out rows, so the list scrolls to i and
        // idles before the holder is requested; a row off screen would give null.
        list.scrollToPosition(i);
        idle();
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        idle();
        // Picking an entry must also dismiss the dialog.
        assertFalse(dialog.isAdded());
        return list.getAdapter().getItemCount();
    }

    /** Chooses each of the 21 entries of an editor button's dialog in turn; each result reads back as URL. */
    private void chooseEachAndRead(int buttonId, String tag) throws Exception {
        // count starts at 1 so the loop runs once and then takes the real item count from the
        // first dialog. The loop therefore follows the adapter's size, and the final assertion
        // pins that size at 21.
        int count = 1;
        for (int i = 0; i < count; i++) {
            count = choose(buttonId, tag, i);
            // The preview must show the very bitmap object held in editedQrCode, not a copy.
            assertSame(EditQRCodeActivity.editedQrCode, preview());
            assertEquals(URL, GenerateQRCodeActivityTest.decode(EditQRCodeActivity.editedQrCode, DecodeHintType.TRY_HARDER).getText());
        }
        assertEquals(21, count);
    }

    private int colorOf(int drawable) {
        // The top-left pixel of the raw resource stands for its colour; the checks rely on that
        // colour being what shows around or inside the placed area.
        return BitmapFactory.decodeResource(activity.getResources(), drawable).getPixel(0, 0);
    }

    private Bitmap preview() {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.qrCodeContainer)).getDrawable()).getBitmap();
    }

    @Test
    public void everyTemplateCarriesAReadableCodeAtItsSizeAndPlace() throws Exception {
        open(QRCode.from(URL).bitmap());
        chooseEachAndRead(R.id.addTemplateButton, "TemplatesDialogForTemplates");

        // temp_02 is 1000x1300: the code takes half of each side, centred across, at y = 650 / 3.5.
        choose(R.id.addTemplateButton, "TemplatesDialogForTemplates", 0);
        // Worked numbers for temp_02: the width is 1000 and the code is 1000/2 = 500 wide,
        // starting at x = (1000 - 500)/2 = 250 and ending at 749. The height is 1300 and the code
        // is 1300/2 = 650 tall, starting at y = 650/3.5 = 185.7, truncated to 185, and ending at
        // 834.
        Bitmap out = EditQRCodeActivity.editedQrCode;
        int template = colorOf(R.drawable.temp_02);
        assertEquals(1000, out.getWidth());
        assertEquals(1300, out.getHeight());
        // The code's corners fall in its white margin; the pixels one step outside each corner
        // must show the template colour.
        assertEquals(Color.WHITE, out.getPixel(250, 185));
        assertEquals(Color.WHITE, out.getPixel(749, 834));
        assertEquals(template, out.getPixel(249, 185));
        assertEquals(template, out.getPixel(250, 184));
        assertEquals(template, out.getPixel(750, 834));
        assertEquals(template, out.getPixel(749, 835));
    }

    @Test
    public void logoIsCentredAtAFifthAndReplacesTemplate() {
        open(solid(100, Color.BLACK));
        choose(R.id.addTemplateButton, "TemplatesDialogForTemplates", 0);
        choose(R.id.addLogoButton, "TemplatesDialogForLogos", 0);

        // Drawn on the plain code, so the template is gone and the size is the code's.
        Bitmap out = EditQRCodeActivity.editedQrCode;
        // The logo is a fifth of 100, which is 20 pixels, placed at (100 - 20)/2 = 40, so it
        // covers 40 to 59 on both axes. Pixels at 39 and 60 keep the code's black.
        int logo = colorOf(R.drawable.logo_1);
        assertSame(out, preview());
        assertEquals(100, out.getWidth());
        assertEquals(100, out.getHeight());
        assertEquals(logo, out.getPixel(40, 40));
        assertEquals(logo, out.getPixel(59, 59));
        assertEquals(Color.BLACK, out.getPixel(39, 40));
        assertEquals(Color.BLACK, out.getPixel(40, 39));
        assertEquals(Color.BLACK, out.getPixel(60, 59));
        assertEquals(Color.BLACK, out.getPixel(59, 60));
    }

    @Test
    public void everyBackgroundShowsThroughAReadableStretchedCode() throws Exception {
        open(QRCode.from(URL).bitmap());
        chooseEachAndRead(R.id.addBackgroundButton, "TemplatesDialogForBackground");

        choose(R.id.addBackgroundButton, "TemplatesDialogForBackground", 0);
        Bitmap out = EditQRCodeActivity.editedQrCode;
        // With the first background, the output is 500x500 however large the code bitmap was.
        int back = colorOf(R.drawable.back_1);
        assertEquals(500, out.getWidth());
        assertEquals(500, out.getHeight());
        // Every pixel lies under the stretched code: dark modules, or the picture seen through
        // 20% white.
        boolean dark = false, tinted = false;
        for (int y = 0; y < 500; y++) {
            for (int x = 0; x < 500; x++) {
                int p = out.getPixel(x, y);
                // No pixel may show the bare picture colour, which shows that the stretched code
                // covers the whole output.
                assertNotEquals(back, p);
                // A pixel with all channels under 16 counts as a dark module.
                dark |= Color.red(p) < 16 && Color.green(p) < 16 && Color.blue(p) < 16;
                // Tint arithmetic: 20% white adds 0.2 * 255 = 51 and keeps 204/255 of each picture
                // channel. For example, a channel of 100 becomes 51 + 80 = 131, and 2 levels of
                // tolerance absorb rounding.
                tinted |= Math.abs(Color.red(p) - (51 + Color.red(back) * 204 / 255)) <= 2
                        && Math.abs(Color.green(p) - (51 + Color.green(back) * 204 / 255)) <= 2
                        && Math.abs(Color.blue(p) - (51 + Color.blue(back) * 204 / 255)) <= 2;
            }
        }
        assertTrue(dark);
        assertTrue(tinted);
    }

    /**
     * Taps the picker at a fraction of its width, 10 pixels down. A positive width is asserted
     * first, since a zero width would put every fraction at x = 0.
     */
    private Dialog openPickerAndTouch(int buttonId, float fraction) {
        activity.findViewById(buttonId).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View picker = dialog.findViewById(R.id.colorPicker);
        assertTrue(picker.getWidth() > 0);
        float x = picker.getWidth() * fraction;
        // A DOWN followed by an UP at the same point makes one tap.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
        return dialog;
    }

    @Test
    public void pickedColourRegeneratesCodeOnOkOnly() {
        open(QRCode.from("hello").bitmap());

        // The middle of the hue strip is cyan.
        Dialog dialog = openPickerAndTouch(R.id.qrCodeColorButton, 0.5f);
        dialog.findViewById(R.id.okButtonInColorPicker).performClick();
        idle();
        assertFalse(dialog.isShowing());
        Bitmap edited = EditQRCodeActivity.editedQrCode;
        assertSame(edited, preview());
        // OK must recolour both the edited and the original code: every pixel is either cyan or
        // white, and at least one is cyan.
        for (Bitmap code : new Bitmap[]{edited, EditQRCodeActivity.originalQrCode}) {
            int[] pixels = new int[code.getWidth() * code.getHeight()];
            code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
            boolean cyan = false;
            for (int p : pixels) {
                assertTrue(p == Color.CYAN || p == Color.WHITE);
                cyan |= p == Color.CYAN;
            }
            assertTrue(cyan);
        }

        // A touch at the left end followed by Cancel leaves the edited bitmap and the preview as
        // the same object as before.
        dialog = openPickerAndTouch(R.id.backGroundColorButton, 0f);
        dialog.findViewById(R.id.cancelButtonInColorPicker).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertSame(edited, EditQRCodeActivity.editedQrCode);
        assertSame(edited, preview());
    }

    @Test
    public void doneHandsEditedCodeBackAndCloseDoesNot() {
        Bitmap edited = solid(10, Color.RED);
        open(solid(10, Color.BLACK));
        // editedQrCode is swapped after launch, so the handed-back bitmap shows which button
        // passes the edited code on.
        EditQRCodeActivity.editedQrCode = edited;
        // Cleared so that the close check can see nothing was handed back.
        GenerateQRCodeActivity.qrCodeImageBitmap = null;
        activity.findViewById(R.id.closeButton).performClick();
        assertTrue(activity.isFinishing());
        assertNull(GenerateQRCodeActivity.qrCodeImageBitmap);

        open(solid(10, Color.BLACK));
        EditQRCodeActivity.editedQrCode = edited;
        activity.findViewById(R.id.doneButton).performClick();
        assertTrue(activity.isFinishing());
        // Done passes the edited bitmap object itself to GenerateQRCodeActivity.
        assertSame(edited, GenerateQRCodeActivity.qrCodeImageBitmap);
    }
}
