/*
 * A bitmap sprite stretched into its Area bounds, with text drawn over it only when text is set.
 */
package com.solbelor.blockbreaker.board;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class TextSprite extends Area
{
 private Bitmap bitmap;
 private String text;
 private Paint paint;
 private float textX;
 private float textY;
 public TextSprite(Bitmap bitmap, float x, float y)
 {
  // The Area takes the bitmap's own size, so the bitmap is drawn unscaled unless the inherited
  // fields change.
  super(x, y, bitmap.getWidth(), bitmap.getHeight());
  this.text = null;
  this.bitmap = bitmap;
 }
 
 public final void draw(Canvas canvas)
 {
  // A null source rect draws the whole bitmap scaled into bounds.
  canvas.drawBitmap(this.bitmap, null, super.bounds, null);
  if (this.text != null)
  {
   canvas.drawText(this.text, this.textX, this.textY, this.paint);
  }
 }
}
