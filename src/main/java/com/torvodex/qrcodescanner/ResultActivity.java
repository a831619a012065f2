/*
 * Shows one scanned or generated code from its intent extras: timestamp, type label, decoded text
 * and image. It also shows one action button, chosen from the type string. Each action parses
 * codeContent into a platform intent (browser, maps, mail, dialer, contacts, calendar, Wi-Fi
 * settings, SMS). Most of them start it through a chooser only after checking that something
 * resolves it. Sharing the image waits on an AdMob interstitial: loadAdmobInterAd keeps
 * interstitialAd filled, and the share button either shows it or shares at once. A banner ad loads
 * in onCreate and follows the activity's resume, pause and destroy.
 */
package com.torvodex.qrcodescanner;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResultActivity extends AppCompatActivity {

    /**
     * These are the intent extra keys read in onCreate. For the image, the RESULT_IMAGE byte array
     * is used first and the IMAGE_FILE path only when no bytes were sent.
     */
    public static final String RESULT_IMAGE = "RESULT_IMAGE";
    public static final String IMAGE_FILE = "IMAGE_FILE";
    public static final String RESULT_DATA = "RESULT_DATA";
    public static final String RESULT_DATE_TIME = "RESULT_DATE_TIME";
    public static final String RESULT_TYPE = "RESULT_TYPE";
    private static final String TAG = "ResultActivity" ;

    /**
     * Holds an interstitial from the moment it loads until it is dismissed or fails to show. Null
     * means the share button shares directly.
     */
    private InterstitialAd interstitialAd;

    private byte[] codeImage;
    private String imageFile;
    private String codeContent;
    private String codeContentType;
    private String codeDateTime;
    private Bitmap mBitmap;

    private ImageView codeImageView;
    private TextView dateTimeTextView;
    private TextView codeTypeTextView;
    private TextView codeContentTextView;
    private Button shareButton;
    private Button actionButton;
    private AdView mBannerView;

    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: started");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        codeImageView = findViewById(R.id.code_detected_image);
        dateTimeTextView = findViewById(R.id.dateTime_textView);
        codeTypeTextView = findViewById(R.id.code_type);
        codeContentTextView = findViewById(R.id.code_data);
        shareButton = findViewById(R.id.share_button);
        actionButton = findViewById(R.id.code_action_button);
        // getIdentifier looks the drawable up by name at runtime. If no drawable has that name it
        // returns 0, and setBackgroundResource(0) removes the background instead of failing.
        codeContentTextView.setBackgroundResource(this.getResources().getIdentifier("history_item_background" , "drawable" , this.getPackageName()));

        Intent intent = getIntent();

        codeDateTime = intent.getStringExtra(RESULT_DATE_TIME);
        codeContentType = intent.getStringExtra(RESULT_TYPE);
        codeContent = intent.getStringExtra(RESULT_DATA);
        codeImage = intent.getByteArrayExtra(RESULT_IMAGE);
        imageFile = intent.getStringExtra(IMAGE_FILE);
        // The load starts before the views are wired, so an ad may be ready by the time share is
        // tapped. The callback fills interstitialAd later, on its own schedule.
        loadAdmobInterAd(this);

        if (codeDateTime != null) {
            // Date & Time
            dateTimeTextView.setText(codeDateTime);
        }

        // Types are matched by substring in this order, and the first match wins. For example,
        // "WEB-LINK" becomes a weblink, while a type containing both "TEXT" and "SMS" becomes text
        // because TEXT is tested earlier. If the type extra is null, the button keeps its layout
        // text and gets no click listener.
        if (codeContentType != null) {
            // Content Type
            if (codeContentType.contains("URI") || codeContentType.contains("WEB-LINK")) {
                codeTypeTextView.setText("Weblink:");
                actionButton.setText("Browse");

                actionButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view){
                        openWebLink();
                    }
                });

            } else if (codeContentType.contains("TEXT")) {
                codeTypeTextView.setText("Text:");
                actionButton.setText("Copy text");

                actionButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view){
                        copyTextToClipboard();
                    }
                });

            } else if (codeContentType.contains("EMAIL_ADDRESS") || codeContentType.contains("EMAIL")) {
                codeTypeTextView.setText("Email:");
                actionButton.setText("Send email");

                actionButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view){
                        sendMail();
                    }
                });

            } else if (codeContentType.contains("GEO") || codeContentType.contains("GEO-LOCATION")){
                codeTypeTextView.setText("Geo-Location:");
                actionButton.setText("Get location");

                actionButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view){
                        openMaps();
                    }
                });

            } else if (codeContentType.contains("TEL") || codeContentType.contains("PHONE")){
                codeTypeTextView.setText("Phone:");
                actionButton.setText("Call this number");

                actionButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view){
                        openCallDialer();
                    }
                });

            }else if (codeContentType.contains("ADDRESSBOOK") || codeContentType.contains("V-CARD")) {
                codeTypeTextView.setText("V-Card:");
                actionButton.setText("Save contact");

                actionButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view){
                        saveContact();
                    }
                });

            } else if (codeContentType.contains("CALENDAR")){
                codeTypeTextView.setText("Calendar:");
                actionButton.setText("Add Calendar Event");

                actionButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view){
                        addCalendarEvent();
                    }
                });

            } else if (codeContentType.contains("WIFI")){
                codeTypeTextView.setText("WiFi:");
                actionButton.setText("Connect WIFI");

                actionButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view){
                        connectWiFi();
                    }
                });

            } else if (codeContentType.contains("SMS")) {
                codeTypeTextView.setText("SMS:");
                actionButton.setText("Send SMS");

                actionButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view){
                        sendSms();
                    }
                });

            } else {
                codeTypeTextView.setText("Text:");
                actionButton.setText("Copy text");

                actionButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view){
                        copyTextToClipboard();
                    }
                });
            }
        }

        if (codeContent != null) {
            // Content
            codeContentTextView.setText(codeContent);

            // A long press copies the text. Returning true consumes the event, so no further
            // long-click handling, such as a context menu, follows.
            codeContentTextView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    copyTextToClipboard();
                    return true;
                }
            });
        }

        // The image comes from the byte extra, else from the file path, else from the placeholder.
        // If the bytes fail to decode, this branch leaves whatever image the layout already shows,
        // while the file branch falls back to the placeholder.
        if (codeImage != null) {
            // Image
            Bitmap bitmap = byteArrayToBitmap(codeImage);
            Log.d(TAG, "onCreate: Bitmap = " + bitmap);
            if (bitmap != null) {
                codeImageView.setImageBitmap(bitmap);
            }
        } else if(imageFile != null) {
            mBitmap = getImageFile(imageFile);
            if(mBitmap!=null){
                codeImageView.setImageBitmap(mBitmap);
            }else{
                codeImageView.setImageResource(R.drawable.qr_placehoder);
            }
        }else {
            codeImageView.setImageResource(R.drawable.qr_placehoder);
        }
        // When an interstitial is loaded, sharing waits until the ad is dismissed or fails to show
        // (see loadAdmobInterAd). Otherwise the share starts right away.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an ad ready, the share is deferred to the full-screen callbacks set in
                // loadAdmobInterAd. Without one, it runs now.
                if (interstitialAd != null) {
                    Log.d(TAG, "showInterstitial: Ready...");
                    interstitialAd.show(ResultActivity.this);
                }
                else{
                    Log.d(TAG, "showInterstitial: Ad is not Available...");
                    shareData();
                }
            }
        });
        mBannerView = findViewById(R.id.adView_Banner);
        mBannerView.loadAd(new AdRequest.Builder().build());
        // After the banner closes, and after each failed load, a new request is made at once. The
        // view is made visible only once an ad has loaded.
        mBannerView.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                mBannerView.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                mBannerView.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLoaded() {
                mBannerView.setVisibility(View.VISIBLE);
            }
        });

        Log.d(TAG, "onCreate: ended");
    }

    /**
     * Loads the ad unit named by the admob_interstitial_ad_id string resource. The result arrives
     * asynchronously: on success interstitialAd is set and given a full-screen callback. Dismissal
     * or a failure to show clears the field, requests the next ad and then runs shareData. A load
     * failure leaves the field null, so share works without an ad.
     */
    public void loadAdmobInterAd(Activity activity) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity,activity.getString(R.string.admob_interstitial_ad_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd mInterstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        interstitialAd = mInterstitialAd;
                        Log.d(TAG, "onAdLoaded");
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d(TAG, "The ad was dismissed.");
                                // The field is cleared before reloading, so a share tap during the
                                // new load shares directly instead of trying to show an ad that
                                // was already used.
                                interstitialAd = null;
                                loadAdmobInterAd(activity);
                                shareData();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show. As after a
                                // dismissal, the next ad is preloaded and the share still runs.
                                interstitialAd = null;
                                Log.d(TAG, "The ad failed to show.");
                                loadAdmobInterAd(activity);
                                shareData();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d(TAG, "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.d(TAG, loadAdError.getMessage());
                        interstitialAd = null;
                    }
                });
    }


    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }

    /**
     * Decodes the image at the given path. A missing or unreadable file raises an IOException,
     * such as FileNotFoundException, and yields null. BitmapFactory.decodeStream also returns null
     * when the bytes are not a decodable image. Both onCreate and shareData test for null.
     */
    public Bitmap getImageFile(String imageFile) {
        FileInputStream inputStream = null;
        try {
            File file = new File(imageFile);
            inputStream = new FileInputStream(file);
            Bitmap decodedBitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            return decodedBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * ByteArrayInputStream does not accept a null array, so callers check first, as onCreate does.
     * Bytes that are not an image give null.
     */
    public Bitmap byteArrayToBitmap(byte[] image) {
        return BitmapFactory.decodeStream(new ByteArrayInputStream(image));
    }

    private void openWebLink() {
        mIntent = new Intent();
        mIntent.setAction(Intent.ACTION_VIEW);
        // The whole content is used as the URI, unchanged. FLAG_GRANT_READ_URI_PERMISSION lets the
        // chosen app read a content URI if one was scanned.
        mIntent.setData(Uri.parse(codeContent));
        mIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(mIntent, "Complete action using"));
    }

    private void openMaps() {
        // The scanner shows "LAT, LONG (query)" and the generator "LAT\nLONG\nquery", so the first
        // two numbers are the coordinates in both.
        Matcher number = Pattern.compile("-?\\d+(\\.\\d+)?").matcher(codeContent);
        StringBuilder coordinates = new StringBuilder();
        for (int i = 0; i < 2 && number.find(); i++) {
            if (i > 0)
                coordinates.append(",");
            coordinates.append(number.group());
        }

        mIntent = new Intent();
        mIntent.setAction(Intent.ACTION_VIEW);
        mIntent.setData(Uri.parse("geo:" + coordinates));
        if (mIntent.resolveActivity(getPackageManager()) != null)
            startActivity(Intent.createChooser(mIntent, "Complete action using"));
    }

    private void sendMail() {
        // EXTRA_EMAIL takes an array, so the whole content becomes the single recipient. The bare
        // "mailto:" data with ACTION_SENDTO limits the choices to mail apps.
        String[] mailTo = {codeContent};

        mIntent = new Intent();
        mIntent.setAction(Intent.ACTION_SENDTO);
        mIntent.setData(Uri.parse("mailto:"));
        mIntent.putExtra(Intent.EXTRA_EMAIL, mailTo);
        if (mIntent.resolveActivity(getPackageManager()) != null)
            startActivity(Intent.createChooser(mIntent, "Complete action using"));
    }

    private void openCallDialer() {
        mIntent = new Intent();
        mIntent.setAction(Intent.ACTION_DIAL);
        // ACTION_DIAL only fills in the dialer with the raw content, and the user still places the
        // call. Unlike ACTION_CALL, this needs no call permission.
        mIntent.setData(Uri.parse("tel:" + codeContent));
        if (mIntent.resolveActivity(getPackageManager()) != null)
            startActivity(Intent.createChooser(mIntent, "Complete action using"));
    }

    private void saveContact() {
        // The name is the first line for both the scanner and the generator. The phone number and
        // email address follow in an order that differs, so they are found by their form.
        String[] lines = codeContent.split("\n");
        String phone = null;
        String email = null;
        for (String line : lines) {
            String value = line.trim();
            if (phone == null && Patterns.PHONE.matcher(value).matches())
                phone = value;
            else if (email == null && Patterns.EMAIL_ADDRESS.matcher(value).matches())
                email = value;
        }

        mIntent = new Intent(ContactsContract.Intents.Insert.ACTION);
        mIntent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        mIntent.putExtra(ContactsContract.Intents.Insert.NAME, lines[0]);
        mIntent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
        mIntent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
        if (mIntent.resolveActivity(getPackageManager()) != null)
            startActivity(Intent.createChooser(mIntent, "Complete action using"));
    }

    private void connectWiFi() {
        // The first line is the network name. The scanner puts the security type before the
        // password and the generator puts it after, and both end with the hidden flag, so the
        // password is the first later line that is none of those.
        String[] lines = codeContent.split("\n");
        String password = null;
        for (int i = 1; i < lines.length; i++) {
            if (!lines[i].matches("(?i)WPA|WEP|nopass|WPA/WPA2|No Password|true|false")) {
                password = lines[i];
                break;
            }
        }

        mIntent = new Intent(Settings.ACTION_WIFI_ADD_NETWORKS);
        // Resolved before the suggestion is built: only Android 11 and later handle this action,
        // and WifiNetworkSuggestion does not exist before Android 10.
        if (mIntent.resolveActivity(getPackageManager()) != null) {
            WifiNetworkSuggestion.Builder builder = new WifiNetworkSuggestion.Builder().setSsid(lines[0]);
            // The password is always set as a WPA2 passphrase, whatever security type the content
            // named.
            if (password != null)
                builder.setWpa2Passphrase(password);
            ArrayList<WifiNetworkSuggestion> suggestions = new ArrayList<>();
            suggestions.add(builder.build());
            mIntent.putParcelableArrayListExtra(Settings.EXTRA_WIFI_NETWORK_LIST, suggestions);
            startActivity(Intent.createChooser(mIntent, "Complete action using"));
        }
    }

    private void addCalendarEvent() {
        // The generator starts its first line with "Event Name : ", the scanner with the bare
        // summary.
        String title = codeContent.split("\n")[0].replaceFirst("^[^:]* : ", "");

        mIntent = new Intent(Intent.ACTION_INSERT);
        mIntent.setData(CalendarContract.Events.CONTENT_URI);
        mIntent.putExtra(CalendarContract.Events.TITLE, title);
        mIntent.putExtra(CalendarContract.Events.DESCRIPTION, codeContent);
        if (mIntent.resolveActivity(getPackageManager()) != null)
            startActivity(Intent.createChooser(mIntent, "Complete action using"));
    }

    private void copyTextToClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // This copies the text view rather than codeContent. When the content extra was null, what
        // gets copied is the view's layout text.
        ClipData data = ClipData.newPlainText("simple text", codeContentTextView.getText());

        if(clipboard!=null){
            clipboard.setPrimaryClip(data);
            Toast.makeText(ResultActivity.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
        }
    }

    private void sendSms() {
        String qrcontents = codeContent;
        // Without the data extra there is no number to send to.
        if (qrcontents == null)
            return;
        // The first line is the number and the remaining lines are joined with no separator. For
        // example, "5550100\nHello\nthere" sends "Hellothere" to "5550100". Content with one line
        // sends an empty body.
        String[] qrSplits = qrcontents.split("\n");
        String number = qrSplits[0];

        StringBuilder builder = new StringBuilder();
        for (int i = 1; i < qrSplits.length; i++) {
            builder.append(qrSplits[i]);
        }

        Log.d(TAG, "sendSms: number = " + number);
        Log.d(TAG, "sendSms: message = " + builder.toString());


        Intent sms = new Intent(Intent.ACTION_VIEW);
        // This MIME type with the "address" and "sms_body" extras asks a messaging app to open a
        // pre-filled draft instead of sending.
        sms.setType("vnd.android-dir/mms-sms");
        sms.putExtra("address", number);
        sms.putExtra("sms_body", builder.toString());
        if (sms.resolveActivity(getPackageManager()) != null)
            startActivity(Intent.createChooser(sms, "Complete action using"));
    }

    private void showAdThenShare() {

    }

    private void shareData() {
        // Nothing to share without a readable image file
        if (imageFile == null)
            return;
        Bitmap bitmap = getImageFile(imageFile);
        if (bitmap == null)
            return;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        Calendar cal = Calendar.getInstance();
        // Copying the image into the media store gives the receiving app a content URI instead of
        // a private file path. The title is "IMG_" followed by Date.toString of the current time.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "IMG_" + cal.getTime(), null);
        // insertImage returns null when the media store could not take the image.
        if (path == null)
            return;
        Uri bmpUri = Uri.parse(path);

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM,bmpUri);
        if(share.resolveActivity(getPackageManager()) !=null)
            startActivity(Intent.createChooser(share,"Share via"));
    }

    @Override
    protected void onResume() {
        // These lifecycle calls are forwarded so the banner pauses while the activity is hidden
        // and releases its resources when the activity is destroyed.
        if(mBannerView != null)
            mBannerView.resume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        if(mBannerView != null)
            mBannerView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if(mBannerView != null)
            mBannerView.destroy();
        super.onDestroy();
    }
}
