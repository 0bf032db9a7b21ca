/*
 * Runs the level list as a sliding screen. The ten badges come from a TouchController that also
 * handles taps on them, while this class draws them beside the four side buttons and acts on lifts
 * over those buttons. The paging buttons call decrement or increment on every badge together. The
 * controls and back buttons tell SceneManager to swap screens. The list starts off-screen and
 * takes touches only while it is not sliding out.
 */
package com.solbelor.blockbreaker.screens;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.solbelor.blockbreaker.R;
import com.solbelor.blockbreaker.asset.GameAssets;
import com.solbelor.blockbreaker.board.Button2;
import com.solbelor.blockbreaker.board.ScoreView;
import com.solbelor.blockbreaker.board.TouchController;
import com.solbelor.blockbreaker.scene.GameView;

/**
 * The level list: ten level badges on the right (optionGroup), and on the left page up, page down,
 * the tilt screen and back.
 */
public final class ModeSelectScreen extends BaseScreen {

   /**
    * Built in init, and given both this screen and the GameView.
    */
   public TouchController optionGroup;
   public Button2 pageUpButton;
   public Button2 pageDownButton;
   public Button2 controlsButton;
   public Button2 backButton;

   /**
    * The controller's ten buttons, gathered once so that draw and paging can loop over them.
    */
   private ScoreView[] badges;

   public ModeSelectScreen(GameView activity) {
      super(activity);
   }

   @Override
   public void init() {
      optionGroup = new TouchController(this, activity);
      badges = new ScoreView[] { optionGroup.levelButton1, optionGroup.levelButton2,
         optionGroup.levelButton3, optionGroup.levelButton4, optionGroup.levelButton5,
         optionGroup.levelButton6, optionGroup.levelButton7, optionGroup.levelButton8,
         optionGroup.levelButton9, optionGroup.levelButton10 };

      // A column 40 units from the left edge, beside the badges at 250: with scaleY 1 the buttons
      // sit at 200, 280, 360 and 440.
      float x = 40.0f * GameAssets.scaleX;
      pageUpButton = new Button2(GameAssets.pageUpButton, x, 200.0f * GameAssets.scaleY);
      pageDownButton = new Button2(GameAssets.pageDownButton, x, 280.0f * GameAssets.scaleY);
      // The only labelled button on this screen: its text comes from string resources and is
      // centred by labelled.
      controlsButton = labelled(GameAssets.operateModeButton,
         appContext.getString(R.string.controls), x, 360.0f * GameAssets.scaleY);
      backButton = new Button2(GameAssets.backButton, x, 440.0f * GameAssets.scaleY);

      // It starts hidden one screen width to the right, until showLevelSelect slides it in.
      isAnimating = false;
      slideOffset = GameAssets.screenWidth;
      slideDirection = -1;
   }

   @Override
   protected void onDraw(Canvas canvas) {
      pageUpButton.draw(canvas);
      pageDownButton.draw(canvas);
      controlsButton.draw(canvas);
      backButton.draw(canvas);

      for (ScoreView badge : badges) {
         badge.draw(canvas);
      }
   }

   @Override
   public void dispatchTouch(MotionEvent event) {
      // While it slides out, touches are meant for the screen sliding in over the same spot.
      if (!isExiting) {
         // The side buttons get each event before the badge controller, and both get every action.
         super.dispatchTouch(event);
         // A tap on an open badge starts its level.
         optionGroup.onTouchEvent(event);
      }
   }

   @Override
   protected void onTouchDown(MotionEvent event) {
      press(pageUpButton, event);
      press(pageDownButton, event);
      press(controlsButton, event);
      press(backButton, event);
   }

   @Override
   protected void onTouchMove(MotionEvent event) {
      releaseOutside(pageUpButton, event);
      releaseOutside(pageDownButton, event);
      releaseOutside(controlsButton, event);
      releaseOutside(backButton, event);
   }

   @Override
   protected void onTouchUp(MotionEvent event) {
      // Each action fires only when the finger lifts inside a button that is still pressed.
      if (fired(pageUpButton, event)) {
         // Both paging buttons update all ten badges in one pass, so the badges always change
         // together.
         for (ScoreView badge : badges) {
            badge.decrement();
         }
      }

      if (fired(pageDownButton, event)) {
         for (ScoreView badge : badges) {
            badge.increment();
         }
      }

      if (fired(controlsButton, event)) {
         // Set after hideLevelSelect, so this value overrides any direction that call sets.
         activity.sceneManager.hideLevelSelect();
         // The list leaves to the left while the tilt screen comes in from the right, so that
         // showLevelSelect, sliding with direction 1, brings it back from the left.
         slideDirection = -1;
         activity.sceneManager.showTiltScreen();
      }

      // Back does what the back key does on the level list.
      if (fired(backButton, event)) {
         // Hidden before the main menu is shown, the same order GameView uses for the back key
         // here.
         activity.sceneManager.hideLevelSelect();
         activity.sceneManager.showMainMenu();
      }
   }

}
