/*
 * Mutable pair of float coordinates whose public fields are read and written directly.
 */
package com.android.lightroom.core;

public class Vec2 {
    public float x;
    public float y;

    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
