/*
 * Draws an image button from two frames, index 0 at rest and index 1 while pressed, stretched into
 * a rectangle sized from frame 0, with optional text on top. press and release set the pressed
 * flag and swap the text between two colours, and dark reverses which colour is used at rest.
 * contains tests a point against the same rectangle.
 */
package com.solbelor.blockbreaker.board;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.solbelor.blockbreaker.asset.GameAssets;

public final class Button2
{
	public Bitmap[] frames;
	private Rect bounds;
	private String text;
	private Paint textPaint;
	public float width;
	public float height;
	private float textX;
	private float textY;
	public boolean pressed;
	public boolean dark;

	/**
	 * Shared setup that the public constructors chain to; bounds stays empty until a position is
	 * given.
	 */
	private Button2(Bitmap[] bitmaps)
	{
		text = null;
		pressed = false;
		bounds = new Rect();
		textPaint = new Paint();
		this.frames = bitmaps;
	}

	public Button2(Bitmap[] bitmaps, float x, float y)
	{
		this(bitmaps);

		if (this.bounds == null)
		{
			this.bounds = new Rect();
		}

		this.bounds.left = (int) x;
		this.bounds.right = (int) (x + this.frames[0].getWidth());
		this.bounds.top = (int) y;
		this.bounds.bottom = (int) (y + this.frames[0].getHeight());

		this.width = this.frames[0].getWidth();
		this.height = this.frames[0].getHeight();
	}

	public Button2(Bitmap[] bitmaps, String text, float x, float y, boolean dark)
	{
		this(bitmaps, x, y);

		this.dark = dark;

		this.text = text;

		// Default text origin is 5 px right of the left edge with the baseline 30 px below the
		// top; setText and setTextPosition replace it.
		textX = this.bounds.left + 5;
		textY = this.bounds.top + 30;

		textPaint.setTextSize(14f);
		textPaint.setTypeface(GameAssets.wordTypeface);
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		if (dark == true)
		{
			// A dark button starts in one colour and a light button in the other; press and
			// release switch between the same two colours.
			textPaint.setColor(Color.argb(255, 42, 136, 157));
		}
		else
		{
			textPaint.setColor(Color.argb(255, 0, 255, 246));
		}
	}

	public final void setTextPosition(float x, float y)
	{
		this.textX = x;
		this.textY = y;
	}

	public final void release()
	{
		pressed = false;

		if (dark == true)
		{
			textPaint.setColor(Color.argb(255, 42, 136, 157));
		}
		else
		{
			textPaint.setColor(Color.argb(255, 0, 255, 246));
		}
	}

	public final void press()
	{
		pressed = true;

		if (dark == true)
		{
			textPaint.setColor(Color.argb(255, 0, 255, 246));
		}
		else
		{
			textPaint.setColor(Color.argb(255, 42, 136, 157));
		}
	}

	public final void setText(String text, float x, float y)
	{
		this.text = text;
		textX = x;
		textY = y;
	}

	public final void enlargeText()
	{
		// Raises the text size from 14 to 16 for later draws.
		textPaint.setTextSize(16f);
	}

	public final void draw(Canvas canvas)
	{
		if (pressed == true)
		{
			// A null source rect draws the whole frame scaled into bounds.
			canvas.drawBitmap(frames[1], null, bounds, null);
		}
		else
		{
			canvas.drawBitmap(frames[0], null, bounds, null);
		}

		if (text != null)
		{
			canvas.drawText(text, textX, textY, textPaint);
		}
	}

	public final boolean contains(int x, int y)
	{
		return bounds.contains(x, y);
	}
}
