/*
 * A pause overlay with resume, sound-toggle and quit buttons in a column. GameScene forwards
 * touches to it and draws it over the dimmed screen while isAnimating is set, and
 * SceneManager.openPause and closePause start its slide in and out. Presses are ignored while it
 * slides out, and actions fire on release over the pressed button.
 */
package com.solbelor.blockbreaker.screens;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.solbelor.blockbreaker.R;
import com.solbelor.blockbreaker.asset.GameAssets;
import com.solbelor.blockbreaker.board.Button2;
import com.solbelor.blockbreaker.scene.GameView;
import com.solbelor.blockbreaker.sound.SoundManager;

public final class PauseMenuScene extends BaseScreen {

   public Button2 resumeButton;
   public Button2 soundButton;
   public Button2 quitButton;

   public float menuX;
   public float menuY;

   public PauseMenuScene(GameView activity) {
      super(activity);
   }

   @Override
   public void init() {
      // The column is anchored at layout point (99, 400), scaled to the screen.
      float x = 99.0f * GameAssets.scaleX;
      float y = 400.0f * GameAssets.scaleY;

      // Rows are one button height plus 13 unscaled pixels apart. Text sits 25 pixels into each
      // row, which gives the offsets 25, 38 and 51.
      resumeButton = new Button2(GameAssets.normalButton,
         appContext.getString(R.string.resume), x, y, false);

      // The label offers the opposite of the current sound state.
      if (SoundManager.enabled) {
         soundButton = new Button2(GameAssets.normalButton,
             appContext.getString(R.string.sound_off), x, y + resumeButton.height + 13.0f, false);
      } else {
         soundButton = new Button2(GameAssets.normalButton,
             appContext.getString(R.string.sound_on), x, y + resumeButton.height + 13.0f, false);
      }
      quitButton = new Button2(GameAssets.normalButton,
         appContext.getString(R.string.quit), x, y + 2.0f * resumeButton.height
            + 26.0f, false);

      resumeButton.setTextPosition(x + 75.0f * GameAssets.scaleX, y + 25.0f);
      soundButton.setTextPosition(x + 65.0f * GameAssets.scaleX, y
         + resumeButton.height + 38.0f);
      quitButton.setTextPosition(x + 105.0f * GameAssets.scaleX, y + 2.0f
         * resumeButton.height + 51.0f);

      resumeButton.enlargeText();
      soundButton.enlargeText();
      quitButton.enlargeText();

      // The menu starts hidden, one screen width to the right, ready for openPause.
      this.isAnimating = false;
      this.slideOffset = GameAssets.screenWidth;
      this.slideDirection = -1;
      // The anchor is kept so that the sound toggle can relabel the button in the same place.
      menuX = x;
      menuY = y;
   }

   @Override
   protected void onDraw(Canvas canvas) {
      resumeButton.draw(canvas);
      soundButton.draw(canvas);
      quitButton.draw(canvas);
   }

   @Override
   protected void onTouchDown(MotionEvent event) {
      if (resumeButton.contains((int) event.getX(), (int) event.getY())) {
         if (!isExiting) {
            resumeButton.press();
            SoundManager.playButton();
         }
      }

      if (soundButton.contains((int) event.getX(), (int) event.getY())) {
         if (!isExiting) {
            soundButton.press();
            SoundManager.playButton();
         }
      }

      if (quitButton.contains((int) event.getX(), (int) event.getY())) {
         if (!isExiting) {
            quitButton.press();
            SoundManager.playButton();
         }
      }
   }

   @Override
   protected void onTouchMove(MotionEvent event) {
      if (resumeButton.pressed) {
         if (!resumeButton.contains((int) event.getX(), (int) event.getY())) {
            resumeButton.release();
         }
      }

      if (soundButton.pressed) {
         if (!soundButton.contains((int) event.getX(), (int) event.getY())) {
            soundButton.release();
         }
      }

      if (quitButton.pressed) {
         if (!quitButton.contains((int) event.getX(), (int) event.getY())) {
            quitButton.release();
         }
      }
   }

   @Override
   protected void onTouchUp(MotionEvent event) {
      if (resumeButton.pressed) {
         if (resumeButton.contains((int) event.getX(), (int) event.getY())) {
            resumeButton.release();

            // closePause starts the slide out and resumes the music, then the game goes back to
            // running.
            activity.sceneManager.closePause();
            activity.resumeRunning();
         }
      }

      if (soundButton.pressed) {
         if (soundButton.contains((int) event.getX(), (int) event.getY())) {
            soundButton.release();
            // the label offers the opposite of the current state
            if (SoundManager.enabled) {
               soundButton
                   .setText(appContext.getString(R.string.sound_on), menuX
                  + 65.0f * GameAssets.scaleX, menuY + resumeButton.height
                  + 38.0f);
               // Only the flag changes here; the new label was set just above.
               SoundManager.enabled = false;
            } else {
               soundButton
                   .setText(appContext.getString(R.string.sound_off), menuX
                  + 65.0f * GameAssets.scaleX, menuY + resumeButton.height
                  + 38.0f);
               SoundManager.enabled = true;
            }
         }
      }

      if (quitButton.pressed) {
         if (quitButton.contains((int) event.getX(), (int) event.getY())) {
            quitButton.release();

            // Music paused by openPause is resumed before the game is reset.
            SoundManager.resumeMusic();
            activity.resetGame();
         }
      }
   }

}
