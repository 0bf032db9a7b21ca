/*
 * Runs one round of play. Each update advances the board, ball and score, takes a life when the
 * ball falls below the screen, and ends the round once the bricks are gone or the game is over. A
 * touch first reaches the pause button, then the pause menu and result overlay while they are
 * shown; otherwise it drags the paddle or, as a tap, launches the ball. Drawing layers the walls,
 * pause button, lives, paddle, score and board content, then dims the screen under whichever
 * overlay is sliding. Ball, Paddle, Lives and ScoreBoard are used through static members.
 */
package com.solbelor.blockbreaker.screens;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.solbelor.blockbreaker.asset.GameAssets;
import com.solbelor.blockbreaker.board.Ball;
import com.solbelor.blockbreaker.board.Block;
import com.solbelor.blockbreaker.board.BlockEffect;
import com.solbelor.blockbreaker.board.Board;
import com.solbelor.blockbreaker.board.Button2;
import com.solbelor.blockbreaker.board.Lives;
import com.solbelor.blockbreaker.board.Paddle;
import com.solbelor.blockbreaker.board.ParticleEmitter;
import com.solbelor.blockbreaker.board.ScoreBoard;
import com.solbelor.blockbreaker.scene.GameView;
import com.solbelor.blockbreaker.sound.SoundManager;
import com.solbelor.gamebox.GameBox;

import java.util.ArrayList;

public final class GameScene extends BaseScreen {
   /**
    * Wall positions are layout coordinates multiplied by the GameAssets scale factors, so they
    * follow the screen size.
    */
   public float topWallX = GameAssets.scaleX * 14.0f;
   public float topWallY = 112.0f * GameAssets.scaleY;

   public float rightWallX = 453.0f * GameAssets.scaleX;
   public float rightWallY = GameAssets.scaleY * 127.0f;

   public float leftWallX = GameAssets.scaleX * 14.0f;
   public float leftWallY = GameAssets.scaleY * 127.0f;

   /**
    * Last finger x on the paddle; each move shifts the paddle by the difference from this value
    * and then stores the new x.
    */
   public float touchX = 0;

   /**
    * Set once the ball drops past the bottom, so each drop costs only one life; cleared again when
    * the ball is launched. While it is set, onDraw skips the lit wall image.
    */
   public boolean ballLost = false;

   public Bitmap[] leftWallBitmaps;
   public Bitmap[] rightWallBitmaps;
   public Bitmap[] topWallBitmaps;

   public Board board;

   public Button2 pauseButton;
   public PauseMenuScene pauseMenu;
   public ResultScreen overlayScene;

   public int level;

   public Paint paint;
   public Rect clipRect;

   public GameScene(GameView activity) {
      super(activity);
      clipRect = new Rect(0, 0, GameAssets.screenWidth,
         GameAssets.screenHeight);
   }

   @Override
   public void init() {
      board = new Board(activity);
      pauseMenu = new PauseMenuScene(activity);
      overlayScene = new ResultScreen(activity);
      Lives.reset();

      leftWallBitmaps = GameAssets.leftEdgeImages;
      // The right wall uses the flipped left-edge images.
      rightWallBitmaps = GameAssets.leftEdgeFlipped;
      topWallBitmaps = GameAssets.topEdgeImages;

      pauseButton = new Button2(GameAssets.pauseButton, 383.0f
         * GameAssets.scaleX, 13.0f * GameAssets.scaleY);

      level = 1;

      paint = new Paint();
      paint.setColor(Color.BLACK);
      // Alpha 200 of 255 makes a dark, mostly opaque veil that is drawn behind the overlays.
      paint.setAlpha(200);
   }

   /**
    * Becomes true when a single move event shifts the finger more than 5 pixels; a release on the
    * paddle launches the ball only while this is false.
    */
   private boolean dragged = false;
   /**
    * In tilt mode a press sets this, and the following release launches the ball.
    */
   private boolean pendingTap = false;

   @Override
   protected void onTouchDown(MotionEvent event) {

      // Only the press is recorded here; the pause itself starts on release over the button.
      if (pauseButton.contains((int) event.getX(), (int) event.getY())) {
         pauseButton.press();
         SoundManager.playButton();
      }
      if (pauseMenu.isAnimating) {
         pauseMenu.onTouchDown(event);
      }
      if (overlayScene.isAnimating) {
         overlayScene.onTouchDown(event);
      }

      if (activity.isRunning()) {

         float x = event.getX();

         // A press on the paddle becomes the drag reference and unfreezes the paddle.
         if (Paddle.checkTouch(x)) {

            touchX = event.getX();
            Paddle.frozen = false;

         }

         if (GameAssets.tiltControl) {
            // the ball is launched when the finger is lifted
            pendingTap = true;
         }

         dragged = false;
      }
   }

   @Override
   protected void onTouchMove(MotionEvent event) {

      if (pauseButton.pressed) {
         if (!pauseButton.contains((int) event.getX(), (int) event.getY())) {
            pauseButton.release();
         }
      }
      if (pauseMenu.isAnimating) {
         pauseMenu.onTouchMove(event);
      }
      if (overlayScene.isAnimating) {
         overlayScene.onTouchMove(event);
      }
      if (Paddle.touched) {
         // touchX is updated after every move, so the threshold applies per event. A move from 100
         // to 108 counts as a drag, while many 3-pixel steps never do.
         if (Math.abs(event.getX() - touchX) > 5) {
            dragged = true;
         }
         Paddle.frozen = true;
         Paddle.move(event.getX() - touchX);
         touchX = event.getX();
      }
   }

   @Override
   protected void onTouchUp(MotionEvent event) {

      if (pauseButton.pressed) {
         if (pauseButton.contains((int) event.getX(), (int) event.getY())) {
            pauseButton.release();
            if (activity.isRunning()) {
               // Pausing starts only while the game is running.
               activity.startPausing();
            }
         }
      }
      if (pauseMenu.isAnimating) {
         pauseMenu.onTouchUp(event);
      }
      if (overlayScene.isAnimating) {
         overlayScene.onTouchUp(event);
      }

      if (activity.isRunning()) {

         if (Paddle.touched) {
            Paddle.touched = false;
            Paddle.frozen = false;
            // a tap on the paddle without dragging launches the ball
            if (!dragged) {
               // The ball is launched only if it is not already in flight. Clearing ballLost lets
               // the next drop cost a life again.
               if (!Ball.launched) {
                  ballLost = false;
                  Ball.launch(event.getX(), event.getY());
               }
            }
            dragged = false;
         }

         if (GameAssets.tiltControl) {
            if (pendingTap) {
               // While the pause menu is shown, the pending tap is kept and not used up.
               if (!pauseMenu.isAnimating) {
                  if (!Ball.launched) {
                     ballLost = false;
                     Ball.launch(event.getX(), event.getY());
                  }
                  pendingTap = false;
               }
            }
         }
      }
   }

   @Override
   public void update() {
      super.update();
      pauseMenu.update();
      overlayScene.update();
      board.update();
      Ball.update(true);
      ScoreBoard.update();
      // When the ball's bottom passes the screen height, one life is taken. If the game is not
      // over, the ball is reset; otherwise it stays below and the game-over check further down
      // ends the round.
      if (!ballLost) {
         if (Ball.displayRect.bottom > GameAssets.screenHeight) {
            SoundManager.playBallOutScreen();
            Lives.setCount(Lives.getCount() - 1);
            if (!Lives.isGameOver()) {
               Ball.reset();
            }
            ballLost = true;
         }
      }

      // Once this scene has stopped animating, both overlays are switched off as well, because
      // they are drawn and updated only through this scene.
      if (!isAnimating) {
         if (pauseMenu.isAnimating) {
            pauseMenu.isAnimating = false;
         }
      }

      if (!isAnimating) {
         if (overlayScene.isAnimating) {
            overlayScene.isAnimating = false;
         }
      }

      // A cleared board saves the score with addLevel for levels below 100 and with updateLevel
      // from 100 up.
      if (board.active) {
         if (board.brickCount <= 0) {
            if (activity.isRunning()) {
               if (level < 100) {
                  GameAssets.addLevel(board.score, level);
               } else {
                  GameAssets.updateLevel(board.score, level);
               }

               SoundManager.playSuccess();
               endRound();
            }
         }
      }

      // At game over the score is always saved with updateLevel.
      if (Lives.isGameOver()) {
         if (activity.isRunning()) {
            SoundManager.playFail();
            GameAssets.updateLevel(board.score, level);
            endRound();
         }
      }
   }

   // Ends the round: shows the result overlay and holds the ball.
   private void endRound() {
      activity.getActivity().showBannerDialog();
      overlayScene.activity.getActivity().showAd();
      // The overlay slides in from the right: it starts one screen width off and moves in
      // direction -1, the same setup openPause uses for the pause menu.
      overlayScene.isAnimating = true;
      overlayScene.isReturning = true;
      overlayScene.isExiting = false;
      overlayScene.slideOffset = GameAssets.screenWidth;
      overlayScene.slideDirection = -1;
      Ball.stuck = true;
      // The final board score goes to the score service with the application context.
      GameBox.getInstance().submitScore(appContext, board.score);
      activity.startExiting();
   }

   @Override
   protected void onDraw(Canvas canvas) {
      // Each wall has two images: index 1 while the ball is at that wall's limit, index 0
      // otherwise. While the ball is lost, a wall at contact is not drawn at all.
      if (Ball.displayRect.left <= Ball.leftLimit) {
         if (!ballLost) {
            canvas.drawBitmap(leftWallBitmaps[1], leftWallX, leftWallY, null);
         }
      } else {

         canvas.drawBitmap(leftWallBitmaps[0], leftWallX, leftWallY, null);
      }

      if (Ball.displayRect.right >= Ball.rightLimit) {
         if (!ballLost) {
            canvas.drawBitmap(rightWallBitmaps[1], rightWallX, rightWallY, null);
         }
      } else {
         canvas.drawBitmap(rightWallBitmaps[0], rightWallX, rightWallY, null);
      }

      if (Ball.displayRect.top <= Ball.topLimit) {
         if (!ballLost) {
            canvas.drawBitmap(topWallBitmaps[1], topWallX, topWallY, null);
         }
      } else {
         canvas.drawBitmap(topWallBitmaps[0], topWallX, topWallY, null);
      }

      pauseButton.draw(canvas);

      Lives.draw(canvas);

      Paddle.draw(canvas);

      ScoreBoard.draw(canvas);

      // bricks, effects and particles of the board
      if (board.active) {
         // The brick grid is read as 8 by 8; empty cells and type-0 bricks are skipped, and each
         // image is scaled into its bounds.
         for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 8; col++) {
               if (board.bricks[row][col] != null) {
                  Block brick = board.bricks[row][col];
                  if (brick.type != 0) {
                     canvas.drawBitmap(brick.image, null, brick.bounds, null);
                  }
               }
            }
         }
         for (BlockEffect effect : (ArrayList<BlockEffect>) board.fallingItems) {
            canvas.drawBitmap(effect.image, null, effect.bounds, null);
         }
         // The loop holds the board.effects lock, so changes to the list made under the same
         // lock cannot interleave with drawing.
         synchronized (board.effects) {
            for (ParticleEmitter particle : (ArrayList<ParticleEmitter>) board.effects) {
               particle.draw(canvas);
            }
         }
         board.scoreAnim.draw(canvas);
      }

      // The veil is drawn only while the overlay slides in or stays shown, not while it slides
      // out; the overlay is then drawn on top of it.
      if (pauseMenu.isAnimating) {

         if (!pauseMenu.isExiting) {
            canvas.drawRect(clipRect, paint);
         }

         pauseMenu.draw(canvas);
      }

      if (overlayScene.isAnimating) {

         if (!overlayScene.isExiting) {
            canvas.drawRect(clipRect, paint);
         }

         overlayScene.draw(canvas);
      }

   }

}
