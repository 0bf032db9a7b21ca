/*
 * Builds a view intent from a banner's download target and starts it with the given context; the
 * system picks the app that handles the link.
 */
package com.solbelor.banner;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a banner game's download: type 0 in the market by package name, any other type on the web.
 */
final class DownloadHelper {
	static void startDownload(final Context context, final String url, final int type) {
		Uri uri = type == 0 ? Uri.parse("market://details?id=" + url) : Uri.parse(url);
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
