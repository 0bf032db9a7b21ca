/*
 * Concrete activity for the block game. setupContent loads the layout, creates the scene GameView
 * as game state and hands it to the framework view. It then initializes Config and registers with
 * GameBox. GameBox calls hideAd, showAd and showBannerDialog, which post message codes 1, 2 and 3
 * to GameActivityHandler so view changes happen on its thread. Rank results go through
 * RankHandler. The lifecycle overrides save data, pause or resume music and release sound around
 * the base class's game-thread handling.
 */
package com.solbelor.blockbreaker;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.view.KeyEvent;

import com.admob.android.ads.AdView;
import com.solbelor.age.framework.AbsGameActivity;
import com.solbelor.age.framework.view.GameView;
import com.solbelor.banner.BannerManager;
import com.solbelor.blockbreaker.asset.GameAssets;
import com.solbelor.blockbreaker.sound.SoundManager;
import com.solbelor.gamebox.GameBox;
import com.solbelor.gamebox.GameBoxCallback;
import com.solbelor.util.Config;
import com.solbelor.util.settings.SettingsUtil;

public class GameActivity extends AbsGameActivity implements GameBoxCallback {
	AdView adView;
	
	@Override
	protected final void setupContent() {
		// Volume keys adjust the music stream while this activity is in front.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.game_view);
		BannerManager.createDialog(this);
		gameView = (GameView)findViewById(R.id.game_view);
		// The fully qualified name is needed because the framework GameView is imported under the
		// same simple name.
		gameState = new com.solbelor.blockbreaker.scene.GameView(this);
		gameView.setGameState(gameState);
		adView = (AdView)findViewById(R.id.ad);
		Config.init(this);
		GameBox.getInstance().register(this);
	}

	@Override
	protected final void loadGameData() {
		// This runs when ScreenConfig is not configured yet, and LoadActivity later starts this
		// activity again. Finishing does not end onCreate, so setupContent still runs in this
		// instance.
		startActivity(new Intent(this, LoadActivity.class));
		finish();
	}
	
    /**
     * Both handlers are created during construction, before setupContent, so messages may arrive
     * while adView is still null.
     */
    protected Handler uiHandler = new GameActivityHandler(this);
    private Handler rankHandler = new RankHandler(this);

    @Override
    public final void hideAd() {
        if (Config.isAdFree()) {
            return;
        }
        uiHandler.sendEmptyMessage(1);
    }

    @Override
    public final void showAd() {
        if (Config.isAdFree()) {
            return;
        }
        uiHandler.sendEmptyMessage(2);
    }
    
    @Override
    public final void showBannerDialog() {
        uiHandler.sendEmptyMessage(3);
    }

    @Override
    public final Handler getRankHandler() {
        return rankHandler;
    }

    @Override
    public void onResume() {
    	super.onResume();
    	SoundManager.resumeMusic();
    }
    
	@Override
    public void onPause() {
		// Game data and the sound setting are saved before super.onPause pauses the game.
		GameAssets.saveData();
		SoundManager.pauseMusic();
    	SettingsUtil.setBoolean(getApplicationContext(),
    			"sounds_effect", SoundManager.enabled);
		super.onPause();    		
    }
	
	@Override
    public void onDestroy() {
		SoundManager.release();
		// The banner dialog is shown only when ads are enabled and a dialog exists.
		if(!Config.isAdFree() && null != BannerManager.dialog) {
    		BannerManager.dialog.show();
    	}
		GameBox.unregister(this);
		super.onDestroy();    		
    }
   

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
        	return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || 
        		keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
        	// The volume key is not consumed, so it still passes on to the base class handling
        	// after SoundManager updates.
        	SoundManager.updateVolume();
        }
        
        return super.onKeyDown (keyCode, event);
    }
    
}
