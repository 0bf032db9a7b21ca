/*
 * Loading step. It shows the main layout, loads game assets through GameAssets with the
 * application context, and always reports success. When loading finishes, it starts GameActivity
 * and finishes itself.
 */
package com.solbelor.blockbreaker;

import android.content.Intent;

import com.solbelor.age.framework.AbsLoadingActivity;
import com.solbelor.blockbreaker.asset.GameAssets;

public class LoadActivity extends AbsLoadingActivity {
	@Override
	protected final void setupLayout() {
		setContentView(R.layout.main);
	}

	@Override
	protected final boolean loadResources() {
		GameAssets.loadAssets(getApplicationContext());
		return true;
	}

	@Override
	protected final void onLoadFinished() {
		startActivity(new Intent(this, GameActivity.class));
		finish();
	}
}
