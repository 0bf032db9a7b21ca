/*
 * A bitmap with a draw position and a visibility flag that starts false.
 */
package com.solbelor.blockbreaker.board;

import android.graphics.Bitmap;

public final class ImageItem
{
 public Bitmap bitmap;
 public boolean visible;
 public float posX;
 public float posY;
 public ImageItem(Bitmap bitmap, float posX, float posY)
 {
  this.visible = false;
  this.bitmap = bitmap;
  this.posX = posX;
  this.posY = posY;
 }
}
