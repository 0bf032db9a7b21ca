/*
 * Builds short-lived floating text sprites: addText turns optional frame images plus a string of
 * digits and letters into one AnimationFrame whose bitmaps sit side by side. Each update call
 * moves every sprite by speed and drops the ones past their lifetime, and draw paints the rest.
 * letters starts null and must be assigned before text containing letters is added.
 */
package com.solbelor.age.resource;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.solbelor.age.frame.AnimationFrame;

import java.util.ArrayList;

public final class TextAnimation {

    public Bitmap[] frames;

    public Bitmap[] digits;
    public Bitmap[] letters;
    private Bitmap[] glyphs;
    private ArrayList sprites = new ArrayList();
    private long duration;
    private int speed;

    public TextAnimation(final Bitmap[] bitmaps, final Bitmap[] numbers) {
        this.frames = bitmaps;
        this.digits = numbers;

        this.letters = null;

        // Sprites live 800 ms and move 2 pixels up on each update call.
        this.duration = 800;
        this.speed = -2;
    }

    /**
     * Add a animation text in which its position is (posX, posY), contains
     * images specified by @frameIndices, and text in numbers and letters will
     * follow those image frames.
     */
    public final void addText(final int posX, final int posY, final int[] frameIndices, final String text) {
        try {
            int start = 0;

            if (frameIndices != null) {
                // Frame images take the first slots, then each character of text takes one slot,
                // offset by start.
                glyphs = new Bitmap[frameIndices.length + text.length()];

                int idx = 0;
                for (int frameIndex : frameIndices)
                    glyphs[idx++] = this.frames[frameIndex];

                start = idx;
            } else {
                glyphs = new Bitmap[text.length()];
            }

            int index = 0;
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (Character.isDigit(c)) {
                    // A digit picks its image by numeric value, so '7' selects digits[7].
                    glyphs[i + start] = digits[Integer.valueOf(Character.toString (c)).intValue()];
                } else if (Character.isLetter(c)) {
                    index = c - 'A';
                    // lower-case letters follow the upper-case ones
                    if (index >= 32) {
                        // 'a' minus 'A' is 32, and subtracting 6 gives 26, so a..z map to 26..51
                        // after A..Z at 0..25.
                        index = index - 6;
                    }
                    glyphs[i + start] = letters[index];
                }
            }

            final AnimationFrame af = new AnimationFrame(posX, posY, glyphs, this.duration);

            sprites.add(af);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void draw(final Canvas canvas) {
        for (Object sprite : sprites) {
            AnimationFrame frame = (AnimationFrame) sprite;
            frame.draw(canvas);
        }
    }

    public final void update() {

        // Walks backwards so that removing index i does not shift entries still to be visited.
        for (int i = sprites.size() - 1; i >= 0; i--) {
            ((AnimationFrame) sprites.get(i)).move(this.speed);

            if (((AnimationFrame) sprites.get(i)).isExpired()) {
                sprites.remove(i);
            }
        }

    }
}
