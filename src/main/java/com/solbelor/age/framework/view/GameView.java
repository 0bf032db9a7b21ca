/*
 * SurfaceView that owns the render thread for a GameThread. setGameState must be called before the
 * surface callbacks fire, because they all use gameThread. When the surface is created, a new
 * Thread is started unless one is still alive. The first surfaceChanged resets the game state
 * once, which releases the loop from its ready wait. surfaceDestroyed and stopThread clear the
 * running flag and join the thread.
 */
package com.solbelor.age.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.solbelor.age.framework.GameThread;
import com.solbelor.age.framework.state.GameState;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	protected GameThread gameThread;
	protected SurfaceHolder holder;
	/**
	 * This flag makes reset run only on the first surfaceChanged, so later size or format changes
	 * keep the game state.
	 */
	protected boolean initialized = false;
	protected Thread renderThread;
	
	public GameView (Context context, AttributeSet attrs) {
		super (context, attrs);
		setKeepScreenOn (true);
		holder = getHolder ();
		holder.addCallback(this);
		setFocusable (true);
		setKeepScreenOn (true);
	}
	
	public void setGameState(GameState gameState) {
		gameThread = new GameThread(holder, gameState);
	}
	
	public final GameThread getGameThread() {
		return gameThread;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if(!initialized) {
			gameThread.reset();
			initialized = true;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A thread that is still alive is kept, so recreating the surface does not start a second
		// loop.
		if (renderThread == null || !renderThread.isAlive()) {
			renderThread = new Thread (gameThread);
			renderThread.start ();
		} 
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// 安全的设置标志
		boolean retry = true;
		gameThread.stop();
		
		while(retry) {
			try {
				// Joining ensures the loop has stopped locking the canvas before the surface is
				// gone.
				renderThread.join();
				retry = false;
			}
			catch (InterruptedException e) {
				// On interrupt the wait is given up, so the render thread may outlive this call.
				break;
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gameThread.onTouch(event);
	}

	public final void handleBack() {
		gameThread.handleBack();
	}

	public final void stopThread() {
		gameThread.stop();
		// 安全的设置标志
		boolean retry = true;
		while(retry) {
			try {
				if(null != renderThread) {
					renderThread.join();
				}
				retry = false;
			}
			catch (InterruptedException e) {
				break;
			}
		} 
	}
}
