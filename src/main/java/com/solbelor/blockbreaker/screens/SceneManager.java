/*
 * Owns the main menu, level select, game and tilt scenes and switches between them by setting each
 * scene's isAnimating, isReturning, isExiting, slideOffset and slideDirection. Draw, update and
 * touch go only to scenes with isAnimating set, in the fixed order menu, level select, game, tilt,
 * so later scenes draw over earlier ones and can be active at the same time during a slide. It
 * also runs the level flow and pause transitions and routes tilt readings to the paddle.
 * GameAssets.initState records the screen last opened: 1 main menu, 2 level select, 3 tilt.
 */
package com.solbelor.blockbreaker.screens;

import android.graphics.Canvas;
import android.hardware.SensorEvent;
import android.view.MotionEvent;

import com.solbelor.blockbreaker.asset.GameAssets;
import com.solbelor.blockbreaker.board.Background;
import com.solbelor.blockbreaker.board.Ball;
import com.solbelor.blockbreaker.board.Lives;
import com.solbelor.blockbreaker.board.Paddle;
import com.solbelor.blockbreaker.scene.GameView;
import com.solbelor.blockbreaker.sound.SoundManager;

public final class SceneManager {

   private GameView activity;

   private MainMenuScene mainMenuScene;
   private ModeSelectScreen levelSelectScene;
   private GameScene gameScene;
   private SliderScreen tiltScene;

   public SceneManager(GameView activity) {
      this.activity = activity;

      mainMenuScene = new MainMenuScene(this.activity);
      levelSelectScene = new ModeSelectScreen(this.activity);
      gameScene = new GameScene(this.activity);
      tiltScene = new SliderScreen(this.activity);
   }

   public void draw(Canvas canvas) {
      // The background and the ball are drawn under every scene.
      Background.draw(canvas);
      Ball.draw(canvas);

      if (mainMenuScene.isAnimating) {
         mainMenuScene.draw(canvas);
      }

      if (levelSelectScene.isAnimating) {
         levelSelectScene.draw(canvas);
      }

      if (gameScene.isAnimating) {
         gameScene.draw(canvas);
      }

      if (tiltScene.isAnimating) {
         tiltScene.draw(canvas);
      }
   }

   public void update() {
      if (mainMenuScene.isAnimating) {
         mainMenuScene.update();
      }

      if (levelSelectScene.isAnimating) {
         levelSelectScene.update();
      }

      if (gameScene.isAnimating) {
         gameScene.update();
      }

      if (tiltScene.isAnimating) {
         tiltScene.update();
      }
   }

   /**
    * Pausing shows an ad, slides the menu in from the right, pauses the music and holds the ball;
    * closePause undoes each of these.
    */
   public void openPause() {
      PauseMenuScene pauseMenu = gameScene.pauseMenu;
      pauseMenu.activity.getActivity().showAd();
      pauseMenu.isAnimating = true;
      pauseMenu.isReturning = true;
      pauseMenu.isExiting = false;
      pauseMenu.slideOffset = GameAssets.screenWidth;
      pauseMenu.slideDirection = -1;
      SoundManager.pauseMusic();
      Ball.stuck = true;
   }

   public void closePause() {
      PauseMenuScene pauseMenu = gameScene.pauseMenu;
      pauseMenu.activity.getActivity().hideAd();
      // isAnimating is left set, so the menu keeps being drawn while it slides out.
      pauseMenu.isReturning = false;
      pauseMenu.isExiting = true;
      pauseMenu.slideDirection = -1;
      SoundManager.resumeMusic();
      Ball.stuck = false;
   }

   public void resetLevel() {
      Ball.reset();
      // The same level is rebuilt and the lives are restored.
      gameScene.board.reset(gameScene.level);
      Lives.restoreLives();
   }

   public void nextLevel() {
      Ball.reset();
      // levels wrap around after the 60th
      if (gameScene.level < 60) {
         gameScene.level++;
      } else {
         gameScene.level = 1;
      }
      gameScene.board.reset(gameScene.level);
      Lives.restoreLives();
   }

   /**
    * Only the level and board change; the ball and lives are left as they are.
    */
   public void setLevel(int level) {
      gameScene.level = level;
      gameScene.board.reset(gameScene.level);
   }

   public void showLevelSelect() {
      activity.getActivity().hideAd();
      // The ten level buttons get levels 1 to 10.
      levelSelectScene.optionGroup.levelButton1.setLevel(1);
      levelSelectScene.optionGroup.levelButton2.setLevel(2);
      levelSelectScene.optionGroup.levelButton3.setLevel(3);
      levelSelectScene.optionGroup.levelButton4.setLevel(4);
      levelSelectScene.optionGroup.levelButton5.setLevel(5);
      levelSelectScene.optionGroup.levelButton6.setLevel(6);
      levelSelectScene.optionGroup.levelButton7.setLevel(7);
      levelSelectScene.optionGroup.levelButton8.setLevel(8);
      levelSelectScene.optionGroup.levelButton9.setLevel(9);
      levelSelectScene.optionGroup.levelButton10.setLevel(10);
      levelSelectScene.isAnimating = true;
      levelSelectScene.isReturning = true;
      levelSelectScene.isExiting = false;

      // Coming from the main menu, this scene enters from the right at one screen width. Otherwise
      // it moves in direction 1 from its current offset.
      if (mainMenuScene.isAnimating) {
         levelSelectScene.slideDirection = -1;
         levelSelectScene.slideOffset = GameAssets.screenWidth;
      } else {
         levelSelectScene.slideDirection = 1;
      }

      GameAssets.initState = 2;
   }

   public void showMainMenu() {
      activity.getActivity().showAd();
      mainMenuScene.isAnimating = true;
      mainMenuScene.isReturning = true;
      mainMenuScene.isExiting = false;

      // Coming back from level select, the menu enters from the left at its current offset.
      // Otherwise it starts one screen width to the right.
      if (levelSelectScene.isAnimating) {
         mainMenuScene.slideDirection = 1;
      } else {
         mainMenuScene.slideDirection = -1;
         mainMenuScene.slideOffset = GameAssets.screenWidth;
      }

      GameAssets.initState = 1;

   }

   public void showTiltScreen() {
      tiltScene.isAnimating = true;
      tiltScene.isReturning = true;
      tiltScene.isExiting = false;
      tiltScene.slideDirection = -1;
      GameAssets.initState = 3;
      Ball.launched = true;

   }

   public void hideTiltScreen() {
      tiltScene.isReturning = false;
      tiltScene.isExiting = true;
      tiltScene.slideDirection = 1;
      // This undoes the launched flag that showTiltScreen set.
      Ball.launched = false;
   }

   public void showGameScreen() {
      gameScene.isAnimating = true;
      gameScene.isReturning = true;
      gameScene.isExiting = false;
      gameScene.slideDirection = -1;
      Ball.reset();
      // Each new game starts with three lives and a reset ball.
      Lives.setCount(3);
   }

   public void hideLevelSelect() {
      levelSelectScene.isReturning = false;
      levelSelectScene.isExiting = true;
      levelSelectScene.slideDirection = 1;
   }

   public void hideGameScreen() {
      gameScene.isReturning = false;
      gameScene.isExiting = true;
      gameScene.slideDirection = -1;
      Ball.launched = false;
   }

   public void onTouch(MotionEvent event) {
      if (mainMenuScene.isAnimating) {
         mainMenuScene.dispatchTouch(event);
      }

      if (levelSelectScene.isAnimating) {
         levelSelectScene.dispatchTouch(event);
      }

      if (gameScene.isAnimating) {
         gameScene.dispatchTouch(event);
      }

      if (tiltScene.isAnimating) {
         tiltScene.dispatchTouch(event);
      }
   }

   // Tilting the device moves the paddle.
   public void onSensor(SensorEvent event) {
      // Tilt moves the paddle during play once tiltControl is set, and always on the tilt screen. A
      // reading of 2.0 with sensitivity 3 moves the paddle by -6.
      if (activity.isRunning()) {
         if (GameAssets.tiltControl) {
            Paddle.frozen = false;
            Paddle.move(-event.values[0] * GameAssets.sensitivity);
         }
      }

      if (tiltScene.isAnimating) {
         Paddle.move(-event.values[0] * GameAssets.sensitivity);
      }
   }

}
