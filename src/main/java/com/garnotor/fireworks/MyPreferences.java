/*
 * Inflates a preference screen from resources, then immediately opens Settings_Activity and
 * finishes itself, so it only redirects.
 */
package com.garnotor.fireworks;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class MyPreferences extends PreferenceActivity {

 @Override
 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  addPreferencesFromResource(R.layout.prefs);
	  Intent i = new Intent();
	  i.setClass(this,Settings_Activity.class);
      startActivity(i);
      finish();
	 }
	
    

}
