/*
 * Holds the four integer edges of a rectangle, each readable and writable on its own.
 */
package com.android.lzd.puzzle.bean;

/**
 * 记录边界值
 */
public class Bounds {
    int left;
    int top;
    int right;
    int bottom;

    /**
     * Arguments arrive in reverse order, bottom first and left last: new Bounds(40, 30, 20, 10)
     * sets left 10, top 20, right 30, bottom 40.
     */
    public Bounds(int bottom, int right, int top, int left) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }
}
