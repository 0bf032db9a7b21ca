/*
 * Holds the ad preferences and orientation that LoadAdTask reads and fills in. Constructing it
 * starts that task, so every instance triggers a fresh background load.
 */
package com.solbelor.blockbreaker.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.solbelor.remote.service.model.AdInfo;

public final class AdManager {
	private Context context;

	SharedPreferences preferences;
	AdInfo adInfo;

	boolean portraitMode;

	public AdManager(Context context) {
		this.context = context;
		portraitMode = true;

		preferences = this.context.getSharedPreferences("game_ad_version_preference", Context.MODE_PRIVATE);

		new LoadAdTask(this).execute();
	}
}
