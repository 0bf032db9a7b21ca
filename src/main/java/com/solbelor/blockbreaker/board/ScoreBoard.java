/*
 * Draws the score panel: score, best score, level name and level number as text over two bar
 * bitmaps, plus a power-up icon after a prop hit. All state is static. init must run first to set
 * the context, paint and bitmaps, and setLevel must run before draw so the best and level texts
 * exist. showHit starts a five-second icon display that update times out, flashing the icon for
 * the last two seconds.
 */
package com.solbelor.blockbreaker.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.solbelor.age.resource.BitmapCache;
import com.solbelor.blockbreaker.R;
import com.solbelor.blockbreaker.asset.GameAssets;
import com.solbelor.blockbreaker.asset.LevelLayouts;

public final class ScoreBoard
{
 public static Context context;
 private static Bitmap hitBitmap;
 public static Bitmap scoreBarBitmap;
 public static Bitmap scoreBarBelowBitmap;
 public static String scoreText;
 public static String bestText;
 public static int bestScore;
 public static int score;
 public static float scoreBarX;
 public static float scoreBarY;
 public static float scoreBelowY;
 public static float scoreTextX;
 public static float scoreTextY;
 public static float bestTextX;
 public static float bestTextY;
 public static float levelTextY;
 public static float hitX;
 public static float hitY;
 public static Paint paint;
 public static long lastHitTime;
 private static boolean flashing;
 private static int flashCounter;
 public static String scoreLabel;
 public static String levelName;
 public static float levelNameX;
 public static String levelText;
 /**
  * Runs on first use of the class, so GameAssets scale factors must already be set.
  */
 static
 {
  hitBitmap = null;
  ScoreBoard.scoreBarX = 14.0F * GameAssets.scaleX;
  ScoreBoard.scoreBarY = 13.0F * GameAssets.scaleY;
  ScoreBoard.scoreBelowY = 74.0F * GameAssets.scaleY;
  ScoreBoard.scoreTextX = ScoreBoard.scoreBarX + 10.0f * GameAssets.scaleX;
  ScoreBoard.scoreTextY = ScoreBoard.scoreBelowY + 25.0F * GameAssets.scaleY;
  ScoreBoard.bestTextX = ScoreBoard.scoreBarX + 10.0f * GameAssets.scaleX;
  // Chained assignment: bestTextY is the bar top plus 23 scaled units, and levelTextY sits 25
  // scaled units below it.
  ScoreBoard.levelTextY = (ScoreBoard.bestTextY = ScoreBoard.scoreBarY + 23.0F * GameAssets.scaleY) + 25.0F * GameAssets.scaleY;
  ScoreBoard.levelNameX = ScoreBoard.scoreBarX + 220.0F * GameAssets.scaleX;
  ScoreBoard.hitX = 290.0F * GameAssets.scaleX;
  ScoreBoard.hitY = ScoreBoard.scoreBarY + 12.0F * GameAssets.scaleY;
  ScoreBoard.paint = new Paint();
  ScoreBoard.flashing = false;
  ScoreBoard.flashCounter = 0;
 }
 
 public static void init(Context gameContext)
 {
  ScoreBoard.context = gameContext;
  ScoreBoard.scoreBarBitmap = BitmapCache.getOrLoadScaled(ScoreBoard.scoreBarBitmap, R.drawable.score_bar, gameContext.getResources(), GameAssets.scaleX, GameAssets.scaleY);
  ScoreBoard.scoreBarBelowBitmap = BitmapCache.getOrLoadScaled(ScoreBoard.scoreBarBelowBitmap, R.drawable.score_bar_below, gameContext.getResources(), GameAssets.scaleX, GameAssets.scaleY);
  // Text size is a fixed pixel value and is not scaled like the positions.
  ScoreBoard.paint.setTextSize(16.0F);
  ScoreBoard.paint.setTypeface(GameAssets.scoreTypeface);
  // setFlags replaces all existing flags.
  ScoreBoard.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
  ScoreBoard.paint.setColor(Color.argb(255, 0, 255, 246));
  ScoreBoard.score = 1234567;
  ScoreBoard.scoreLabel = gameContext.getString(R.string.score);
  ScoreBoard.scoreText = ScoreBoard.scoreLabel + ": " + ScoreBoard.score;
  ScoreBoard.lastHitTime = 0L;
 }
 
 /**
  * levelIndex is 1-based. Levels past the stored score list get a best of 0, so index 12 with 10
  * stored scores gives 0. The level name is looked up in LevelLayouts by the same index.
  */
 public static void setLevel(int levelIndex)
 {
  if (levelIndex <= GameAssets.scoreList.size())
  {
   ScoreBoard.bestScore = (Integer) GameAssets.scoreList.get(levelIndex - 1);
  }
  else
  {
   ScoreBoard.bestScore = 0;
  }
  ScoreBoard.levelName = ScoreBoard.context.getString(LevelLayouts.levelNameIds[levelIndex - 1]);
  ScoreBoard.bestText = ScoreBoard.context.getString(R.string.best) + ": " + ScoreBoard.bestScore;
  ScoreBoard.levelText = ScoreBoard.context.getString(R.string.level) + ": " + levelIndex;
 }
 
 public static void setScore(int newScore)
 {
  ScoreBoard.score = newScore;
  ScoreBoard.scoreText = ScoreBoard.scoreLabel + ": " + newScore;
 }
 
 /**
  * hitType is 1-based like BlockEffect types. Type 4 starts the Ball timer and type 2 stamps the
  * Paddle, both with the display's own start time. A new hit restarts the five-second window and
  * stops any flashing.
  */
 public static void showHit(int hitType)
 {
  ScoreBoard.hitBitmap = GameAssets.propsSmallImages[hitType - 1];
  ScoreBoard.lastHitTime = System.currentTimeMillis();
  if (ScoreBoard.hitBitmap == GameAssets.propsSmallImages[3])
  {
   Ball.startTimer(ScoreBoard.lastHitTime);
  }
  if (ScoreBoard.hitBitmap == GameAssets.propsSmallImages[1])
  {
   Paddle.setTimestamp(ScoreBoard.lastHitTime);
  }
  ScoreBoard.flashing = false;
 }
 
 public static void update()
 {
  // Timeline after a hit: from 3000 ms the icon flashes, and after 5000 ms it is cleared. The
  // flash counter steps once per update call, so flash speed follows the frame rate.
  if (ScoreBoard.hitBitmap != null)
  {
   if (System.currentTimeMillis() - ScoreBoard.lastHitTime > 3000L && !ScoreBoard.flashing)
   {
    ScoreBoard.flashing = true;
    ScoreBoard.flashCounter = 0;
   }
   if (System.currentTimeMillis() - ScoreBoard.lastHitTime > 5000L)
   {
    ScoreBoard.hitBitmap = null;
    ScoreBoard.flashing = false;
    ScoreBoard.lastHitTime = 0L;
   }
   if (ScoreBoard.flashing)
   {
    // Cycles through 1 to 10. draw shows the icon for 1 to 4 and hides it for 5 to 10.
    ScoreBoard.flashCounter = ScoreBoard.flashCounter % 10 + 1;
   }
  }
 }
 
 public static void draw(Canvas canvas)
 {
  canvas.drawBitmap(ScoreBoard.scoreBarBitmap, ScoreBoard.scoreBarX, ScoreBoard.scoreBarY, null);
  canvas.drawBitmap(ScoreBoard.scoreBarBelowBitmap, ScoreBoard.scoreBarX, ScoreBoard.scoreBelowY, null);
  canvas.drawText(ScoreBoard.scoreText, ScoreBoard.scoreTextX, ScoreBoard.scoreTextY, ScoreBoard.paint);
  canvas.drawText(ScoreBoard.bestText, ScoreBoard.bestTextX, ScoreBoard.bestTextY, ScoreBoard.paint);
  // The level name shares the score line's y, offset to the right.
  canvas.drawText(ScoreBoard.levelName, ScoreBoard.levelNameX, ScoreBoard.scoreTextY, ScoreBoard.paint);
  canvas.drawText(ScoreBoard.levelText, ScoreBoard.bestTextX, ScoreBoard.levelTextY, ScoreBoard.paint);
  if (ScoreBoard.hitBitmap != null && (!ScoreBoard.flashing || ScoreBoard.flashCounter < 5))
  {
   canvas.drawBitmap(ScoreBoard.hitBitmap, ScoreBoard.hitX, ScoreBoard.hitY, null);
  }
 }
}
