package com.torvodex.qrcodescanner;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * Shows the settings from res/xml/preferences.xml. Each check box stores its value in the default
 * SharedPreferences under one of the PreferencesActivity KEY_ names.
 */
public class PreferencesFragment extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
