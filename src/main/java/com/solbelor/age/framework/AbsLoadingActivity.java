/*
 * Prepares a fullscreen loading screen and runs loading in the background. The window is made
 * title-less and fullscreen, and ScreenConfig is set from the display's pixel size. The subclass
 * then builds its layout, and only after that does LoadTask call loadResources off the UI thread
 * and onLoadFinished back on it.
 */
package com.solbelor.age.framework;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.solbelor.age.framework.display.ScreenConfig;

/**
 * The loading screen: configures the portrait screen from the display, shows the layout, loads
 * the resources off the UI thread and calls onLoadFinished on it.
 */
public abstract class AbsLoadingActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is added, so this stays ahead of
		// setupLayout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		ScreenConfig.configure(metrics.widthPixels, metrics.heightPixels, false);

		setupLayout();
		new LoadTask().execute();
	}

	protected abstract void setupLayout();

	protected abstract boolean loadResources();

	protected abstract void onLoadFinished();

	private final class LoadTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			return loadResources();
		}

		@Override
		protected void onPostExecute(Boolean loaded) {
			onLoadFinished();
		}
	}
}
