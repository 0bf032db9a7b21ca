/*
 * Build switches: whether a market app can show this package's page, set once by init, and an
 * ad-free flag that is always false.
 */
package com.solbelor.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Build switches. This build shows ads.
 */
public final class Config {
	public static boolean hasMarket = false;

	public static void init(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
		// True when at least one installed activity answers the market details intent; stays false
		// until init runs.
		hasMarket = !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	public static boolean isAdFree() {
		return false;
	}
}
