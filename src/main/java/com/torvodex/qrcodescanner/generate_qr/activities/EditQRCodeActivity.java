/*
 * Lets the user restyle a generated QR code by recoloring it, framing it in a template drawable,
 * laying it over a background or stamping a logo in its middle, then hands the result to
 * GenerateQRCodeActivity when done is pressed. The payload sits in static fields that this class
 * only reads. generateCode and generateCodeWithTransparentBackground pick one of those fields by
 * the intent extra "qrType" and render it with error correction H. originalQrCode is the base that
 * templates and logos are drawn from. editedQrCode is the result that is shown and returned. Each
 * edit rebuilds editedQrCode from a base rather than from the previous edit, so edits replace one
 * another instead of stacking.
 */
package com.torvodex.qrcodescanner.generate_qr.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torvodex.qrcodescanner.QRCode.core.scheme.ICal;
import com.torvodex.qrcodescanner.R;
import com.torvodex.qrcodescanner.generate_qr.custom.QREmail;
import com.torvodex.qrcodescanner.generate_qr.custom.QRGeo;
import com.torvodex.qrcodescanner.generate_qr.dialogs.ColorPickerDialog;
import com.torvodex.qrcodescanner.generate_qr.dialogs.TemplatesDialog;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.ArrayList;
import java.util.List;

import net.glxn.qrgen.android.QRCode;
import net.glxn.qrgen.core.scheme.SMS;
import net.glxn.qrgen.core.scheme.Telephone;
import net.glxn.qrgen.core.scheme.Url;
import net.glxn.qrgen.core.scheme.VCard;
import net.glxn.qrgen.core.scheme.Wifi;

public class EditQRCodeActivity extends AppCompatActivity {
    /**
     * Payload fields, one per qrType case. Nothing in this class assigns them, and each generator
     * reads only the field whose case matches the current qrType.
     */
    public static String text;
    public static VCard vCard;
    /**
     * A second VCard, kept apart from vCard and rendered only in the "MyQr" case.
     */
    public static VCard myQrCode;
    /**
     * ICal is the project's own scheme type, so the Calendar case renders it with the project's
     * QRCode class rather than the net.glxn one.
     */
    public static ICal iCal;
    public static SMS sms;
    public static Url url;
    public static Wifi wifi;
    /**
     * QRGeo and QREmail are the project's custom types. They are passed straight to net.glxn
     * QRCode.from, just like the library's own scheme objects.
     */
    public static QRGeo geo;
    public static QREmail email;
    public static Telephone telephone;
    ImageView cancelButton;
    ImageView doneButton;
    ImageView qrCodeContainer;
    TextView qrColorButton, backgroundColorButton;
    TextView addTemplateButton, addBackgroundButton, addLogoButton;

    /**
     * Base bitmap that applyTemplate and addLogo draw from, and the image shown on open when it is
     * non-null. Only the two color pickers in this class overwrite it, each with a fresh render in
     * the new colors.
     */
    public static Bitmap originalQrCode;
    /**
     * Latest edit, shown in qrCodeContainer and copied to GenerateQRCodeActivity.qrCodeImageBitmap
     * on done. Because the field is static, it keeps its value across instances of this screen.
     * Both generators also return it when qrType matches no case.
     */
    public static Bitmap editedQrCode;

    /**
     * Foreground and background colors used by generateCode. They start as black on white and
     * change only through the two color pickers; the transparent generator uses onColor but never
     * offColor.
     */
    int onColor = Color.BLACK;
    int offColor = Color.WHITE;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_qrcode);
        // Views must be bound before listeners are attached, because setOnClickListeners
        // dereferences every button field that initializeViews fills.
        initializeViews();
        setOnClickListeners();
    }

    private void initializeViews() {
        doneButton = findViewById(R.id.doneButton);
        cancelButton = findViewById(R.id.closeButton);
        qrCodeContainer = findViewById(R.id.qrCodeContainer);
        backgroundColorButton = findViewById(R.id.backGroundColorButton);
        qrColorButton = findViewById(R.id.qrCodeColorButton);
        addBackgroundButton = findViewById(R.id.addBackgroundButton);
        addTemplateButton = findViewById(R.id.addTemplateButton);
        addLogoButton = findViewById(R.id.addLogoButton);

        // If no base bitmap exists, the container is left as the layout inflated it until an edit
        // or a color change puts a render there.
        if (originalQrCode != null) {
            qrCodeContainer.setImageBitmap(originalQrCode);
        }
    }

    private void setOnClickListeners() {
        doneButton.setOnClickListener(view -> {
            // Returns editedQrCode, not the base, so a screen closed with no edit hands back
            // whatever that static field already holds.
            GenerateQRCodeActivity.qrCodeImageBitmap = editedQrCode;
            finish();
        });
        cancelButton.setOnClickListener(view -> {
            // Leaves through the normal back path without touching GenerateQRCodeActivity's
            // bitmap, which is how cancel differs from done.
            onBackPressed();
        });

        addTemplateButton.setOnClickListener(view -> {

            // The 21 template ids, in the order passed to the dialog. applyTemplate has a case for
            // each of these ids; an id added here without a matching case there would leave
            // editedQrCode as it was.
            List<Integer> templates = new ArrayList<>();

            templates.add(R.drawable.temp_02);
            templates.add(R.drawable.temp_03);
            templates.add(R.drawable.temp_05);
            templates.add(R.drawable.temp_06);
            templates.add(R.drawable.temp_07);
            templates.add(R.drawable.temp_09);
            templates.add(R.drawable.temp_12);
            templates.add(R.drawable.temp_13);
            templates.add(R.drawable.temp_15);
            templates.add(R.drawable.temp_16);
            templates.add(R.drawable.temp_17);
            templates.add(R.drawable.temp_18);
            templates.add(R.drawable.temp_19);
            templates.add(R.drawable.temp_20);
            templates.add(R.drawable.temp_21);
            templates.add(R.drawable.temp_22);
            templates.add(R.drawable.temp_23);
            templates.add(R.drawable.temp_25);
            templates.add(R.drawable.temp_26);
            templates.add(R.drawable.temp_27);
            templates.add(R.drawable.temp_30);

            // Hands over the activity itself, the list and the FOR_TEMPLATES mode. The mode and
            // the tag string are what set this dialog apart from the background and logo dialogs,
            // which are built the same way.
            getSupportFragmentManager().beginTransaction().add(
                    new TemplatesDialog().setData(
                            EditQRCodeActivity.this, templates, TemplatesDialog.FOR_TEMPLATES
                    ), "TemplatesDialogForTemplates"
            ).commit();

        });
        addBackgroundButton.setOnClickListener(view -> {
            // 21 ids that mix several logo_ drawables with the back_ ones. addBackground draws any
            // drawable id at full size under the code, so either kind works here.
            List<Integer> backgrounds = new ArrayList<>();
            backgrounds.add(R.drawable.back_1);
            backgrounds.add(R.drawable.back_2);
            backgrounds.add(R.drawable.logo_10);
            backgrounds.add(R.drawable.back_3);
            backgrounds.add(R.drawable.logo_2);
            backgrounds.add(R.drawable.back_4);
            backgrounds.add(R.drawable.logo_3);
            backgrounds.add(R.drawable.logo_5);
            backgrounds.add(R.drawable.back_5);
            backgrounds.add(R.drawable.back_6);
            backgrounds.add(R.drawable.logo_4);
            backgrounds.add(R.drawable.back_7);
            backgrounds.add(R.drawable.back_8);
            backgrounds.add(R.drawable.logo_9);
            backgrounds.add(R.drawable.back_9);
            backgrounds.add(R.drawable.back_10);
            backgrounds.add(R.drawable.back_11);
            backgrounds.add(R.drawable.logo_11);
            backgrounds.add(R.drawable.back_12);
            backgrounds.add(R.drawable.back_13);
            backgrounds.add(R.drawable.back_14);
            // Same dialog class in FOR_BACKGROUNDS mode, under its own fragment tag so it does not
            // collide with the other two.
            getSupportFragmentManager().beginTransaction().add(
                    new TemplatesDialog().setData(
                            EditQRCodeActivity.this, backgrounds, TemplatesDialog.FOR_BACKGROUNDS
                    ), "TemplatesDialogForBackground"
            ).commit();
        });
        addLogoButton.setOnClickListener(view -> {

            // logo_1 through logo_12 in order. addLogo scales whichever one it gets to a fifth of
            // the code, whatever the drawable's own size.
            List<Integer> logos = new ArrayList<>();
            logos.add(R.drawable.logo_1);
            logos.add(R.drawable.logo_2);
            logos.add(R.drawable.logo_3);
            logos.add(R.drawable.logo_4);
            logos.add(R.drawable.logo_5);
            logos.add(R.drawable.logo_6);
            logos.add(R.drawable.logo_7);
            logos.add(R.drawable.logo_8);
            logos.add(R.drawable.logo_9);
            logos.add(R.drawable.logo_10);
            logos.add(R.drawable.logo_11);
            logos.add(R.drawable.logo_12);

            // Same dialog class once more, in FOR_LOGOS mode with its own tag.
            getSupportFragmentManager().beginTransaction().add(
                    new TemplatesDialog().setData(
                            EditQRCodeActivity.this, logos, TemplatesDialog.FOR_LOGOS
                    ), "TemplatesDialogForLogos"
            ).commit();

        });
        backgroundColorButton.setOnClickListener(view -> {

            // Inside the lambda, this still refers to the activity, because Java lambdas do not
            // rebind this. The picked color arrives through the callback, not as a return value.
            ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
                    this,
                    color -> {
                        // Both bitmaps are re-rendered so that later templates and logos start
                        // from the recolored code. Any template, background or logo already in
                        // editedQrCode is discarded. generateCode runs twice here, giving each
                        // field its own render from the same two colors.
                        offColor = color;
                        editedQrCode = generateCode();
                        originalQrCode = generateCode();
                        qrCodeContainer.setImageBitmap(editedQrCode);
                        // The button doubles as a swatch of the current background color.
                        backgroundColorButton.setBackgroundColor(offColor);
                    }
            );
            colorPickerDialog.show();

        });
        qrColorButton.setOnClickListener(view -> {
            ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
                    this,
                    color -> {
                        // Same flow as the background picker but for the foreground. Each render
                        // reads both color fields, so the two pickers can be used in either order
                        // and the latest choice of each is kept.
                        onColor = color;
                        editedQrCode = generateCode();
                        originalQrCode = generateCode();
                        qrCodeContainer.setImageBitmap(editedQrCode);
                        qrColorButton.setBackgroundColor(onColor);
                    }
            );
            colorPickerDialog.show();

        });
    }

    // Uses a mostly transparent white background so an image can show through.
    public Bitmap generateCodeWithTransparentBackground() {

        // Java's switch on a String compares with equals, so qrType must match a case exactly,
        // including letter case; ten types are handled. Every branch keeps onColor but swaps
        // offColor for the fixed translucent color, so a background drawable can show between the
        // modules. A type with no case skips the switch and returns editedQrCode.
        switch (getIntent().getStringExtra("qrType")) {
            case "Text":
                // ErrorCorrectionLevel.H is the highest of ZXing's four levels. It leaves the most
                // redundancy for a symbol that later gets a logo or a background drawn over or
                // under it.
                return QRCode.from(text)
                        .withHint(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
                        .withColor(onColor, 0x33FFFFFF).bitmap();
            case "Contacts":
                return QRCode.from(vCard)
                        .withHint(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
                        .withColor(onColor, 0x33FFFFFF).bitmap();
            case "MyQr":
                return QRCode.from(myQrCode)
                        .withHint(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
                        .withColor(onColor, 0x33FFFFFF).bitmap();
            case "Calendar":
                // The only branch built with the com.torvodex QRCode class; the rest of the
                // builder chain is the same as in the other cases.
                return com.torvodex.qrcodescanner.QRCode.android.QRCode.from(iCal)
                        .withHint(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
                        .withColor(onColor, 0x33FFFFFF).bitmap();
            case "SMS":
                return QRCode.from(sms)
                        .withHint(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
                        .withColor(onColor, 0x33FFFFFF).bitmap();
            case "Geo":
                return QRCode.from(geo)
                        .withHint(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
                        .withColor(onColor, 0x33FFFFFF).bitmap();
            case "URL":
                return QRCode.from(url)
                        .withHint(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
                        .withColor(onColor, 0x33FFFFFF).bitmap();
            case "Wifi":
                return QRCode.from(wifi)
                        .withHint(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
                        .withColor(onColor, 0x33FFFFFF).bitmap();
            case "Email":
                return QRCode.from(email)
                        .withHint(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
                        .withColor(onColor, 0x33FFFFFF).bitmap();
            case "Phone":
                return QRCode.from(telephone)
                        .withHint(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
                        .withColor(onColor, 0x33FFFFFF).bitmap();
        }
        // Reached only for an unmatched qrType. The caller then gets the current edit, which may
        // already carry a template or a logo, or may be null.
        return editedQrCode;
    }

    public Bitmap generateCode() {

        // Same ten-way dispatch as the transparent variant, but with the user's offColor as the
        // background. This is the render the color pickers store in both bitmap fields. A change
        // to one case usually needs the same change in the other method, because the two switches
        // are kept in parallel.
        switch (getIntent().getStringExtra("qrType")) {
            case "Text":
                return QRCode.from(text)
                        .withHint(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
                        .withColor(onColor, offColor).bitmap();
            case "Contacts":
                return QRCode.from(vCard)
                        .withHint(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
                        .withColor(onColor, offColor).bitmap();
            case "MyQr":
                return QRCode.from(myQrCode)
                        .withHint(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
                        .withColor(onColor, offColor).bitmap();
            case "Calendar":
                // Calendar again goes through the project's QRCode class; only the colors differ
                // from the transparent variant.
                return com.torvodex.qrcodescanner.QRCode.android.QRCode.from(iCal)
                        .withHint(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
                        .withColor(onColor, offColor).bitmap();
            case "SMS":
                return QRCode.from(sms)
                        .withHint(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
                        .withColor(onColor, offColor).bitmap();
            case "Geo":
                return QRCode.from(geo)
                        .withHint(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
                        .withColor(onColor, offColor).bitmap();
            case "URL":
                return QRCode.from(url)
                        .withHint(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
                        .withColor(onColor, offColor).bitmap();
            case "Wifi":
                return QRCode.from(wifi)
                        .withHint(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
                        .withColor(onColor, offColor).bitmap();
            case "Email":
                return QRCode.from(email)
                        .withHint(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
                        .withColor(onColor, offColor).bitmap();
            case "Phone":
                return QRCode.from(telephone)
                        .withHint(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
                        .withColor(onColor, offColor).bitmap();
        }
        // Same fallback as the transparent variant: an unknown type returns the current edit
        // rather than a fresh render.
        return editedQrCode;
    }

    public void applyTemplate(Integer tempId) {
        // With no base bitmap the call does nothing at all, and even a non-null editedQrCode is
        // not redrawn.
        if (originalQrCode != null) {
            // Switching on an Integer unboxes it, so tempId must be non-null. The case labels rely
            // on the R.drawable ids being compile-time constants. Every case draws from
            // originalQrCode, so picking a template replaces any earlier template, background or
            // logo instead of layering on top of it.
            switch (tempId) {
                case R.drawable.temp_02:
                    editedQrCode = applyTemp2(originalQrCode);
                    break;
                case R.drawable.temp_03:
                    editedQrCode = applyTemp3(originalQrCode);
                    break;
                case R.drawable.temp_05:
                    editedQrCode = applyTemp5(originalQrCode);
                    break;
                case R.drawable.temp_06:
                    editedQrCode = applyTemp6(originalQrCode);
                    break;
                case R.drawable.temp_07:
                    editedQrCode = applyTemp7(originalQrCode);
                    break;
                case R.drawable.temp_09:
                    editedQrCode = applyTemp9(originalQrCode);
                    break;
                case R.drawable.temp_12:
                    editedQrCode = applyTemp12(originalQrCode);
                    break;
                case R.drawable.temp_13:
                    editedQrCode = applyTemp13(originalQrCode);
                    break;
                case R.drawable.temp_15:
                    editedQrCode = applyTemp15(originalQrCode);
                    break;
                case R.drawable.temp_16:
                    editedQrCode = applyTemp16(originalQrCode);
                    break;
                case R.drawable.temp_17:
                    editedQrCode = applyTemp17(originalQrCode);
                    break;
                case R.drawable.temp_18:
                    editedQrCode = applyTemp18(originalQrCode);
                    break;
                case R.drawable.temp_19:
                    editedQrCode = applyTemp19(originalQrCode);
                    break;
                case R.drawable.temp_20:
                    editedQrCode = applyTemp20(originalQrCode);
                    break;
                case R.drawable.temp_21:
                    editedQrCode = applyTemp21(originalQrCode);
                    break;
                case R.drawable.temp_22:
                    editedQrCode = applyTemp22(originalQrCode);
                    break;
                case R.drawable.temp_23:
                    editedQrCode = applyTemp23(originalQrCode);
                    break;
                case R.drawable.temp_25:
                    editedQrCode = applyTemp25(originalQrCode);
                    break;
                case R.drawable.temp_26:
                    editedQrCode = applyTemp26(originalQrCode);
                    break;
                case R.drawable.temp_27:
                    editedQrCode = applyTemp27(originalQrCode);
                    break;
                case R.drawable.temp_30:
                    editedQrCode = applyTemp30(originalQrCode);
                    break;
            }
            // An id with no case leaves editedQrCode unchanged, and this line then simply re-shows
            // it.
            if (editedQrCode != null) {
                qrCodeContainer.setImageBitmap(editedQrCode);
            }

        }
    }

    public void addBackground(Integer background) {
        // Unlike the template and logo paths, this one renders a fresh translucent code from the
        // payload instead of using originalQrCode. It therefore works when no base bitmap was
        // handed in, but drops any template or logo currently applied, and it always uses onColor
        // whatever offColor is.
        editedQrCode = applyBackground(generateCodeWithTransparentBackground(), background);
        if (editedQrCode != null) {
            qrCodeContainer.setImageBitmap(editedQrCode);
        }
    }

    public void addLogo(Integer logo) {
        // originalQrCode must be non-null, because applyLogo reads its size and config. The result
        // replaces any template or background in editedQrCode.
        editedQrCode = applyLogo(originalQrCode, logo);
        if (editedQrCode != null) {
            qrCodeContainer.setImageBitmap(editedQrCode);
        }
    }

    /**
     * The output keeps the code's own size and config. The code is copied in unscaled at the
     * origin, and the logo, scaled to a fifth of each side, is centered on it. Example: a 500x500
     * code gives a 100x100 logo drawn at (200, 200), since (500 - 100) / 2 = 200.
     */
    private Bitmap applyLogo(Bitmap qrCode, Integer logoResourceId) {
        Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), logoResourceId);
        Bitmap outputBitmap = Bitmap.createBitmap(
                qrCode.getWidth(),
                qrCode.getHeight(),
                qrCode.getConfig()
        );
        Canvas canvas = new Canvas(outputBitmap);
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        Matrix matrix = new Matrix();
        // An identity Matrix draws the bitmap at (0, 0) at its own size, filling the equally sized
        // canvas exactly.
        canvas.drawBitmap(qrCode, matrix, null);

        // Width and height are scaled separately, so the logo keeps its proportions only when the
        // code is square. Integer division rounds down: a 498-pixel side gives 99.
        Bitmap resizedLogo = Bitmap.createScaledBitmap(
                logoBitmap,
                width / 5,
                height / 5,
                true
        );

        canvas.drawBitmap(
                resizedLogo,
                (width - resizedLogo.getWidth()) / 2,
                (height - resizedLogo.getHeight()) / 2,
                null
        );
        return outputBitmap;
    }

    /**
     * The background drawable sets the output size. The code is stretched over the whole canvas,
     * so the centering arithmetic always gives offset 0. The background then shows only where the
     * code's own background is translucent. Example: a 1080x720 background stretches the code to
     * 1080x720 at (0, 0), no longer square.
     */
    private Bitmap applyBackground(Bitmap qrCode, Integer backgroundResourceId) {
        Bitmap backgroundBitmap = BitmapFactory.decodeResource(getResources(), backgroundResourceId);
        Bitmap outputBitmap = Bitmap.createBitmap(
                backgroundBitmap.getWidth(),
                backgroundBitmap.getHeight(),
                backgroundBitmap.getConfig()
        );
        Canvas canvas = new Canvas(outputBitmap);
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        Matrix matrix = new Matrix();
        // The background is painted first, so the code drawn next lies on top of it.
        canvas.drawBitmap(backgroundBitmap, matrix, null);

        Bitmap resizedQrCode = Bitmap.createScaledBitmap(
                qrCode,
                width,
                height,
                true
        );

        canvas.drawBitmap(
                resizedQrCode,
                (width - resizedQrCode.getWidth()) / 2,
                (height - resizedQrCode.getHeight()) / 2,
                null
        );
        return outputBitmap;
    }


    /**
     * Pattern shared by every applyTemp method: the template drawable sets the canvas and is
     * painted at the origin. The code is then scaled to a fraction of the canvas and placed at x =
     * (width - qrWidth) / a and y = (height - qrHeight) / b. A divisor of 2 centers the code, a
     * larger one moves it toward the top or left, and a smaller one toward the bottom or right.
     * Every divisor used is above 1, so the code stays inside the canvas.
     */
    private Bitmap applyTemp2(Bitmap qrCode) {
        // decodeResource may scale a drawable for screen density, so the pixel sizes differ
        // between devices while the ratios below stay the same.
        Bitmap templateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.temp_02);
        Bitmap outputBitmap = Bitmap.createBitmap(
                templateBitmap.getWidth(),
                templateBitmap.getHeight(),
                templateBitmap.getConfig()
        );
        // The canvas wraps the new blank bitmap, so drawing on it never changes the decoded
        // template or the caller's code.
        Canvas canvas = new Canvas(outputBitmap);
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        Matrix matrix = new Matrix();
        canvas.drawBitmap(templateBitmap, matrix, null);

        // Half of each side, scaled independently, so the code stays square only when the template
        // is square.
        Bitmap resizedQrCode = Bitmap.createScaledBitmap(
                qrCode,
                width / 2,
                height / 2,
                true
        );

        // For a 1000x1000 template the code is 500x500, at x = 500 / 2 = 250 and y = (int) (500 /
        // 3.5) = 142, which places it above center. The int cast truncates the double result.
        canvas.drawBitmap(
                resizedQrCode,
                ((width - resizedQrCode.getWidth()) / 2),
                (int) ((height - resizedQrCode.getHeight()) / 3.5),
                null
        );
        return outputBitmap;
    }

    /**
     * Centered and larger. For 1000x1000 the size is (int) (1000 / 1.5) = 666, and both offsets
     * are (1000 - 666) / 2 = 167.
     */
    private Bitmap applyTemp3(Bitmap qrCode) {
        Bitmap templateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.temp_03);
        Bitmap outputBitmap = Bitmap.createBitmap(
                templateBitmap.getWidth(),
                templateBitmap.getHeight(),
                templateBitmap.getConfig()
        );
        Canvas canvas = new Canvas(outputBitmap);
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        Matrix matrix = new Matrix();
        canvas.drawBitmap(templateBitmap, matrix, null);

        Bitmap resizedQrCode = Bitmap.createScaledBitmap(
                qrCode,
                (int) (width / 1.5),
                (int) (height / 1.5),
                true
        );

        canvas.drawBitmap(
                resizedQrCode,
                ((width - resizedQrCode.getWidth()) / 2),
                ((height - resizedQrCode.getHeight()) / 2),
                null
        );
        return outputBitmap;
    }

    /**
     * Half size, nudged right and down. For 1000x1000 the offsets are (int) (500 / 1.8) = 277 on
     * both axes, instead of the centered 250.
     */
    private Bitmap applyTemp5(Bitmap qrCode) {
        Bitmap templateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.temp_05);
        Bitmap outputBitmap = Bitmap.createBitmap(
                templateBitmap.getWidth(),
                templateBitmap.getHeight(),
                templateBitmap.getConfig()
        );
        Canvas canvas = new Canvas(outputBitmap);
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        Matrix matrix = new Matrix();
        canvas.drawBitmap(templateBitmap, matrix, null);

        Bitmap resizedQrCode = Bitmap.createScaledBitmap(
                qrCode,
                width / 2,
                height / 2,
                true
        );

        canvas.drawBitmap(
                resizedQrCode,
                (int) ((width - resizedQrCode.getWidth()) / 1.8),
                (int) ((height - resizedQrCode.getHeight()) / 1.8),
                null
        );
        return outputBitmap;
    }

    /**
     * For 1000x1000 the size is (int) (1000 / 1.8) = 555. x = 445 / 2 = 222 is centered, and y =
     * (int) (445 / 1.3) = 342 sits below center.
     */
    private Bitmap applyTemp6(Bitmap qrCode) {
        Bitmap templateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.temp_06);
        Bitmap outputBitmap = Bitmap.createBitmap(
                templateBitmap.getWidth(),
                templateBitmap.getHeight(),
                templateBitmap.getConfig()
        );
        Canvas canvas = new Canvas(outputBitmap);
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        Matrix matrix = new Matrix();
        canvas.drawBitmap(templateBitmap, matrix, null);

        Bitmap resizedQrCode = Bitmap.createScaledBitmap(
                qrCode,
                (int) (width / 1.8),
                (int) (height / 1.8),
                true
        );

        canvas.drawBitmap(
                resizedQrCode,
                ((width - resizedQrCode.getWidth()) / 2),
                (int) ((height - resizedQrCode.getHeight()) / 1.3),
                null
        );
        return outputBitmap;
    }

    /**
     * Half size, centered across and low. For 1000x1000, y = (int) (500 / 1.15) = 434, close to
     * the bottom limit of 500.
     */
    private Bitmap applyTemp7(Bitmap qrCode) {
        Bitmap templateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.temp_07);
        Bitmap outputBitmap = Bitmap.createBitmap(
                templateBitmap.getWidth(),
                templateBitmap.getHeight(),
                templateBitmap.getConfig()
        );
        Canvas canvas = new Canvas(outputBitmap);
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        Matrix matrix = new Matrix();
        canvas.drawBitmap(templateBitmap, matrix, null);

        Bitmap resizedQrCode = Bitmap.createScaledBitmap(
                qrCode,
                width / 2,
                height / 2,
                true
        );

        canvas.drawBitmap(
                resizedQrCode,
                ((width - resizedQrCode.getWidth()) / 2),
                (int) ((height - resizedQrCode.getHeight()) / 1.15),
                null
        );
        return outputBitmap;
    }

    /**
     * Half size, centered across, below middle. For 1000x1000, y = (int) (500 / 1.4) = 357.
     */
    private Bitmap applyTemp9(Bitmap qrCode) {
        Bitmap templateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.temp_09);
        Bitmap outputBitmap = Bitmap.createBitmap(
                templateBitmap.getWidth(),
                templateBitmap.getHeight(),
                templateBitmap.getConfig()
        );
        Canvas canvas = new Canvas(outputBitmap);
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        Matrix matrix = new Matrix();
        canvas.drawBitmap(templateBitmap, matrix, null);

        Bitmap resizedQrCode = Bitmap.createScaledBitmap(
                qrCode,
                width / 2,
                height / 2,
                true
        );

        canvas.drawBitmap(
                resizedQrCode,
                ((width - resizedQrCode.getWidth()) / 2),
                (int) ((height - resizedQrCode.getHeight()) / 1.4),
                null
        );
        return outputBitmap;
    }

    /**
     * For 1000x1000 the size is (int) (1000 / 2.3) = 434, so the slack is 566. x = 283 is
     * centered, and y = (int) (566 / 2.3) = 246 sits slightly above center.
     */
    private Bitmap applyTemp12(Bitmap qrCode) {
        Bitmap templateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.temp_12);
        Bitmap outputBitmap = Bitmap.createBitmap(
                templateBitmap.getWidth(),
                templateBitmap.getHeight(),
                templateBitmap.getConfig()
        );
        Canvas canvas = new Canvas(outputBitmap);
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        Matrix matrix = new Matrix();
        canvas.drawBitmap(templateBitmap, matrix, null);

        Bitmap resizedQrCode = Bitmap.createScaledBitmap(
                qrCode,
                (int) (width / 2.3),
                (int) (height / 2.3),
                true
        );

        canvas.drawBitmap(
                resizedQrCode,
                ((width - resizedQrCode.getWidth()) / 2),
                (int) ((height - resizedQrCode.getHeight()) / 2.3),
                null
        );
        return outputBitmap;
    }

    /**
     * Half size, centered across, high. For 1000x1000, y = (int) (500 / 3.2) = 156.
     */
    private Bitmap applyTemp13(Bitmap qrCode) {
        Bitmap templateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.temp_13);
        Bitmap outputBitmap = Bitmap.createBitmap(
                templateBitmap.getWidth(),
                templateBitmap.getHeight(),
                templateBitmap.getConfig()
        );
        Canvas canvas = new Canvas(outputBitmap);
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        Matrix matrix = new Matrix();
        canvas.drawBitmap(templateBitmap, matrix, null);

        Bitmap resizedQrCode = Bitmap.createScaledBitmap(
                qrCode,
                width / 2,
                height / 2,
                true
        );

        canvas.drawBitmap(
                resizedQrCode,
                ((width - resizedQrCode.getWidth()) / 2),
                (int) ((height - resizedQrCode.getHeight()) / 3.2),
                null
        );
        return outputBitmap;
    }

    /**
     * The one template that shifts the code sideways while centering it vertically. For 1000x1000
     * the size is 555, x = (int) (445 / 3.2) = 139 sits left of center, and y = 445 / 2 = 222.
     */
    private Bitmap applyTemp15(Bitmap qrCode) {
        Bitmap templateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.temp_15);
        Bitmap outputBitmap = Bitmap.createBitmap(
                templateBitmap.getWidth(),
                templateBitmap.getHeight(),
                templateBitmap.getConfig()
        );
        Canvas canvas = new Canvas(outputBitmap);
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        Matrix matrix = new Matrix();
        canvas.drawBitmap(templateBitmap, matrix, null);

        Bitmap resizedQrCode = Bitmap.createScaledBitmap(
                qrCode,
                (int) (width / 1.8),
                (int) (height / 1.8),
                true
        );

        canvas.drawBitmap(
                resizedQrCode,
                (int) ((width - resizedQrCode.getWidth()) / 3.2),
                ((height - resizedQrCode.getHeight()) / 2),
                null
        );
        return outputBitmap;
    }

    /**
     * Same size and placement arithmetic as applyTemp2: for 1000x1000, 500x500 at (250, 142). Only
     * the template drawable differs.
     */
    private Bitmap applyTemp16(Bitmap qrCode) {
        Bitmap templateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.temp_16);
        Bitmap outputBitmap = Bitmap.createBitmap(
                templateBitmap.getWidth(),
                templateBitmap.getHeight(),
                templateBitmap.getConfig()
        );
        Canvas canvas = new Canvas(outputBitmap);
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        Matrix matrix = new Matrix();
        canvas.drawBitmap(templateBitmap, matrix, null);

        Bitmap resizedQrCode = Bitmap.createScaledBitmap(
                qrCode,
                width / 2,
                height / 2,
                true
        );

        canvas.drawBitmap(
                resizedQrCode,
                ((width - resizedQrCode.getWidth()) / 2),
                (int) ((height - resizedQrCode.getHeight()) / 3.5),
                null
        );
        return outputBitmap;
    }

    /**
     * Half size, centered across, near the top. For 1000x1000, y = (int) (500 / 4.5) = 111.
     */
    private Bitmap applyTemp17(Bitmap qrCode) {
        Bitmap templateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.temp_17);
        Bitmap outputBitmap = Bitmap.createBitmap(
                templateBitmap.getWidth(),
                templateBitmap.getHeight(),
                templateBitmap.getConfig()
        );
        Canvas canvas = new Canvas(outputBitmap);
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        Matrix matrix = new Matrix();
        canvas.drawBitmap(templateBitmap, matrix, null);

        Bitmap resizedQrCode = Bitmap.createScaledBitmap(
                qrCode,
                width / 2,
                height / 2,
                true
        );

        canvas.drawBitmap(
                resizedQrCode,
                ((width - resizedQrCode.getWidth()) / 2),
                (int) ((height - resizedQrCode.getHeight()) / 4.5),
                null
        );
        return outputBitmap;
    }

    /**
     * Centered and smaller. For 1000x1000 the size is (int) (1000 / 2.5) = 400, and both offsets
     * are 600 / 2 = 300.
     */
    private Bitmap applyTemp18(Bitmap qrCode) {
        Bitmap templateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.temp_18);
        Bitmap outputBitmap = Bitmap.createBitmap(
                templateBitmap.getWidth(),
                templateBitmap.getHeight(),
                templateBitmap.getConfig()
        );
        Canvas canvas = new Canvas(outputBitmap);
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        Matrix matrix = new Matrix();
        canvas.drawBitmap(templateBitmap, matrix, null);

        Bitmap resizedQrCode = Bitmap.createScaledBitmap(
                qrCode,
                (int) (width / 2.5),
                (int) (height / 2.5),
                true
        );

        canvas.drawBitmap(
                resizedQrCode,
                ((width - resizedQrCode.getWidth()) / 2),
                ((height - resizedQrCode.getHeight()) / 2),
                null
        );
        return outputBitmap;
    }

    /**
     * Plain centered half-size placement: for 1000x1000, 500x500 at (250, 250).
     */
    private Bitmap applyTemp19(Bitmap qrCode) {
        Bitmap templateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.temp_19);
        Bitmap outputBitmap = Bitmap.createBitmap(
                templateBitmap.getWidth(),
                templateBitmap.getHeight(),
                templateBitmap.getConfig()
        );
        Canvas canvas = new Canvas(outputBitmap);
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        Matrix matrix = new Matrix();
        canvas.drawBitmap(templateBitmap, matrix, null);

        Bitmap resizedQrCode = Bitmap.createScaledBitmap(
                qrCode,
                width / 2,
                height / 2,
                true
        );

        canvas.drawBitmap(
                resizedQrCode,
                ((width - resizedQrCode.getWidth()) / 2),
                ((height - resizedQrCode.getHeight()) / 2),
                null
        );
        return outputBitmap;
    }

    /**
     * Half size, centered across, low. For 1000x1000, y = (int) (500 / 1.3) = 384.
     */
    private Bitmap applyTemp20(Bitmap qrCode) {
        Bitmap templateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.temp_20);
        Bitmap outputBitmap = Bitmap.createBitmap(
                templateBitmap.getWidth(),
                templateBitmap.getHeight(),
                templateBitmap.getConfig()
        );
        Canvas canvas = new Canvas(outputBitmap);
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        Matrix matrix = new Matrix();
        canvas.drawBitmap(templateBitmap, matrix, null);

        Bitmap resizedQrCode = Bitmap.createScaledBitmap(
                qrCode,
                width / 2,
                height / 2,
                true
        );

        canvas.drawBitmap(
                resizedQrCode,
                ((width - resizedQrCode.getWidth()) / 2),
                (int) ((height - resizedQrCode.getHeight()) / 1.3),
                null
        );
        return outputBitmap;
    }

    /**
     * Half size, moved toward the bottom right on both axes. For 1000x1000, x = y = (int) (500 /
     * 1.4) = 357.
     */
    private Bitmap applyTemp21(Bitmap qrCode) {
        Bitmap templateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.temp_21);
        Bitmap outputBitmap = Bitmap.createBitmap(
                templateBitmap.getWidth(),
                templateBitmap.getHeight(),
                templateBitmap.getConfig()
        );
        Canvas canvas = new Canvas(outputBitmap);
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        Matrix matrix = new Matrix();
        canvas.drawBitmap(templateBitmap, matrix, null);

        Bitmap resizedQrCode = Bitmap.createScaledBitmap(
                qrCode,
                width / 2,
                height / 2,
                true
        );

        canvas.drawBitmap(
                resizedQrCode,
                (int) ((width - resizedQrCode.getWidth()) / 1.4),
                (int) ((height - resizedQrCode.getHeight()) / 1.4),
                null
        );
        return outputBitmap;
    }

    /**
     * Smallest code of the set. For 1000x1000 the size is 1000 / 3 = 333, x = 667 / 2 = 333, and y
     * = (int) (667 / 1.2) = 555, near the bottom.
     */
    private Bitmap applyTemp22(Bitmap qrCode) {
        Bitmap templateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.temp_22);
        Bitmap outputBitmap = Bitmap.createBitmap(
                templateBitmap.getWidth(),
                templateBitmap.getHeight(),
                templateBitmap.getConfig()
        );
        Canvas canvas = new Canvas(outputBitmap);
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        Matrix matrix = new Matrix();
        canvas.drawBitmap(templateBitmap, matrix, null);

        Bitmap resizedQrCode = Bitmap.createScaledBitmap(
                qrCode,
                width / 3,
                height / 3,
                true
        );

        canvas.drawBitmap(
                resizedQrCode,
                ((width - resizedQrCode.getWidth()) / 2),
                (int) ((height - resizedQrCode.getHeight()) / 1.2),
                null
        );
        return outputBitmap;
    }

    /**
     * Same size and offsets as applyTemp3: for 1000x1000, 666x666 at (167, 167).
     */
    private Bitmap applyTemp23(Bitmap qrCode) {

        Bitmap templateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.temp_23);
        Bitmap outputBitmap = Bitmap.createBitmap(
                templateBitmap.getWidth(),
                templateBitmap.getHeight(),
                templateBitmap.getConfig()
        );
        Canvas canvas = new Canvas(outputBitmap);
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        Matrix matrix = new Matrix();
        canvas.drawBitmap(templateBitmap, matrix, null);

        Bitmap resizedQrCode = Bitmap.createScaledBitmap(
                qrCode,
                (int) (width / 1.5),
                (int) (height / 1.5),
                true
        );

        canvas.drawBitmap(
                resizedQrCode,
                ((width - resizedQrCode.getWidth()) / 2),
                ((height - resizedQrCode.getHeight()) / 2),
                null
        );
        return outputBitmap;
    }

    /**
     * Half size, centered across, slightly low. For 1000x1000, y = (int) (500 / 1.8) = 277.
     */
    private Bitmap applyTemp25(Bitmap qrCode) {

        Bitmap templateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.temp_25);
        Bitmap outputBitmap = Bitmap.createBitmap(
                templateBitmap.getWidth(),
                templateBitmap.getHeight(),
                templateBitmap.getConfig()
        );
        Canvas canvas = new Canvas(outputBitmap);
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        Matrix matrix = new Matrix();
        canvas.drawBitmap(templateBitmap, matrix, null);

        Bitmap resizedQrCode = Bitmap.createScaledBitmap(
                qrCode,
                width / 2,
                height / 2,
                true
        );

        canvas.drawBitmap(
                resizedQrCode,
                ((width - resizedQrCode.getWidth()) / 2),
                (int) ((height - resizedQrCode.getHeight()) / 1.8),
                null
        );
        return outputBitmap;
    }

    /**
     * For 1000x1000 the size is (int) (1000 / 2.2) = 454, so the slack is 546. x = (int) (546 /
     * 1.85) = 295 sits slightly right, and y = (int) (546 / 1.4) = 390 sits well below center.
     */
    private Bitmap applyTemp26(Bitmap qrCode) {
        Bitmap templateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.temp_26);
        Bitmap outputBitmap = Bitmap.createBitmap(
                templateBitmap.getWidth(),
                templateBitmap.getHeight(),
                templateBitmap.getConfig()
        );
        Canvas canvas = new Canvas(outputBitmap);
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        Matrix matrix = new Matrix();
        canvas.drawBitmap(templateBitmap, matrix, null);

        Bitmap resizedQrCode = Bitmap.createScaledBitmap(
                qrCode,
                (int) (width / 2.2),
                (int) (height / 2.2),
                true
        );

        canvas.drawBitmap(
                resizedQrCode,
                (int) ((width - resizedQrCode.getWidth()) / 1.85),
                (int) ((height - resizedQrCode.getHeight()) / 1.4),
                null
        );
        return outputBitmap;
    }

    /**
     * For 1000x1000 the size is 400 and the slack is 600. x = (int) (600 / 2.2) = 272 and y =
     * (int) (600 / 2.3) = 260, both a little up and left of the centered 300.
     */
    private Bitmap applyTemp27(Bitmap qrCode) {
        Bitmap templateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.temp_27);
        Bitmap outputBitmap = Bitmap.createBitmap(
                templateBitmap.getWidth(),
                templateBitmap.getHeight(),
                templateBitmap.getConfig()
        );
        Canvas canvas = new Canvas(outputBitmap);
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        Matrix matrix = new Matrix();
        canvas.drawBitmap(templateBitmap, matrix, null);

        Bitmap resizedQrCode = Bitmap.createScaledBitmap(
                qrCode,
                (int) (width / 2.5),
                (int) (height / 2.5),
                true
        );

        canvas.drawBitmap(
                resizedQrCode,
                (int) ((width - resizedQrCode.getWidth()) / 2.2),
                (int) ((height - resizedQrCode.getHeight()) / 2.3),
                null
        );
        return outputBitmap;
    }

    /**
     * Same centered half-size arithmetic as applyTemp19: for 1000x1000, 500x500 at (250, 250).
     */
    private Bitmap applyTemp30(Bitmap qrCode) {
        Bitmap templateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.temp_30);
        Bitmap outputBitmap = Bitmap.createBitmap(
                templateBitmap.getWidth(),
                templateBitmap.getHeight(),
                templateBitmap.getConfig()
        );
        Canvas canvas = new Canvas(outputBitmap);
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        Matrix matrix = new Matrix();
        canvas.drawBitmap(templateBitmap, matrix, null);

        Bitmap resizedQrCode = Bitmap.createScaledBitmap(
                qrCode,
                width / 2,
                height / 2,
                true
        );

        canvas.drawBitmap(
                resizedQrCode,
                ((width - resizedQrCode.getWidth()) / 2),
                ((height - resizedQrCode.getHeight()) / 2),
                null
        );
        return outputBitmap;
    }
}
