/*
 * Keeps one shared background bitmap, centred on the screen, in static fields. load must run
 * before draw, which scales the whole bitmap into the centred rectangle.
 */
package com.solbelor.blockbreaker.board;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.solbelor.age.resource.BitmapCache;
import com.solbelor.blockbreaker.R;
import com.solbelor.blockbreaker.asset.GameAssets;

public final class Background {
  public static Bitmap image;
  public static int width;
  public static int height;
  public static float centerX;
  public static float centerY;
  public static Rect srcRect = null;
  public static Rect dstRect = null;
  public static Matrix matrix = new Matrix();

  public static float angle = 0;

  public static void load(Resources resources)
  {
    image = BitmapCache.getOrLoadScaled(image, R.drawable.bg, resources, GameAssets.scaleX, GameAssets.scaleY);

    width = image.getWidth();
    height = image.getHeight();

    // Both rectangles are built only on the first load. A later load that yields a different
    // bitmap size keeps the first sizes and centre.
    if (srcRect == null) {
      srcRect = new Rect();
      srcRect.left = 0;
      srcRect.right = width;
      srcRect.top = 0;
      srcRect.bottom = height;
    }
    if (dstRect == null) {
      dstRect = new Rect();
      // Centres the bitmap on the screen: with a 480-wide screen and a 500-wide bitmap, left is
      // -10 and right is 490, so it overhangs evenly on both sides.
      dstRect.left = ((GameAssets.screenWidth - width) / 2);
      dstRect.right = ((width + GameAssets.screenWidth) / 2);
      dstRect.top = ((GameAssets.screenHeight - height) / 2);
      dstRect.bottom = ((height + GameAssets.screenHeight) / 2);

      centerX = dstRect.exactCenterX();
      centerY = dstRect.exactCenterY();
    }

    angle = 0.0F;
  }

  public static void draw(Canvas canvas) {
    canvas.drawBitmap(image, srcRect, dstRect, null);
  }
}
