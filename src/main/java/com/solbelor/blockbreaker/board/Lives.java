package com.solbelor.blockbreaker.board;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.solbelor.blockbreaker.asset.GameAssets;

/**
 * Static lives counter (0 to 3) and the three icons that display it.
 */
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
 private static int level;
 static
 {
  Lives.firstLifeX = 332.0F * GameAssets.scaleX;
  Lives.secondLifeX = 349.0F * GameAssets.scaleX;
  Lives.thirdLifeX = 366.0F * GameAssets.scaleX;
  Lives.lifeY = 13.0F * GameAssets.scaleY;
 }
 
 public static void reset()
 {
  // emptyLifeBitmap is null until reset runs, so any level below 3 set before reset gives draw a
  // null bitmap.
  Lives.emptyLifeBitmap = GameAssets.life4Icon;
  setLevel(3);
 }
 
 public static void restoreLives()
 {
  setLevel(3);
 }
 
 /**
  * Only 0 to 3 change the icons. Any other value is stored but keeps the previous icons.
  * isGameOver still treats negatives as game over.
  */
 public static void setLevel(int levelValue)
 {
  Lives.level = levelValue;
  if (levelValue == 0)
  {
   Lives.firstLifeBitmap = Lives.emptyLifeBitmap;
   Lives.secondLifeBitmap = Lives.emptyLifeBitmap;
   Lives.thirdLifeBitmap = Lives.emptyLifeBitmap;
  }
  if (levelValue == 3)
  {
   Lives.firstLifeBitmap = GameAssets.life1Icon;
   Lives.secondLifeBitmap = GameAssets.life2Icon;
   Lives.thirdLifeBitmap = GameAssets.life3Icon;
  }
  if (levelValue == 2)
  {
   Lives.firstLifeBitmap = GameAssets.life1Icon;
   Lives.secondLifeBitmap = GameAssets.life2Icon;
   Lives.thirdLifeBitmap = Lives.emptyLifeBitmap;
  }
  if (levelValue == 1)
  {
   Lives.firstLifeBitmap = GameAssets.life1Icon;
   Lives.secondLifeBitmap = Lives.emptyLifeBitmap;
   Lives.thirdLifeBitmap = Lives.emptyLifeBitmap;
  }
 }
 
 public static int getLevel()
 {
  return level;
 }
 
 public static void draw(Canvas canvas)
 {
  canvas.drawBitmap(Lives.firstLifeBitmap, Lives.firstLifeX, Lives.lifeY, null);
  canvas.drawBitmap(Lives.secondLifeBitmap, Lives.secondLifeX, Lives.lifeY, null);
  canvas.drawBitmap(Lives.thirdLifeBitmap, Lives.thirdLifeX, Lives.lifeY, null);
 }
 
 /**
  * Uses <= 0 so that dropping below zero also ends the game.
  */
 public static boolean isGameOver()
 {
  return Lives.level <= 0;
 }
}
