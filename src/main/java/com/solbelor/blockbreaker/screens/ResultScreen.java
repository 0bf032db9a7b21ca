/*
 * Shows the end-of-round overlay and turns its three buttons into the next round or a return to
 * the menu. Whether the round was cleared is read live from Lives.isGameOver. That decides the
 * image, and whether next is drawn and can be pressed. Every choice starts an exit slide first.
 * Next and retry then go back to running through play, while menu resets the whole game through
 * GameView.
 */
package com.solbelor.blockbreaker.screens;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.solbelor.blockbreaker.R;
import com.solbelor.blockbreaker.asset.GameAssets;
import com.solbelor.blockbreaker.board.Ball;
import com.solbelor.blockbreaker.board.Button2;
import com.solbelor.blockbreaker.board.Lives;
import com.solbelor.blockbreaker.board.ScoreBoard;
import com.solbelor.blockbreaker.scene.GameView;

/**
 * The round's result, slid in over the game by screens/GameScene: cleared or failed, the score,
 * and next level, retry or menu.
 */
public final class ResultScreen extends BaseScreen {

   public Button2 nextButton;
   public Button2 retryButton;
   public Button2 menuButton;

   /**
    * Used only for the score line, and set up once in init.
    */
   public Paint paint;
   /**
    * Read once from resources so that onDraw does not look it up every frame.
    */
   public String scoreLabel;

   // What the overlay shows; kept while it slides out, as the next round already resets them.
   private Bitmap resultImage;
   private String scoreText;

   public ResultScreen(GameView activity) {
      super(activity);
   }

   @Override
   public void init() {
      // The buttons stand like the pause menu's, 13 pixels apart from y 400.
      float x = 99.0f * GameAssets.scaleX;
      float y = 400.0f * GameAssets.scaleY;

      // Each button sits one button height plus 13 below the one before. With height 50 and scaleY
      // 1, the rows start at 400, 463 and 526.
      nextButton = labelled(GameAssets.normalButton, appContext.getString(R.string.next_level),
         x, y);
      retryButton = labelled(GameAssets.normalButton, appContext.getString(R.string.retry), x,
         y + nextButton.height + 13.0f);
      menuButton = labelled(GameAssets.normalButton, appContext.getString(R.string.menu), x,
         y + 2.0f * nextButton.height + 26.0f);

      // The score is drawn centred, in the HUD's colour.
      paint = new Paint();
      paint.setFlags(Paint.ANTI_ALIAS_FLAG);
      paint.setTypeface(GameAssets.wordTypeface);
      paint.setColor(Color.argb(255, 0, 255, 246));
      paint.setTextAlign(Paint.Align.CENTER);
      paint.setTextSize(24.0f);
      scoreLabel = appContext.getString(R.string.score);

      // It starts hidden one screen width to the right, until the round's end slides it in.
      isAnimating = false;
      slideOffset = GameAssets.screenWidth;
      slideDirection = -1;
   }

   @Override
   protected void onDraw(Canvas canvas) {
      if (!isExiting) {
         resultImage = Lives.isGameOver() ? GameAssets.failImage : GameAssets.greatImage;
         scoreText = scoreLabel + ": " + ScoreBoard.score;
      }
      // The result image is centred across the screen width, with its top at 200 scaled units.
      canvas.drawBitmap(resultImage, (GameAssets.screenWidth - resultImage.getWidth()) / 2.0f,
         200.0f * GameAssets.scaleY, null);
      canvas.drawText(scoreText, GameAssets.screenWidth / 2.0f, 350.0f * GameAssets.scaleY, paint);

      // Next is offered only after a cleared round; a failed one leaves the next level locked.
      if (resultImage == GameAssets.greatImage) {
         nextButton.draw(canvas);
      }
      retryButton.draw(canvas);
      menuButton.draw(canvas);
   }

   @Override
   protected void onTouchDown(MotionEvent event) {
      // Presses are ignored while the overlay slides out, so no button fires during the exit.
      if (!isExiting) {
         // Next takes a press only after a cleared round, matching when it is drawn.
         if (!Lives.isGameOver()) {
            press(nextButton, event);
         }
         press(retryButton, event);
         press(menuButton, event);
      }
   }

   @Override
   protected void onTouchMove(MotionEvent event) {
      // Move needs no exit check, since releaseOutside only ever cancels a press.
      releaseOutside(nextButton, event);
      releaseOutside(retryButton, event);
      releaseOutside(menuButton, event);
   }

   @Override
   protected void onTouchUp(MotionEvent event) {
      if (fired(nextButton, event)) {
         // leave sets isExiting before the round changes, so onDraw keeps showing this round's
         // result while the overlay slides out.
         leave();
         activity.sceneManager.nextLevel();
         play();
      }

      if (fired(retryButton, event)) {
         leave();
         activity.sceneManager.resetLevel();
         play();
      }

      if (fired(menuButton, event)) {
         leave();
         // Menu frees the ball as play does, but then resets through GameView instead of returning
         // to running.
         Ball.stuck = false;
         activity.resetGame();
      }
   }

   private void leave() {
      isExiting = true;
      // isReturning is cleared so update does not pull the offset back toward 0 during the exit.
      isReturning = false;
      slideDirection = -1;
   }

   // Going on returns the state to running, frees the ball and hides the ad again.
   private void play() {
      activity.startRunning();
      Ball.stuck = false;
      activity.getActivity().hideAd();
   }

}
