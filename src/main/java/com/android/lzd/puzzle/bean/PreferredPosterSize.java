package com.android.lzd.puzzle.bean;

import java.io.Serializable;

/**
 * Size of the poster in template units.
 */
public class PreferredPosterSize implements Serializable {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
