/*
 * Spawns a burst of particles at one point with random velocities and lifetimes. Each update moves
 * them by real elapsed time, and draw paints the live ones with one shared bitmap, fading each
 * near its end. isFinished reports the result of the latest update, which is true only when every
 * particle's life is below zero.
 */
package com.solbelor.blockbreaker.board;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.solbelor.blockbreaker.asset.GameAssets;

import java.util.Random;

public final class ParticleEmitter
{
 public Bitmap bitmap;
 /**
  * The count of the three-argument constructor. Each emitter keeps its own count as the length of
  * its particle array, and draw/update loop over that.
  */
 private static int particleCount;
 private Particle2[] particles;
 public float originX;
 public float originY;
 public Paint paint;
 private float gravity;
 private float drag;
 private boolean finished;
 private long startTime;
 private Random random;
 static
 {
  ParticleEmitter.particleCount = 80;
 }
 
 public ParticleEmitter(float posX, float posY, int colorIndex)
 {
  this(posX, posY, colorIndex, ParticleEmitter.particleCount);
 }
 
 public ParticleEmitter(float posX, float posY, int colorIndex, int count)
 {
  this.gravity = 0.0F;
  this.drag = 0.0F;
  this.finished = false;
  this.originX = posX;
  this.originY = posY;
  this.paint = new Paint();
  this.paint.setAlpha(255);
  // Indices 7 and 8 share one image, so colour indices 1 to 8 map onto particleImages 0 to 6.
  if (colorIndex == 8)
  {
   colorIndex -= 1;
  }
  this.bitmap = GameAssets.particleImages[colorIndex - 1];
  this.particles = new Particle2[count];
  this.random = new Random();
  int i = 0;
  while (i < this.particles.length)
  {
   this.particles[i] = new Particle2();
   this.particles[i].posX = (this.originX);
   this.particles[i].posY = (this.originY);
   float randomSpeed = 100.0F;
   // nextInt can be negative, so the remainder runs from -99 to 99. Only 90 to 99 pass, which
   // gives the faster speed to about one particle in twenty.
   if (this.random.nextInt() % 100 >= 90)
   {
    randomSpeed += 400.0F;
   }
   // Each axis is uniform around zero: speed 100 gives -50 to 50 and speed 500 gives -250 to 250
   // units per second.
   this.particles[i].velocityX = (this.random.nextFloat() * randomSpeed - randomSpeed / 2.0F);
   this.particles[i].velocityY = (this.random.nextFloat() * randomSpeed - randomSpeed / 2.0F);
   // Lifetimes run from 0 up to just under 1.5 seconds.
   this.particles[i].life = this.random.nextFloat() * 1.5F;
   ++i;
  }
  // Start of the first update's time step.
  this.startTime = System.currentTimeMillis();
 }
 
 public final void draw(Canvas canvas)
 {
  int i = 0;
  while (i < this.particles.length)
  {
   if (this.particles[i].life > 0.0F)
   {
    // Fades over the last 0.3 seconds, so life 0.2 gives alpha 51. The shared paint's alpha is set
    // again for each particle so a faded one does not dim the next.
    if (this.particles[i].life < 0.3F)
    {
     this.paint.setAlpha((int)(this.particles[i].life * 255.0F));
    }
    else
    {
     this.paint.setAlpha(255);
    }
    canvas.drawBitmap(this.bitmap, this.particles[i].posX, this.particles[i].posY, this.paint);
   }
   ++i;
  }
 }
 
 public final void update()
 {
  final long endTime = System.currentTimeMillis();
  // Seconds since the previous update or construction, so motion follows real time rather than
  // frame count.
  final float deltaTime = (endTime - this.startTime) / 1000.0f;
  this.startTime = endTime;
  int finishedParticleCount = 0;
  int i = 0;
  while (i < this.particles.length)
  {
   // Drag shrinks velocity in proportion to itself, and gravity pushes y downward. With both left
   // at zero by the constructor, particles move in straight lines.
   this.particles[i].velocityX -= this.drag * this.particles[i].velocityX * deltaTime;
   this.particles[i].velocityY -= this.drag * this.particles[i].velocityY * deltaTime;
   this.particles[i].posX += this.particles[i].velocityX * deltaTime;
   this.particles[i].posY += this.particles[i].velocityY * deltaTime;
   this.particles[i].posY += this.gravity * deltaTime;
   this.particles[i].life -= deltaTime;
   if (this.particles[i].life < 0.0f)
   {
    ++finishedParticleCount;
   }
   ++i;
  }
  // Recomputed on every update rather than latched.
  if (finishedParticleCount == this.particles.length)
  {
   this.finished = true;
  }
  else
  {
   this.finished = false;
  }
 }
 
 public final boolean isFinished()
 {
  return this.finished;
 }
}
