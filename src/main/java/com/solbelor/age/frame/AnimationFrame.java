/*
 * Holds a row of bitmaps drawn side by side from one top-left point, with a lifetime counted from
 * construction. Callers shift it vertically with move, test isExpired against the wall clock and
 * draw it each frame.
 */
package com.solbelor.age.frame;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public final class AnimationFrame {

    protected int []offsets;
    protected int posX;
    protected int posY;

    private long duration;
    private long startTime;

    protected Bitmap [] bitmaps;

    public AnimationFrame(final int x, final int y, final Bitmap []bmps, final long dur){

        this.posX = x;
        this.posY = y;

        this.bitmaps = bmps;

        this.duration = dur;

        if(this.bitmaps != null)
        {
            this.offsets = new int[this.bitmaps.length];
            int offset = 0;
            for(int i = 0; i < this.bitmaps.length; i++)
            {
                // Each bitmap's x offset is the summed width of those before it: widths 10, 12 and
                // 8 give offsets 0, 10 and 22.
                this.offsets[i] = offset;
                offset += this.bitmaps[i].getWidth();
            }
        }

        this.startTime = System.currentTimeMillis();
    }

    public final void move(final int speed)
    {
        this.posY += speed;
    }

    public final boolean isExpired()
    {
        final long timeElapsed = System.currentTimeMillis() - this.startTime;
        // The frame expires once duration milliseconds have passed since construction, so a
        // duration of zero or less expires at once.
        return timeElapsed >= this.duration;
    }


    public final void draw(final Canvas canvas)
    {
        if(this.bitmaps != null)
        {
            for(int i = 0; i < this.bitmaps.length; i++)
            {
                canvas.drawBitmap(this.bitmaps[i], this.posX + this.offsets[i], this.posY, null);
            }
        }
    }
}
