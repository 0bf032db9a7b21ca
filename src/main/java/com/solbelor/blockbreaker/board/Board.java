/*
 * Holds an 8×8 grid of blocks built from the selected level layout and, once per frame, advances
 * particle effects, moves and catches falling items, tests the ball against the cells it overlaps,
 * and pays combo points. reset must run before update, because reset builds the grid, places the
 * board rectangle and sets active, and update does nothing while active is false. Every score
 * change is pushed to ScoreBoard. Breaking a type 1 brick hands off to chainBreak, which hits the
 * surrounding cells and recurses into neighbours of type 1. Ball, Paddle and Lives state is read
 * and changed through their static members.
 */
package com.solbelor.blockbreaker.board;

import android.graphics.Rect;

import com.solbelor.age.resource.TextAnimation;
import com.solbelor.blockbreaker.asset.GameAssets;
import com.solbelor.blockbreaker.asset.LevelLayouts;
import com.solbelor.blockbreaker.scene.GameView;
import com.solbelor.blockbreaker.sound.SoundManager;
import com.solbelor.blockbreaker.config.BrickCounts;

import java.util.ArrayList;

public final class Board {

	/**
	 * Indexed [row][column]; null until reset builds it.
	 */
	public Block bricks[][];
	public GameView scene;
	public boolean active = false;
	/**
	 * Counts cells with a non-zero type: reset counts them from the layout, and a hit decrements
	 * it only when it leaves the block at type 0.
	 */
	public int brickCount = 0;
	/**
	 * Top-left corner of the grid in screen pixels, scaled from a 24,140 reference; catching a
	 * type 3 item moves boardY down.
	 */
	public float boardX = 24.0f * GameAssets.scaleX;
	public float boardY = 140.0f * GameAssets.scaleY;
	/**
	 * Every cell takes the size of the first props image, so the grid spans 8 of these each way.
	 */
	public float cellWidth = GameAssets.propsImages[0]
			.getWidth();
	public float cellHeight = GameAssets.propsImages[0]
			.getHeight();
	public Rect boardRect = new Rect();
	public TextAnimation scoreAnim;
	public int score = 0;
	/**
	 * Highest Ball.hitCount already paid for, so one combo is not rewarded twice; it is cleared
	 * once hitCount falls back to 0.
	 */
	private int lastCombo = 0;
	/**
	 * Raw lists: fallingItems holds BlockEffect drops and effects holds ParticleEmitter instances;
	 * only effects is locked while cleared or updated.
	 */
	public ArrayList fallingItems = new ArrayList();
	public ArrayList effects = new ArrayList();

	public Board(GameView scene) {
		this.scene = scene;
	}

	public final void reset(int level) {
		LevelLayouts.selectLevel(level);
		ScoreBoard.setLevel(level);
		boardX = 24.0f * GameAssets.scaleX;
		boardY = 140.0f * GameAssets.scaleY;
		boardRect.left = (int) boardX;
		// With cellWidth 50 and boardX 24 the right edge is 24 + 400 = 424.
		boardRect.right = (int) (boardX + cellWidth * 8.0f);
		boardRect.top = (int) boardY;
		boardRect.bottom = (int) (boardY + cellHeight * 8.0f);
		brickCount = 0;

		this.scoreAnim = new TextAnimation(GameAssets.comboBitmaps,
				GameAssets.digitBitmaps);

		bricks = new Block[8][8];
		for (int r = 0; r < 8; r++) {
			for (int c = 0; c < 8; c++) {
				// Cell (r, c) reads layout entry r*8+c, e.g. row 2 column 3 reads entry 19;
				// entries of 0 are empty cells and are not counted.
				bricks[r][c] = new Block(this.boardX + cellWidth * c, this.boardY
						+ cellHeight * r, LevelLayouts.currentLayout[r
						* 8 + c]);
				if (LevelLayouts.currentLayout[r * 8 + c] != 0) {
					brickCount++;
				}
			}
		}
		active = true;
		score = 0;

		ScoreBoard.setScore(score);

		synchronized (effects) {
			effects.clear();
		}
		System.gc();
	}

	public final void update() {
		if (active) {
			synchronized (effects) {
				// update effects; iterating backward keeps indices valid while finished ones are removed
				for (int i = effects.size() - 1; i >= 0; i--) {
					((ParticleEmitter) effects.get(i)).update();
					if (((ParticleEmitter) effects.get(i)).isFinished()) {
						effects.remove(i);
					}
				}
			}

			// move the falling items
			for (BlockEffect b : (ArrayList<BlockEffect>) fallingItems) {
				// Horizontal speed loses 10% per frame until its size is 1 or less; vertical speed
				// gains 2 per frame while below 8, so from 0 it goes 2, 4, 6, 8 and stays there.
				if (Math.abs(b.velocityX) > 1) {
					b.velocityX *= 0.9f;
				}
				if (b.velocityY < 8.0f) {
					b.velocityY += 2.0f;
				}
				b.bounds.left += b.velocityX;
				b.bounds.right += b.velocityX;
				b.bounds.top += b.velocityY;
				b.bounds.bottom += b.velocityY;
			}

			// bar与掉落道具碰撞处理
			for (int i = fallingItems.size() - 1; i >= 0; i--) {
				// An item is caught only while its bottom is at or above the bar's vertical
				// midpoint and it overlaps the bar, and only while the ball is launched and the
				// bar active; once it sinks past the midpoint it can only fall off screen.
				if (((BlockEffect) fallingItems.get(i)).bounds.bottom <= (Paddle.barRect.top + Paddle.barRect.bottom) / 2
						&& Rect.intersects(
								((BlockEffect) fallingItems.get(i)).bounds,
								Paddle.barRect) && Ball.launched && Paddle.active) {
					// push the whole board down by one row
					if (((BlockEffect) fallingItems.get(i)).type == 3) {
						// The shift is one block height, taken from the top-left block; if a
						// non-empty block's bottom then passes the bar top, lives go to 0 and both
						// loops stop at that block.
						int shift = bricks[0][0].image.getHeight();
						this.boardRect.top += shift;
						this.boardRect.bottom += shift;
						this.boardY += shift;
						boolean finished = false;
						for (int r = 0; r < 8; r++) {
							for (int c = 0; c < 8; c++) {
								bricks[r][c].bounds.top += bricks[r][c].image
										.getHeight();
								bricks[r][c].bounds.bottom += bricks[r][c].image
										.getHeight();
								// a brick reached the bar
								if (this.boardRect.bottom > Paddle.barRect.top
										&& bricks[r][c].type != 0
										&& bricks[r][c].bounds.bottom > Paddle.barRect.top) {
									Lives.setCount(0);
									finished = true;
									break;
								}
							}
							if (finished == true) {
								break;
							}
						}
						SoundManager.playProps3();
					}

					// shrink the bar
					if (((BlockEffect) fallingItems.get(i)).type == 2) {
						// Type 2 narrows the bar and activates the item.
						Paddle.shrink();
						((BlockEffect) fallingItems.get(i)).activate();
						SoundManager.playProps2();
					}

					// destroy the bar
					if (((BlockEffect) fallingItems.get(i)).type == 5) {
						// Type 5 disables the bar and starts its burst effect.
						Paddle.showLostEffect();
						SoundManager.playProps5();
					}

					// Type 4 is activated here; types 3 and 5 are not.
					if (((BlockEffect) fallingItems.get(i)).type == 4) {
						((BlockEffect) fallingItems.get(i)).activate();
						SoundManager.playProps4();
					}

					// Every caught item is removed whatever its type; uncaught items are dropped
					// once their top passes the bottom of the screen.
					fallingItems.remove(i);
				} else if (((BlockEffect) fallingItems.get(i)).bounds.top > GameAssets.screenHeight) {
					fallingItems.remove(i);
				}
			}

			if (Rect.intersects(Ball.displayRect, this.boardRect)) {
				// check the bricks under the ball
				int minCol = (int) ((Ball.displayRect.left - boardX) / cellWidth);
				int maxRow = (int) ((Ball.displayRect.top - boardY) / cellHeight);
				int minRow = (int) ((Ball.displayRect.top - boardY) / cellHeight);

				// A hit that returns true breaks out of the row loop, so bricks in at most one row
				// are hit per frame.
				for (int r = minRow; r <= maxRow + 1; r++) {
					if (r < 0 || r >= 8) {
						continue;
					}
					Block b1 = (minCol >= 0 && minCol < 8) ? bricks[r][minCol]
							: null;
					Block b2 = (minCol + 1 >= 0 && minCol + 1 < 8) ? bricks[r][minCol + 1]
							: null;
					if (b1 == null && b2 == null) {
						// missed
						continue;
					} else {
						// hit
						if (bricks == null && b2 != null) {
							if (hitBrick(b2, r, minCol + 1))
								break;
						} else if (b1 != null && b2 == null) {
							if (hitBrick(b1, r, minCol))
								break;
						} else {
							if (b1 != null && b2 != null) {
								// When both cells exist, the one on the side of the ball's centre
								// is tried first, and || tries the other only if the first does
								// not register.
								if (Ball.displayRect.exactCenterX() > b1.bounds.right) {
									if (hitBrick(b2, r, minCol + 1) == true
											|| hitBrick(b1, r, minCol) == true)
										break;
								} else {
									if (hitBrick(b1, r, minCol) == true
											|| hitBrick(b2, r, minCol + 1) == true)
										break;
								}
							}
						}
					}
				}
			}

			// 连击提示动画
			if (Ball.hitCount >= 2 && Ball.hitCount > lastCombo) {
				// Each time hitCount rises to a new value of 2 or more, hitCount*20 points are
				// shown and added, e.g. going from 2 to 3 adds 60.
				this.scoreAnim.addText((int) (50.0f * GameAssets.scaleX),
						(int) (100.0f * GameAssets.scaleY), new int[] { 0, 1 },
						"" + (Ball.hitCount * 20));
				score += (Ball.hitCount * 20);
				lastCombo = Ball.hitCount;
				ScoreBoard.setScore(score);
			}

			if (Ball.hitCount == 0 && lastCombo != 0) {
				lastCombo = 0;
			}

			scoreAnim.update();
		}
	}

	/**
	 * Returns true only for a non-empty block that Ball.collideWith reports as hit; collideWith is
	 * not called for empty cells. Type 1 leaves scoring and removal to chainBreak, types 2 to 5
	 * also drop a falling item from the block's top-left corner, and all other types just score,
	 * play a sound and may emit particles.
	 */
	private boolean hitBrick(Block block, int r, int c) {
		boolean result = false;
		if (block.type != 0 && Ball.collideWith(block)) {
			if (block.type == 1) {
				SoundManager.playProps1();
				chainBreak(block, r, c);
			} else {
				// create falling objects
				if (block.type == 2) {
					fallingItems.add(new BlockEffect(block.type, block.bounds.left,
							block.bounds.top));
				} else if (block.type == 3) {
					fallingItems.add(new BlockEffect(block.type, block.bounds.left,
							block.bounds.top));
				} else if (block.type == 4) {
					fallingItems.add(new BlockEffect(block.type, block.bounds.left,
							block.bounds.top));
				} else if (block.type == 5) {
					fallingItems.add(new BlockEffect(block.type, block.bounds.left,
							block.bounds.top));
				}

				score += BrickCounts.getBrickScore(block.type);
				ScoreBoard.setScore(score);

				// Types below 7 play the plain break sound, 7 and above the special one.
				if (block.type < 7) {
					SoundManager.playBlockBreak();
				} else {
					SoundManager.playBlockBreakSpecial();
				}

				// Particles only for types below 7 and for type 8.
				if (block.type < 7 || block.type == 8) {
					effects.add(new ParticleEmitter(block.bounds.exactCenterX(),
							block.bounds.exactCenterY(), block.type));
				}
				// hit may leave the block in place with a new type, so the count drops only when
				// the type becomes 0.
				block.hit();

				if (block.type == 0) {
					brickCount--;
				}

			}
			result = true;
		}
		return result;
	}

	/**
	 * Scores the block plus a 10 point bonus, then walks the 3×3 cells around (r, c), its own cell
	 * included; type 1 neighbours recurse, and every other non-empty neighbour is scored with the
	 * same bonus and hit once.
	 */
	private void chainBreak(Block block, int r, int c) {
		if (block.type != 0) {
			effects.add(new ParticleEmitter(block.bounds.exactCenterX(),
					block.bounds.exactCenterY(), block.type));

			score += BrickCounts.getBrickScore(block.type);

			score += 10;
			ScoreBoard.setScore(score);

			block.hit();

			if (block.type == 0) {
				brickCount--;
			}
		}

		for (int tr = r - 1; tr <= r + 1; tr++) {
			if (tr < 0 || tr >= 8) {
				continue;
			}
			for (int tc = c - 1; tc <= c + 1; tc++) {
				if (tc < 0 || tc >= 8) {
					continue;
				}
				if (bricks[tr][tc].type != 0) {
					if (bricks[tr][tc].type == 1) {
						chainBreak(bricks[tr][tc], tr, tc);
					} else {
						// Type 8 neighbours get no particles here, unlike in hitBrick.
						if (bricks[tr][tc].type != 8)
							effects.add(new ParticleEmitter(
									bricks[tr][tc].bounds.exactCenterX(),
									bricks[tr][tc].bounds.exactCenterY(),
									bricks[tr][tc].type));
						score += BrickCounts.getBrickScore(bricks[tr][tc].type);

						score += 10;
						ScoreBoard.setScore(score);
						bricks[tr][tc].hit();
						if (bricks[tr][tc].type == 0) {
							brickCount--;
						}
					}
				}
			}
		}
	}
}
