/*
 * Robolectric tests of the ad features, driven end to end through the Start helper and the server
 * it holds. They cover the splash screen and its timed hand-off, the house ad copied to a fixed
 * file and shown on the splash, the banner dialog of other games, and the ad view's visibility on
 * each screen. Tests read the install and click reports the server recorded by reflection. Because
 * fetches and reports run on background threads, they poll with short sleeps. Every test ends by
 * stopping Start, so the next one begins from a fresh launch.
 */
package com.solbelor.blockbreaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbelor.banner.BannerDialog;
import com.solbelor.banner.BannerManager;
import com.solbelor.blockbreaker.ad.AdBanner;
import com.solbelor.blockbreaker.ad.AdManager;
import com.solbelor.blockbreaker.board.Lives;
import com.solbelor.blockbreaker.board.Paddle;
import com.solbelor.util.settings.SettingsUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The splash, the house ad, the banner dialog and the ad view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class AdsTest {
	/**
	 * The house ad's image file. Tests delete it, or put a folder in its place, to force a fresh
	 * copy or a failing one.
	 */
	static final String AD = "/sdcard/.gameAd/AD_PORTRAIT.jpg";
	final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The preference file that holds the house ad's version, clicked flag and market link; the
	 * tests read and write it directly.
	 */
	final SharedPreferences adPrefs = app.getSharedPreferences("game_ad_version_preference", 0);

	@After
	public void tearDown() {
		// Stops whatever Start launched so that no activity or loop carries over into the next
		// test.
		Start.stop();
	}

	@Test
	public void splashFadesAfterTwoSecondsToLoadingThenGame() throws Exception {
		Start.prepare(true);
		// Taken before the activity is built, so the fade's start can be measured from the
		// splash's creation.
		long created = SystemClock.uptimeMillis();
		FirstPage page = Robolectric.buildActivity(FirstPage.class).setup().get();
		// Pointing Start at the splash lets nextStarted run its frames and read the intents it
		// starts.
		Start.activity = page;
		assertNotNull(page.splashImage.getBackground());
		Intent next = nextStarted();
		assertEquals(LoadActivity.class.getName(), next.getComponent().getClassName());
		// The fade must be over by the hand-off. The check below, 2050 with a tolerance of 50,
		// accepts a fade that began 2000 to 2100 ms after creation.
		assertTrue(page.fadeAnimation.hasEnded());
		// the fade starts two seconds after the splash shows
		assertEquals(2050, page.fadeAnimation.getStartTime() - created, 50);
		assertTrue(page.isFinishing());
		// The loading activity is built from the intent the splash started, and it must in turn
		// start the game.
		Start.activity = Robolectric.buildActivity(LoadActivity.class, next).setup().get();
		assertEquals(GameActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void splashButtonsOpenFacebookAndTwitter() throws Exception {
		Start.prepare(true);
		FirstPage page = Robolectric.buildActivity(FirstPage.class).setup().get();
		// Each button starts a view intent. assertView takes the next one the splash started, so
		// the two checks run in click order.
		page.findViewById(R.id.facebook).performClick();
		assertView("http://www.facebook.com/pages/Example-Studio/100000000000000", page);
		page.findViewById(R.id.twitter).performClick();
		assertView("http://twitter.com/examplestudio", page);
	}

	@Test
	public void houseAdIsFetchedThenShownOnNextSplashAndOpensItsLink() throws Exception {
		// With the file gone, the launch must copy the ad image afresh.
		new File(AD).delete();
		Start.launch(true);
		// The copied file must match the server's image byte for byte.
		assertTrue(Arrays.equals(Files.readAllBytes(Paths.get("stubs/images/ad_portrait.png")),
				Files.readAllBytes(Paths.get(AD))));
		FirstPage page = Robolectric.buildActivity(FirstPage.class).setup().get();
		View download = page.findViewById(R.id.game_download);
		assertEquals(View.VISIBLE, download.getVisibility());
		// One pixel compared shows the splash background is the copied ad rather than the built-in
		// splash.
		assertEquals(BitmapFactory.decodeFile(AD).getPixel(10, 10),
				((BitmapDrawable) page.splashImage.getBackground()).getBitmap().getPixel(10, 10));
		// Clicks recorded so far, so the index of this click's report is known.
		int clicks = recorded("clicks").size();
		download.performClick();
		// no market on this host: the web link
		assertView("http://www.studio.example/games/com.example.starhopper.apk", page);
		// The report comes from a background request, so awaitRecord polls for it. Type 0 here,
		// against type 1 from the banner dialog, tells the two sources apart.
		JSONObject click = awaitRecord("clicks", clicks);
		assertEquals("com.example.starhopper", click.getString("toPackageName"));
		assertEquals(0, click.getInt("type"));
		// clicked: the same ad version fetched again stays hidden
		page = Robolectric.buildActivity(FirstPage.class).setup().get();
		assertEquals(View.GONE, page.findViewById(R.id.game_download).getVisibility());
	}

	@Test
	public void houseAdNewVersionShowsAgainMarketLinkOwnGameAndMissingFileHide() throws Exception {
		Start.prepare(true);
		// a copy that fails (a folder where the file goes) keeps the old version, so the next load copies again
		new File(AD).delete();
		new File(AD).mkdirs();
		// Stored version 0 is older than the version 1 asserted later, so a copy is attempted and
		// fails on the folder.
		adPrefs.edit().putInt("game_ad_version", 0).commit();
		// Called only for its side effect of starting the ad fetch; the instance is not kept.
		new AdManager(app);
		CountDownLatch loaded = new CountDownLatch(1);
		// This relies on the fetch running on AsyncTask's serial executor: a task queued after it
		// runs only once the fetch is done.
		AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
		assertTrue(loaded.await(5, TimeUnit.SECONDS));
		assertEquals(0, adPrefs.getInt("game_ad_version", -1));
		new File(AD).delete();
		// With the file gone and the clicked flag set, a successful fetch must store the new
		// version and clear the flag.
		adPrefs.edit().putInt("game_ad_version", 0).putBoolean("game_ad_isclicked", true).commit();
		new AdManager(app);
		// Polls up to 200 times 20 ms, about four seconds, for the fetch to clear the clicked
		// flag.
		for (int i = 0; i < 200 && adPrefs.getBoolean("game_ad_isclicked", true); i++) {
			Thread.sleep(20);
		}
		assertEquals(1, adPrefs.getInt("game_ad_version", 0));
		assertFalse(adPrefs.getBoolean("game_ad_isclicked", true));

		// An activity registered for this package's market details intent makes Config.init find a
		// market and set hasMarket.
		ResolveInfo market = new ResolveInfo();
		market.activityInfo = new ActivityInfo();
		market.activityInfo.packageName = "com.example.market";
		market.activityInfo.name = "Market";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + app.getPackageName())), market);
		com.solbelor.util.Config.init(app);
		FirstPage page = Robolectric.buildActivity(FirstPage.class).setup().get();
		page.findViewById(R.id.game_download).performClick();
		// The static switch is set back at once so later tests see no market. The click's intent
		// was already recorded.
		com.solbelor.util.Config.hasMarket = false;
		assertView("market://search?q=pname:com.example.starhopper", page);

		// A market link naming this app's own package marks the ad as being for the running game,
		// and then getAdImage gives null.
		adPrefs.edit().putBoolean("game_ad_isclicked", false)
				.putString("game_ad_marketlink", app.getPackageName()).commit();
		assertNull(new AdBanner(app).getAdImage());
		adPrefs.edit().putString("game_ad_marketlink", "com.example.starhopper").commit();
		// Another game's link with the file present gives an image; with the file deleted next, it
		// gives null again.
		assertNotNull(new AdBanner(app).getAdImage());
		new File(AD).delete();
		assertNull(new AdBanner(app).getAdImage());
	}

	@Test
	public void bannerDialogListsTwoGamesAndStartsTheirDownloads() throws Exception {
		Start.prepare(true);
		// Install reports so far, so the report from this launch is found by its index.
		int installs = recorded("installs").size();
		Start.launch(true);
		JSONObject install = awaitRecord("installs", installs);
		assertEquals(app.getPackageName(), install.getString("packageName"));
		assertEquals("host-device-1", install.getString("imei"));
		// A successful install report clears the first-run flag in settings.
		assertFalse(SettingsUtil.getBoolean(app, "banner_ad_first_run"));

		GameActivity game = (GameActivity) Start.activity;
		game.showBannerDialog();
		// One frame lets the requested dialog show.
		Start.frame();
		BannerDialog dialog = BannerManager.dialog;
		assertTrue(dialog.isShowing());
		ListView list = (ListView) dialog.findViewById(R.id.game_list);
		// The server lists two games, and the dialog shows one row for each.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Star Hopper", ((TextView) row.findViewById(R.id.game_name)).getText().toString());
		assertEquals("Hop from star to star and keep away from the black holes.",
				((TextView) row.findViewById(R.id.game_desc)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.game_icon)).getDrawable());
		// an icon link that is no link gives no icon
		assertNull(BannerDialog.downloadBitmap("no link"));

		int clicks = recorded("clicks").size();
		// A row click dismisses the dialog, opens the game's market page and records a click of
		// type 1.
		list.performItemClick(row, 0, 0);
		assertFalse(dialog.isShowing());
		assertView("market://details?id=com.example.starhopper", game);
		assertEquals("com.example.starhopper", recorded("clicks").get(clicks).getString("toPackageName"));
		assertEquals(1, recorded("clicks").get(clicks).getInt("type"));

		game.showBannerDialog();
		Start.frame();
		// a recycled row shows its new game
		row = list.getAdapter().getView(1, row, list);
		assertEquals("Marble Run", ((TextView) row.findViewById(R.id.game_name)).getText().toString());
		// The row's own download button opens the game too, but unlike a row click it leaves the
		// dialog open.
		row.findViewById(R.id.download).performClick();
		assertView("market://details?id=com.example.marblerun", game);
		assertEquals("com.example.marblerun", recorded("clicks").get(clicks + 1).getString("toPackageName"));
		assertEquals(1, recorded("clicks").get(clicks + 1).getInt("type"));
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.ok).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void bannerFetchDropsInstalledGamesReportsInstallOnceAndWebDownload() throws Exception {
		Start.prepare(true);
		// With first run already cleared, this fetch must send no install report.
		SettingsUtil.setBoolean(app, "banner_ad_first_run", false);
		int installs = recorded("installs").size();
		// Both games from the dialog test are installed here, so only the third listed game should
		// remain.
		for (String name : new String[] { "com.example.starhopper", "com.example.marblerun" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = name;
			shadowOf(app.getPackageManager()).installPackage(info);
		}
		// The old list object is kept so the loop can tell when the fetch has replaced it.
		Object old = ReflectionHelpers.getStaticField(BannerManager.class, "bannerList");
		BannerManager.fetchAds(app);
		List<?> games = (List<?>) old;
		// Waits up to about four seconds for a new list that holds exactly one game.
		for (int i = 0; i < 200 && (games == old || games.size() != 1); i++) {
			Thread.sleep(20);
			games = ReflectionHelpers.getStaticField(BannerManager.class, "bannerList");
		}
		assertEquals(1, games.size());
		// No new install report was sent.
		assertEquals(installs, recorded("installs").size());

		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		BannerManager.createDialog(host);
		// Runs what is queued on the main looper before the dialog is shown.
		shadowOf(Looper.getMainLooper()).idle();
		BannerManager.showDialog();
		ListView list = (ListView) BannerManager.dialog.findViewById(R.id.game_list);
		assertEquals(1, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).findViewById(R.id.download).performClick();
		// With no market, download opens the game's web link.
		assertView("http://www.example.com/games/wordgarden.apk", host);
	}

	@Test
	public void adViewShowsOnMenusPauseAndResultsOnly() throws Exception {
		Start.launch(true);
		View ad = Start.activity.findViewById(R.id.ad);
		assertEquals(View.VISIBLE, ad.getVisibility());
		// Three parallel arrays: the step, the screen it should reach, and the ad view's
		// visibility there.
		String[] steps = { "tap 240 272", "back", "tap 240 272", "tap 300 50", "back", "back" };
		String[] screens = { "level list", "main menu", "level list", "game", "pause menu", "game" };
		int[] shown = { View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE };
		for (int i = 0; i < steps.length; i++) {
			Start.step(steps[i]);
			// Five frames after each step let the screen change settle before it is checked.
			Start.step("wait 5");
			assertEquals(screens[i], Start.screen());
			// The step is the assertion message, so a failure names the step that broke.
			assertEquals(steps[i], shown[i], ad.getVisibility());
		}
		loseRound();
		assertEquals("result", Start.screen());
		assertEquals(View.VISIBLE, ad.getVisibility());
		// the banner dialog is offered at the round's end
		assertTrue(BannerManager.dialog.isShowing());
	}

	@Test
	public void withServerDownSplashGameAndDialogGoOnWithoutAds() throws Exception {
		// a fresh process: no banner list yet
		ReflectionHelpers.setStaticField(BannerManager.class, "bannerList", null);
		// Clears a dialog that an earlier test may have left in the static field.
		BannerManager.dialog = null;
		Start.launch(false);
		assertEquals("main menu", Start.screen());
		// -1 is only the read default: no ad version was ever stored.
		assertEquals(-1, adPrefs.getInt("game_ad_version", -1));
		((GameActivity) Start.activity).showBannerDialog();
		Start.frame();
		// With no list, asking for the dialog shows nothing at all.
		assertNull(ShadowDialog.getLatestDialog());
		// the install report failed, so the next fetch sends it
		assertTrue(SettingsUtil.getBoolean(app, "banner_ad_first_run"));
		// Started again with true, the case in which the server answers, so the refetch can
		// succeed.
		Start.prepare(true);
		BannerManager.fetchAds(app);
		// Index 0: the first report the server holds, which is the one resent by this fetch.
		assertEquals(app.getPackageName(), awaitRecord("installs", 0).getString("packageName"));
		// Waits up to about four seconds for the successful report to clear the flag.
		for (int i = 0; i < 200 && SettingsUtil.getBoolean(app, "banner_ad_first_run"); i++) {
			Thread.sleep(20);
		}
		assertFalse(SettingsUtil.getBoolean(app, "banner_ad_first_run"));
	}

	/** Plays the round to its end: launches the ball and moves the paddle out of its way, life after life. */
	static void loseRound() throws Exception {
		// Tries at most eight lives and stops as soon as the screen leaves the game.
		for (int tries = 0; tries < 8 && Start.screen().equals("game"); tries++) {
			int lives = Lives.getCount();
			int x = Paddle.barRect.centerX();
			int y = Paddle.barRect.centerY();
			Start.step("tap " + x + " " + y);
			// Drags 120 points toward the screen's other half so the paddle stays on a 480-wide
			// screen: from 100 to 220, or from 300 to 180.
			Start.step("drag " + x + " " + y + " " + (x < 240 ? x + 120 : x - 120) + " " + y);
			// Up to 400 frames for this life to be lost.
			for (int i = 0; i < 400 && Lives.getCount() == lives; i++) {
				Start.frame();
			}
		}
		// A few frames for the result screen to appear.
		Start.waitFrames(5);
	}

	static Intent nextStarted() throws Exception {
		Intent next = null;
		// Runs up to 300 frames of Start.activity until it has started another activity; returns
		// null if it never does.
		for (int i = 0; i < 300 && next == null; i++) {
			Start.frame();
			next = shadowOf(Start.activity).getNextStartedActivity();
		}
		return next;
	}

	static void assertView(String uri, Activity activity) {
		// getNextStartedActivity removes the intent it returns, so successive calls check the
		// started intents in order.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(uri, intent.getDataString());
	}

	static List<JSONObject> recorded(String what) {
		// Reads a list field of Start's server by reflection; the name picks clicks or installs.
		return ReflectionHelpers.getField(Start.server, what);
	}

	static JSONObject awaitRecord(String what, int index) throws InterruptedException {
		// Polls for up to about four seconds. If the report never arrives, get throws
		// IndexOutOfBoundsException.
		for (int i = 0; i < 200 && recorded(what).size() <= index; i++) {
			Thread.sleep(20);
		}
		return recorded(what).get(index);
	}
}
