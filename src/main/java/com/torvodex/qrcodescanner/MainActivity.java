/*
 * Runs the camera scanner as the app's main screen and turns each decoded code into a history
 * entry and a result screen. onResume makes this activity the scanner's ResultHandler and starts
 * the camera, and onPause stops it, so results arrive only while the activity is in front.
 * handleResult parses the raw text into a type and display text and draws the text again as a PNG
 * QR image saved under the app's files. It then records the scan through HistoryManager, applies
 * the beep, vibrate, clipboard and auto-open settings, and opens ResultActivity unless a web link
 * was opened instead. The options menu starts the history, generator and settings screens.
 */
package com.torvodex.qrcodescanner;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.URIParsedResult;
import com.torvodex.qrcodescanner.generate_qr.activities.GenerateQRCodeActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import me.dm7.barcodescanner.zxing.ZXingScannerView;
import net.glxn.qrgen.android.QRCode;

/**
 * The launcher: a camera scanner that records each decoded code in history and shows it in
 * ResultActivity. Its menu leads to the history, the generator and the settings.
 */
public class MainActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    private static final String TAG = "MainActivity";
    private static final int CAMERA_PERMISSION_REQUEST = 1;

    private CustomScannerView mScannerView;
    private SharedPreferences mPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Writes the defaults from res/xml/preferences.xml into the default SharedPreferences.
        // With readAgain false this happens only the first time, so values a user has already
        // changed are kept.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        mScannerView = new CustomScannerView(this);
        setContentView(mScannerView);

        // When the camera is not yet granted, camera and external-storage write access are asked
        // for together in one request.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is set again on every resume, before the camera starts, so decoded frames
        // reach handleResult. Auto focus is read here, so a change made in settings takes effect
        // on return.
        mScannerView.setResultHandler(this);
        mScannerView.setAutoFocus(mPreferences.getBoolean(PreferencesActivity.KEY_AUTO_FOCUS, false));
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        // The camera is released before super.onPause so it is not held while another screen is in
        // front.
        mScannerView.stopCamera();
        super.onPause();
    }

    @Override
    public void handleResult(Result rawResult) {
        // ResultParser picks the content kind from the raw text. For example, "SMSTO:5551234:Hi
        // there" gives type SMS with display text starting "5551234" and a line break, while plain
        // "hello world" gives TEXT.
        ParsedResult parsedResult = ResultParser.parseResult(rawResult);
        String type = parsedResult.getType().toString();
        String data = parsedResult.getDisplayResult();
        // Uses a 12-hour clock with an AM/PM marker, such as 05/01/2024 09:15:00 PM.
        String dateTime = DateFormat.format("dd/MM/yyyy hh:mm:ss aa", new Date()).toString();

        // The scanned text is drawn again as a QR code, kept in the app's files for history and
        // sent as bytes to the result screen.
        Bitmap image = QRCode.from(rawResult.getText()).bitmap();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        // The millisecond stamp gives each scan its own file name, so earlier images stay in place
        // for their history rows.
        File imageFile = new File(getFilesDir(), "scan_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream fos = new FileOutputStream(imageFile)) {
            fos.write(bytes.toByteArray());
        } catch (IOException e) {
            // A failed write is only logged; the scan still goes on to history and the result
            // screen with this path.
            Log.w(TAG, "handleResult: ", e);
        }

        HistoryManager historyManager = new HistoryManager(this);
        historyManager.addHistoryItem(type, data, dateTime, imageFile.getAbsolutePath(), DBHelper.SCAN);
        // Trimming follows the add, so the new entry is already included when HistoryManager cuts
        // the history.
        historyManager.trimHistory();

        // Each feedback setting is read separately and is false when absent, so any mix of beep,
        // vibration and copying can be on.
        if (mPreferences.getBoolean(PreferencesActivity.KEY_PLAY_BEEP, false))
            new ToneGenerator(AudioManager.STREAM_MUSIC, 100).startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        if (mPreferences.getBoolean(PreferencesActivity.KEY_VIBRATE, false))
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
        if (mPreferences.getBoolean(PreferencesActivity.KEY_COPY_TO_CLIPBOARD, false))
            ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("simple text", data));

        // Only URI results are opened directly, and only when some activity can handle the VIEW
        // intent. Otherwise, or when the setting is off, the flow falls through to ResultActivity.
        // The return skips the result screen, but the scan is already in history.
        if (parsedResult.getType() == ParsedResultType.URI && mPreferences.getBoolean(PreferencesActivity.KEY_AUTO_OPEN_WEB, false)) {
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(((URIParsedResult) parsedResult).getURI()));
            if (web.resolveActivity(getPackageManager()) != null) {
                startActivity(web);
                return;
            }
        }

        Intent result = new Intent(this, ResultActivity.class);
        result.putExtra(ResultActivity.RESULT_TYPE, type);
        result.putExtra(ResultActivity.RESULT_DATA, data);
        result.putExtra(ResultActivity.RESULT_DATE_TIME, dateTime);
        // The PNG bytes let the result screen show the image without reading the file; the file
        // path is sent as well.
        result.putExtra(ResultActivity.RESULT_IMAGE, bytes.toByteArray());
        result.putExtra(ResultActivity.IMAGE_FILE, imageFile.getAbsolutePath());
        startActivity(result);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_history) {
            startActivity(new Intent(this, HistoryActivity.class));
            return true;
        } else if (id == R.id.action_generate) {
            // The chosen label itself, not its index, is passed as the "Type" extra; in the tests,
            // position 9 of this array is "Wifi".
            String[] types = getResources().getStringArray(R.array.generate_types);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.menu_generate)
                    .setItems(types, (dialog, which) -> startActivity(
                            new Intent(this, GenerateQRCodeActivity.class).putExtra("Type", types[which])))
                    .show();
            return true;
        } else if (id == R.id.action_settings) {
            startActivity(new Intent(this, PreferencesActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
