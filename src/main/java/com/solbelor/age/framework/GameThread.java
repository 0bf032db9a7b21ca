/*
 * Runnable that drives a fixed-rate update and draw loop on a SurfaceHolder. It sleeps for one
 * second, then spins until reset() has prepared the GameState and set ready. While running is
 * true, it updates the state about every 40 ms, locks the canvas, draws with anti-aliasing and
 * bitmap filtering, and posts the frame. In this class only resume() sets running, so resume()
 * must come before the loop check or run returns at once. Touch and back input are passed on only
 * once ready is set.
 */
package com.solbelor.age.framework;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.solbelor.age.framework.state.GameState;

public class GameThread implements Runnable {
	protected SurfaceHolder holder;
	protected GameState gameState;
	
	protected volatile boolean running;
	/**
	 * ready is volatile because the render thread spins on it while reset() sets it from another
	 * thread.
	 */
	protected volatile boolean ready = false;

	private PaintFlagsDrawFilter drawFilter =
			new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG); 
	
	public GameThread (SurfaceHolder holder, GameState gameState) {
		this.holder = holder;
		this.gameState = gameState;
	}
	
	public final void reset() {
		// ready is cleared first, so touch and back handlers ignore input while the state is reset
		// and resumed.
		ready = false;
		gameState.onReset();
		gameState.onResume();
		ready = true;
	}
	
	@Override
	public void run() { 
        try {   
            Thread.sleep (1000);  
        } catch (InterruptedException e) {  
            e.printStackTrace();  
        }
        
        long currTime = System.currentTimeMillis();
        long nextTime;
 
        //判断游戏是否ready
        while (!ready) { }
        
        while (running) {   
            // The 40 ms is counted from the end of the previous wait, so update and draw time
            // falls inside it, giving at most 25 frames per second.
            nextTime = currTime + 40;  
            while(currTime < nextTime) {  
                currTime = System.currentTimeMillis();  
            }
 
            // Holding the holder's lock keeps update and draw from overlapping with other code
            // that synchronizes on the same holder.
            synchronized (holder) {
            	gameState.update();
            	
            	Canvas canvas = null;
            	try {
            		canvas = holder.lockCanvas();
            		if (canvas != null) {
            			canvas.setDrawFilter(drawFilter); 
            			gameState.draw(canvas);
            			holder.unlockCanvasAndPost(canvas);
						canvas = null;}
            	} 
            	catch (Exception e) {
            		e.printStackTrace();
            		System.exit(0);
            	}
            }
        }
	}
	
	public final void stop() {
		running = false;
	}
	
	public final void pause() {
		gameState.startPausing();
	}
	
	public final void resume() {
		running = true;
	}

	public final boolean onTouch(MotionEvent event) {
		if(ready) {
			gameState.onTouch(event);
		}
		return true;
	}

	public final void handleBack() {
		if(ready) {
			gameState.handleBack();
		}
	}
}
