/*
 * Robolectric tests of the block breaker's rules. Most work on a Board and on the static Ball,
 * Paddle, Lives and GameAssets state directly instead of through touches, while the last test
 * plays through the menus. The helpers place the ball or a falling item by hand and run one board
 * update, so each rule fires in a single step. Tap coordinates and reflection helpers come from
 * GameplayTest.
 */
package com.solbelor.blockbreaker;

import static com.solbelor.blockbreaker.GameplayTest.FIRST;
import static com.solbelor.blockbreaker.GameplayTest.LEVEL1;
import static com.solbelor.blockbreaker.GameplayTest.START;
import static com.solbelor.blockbreaker.GameplayTest.THIRD;
import static com.solbelor.blockbreaker.GameplayTest.badges;
import static com.solbelor.blockbreaker.GameplayTest.draw;
import static com.solbelor.blockbreaker.GameplayTest.game;
import static com.solbelor.blockbreaker.GameplayTest.get;
import static com.solbelor.blockbreaker.GameplayTest.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.solbelor.blockbreaker.asset.GameAssets;
import com.solbelor.blockbreaker.asset.LevelLayouts;
import com.solbelor.blockbreaker.board.Ball;
import com.solbelor.blockbreaker.board.Block;
import com.solbelor.blockbreaker.board.BlockEffect;
import com.solbelor.blockbreaker.board.Board;
import com.solbelor.blockbreaker.board.Lives;
import com.solbelor.blockbreaker.board.Paddle;
import com.solbelor.blockbreaker.board.ScoreBoard;
import com.solbelor.blockbreaker.scene.GameView;
import com.solbelor.util.settings.SettingsUtil;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The rules the jobs rest on: bricks, items, combos, progress, a cleared round. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class BoardRulesTest {

	@After
	public void tearDown() {
		Start.stop();
	}

	/** The ball just inside the bottom of brick (r, c), going up, for one board update. */
	private static void hit(Board board, int r, int c) {
		// The ball's bottom edge sits on the brick's bottom, 2 to 12 points in from its left.
		// Moving up 8, the next update hits this brick.
		Rect brick = board.bricks[r][c].bounds;
		Ball.displayRect.set(brick.left + 2, brick.bottom - 10, brick.left + 12, brick.bottom);
		Ball.speedX = 0;
		Ball.speedY = -8;
		board.update();
	}

	/** An item of this type on the paddle, caught by one board update. */
	private static void catchItem(Board board, BlockEffect item) {
		// The item straddles the paddle's top edge, from 5 above to 1 below, so the next update
		// counts it as caught.
		item.bounds.set(Paddle.barRect.left, Paddle.barRect.top - 5, Paddle.barRect.left + 10, Paddle.barRect.top + 1);
		item.velocityX = 0;
		item.velocityY = -2;
		// The ball is shrunk to a 1-point square at the origin during the catch.
		Ball.displayRect.set(0, 0, 1, 1);
		board.update();
	}

	@Test
	public void bricksItemsAndCombos() throws Exception {
		// Launching and then stopping loads the assets and leaves Start.state for a board built by
		// hand.
		Start.launch(true);
		Start.stop();
		// every level loads, named, and the levels use every brick type
		Set<Integer> types = new TreeSet<>();
		// All 60 levels are selected in turn, and every one needs a non-empty name.
		for (int level = 1; level <= 60; level++) {
			LevelLayouts.selectLevel(level);
			for (int type : LevelLayouts.currentLayout) {
				types.add(type);
			}
			assertFalse(Start.activity.getString(LevelLayouts.levelNameIds[level - 1]).isEmpty());
		}
		// A TreeSet keeps the types sorted, so the string comparison is exact.
		assertEquals("[0, 1, 2, 3, 4, 5, 6, 7]", types.toString());
		Board board = new Board((GameView) Start.state);
		// All bricks are set to type 0 so that only the six placed below exist.
		board.reset(1);
		for (Block[] row : board.bricks) {
			for (Block brick : row) {
				brick.type = 0;
			}
		}
		// Each triple is row, column, type.
		int[][] bricks = { { 3, 3, 1 }, { 3, 4, 1 }, { 2, 2, 6 }, { 4, 5, 7 }, { 5, 5, 6 }, { 1, 1, 2 } };
		for (int[] b : bricks) {
			board.bricks[b[0]][b[1]].type = b[2];
		}
		// The count is set by hand to match the six placed bricks.
		board.brickCount = bricks.length;
		Ball.reset();
		Ball.launched = true;
		// a combo of two hits scores 40 and shows it
		Ball.hitCount = 2;
		// With the ball parked away, two updates process the combo without any collision.
		Ball.displayRect.set(0, 0, 1, 1);
		board.update();
		board.update();
		assertEquals(40, board.score);
		assertEquals(40, ScoreBoard.score);
		assertEquals(1, ((ArrayList) get(board.scoreAnim, "sprites")).size());
		// The combo count goes back to 0 and one more update runs, so the brick hits below start
		// from no combo.
		Ball.hitCount = 0;
		board.update();
		// type 1 breaks its neighbours, and through a type-1 neighbour theirs; type 7 takes two hits;
		// each broken brick scores its own base value plus 10
		hit(board, 3, 3);
		assertEquals(40 + 60 + 40 + 60 + 40, board.score);
		// Hitting 3,3 breaks 3,3, 3,4 and 2,2 and only damages 4,5 to type 8. Brick 5,5 is two
		// rows below and stays type 6.
		assertEquals("0 0 0 8 6", board.bricks[3][3].type + " " + board.bricks[3][4].type + " "
				+ board.bricks[2][2].type + " " + board.bricks[4][5].type + " " + board.bricks[5][5].type);
		// Six placed bricks minus the three broken.
		assertEquals(3, board.brickCount);
		// A second hit breaks the damaged type-8 brick.
		hit(board, 4, 5);
		assertEquals(0, board.bricks[4][5].type);
		assertEquals(2, board.brickCount);
		// types 2-5 drop an item
		hit(board, 1, 1);
		assertEquals(1, board.fallingItems.size());
		BlockEffect item = (BlockEffect) board.fallingItems.get(0);
		assertEquals(2, item.type);
		// caught: 2 shrinks the paddle
		int width = Paddle.barRect.width();
		// The paddle width was read just before this catch, so the shrink can be compared.
		catchItem(board, item);
		assertTrue(board.fallingItems.isEmpty());
		assertSame(Paddle.shrunkBarBitmaps, Paddle.currentBars);
		assertTrue(Paddle.barRect.width() < width);
		// 3 pushes the bricks down a row
		int top = board.bricks[5][5].bounds.top;
		// A new item is built directly: its first argument is the type, as the type-2 drop above
		// shows. catchItem then moves it onto the paddle.
		board.fallingItems.add(item = new BlockEffect(3, 0, 0));
		catchItem(board, item);
		// The bricks move down by exactly one brick image height.
		assertEquals(top + board.bricks[5][5].image.getHeight(), board.bricks[5][5].bounds.top);
		// 4 lets the ball through the bricks without turning it
		board.fallingItems.add(item = new BlockEffect(4, 0, 0));
		catchItem(board, item);
		hit(board, 5, 5);
		assertEquals(0, board.bricks[5][5].type);
		// The ball broke 5,5 and still moves up at 8.
		assertEquals(-8f, Ball.speedY, 0);
		// 5 loses the paddle
		board.fallingItems.add(item = new BlockEffect(5, 0, 0));
		catchItem(board, item);
		assertFalse(Paddle.active);
		// the paddle's burst of 20 leaves the next broken brick its own 80 particles
		board.bricks[0][0].type = 6;
		hit(board, 0, 0);
		// The newest effect belongs to the broken brick, and its own particle array has 80
		// entries.
		assertEquals(80, ((Object[]) get(board.effects.get(board.effects.size() - 1), "particles")).length);
	}

	@Test
	public void progressKeptSavedAndLoaded() throws Exception {
		Start.launch(true);
		Start.stop();
		// A fresh install: one score 0, one star count 0, one open level.
		assertEquals("[0] [0] 1", progress());
		// clearing the last open level with two lives opens the next one
		Lives.setCount(2);
		// Two lives left give two stars, and clearing level 1 opens level 2 with score 0.
		GameAssets.addLevel(500, 1);
		assertEquals("[500, 0] [2, 0] 2", progress());
		// a replay keeps the best score and the most stars, and opens nothing more
		Lives.setCount(3);
		GameAssets.addLevel(100, 1);
		Lives.setCount(1);
		GameAssets.updateLevel(900, 2);
		Lives.setCount(0);
		GameAssets.updateLevel(0, 2);
		GameAssets.updateLevel(50, 5);
		// Level 1 keeps 500 over 100 but takes 3 stars. Level 2 keeps 900 and 1 star over the
		// zero-life replay. Level 5 is not open, so it changes nothing.
		assertEquals("[500, 900] [3, 1] 2", progress());
		GameAssets.sensitivity = 4.5f;
		GameAssets.saveData();
		// Resetting to 3 before reloading shows that the 4.5 read back came from storage.
		GameAssets.sensitivity = 3f;
		GameAssets.loadAssets(GameAssets.context);
		assertEquals("[500, 900] [3, 1] 2", progress());
		assertEquals(4.5f, GameAssets.sensitivity, 0);
		// stars that do not match the scores come from the scores: one per 500, at most three
		SettingsUtil.putString(GameAssets.context, "game_data_score", "499|1000|2100");
		GameAssets.loadAssets(GameAssets.context);
		// 499 gives 0 stars, 1000 gives 2 and 2100 gives 4, capped to 3; three scores also make
		// three levels.
		assertEquals("[499, 1000, 2100] [0, 2, 3] 3", progress());
	}

	private static String progress() {
		// Joins scores, stars and the level count so one assertion compares them all.
		return GameAssets.scoreList + " " + GameAssets.starList + " " + GameAssets.levelCount;
	}

	/** Ends the round as if the last brick broke. */
	private static void clearBoard() throws InterruptedException {
		// The bricks are cleared under the surface holder's lock, the one draw also takes, so no
		// frame sees a half-cleared board.
		synchronized (Start.view.getHolder()) {
			for (Block[] row : game().board.bricks) {
				for (Block brick : row) {
					brick.type = 0;
				}
			}
			game().board.brickCount = 0;
		}
		// Twenty frames for the game to notice zero bricks and show the result.
		Start.waitFrames(20);
		assertEquals("result", Start.screen());
	}

	@Test
	public void clearedRoundsOpenLevelsAndAreSaved() throws Exception {
		Start.launch(true);
		step(START, "wait 10", LEVEL1);
		clearBoard();
		// One draw runs before the overlay's result image is read.
		draw();
		assertSame(GameAssets.greatImage, get(game().overlayScene, "resultImage"));
		// Cleared with all three lives: three stars, and level 2 opens.
		assertEquals("[0, 0] [3, 0] 2", progress());
		step(THIRD);
		assertEquals("main menu", Start.screen());
		step(START, "wait 10");
		assertEquals(3, badges().levelButton1.stars);
		assertFalse(badges().levelButton2.locked);
		// Badge 2 sits at 350, 123, which is 50 + 73.
		step("tap 350 123");
		assertEquals("game", Start.screen());
		assertEquals("Level: 2", ScoreBoard.levelText);
		// Level 2 starts with 16 bricks.
		assertEquals(16, game().board.brickCount);
		clearBoard();
		// After a won round, the first button starts the next level with lives refilled to 3.
		step(FIRST);
		assertEquals("game", Start.screen());
		assertEquals("Level: 3", ScoreBoard.levelText);
		assertEquals(3, Lives.getCount());
		clearBoard();
		step("back");
		assertEquals("main menu", Start.screen());
		// Pausing saves progress, and the relaunch reads it back: three levels with three stars,
		// and a fourth open at 0.
		GameplayTest.pauseActivity();
		Start.stop();
		Start.launch(true);
		assertEquals("[0, 0, 0, 0] [3, 3, 3, 0] 4", progress());
	}
}
