/*
 * A small prop bitmap that pops out of a block. It is centred on a full-size prop cell and starts
 * moving up and toward the screen centre, and activate passes its type on to ScoreBoard.
 */
package com.solbelor.blockbreaker.board;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.solbelor.blockbreaker.asset.GameAssets;

public final class BlockEffect
{
 public Bitmap image;
 public Rect bounds;
 public float velocityY;
 public float velocityX;
 public int type;
 
 public BlockEffect(int propType, int left, int top)
 {
  this.type = propType;
  // propType is 1-based, so type 1 uses the first small image.
  this.image = GameAssets.propsSmallImages[propType - 1];
  // Centres the small image inside a full-size prop cell: a cell 40 wide with an image 24 wide
  // gives an 8-pixel inset.
  int diffX = (GameAssets.propsImages[0].getWidth() - this.image.getWidth()) / 2;
  int diffY = (GameAssets.propsImages[0].getHeight() - this.image.getHeight()) / 2;
  this.bounds = new Rect(left + diffX, top + diffY, left + diffX + this.image.getWidth(), top + diffY + this.image.getHeight());
  // Negative y is upward on the canvas, and x points toward the horizontal centre of the screen.
  this.velocityY = -10.0F;
  if (left < GameAssets.screenWidth / 2)
  {
   this.velocityX = 5.0F;
  }
  else
  {
   this.velocityX = -5.0F;
  }
 }
 
 /**
  * Only types 2 and 4 do anything, and any other type is ignored.
  */
 public final void activate()
 {
  switch (this.type)
  {
   case 2:
    ScoreBoard.showHit(this.type);
    break;
   case 4:
    ScoreBoard.showHit(this.type);
    break;
  }
 }
}
