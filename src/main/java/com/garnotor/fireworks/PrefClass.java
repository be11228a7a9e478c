/*
 * Wraps one app-private SharedPreferences store with typed getters and setters for a background
 * index, fire speed, sound, a show flag and an open count. start() must run before any accessor,
 * because mPrefs stays null until then. The getters fall back to defaults when a key is absent:
 * fire speed 25, show flag true, the rest zero or false.
 */
package com.garnotor.fireworks;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefClass {
	public SharedPreferences mPrefs;


	
	public void start() {
	    mPrefs = TheContext.getAppContext().getSharedPreferences((String) null, Context.MODE_PRIVATE);

	}
	public int getBackInd()
	{
	    return mPrefs.getInt("bgnInd", 0); 
	}
	public void setBackIndx(int val)
	{
		 // commit() writes synchronously, so the value is on disk when this returns.
		 mPrefs.edit().putInt("bgnInd", val).commit(); 
	}
	
	public int getFireSpeed()
	{
	    return mPrefs.getInt("firespeed", 25); 
	}
	
	public void setFireSpeed(int val)
	{
		 mPrefs.edit().putInt("firespeed", val).commit(); 
	}
	
	public boolean getSound()
	{
	    return mPrefs.getBoolean("sound", false); 
	}
	
	public void setSound(boolean val)
	{	
		mPrefs.edit().putBoolean("sound",val).commit(); 
	}
	
	public boolean getShowthis()
	{
	    return mPrefs.getBoolean("showthis", true); 
	}
	public void setShowThis(boolean val)
	{	
		mPrefs.edit().putBoolean("showthis",val).commit(); 
	}
	
	public int getNrOpen()
	{
	    return mPrefs.getInt("nropen", 0); 
	}
	public void setNrOpen(int val)
	{
		 // apply() writes asynchronously, unlike the other setters.
		 mPrefs.edit().putInt("nropen",val).apply(); 
	}
}
