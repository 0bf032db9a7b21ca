package com.solbelor.blockbreaker.scene;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.solbelor.age.framework.AbsGameActivity;
import com.solbelor.age.framework.state.GameState;
import com.solbelor.blockbreaker.GameActivity;
import com.solbelor.blockbreaker.asset.GameAssets;
import com.solbelor.blockbreaker.screens.SceneManager;

/**
 * The board only exists after onReset, and every other callback dereferences it, so onReset must
 * run first. Draw and update forward to the board in all four phases.
 */
public final class GameView extends GameState {

	public SceneManager				board;


	public GameView(final AbsGameActivity activity) {
		super(activity);
	}

	@Override
	public final void onReset() {
		this.board = new SceneManager(this);
	}

	@Override
	public final void onPause() {
		this.board.openPause();
	}

	@Override
	public final void drawExiting(final Canvas canvas) {
		this.board.draw(canvas);
	}

	@Override
	public final void drawPaused(final Canvas canvas) {
		this.board.draw(canvas);
	}

	@Override
	public final void drawRunning(final Canvas canvas) {
		this.board.draw(canvas);
	}

	@Override
	public final void drawLoading(final Canvas canvas) {
		this.board.draw(canvas);
	}

	@Override
	public final void updateExiting() {
		this.board.update();
	}

	@Override
	public final void updatePaused() {
		this.board.update();
	}

	@Override
	public final void updateRunning() {
		this.board.update();
	}

	@Override
	public final void updateLoading() {
		this.board.update();
	}

	@Override
	public final void onTouch(final MotionEvent e) {
		this.board.onTouch(e);
	}

	@Override
	public final void resumeRunning() {
		// The board is resumed before the state switches to running, so the first running update
		// sees an unpaused board.
		this.board.closePause();
		startRunning();
	}

	@Override
	public final void onResume() {
		startLoading();
	}

	public final GameActivity getActivity() {
		return (GameActivity) this.activity;
	}

	public final void resetGame() {
		// Order matters: clear the game, show the level menu, then restart loading.
		this.board.hideBonus();
		this.board.showMainMenu();
		startLoading();
	}

	@Override
	public final void handleBack() {
		// In state 1, back steps out through the screens by GameAssets.initState: exit, map to
		// level menu, or stage to map. States 2 and 3 toggle pausing and running, and 4 resets to
		// the menu.
		switch (this.state) {
		case 1:
			if (GameAssets.initState == 1) {
				this.activity.exitGame();
			} else if (GameAssets.initState == 2) {
				this.board.hideLevelSelect();
				this.board.showMainMenu();
			} else if (GameAssets.initState == 3) {
				this.board.hideGame();
				this.board.showLevelSelect();
			}
			break;
		case 2:
			this.startPausing();
			break;
		case 3:
			this.startRunning();
			this.board.closePause();
			break;
		case 4:
			this.resetGame();
			break;
		default:
			break;
		}
	}
}
