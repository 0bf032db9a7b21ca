/*
 * Holds a float position and size together with an integer Rect covering the same region, which
 * the constructor builds once.
 */
package com.solbelor.blockbreaker.board;

import android.graphics.Rect;

public class Area
{
 public float posX;
 public float posY;
 public float width;
 public float height;
 public Rect bounds;
 
 public Area(float x, float y, float width, float height)
 {
  // The int casts truncate, so x 10.7 and width 20.6 give left 10 and right 31. Later edits to
  // posX or width do not move bounds.
  this.bounds = new Rect((int)x, (int)y, (int)(x + width), (int)(y + height));
  this.posX = x;
  this.posY = y;
  this.width = width;
  this.height = height;
 }
}
