/*
 * Robolectric tests that play the game as a player would. They send tap, drag, tilt, back and wait
 * steps through Start, then check the screen name and the static game state. The helpers here
 * (step, until, reflective field reads, draw and pauseActivity) and the tap constants are shared
 * with BoardRulesTest. All coordinates assume the 480 by 854 portrait screen configured on the
 * class.
 */
package com.solbelor.blockbreaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.KeyEvent;

import com.solbelor.age.framework.GameThread;
import com.solbelor.blockbreaker.asset.GameAssets;
import com.solbelor.blockbreaker.board.Ball;
import com.solbelor.blockbreaker.board.Board;
import com.solbelor.blockbreaker.board.Lives;
import com.solbelor.blockbreaker.board.Paddle;
import com.solbelor.blockbreaker.board.ScoreBoard;
import com.solbelor.blockbreaker.board.TouchController;
import com.solbelor.blockbreaker.scene.GameView;
import com.solbelor.blockbreaker.screens.GameScene;
import com.solbelor.blockbreaker.screens.ModeSelectScreen;
import com.solbelor.blockbreaker.sound.SoundManager;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The player's jobs, each from the start with touches and keys. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class GameplayTest {
	// Main menu Start; level badge N at (350, 50 + 73 (N - 1)); pause button; the overlays' three buttons.
	static final String START = "tap 240 272", LEVEL1 = "tap 350 50", PAUSE = "tap 420 35";
	/**
	 * The overlays' three buttons are 73 apart, the same spacing as the level badges.
	 */
	static final String FIRST = "tap 240 430", SECOND = "tap 240 503", THIRD = "tap 240 576";

	@After
	public void tearDown() {
		// Stops the launched game so that each test starts from a fresh launch.
		Start.stop();
	}

	static void step(String... steps) throws InterruptedException {
		for (String s : steps) {
			Start.step(s);
		}
	}

	static void until(BooleanSupplier done) throws InterruptedException {
		// Up to 750 frames. The assertion after the loop fails the test if the condition never
		// held.
		for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
			Start.frame();
		}
		assertTrue(done.getAsBoolean());
	}

	static <T> T get(Object o, String name) {
		// The result type is inferred at the call site, so a field of another type fails there
		// with ClassCastException.
		return ReflectionHelpers.getField(o, name);
	}

	static GameScene game() {
		// The game scene is a private field of the view's scene manager.
		return get(((GameView) Start.state).sceneManager, "gameScene");
	}

	static TouchController badges() {
		// The level list's button group, read from the scene manager's private level select scene.
		return ((ModeSelectScreen) get(((GameView) Start.state).sceneManager, "levelSelectScene")).optionGroup;
	}

	/** Draws the screen as the game loop draws it (the host's surface gives the loop no canvas). */
	static void draw() {
		synchronized (Start.view.getHolder()) {
			// The canvas matches the configured 480 by 854 screen.
			Start.state.draw(new Canvas(Bitmap.createBitmap(480, 854, Bitmap.Config.ARGB_8888)));
		}
	}

	/** The system pausing the game's activity, as when the player leaves it. */
	static void pauseActivity() {
		((Instrumentation) get(Start.activity, "mInstrumentation")).callActivityOnPause(Start.activity);
	}

	@Test
	public void levelListPagesAndBackKey() throws Exception {
		// Stored progress: level 1 has 700 and 1 star, level 2 has 1600 and 3 stars, and level 3
		// is open with 0.
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
				.putString("game_data_score", "700|1600|0").putString("game_data_star", "1|3|0").commit();
		Start.launch(true);
		step(START);
		assertEquals("level list", Start.screen());
		TouchController list = badges();
		assertEquals(1, list.levelButton1.stars);
		assertEquals(3, list.levelButton2.stars);
		assertFalse(list.levelButton3.locked);
		// Three stored levels leave level 4 locked.
		assertTrue(list.levelButton4.locked);
		// Badge 4 is at 50 + 3 × 73 = 269. Because it is locked, the tap leaves the list in place.
		step("tap 350 269");
		assertEquals("level list", Start.screen());
		// page down stops at levels 51-60, page up goes back by ten
		step("tap 130 310");
		// Page down shows levels 11 to 20, all locked.
		assertEquals(11, list.levelButton1.value);
		assertTrue(list.levelButton1.locked);
		// Four more presses reach 51 and the fifth stays there, so the last badge reads 60.
		step("tap 130 310", "tap 130 310", "tap 130 310", "tap 130 310", "tap 130 310");
		assertEquals(60, list.levelButton10.value);
		step("tap 130 230");
		assertEquals(41, list.levelButton1.value);
		// This button leaves the list for the main menu.
		step("tap 130 470");
		assertEquals("main menu", Start.screen());
		// the back key: tilt screen -> level list -> main menu -> exit
		step(START, "tap 110 390");
		assertEquals("tilt screen", Start.screen());
		step("back");
		assertEquals("level list", Start.screen());
		step("back");
		assertEquals("main menu", Start.screen());
		step("back");
		// Back on the main menu closes the game.
		assertEquals("closed", Start.screen());
	}

	@Test
	public void playLevelOne() throws Exception {
		Start.launch(true);
		// a fresh install: touch control, a playable speed, sound on
		assertTrue(GameAssets.touchControl && !GameAssets.tiltControl && SoundManager.enabled);
		// A fresh install plays at ball speed 8.
		assertEquals(8, GameAssets.ballSpeed);
		step(START, "wait 10", LEVEL1);
		assertEquals("game", Start.screen());
		Board board = game().board;
		assertEquals(20, board.brickCount);
		assertEquals(6, board.bricks[2][2].type);
		assertEquals(3, Lives.getCount());
		assertEquals("Score: 0 Best: 0 Level: 1 Warm Up", ScoreBoard.scoreText + " " + ScoreBoard.bestText + " "
				+ ScoreBoard.levelText + " " + ScoreBoard.levelName);
		// Before launch, the ball rests on the paddle, its bottom one point above the paddle's
		// top.
		assertEquals(Paddle.barRect.top - 1, Ball.displayRect.bottom);
		int left = Paddle.barRect.left;
		step("drag 240 750 100 750");
		// A 140-point drag moves the paddle by exactly 140, and the resting ball stays centred on
		// it.
		assertEquals(left - 140, Paddle.barRect.left);
		assertEquals(Paddle.barRect.centerX(), Ball.displayRect.centerX(), 1);
		// a tap on the paddle launches straight up; the paddle then leaves, and the ball is lost
		step("tap " + Ball.displayRect.centerX() + " 750", "drag 100 750 400 750");
		assertTrue(Ball.launched);
		// Runs frames until the first ball is lost.
		until(() -> Lives.getCount() == 2);
		assertTrue(board.score > 0 && board.brickCount < 20);
		assertEquals("Score: " + board.score, ScoreBoard.scoreText);
		// A lost ball goes back to resting unlaunched.
		assertFalse(Ball.launched);
	}

	@Test
	public void pauseMenuAndSoundSetting() throws Exception {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// Media volume 3 is the level the effects are expected to play at.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		// a fresh process: the sounds take this device's audio
		ReflectionHelpers.setStaticField(SoundManager.class, "context", null);
		Start.launch(true);
		// The sound manager's private static players, read to watch music and effects.
		MediaPlayer music = ReflectionHelpers.getStaticField(SoundManager.class, "bgPlayer");
		SoundPool sounds = ReflectionHelpers.getStaticField(SoundManager.class, "soundPool");
		assertTrue(music.isPlaying());
		// Earlier plays are cleared so that only the steps below count.
		shadowOf(sounds).clearPlayed();
		step(START, "wait 10", LEVEL1, PAUSE);
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.button));
		// effects play at the device's media volume, 3 of 15
		assertEquals(0.2f, shadowOf(sounds).getResourcePlaybacks(R.raw.button).get(0).leftVolume, 0.001f);
		assertEquals("pause menu", Start.screen());
		// Pausing stops the music.
		assertFalse(music.isPlaying());
		// The second button turns sound off, and the button then offers Sound on.
		step(SECOND);
		assertFalse(SoundManager.enabled);
		assertEquals("Sound on", get(game().pauseMenu.soundButton, "text"));
		step(FIRST);
		assertEquals("game", Start.screen());
		// Back toggles between the game and the pause menu.
		step("back");
		assertEquals("pause menu", Start.screen());
		step("back");
		assertEquals("game", Start.screen());
		shadowOf(sounds).clearPlayed();
		// Back opens the pause menu and the third button leaves for the main menu; with sound off,
		// the button plays nothing.
		step("back", THIRD);
		assertEquals("main menu", Start.screen());
		assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.button));
		assertFalse(music.isPlaying());
		// kept when the game pauses, read by the next start
		pauseActivity();
		Start.stop();
		// The relaunch reads the stored sound-off setting.
		Start.launch(true);
		assertFalse(SoundManager.enabled);
		step(START, "wait 10", LEVEL1, "back");
		assertEquals("Sound on", get(game().pauseMenu.soundButton, "text"));
		// The second button turns sound on, and the first resumes the game with music.
		step(SECOND, FIRST);
		assertTrue(SoundManager.enabled);
		assertTrue(music.isPlaying());
		// a volume key takes the new level
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 12, 0);
		// The volume key makes the game read the new level: 12 of 15 gives 0.8.
		Start.activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		shadowOf(sounds).clearPlayed();
		step(PAUSE);
		assertEquals(0.8f, shadowOf(sounds).getResourcePlaybacks(R.raw.button).get(0).leftVolume, 0.001f);
	}

	@Test
	public void gameLoopSeesReadyAndStop() throws Exception {
		Start.launch(true);
		Start.stop();
		// a loop that has spun a while waiting for the reset still sees it, and ends when stopped
		GameThread loop = new GameThread(Start.view.getHolder(), Start.state);
		// A daemon thread, so a loop that never ends cannot keep the test JVM alive.
		Thread thread = new Thread(loop);
		thread.setDaemon(true);
		thread.start();
		loop.resume();
		// Two seconds of waiting before the reset arrives.
		Thread.sleep(2000);
		loop.reset();
		Thread.sleep(200);
		loop.stop();
		// Waits at most two seconds for the stopped loop to end.
		thread.join(2000);
		assertFalse(thread.isAlive());
	}

	@Test
	public void roundLostThenRetried() throws Exception {
		Start.launch(true);
		step(START, "wait 10", LEVEL1);
		// launch, then take the paddle to the other side: three balls lost
		for (int lives = 2; lives >= 0; lives--) {
			// Taps the resting ball to launch it, then drags the paddle to the far side: to 440 if
			// the ball is on the left half, otherwise to 40.
			int x = Ball.displayRect.centerX();
			step("tap " + x + " 750", "drag " + x + " 750 " + (x < 240 ? 440 : 40) + " 750");
			// An effectively final copy, as the lambda needs.
			int left = lives;
			until(() -> Lives.getCount() == left);
		}
		// Twenty frames for the result screen to appear.
		Start.waitFrames(20);
		assertEquals("result", Start.screen());
		Board board = game().board;
		draw();
		assertSame(GameAssets.failImage, get(game().overlayScene, "resultImage"));
		assertEquals("Score: " + board.score, get(game().overlayScene, "scoreText"));
		// A lost round still stores its score, with 0 stars and no new level.
		assertEquals(board.score, GameAssets.scoreList.get(0));
		assertEquals(0, GameAssets.starList.get(0));
		assertEquals(1, GameAssets.levelCount);
		// a failed round offers no next level
		step(FIRST);
		// The first button does nothing after a failed round.
		assertEquals("result", Start.screen());
		// The second button retries the level from scratch: 3 lives, 20 bricks, score 0.
		step(SECOND);
		assertEquals("game", Start.screen());
		assertEquals(3, Lives.getCount());
		assertEquals(20, board.brickCount);
		assertEquals(0, board.score);
	}

	@Test
	public void tiltScreenSetsControls() throws Exception {
		Start.launch(true);
		// This button on the level list opens the tilt screen.
		step(START, "tap 110 390");
		assertEquals("tilt screen", Start.screen());
		// tilt mode, fast ball, the slider to its right end
		step("tap 270 130", "tap 380 430", "drag 100 280 470 280");
		assertTrue(GameAssets.tiltControl && !GameAssets.touchControl);
		assertEquals(10, GameAssets.ballSpeed);
		// Dragging the slider to its right end gives the top sensitivity of 5.
		assertEquals(5f, GameAssets.sensitivity, 0);
		int left = Paddle.barRect.left;
		step("tilt 2");
		// Tilt 2 moves the paddle 10 to the left, and tilt -2 below moves it 10 to the right.
		assertEquals(left - 10, Paddle.barRect.left);
		// This button goes on to the level list.
		step("tap 130 530");
		assertEquals("level list", Start.screen());
		step(LEVEL1);
		left = Paddle.barRect.left;
		step("tilt -2");
		assertEquals(left + 10, Paddle.barRect.left);
		// a tap anywhere launches, even one beside the ball at its height: at most the speed sideways
		step("tap 20 " + Ball.displayRect.centerY());
		// The tap is far left of the ball, so the launch leans fully left: speed 10 sideways and
		// 10 upward, the fast setting.
		assertTrue(Ball.launched);
		assertEquals(10f, Math.abs(Ball.speedY), 0);
		assertEquals(-10f, Ball.speedX, 0);
	}
}
