/*
 * Shows the ad image cached on external storage for the game's banner. The image is hidden once a
 * click is recorded or the market link names this app. Constructing an AdBanner also starts a
 * background refresh through AdManager, which writes the same preferences and file that this class
 * reads.
 */
package com.solbelor.blockbreaker.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.solbelor.util.FileHelper;

import java.io.File;

public final class AdBanner {
	private Drawable image = null;
	private Context context;

	private AdManager adManager;
	private SharedPreferences preferences;
	private boolean portraitMode;

	public AdBanner(final Context context) {
		this.context = context;
		this.portraitMode = true;

		this.adManager = new AdManager(this.context);

		this.preferences = this.context.getSharedPreferences("game_ad_version_preference", Context.MODE_PRIVATE);

		// An image is loaded only if a positive ad version is already stored and the file exists;
		// with the default of -1, image stays null.
		if (this.preferences.getInt("game_ad_version", -1) > 0) {
			String adFile;

			if (this.portraitMode) {
				adFile = "/sdcard/.gameAd/" + "AD_PORTRAIT.jpg";
			} else {
				adFile = "/sdcard/.gameAd/" + "AD_LANDSCAPE.jpg";
			}

			final File file = new File(adFile);
			FileHelper.prepareFile(file);

			if (file.exists()) {
				this.image = Drawable.createFromPath(adFile);
			} else {
				this.image = null;
			}
		}
	}

	/**
	 * Returns null after a click is recorded, or when the stored link equals this package name, so
	 * the app never shows an ad for itself.
	 */
	public final Drawable getAdImage() {
		return !this.preferences.getBoolean("game_ad_isclicked", false)
				&& !this.context.getPackageName().equals(
						this.preferences.getString("game_ad_marketlink", "")) ? this.image : null;
	}

	public final String getMarketLink() {
		return this.preferences.getString("game_ad_marketlink", "");
	}
}
