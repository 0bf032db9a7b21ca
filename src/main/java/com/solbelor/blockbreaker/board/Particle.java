/*
 * Builds a small two-piece burst used as a ball trail. The constructor seeds each piece from the
 * ball's current speed, update advances the pieces by elapsed wall time, and draw paints the live
 * ones, fading them over their last 0.3 s. The ball drops a particle once isFinished reports that
 * every piece has expired.
 */
package com.solbelor.blockbreaker.board;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.solbelor.blockbreaker.asset.GameAssets;

import java.util.Random;

public final class Particle {
  public float x;
  public float y;
  public Bitmap image;
  public Paint paint;
  private int count = 2;

  private boolean finished = false;
  private boolean fade = false;
  /**
   * Each piece carries its own position, velocity and remaining life in seconds.
   */
  private Particle2[] pieces;
  private long lastTime;
  private Random random;

  public Particle(float x, float y, boolean fade) {
    this.x = x;
    this.y = y;
    this.fade = fade;

    this.random = new Random();

    this.paint = new Paint();
    this.paint.setAlpha(255);

    this.image = GameAssets.particleImages[5];

    this.pieces = new Particle2[this.count];
    for (int i = 0; i < this.count; i++) {
      this.pieces[i] = new Particle2();
      // Pieces start one ball step behind the given point, jittered by up to 4 px on each axis.
      this.pieces[i].posX = (this.x - Ball.speedX + this.random.nextFloat() * 4.0F);
      this.pieces[i].posY = (this.y - Ball.speedY + this.random.nextFloat() * 4.0F);

      // Velocity uses a random base of up to 15 px/s, with the y part scaled by the ball's slope.
      // The flag chooses x and y of opposite signs (true) or the same sign (false), and the two
      // pieces move in opposite directions.
      float base = 15.0F * this.random.nextFloat();
      float fac = Math.abs(Ball.speedX / Ball.speedY);
      if (this.fade) {
        if (i % 2 == 0) {
          this.pieces[i].velocityX = base;
          this.pieces[i].velocityY = (-base * fac);
        } else {
          this.pieces[i].velocityX = (-base);
          this.pieces[i].velocityY = (base * fac);
        }
      } else if (i % 2 == 0) {
        this.pieces[i].velocityX = base;
        this.pieces[i].velocityY = (base * fac);
      } else {
        this.pieces[i].velocityX = (-base);
        this.pieces[i].velocityY = (-base * fac);
      }

      this.pieces[i].life = (this.random.nextFloat() * 1.5F);
    }

    this.lastTime = System.currentTimeMillis();
  }

  public final void draw(Canvas canvas)
  {
    for (int i = 0; i < this.count; i++)
      if (this.pieces[i].life > 0.0F)
      {
        // In the last 0.3 s, alpha follows the remaining life: a life of 0.15 gives an alpha of
        // 38.
        if (this.pieces[i].life < 0.3F)
          this.paint.setAlpha((int)(this.pieces[i].life * 255.0F));
        else {
          this.paint.setAlpha(255);
        }
        canvas.drawBitmap(this.image, this.pieces[i].posX, this.pieces[i].posY, this.paint);
      }
  }

  public final void update()
  {
    long time = System.currentTimeMillis();
    float dt = (float)(time - this.lastTime) / 1000.0F;
    this.lastTime = time;

    int total = 0;

    for (int i = 0; i < this.count; i++)
    {
      this.pieces[i].posX += this.pieces[i].velocityX * dt;
      this.pieces[i].posY += this.pieces[i].velocityY * dt;

      this.pieces[i].life -= dt;

      if (this.pieces[i].life < 0.0F) {
        total++;
      }

    }

    if (total == this.count)
      this.finished = true;
    else
      this.finished = false;
  }

  public final boolean isFinished()
  {
    return this.finished;
  }
}
