/*
 * Base activity that ties the Android lifecycle to a GameView and its render thread. During
 * creation it calls loadGameData while ScreenConfig.initMarker is still null, which means
 * ScreenConfig.configure has not run in this process. It then sets a full-screen window with no
 * title and lets the subclass build its content. Pause, resume and stop are forwarded to the game
 * thread. exitGame stops that thread before finishing, and may first start a RestartThread.
 */
package com.solbelor.age.framework;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.solbelor.age.framework.display.ScreenConfig;
import com.solbelor.age.framework.state.GameState;
import com.solbelor.age.framework.view.GameView;

public abstract class AbsGameActivity extends Activity {
	protected GameView gameView;
	protected GameState gameState;
	
	private boolean restartOnExit = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(null == ScreenConfig.initMarker) {
			loadGameData();
		}
		
		// requestWindowFeature has to come before any content is set, which is why this runs ahead
		// of setupContent.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setupContent();
	}
	
	protected abstract void setupContent();
	
	protected abstract void loadGameData();

	
	@Override
	protected void onPause() {
		super.onPause();
		// Only a RUNNING game is moved to PAUSED. gameState is dereferenced whenever gameView is
		// set, so a subclass that sets one must set both.
		if(null != gameView && gameState.isRunning()) {
			gameView.getGameThread().pause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(null != gameView) {
			gameView.stopThread();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(null != gameView) {
			// This only sets the thread's running flag and leaves a PAUSED state as it is. Going
			// back to RUNNING is left to the back key.
			gameView.getGameThread().resume();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
		System.gc();
		// Ending the process clears static fields such as ScreenConfig.initMarker, so the next
		// launch goes through loadGameData again.
		System.exit(0);
	}
	
	public final void exitGame() {
		if(null != gameView) {
			gameView.stopThread();
			// Clearing gameView makes later onPause, onStop and back-key calls skip the stopped
			// thread.
			gameView = null;
		}
		
		if(restartOnExit) {
			new RestartThread(this).start();
		}
		
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
	    	return true;
	    }
	    else if(keyCode == KeyEvent.KEYCODE_BACK) {
	    	// Back is always consumed here, and the game state decides what it means.
	    	if(null != gameView) {
	    		gameView.handleBack();
	    	}
	    	return true;
	    }
	    
	    return super.onKeyDown (keyCode, event);
	}
}
