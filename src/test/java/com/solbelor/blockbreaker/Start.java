/*
 * Runs the app on the JVM as a device would and lets a script of steps drive it, both for the
 * other tests and for the start test run by hand. launch prepares the host, follows the activities
 * from FirstPage until GameActivity shows and hands its surface to the game view; it leaves
 * activity, state and view in static fields that step, screen, save and the other tests read.
 * frame is the clock: each call lets 40 ms pass, in real time for the game's own thread and on the
 * main looper's clock. step turns one scripted word into touch, key or sensor input and then runs
 * frames, and save writes a PNG of what shows.
 */
package com.solbelor.blockbreaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.solbelor.age.framework.state.GameState;
import com.solbelor.blockbreaker.asset.GameAssets;
import com.solbelor.blockbreaker.view.TheView;
import com.solbelor.stub.GameBoxServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part: starts the app from its launcher as Android would, on a 480x854 portrait screen,
 * with the GameBox stand-in server on this machine. Steps (system property "steps", ";"-separated):
 * "tap X Y", "drag X1 Y1 X2 Y2", "back", "tilt V", "wait FRAMES". After each step it prints which
 * screen shows and writes it to target/screens/NN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class Start {
	/**
	 * The running server, or null while it is down; HubTest reads its scores through this field.
	 */
	public static GameBoxServer server;
	/**
	 * Zero until the first server starts; after that, the port a restarted server binds, since the
	 * clients keep the first URL.
	 */
	private static int port;
	/**
	 * An offscreen 480x854 canvas that frame draws the decor view into, so layout and drawing run
	 * every frame; its pixels are never saved.
	 */
	private static final Canvas window = new Canvas(Bitmap.createBitmap(480, 854, Bitmap.Config.ARGB_8888));
	/**
	 * The activity on top, replaced as launch follows started activities.
	 */
	public static Activity activity;
	public static GameState state;
	public static TheView view;

	@Test
	public void start() throws Exception {
		launch(true);
		// the bouncing ball leaves the menu's buttons behind it
		waitFrames(60);
		assertEquals("main menu", screen());
		// Without the property this splits into one empty step, which the trim check skips, so
		// only 00.png is written.
		String[] steps = System.getProperty("steps", "").split(";");
		int n = 0;
		save(n);
		for (String step : steps) {
			if (step.trim().length() > 0) {
				step(step.trim());
				// The step's own image takes the next number and an activity it started takes the
				// one after: a first step that opens high scores writes 01.png and 02.png, and the
				// next step writes 03.png. An intent without a component, such as a view URL,
				// writes nothing yet still uses a number.
				save(++n);
				if (showStarted(n + 1)) {
					n++;
				}
			}
		}
		stop();
	}

	/**
	 * Launches the app as far as the game's main menu, with the server running or down. The clients
	 * keep the first URL for the whole run, so the server comes back on the same port.
	 */
	public static void launch(boolean withServer) throws Exception {
		prepare(withServer);
		activity = Robolectric.buildActivity(FirstPage.class).setup().get();
		// Each frame takes the next intent the current activity started and builds that activity
		// as the new current one until the game activity is reached; 750 frames of 40 ms allow 30
		// s.
		for (int frames = 0; !(activity instanceof GameActivity); frames++) {
			assertTrue("the game did not start", frames < 750);
			frame();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				activity = Robolectric.buildActivity(
						(Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
			}
		}
		view = (TheView) activity.findViewById(R.id.game_view);
		// The game's state machine is private to the activity and read by reflection; screen and
		// save depend on it.
		state = ReflectionHelpers.getField(activity, "gameState");
		SurfaceHolder holder = view.getHolder();
		// Robolectric creates no real surface, so the view's own callbacks are told that one was
		// created and sized 480x854, as a device would do.
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, 480, 854);
		}
		// 40 frames, 1.6 s, for the game to settle on its menu.
		waitFrames(40);
	}

	/** The host before the app starts: the device id, its media, the GameBox stand-in running or down. */
	public static void prepare(boolean withServer) throws Exception {
		// The music loops; an hour's length keeps the host's player from running past the end it loops at.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// A fixed ANDROID_ID, which the app submits as the user name.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "host-device-1");
		// The first call always starts a server on a free port and publishes its URL before any
		// client reads it; with withServer false it is stopped again at once, which leaves a URL
		// where nothing listens.
		if (port == 0) {
			server = GameBoxServer.start(0);
			port = new java.net.URL(server.baseUrl()).getPort();
			System.setProperty("gamebox.server.url", server.baseUrl());
		} else if (withServer && server == null) {
			server = GameBoxServer.start(port);
		}
		if (!withServer && server != null) {
			server.stop();
			server = null;
		}
	}

	public static void stop() {
		if (view != null) {
			view.stopThread();
		}
	}

	/** One frame: 40 ms of time for the game thread and for the main looper, and a drawn window. */
	public static void frame() throws InterruptedException {
		// The sleep is real time for the game thread; idleFor moves the main looper's clock on by
		// 40 ms and runs what falls due; the draw then lays out and draws the window.
		Thread.sleep(40);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
		activity.getWindow().getDecorView().draw(window);
	}

	public static void waitFrames(int frames) throws InterruptedException {
		for (int i = 0; i < frames; i++) {
			frame();
		}
	}

	public static void step(String step) throws InterruptedException {
		// Words are split on any whitespace; "wait" and any unknown first word send no input and
		// only run frames.
		String[] w = step.split("\\s+");
		if (w[0].equals("tap")) {
			touch(MotionEvent.ACTION_DOWN, w[1], w[2]);
			touch(MotionEvent.ACTION_UP, w[1], w[2]);
		} else if (w[0].equals("drag")) {
			touch(MotionEvent.ACTION_DOWN, w[1], w[2]);
			for (int i = 1; i <= 5; i++) {
				// Five moves at equal fifths of the way, e.g. drag 0 0 100 50 moves to 20,10 then
				// 40,20 and so on up to 100,50, and then lifts at the end point.
				float x = Float.parseFloat(w[1]) + (Float.parseFloat(w[3]) - Float.parseFloat(w[1])) * i / 5;
				float y = Float.parseFloat(w[2]) + (Float.parseFloat(w[4]) - Float.parseFloat(w[2])) * i / 5;
				touch(MotionEvent.ACTION_MOVE, "" + x, "" + y);
			}
			touch(MotionEvent.ACTION_UP, w[3], w[4]);
		} else if (w[0].equals("back")) {
			// Only the key-down reaches the activity; no key-up is sent.
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} else if (w[0].equals("tilt")) {
			// An accelerometer event with gravity, 9.8, along z and V along x.
			view.onSensorChanged(org.robolectric.shadows.SensorEventBuilder.newBuilder()
					.setSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER))
					.setValues(new float[] { Float.parseFloat(w[1]), 0, 9.8f }).build());
		}
		// "wait N" runs N frames; every other step runs 10 afterwards.
		waitFrames(w[0].equals("wait") ? Integer.parseInt(w[1]) : 10);
		// Peeked, not taken, so the intent is still there for showStarted or the tests.
		Intent next = shadowOf(activity).peekNextStartedActivity();
		System.out.println(step + " -> " + screen() + (next != null ? " (started " + next + ")" : ""));
	}

	private static void touch(int action, String x, String y) throws InterruptedException {
		// Down time and event time are both now, and the event carries no meta state; two frames
		// follow each event so the game handles them one at a time.
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, action, Float.parseFloat(x), Float.parseFloat(y), 0));
		waitFrames(2);
	}

	/** Which screen shows: the game's own screens by its state, else the activity on top. */
	public static String screen() {
		// A finishing activity counts as closed before the game state is looked at.
		if (activity.isFinishing()) {
			return "closed";
		}
		switch ((Integer) ReflectionHelpers.getField(state, "state")) {
		case GameState.RUNNING:
			return "game";
		case GameState.PAUSED:
			return "pause menu";
		case GameState.EXITING:
			return "result";
		default:
			// The menus are told apart by GameAssets.initState: 1 main menu, 2 level list, 3 tilt
			// screen, 0 unknown; a value above 3 would throw.
			return new String[] { "?", "main menu", "level list", "tilt screen" }[GameAssets.initState];
		}
	}

	/** An activity of the app's that the step started (high scores, help) shows over the game, then closes. */
	private static boolean showStarted(int n) throws Exception {
		// Taken, not peeked, so later steps do not see it again.
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null && next.getComponent() != null) {
			Activity shown = Robolectric.buildActivity(
					(Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
			// 25 frames, one second, for the shown activity to load before it is drawn.
			waitFrames(25);
			Bitmap bitmap = Bitmap.createBitmap(480, 854, Bitmap.Config.ARGB_8888);
			shown.getWindow().getDecorView().draw(new Canvas(bitmap));
			write(bitmap, n);
			System.out.println("  shows " + shown.getClass().getSimpleName() + ", then back");
			shown.finish();
		}
		// True for any started intent, even one without a component, which was not shown.
		return next != null;
	}

	/** Writes what the screen shows: the game drawn as its loop draws it, the ad view and any dialog. */
	public static void save(int n) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(480, 854, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The game draws onto its surface rather than through the view hierarchy, so its state
		// draws here, under the holder's lock, which keeps this from overlapping any draw that
		// takes the same lock.
		synchronized (view.getHolder()) {
			state.draw(canvas);
		}
		View ad = activity.findViewById(R.id.ad);
		if (ad.getVisibility() == View.VISIBLE) {
			canvas.save();
			// View.draw paints in the view's own coordinates, so the canvas is first moved to
			// where the ad sits.
			canvas.translate(ad.getLeft(), ad.getTop());
			ad.draw(canvas);
			canvas.restore();
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View dialogView = dialog.getWindow().getDecorView();
			// Centres the dialog on the screen, e.g. a 300x200 dialog is drawn from 90,327.
			canvas.translate((480 - dialogView.getWidth()) / 2, (854 - dialogView.getHeight()) / 2);
			dialogView.draw(canvas);
		}
		write(bitmap, n);
	}

	private static void write(Bitmap bitmap, int n) throws Exception {
		new File("target/screens").mkdirs();
		// Two-digit names, e.g. n 3 gives 03.png; the bitmap is recycled afterwards, so callers
		// must not use it again.
		FileOutputStream out = new FileOutputStream(String.format("target/screens/%02d.png", n));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		bitmap.recycle();
	}
}
