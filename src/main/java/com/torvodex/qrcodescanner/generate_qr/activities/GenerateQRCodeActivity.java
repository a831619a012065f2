/*
 * Builds a QR code from form input for one content kind, named by the "Type" intent extra, and
 * lets the user save, share or edit the result. init wires the views and buttons, setFieldView
 * reveals the one input layout for that kind, and generateCode checks the fields, fills a scheme
 * object, renders a black-on-white bitmap and swaps the form for the result panel. The rendered
 * bitmap is kept in static fields that onPostResume and the edit button read, and each branch also
 * passes its input to EditQRCodeActivity through that class's own static fields. qrType and
 * outPutText carry the history tag and the readable summary, which saveImage writes through
 * saveToInternal and HistoryManager, both from the save button and again in onDestroy.
 */
package com.torvodex.qrcodescanner.generate_qr.activities;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGContents;
import androidmads.library.qrgenearator.QRGSaver;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.torvodex.qrcodescanner.CustomScannerView;
import com.torvodex.qrcodescanner.DBHelper;
import com.torvodex.qrcodescanner.HistoryManager;
import com.torvodex.qrcodescanner.QRCode.core.scheme.ICal;
import com.torvodex.qrcodescanner.QRCode.core.scheme.IEvent;
import com.torvodex.qrcodescanner.R;
import com.torvodex.qrcodescanner.generate_qr.custom.QREmail;
import com.torvodex.qrcodescanner.generate_qr.custom.QRGeo;
import com.google.android.material.textfield.TextInputEditText;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.glxn.qrgen.android.QRCode;
import net.glxn.qrgen.core.scheme.SMS;
import net.glxn.qrgen.core.scheme.Telephone;
import net.glxn.qrgen.core.scheme.Url;
import net.glxn.qrgen.core.scheme.VCard;
import net.glxn.qrgen.core.scheme.Wifi;

/**
 * One instance serves one content kind for its whole life, because type is read once in init and
 * never changed. onCreate must bind the views in init before setFieldView or any button can touch
 * them.
 */
public class GenerateQRCodeActivity extends AppCompatActivity {

    /**
     * Being static, these outlive this instance and are shared with any code that reads them.
     * qrCodeImageBitmap is the code currently shown, and originalQrCode is the copy taken at the
     * end of each successful generateCode, which the edit button hands to the editor.
     */
    public static Bitmap qrCodeImageBitmap, originalQrCode;

    TextView titleTextView, qrCodeTextView;

    ImageView qrCodeImage, saveButton, shareButton, backButton, editButton;
    LinearLayout smsLayout, emailLayout, phoneLayout, textLayout, urlLayout, calenderLayout, myQRLayout, wifiLayout, geoLayout, contactsLayout;
    ConstraintLayout qrCodeLayout, fieldsLayout;

    Spinner wifiSpinner;

    CustomScannerView mScannerView;
    CheckBox allDayEvent, hiddenCheckBox;
    CardView generateCodeButton;
    TextInputEditText urlET, textET, firstNameET, lastNameET, contactET, toET, subjectET, bodyET, phoneET,
            smsPHET, smsMessageET, latET, longET, queryET, qrNameET, qrOrganizationET, qrPhoneEt, qrEmailET,
            qrAddressEt, qrNoteEt, networkNameET, passwordET, eventNameET, eventLocationET, eventDescriptionET;

    TextView startDate, startTime, endDate, endTime, cancelButton;

    /**
     * type is the label from the "Type" extra and picks the branch in setFieldView and
     * generateCode. qrType is the short tag set by a successful generate, which getResultType maps
     * for history. outPutText is the readable summary shown under the code and stored in history,
     * and it is empty whenever no code is on screen.
     */
    String type = "", qrType = "", outPutText = "";

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // The static bitmap is applied again on every resume, so a change made to it while another
        // activity, such as the editor, was in front shows here on return. Both checks keep a
        // resume before the first generate from touching a missing view or bitmap.
        if (qrCodeImage != null && qrCodeImageBitmap != null)
            qrCodeImage.setImageBitmap(qrCodeImageBitmap);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_qr_code);
        // init must run first, because it looks up the layouts and reads type, and setFieldView
        // needs both.
        init();
        setFieldView();
    }

    public void init() {
        mScannerView = new CustomScannerView(GenerateQRCodeActivity.this);

        titleTextView = findViewById(R.id.textview1);
        fieldsLayout = findViewById(R.id.fields_layout);
        qrCodeLayout = findViewById(R.id.qr_code_layout);
        urlLayout = findViewById(R.id.url_layout);
        textLayout = findViewById(R.id.text_layout);
        contactsLayout = findViewById(R.id.contact_layout);
        emailLayout = findViewById(R.id.email_layout);
        phoneLayout = findViewById(R.id.phone_layout);
        smsLayout = findViewById(R.id.sms_layout);
        geoLayout = findViewById(R.id.geo_layout);
        wifiLayout = findViewById(R.id.wifi_layout);
        myQRLayout = findViewById(R.id.my_qr_layout);
        calenderLayout = findViewById(R.id.calender_layout);
        generateCodeButton = findViewById(R.id.generate_code_button);
        urlET = findViewById(R.id.url_edittext);
        textET = findViewById(R.id.text_edittext);
        firstNameET = findViewById(R.id.first_name_edittext);
        lastNameET = findViewById(R.id.last_name_edittext);
        contactET = findViewById(R.id.contact_edittext);
        toET = findViewById(R.id.to_edittext);
        subjectET = findViewById(R.id.subject_edittext);
        bodyET = findViewById(R.id.body_edittext);
        phoneET = findViewById(R.id.phone_edittext);
        smsPHET = findViewById(R.id.sms_phno_edittext);
        smsMessageET = findViewById(R.id.message_sms_edittext);
        latET = findViewById(R.id.lattitude_edittext);
        longET = findViewById(R.id.longitude_edittext);
        queryET = findViewById(R.id.query_edittext);
        qrNameET = findViewById(R.id.qr_name_edittext);
        qrOrganizationET = findViewById(R.id.qr_organizaton_edittext);
        qrPhoneEt = findViewById(R.id.qr_phone_edittext);
        qrEmailET = findViewById(R.id.qr_email_edittext);
        qrAddressEt = findViewById(R.id.qr_address_edittext);
        qrNoteEt = findViewById(R.id.qr_notes_edittext);
        networkNameET = findViewById(R.id.network_name_edittext);
        passwordET = findViewById(R.id.password_edittext);

        eventNameET = findViewById(R.id.event_name_edittext);
        eventLocationET = findViewById(R.id.event_location_edittext);
        eventDescriptionET = findViewById(R.id.event_description_edittext);

        startDate = findViewById(R.id.start_date);
        startTime = findViewById(R.id.start_time);

        endDate = findViewById(R.id.end_date);
        endTime = findViewById(R.id.end_time);

        allDayEvent = findViewById(R.id.all_day_event);
        wifiSpinner = findViewById(R.id.wifi_spinner);
        hiddenCheckBox = findViewById(R.id.hidden_checkbox);
        qrCodeImage = findViewById(R.id.qr_code_image);
        qrCodeTextView = findViewById(R.id.qr_code_text);
        saveButton = findViewById(R.id.save_button);
        shareButton = findViewById(R.id.share_button);
        editButton = findViewById(R.id.edit_button);

        cancelButton = findViewById(R.id.cancel_button);
        backButton = findViewById(R.id.back_button);

        // type must be one of the labels handled in setFieldView and generateCode ("URL", "Text",
        // "Email", "Contacts", "Phone", "SMS", "Geo", "MyQr", "Calendar", "Wifi"). With any other
        // value no input layout is shown. The same text becomes the screen title.
        type = getIntent().getExtras().getString("Type");
        titleTextView.setText(type);

        // The screen opens on the form, and the result panel appears only after a generate that
        // passes every check.
        fieldsLayout.setVisibility(View.VISIBLE);

        // These labels are shown and kept in the history text. generateCode encodes the standard
        // token at the same position (WPA, WEP or nopass), so the order must match there.
        String[] wifiOptions = {"WPA/WPA2", "WEP", "No Password"};
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, wifiOptions);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        wifiSpinner.setAdapter(arrayAdapter);

        // Each picker writes back into the start or end label chosen by the string it is given.
        startDate.setOnClickListener(view -> getDate("Start"));
        endDate.setOnClickListener(view -> getDate("End"));
        startTime.setOnClickListener(view -> getTime("Start"));
        endTime.setOnClickListener(view -> getTime("End"));

        // A generate that fails a check only shows a toast and leaves the form on screen.
        generateCodeButton.setOnClickListener(view -> generateCode());

        cancelButton.setOnClickListener(view -> {
            // Clearing outPutText marks that no code is shown, so onDestroy will record nothing.
            // The typed fields keep their text for another try, and the static bitmap is left as
            // it was.
            outPutText = "";
            fieldsLayout.setVisibility(View.VISIBLE);
            qrCodeLayout.setVisibility(View.GONE);
        });

        saveButton.setOnClickListener(view -> {

            // The history entry is written first, and it is written whether or not the storage
            // permission below is granted. qrType and outPutText start as empty strings and are
            // never set to null, so in practice only a missing bitmap skips the entry.
            if (qrType != null && outPutText != null && qrCodeImageBitmap != null)
                saveImage(qrType, outPutText, qrCodeImageBitmap);

            // The extra copy in the shared Pictures folder is made only when
            // WRITE_EXTERNAL_STORAGE is granted. If the permission is denied, this part shows no
            // message.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                try {
                    String path = Environment.getExternalStorageDirectory().getPath() + "/Pictures/";
                    // The millisecond timestamp gives each press its own file name, unlike the
                    // per-second name used by saveToInternal.
                    String fileName = "QRCode_" + System.currentTimeMillis();
                    boolean status = new QRGSaver().save(path, fileName, qrCodeImageBitmap, QRGContents.ImageType.IMAGE_JPEG);
                    // QRGSaver reports success as a boolean, and either outcome is shown in a long
                    // toast.
                    String message = status ? "Image Saved" : "Image Not Saved";

                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    // A failed external save is logged and reported like an unsuccessful one.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Image Not Saved", Toast.LENGTH_LONG).show();
                }

            }

        });

        shareButton.setOnClickListener(view -> {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            qrCodeImageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

            // insertImage adds the bitmap to the system media store and returns its content URI as
            // a string. The title is "IMG_" followed by the current Date's text form.
            String path = MediaStore.Images.Media.insertImage(getContentResolver(), qrCodeImageBitmap, "IMG_" + Calendar.getInstance().getTime(), null);
            // insertImage returns null when the media store could not take the image.
            if (path == null)
                return;
            Uri uri = Uri.parse(path);

            // ACTION_SEND with EXTRA_STREAM hands the stored image to whichever app the user picks
            // in the chooser.
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/png");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(shareIntent, "Share"));

        });

        editButton.setOnClickListener(view -> {
            // The editor's original and edited bitmaps both start as the same originalQrCode. The
            // intent carries this screen's type label such as "URL", not the qrType tag such as
            // "URI".
            EditQRCodeActivity.originalQrCode = originalQrCode;
            EditQRCodeActivity.editedQrCode = originalQrCode;

            Intent intent = new Intent(GenerateQRCodeActivity.this, EditQRCodeActivity.class);
            intent.putExtra("qrType", type);
            startActivity(intent);

        });

        // finish leads to onDestroy, which records a shown code in history.
        backButton.setOnClickListener(view -> finish());

    }

    /**
     * Pre-fills both start and end with the current moment, so an event the user leaves unedited
     * starts and ends at the same time.
     */
    public void setDateTime() {
        Calendar c = Calendar.getInstance();
        // These patterns match what getDate writes, and generateCode joins the texts into the
        // event's start and end, so the start becomes date plus space plus time on the 24-hour
        // clock, for example "14:30" for half past two in the afternoon.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat st = new SimpleDateFormat("HH:mm");

        startDate.setText(sd.format(c.getTime()));
        endDate.setText(sd.format(c.getTime()));

        startTime.setText(st.format(c.getTime()));
        endTime.setText(st.format(c.getTime()));
    }

    /**
     * Opens a date picker set to today and writes the chosen day as yyyy-MM-dd into the start or
     * end date label. Any dateType other than "Start" targets the end label.
     */
    public void getDate(final String dateType) {

        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
            // The picker gives the month zero-based (March is 2), and Calendar.set takes it in the
            // same form, so the formatted text shows month 03.
            c.set(year, month, dayOfMonth);
            String dd = sd.format(c.getTime());
            if (dateType.equals("Start"))
                startDate.setText(dd);
            else
                endDate.setText(dd);
        }, mYear, mMonth, mDay);

        datePickerDialog.show();
    }

    /**
     * Opens a 24-hour time picker on the current hour and minute and writes the choice into the
     * start or end time label. The hour and minute are joined as plain integers with a colon, and
     * any timeType other than "Start" targets the end label.
     */
    public void getTime(final String timeType) {

        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);

        final TimePickerDialog timePickerDialog = new TimePickerDialog(
                GenerateQRCodeActivity.this,
                (view, hourOfDay, minute) -> {

                    if (timeType.equals("Start"))
                        startTime.setText(hourOfDay + ":" + minute);
                    else
                        endTime.setText(hourOfDay + ":" + minute);

                }, mHour, mMinute, true);

        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }

    /**
     * Makes exactly one input layout visible according to type, and for Calendar it also pre-fills
     * the date and time labels. A type that matches no case changes nothing.
     */
    public void setFieldView() {

        switch (type) {
            case "URL":
                urlLayout.setVisibility(View.VISIBLE);
                break;
            case "Text":
                textLayout.setVisibility(View.VISIBLE);
                break;
            case "Email":
                emailLayout.setVisibility(View.VISIBLE);
                break;
            case "Contacts":
                contactsLayout.setVisibility(View.VISIBLE);
                break;
            case "Phone":
                phoneLayout.setVisibility(View.VISIBLE);
                break;
            case "SMS":
                smsLayout.setVisibility(View.VISIBLE);
                break;
            case "Geo":
                geoLayout.setVisibility(View.VISIBLE);
                break;
            case "MyQr":
                myQRLayout.setVisibility(View.VISIBLE);
                break;
            case "Calendar":
                calenderLayout.setVisibility(View.VISIBLE);
                setDateTime();
                break;
            case "Wifi":
                wifiLayout.setVisibility(View.VISIBLE);
                break;

        }

    }

    /**
     * Checks the fields for type in order and stops at the first failure with a toast. On success
     * each branch builds its content, renders it at error correction level H in black on white,
     * shows it, sets qrType and outPutText, swaps the form for the result panel and stores its
     * input on EditQRCodeActivity. It then copies the bitmap and sets the summary text.
     */
    public void generateCode() {
        // Resetting first means a failed check leaves the summary empty, which onDestroy reads as
        // no code shown. It also lets the Calendar branch, which appends with +=, start from
        // nothing.
        outPutText = "";
        switch (type) {
            case "URL":

                // The empty check comes before the format check so that each gets its own toast.
                if (urlET.getText().toString().equals("")) {
                    Toast.makeText(this, "Enter Url", Toast.LENGTH_SHORT).show();
                    return;
                }

                // isValidUrl lowercases the text only for the match. The code, the summary and the
                // editor all receive the text as typed.
                if (!isValidUrl(urlET.getText().toString())) {
                    Toast.makeText(this, "Invalid URL", Toast.LENGTH_SHORT).show();
                    return;
                }

                Url url = new Url();
                url.setUrl(urlET.getText().toString());
                // H is the highest ZXing error-correction level, so the pattern stays readable
                // with the most damage or covering, at the cost of a denser grid for the same
                // content.
                qrCodeImageBitmap = QRCode
                        .from(url)
                        .withHint(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
                        .withColor(Color.BLACK, Color.WHITE)
                        .bitmap();

                qrCodeImage.setImageBitmap(qrCodeImageBitmap);
                qrType = "URI";
                fieldsLayout.setVisibility(View.GONE);
                qrCodeLayout.setVisibility(View.VISIBLE);

                outPutText = urlET.getText().toString();

                EditQRCodeActivity.url = url;
                break;
            case "Text":

                // Text has no check besides being non-empty, and the typed string itself is
                // encoded with no scheme wrapper.
                if (textET.getText().toString().equals("")) {
                    Toast.makeText(this, "Enter Text", Toast.LENGTH_SHORT).show();
                    return;
                }

                qrCodeImageBitmap = QRCode
                        .from(textET.getText().toString())
                        .withHint(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
                        .withColor(Color.BLACK, Color.WHITE)
                        .bitmap();
                qrCodeImage.setImageBitmap(qrCodeImageBitmap);
                qrType = "TEXT";
                fieldsLayout.setVisibility(View.GONE);
                qrCodeLayout.setVisibility(View.VISIBLE);

                outPutText = textET.getText().toString();

                // The editor gets the plain string here, not a scheme object as the other branches
                // pass.
                EditQRCodeActivity.text = textET.getText().toString();

                break;
            case "Email":

                if (toET.getText().toString().equals("")) {
                    Toast.makeText(this, "Enter Recevicer Email", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The address is required and checked first, then the subject and body must both
                // be non-empty.
                if (isInvalidEmail(toET.getText().toString())) {
                    Toast.makeText(this, "Invalid Email Address", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (subjectET.getText().toString().equals("")) {
                    Toast.makeText(this, "Enter Subject", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (bodyET.getText().toString().equals("")) {
                    Toast.makeText(this, "Enter Body Detail", Toast.LENGTH_SHORT).show();
                    return;
                }

                QREmail email = new QREmail();
                email.setEmail(toET.getText().toString());
                email.setSubject(subjectET.getText().toString());
                email.setBody(bodyET.getText().toString());

                qrCodeImageBitmap = QRCode
                        .from(email)
                        .withHint(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
                        .withColor(Color.BLACK, Color.WHITE)
                        .bitmap();

                qrCodeImage.setImageBitmap(qrCodeImageBitmap);
                qrType = "EMAIL";
                fieldsLayout.setVisibility(View.GONE);
                qrCodeLayout.setVisibility(View.VISIBLE);

                // The summary is three lines: address, subject, body.
                outPutText = toET.getText().toString() + "\n";
                outPutText += subjectET.getText().toString() + "\n";
                outPutText += bodyET.getText().toString();

                EditQRCodeActivity.email = email;

                break;
            case "Contacts":

                if (firstNameET.getText().toString().equals("")) {
                    Toast.makeText(this, "Enter First Name", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (lastNameET.getText().toString().equals("")) {
                    Toast.makeText(this, "Enter Last Name", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (contactET.getText().toString().equals("")) {
                    Toast.makeText(this, "Enter Phone Number", Toast.LENGTH_SHORT).show();
                    return;
                }

                // isInvalidPhone checks only the length, so any text of seven or more characters
                // passes.
                if (isInvalidPhone(contactET.getText().toString())) {
                    Toast.makeText(this, "Invalid Phone Number", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The name is the first and last name joined by one space, and only name and phone
                // go into this card.
                VCard vCard = new VCard()
                        .setName(firstNameET.getText().toString() + " " + lastNameET.getText().toString())
                        .setPhoneNumber(contactET.getText().toString());

                qrCodeImageBitmap = QRCode
                        .from(vCard)
                        .withHint(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
                        .withColor(Color.BLACK, Color.WHITE)
                        .bitmap();

                qrCodeImage.setImageBitmap(qrCodeImageBitmap);
                // This branch and MyQr both use the CONTACT tag, which history shows as V-CARD.
                qrType = "CONTACT";
                fieldsLayout.setVisibility(View.GONE);
                qrCodeLayout.setVisibility(View.VISIBLE);

                outPutText = (firstNameET.getText().toString() + " " + lastNameET.getText().toString() + "\n");
                outPutText += contactET.getText().toString();

                EditQRCodeActivity.vCard = vCard;

                break;
            case "Phone":

                if (phoneET.getText().toString().equals("")) {
                    Toast.makeText(this, "Enter Phone Number", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (isInvalidPhone(phoneET.getText().toString())) {
                    Toast.makeText(this, "Invalid Phone Number", Toast.LENGTH_SHORT).show();
                    return;
                }

                Telephone telephone = new Telephone();
                telephone.setTelephone(phoneET.getText().toString());

                qrCodeImageBitmap = QRCode
                        .from(telephone)
                        .withHint(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
                        .withColor(Color.BLACK, Color.WHITE)
                        .bitmap();

                qrCodeImage.setImageBitmap(qrCodeImageBitmap);
                qrType = "TEL";
                fieldsLayout.setVisibility(View.GONE);
                qrCodeLayout.setVisibility(View.VISIBLE);

                outPutText = phoneET.getText().toString();

                EditQRCodeActivity.telephone = telephone;

                break;
            case "SMS":

                if (smsPHET.getText().toString().equals("")) {
                    Toast.makeText(this, "Enter Phone Number", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (isInvalidPhone(smsPHET.getText().toString())) {
                    Toast.makeText(this, "Invalid Phone Number", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (smsMessageET.getText().toString().equals("")) {
                    Toast.makeText(this, "Enter Message", Toast.LENGTH_SHORT).show();
                    return;
                }

                SMS sms = new SMS();
                sms.setNumber(smsPHET.getText().toString());
                // The message text is passed as the SMS scheme's subject.
                sms.setSubject(smsMessageET.getText().toString());

                qrCodeImageBitmap = QRCode
                        .from(sms)
                        .withHint(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
                        .withColor(Color.BLACK, Color.WHITE)
                        .bitmap();

                qrCodeImage.setImageBitmap(qrCodeImageBitmap);
                qrType = "SMS";
                fieldsLayout.setVisibility(View.GONE);
                qrCodeLayout.setVisibility(View.VISIBLE);
                // The summary is the number on one line and the message on the next.
                outPutText = smsPHET.getText().toString() + "\n";
                outPutText += smsMessageET.getText().toString();

                EditQRCodeActivity.sms = sms;

                break;
            case "Geo":

                if (latET.getText().toString().equals("")) {
                    Toast.makeText(this, "Enter Lattitude", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A latitude such as "45" or "45.5" passes, and text that is not a number is
                // refused. The same rule applies to longitude.
                if (isInvalidNumber(latET.getText().toString())) {
                    Toast.makeText(this, "InValid Lattitude", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (longET.getText().toString().equals("")) {
                    Toast.makeText(this, "Enter Longitude", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (isInvalidNumber(longET.getText().toString())) {
                    Toast.makeText(this, "InValid Longitude", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (queryET.getText().toString().equals("")) {
                    Toast.makeText(this, "Enter Query", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Latitude goes first, then longitude. The typed text goes in as written, not the
                // parsed double, so "45.50" stays "45.50".
                List<String> points = new ArrayList<>();
                points.add(latET.getText().toString());
                points.add(longET.getText().toString());

                QRGeo qrGeo = new QRGeo();
                qrGeo.setPoints(points);
                qrGeo.setQuery(queryET.getText().toString());

                qrCodeImageBitmap = QRCode
                        .from(qrGeo)
                        .withHint(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
                        .withColor(Color.BLACK, Color.WHITE)
                        .bitmap();

                qrCodeImage.setImageBitmap(qrCodeImageBitmap);
                qrType = "GEO";
                fieldsLayout.setVisibility(View.GONE);
                qrCodeLayout.setVisibility(View.VISIBLE);
                // The summary is latitude, longitude and query, one per line.
                outPutText = latET.getText().toString() + "\n";
                outPutText += longET.getText().toString() + "\n";
                outPutText += queryET.getText().toString();

                EditQRCodeActivity.geo = qrGeo;

                break;
            case "MyQr":

                // All six fields are required. The email and phone also pass format checks, and
                // the checks run in the order of these toasts.
                if (qrNameET.getText().toString().equals("")) {
                    Toast.makeText(this, "Enter Name", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (qrOrganizationET.getText().toString().equals("")) {
                    Toast.makeText(this, "Enter Organization Name", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (qrAddressEt.getText().toString().equals("")) {
                    Toast.makeText(this, "Enter Address", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (qrEmailET.getText().toString().equals("")) {
                    Toast.makeText(this, "Enter Email", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (isInvalidEmail(qrEmailET.getText().toString())) {
                    Toast.makeText(this, "Invalid Email Address", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (qrPhoneEt.getText().toString().equals("")) {
                    Toast.makeText(this, "Enter Phone Number", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (isInvalidPhone(qrPhoneEt.getText().toString())) {
                    Toast.makeText(this, "Invalid Phone Number", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (qrNoteEt.getText().toString().equals("")) {
                    Toast.makeText(this, "Enter Note", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Unlike the Contacts branch, this card carries the name as a single field, along
                // with email, address, phone, company and note.
                VCard qrCode = new VCard();
                qrCode.setName(qrNameET.getText().toString());
                qrCode.setEmail(qrEmailET.getText().toString());
                qrCode.setAddress(qrAddressEt.getText().toString());
                qrCode.setPhoneNumber(qrPhoneEt.getText().toString());
                qrCode.setCompany(qrOrganizationET.getText().toString());
                qrCode.setNote(qrNoteEt.getText().toString());

                qrCodeImageBitmap = QRCode
                        .from(qrCode)
                        .withHint(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
                        .withColor(Color.BLACK, Color.WHITE)
                        .bitmap();

                qrCodeImage.setImageBitmap(qrCodeImageBitmap);
                qrType = "CONTACT";
                fieldsLayout.setVisibility(View.GONE);
                qrCodeLayout.setVisibility(View.VISIBLE);

                // Each of the six lines, including the last, ends with a newline, so this summary
                // ends in a trailing line break.
                outPutText = qrNameET.getText().toString() + "\n";
                outPutText += qrEmailET.getText().toString() + "\n";
                outPutText += qrAddressEt.getText().toString() + "\n";
                outPutText += qrPhoneEt.getText().toString() + "\n";
                outPutText += qrOrganizationET.getText().toString() + "\n";
                outPutText += qrNoteEt.getText().toString() + "\n";

                EditQRCodeActivity.myQrCode = qrCode;

                break;
            case "Wifi":

                if (networkNameET.getText().toString().equals("")) {
                    Toast.makeText(this, "Enter Network Name", Toast.LENGTH_SHORT).show();
                    return;
                }

                // An open network needs no password.
                if (passwordET.getText().toString().equals("") && wifiSpinner.getSelectedItemPosition() != 2) {
                    Toast.makeText(this, "Enter Password", Toast.LENGTH_SHORT).show();
                    return;
                }

                Wifi wifi = new Wifi();
                wifi.setSsid(networkNameET.getText().toString());
                // The spinner position picks the standard authentication token, and the hidden flag
                // comes from the checkbox.
                wifi.setAuthentication(new String[]{"WPA", "WEP", "nopass"}[wifiSpinner.getSelectedItemPosition()]);
                // The typed password is set as the key even when "No Password" is chosen.
                wifi.setPsk(passwordET.getText().toString());
                wifi.setHidden(hiddenCheckBox.isChecked());

                qrCodeImageBitmap = QRCode
                        .from(wifi)
                        .withHint(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
                        .withColor(Color.BLACK, Color.WHITE)
                        .bitmap();

                qrCodeImage.setImageBitmap(qrCodeImageBitmap);
                qrType = "WIFI";
                fieldsLayout.setVisibility(View.GONE);
                qrCodeLayout.setVisibility(View.VISIBLE);

                // The summary holds the name, the password, the spinner's label such as "WEP", and
                // the hidden flag as "true" or "false".
                outPutText = networkNameET.getText().toString() + "\n";
                outPutText += passwordET.getText().toString() + "\n";
                outPutText += wifiSpinner.getSelectedItem().toString() + "\n";
                outPutText += hiddenCheckBox.isChecked();

                EditQRCodeActivity.wifi = wifi;

                break;
            case "Calendar":

                // Only the name, location and description are checked. The date and time labels
                // always hold text from setDateTime or a picker.
                if (eventNameET.getText().toString().equals("")) {
                    Toast.makeText(this, "Enter Event Name", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (eventLocationET.getText().toString().equals("")) {
                    Toast.makeText(this, "Enter Event Location", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (eventDescriptionET.getText().toString().equals("")) {
                    Toast.makeText(this, "Enter Event Discription", Toast.LENGTH_SHORT).show();
                    return;
                }

                IEvent iEvent = new IEvent();
                iEvent.setSummary(eventNameET.getText().toString());

                // Start and end are the label texts joined by one space, in the form yyyy-MM-dd
                // followed by the time.
                iEvent.setStart(startDate.getText().toString() + " " + startTime.getText().toString());
                iEvent.setEnd(endDate.getText().toString() + " " + endTime.getText().toString());
                iEvent.setDescription(eventDescriptionET.getText().toString());
                iEvent.setLocation(eventLocationET.getText().toString());

                ICal iCal = new ICal(iEvent);

                // Calendar codes use the app's own QRCode builder, which knows the ICal scheme
                qrCodeImageBitmap = com.torvodex.qrcodescanner.QRCode.android.QRCode
                        .from(iCal)
                        .withHint(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
                        .withColor(Color.BLACK, Color.WHITE)
                        .bitmap();

                qrCodeImage.setImageBitmap(qrCodeImageBitmap);
                qrType = "CALENDAR";
                fieldsLayout.setVisibility(View.GONE);
                qrCodeLayout.setVisibility(View.VISIBLE);

                outPutText += "Event Name : " + eventNameET.getText().toString() + "\n";
                outPutText += "Start Date : " + startDate.getText().toString() + "\n";
                outPutText += "Start Time : " + startTime.getText().toString() + "\n";
                outPutText += "End Date : " + endDate.getText().toString() + "\n";
                outPutText += "End Time : " + endTime.getText().toString() + "\n";

                // The all-day box changes only this summary line. It is never set on the event, so
                // it has no effect on the code.
                if (allDayEvent.isChecked())
                    outPutText += "All Day Event : true \n";
                else
                    outPutText += "All Day Event : false \n";

                outPutText += "Event Location : " + eventLocationET.getText().toString() + "\n";
                outPutText += "Description : " + eventDescriptionET.getText().toString() + "\n";

                EditQRCodeActivity.iCal = iCal;

                break;

        }

        // This line is reached only after a successful branch, because each failed check returns
        // first, so originalQrCode always follows the latest generated code. createBitmap(Bitmap)
        // gives an immutable bitmap with the same pixels.
        originalQrCode = Bitmap.createBitmap(qrCodeImageBitmap);
        qrCodeTextView.setText(outPutText);

    }

    /**
     * True when the lowercased text as a whole matches Android's WEB_URL pattern. Extra text
     * before or after a link makes it fail.
     */
    private boolean isValidUrl(String urlString) {
        return Patterns.WEB_URL.matcher(urlString.toLowerCase()).matches();
    }

    /**
     * True when the lowercased text is not a whole match for Android's EMAIL_ADDRESS pattern.
     */
    private boolean isInvalidEmail(String email) {
        return !Patterns.EMAIL_ADDRESS.matcher(email.toLowerCase()).matches();
    }

    /**
     * Only the length is checked. For example "123456" (6 characters) is invalid, while any seven
     * characters, letters included, pass.
     */
    private boolean isInvalidPhone(String phoneNumber) {
        return phoneNumber.length() < 7;
    }

    /**
     * True only when the text does not parse as a number. Whole and fractional numbers return
     * false.
     */
    private boolean isInvalidNumber(String strNum) {
        boolean ret = false;
        try {
            // parseDouble also accepts forms such as "1e3" and ignores surrounding spaces. No
            // range is checked, so 200 passes as a latitude.
            Double.parseDouble(strNum);
        } catch (NumberFormatException ignored) {
            ret = true;
        }
        return ret;
    }

    /**
     * Adds one history row for a generated code. The row holds the display type from
     * getResultType, the raw summary, the current time in 12-hour form with an AM/PM marker, and
     * the path of a JPEG copy from saveToInternal, all tagged DBHelper.GENERATE. Each call also
     * writes a new image file.
     */
    public void saveImage(String resultType, String rawResult, Bitmap bitmap) {
        String resultDate = DateFormat.format("dd/MM/yyyy hh:mm:ss aa", new Date()).toString();
        resultType = getResultType(resultType);
        String resultFullPath = saveToInternal(bitmap);

        HistoryManager historyManager = new HistoryManager(GenerateQRCodeActivity.this);
        historyManager.addHistoryItem(resultType, rawResult, resultDate, resultFullPath, DBHelper.GENERATE);
        Log.d("TAG", "handleResult: ended");

    }

    /**
     * Maps a qrType tag to a history label by substring, tested in this order. URI becomes
     * WEB-LINK and anything containing TEXT is kept unchanged. Then come EMAIL, GEO to
     * GEO-LOCATION, TEL to PHONE, CONTACT to V-CARD, CALENDAR, WIFI and SMS. Any other text,
     * including "", becomes TEXT, and null is returned as null.
     */
    private String getResultType(String resultType) {
        if (resultType != null) {
            if (resultType.contains("URI"))
                resultType = "WEB-LINK";
            else if (!resultType.contains("TEXT")) {
                if (resultType.contains("EMAIL"))
                    resultType = "EMAIL";
                else if (resultType.contains("GEO"))
                    resultType = "GEO-LOCATION";
                else if (resultType.contains("TEL"))
                    resultType = "PHONE";
                else if (resultType.contains("CONTACT"))
                    resultType = "V-CARD";
                else if (resultType.contains("CALENDAR"))
                    resultType = "CALENDAR";
                else if (resultType.contains("WIFI"))
                    resultType = "WIFI";
                else if (resultType.contains("SMS"))
                    resultType = "SMS";
                else
                    resultType = "TEXT";
            }
        }

        return resultType;
    }

    /**
     * The file name is only as fine as one second, on the 24-hour clock. Two saves in the same
     * second share a name, and the later write replaces the earlier file.
     */
    private String saveToInternal(Bitmap bitmap) {
        // Capital HH gives the 24-hour hour, so the name has the form
        // day_month_year_hour_minute_second.jpg.
        String timeStampForImageName = DateFormat.format("dd_MM_yyyy_HH_mm_ss", new Date()).toString();
        String imageName = timeStampForImageName + ".jpg";

        // getFilesDir is this app's private storage, so this copy is not placed in the shared
        // gallery.
        File file = new File(getFilesDir(), imageName);

        String filePath = file.getAbsolutePath();
        Log.d("QRGenerate", "saveToInternal: filepath = " + filePath);

        // On any exception the trace is printed and the path is still returned, so the caller gets
        // the path whether or not the file was written.
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return filePath;
    }

    @Override
    protected void onDestroy() {

        // While a built code is shown (Generate sets outPutText; Cancel and a failed check clear
        // it), it is recorded in history as the screen closes, besides any save button entry.
        if (qrType != null && !outPutText.isEmpty() && qrCodeImageBitmap != null)
            saveImage(qrType, outPutText, qrCodeImageBitmap);

        super.onDestroy();
    }
}
