/*
 * Holds an x,y centre with getters only; toString prints both, for example CenterBean{x=1.0,
 * y=2.0}.
 */
package com.android.lzd.puzzle.bean;

import java.io.Serializable;

/**
 * Centre of a placeholder in poster units.
 */
public class CenterBean implements Serializable {
    private float x;
    private float y;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "CenterBean{x=" + x + ", y=" + y + '}';
    }
}
