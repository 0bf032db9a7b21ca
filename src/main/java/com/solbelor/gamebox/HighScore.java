/*
 * Fetches the game's top scores on a background task and fills a simple text list with one row of
 * name and score per entry. A failed fetch shows the failure message and an empty list instead.
 * While the screen is in the foreground it sets GameBoxState.showing.
 */
package com.solbelor.gamebox;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solbelor.blockbreaker.R;
import com.solbelor.remote.exception.RemoteException;
import com.solbelor.remote.service.GameBoxClient;
import com.solbelor.remote.service.model.ScoreEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The high-score screen: the top scores of the game named by the extra package_name, best first.
 */
public class HighScore extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.high_score);
		// The package name comes from the launching intent and is the task's only argument.
		new TopScoresTask().execute(getIntent().getStringExtra("package_name"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		GameBoxState.showing = true;
	}

	@Override
	protected void onPause() {
		// Cleared before super.onPause, mirroring the set after super.onResume.
		GameBoxState.showing = false;
		super.onPause();
	}

	private final class TopScoresTask extends AsyncTask<String, Void, List<String>> {
		@Override
		protected List<String> doInBackground(String... packageName) {
			try {
				List<String> rows = new ArrayList<String>();
				// Entries come back untyped and are cast to ScoreEntry one at a time.
				for (Object entry : GameBoxClient.instance.getTopScores(packageName[0], 0)) {
					rows.add(((ScoreEntry) entry).userName + "   " + ((ScoreEntry) entry).score);
				}
				return rows;
			} catch (RemoteException e) {
				// null tells onPostExecute, which runs on the UI thread, that the fetch failed.
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<String> rows) {
			if (rows == null) {
				TextView message = (TextView) findViewById(R.id.score_message);
				message.setText(R.string.scores_failed);
				message.setVisibility(View.VISIBLE);
				rows = new ArrayList<String>();
			}
			((ListView) findViewById(R.id.score_list)).setAdapter(
					new ArrayAdapter<String>(HighScore.this, android.R.layout.simple_list_item_1, rows));
		}
	}
}
