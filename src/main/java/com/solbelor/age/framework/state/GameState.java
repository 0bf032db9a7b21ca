/*
 * Abstract state machine for a game screen with four phases: LOADING, RUNNING, PAUSED and EXITING.
 * update and draw call the subclass method for the current phase. The start and resume methods
 * switch phase, and pausing or resuming also calls onPause or onResume. state starts at 0, which
 * matches no phase, so update and draw do nothing until a start method is called.
 */
package com.solbelor.age.framework.state;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.solbelor.age.framework.AbsGameActivity;

public abstract class GameState {
	public static final int LOADING = 1;
	public static final int RUNNING = 2;
	public static final int PAUSED = 3;
	public static final int EXITING = 4;
	
	protected AbsGameActivity activity;
	
	protected int state = 0;

	public GameState (AbsGameActivity activity) {
		this.activity = activity;
	}

	public final void update() {
		switch(state) {
		case LOADING:
			updateLoading();
			break;
		case RUNNING:
			updateRunning();
			break;
		case PAUSED:
			updatePaused();
			break;
		case EXITING:
			updateExiting();
			break;
		}
	}
	
	public final void draw(Canvas canvas) {
		switch(state) {
		case LOADING:
			drawLoading(canvas);
			break;
		case RUNNING:
			drawRunning(canvas);
			break;
		case PAUSED:
			drawPaused(canvas);
			break;
		case EXITING:
			drawExiting(canvas);
			break;
		}
	}

	public final void startLoading() {
		state = LOADING;
	}
	
	public final void startRunning() {
		state = RUNNING;
	}
	
	/**
	 * Unlike startRunning, this also calls onResume.
	 */
	public void resumeRunning() {
		state = RUNNING;
		onResume();
	}

	public final void startPausing() {
		state = PAUSED;
		onPause();
	}
	
	public final void startExiting() {
		state = EXITING;
	}
	
	public final boolean isRunning() {
		return state == RUNNING;
	}

	/**
	 * Back moves through the phases as follows. LOADING exits the activity. RUNNING goes to PAUSED
	 * through startPausing. PAUSED returns to RUNNING without calling onResume. EXITING falls back
	 * to LOADING. Any other value, such as the initial 0, is ignored.
	 */
	public void handleBack() {
		switch(state) {
		case LOADING:
			activity.exitGame();
			break;
		case RUNNING:
			startPausing();
			break;
		case PAUSED:
			state = RUNNING;
			break;
		case EXITING:
			state = LOADING;
			break;
		}
	}
	
	public abstract void onTouch(MotionEvent e);
	
	public abstract void drawLoading(Canvas canvas);
	public abstract void drawRunning(Canvas canvas);
	public abstract void drawPaused(Canvas canvas);
	public abstract void drawExiting(Canvas canvas);

	public abstract void onReset();
	
	public abstract void onPause();
	public abstract void onResume();
	
	public abstract void updateLoading();
	public abstract void updateRunning();
	public abstract void updatePaused();
	public abstract void updateExiting();
}
