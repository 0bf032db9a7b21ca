/*
 * Animates an explosion of 12 sprites thrown out from one point together with a ParticleEmitter
 * trail. update moves every particle by the real time since the previous update and counts down
 * its life, setting finished once all are spent, and draw renders only particles still alive. Each
 * particle starts with a random velocity and up to 1.5 s of life.
 */
package com.solbelor.blockbreaker.board;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.solbelor.blockbreaker.asset.GameAssets;

import java.util.Random;

public final class ParticleBurst
{
	private Particle2[] particles;
	public float centerX;
	public float centerY;
	public Paint paint;
	private int particleCount = 12;
	private boolean finished = false;
	public Bitmap[] frames;

	private ParticleEmitter trail;
	private long startTime;
	
	private Random random;

	public ParticleBurst(float cx, float cy)
	{
		this.centerX = cx;
		this.centerY = cy;
		
		paint = new Paint();
		paint.setAlpha(255);

		this.frames = GameAssets.boardParticleImages;

		particles = new Particle2[particleCount];
		
		random = new Random();

		for (int i = 0; i < particleCount; i++)
		{
			particles[i] = new Particle2();
			particles[i].posX = centerX;
			particles[i].posY = centerY;
			// Each axis gets a speed in [-500, 500) pixels per second, since update scales it by
			// elapsed seconds.
			particles[i].velocityX = random.nextFloat() * 1000.0f - 500.0f;
			particles[i].velocityY = random.nextFloat() * 1000.0f - 500.0f;
			particles[i].life = random.nextFloat() * 1.5f;
		}

		this.startTime = System.currentTimeMillis();
		
		this.trail = new ParticleEmitter(centerX, centerY, 5, 20);
	}

	public final void draw(Canvas canvas)
	{
		for (int i = 0; i < particleCount; i++)
		{
			if (particles[i].life > 0)
			{
				// Fades over the last 0.3 s of life, e.g. life 0.15 gives alpha 38.
				if (particles[i].life < 0.3f)
				{
					this.paint.setAlpha((int) (particles[i].life * 255.0f));
				}
				else
				{
					this.paint.setAlpha(255);
				}

				// Particles cycle through the first six frames.
				canvas.drawBitmap(this.frames[i % 6], particles[i].posX,
						particles[i].posY, this.paint);
			}
		}
		
		this.trail.draw(canvas);
	}

	public final void update()
	{
		long now = System.currentTimeMillis();

		// Seconds since the previous update or construction, e.g. 16 ms gives 0.016; startTime
		// then moves to now so each call measures only its own interval.
		float timeRatio = (now - this.startTime) / 1000.0f;
		this.startTime = now;

		int allDead = 0;
		for (int i = 0; i < this.particleCount; i++)
		{
			particles[i].posX += particles[i].velocityX * timeRatio;
			particles[i].posY += particles[i].velocityY * timeRatio;
			particles[i].life -= timeRatio;

			// finished becomes true only when every particle's life has gone below zero.
			if(particles[i].life < 0)
			{
				allDead++;
			}
		}
		
		if(allDead == this.particleCount)
		{
			//all particles are dead
			this.finished = true;
		}
		else
		{
			this.finished = false;
		}
		
		this.trail.update();
	}
}
