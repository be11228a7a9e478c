/*
 * The application. Keeps the application context so that classes without one of their own
 * (PrefClass, Buttons_Layout, Fireworks_Screen) can reach preferences, resources and activities.
 */
package com.garnotor.fireworks;

import android.app.Application;
import android.content.Context;

public class TheContext extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context getAppContext() {
		return context;
	}
}
