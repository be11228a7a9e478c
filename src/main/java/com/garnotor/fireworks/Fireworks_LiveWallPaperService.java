/*
 * The live wallpaper that Android's wallpaper picker loads. libGDX runs Set_Fireworks_Screen in
 * it, with touches passed on so that a double tap can open the settings.
 */
package com.garnotor.fireworks;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

public class Fireworks_LiveWallPaperService extends AndroidLiveWallpaperService {

	@Override
	public void onCreateApplication() {
		super.onCreateApplication();
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.getTouchEventsForLiveWallpaper = true;
		initialize(new Set_Fireworks_Screen(), config);
	}
}
