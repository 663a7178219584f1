/*
 * Holds a width and height with getters only; for example, width 3 and height 4 describe a 3:4
 * puzzle. toString prints both values.
 */
package com.android.lzd.puzzle.bean;

import java.io.Serializable;

/**
 * Aspect ratio of a simple puzzle: width to height.
 */
public class PreferredAspectRatioBean implements Serializable {
    private float width;
    private float height;

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "PreferredAspectRatioBean{width=" + width + ", height=" + height + '}';
    }
}
