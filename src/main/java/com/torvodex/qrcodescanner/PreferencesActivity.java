/*
 * Shows the settings screen by placing a PreferencesFragment in the R.id.content container. Both
 * the floating button and the action-bar up arrow leave the screen through onBackPressed. A second
 * button opens a store developer page through a chooser. The public KEY_ strings give other
 * classes a fixed name for each setting.
 */
package com.torvodex.qrcodescanner;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class PreferencesActivity extends AppCompatActivity {

	public static final String KEY_AUTO_FOCUS = "preferences_auto_focus";
	public static final String KEY_INVERT_SCAN = "preferences_invert_scan";
	public static final String KEY_PLAY_BEEP = "preferences_play_beep";
	public static final String KEY_VIBRATE = "preferences_vibrate";
	public static final String KEY_COPY_TO_CLIPBOARD = "preferences_copy_to_clipboard";
	public static final String KEY_AUTO_OPEN_WEB = "preferences_auto_open_web";

	private static final String TAG = "PreferencesActivity" ;
	FloatingActionButton floatingActionButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate: started");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preferences);

		if(getSupportActionBar()!=null){
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		floatingActionButton = findViewById(R.id.floatingActionButton3);
		floatingActionButton.setOnClickListener(v -> onBackPressed());

		findViewById(R.id.moreAppsButton).setOnClickListener(v -> showMoreApps());

		// This uses the framework fragment manager, so PreferencesFragment must be an
		// android.app.Fragment. Using replace rather than add keeps a single fragment in the
		// container even when onCreate runs again after the activity is recreated.
		getFragmentManager().beginTransaction().replace(R.id.content, new PreferencesFragment()).commit();

		Log.d(TAG, "onCreate: ended");
	}

	private void showMoreApps(){
		Intent myAppsIntent = new Intent();
		myAppsIntent.setAction(Intent.ACTION_VIEW);
		myAppsIntent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"));
		// The chooser starts only if some installed app can view the link. Without one, the tap
		// does nothing instead of throwing ActivityNotFoundException.
		if (myAppsIntent.resolveActivity(getPackageManager()) != null)
			startActivity(Intent.createChooser(myAppsIntent, "Complete action using"));
	}

	@Override
	public boolean onSupportNavigateUp(){
		onBackPressed();
		return true;
	}
}
