/*
 * Lets the hub reach the registered game's ad controls, banner dialog and rank handler without
 * knowing which game it is.
 */
package com.solbelor.gamebox;

import android.os.Handler;

/**
 * What the GameBox hub asks of the game that registers with it.
 */
public interface GameBoxCallback {
	void hideAd();

	void showAd();

	void showBannerDialog();

	/**
	 * Receives the rank of a submitted score as message 999 (obj the rank), or 998 when the
	 * submission failed.
	 */
	Handler getRankHandler();
}
