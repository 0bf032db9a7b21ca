/*
 * Connects the framework's state machine to the block-breaker scenes. The loading, running, paused
 * and exiting phases come from GameState, and each callback forwards to the SceneManager this
 * class creates and exposes to screens. Screens reach the activity with getActivity and return to
 * the menu with resetGame. The menus are shown during the loading phase, so back-key handling
 * there depends on which menu screen GameAssets.initState marks.
 */
package com.solbelor.blockbreaker.scene;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.solbelor.age.framework.AbsGameActivity;
import com.solbelor.age.framework.state.GameState;
import com.solbelor.blockbreaker.GameActivity;
import com.solbelor.blockbreaker.asset.GameAssets;
import com.solbelor.blockbreaker.screens.SceneManager;

/**
 * The scene manager only exists after onReset, and every other callback dereferences it, so
 * onReset must run first. Draw and update forward to it in all four phases.
 */
public final class GameView extends GameState {

	/**
	 * Public so that screens can call activity.sceneManager; every onReset replaces it with a
	 * fresh manager.
	 */
	public SceneManager				sceneManager;


	public GameView(final AbsGameActivity activity) {
		super(activity);
	}

	@Override
	public final void onReset() {
		this.sceneManager = new SceneManager(this);
	}

	@Override
	public final void onPause() {
		this.sceneManager.openPause();
	}

	@Override
	public final void drawExiting(final Canvas canvas) {
		this.sceneManager.draw(canvas);
	}

	@Override
	public final void drawPaused(final Canvas canvas) {
		this.sceneManager.draw(canvas);
	}

	@Override
	public final void drawRunning(final Canvas canvas) {
		this.sceneManager.draw(canvas);
	}

	@Override
	public final void drawLoading(final Canvas canvas) {
		this.sceneManager.draw(canvas);
	}

	@Override
	public final void updateExiting() {
		this.sceneManager.update();
	}

	@Override
	public final void updatePaused() {
		this.sceneManager.update();
	}

	@Override
	public final void updateRunning() {
		this.sceneManager.update();
	}

	@Override
	public final void updateLoading() {
		this.sceneManager.update();
	}

	@Override
	public final void onTouch(final MotionEvent e) {
		this.sceneManager.onTouch(e);
	}

	@Override
	public final void resumeRunning() {
		// The pause menu is closed before the state switches to running, so the first running update
		// sees an unpaused game.
		this.sceneManager.closePause();
		startRunning();
	}

	@Override
	public final void onResume() {
		// Resuming the app goes back to the loading phase, not straight to running.
		startLoading();
	}

	public final GameActivity getActivity() {
		// The cast holds only when this state was built with a GameActivity.
		return (GameActivity) this.activity;
	}

	public final void resetGame() {
		// Order matters: hide the game screen, show the main menu, then restart loading.
		this.sceneManager.hideGameScreen();
		this.sceneManager.showMainMenu();
		startLoading();
	}

	@Override
	public final void handleBack() {
		// While loading, back steps out through the screens by GameAssets.initState: exit, level
		// list to main menu, or tilt screen to level list. Running and paused toggle, and exiting
		// resets to the menu.
		switch (this.state) {
		case LOADING:
			if (GameAssets.initState == 1) {
				this.activity.exitGame();
			} else if (GameAssets.initState == 2) {
				this.sceneManager.hideLevelSelect();
				this.sceneManager.showMainMenu();
			} else if (GameAssets.initState == 3) {
				this.sceneManager.hideTiltScreen();
				this.sceneManager.showLevelSelect();
			}
			break;
		case RUNNING:
			this.startPausing();
			break;
		case PAUSED:
			// Unlike resumeRunning, the state switches to running before the pause menu closes.
			this.startRunning();
			this.sceneManager.closePause();
			break;
		case EXITING:
			this.resetGame();
			break;
		// Any other state ignores back.
		default:
			break;
		}
	}
}
