/*
 * Serializable record of a text stamp's font name, spacing flag, color, style and label strings,
 * plus optional text and size. The shorter setTextInfo overload leaves text and size untouched, so
 * on a fresh object they stay null and 0. That shorter overload is the one
 * TextPreviousView.getStampInfo uses.
 */
package com.android.lzd.puzzle.poster.text;

import java.io.Serializable;

public class TextInfo implements Serializable {

    private String text;
    private int size;
    private String fontName;
    private boolean isFontSpacingOn;
    private String color;
    private String style;
    private String label;

    public void setTextInfo(String fontName, boolean isFontSpacingOn, String color, String style, String label) {
        this.fontName = fontName;
        this.isFontSpacingOn = isFontSpacingOn;
        this.color = color;
        this.style = style;
        this.label = label;
    }

    public void setTextInfo(String text, int size, String fontName, boolean isFontSpacingOn, String color, String style, String label) {
        this.text = text;
        this.size = size;
        this.fontName = fontName;
        this.isFontSpacingOn = isFontSpacingOn;
        this.color = color;
        this.style = style;
        this.label = label;
    }

    public String getFontName() {
        return fontName;
    }

    /**
     * Returns the isFontSpacingOn flag under a different name.
     */
    public boolean getSpacingState() {
        return isFontSpacingOn;
    }

    public String getColor() {
        return color;
    }

    public String getStyle() {
        return style;
    }

    public String getLabel() {
        return label;
    }

    public String getText() {
        return text;
    }

    public int getSize() {
        return size;
    }
}
