/*
 * Keeps one player bar as static state. loadBitmaps must run first: it loads a normal and a shrunk
 * image pair and centres the bar near the bottom of the screen. move clamps horizontal motion
 * between leftLimit and rightLimit and carries an unlaunched ball along by the same amount, while
 * shrink and restore swap image pairs around the same centre. draw also acts as a timer: once
 * setTimestamp stores a non-zero time, the first active draw 5000 ms or more later calls restore.
 * showLostEffect disables the bar and replaces it with a ParticleBurst until restore runs.
 */
package com.solbelor.blockbreaker.board;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.solbelor.age.resource.BitmapCache;
import com.solbelor.blockbreaker.R;
import com.solbelor.blockbreaker.asset.GameAssets;

public final class Paddle {

	/**
	 * Index 0 is drawn while hovered, index 1 otherwise; currentBars points at one of the two
	 * pairs, and shrink and restore compare by reference.
	 */
	public static Bitmap barBitmaps[] = new Bitmap[2];
	public static Bitmap shrunkBarBitmaps[] = new Bitmap[2];
	public static Bitmap currentBars[];
	public static Rect barRect = new Rect();
	public static boolean hovered = false;
	public static boolean touched = false;
	public static boolean frozen = false;
	public static boolean active = true;
	/**
	 * 0 means no restore timer is running.
	 */
	private static long lastHitTime = 0;
	/**
	 * Travel limits for the bar's edges, scaled from a 27 to 453 reference.
	 */
	public static float leftLimit = 27.0f * GameAssets.scaleX;
	public static float rightLimit = 453.0f * GameAssets.scaleX;
	public static float moveDelta = 0.0f;
	private static ParticleBurst lostEffect = null;

	public static void loadBitmaps(Resources resources) {
		Paddle.barBitmaps[0] = BitmapCache.getOrLoadScaled(Paddle.barBitmaps[0],
				R.drawable.ball_bar_1, resources, GameAssets.scaleX,
				GameAssets.scaleY);
		Paddle.barBitmaps[1] = BitmapCache.getOrLoadScaled(Paddle.barBitmaps[1],
				R.drawable.ball_bar_1_1, resources, GameAssets.scaleX,
				GameAssets.scaleY);

		Paddle.shrunkBarBitmaps[0] = BitmapCache.getOrLoadScaled(
				Paddle.shrunkBarBitmaps[0], R.drawable.ball_bar_2, resources,
				GameAssets.scaleX, GameAssets.scaleY);
		Paddle.shrunkBarBitmaps[1] = BitmapCache.getOrLoadScaled(
				Paddle.shrunkBarBitmaps[1], R.drawable.ball_bar_2_1, resources,
				GameAssets.scaleX, GameAssets.scaleY);
		Paddle.currentBars = Paddle.barBitmaps;
		Paddle.barRect.left = GameAssets.screenWidth / 2
				- Paddle.currentBars[0].getWidth() / 2;
		// Top is scaled from 740; width and height follow the current image.
		Paddle.barRect.top = (int) (740.0f * GameAssets.scaleY);
		Paddle.barRect.right = Paddle.barRect.left
				+ Paddle.currentBars[0].getWidth();
		Paddle.barRect.bottom = Paddle.barRect.top
				+ Paddle.currentBars[0].getHeight();
		Paddle.active = true;
		Paddle.lostEffect = null;
	}

	public static void move(float delta) {
		Paddle.moveDelta = delta;

		// left boundary
		if (delta < 0) {
			// E.g. leftLimit 27 and left 40: delta -10 passes (40 > 37) and left becomes 30; delta
			// -20 fails (40 > 47), so the ball moves -13 and the bar snaps to 27.
			if (Paddle.barRect.left > Paddle.leftLimit - delta) {
				Paddle.barRect.left += delta;
				Paddle.barRect.right = Paddle.barRect.left
						+ Paddle.currentBars[0].getWidth();

				if (Ball.launched != true) {
					Ball.moveBy(delta);
				}

			} else {
				if (Ball.launched != true) {
					Ball.moveBy(Paddle.leftLimit - Paddle.barRect.left);
				}
				Paddle.barRect.left = (int) Paddle.leftLimit;
				Paddle.barRect.right = Paddle.barRect.left
						+ Paddle.currentBars[0].getWidth();
			}
		}

		// right boundary
		if (delta > 0) {
			// Mirrors the left case against rightLimit, moving the ball by the room left before
			// snapping.
			if (Paddle.barRect.right < Paddle.rightLimit - delta) {
				Paddle.barRect.left += delta;
				Paddle.barRect.right = Paddle.barRect.left
						+ Paddle.currentBars[0].getWidth();

				if (Ball.launched != true) {
					Ball.moveBy(delta);
				}
			} else {
				if (Ball.launched != true) {
					Ball.moveBy(Paddle.rightLimit - Paddle.barRect.right);
				}

				Paddle.barRect.left = (int) Paddle.rightLimit
						- Paddle.currentBars[0].getWidth();
				Paddle.barRect.right = Paddle.barRect.left
						+ Paddle.currentBars[0].getWidth();
			}
		}
	}

	public static void shrink() {
		if (Paddle.currentBars == Paddle.barBitmaps) {
			Paddle.currentBars = Paddle.shrunkBarBitmaps;
			// Both edges move inward by half the width difference so the centre stays put, e.g.
			// 120 to 80 moves each edge 20; restore applies the reverse.
			Paddle.barRect.left += (Paddle.barBitmaps[0].getWidth() - Paddle.shrunkBarBitmaps[0]
					.getWidth()) / 2;
			Paddle.barRect.right -= (Paddle.barBitmaps[0].getWidth() - Paddle.shrunkBarBitmaps[0]
					.getWidth()) / 2;
		}
	}

	public static void setTimestamp(long time) {
		Paddle.lastHitTime = time;
	}

	public static void restore() {
		if (Paddle.currentBars == Paddle.shrunkBarBitmaps) {
			Paddle.currentBars = Paddle.barBitmaps;
			Paddle.barRect.left -= (Paddle.barBitmaps[0].getWidth() - Paddle.shrunkBarBitmaps[0]
					.getWidth()) / 2;
			Paddle.barRect.right += (Paddle.barBitmaps[0].getWidth() - Paddle.shrunkBarBitmaps[0]
					.getWidth()) / 2;
		}
		// Also ends the lost state, so restore is the way back after showLostEffect.
		Paddle.lostEffect = null;
		Paddle.active = true;
	}

	public static void showLostEffect() {
		Paddle.active = false;
		Paddle.lostEffect = new ParticleBurst(barRect.exactCenterX(),
				barRect.exactCenterY());
	}

	public static void draw(Canvas canvas) {
		if (Paddle.active) {
			if (Paddle.hovered == true) {
				canvas.drawBitmap(Paddle.currentBars[0], null, Paddle.barRect,
						null);
			} else {
				canvas.drawBitmap(Paddle.currentBars[1], null, Paddle.barRect,
						null);
			}

			if (Paddle.lastHitTime != 0) {
				if (System.currentTimeMillis() - Paddle.lastHitTime >= 5000) {
					Paddle.lastHitTime = 0;
					Paddle.restore();
				}
			}
		} else {
			if (Paddle.lostEffect != null) {
				Paddle.lostEffect.update();
				Paddle.lostEffect.draw(canvas);
			}
			// While the bar is inactive any pending timer is dropped, so it cannot restore the bar
			// later.
			if (Paddle.lastHitTime != 0) {
				Paddle.lastHitTime = 0;
			}
		}
	}

	/**
	 * Sets touched to the same value it returns.
	 */
	public static boolean checkTouch(float x) {
		boolean result = false;

		// Touches count only while touchControl is set and x lies within 240 px beyond either end of
		// the bar.
		if (GameAssets.touchControl == true && x > Paddle.barRect.left - 240
				&& x < Paddle.barRect.right + 240) {
			result = true;
			Paddle.touched = true;
		} else {
			Paddle.touched = false;
		}
		return result;
	}
}
