/*
 * Returns the screen size in pixels. It is read once, from the display metrics of the first
 * Context passed in, and then served from a static cache that both getters share.
 */
package net.velbelix.android.android;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Size;

public class Device {

	/**
	 * Stays null until either getter runs for the first time. After that, neither getter reads a
	 * Context again, so both keep returning the first width and height.
	 */
	private static Size sScreenSize = null;

	public static int getScreenWidth(Context pContext){
		if(sScreenSize == null){
			DisplayMetrics tDisplayMetrics = pContext.getResources().getDisplayMetrics();
			sScreenSize = new Size(tDisplayMetrics.widthPixels, tDisplayMetrics.heightPixels);
		}
		return sScreenSize.getWidth();
	}

	public static int getScreenHeight(Context pContext){
		if(sScreenSize == null){
			DisplayMetrics tDisplayMetrics = pContext.getResources().getDisplayMetrics();
			sScreenSize = new Size(tDisplayMetrics.widthPixels, tDisplayMetrics.heightPixels);
		}
		return sScreenSize.getHeight();
	}

}
