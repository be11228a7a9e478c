/*
 * Holds the gallery counter: 1 while a picture cropped from the gallery is the chosen background,
 * 0 once a bundled background is chosen again or the app is left.
 */
package com.garnotor.fireworks;

public class Gallery_Background_Activity {
	static int count;
}
