/*
 * Represents one block whose type picks its image from GameAssets.propsImages: type t uses index
 * t-1, and type 0 uses index 5. Bounds come from the truncated position and the image size. hit
 * turns type 7 into type 8 with that type's image, and sets every other type to 0 without changing
 * the image.
 */
package com.solbelor.blockbreaker.board;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.solbelor.blockbreaker.asset.GameAssets;

public final class Block {
  public float x;
  public float y;
  public Bitmap image;
  public int type;
  public Rect bounds = new Rect();

  public Block(float x, float y, int type) {
    this.x = x;
    this.y = y;

    this.type = type;
    if (this.type != 0)
      this.image = GameAssets.propsImages[(this.type - 1)];
    else {
      this.image = GameAssets.propsImages[5];
    }
    this.bounds.left = ((int)this.x);
    this.bounds.top = ((int)this.y);
    this.bounds.right = ((int)(this.x + this.image.getWidth()));
    this.bounds.bottom = ((int)(this.y + this.image.getHeight()));
  }

  public final void hit() {
    if (this.type != 7) {
      this.type = 0;
    } else {
      this.type = 8;
      this.image = GameAssets.propsImages[(this.type - 1)];
    }
  }
}
