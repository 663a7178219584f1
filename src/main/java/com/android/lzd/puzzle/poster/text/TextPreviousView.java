/*
 * Shows and edits stylized text stamps in an ImageView, drawing only the selected stamp plus a
 * blinking cursor line. The stamp list is static, so every instance shares it, while selectedIndex
 * belongs to each view; the attribute constructor selects the last existing stamp. Most public
 * methods forward to the stamp at selectedIndex, so a stamp must be selected, by addStamp,
 * setSelectedStampIndex or the constructor, before they are called. addStamp, duplicateStamp,
 * bringStampToFront, pasteStamp and removeStamp change the list and move the selection to its end.
 * New stamps are created at the view size recorded in onSizeChanged.
 */
package com.android.lzd.puzzle.poster.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;

public class TextPreviousView extends ImageView {
    private Paint paint;
    private int viewWidth;
    private int viewHeight;

    /**
     * -1 means no stamp is selected. onDraw then draws only the ImageView's own content, and
     * getTextColor returns white.
     */
    private int selectedIndex = -1;

    /**
     * Static, so stamps outlive any single view and are shared by all instances in the process.
     */
    private static ArrayList<StylizedText> stamps = new ArrayList<>();
    private StylizedText copiedStamp;

    private boolean showGuides = true;
    private Context context;
    /**
     * Records whether a blink step was pending at detach, so that attaching again resumes the
     * blink.
     */
    private boolean blinkStopped;

    // Blinks the cursor line by stepping the paint alpha down and wrapping back to opaque.
    private final Handler alphaHandler = new Handler() {
        public void handleMessage(Message message) {
            // Starting at 255, alpha steps through 250, 245 and so on down to 5, then 0 wraps back
            // to 255. Steps without delay fade the line quickly, then it holds opaque for 250 ms.
            int alpha = paint.getAlpha() - 5;
            if (alpha == 0) {
                alpha = 255;
            }
            paint.setAlpha(alpha);
            invalidate();
            if (alpha == 255) {
                alphaHandler.sendEmptyMessageDelayed(0, 250);
            } else {
                alphaHandler.sendEmptyMessage(0);
            }
        }
    };

    public TextPreviousView(Context context) {
        super(context);
    }

    /**
     * Only this constructor sets context and paint and starts the blink; addStamp, setFontByIndex
     * and onDraw use them.
     */
    public TextPreviousView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3F);
        paint.setColor(Color.WHITE);

        alphaHandler.sendEmptyMessage(0);
        selectLastStamp();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts a blink that onDetachedFromWindow stopped.
        if (blinkStopped) alphaHandler.sendEmptyMessage(0);
        blinkStopped = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // hasMessages must be read before removeMessages, otherwise it would always report false.
        blinkStopped = alphaHandler.hasMessages(0);
        alphaHandler.removeMessages(0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    public void resetStamp() {
        stamps.get(selectedIndex).reset();
    }

    public void setStampPadding(int l, int t, int r, int b) {
        stamps.get(selectedIndex).setPadding(l, t, r, b);
    }

    public int[] getStampPadding() {
        return stamps.get(selectedIndex).getPadding();
    }

    public void addStamp() {
        stamps.add(new StylizedText(getContext(), viewWidth, viewHeight));
        // The new stamp is appended and becomes the selection.
        selectedIndex = stamps.size()-1;
        
        // Every new stamp starts in the Bangers font, loaded from the assets folder on each call.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "poster/Bangers.ttf");
        stamps.get(selectedIndex).setFont(tf, "Bangers.ttf");
    }

    public void setSelectedStampIndex(int index) {
        this.selectedIndex = index;
    }

    private void selectLastStamp() {
        if (stamps != null && !stamps.isEmpty()) {
            if(selectedIndex == -1)
                selectedIndex = stamps.size()-1;
        }
    }

    public void setMsg(String name) {
        stamps.get(selectedIndex).setText(name, false);
    }

    public void setStampRotation(int rotation) {
        stamps.get(selectedIndex).setRotation(rotation);
    }

    public void setStampColor(int color, boolean isPalette) {
        stamps.get(selectedIndex).setColor(color, isPalette);
    }

    public void setStampPattern(int index, Integer resId) {
        stamps.get(selectedIndex).setPattern(index, resId);
    }

    public void setStampTexture(int index, int resId) {
        stamps.get(selectedIndex).setTexture(index, resId);
    }

    public void setShadowStyle(boolean bold) {
        stamps.get(selectedIndex).setBold(bold);
    }

    public boolean getShadowStyle() {
        return stamps.get(selectedIndex).isBold();
    }

    public void setShadow(int color) {
        stamps.get(selectedIndex).setShadowColor(color);
    }


    public void setStroke(int color) {
        stamps.get(selectedIndex).setOutlineColor(color);
    }

    public boolean setShadowToggle(boolean checked) {
        return stamps.get(selectedIndex).setShadowEnabled(checked);
    }

    public boolean getShadowToggle() {
        return stamps.get(selectedIndex).isShadowEnabled();
    }

    public int getShadowProgress(){
        return stamps.get(selectedIndex).getShadowAngle();
    }

    public boolean setStrokeToggle(boolean checked) {
        return stamps.get(selectedIndex).setOutlineEnabled(checked);
    }

    public boolean getStrokeToggle() {
        return stamps.get(selectedIndex).isOutlineEnabled();
    }

    public int getStrokeProgress(){
        return stamps.get(selectedIndex).getBlurRadius();
    }
    
    public void setShadowProgress(int progress, float scaleFactor) {
        stamps.get(selectedIndex).setShadow(progress, scaleFactor);
    }

    public void setStrokeProgress(int progress, float scaleFactor) {
        stamps.get(selectedIndex).setOutline(progress, scaleFactor);
    }
    
    public void setLabel(int position) {
        stamps.get(selectedIndex).setEffect(position);
    }
    
    public void setLabelColor(int color) {
        stamps.get(selectedIndex).setBoxColor(color);
    }
    
    public void setLabelAlpha(int alpha) {
        stamps.get(selectedIndex).setBoxAlpha(alpha);
    }
    
    public int getLabelAlpha() {
        return stamps.get(selectedIndex).getBoxAlpha();
    }

    public void setFontByIndex(int action, int value) {
        if (action == 0) {
            // Action 0 is the only one that changes the font. value indexes
            // FontListAdapter.fontFiles, and the same file name is stored on the stamp. Other
            // actions only redraw.
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "poster/" + FontListAdapter.fontFiles[value]);
            stamps.get(selectedIndex).setFont(tf, FontListAdapter.fontFiles[value]);
        }
        invalidate();
    }
    
    public void setFontSpace(int progress) {
        stamps.get(selectedIndex).setSpacing(progress);
    }
    
    public void setStyle(int position) {
        stamps.get(selectedIndex).setStyle(position);
    }

    /**
     * Clears any pending blink step first so that two message chains never run at once. When
     * disabled, the cursor line stays at the given alpha.
     */
    public void setAlphaAnimated(boolean enabled, int alpha) {
        if (alphaHandler.hasMessages(0))
            alphaHandler.removeMessages(0);
        if (enabled) alphaHandler.sendEmptyMessage(0);
        else paint.setAlpha(alpha);
    }

    public void toggleVertical() {
        stamps.get(selectedIndex).toggleVertical();
    }

    public void resetCursor() {
        stamps.get(selectedIndex).resetCursor();
    }

    public int getStylePosition() {
        return stamps.get(selectedIndex).style;
    }
    
    public int getLabelPosition() {
        return stamps.get(selectedIndex).effect;
    }
    
    public int getTextLength() {
        return stamps.get(selectedIndex).text.length();
    }
    
    public String getMsg() {
        return stamps.get(selectedIndex).text;
    }
    
    public String getTextStamp() {
        stamps.get(selectedIndex).draw(null,0,0);
        
        return bitmapToText(stamps.get(selectedIndex).getBitmap());
    }

    public void bringStampToFront() {
        // Moves the selected stamp to the end of the list, and the selection follows it. For
        // example, with 3 stamps and index 0 selected, the stamp ends at index 2.
        stamps.add(stamps.remove(selectedIndex));
        selectedIndex = stamps.size() - 1;
    }

    public void copySelectedStamp() {
        // The copy is made at the current view size and held in copiedStamp until pasteStamp.
        copiedStamp = stamps.get(selectedIndex).copyWithSize(viewWidth, viewHeight);
    }
    
    public String getFontName() {
        return stamps.get(selectedIndex).getFontName();
    }

    public void duplicateStamp(int position) {
        // Adding at index size appends, so the copy goes last and is selected while the original
        // stays in place.
        stamps.add(stamps.size(), stamps.get(position).copyWithSize(viewWidth, viewHeight));
        selectedIndex = stamps.size() - 1;
    }

    public void pasteStamp() {
        // The held copy replaces the selected stamp and goes to the end, where the selection
        // follows it. copiedStamp is cleared, so the copy pastes only once; with no copy held nothing
        // changes.
        if (copiedStamp == null) return;
        stamps.remove(selectedIndex);
        stamps.add(copiedStamp);
        selectedIndex = stamps.size() - 1;
        copiedStamp = null;
    }

    public void removeStamp(int position) {
        // Frees the stamp's bitmaps before dropping it. The selection moves to the last remaining
        // stamp, or to -1 when the list becomes empty.
        stamps.get(position).recycleAll();
        stamps.remove(position);
        selectedIndex = stamps.size()-1;
    }

    /**
     * Redraws at once so the cursor line moves to the new position.
     */
    public void setCursorPosition(float position) {
        stamps.get(selectedIndex).setCursorAt(position);
        invalidate();
    }

    public int getCursorPosition() {
        return stamps.get(selectedIndex).getCursor();
    }

    public int getFontSpace() {
        return stamps.get(selectedIndex).getSpacing();
    }

    public int getColorType() {
        return stamps.get(selectedIndex).getFillMode();
    }
    
    public int getStampRotation() {
        return stamps.get(selectedIndex).getRotation();
    }
    
    public int getLabelColor() {
        return stamps.get(selectedIndex).getBoxColor();
    }
    
    public int getTextColor() {
        // The only getter here that checks for no selection; it returns white in that case.
        if (selectedIndex == -1) {
            return Color.WHITE;
        }
        
        return stamps.get(selectedIndex).getColor();
    }

    public TextInfo getStampInfo(int stampPosition) {
        StylizedText stylizedText = stamps.get(stampPosition);
        TextInfo textInfo = new TextInfo();

        String fontName = stylizedText.getFontName();
        // A spacing of exactly 50 counts as spacing off; any other value sets the spacing flag in
        // the returned info.
        boolean isSpacingOff = stylizedText.getSpacing() == 50;
        String color = stylizedText.getDescription();
        String style = stylizedText.getStyleName();
        // The label field is filled from the stamp's color hex, and the color field from its
        // description.
        String label = stylizedText.getColorHex();

        textInfo.setTextInfo(fontName, !isSpacingOff, color, style, label);
        return textInfo;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no selection, only the base ImageView content is drawn.
        if (selectedIndex != -1) {
            stamps.get(selectedIndex).draw(canvas, viewWidth, viewHeight);

            // Skips the cursor when the stamp has no character positions, which also avoids
            // indexing an empty list.
            if (stamps.get(selectedIndex).getCharPositions().isEmpty()) return;
            if (showGuides) {
                // Cursor line at the current character position
                float textHeight = stamps.get(selectedIndex).getTextHeight();
                for (int index = 0; index < stamps.get(selectedIndex).getCharPositions().size(); index++) {
                    // The cursor index picks an x offset from the stamp's character positions. The
                    // line spans from a quarter to one and a quarter of the text height, for
                    // example from 10 to 50 px for 40 px text.
                    float offsetX = stamps.get(selectedIndex).getCharPositions().get(stamps.get(selectedIndex).getCursor());
                    canvas.drawLine(offsetX, textHeight*0.25F, offsetX, textHeight*1.25F, this.paint);
                }
            }
        }
    }
  
    private String bitmapToText(Bitmap bitmap) {
        return null;
    }

}
