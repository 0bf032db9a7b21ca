/*
 * Keeps one static lives count and picks three icon bitmaps from it. draw paints those icons in a
 * row at fixed scaled positions, and isGameOver reads the count.
 */
package com.solbelor.blockbreaker.board;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.solbelor.blockbreaker.asset.GameAssets;

public final class Lives
{
 public static Bitmap firstLifeBitmap;
 public static Bitmap secondLifeBitmap;
 public static Bitmap thirdLifeBitmap;
 public static float firstLifeX;
 public static float secondLifeX;
 public static float thirdLifeX;
 public static float lifeY;
 public static Bitmap emptyLifeBitmap;
 private static int count;
 /**
  * Runs when the class is first used, so GameAssets.scaleX and scaleY must already hold their
  * final values.
  */
 static
 {
  Lives.firstLifeX = 332.0F * GameAssets.scaleX;
  Lives.secondLifeX = 349.0F * GameAssets.scaleX;
  Lives.thirdLifeX = 366.0F * GameAssets.scaleX;
  Lives.lifeY = 13.0F * GameAssets.scaleY;
 }
 
 public static void reset()
 {
  // emptyLifeBitmap is null until reset runs, so any count below 3 set before reset gives draw a
  // null bitmap.
  Lives.emptyLifeBitmap = GameAssets.life4Icon;
  setCount(3);
 }
 
 public static void restoreLives()
 {
  setCount(3);
 }
 
 /**
  * Each slot shows its own icon while filled and the shared empty icon once lost. For example,
  * count 2 keeps icons one and two and blanks the third. Counts outside 0 to 3 are stored but
  * leave the bitmaps as they were.
  */
 public static void setCount(int count)
 {
  Lives.count = count;
  if (count == 0)
  {
   Lives.firstLifeBitmap = Lives.emptyLifeBitmap;
   Lives.secondLifeBitmap = Lives.emptyLifeBitmap;
   Lives.thirdLifeBitmap = Lives.emptyLifeBitmap;
  }
  if (count == 3)
  {
   Lives.firstLifeBitmap = GameAssets.life1Icon;
   Lives.secondLifeBitmap = GameAssets.life2Icon;
   Lives.thirdLifeBitmap = GameAssets.life3Icon;
  }
  if (count == 2)
  {
   Lives.firstLifeBitmap = GameAssets.life1Icon;
   Lives.secondLifeBitmap = GameAssets.life2Icon;
   Lives.thirdLifeBitmap = Lives.emptyLifeBitmap;
  }
  if (count == 1)
  {
   Lives.firstLifeBitmap = GameAssets.life1Icon;
   Lives.secondLifeBitmap = Lives.emptyLifeBitmap;
   Lives.thirdLifeBitmap = Lives.emptyLifeBitmap;
  }
 }
 
 public static int getCount()
 {
  return count;
 }
 
 /**
  * Needs a setCount of 0 to 3 first, or the bitmaps are still null.
  */
 public static void draw(Canvas canvas)
 {
  canvas.drawBitmap(Lives.firstLifeBitmap, Lives.firstLifeX, Lives.lifeY, null);
  canvas.drawBitmap(Lives.secondLifeBitmap, Lives.secondLifeX, Lives.lifeY, null);
  canvas.drawBitmap(Lives.thirdLifeBitmap, Lives.thirdLifeX, Lives.lifeY, null);
 }
 
 /**
  * Negative counts also end the game.
  */
 public static boolean isGameOver()
 {
  return Lives.count <= 0;
 }
}
