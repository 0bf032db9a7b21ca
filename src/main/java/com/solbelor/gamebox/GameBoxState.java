/*
 * A static flag shared across the app, set and cleared by HighScore's lifecycle.
 */
package com.solbelor.gamebox;

public final class GameBoxState {
	/** True while the high-score screen is up. */
	public static boolean showing = false;
}
