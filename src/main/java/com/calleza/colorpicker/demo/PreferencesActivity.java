/*
 * Settings screen whose entries are built by the framework PreferenceActivity from the preferences
 * XML resource.
 */
package com.calleza.colorpicker.demo;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.calleza.colorpicker.R;

public class PreferencesActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}

}
