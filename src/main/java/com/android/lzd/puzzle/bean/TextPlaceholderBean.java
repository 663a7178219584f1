package com.android.lzd.puzzle.bean;

import java.io.Serializable;

/**
 * One text slot of a template: size and centre in poster units, text, colour "#RRGGBB",
 * alignment (0 left, 1 centre, else right) and rotation in degrees.
 */
public class TextPlaceholderBean implements Serializable {
    private int width;
    private int height;
    private CenterBean center;
    private String text;
    private String textColor;
    private int textAlignment;
    private float rotationAngle;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public CenterBean getCenter() {
        return center;
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public int getTextAlignment() {
        return textAlignment;
    }

    public float getRotationAngle() {
        return rotationAngle;
    }
}
