/*
 * A game view that feeds accelerometer readings to a BlockGameThread. setGameState must run before
 * the surface is created, because it obtains the sensor manager and sensor that surfaceCreated
 * registers and surfaceDestroyed unregisters. Sensor events and accuracy changes are handed on to
 * the thread.
 */
package com.solbelor.blockbreaker.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.solbelor.age.framework.state.GameState;
import com.solbelor.age.framework.view.GameView;
import com.solbelor.blockbreaker.BlockGameThread;

public class TheView extends GameView implements SensorEventListener {
   private SensorManager sensorManager;
   private Sensor        sensor;

   private Context       context;

   public TheView(Context context, AttributeSet attribute) {
      super(context, attribute);
      this.context = context;
   }

   @Override
   public final void setGameState(GameState gameState) {
      sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
      sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
      // This replaces the inherited gameThread, which the sensor callbacks below cast back to
      // BlockGameThread.
      gameThread = new BlockGameThread(holder, gameState);
   }

   @Override
   public void onAccuracyChanged(Sensor sensor, int accuracy) {
      ((BlockGameThread) gameThread).prepare();
   }

   @Override
   public void onSensorChanged(SensorEvent event) {
      ((BlockGameThread) gameThread).onSensorChanged(event);
   }

   @Override
   public void surfaceDestroyed(SurfaceHolder holder) {
      super.surfaceDestroyed(holder);
      sensorManager.unregisterListener(this);
   }

   @Override
   public void surfaceCreated(SurfaceHolder holder) {
      super.surfaceCreated(holder);
      // This is paired with the unregister in surfaceDestroyed, so readings arrive only while the
      // surface exists, at the fastest rate the platform offers.
      sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
   }
}
