/*
 * Holds the slide animation and touch routing that every menu screen shares. While isReturning or
 * isExiting is set, each update moves the offset 30 pixels. draw shifts the whole screen by that
 * offset, so subclasses draw at fixed positions. Touches are split into down, move and up hooks,
 * and the static helpers give every button the same press, cancel and fire behaviour.
 */
package com.solbelor.blockbreaker.screens;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.solbelor.blockbreaker.asset.GameAssets;
import com.solbelor.blockbreaker.board.Button2;
import com.solbelor.blockbreaker.scene.GameView;
import com.solbelor.blockbreaker.sound.SoundManager;

/**
 * What every screen extends: a slide on the x axis and touches split by action. SceneManager shows
 * and hides a screen by setting isAnimating, isReturning, isExiting and slideDirection.
 */
public abstract class BaseScreen {

   /**
    * The GameView that owns the scenes; screens call its sceneManager and its state methods
    * through it.
    */
   public GameView activity;
   public Context appContext;

   public boolean isAnimating;
   public boolean isReturning;
   public boolean isExiting;

   /**
    * Horizontal shift in pixels applied by draw: 0 leaves the screen in place, and plus or minus
    * screenWidth puts it fully off-screen.
    */
   public float slideOffset;
   public int slideDirection;

   public BaseScreen(GameView activity) {
      this.activity = activity;
      // init reads strings, so the context is set first.
      this.appContext = GameAssets.context;
      init();
   }

   public abstract void init();

   public void update() {
      // Returning moves the offset 30 per update toward 0 and snaps to 0 once within 30.
      if (isReturning) {
         // With direction -1 the offset is positive and falls: 100 becomes 70, 40 and 10, then
         // snaps to 0.
         if (slideDirection < 0) {
            if (slideOffset >= 30) {
               slideOffset += slideDirection * 30;
            } else {
               slideOffset = 0;
               isReturning = false;
            }
         } else {
            // With direction 1 the offset is negative and rises: -50 becomes -20, then snaps to 0.
            if (slideOffset <= -30) {
               slideOffset += slideDirection * 30;
            } else {
               slideOffset = 0;
               isReturning = false;
            }
         }
      }

      // Exiting ends one screen width away, to the left with direction -1 and to the right with 1.
      if (isExiting) {
         // The test runs before the step, so the last step can carry the offset past a screen
         // width by less than 30. The next update then ends the exit and leaves the offset where
         // it is.
         if (slideDirection < 0 ? slideOffset <= -GameAssets.screenWidth
            : slideOffset >= GameAssets.screenWidth) {
            isAnimating = false;
            isExiting = false;
         } else {
            slideOffset += slideDirection * 30;
         }
      }
   }

   public void draw(Canvas canvas) {
      canvas.save();
      canvas.translate(slideOffset, 0);
      onDraw(canvas);
      canvas.restore();
   }

   public void dispatchTouch(MotionEvent event) {
      switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
         onTouchDown(event);
         break;
      case MotionEvent.ACTION_MOVE:
         onTouchMove(event);
         break;
      case MotionEvent.ACTION_UP:
         onTouchUp(event);
         break;
      }
   }

   protected abstract void onDraw(Canvas canvas);

   protected abstract void onTouchDown(MotionEvent event);

   protected abstract void onTouchMove(MotionEvent event);

   protected abstract void onTouchUp(MotionEvent event);

   // Shared button handling: press on down with a click, release when the finger moves off, and
   // fire on up inside a button that is still pressed.
   protected static void press(Button2 button, MotionEvent event) {
      if (button.contains((int) event.getX(), (int) event.getY())) {
         button.press();
         SoundManager.playButton();
      }
   }

   protected static void releaseOutside(Button2 button, MotionEvent event) {
      if (button.pressed && !button.contains((int) event.getX(), (int) event.getY())) {
         button.release();
      }
   }

   // A button with its label centred on it, measured at the enlarged text size of 16.
   protected static Button2 labelled(Bitmap[] frames, String text, float x, float y) {
      Paint paint = new Paint();
      paint.setTypeface(GameAssets.wordTypeface);
      paint.setTextSize(16.0f);
      Button2 button = new Button2(frames, text, x, y, false);
      // The x centres the measured label across the button, and the y puts the baseline 6 pixels
      // below the button's middle. For a 200-wide button and a 100-pixel label, the text starts 50
      // pixels in.
      button.setTextPosition(x + (button.width - paint.measureText(text)) / 2.0f,
         y + button.height / 2.0f + 6.0f);
      button.enlargeText();
      return button;
   }

   protected static boolean fired(Button2 button, MotionEvent event) {
      // Releasing here means a second up event cannot fire the same press again.
      if (button.pressed && button.contains((int) event.getX(), (int) event.getY())) {
         button.release();
         return true;
      }
      return false;
   }
}
