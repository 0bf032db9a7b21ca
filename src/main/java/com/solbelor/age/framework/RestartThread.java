/*
 * Schedules a one-shot alarm that relaunches the app's launcher activity one second from now, so
 * the restart does not need this process to survive.
 */
package com.solbelor.age.framework;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Asks the system to start the game again from its launcher a second after the exit, so the
 * restart does not depend on this process living on.
 */
final class RestartThread extends Thread {
	private final Activity activity;

	RestartThread(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		// FLAG_CANCEL_CURRENT cancels any earlier pending restart with the same request code 0 and
		// replaces it.
		PendingIntent pending = PendingIntent.getActivity(activity, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		alarms.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pending);
	}
}
