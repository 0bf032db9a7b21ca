/*
 * GameThread for the block game that forwards sensor events to the scene manager. It assumes its
 * GameState is the scene GameView, not the framework view; any other state makes onSensorChanged
 * throw ClassCastException.
 */
package com.solbelor.blockbreaker;

import android.hardware.SensorEvent;
import android.view.SurfaceHolder;

import com.solbelor.age.framework.GameThread;
import com.solbelor.age.framework.state.GameState;
import com.solbelor.blockbreaker.scene.GameView;

public final class BlockGameThread extends GameThread {

    public BlockGameThread (SurfaceHolder holder, GameState state) {
        super(holder, state);
    }

    public final void prepare () {
    }

    public final void onSensorChanged (SensorEvent event) {
        ((GameView) gameState).sceneManager.onSensor(event);
    }
}
