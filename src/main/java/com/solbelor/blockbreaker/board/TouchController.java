/*
 * Handles touches on the level-select screen, which has ten level badges in one column. A badge is
 * pressed when a touch goes down on it and is released without effect if the finger slides off.
 * Lifting over a badge that is still pressed and unlocked sets the scene to that badge's level,
 * marks the mode screen as exiting and switches to the running game.
 */
package com.solbelor.blockbreaker.board;

import android.view.MotionEvent;

import com.solbelor.blockbreaker.asset.GameAssets;
import com.solbelor.blockbreaker.scene.GameView;
import com.solbelor.blockbreaker.sound.SoundManager;
import com.solbelor.blockbreaker.screens.ModeSelectScreen;

public final class TouchController {
 public ModeSelectScreen screen;
 public GameView scene;
 public ScoreView levelButton1;
 public ScoreView levelButton2;
 public ScoreView levelButton3;
 public ScoreView levelButton4;
 public ScoreView levelButton5;
 public ScoreView levelButton6;
 public ScoreView levelButton7;
 public ScoreView levelButton8;
 public ScoreView levelButton9;
 public ScoreView levelButton10;
 public TouchController(ModeSelectScreen modeSelectScreen, GameView scene)
 {
  screen = modeSelectScreen;
  this.scene = scene;
  // Row n sits at (n-1) badge heights plus 20 + 13(n-1) scaled units, so row 3 is at two heights
  // plus 46. Every row uses the first badge's height.
  float buttonX = 250.0F * GameAssets.scaleX;
  this.levelButton1 = new ScoreView(1, buttonX, 20.0F * GameAssets.scaleY);
  this.levelButton2 = new ScoreView(2, buttonX, this.levelButton1.badge.height + 33.0F * GameAssets.scaleY);
  this.levelButton3 = new ScoreView(3, buttonX, this.levelButton1.badge.height * 2.0F + 46.0F * GameAssets.scaleY);
  this.levelButton4 = new ScoreView(4, buttonX, this.levelButton1.badge.height * 3.0F + 59.0F * GameAssets.scaleY);
  this.levelButton5 = new ScoreView(5, buttonX, this.levelButton1.badge.height * 4.0F + 72.0F * GameAssets.scaleY);
  this.levelButton6 = new ScoreView(6, buttonX, this.levelButton1.badge.height * 5.0F + 85.0F * GameAssets.scaleY);
  this.levelButton7 = new ScoreView(7, buttonX, this.levelButton1.badge.height * 6.0F + 98.0F * GameAssets.scaleY);
  this.levelButton8 = new ScoreView(8, buttonX, this.levelButton1.badge.height * 7.0F + 111.0F * GameAssets.scaleY);
  this.levelButton9 = new ScoreView(9, buttonX, this.levelButton1.badge.height * 8.0F + 124.0F * GameAssets.scaleY);
  this.levelButton10 = new ScoreView(10, buttonX, this.levelButton1.badge.height * 9.0F + 137.0F * GameAssets.scaleY);
 }
 
 public final void onTouchEvent(MotionEvent event)
 {
  float x = event.getX();
  float y = event.getY();
  // Any other action, including cancel, is ignored and leaves pressed badges pressed.
  if (event.getAction() == MotionEvent.ACTION_DOWN)
  {
   // Every badge under the touch point is pressed and plays its own button sound.
   TouchController.pressButton(this.levelButton1, x, y);
   TouchController.pressButton(this.levelButton2, x, y);
   TouchController.pressButton(this.levelButton3, x, y);
   TouchController.pressButton(this.levelButton4, x, y);
   TouchController.pressButton(this.levelButton5, x, y);
   TouchController.pressButton(this.levelButton6, x, y);
   TouchController.pressButton(this.levelButton7, x, y);
   TouchController.pressButton(this.levelButton8, x, y);
   TouchController.pressButton(this.levelButton9, x, y);
   TouchController.pressButton(this.levelButton10, x, y);
  }
  // An up over a badge acts only if that badge was pressed first.
  if (event.getAction() == MotionEvent.ACTION_UP)
  {
   this.releaseButton(this.levelButton1, x, y);
   this.releaseButton(this.levelButton2, x, y);
   this.releaseButton(this.levelButton3, x, y);
   this.releaseButton(this.levelButton4, x, y);
   this.releaseButton(this.levelButton5, x, y);
   this.releaseButton(this.levelButton6, x, y);
   this.releaseButton(this.levelButton7, x, y);
   this.releaseButton(this.levelButton8, x, y);
   this.releaseButton(this.levelButton9, x, y);
   this.releaseButton(this.levelButton10, x, y);
  }
  // Dragging off a badge releases it, so a later up elsewhere starts nothing.
  if (event.getAction() == MotionEvent.ACTION_MOVE)
  {
   TouchController.moveButton(this.levelButton1, x, y);
   TouchController.moveButton(this.levelButton2, x, y);
   TouchController.moveButton(this.levelButton3, x, y);
   TouchController.moveButton(this.levelButton4, x, y);
   TouchController.moveButton(this.levelButton5, x, y);
   TouchController.moveButton(this.levelButton6, x, y);
   TouchController.moveButton(this.levelButton7, x, y);
   TouchController.moveButton(this.levelButton8, x, y);
   TouchController.moveButton(this.levelButton9, x, y);
   TouchController.moveButton(this.levelButton10, x, y);
  }
 }
 
 private static void pressButton(ScoreView button, float x, float y)
 {
  if(button.hitTest(x, y))
  {
   button.badge.press();
   SoundManager.playButton();
  }
 }
 
 private void releaseButton(ScoreView button, float x, float y)
 {
  if (button.badge.pressed && button.hitTest(x, y))
  {
   button.badge.release();
   // Locked buttons release visually but never start a game.
   if (!button.locked)
   {
    // The board must be reset to the chosen level before showGameScreen and startRunning run.
    scene.sceneManager.setLevel(button.value);
    // These flags tell the mode screen it is leaving rather than returning, with slideDirection
    // -1.
    screen.isExiting = true;
    screen.isReturning = false;
    screen.slideDirection = -1;
    scene.sceneManager.showGameScreen();
    scene.startRunning();
   }
  }
 }
 
 private static void moveButton(ScoreView button, float x, float y)
 {
  if (button.badge.pressed && !button.hitTest(x, y))
  {
   button.badge.release();
  }
 }
}
