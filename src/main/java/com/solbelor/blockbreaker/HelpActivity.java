/*
 * Shows the help layout and hands its close view to a HelpCloseListener that holds this activity.
 */
package com.solbelor.blockbreaker;

import android.app.Activity;
import android.os.Bundle;

public class HelpActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		findViewById(R.id.close).setOnClickListener(new HelpCloseListener(this));
	}
}
