/*
 * Keeps one registered game as a static callback and posts score results back to it. submitScore
 * captures the callback when it is called, so a game that unregisters later still gets the result
 * of a submission it started. Each submission runs its network calls on a new thread, and the
 * answer reaches the game only through its rank handler.
 */
package com.solbelor.gamebox;

import android.content.Context;

import com.solbelor.remote.exception.RemoteException;
import com.solbelor.remote.service.GameBoxClient;
import com.solbelor.util.DeviceUtil;

import java.util.Locale;

/**
 * The GameBox hub: holds the registered game and submits its scores off the UI thread.
 */
public final class GameBox {
	private static GameBox instance = new GameBox();
	private static GameBoxCallback callback;

	public static GameBox getInstance() {
		return instance;
	}

	public void register(GameBoxCallback gameCallback) {
		callback = gameCallback;
	}

	public static void unregister(GameBoxCallback gameCallback) {
		if (callback == gameCallback) {
			callback = null;
		}
	}

	/**
	 * Submits the score under the device's id, then asks its rank; the registered game's rank
	 * handler gets 999 with the rank, or 998 when either call fails.
	 */
	public void submitScore(final Context context, final int score) {
		final GameBoxCallback target = callback;
		new Thread(new Runnable() {
			public void run() {
				String id = DeviceUtil.getAndroidId(context);
				try {
					GameBoxClient.instance.submitScore(id, context.getPackageName(), score,
							Locale.getDefault().toString(), id);
					int rank = GameBoxClient.instance.getRank(context.getPackageName(), score);
					// The rank travels as the message object, not as an int argument.
					target.getRankHandler().obtainMessage(999, rank).sendToTarget();
				} catch (RemoteException e) {
					target.getRankHandler().sendEmptyMessage(998);
				}
			}
		}).start();
	}
}
