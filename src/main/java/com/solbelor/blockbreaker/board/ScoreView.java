/*
 * Draws a level-select tile: a Button2 badge, the level number built from up to three digit
 * bitmaps and, for unlocked levels, three star slots. updateDigits picks the digit bitmaps and
 * decides the lock state by comparing the number with GameAssets.levelCount, reading the star
 * count from GameAssets.starList; the constructor, setLevel, increment and decrement all go
 * through it. hitTest checks a point against the badge.
 */
package com.solbelor.blockbreaker.board;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.solbelor.blockbreaker.asset.GameAssets;

public final class ScoreView
{
	public float iconX;
	public float iconY;
	public Bitmap[] starImages = GameAssets.starImages;

	public Bitmap firstDigit = null;
	public Bitmap secondDigit = null;
	public Bitmap thirdDigit = null;

	public Button2 badge;

	public float digitX;
	public float digitY;

	public int value;

	public boolean locked = true;

	public int stars = 0;

	public ScoreView(int value, float cx, float cy)
	{
		this.locked = true;

		this.value = value;

		// locked was just set to true, so this always starts with the lock frames; updateDigits
		// below may swap them.
		if (this.locked == true)
		{
			badge = new Button2(GameAssets.gameLockButton, cx, cy);
		}
		else{
			badge = new Button2(GameAssets.gameUnlockButton, cx, cy);
		}

		// Stars start a third of the badge width plus 5 px from its left; digits sit 5 px in and
		// 10 px down.
		this.iconX = cx + badge.width / 3.0f + 5.0f;
		this.iconY = cy + 5;
		this.digitX = cx + 5;
		this.digitY = cy + 10;

		this.stars = 0;

		this.updateDigits(value);
	}

	public final void setLevel(int value)
	{
		this.value = value;
		this.updateDigits(value);
	}

	/**
	 * Steps down by 10 only while above 10, e.g. 15 becomes 5 and 10 stays 10, so the result stays
	 * at least 1.
	 */
	public final void decrement()
	{
		if (this.value > 10)
		{
			this.value -= 10;
			this.updateDigits(value);
		}
	}

	public final void increment()
	{
		// Steps up by 10 only while 50 or less, so the result is at most 60.
		if (this.value <= 50)
		{
			this.value += 10;

			this.updateDigits(value);
		}
	}

	public final void draw(Canvas canvas)
	{
		badge.draw(canvas);

		if (firstDigit != null)
		{
			canvas.drawBitmap(firstDigit, digitX, digitY, null);
			if (secondDigit != null)
			{
				canvas.drawBitmap(secondDigit, digitX + firstDigit.getWidth(), digitY,
						null);
				if (thirdDigit != null)
				{
					canvas.drawBitmap(thirdDigit, digitX + firstDigit.getWidth()
							+ secondDigit.getWidth(), digitY, null);
				}
			}
		}

		if (this.locked == false)
		{

			float width = this.starImages[0].getWidth();

			// stars is how many of the three slots use starImages[0]; the rest use [1]. Counts
			// outside 0 to 3 draw no stars.
			switch (this.stars)
			{
				case 0:
				{
					canvas.drawBitmap(this.starImages[1], iconX, iconY, null);
					canvas.drawBitmap(this.starImages[1], iconX + width,
							iconY, null);
					canvas.drawBitmap(this.starImages[1], iconX + width * 2,
							iconY, null);
				}
					break;
				case 1:
				{
					canvas.drawBitmap(this.starImages[0], iconX, iconY, null);
					canvas.drawBitmap(this.starImages[1], iconX + width,
							iconY, null);
					canvas.drawBitmap(this.starImages[1], iconX + width * 2,
							iconY, null);
				}
					break;
				case 2:
				{
					canvas.drawBitmap(this.starImages[0], iconX, iconY, null);
					canvas.drawBitmap(this.starImages[0], iconX + width,
							iconY, null);
					canvas.drawBitmap(this.starImages[1], iconX + width * 2,
							iconY, null);
				}
					break;
				case 3:
				{
					canvas.drawBitmap(this.starImages[0], iconX, iconY, null);
					canvas.drawBitmap(this.starImages[0], iconX + width,
							iconY, null);
					canvas.drawBitmap(this.starImages[0], iconX + width * 2,
							iconY, null);
				}
					break;
			}
		}
	}

	private void updateDigits(int value)
	{
		// E.g. 47 uses digits 4 and 7, 123 uses 1, 2 and 3; values of 0 or less match no branch
		// and keep the previous digits.
		if (value >= 10 && value <= 99)
		{
			this.firstDigit = GameAssets.wordBitmaps[value / 10];
			this.secondDigit = GameAssets.wordBitmaps[value % 10];
			this.thirdDigit = null;
		}
		else if (value < 10 && value > 0)
		{
			this.firstDigit = GameAssets.wordBitmaps[value];
			this.secondDigit = null;
			this.thirdDigit = null;
		}
		else if (value >= 100)
		{
			this.firstDigit = GameAssets.wordBitmaps[(value) / 100];
			this.secondDigit = GameAssets.wordBitmaps[(value / 10) % 10];
			this.thirdDigit = GameAssets.wordBitmaps[(value % 10)];
		}

		// Numbers up to levelCount get the unlock frames and a star count read from starList at
		// value - 1; clearing locked turns on star drawing. Larger numbers get the lock frames
		// and no stars.
		if(value <= GameAssets.levelCount)
		{
			this.badge.frames = GameAssets.gameUnlockButton;
			// Level n reads starList entry n-1, e.g. level 3 reads entry 2.
			this.stars = (Integer) GameAssets.starList.get(value - 1);
			this.locked = false;
		}
		else
		{
			this.badge.frames = GameAssets.gameLockButton;
			this.locked = true;
		}
	}

	public final boolean hitTest(float cx, float cy)
	{
		return this.badge.contains((int) cx, (int) cy);
	}
}
