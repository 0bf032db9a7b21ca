/*
 * Loads the ad off the main thread by asking GameBoxClient for the ad info. When the served
 * version differs from the stored one, it copies each listed image to the orientation's ad file.
 * It then records the version, the market link and a cleared click flag in the manager's
 * preferences. Results pass through the manager's fields, the task's own result is always null,
 * and any exception is printed and swallowed.
 */
package com.solbelor.blockbreaker.ad;

import android.os.AsyncTask;

import com.solbelor.log.ConsoleLogger;
import com.solbelor.log.Logger;
import com.solbelor.remote.service.GameBoxClient;
import com.solbelor.util.FileUtil;

import java.io.IOException;
import java.util.List;

final class LoadAdTask extends AsyncTask<Void, Void, Integer> {
	final AdManager	manager;
	private static final Logger logger = new ConsoleLogger();


	LoadAdTask(final AdManager manager) {
		this.manager = manager;
	}

	@Override
	protected final Integer doInBackground(final Void... params) {
		return loadAd();
	}

	// Downloads the ad images and stores the ad info when the saved version differs
	private Integer loadAd() {

		try {
			this.manager.adInfo = GameBoxClient.instance.loadAds(this.manager.portraitMode);

			// A fresh install reads -1, so any served version other than -1 triggers the copy.
			if (this.manager.preferences.getInt("game_ad_version", -1) != this.manager.adInfo.version) {
				final int count = this.manager.adInfo.numberOfImages;
				final List<String> images = this.manager.adInfo.imageLinks;
				for (int i = 0; i < count; i++) {
					final String copySrcFileName = images.get(i);

					String copyDestFileName;

					if (this.manager.portraitMode) {
						copyDestFileName = "/sdcard/.gameAd/" + "AD_PORTRAIT.jpg";
					} else {
						copyDestFileName = "/sdcard/.gameAd/" + "AD_LANDSCAPE.jpg";
					}

					try {
						FileUtil.copyFile(copySrcFileName, copyDestFileName);

					} catch (final IOException e) {
						LoadAdTask.logger.log(this.manager.getClass(), "Load Images " + copyDestFileName + " Exception");

						e.printStackTrace();
						// The version is not stored, so the next load copies the images again.
						return null;
					}
				}

				// Reached only after every copy succeeded; each of the three values is committed
				// separately.
				this.manager.preferences.edit().putInt("game_ad_version", this.manager.adInfo.version).commit();
				this.manager.preferences.edit()
						.putString("game_ad_marketlink", this.manager.adInfo.marketLink).commit();
				this.manager.preferences.edit().putBoolean("game_ad_isclicked", false).commit();
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
