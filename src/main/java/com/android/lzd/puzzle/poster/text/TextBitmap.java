/*
 * Draws a string, possibly over several lines, into a bitmap sticker. The text uses a set size,
 * colour, optional poster asset font and bold or italic style. Position comes from the inherited
 * position point. Setters only store values, so call refresh() afterwards to rebuild the bitmap.
 * render() recycles the old bitmap, makes a new one and then calls the inherited updateGeometry.
 */
package com.android.lzd.puzzle.poster.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class TextBitmap extends StickerItem {

    private Context context;

    private String text;

    /**
     * Pixel size passed to the paint, also used as the line height when placing baselines.
     */
    private int textSize = 90;

    private int textColor = Color.BLACK;

    //poster资源目录下的字体文件名
    private String fontAsset;

    private boolean bold = false;

    private boolean italic = false;

    private Paint textPaint;

    /**
     * textPaint is created before render() below, which uses it; field defaults such as textSize 90
     * are already set here.
     */
    TextBitmap(Context context, String text, int x, int y, Bitmap flipBitmap, Bitmap removeBitmap) {
        super(text);
        textPaint = new Paint();
        this.context = context;
        this.text = text;
        position.x = x;
        position.y = y;
        this.flipBitmap = flipBitmap;
        this.removeBitmap = removeBitmap;
        //先渲染一次
        render();
    }

    /**
     * 渲染函数
     */
    private void render() {
        //用于生成文字位图的画笔
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(createTypeface());
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setDither(true);
        textPaint.setFlags(textPaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        // The width is that of the widest line. For "Hi\nHello" it is the measured width of
        // "Hello".
        String[] texts = text.split("\n");
        int width = 0;
        for (int i = 0; i < texts.length; i++) {
            int temp = (int) textPaint.measureText(texts[i]);
            if (temp > width)
                width = temp;
        }
        // Empty text measures 0, so width is held at 1 because Bitmap.createBitmap rejects a zero
        // width.
        if (width < 1)
            width = 1;
        // The previous bitmap is recycled before it is replaced, so nothing may keep drawing the
        // old reference after a render.
        if (bitmap != null)
            bitmap.recycle();
        // Height is one textSize per line plus the font's depth below the last baseline, so
        // descenders are not cut off.
        bitmap = Bitmap.createBitmap(width, textSize * texts.length + textPaint.getFontMetricsInt().bottom, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Clears to fully transparent, so only the glyphs are visible on the sticker.
        canvas.drawARGB(0, 0, 0, 0);
        // Line i has its baseline at textSize * i. With size 90 and two lines the baselines are at
        // 90 and 180, inside a height of 180 plus the font's bottom.
        for (int i = 1; i <= texts.length; i++) {
            canvas.drawText(texts[i - 1], 0, textSize * i, textPaint);
        }
        // Runs only after the new bitmap is in place, so the inherited geometry step sees the
        // current bitmap.
        updateGeometry();
    }

    /**
     * Starts from the asset font or the default, then applies the one style matching the bold and
     * italic flags; with both false the base face is returned as is.
     */
    private Typeface createTypeface() {
        Typeface typeface = Typeface.DEFAULT;
        if (fontAsset != null) {
            typeface = Typeface.createFromAsset(context.getAssets(),
                    "poster/" + fontAsset);
        }
        if (bold && !italic) {
            typeface = Typeface.create(typeface, Typeface.BOLD);
        }
        if (italic && !bold) {
            typeface = Typeface.create(typeface, Typeface.ITALIC);
        }
        if (italic && bold) {
            typeface = Typeface.create(typeface, Typeface.BOLD_ITALIC);
        }
        return typeface;
    }

    /**
     * Public way to rebuild the bitmap after changing text, size, colour, font or style.
     */
    public void refresh() {
        render();
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * Stores the size only; the bitmap keeps the old size until refresh().
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String getFontAsset() {
        return fontAsset;
    }

    public void setFontAsset(String fontAsset) {
        this.fontAsset = fontAsset;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public int getOffsetX() {
        return position.x;
    }

    /**
     * The offset accessors read and write the inherited position directly, with no re-render
     * needed.
     */
    public void setOffsetX(int x) {
        position.x = x;
    }

    public int getOffsetY() {
        return position.y;
    }

    public void setOffsetY(int y) {
        position.y = y;
    }

    public String getText() {
        return text;
    }

    /**
     * Like the other setters, this does not re-render.
     */
    public void setText(String text) {
        this.text = text;
    }
}
