/*
 * Drives the app from its launcher through Start's helpers and checks the main menu's side
 * features: the high score list, the global rank after a round, behaviour with the score server
 * down, the store and help buttons, and the exit. Each test calls Start.launch first, which leaves
 * Start.activity, Start.state and Start.view pointing at the running game, and tearDown stops the
 * game thread through Start.stop. Screens the game opens by intent, HighScore and HelpActivity,
 * are built here by hand from the recorded intent. Asynchronous results are awaited by polling
 * loops capped at 200 turns.
 */
package com.solbelor.blockbreaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solbelor.blockbreaker.board.Board;
import com.solbelor.blockbreaker.scene.GameView;
import com.solbelor.gamebox.GameBox;
import com.solbelor.gamebox.GameBoxState;
import com.solbelor.gamebox.HighScore;
import com.solbelor.remote.service.GameBoxClient;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** High scores, rank, help, the store link and the exit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class HubTest {
	/**
	 * The Robolectric application, used for its package name, which keys the server's scores, and
	 * for the expected string resources.
	 */
	final Context app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		// Stops the thread the game view runs, so it does not keep running into the next test.
		Start.stop();
	}

	@Test
	public void scoresButtonListsTopScoresBestFirst() throws Exception {
		Start.launch(true);
		// Two scores for this package sent straight through the client, ann's higher by one and
		// sent second, so the list's order must come from the scores and not from the order of
		// submission.
		GameBoxClient.instance.submitScore("bob", app.getPackageName(), 900001, "en_US", "bob");
		GameBoxClient.instance.submitScore("ann", app.getPackageName(), 900002, "en_US", "ann");
		ActivityController<HighScore> scores = openScores();
		ListView list = (ListView) scores.get().findViewById(R.id.score_list);
		// The list is filled asynchronously; each idle sleeps 10 ms and then runs the main looper,
		// so this waits about 2 s at most for an adapter.
		for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
			idle();
		}
		// Items read as name, three spaces, score, best first.
		assertEquals("ann   900002", list.getAdapter().getItem(0));
		assertEquals("bob   900001", list.getAdapter().getItem(1));
		// GameBoxState.showing is raised while HighScore is resumed and dropped again on pause.
		assertTrue(GameBoxState.showing);
		scores.pause();
		assertFalse(GameBoxState.showing);
	}

	@Test
	public void roundResultSubmitsScoreAndToastsRank() throws Exception {
		Start.launch(true);
		Start.step("tap 240 272");
		Start.step("wait 5");
		Start.step("tap 300 50");
		AdsTest.loseRound();
		// The rank comes back as a toast only after the score is submitted and ranked, so frames
		// of 40 ms are run, up to 200, until one appears.
		for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Start.frame();
		}
		// The server's in-memory score map, read by reflection; the last entry for this package is
		// the one the round just submitted.
		Map<String, List<JSONObject>> all = ReflectionHelpers.getField(Start.server, "scores");
		List<JSONObject> scores = all.get(app.getPackageName());
		JSONObject mine = scores.get(scores.size() - 1);
		// The user name is the ANDROID_ID that Start.prepare writes.
		assertEquals("host-device-1", mine.getString("userName"));
		// The board is reached through the game view's scene manager, so the submitted value can
		// be compared with what the game counted.
		Object scene = ReflectionHelpers.getField(((GameView) Start.state).sceneManager, "gameScene");
		Board board = ReflectionHelpers.getField(scene, "board");
		assertEquals(board.score, mine.getInt("score"));
		// Recomputes the rank as the server does: one plus the number of stored scores strictly
		// above this one. E.g. stored 900002, 900001 and this round's 40 give rank 3; the round's
		// own entry and equal scores add nothing.
		int rank = 1;
		for (JSONObject score : scores) {
			rank += score.getInt("score") > board.score ? 1 : 0;
		}
		assertEquals("\nYour rank in global: " + rank, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withServerDownScoresShowMessageAndRankSubmitFails() throws Exception {
		// The server is stopped while the clients still hold its URL, so every request fails.
		Start.launch(false);
		ActivityController<HighScore> scores = openScores();
		TextView message = (TextView) scores.get().findViewById(R.id.score_message);
		for (int i = 0; i < 200 && message.getVisibility() != View.VISIBLE; i++) {
			idle();
		}
		assertEquals(app.getString(R.string.scores_failed), message.getText().toString());
		// After a failure the list still gets an adapter, an empty one.
		assertEquals(0, ((ListView) scores.get().findViewById(R.id.score_list)).getAdapter().getCount());
		// the rank handler stays quiet while the scores show
		((GameActivity) Start.activity).getRankHandler().sendEmptyMessage(998);
		idle();
		// ShadowToast records every toast shown, so null means none was shown.
		assertNull(ShadowToast.getLatestToast());
		scores.pause();
		// Once the scores are paused, the failed submission is reported as a toast.
		GameBox.getInstance().submitScore(Start.activity, 10);
		for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
			idle();
		}
		assertEquals(app.getString(R.string.submit_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreButtonOpensPublisherPage() throws Exception {
		Start.launch(true);
		Start.step("tap 240 432");
		Intent intent = shadowOf(Start.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The more button starts a view intent for a store search by publisher, not an activity of
		// the app.
		assertEquals("market://search?q=pub:\"Example Studio\"", intent.getDataString());
	}

	@Test
	public void helpButtonShowsHelpAndCloseReturnsToGame() throws Exception {
		Start.launch(true);
		Start.step("tap 240 512");
		Intent intent = shadowOf(Start.activity).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
		// Robolectric only records the started intent, so the help activity is built from it here.
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		assertEquals(app.getString(R.string.help_text),
				((TextView) help.findViewById(R.id.help_text)).getText().toString());
		help.findViewById(R.id.close).performClick();
		assertTrue(help.isFinishing());
		// Closing help finishes it, and the game behind it is still on its main menu.
		assertEquals("main menu", Start.screen());
	}

	@Test
	public void backOnMainMenuExitsAndRestartsFromLauncher() throws Exception {
		Start.launch(true);
		// Taken before the exit so the alarm's trigger time can be bounded from below.
		long before = System.currentTimeMillis();
		Start.step("back");
		// Back on the main menu finishes the activity, which screen reports as closed.
		assertEquals("closed", Start.screen());
		AlarmManager alarmManager = (AlarmManager) Start.activity.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager alarms = shadowOf(alarmManager);
		// Waited for with real sleeps, not looper idling, up to 200 × 10 ms.
		for (int i = 0; i < 200 && alarms.peekNextScheduledAlarm() == null; i++) {
			Thread.sleep(10);
		}
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// The alarm's pending intent is unwrapped to check that it relaunches FirstPage as the
		// launcher would.
		Intent restart = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(FirstPage.class.getName(), restart.getComponent().getClassName());
		assertTrue(restart.hasCategory(Intent.CATEGORY_LAUNCHER));
		// a second after the exit
		assertTrue(alarm.triggerAtTime >= before + 1000 && alarm.triggerAtTime <= System.currentTimeMillis() + 1000);
	}

	/**
	 * Taps the scores button, checks that the HighScore intent carries this package as
	 * package_name, and builds that activity through create, start and resume.
	 */
	private static ActivityController<HighScore> openScores() throws Exception {
		Start.step("tap 240 352");
		Intent intent = shadowOf(Start.activity).getNextStartedActivity();
		assertEquals(HighScore.class.getName(), intent.getComponent().getClassName());
		assertEquals(Start.activity.getPackageName(), intent.getStringExtra("package_name"));
		return Robolectric.buildActivity(HighScore.class, intent).setup();
	}

	/**
	 * The sleep gives other threads real time for their network work; idle then runs everything
	 * already due on the main looper.
	 */
	private static void idle() throws InterruptedException {
		Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
