/*
 * Process-wide screen settings. configure stores the real view size and derives scale factors
 * against a fixed 854 by 480 logical screen, swapped for portrait. For example, an 800 by 480
 * landscape view gives scaleX ≈ 0.937 and scaleY 1.0.
 */
package com.solbelor.age.framework.display;

public class ScreenConfig {
	public static float scaleX, scaleY;
	public static int screenWidth = 854, screenHeight = 480;
	public static int viewWidth = 0, viewHeight = 0;
	public static String initMarker = null;
	
	public static void configure(int w, int h, boolean landscape) {
		// Any non-null value marks that configure has run, and AbsGameActivity tests for it.
		initMarker = "Not null";
		
		if (landscape) {
			screenWidth = 854;
			screenHeight = 480;
		} 
		else {
			screenWidth = 480;
			screenHeight = 854;
		}
		scaleX = w / (float) screenWidth;
		scaleY = h / (float) screenHeight;
		viewWidth = w;
		viewHeight = h;
	}
}
