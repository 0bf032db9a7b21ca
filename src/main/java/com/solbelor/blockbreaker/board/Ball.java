/*
 * Simulates the single ball with static state shared by the game loop. Each tick, update moves the
 * ball, bounces it off the play-area limits and the paddle, spawns and ages trail particles, and
 * ends the freeze timer; collideWith handles each block. reset parks the ball above the paddle,
 * and launch sends it upward for update to move. update, moveBy and reset lock on displayRect
 * while changing position; launch, startTimer, collideWith and draw do not.
 */
package com.solbelor.blockbreaker.board;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.solbelor.age.resource.BitmapCache;
import com.solbelor.blockbreaker.R;
import com.solbelor.blockbreaker.asset.GameAssets;
import com.solbelor.blockbreaker.sound.SoundManager;

import java.util.ArrayList;

public final class Ball {
  public static float speedX;
  public static float speedY;
  public static Bitmap image;
  /**
   * Kept equal to ballRect by every method that moves the ball, and also used as the lock for
   * those position changes.
   */
  public static Rect displayRect = new Rect();
  public static Rect ballRect;
  public static float rotation = 0.0F;
  public static float leftLimit;
  public static float rightLimit;
  public static float topLimit;
  public static boolean launched = false;
  public static boolean stuck = false;
  public static boolean frozen = false;
  /**
   * Holds Particle objects, newest last; update ages and removes them, and draw paints them.
   */
  public static ArrayList trails;
  public static Matrix matrix;
  public static float angle;
  private static long timerStart;
  public static int hitCount;

  /**
   * The limits are computed once, when the class is first used, so GameAssets.scaleX and scaleY
   * must already hold their final values by then.
   */
  static
  {
    leftLimit = 27.0F * GameAssets.scaleX;
    rightLimit = 453.0F * GameAssets.scaleX;
    topLimit = 127.0F * GameAssets.scaleY;

    ballRect = new Rect();
    trails = new ArrayList();
    matrix = new Matrix();
    angle = 0.0F;
    timerStart = 0L;

    hitCount = 0;
  }

  public static void load(Resources resources)
  {
    image = BitmapCache.getOrLoadScaled(image, R.drawable.ball_big, resources, GameAssets.scaleX, GameAssets.scaleY);
    // Starts the ball at (100, 150) with the scaled image size and a speed of 5 on both axes.
    displayRect.left = 100;
    displayRect.top = 150;
    displayRect.right = (100 + image.getWidth());
    displayRect.bottom = (150 + image.getHeight());

    ballRect.left = displayRect.left;
    ballRect.right = displayRect.right;
    ballRect.top = displayRect.top;
    ballRect.bottom = displayRect.bottom;

    speedX = 5.0F;
    speedY = 5.0F;

    hitCount = 0;
  }

  public static void update(boolean inGame)
  {
    synchronized (displayRect) {
      rotation += 1.0F;
      if (!stuck) {
        // The int cast truncates toward zero: left 100 with speedX 2.7 gives 102, and with -2.7
        // gives 97.
        ballRect.left = (int)(ballRect.left + speedX);
        ballRect.top = (int)(ballRect.top + speedY);
        ballRect.right = (int)(ballRect.right + speedX);
        ballRect.bottom = (int)(ballRect.bottom + speedY);

        displayRect.left = ballRect.left;
        displayRect.top = ballRect.top;
        displayRect.right = ballRect.right;
        displayRect.bottom = ballRect.bottom;

        if (inGame)
        {
          // Each wall check also requires motion toward that wall. This keeps a ball still inside
          // the margin after a bounce from being flipped back. When |speedX| exceeds
          // ballSpeed, it is damped by 10%, e.g. 8 becomes 7.2. The top bounce also damps
          // speedX.
          if ((displayRect.left < leftLimit) && (speedX < 0.0F)) {
            speedX = (-speedX);
            SoundManager.playBallHit();
            if (Math.abs(speedX) > GameAssets.ballSpeed) {
              speedX *= 0.9F;
            }
          }
          if ((displayRect.right > rightLimit) && (speedX > 0.0F)) {
            speedX = (-speedX);
            SoundManager.playBallHit();
            if (Math.abs(speedX) > GameAssets.ballSpeed) {
              speedX *= 0.9F;
            }
          }
          if ((displayRect.top < topLimit) && (speedY < 0.0F)) {
            speedY = (-speedY);
            SoundManager.playBallHit();
            if (Math.abs(speedX) > GameAssets.ballSpeed) {
              speedX *= 0.9F;
            }
          }

          if (Paddle.active)
          {
            // The paddle only catches a downward-moving ball whose bottom lies in a band around
            // the bar top; with ballSpeed 6 and a top of 400, the band is strictly between 397 and
            // 406. When this test fails, the else branch clears hovered.
            if ((speedY > 0.0F) && (displayRect.bottom > Paddle.barRect.top - GameAssets.ballSpeed / 2) && (displayRect.bottom < Paddle.barRect.top + GameAssets.ballSpeed))
            {
              if (Rect.intersects(displayRect, Paddle.barRect))
              {
                Paddle.hovered = true;

                hitCount = 0;

                speedY = (-speedY);
                SoundManager.playBallHit();

                // With a frozen paddle, speedX gains half of Paddle.moveDelta, but a ball already
                // faster than 1.5 times ballSpeed takes that nudge only when it opposes its
                // direction. With an active paddle, speedX gains a fifth of the ball's offset from
                // the bar centre (20 px to the right adds 4) and is then held to at most
                // ballSpeed.
                if (Paddle.frozen) {
                  if (Math.abs(speedX) > GameAssets.ballSpeed * 1.5F) {
                    if (speedX * Paddle.moveDelta < 0.0F)
                      speedX += Paddle.moveDelta / 2.0F;
                  }
                  else {
                    speedX += Paddle.moveDelta / 2.0F;
                  }
                }
                else {
                  speedX += (displayRect.exactCenterX() - Paddle.barRect.exactCenterX()) / 5.0F;

                  if (speedX >= GameAssets.ballSpeed) {
                    speedX = GameAssets.ballSpeed;
                  }
                }

              }
            }
            else if (Paddle.hovered)
            {
              Paddle.hovered = false;
            }

          }

          if ((speedX != 0.0F) || (speedY != 0.0F))
          {
            // With a same-signed or zero product, the particle goes at the quarter point from the
            // top-left corner when moving right, otherwise at the centre, with the true flag; a
            // rect spanning 100 to 116 gives a quarter x of 104. Opposite signs use the quarter
            // point with the false flag.
            if (speedX * speedY >= 0.0F)
            {
              if (speedX > 0.0F)
                trails.add(new Particle((ballRect.left * 3 + ballRect.right) / 4, (ballRect.top * 3 + ballRect.bottom) / 4, true));
              else
                trails.add(new Particle((ballRect.left + ballRect.right) / 2, (ballRect.top + ballRect.bottom) / 2, true));
            }
            else
            {
              trails.add(new Particle((ballRect.left * 3 + ballRect.right) / 4, (ballRect.top * 3 + ballRect.bottom) / 4, false));
            }
          }
        }
        else
        {
          // Outside a game, the ball bounces silently off the screen edges, with no direction
          // check.
          if ((displayRect.left < 0) || (displayRect.right > GameAssets.screenWidth))
          {
            speedX = (-speedX);
          }
          if ((displayRect.top < 0) || (displayRect.bottom > GameAssets.screenHeight))
          {
            speedY = (-speedY);
          }
        }

      }

      int len = trails.size();
      // Walking backward lets remove(i) drop finished particles without skipping the next one;
      // trails keep ageing even while the ball is stuck.
      for (int i = len - 1; i >= 0; i--) {
        ((Particle)trails.get(i)).update();
        if (((Particle)trails.get(i)).isFinished()) {
          trails.remove(i);
        }
      }

      // The freeze set by startTimer lasts 5 s and is checked once per update.
      if ((timerStart != 0L) && (System.currentTimeMillis() - timerStart >= 5000L))
      {
        frozen = false;
        timerStart = 0L;
      }
    }
  }

  public static void moveBy(float dx)
  {
    synchronized (displayRect) {
      ballRect.left = (int)(ballRect.left + dx);
      ballRect.right = (ballRect.left + image.getWidth());

      displayRect.left = ballRect.left;
      displayRect.right = ballRect.right;
    }
  }

  public static void startTimer(long currentTime)
  {
    timerStart = currentTime;
    frozen = true;
  }

  public static void reset() {
    synchronized (displayRect) {
      speedX = 0.0F;
      speedY = 0.0F;

      // Centres the ball over the first paddle bar image, one pixel above the bar top: bar left
      // 200, bar width 80 and ball width 16 give left 232. Speed drops to zero, and the paddle and
      // last hit time are reset as well.
      ballRect.left = (Paddle.barRect.left + (Paddle.currentBars[0].getWidth() - image.getWidth()) / 2);
      ballRect.top = (Paddle.barRect.top - 1 - image.getHeight());
      ballRect.right = (ballRect.left + image.getWidth());
      ballRect.bottom = (ballRect.top + image.getHeight());

      displayRect.left = ballRect.left;
      displayRect.top = ballRect.top;
      displayRect.right = ballRect.right;
      displayRect.bottom = ballRect.bottom;

      stuck = false;
      launched = false;
      frozen = false;

      ScoreBoard.lastHitTime = 0L;
      Paddle.restore();

      hitCount = 0;
    }
  }

  public static void launch(float mouseX, float mouseY) {
    launched = true;
    stuck = false;

    // Aims at the touch point. With level 6 and a tap 30 px right and 60 px above, speedX is 3.
    // A tap at the ball's height counts as 1 px off it. speedX is capped at ballSpeed either
    // way. speedY always starts upward at -ballSpeed.
    speedX = (GameAssets.ballSpeed * (mouseX - ballRect.centerX()) / Math.max(1, Math.abs(mouseY - ballRect.centerY())));

    if (speedX > GameAssets.ballSpeed) {
      speedX = GameAssets.ballSpeed;
    } else if (speedX < -GameAssets.ballSpeed) {
      speedX = -GameAssets.ballSpeed;
    }
    speedY = (-GameAssets.ballSpeed);
  }

  public static void draw(Canvas canvas) {
    canvas.save();
    // Rotation applies to the ball image only; restore runs before the trails so they are drawn
    // unrotated.
    canvas.rotate(rotation, ballRect.exactCenterX(), ballRect.exactCenterY());
    canvas.drawBitmap(image, ballRect.left, ballRect.top, null);
    canvas.restore();
    for (Particle particle : (ArrayList<Particle>) trails) {
      particle.draw(canvas);
    }
  }

  public static boolean collideWith(Block block) {
    if (!frozen) {
      // A face counts as entered only if the ball's edge lies within 5 px plus one step of it:
      // moving down at speedY 4 onto a top of 200, the bottom must be under 209. Each axis flips
      // separately, so a corner can reverse both. While frozen, nothing is deflected or counted,
      // but an overlap still returns true.
      if (speedY >= 0.0F)
      {
        if ((displayRect.bottom < block.bounds.top + speedY + 5.0F) && 
          (Rect.intersects(displayRect, block.bounds))) {
          speedY = (-speedY);
        }
      }
      else if ((displayRect.top > block.bounds.bottom - 5 + speedY) && 
        (Rect.intersects(displayRect, block.bounds))) {
        speedY = (-speedY);
      }

      if (speedX > 0.0F)
      {
        if ((displayRect.right < block.bounds.left + 5 + speedX) && 
          (Rect.intersects(displayRect, block.bounds))) {
          speedX = (-speedX);
        }
      }
      else if ((speedX < 0.0F) && 
        (displayRect.left > block.bounds.right - 5 + speedX) && 
        (Rect.intersects(displayRect, block.bounds))) {
        speedX = (-speedX);
      }

    }

    if (Rect.intersects(displayRect, block.bounds)) {
      if (!frozen) {
        hitCount += 1;
      }
      return true;
    }

    return false;
  }
}
