package com.solbelor.blockbreaker;

import android.hardware.SensorEvent;
import android.view.SurfaceHolder;

import com.solbelor.age.framework.GameThread;
import com.solbelor.age.framework.state.GameState;
import com.solbelor.blockbreaker.scene.GameScene;

public final class BlockGameThread extends GameThread {

    public BlockGameThread (SurfaceHolder holder, GameState state) {
        super(holder, state);
    }

    public final void prepare () {
        GameState state = gameState;
    }

    public final void onSensorChanged (SensorEvent event) {
        GameScene gs = (GameScene) gameState;
        gs.board.onSensorChanged(event);
    }
}
