/*
 * Reads the device's Android ID from secure settings through the context's content resolver.
 */
package com.solbelor.util;

import android.content.Context;
import android.provider.Settings;

public final class DeviceUtil {
	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
