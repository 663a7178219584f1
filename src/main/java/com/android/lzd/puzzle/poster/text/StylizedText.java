/*
 * Renders a text string with a chosen fill, backdrop and glyph style, either into its own ARGB
 * bitmap (when draw gets a null canvas) or centered on a caller's canvas. Setters only store
 * state. draw() then resets the paints, measures the text into width, height and padding, and
 * applies the fill shader. Next it sets up scaling and translation, paints the backdrop (drawFill
 * for effects up to 10, drawLabel above that), and lays out glyphs one by one through applyEffect.
 * Horizontal layout records character boundaries in charPositions, which setCursorAt and
 * resetCursor read. The pattern, label and output bitmaps belong to the instance and are recycled
 * before they are replaced and in recycleAll.
 */
package com.android.lzd.puzzle.poster.text;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import java.util.ArrayList;

class StylizedText {

	/**
	 * Fill modes. setColor, setPattern and setTexture select one, and updateShader and the copy
	 * methods branch on it.
	 */
	public static final int MODE_COLOR = 100;
	public static final int MODE_PATTERN = 200;
	public static final int MODE_TEXTURE = 300;
	/**
	 * setShadow and setOutline assign this value, which routes applyEffect to its configurable
	 * shadow/outline case.
	 */
	public static final int STYLE_BASE = 1;

	/**
	 * Shares the value of STYLE_BASE; getStyleName uses it to return the named label instead of
	 * the number.
	 */
	public static final int STYLE_PLAIN = 1;
	public String text = "";

	/**
	 * Only changes the description prefix in setColor and is carried into copies.
	 */
	public boolean palette;
	/**
	 * Case number for applyEffect, from 0 to 13; any other value matches no case, so no glyphs are
	 * drawn.
	 */
	public int style = 0;
	/**
	 * Backdrop selector: values up to 10 go to drawFill (0 matches no case there, so nothing is
	 * drawn), larger values name label drawables in drawLabel.
	 */
	public int effect = 0;
	private int canvasSize;
	/**
	 * Cap on the larger side of the exported bitmap; draw scales the whole layout down to fit it.
	 */
	private final int MAX_SIZE = 2000;

	private Context context;
	private int textureIndex;
	private int patternId;
	private int resId;
	private int width;
	private int height;
	private int color = Color.WHITE;

	/**
	 * Default text size in pixels, computed once and kept, since computeDefaultSize only runs
	 * while it is still 0.
	 */
	private float baseSize;
	/**
	 * Canvas scale chosen by the last draw; setCursorAt multiplies boundaries by it so touch
	 * points line up with the drawn glyphs.
	 */
	private float scale;
	private float textSizeValue;
	private int offsetX;
	private int offsetY;

	private String description = "Color " + String.format("#%06X", (0xFFFFFF & color));

	private Shader shader;
	private int fillMode = MODE_COLOR;
	private Bitmap patternBitmap;
	/**
	 * Left x boundary of each character plus one final right edge, rebuilt by every horizontal
	 * glyph pass; empty until the first draw.
	 */
	private ArrayList<Float> charPositions = new ArrayList<Float>();

	private Typeface typeface;
	private String fontName = "";
	private int textHeight;
	private int textWidth;
	private int padding;
	/**
	 * Pixel gap added between characters: the character size times spacingFactor, set in draw.
	 */
	private float letterSpacing;
	private int rotation;
	/**
	 * Slider value where 50 is neutral; setSpacing turns it into spacingFactor.
	 */
	private int spacing = 50;
	private float spacingFactor = 0f;
	private boolean bold = false;
	private int boxAlpha = 125;

	private int boxColor = Color.CYAN;
	private Bitmap labelStart;
	private Bitmap labelCenter;
	private Bitmap labelEnd;

	private Paint effectPaint = new Paint();
	private Paint textPaint = new Paint();
	private Paint shadowPaint = new Paint();
	private Paint strokePaint = new Paint();

	/**
	 * Set by applyText on export copies. It makes resetPaints size text from canvasSize and makes
	 * draw skip the backdrop.
	 */
	private boolean truncated;
	/**
	 * True while draw is rendering into its own bitmap; together with vertical it selects the
	 * column layout.
	 */
	private boolean exporting;
	/**
	 * Index into charPositions for the insertion point.
	 */
	private int cursor;
	private boolean vertical;

	/**
	 * Left, top, right, bottom, in that order; getPadding hands out this same array, so writes to
	 * it change the stored insets.
	 */
	private int[] padInsets = new int[4];
	// shadow params
	private boolean shadowEnabled = true;
	private int shadowColor = Color.BLACK;
	private float shadowScale = 1.2f; // shadow offset = 4 * scale
	private int shadowAngle = 133;

	private boolean outlineEnabled = false;
	private int outlineColor = Color.BLACK;
	private float strokeScale = 1.2f; // strokeWidth = 3 * scale
	private int blurRadius = 60;

	private Bitmap outputBitmap;

	/**
	 * Needs a context with resources, because resetPaints computes the default size from display
	 * metrics right away.
	 */
	public StylizedText(Context context, int canvasSize, int style) {
		this.context = context;
		this.canvasSize = canvasSize;
		resetPaints();
	}

	/**
	 * Takes 10% of the shorter screen side, counting the platform navigation bar in the height
	 * when that dimension resource exists, with 30 px as a minimum. Example: 1080x2160 with a 126
	 * px bar gives min(1080, 2286) = 1080, so baseSize = 108.
	 */
	private void computeDefaultSize() {
		if (baseSize == 0) {
			Resources res = context.getResources();
			DisplayMetrics metrics = res.getDisplayMetrics();
			int screenWidth = metrics.widthPixels;
			int screenHeight = metrics.heightPixels;
			int navHeight = 0;
			int navResId = res.getIdentifier("navigation_bar_height", "dimen", "android");
			if (navResId > 0) {
				navHeight = res.getDimensionPixelSize(navResId);
			}
			float shortSide = Math.min(screenWidth, screenHeight + navHeight);
			baseSize = shortSide * 0.10f;
			if (baseSize < 30f) baseSize = 30f;
		}
	}

	/**
	 * Returns the three text paints to white, fill style, no shadow, mask or shader. draw calls
	 * this first, so changes applyEffect and drawFill make in one pass never reach the next.
	 */
	private void resetPaints() {
		computeDefaultSize();
		float baseTextSize = baseSize;
		// Export copies use a tenth of the canvas instead: canvasSize 1000 gives 100 px text.
		if (truncated) baseTextSize = canvasSize * 0.1f;

		textPaint.setTextSize(baseTextSize);
		textPaint.setColor(Color.WHITE);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint.setAlpha(255);
		textPaint.setStrokeWidth(3f);
		textPaint.clearShadowLayer();
		textPaint.setMaskFilter(null);
		textPaint.setShader(null);

		shadowPaint.setTextSize(baseTextSize);
		shadowPaint.setColor(Color.WHITE);
		shadowPaint.setStyle(Paint.Style.FILL);
		shadowPaint.setAntiAlias(true);
		shadowPaint.setAlpha(255);
		shadowPaint.setStrokeWidth(3f);
		shadowPaint.clearShadowLayer();
		shadowPaint.setMaskFilter(null);
		shadowPaint.setShader(null);

		strokePaint.setTextSize(baseTextSize);
		strokePaint.setColor(Color.WHITE);
		strokePaint.setStyle(Paint.Style.FILL);
		strokePaint.setAntiAlias(true);
		strokePaint.setAlpha(255);
		strokePaint.setStrokeWidth(3f);
		strokePaint.clearShadowLayer();
		strokePaint.setMaskFilter(null);
		strokePaint.setShader(null);

		effectPaint.setAntiAlias(true);
		effectPaint.setStyle(Paint.Style.FILL);
		effectPaint.setColor(Color.WHITE);
		effectPaint.setStrokeWidth(3f);
		effectPaint.setAlpha(255);
		effectPaint.setShader(null);
	}

	/**
	 * Restores style settings to their defaults; text, vertical mode, padding and computed sizes
	 * are kept. Paints change only at the next draw, through resetPaints and updateShader.
	 */
	public void reset() {
		fontName = "";
		typeface = null;
		setSpacing(50);

		fillMode = MODE_COLOR;
		color = Color.WHITE;
		shadowColor = Color.BLACK;
		outlineColor = Color.BLACK;
		boxColor = Color.CYAN;
		bold = false;

		shadowEnabled = true;
		outlineEnabled = false;
		resId = 0;
		rotation = 0;
		style = 0;
		shadowAngle = 133;
		blurRadius = 60;
		shadowScale = 1.2f;
		strokeScale = 1.2f;

		effect = 0;
		boxAlpha = 125;
		charPositions.clear();
	}

	/**
	 * Only stores the insets; no drawing code here reads them.
	 */
	public void setPadding(int left, int top, int right, int bottom) {
		padInsets[0] = left;
		padInsets[1] = top;
		padInsets[2] = right;
		padInsets[3] = bottom;
	}

	public int[] getPadding() {
		return padInsets;
	}

	/**
	 * Shifts the cursor by the change in length, so replacing "hello" with "hello!!" moves it
	 * right by 2. draw passes the same text back, which leaves the cursor where it is.
	 */
	public void setText(String newText, boolean isExport) {
		cursor += newText.length() - text.length();
		text = newText;
		if (isExport) applyText(text);
	}

	/**
	 * Keeps at most the first 8 characters and marks the instance truncated. The 20 px sizes set
	 * here are replaced at the next draw, because resetPaints then uses 10% of canvasSize.
	 */
	private void applyText(String raw) {
		truncated = true;
		if (raw.length() > 8) {
			char[] buffer = new char[8];
			text = "";
			for (int i = 0; i < 8; i++) {
				raw.getChars(0, 8, buffer, 0);
				text += buffer[i];
			}
		} else {
			text = raw;
		}

		textPaint.setTextSize(20f);
		shadowPaint.setTextSize(20f);
		strokePaint.setTextSize(20f);
	}

	/**
	 * The typeface goes to the three glyph paints but not effectPaint, which only draws backdrops.
	 * draw calls this again after resetPaints, so the font survives each draw.
	 */
	public void setFont(Typeface tf, String name) {
		typeface = tf;
		fontName = name;
		textPaint.setTypeface(tf);
		shadowPaint.setTypeface(tf);
		strokePaint.setTypeface(tf);
	}

	/**
	 * Below 50 the factor is value*0.006 - 0.3 (0 gives -0.3, 25 gives -0.15). Above 50 it is
	 * value*0.02 - 1 (75 gives 0.5, 100 gives 1.0). So spacing can shrink by up to 30% of a
	 * character and grow by up to one full character.
	 */
	public void setSpacing(int value) {
		spacing = value;
		if (value < 50) {
			spacingFactor = value * 0.01f / 0.5f * 0.3f + 0.7f - 1f;
		} else if (value > 50) {
			spacingFactor = value * 0.01f / 0.5f - 1f;
		} else {
			spacingFactor = 0f;
		}
	}

	public void setRotation(int value) {
		rotation = value;
	}

	/**
	 * The description shows the lower 24 bits as hex, so 0xFF336699 becomes "#336699". Any pattern
	 * bitmap is freed because color mode does not draw one.
	 */
	public void setColor(int value, boolean isPalette) {
		palette = isPalette;
		fillMode = MODE_COLOR;
		if (palette) {
			description = "Palette " + String.format("#%06X", (0xFFFFFF & value));
		} else {
			description = "Color " + String.format("#%06X", (0xFFFFFF & value));
		}
		recyclePattern();
		color = value;
		updateShader();
	}

	/**
	 * The index is 1-based into ColorPalette.shadeColors. A resId from 2 to 31 is a generated
	 * pattern built from the current width and height, so those must already be set. Any other
	 * value is decoded as a drawable resource.
	 */
	public void setPattern(int index, Integer resId) {
		fillMode = MODE_PATTERN;
		patternId = index;
		description = "Pattern " + String.valueOf(index);
		this.resId = resId;
		recyclePattern();
		String hex = ColorPalette.shadeColors[index - 1];
		color = Color.parseColor(hex);

		if (resId > 1 && resId < 32) {
			buildPattern(resId);
		} else {
			patternBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		}
		updateShader();
	}

	/**
	 * The index is 1-based into ColorPalette.earthColors. recyclePattern leaves the field null, so
	 * the decode and shader update below run on every call.
	 */
	public void setTexture(int index, int resId) {
		fillMode = MODE_TEXTURE;
		textureIndex = index;
		description = "Texture " + String.valueOf(index);
		this.resId = resId;
		recyclePattern();
		String hex = ColorPalette.earthColors[index - 1];
		color = Color.parseColor(hex);

		if (patternBitmap == null) {
			patternBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
			updateShader();
		}
	}

	/**
	 * Color mode only sets the paint color. Otherwise the bitmap is tiled in both directions. A
	 * generated pattern whose sides match neither box side is rebuilt through setPattern, which
	 * calls back here. After the rebuild the square side is min(width, height), so one side
	 * matches: a 400x120 box gives a 120x120 tile.
	 */
	private void updateShader() {
		if (fillMode == MODE_COLOR) {
			textPaint.setColor(color);
			return;
		}
		if (patternBitmap.getWidth() == width || patternBitmap.getHeight() == height || fillMode == MODE_TEXTURE) {
			BitmapShader bmpShader = new BitmapShader(patternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			textPaint.setShader(bmpShader);
		} else {
			if (resId > 1 && resId < 32) {
				setPattern(patternId, resId);
			} else {
				BitmapShader bmpShader = new BitmapShader(patternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				textPaint.setShader(bmpShader);
			}
		}
	}

	/**
	 * Bold only changes shadow blur in applyEffect, so setting it also turns the shadow on.
	 */
	public void setBold(boolean value) {
		bold = value;
		if (!shadowEnabled) shadowEnabled = true;
	}

	public boolean isBold() {
		return bold;
	}

	public void setShadowColor(int c) {
		shadowColor = c;
		if (!shadowEnabled) shadowEnabled = true;
	}

	public void setOutlineColor(int c) {
		outlineColor = c;
		if (!outlineEnabled) outlineEnabled = true;
	}

	public boolean setShadowEnabled(boolean v) {
		shadowEnabled = v;
		return shadowEnabled;
	}

	public boolean isShadowEnabled() {
		return shadowEnabled;
	}

	public int getShadowAngle() {
		return shadowAngle;
	}

	public boolean setOutlineEnabled(boolean v) {
		outlineEnabled = v;
		return outlineEnabled;
	}

	public boolean isOutlineEnabled() {
		return outlineEnabled;
	}

	public int getBlurRadius() {
		return blurRadius;
	}

	/**
	 * Switches style to the configurable case. The scale sets the shadow offset there: 1.2 gives
	 * 4.8 px right and down.
	 */
	public void setShadow(int angle, float scale) {
		shadowAngle = angle;
		shadowScale = scale;
		if (!shadowEnabled) shadowEnabled = true;
		style = STYLE_BASE;
	}

	/**
	 * The scale sets the outline stroke width in applyEffect: 1.2 gives 3.6 px.
	 */
	public void setOutline(int radius, float scale) {
		blurRadius = radius;
		strokeScale = scale;
		if (!outlineEnabled) outlineEnabled = true;
		style = STYLE_BASE;
	}

	/**
	 * Bulk assignment of the shadow and outline settings, used by copyForExport.
	 */
	private void restoreEffects(boolean se, boolean b, boolean oe, int sc, int oc, int sa, int br, float ss, float ws) {
		shadowEnabled = se;
		bold = b;
		outlineEnabled = oe;
		shadowColor = sc;
		outlineColor = oc;
		shadowAngle = sa;
		blurRadius = br;
		shadowScale = ss;
		strokeScale = ws;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public String getStyleName() {
		if (style == STYLE_PLAIN) return "Free Style";
		return String.valueOf(style);
	}

	public void setEffect(int value) {
		effect = value;
	}

	/**
	 * Choosing a box color also switches the backdrop to the box effect.
	 */
	public void setBoxColor(int value) {
		boxColor = value;
		effectPaint.setColor(boxColor);
		effect = 1;
	}

	public void setBoxAlpha(int value) {
		boxAlpha = value;
		effect = 1;
	}

	public int getBoxAlpha() {
		return boxAlpha;
	}

	public void toggleVertical() {
		vertical = !vertical;
	}

	/**
	 * After a horizontal draw the last entry is the right edge, so this puts the cursor after the
	 * final character; with no positions it is 0.
	 */
	public void resetCursor() {
		cursor = charPositions.size() - 1;
		if (cursor < 0) cursor = 0;
	}

	public Paint getTextPaint() {
		return textPaint;
	}

	public float getTextSize() {
		return textSizeValue;
	}

	public Bitmap getBitmap() {
		return outputBitmap;
	}

	public int getCursor() {
		return cursor;
	}

	public float getTextHeight() {
		return textHeight;
	}

	public String getFontName() {
		return fontName;
	}

	public int getSpacing() {
		return spacing;
	}

	public int getFillMode() {
		return fillMode;
	}

	public String getDescription() {
		return description;
	}

	public int getRotation() {
		return rotation;
	}

	public int getBoxColor() {
		return boxColor;
	}

	/**
	 * For any effect other than the box, returns the effect number as text instead of a color.
	 */
	public String getColorHex() {
		if (effect != 1) return String.valueOf(effect);
		return String.format("#%06X", (0xFFFFFF & boxColor));
	}

	public int getColor() {
		return color;
	}

	/**
	 * The order matters: paints reset, then font restored, then sizes measured, then the shader
	 * applied. updateShader needs the new width and height, and the glyph passes need the reset
	 * paints.
	 */
	public Canvas draw(Canvas c, int canvasWidth, int canvasHeight) {
		resetPaints();
		setText(text, false);
		setFont(typeface, fontName);

		if (c == null) {
			exporting = true;
		} else {
			exporting = false;
		}

		// Column layout: each character takes one text size of height. Example: size 100, 5
		// characters, factor 0 gives textHeight 500, height 700, padding 20, width 140.
		if (vertical && exporting) {
			float charH = textPaint.getTextSize();
			letterSpacing = charH * spacingFactor;
			textHeight = (int) (charH * text.length() + letterSpacing * text.length());
			textSizeValue = textPaint.getTextSize();
			height = (int) (textHeight + 2 * textSizeValue);
			textWidth = (int) charH;
			padding = (int) (textWidth * 0.2f);
			width = textWidth + 2 * padding;
			if (width == 0) width = 1;
		} else {
			// Spacing scales with the average character advance, not the text size.
			float charW = textPaint.measureText(text) / text.length();
			letterSpacing = charW * spacingFactor;

			// Bounds are measured with the marker appended, so the height covers the marker's
			// glyphs, which reach above and below the baseline. Short or empty text still gets a
			// usable line height.
			text += ".jtextb.";
			Rect bounds = new Rect();
			textPaint.getTextBounds(text, 0, text.length(), bounds);
			textHeight = bounds.height();
			text = text.replace(".jtextb.", "");

			// One text size of margin on each side matches drawFlowGlyphs starting x at textSize.
			// Example: textWidth 600, size 100 gives width 800; textHeight 80 gives padding 16 and
			// height 80 + 41.6 = 121.
			textWidth = (int) textPaint.measureText(text);
			int gap = text.length() - 1;
			if (gap < 0) gap = 0;
			textWidth += letterSpacing * gap;

			textSizeValue = textPaint.getTextSize();
			width = (int) (textWidth + 2 * textSizeValue);
			if (width == 0) width = 1;
			padding = (int) (textHeight * 0.2f);
			height = (int) (textHeight + 2 * padding * 1.3f);
		}

		// Applies the fill again after resetPaints cleared it; generated patterns depend on the
		// width and height just computed.
		updateShader();

		// Whichever side is checked first and found over the cap sets the scale: a 3000x500 layout
		// gives scale 0.667 and a 2000x333 bitmap.
		if (c == null) {
			scale = 1f;
			int outW = width;
			int outH = height;
			if (outW > MAX_SIZE) {
				scale = (float) MAX_SIZE / outW;
				outW = MAX_SIZE;
				outH = (int) (outH * scale);
			} else if (outH > MAX_SIZE) {
				scale = (float) MAX_SIZE / outH;
				outW = (int) (outW * scale);
				outH = MAX_SIZE;
			}
			// The previous output is recycled here, so a bitmap returned earlier by getBitmap is
			// no longer usable after another export.
			recycleOutput();
			outputBitmap = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
			c = new Canvas(outputBitmap);
			c.scale(scale, scale, 0f, 0f);
		} else {
			// Shrinks to 90% of the canvas width when needed: width 1200 on a 1000 px canvas gives
			// scale 0.75. Scaling about the center and then translating by the offsets keeps the
			// box center on the canvas center.
			scale = 1f;
			if (width > canvasWidth * 0.9f) {
				scale = canvasWidth * 0.9f / width;
			}
			int cx = canvasWidth / 2;
			int cy = canvasHeight / 2;
			offsetX = cx - width / 2;
			offsetY = cy - height / 2;
			c.scale(scale, scale, cx, cy);
			c.translate(offsetX, offsetY);
		}

		// Export copies (truncated) get glyphs only, without a backdrop.
		if (!truncated) {
			if (effect <= 10) {
				c = drawFill(c, width, height);
			} else {
				c = drawLabel(c, width, height);
			}
		}

		return applyEffect(c);
	}

	/**
	 * The width and height are copied before the fill is set, because a generated pattern is sized
	 * from them. The copy makes its own pattern or texture bitmap and shares the context and
	 * typeface.
	 */
	public StylizedText copyWithSize(int canvasSize, int style) {
		StylizedText copy = new StylizedText(context, canvasSize, style);
		copy.setText(text, false);
		copy.setFont(typeface, fontName);
		copy.spacingFactor = spacingFactor;
		copy.width = width;
		copy.height = height;
		copy.setRotation(rotation);
		copy.palette = palette;
		if (fillMode == MODE_PATTERN) {
			copy.setPattern(patternId, resId);
		} else if (fillMode == MODE_TEXTURE) {
			copy.setTexture(textureIndex, resId);
		} else {
			copy.setColor(color, palette);
		}

		copy.setStyle(this.style);
		copy.blurRadius = blurRadius;
		copy.shadowAngle = shadowAngle;
		copy.shadowScale = shadowScale;
		copy.strokeScale = strokeScale;
		copy.shadowColor = shadowColor;
		copy.outlineColor = outlineColor;
		copy.bold = bold;
		copy.shadowEnabled = shadowEnabled;
		copy.outlineEnabled = outlineEnabled;
		copy.effect = effect;
		copy.boxColor = boxColor;
		copy.boxAlpha = boxAlpha;
		copy.textWidth = textWidth;
		copy.textHeight = textHeight;
		copy.vertical = vertical;
		return copy;
	}

	/**
	 * The copy holds at most 8 characters and is marked truncated. Its box is half the size and is
	 * set before the fill, so a generated pattern is built at half size. The glyph style comes
	 * from the parameter.
	 */
	public StylizedText copyForExport(int canvasSize, int exportSize, int style) {
		StylizedText copy = new StylizedText(context, canvasSize, exportSize);
		copy.setText(text, true);
		copy.setFont(typeface, fontName);
		copy.restoreEffects(shadowEnabled, bold, outlineEnabled, shadowColor, outlineColor, shadowAngle, blurRadius, shadowScale, strokeScale);
		copy.width = width / 2;
		copy.height = height / 2;
		copy.palette = palette;
		if (fillMode == MODE_COLOR) {
			copy.setColor(color, palette);
		} else if (fillMode == MODE_PATTERN) {
			copy.setPattern(patternId, resId);
		} else {
			copy.setTexture(textureIndex, resId);
		}
		copy.setStyle(style);
		copy.shadowScale = shadowScale;
		copy.strokeScale = strokeScale;
		copy.shadowColor = shadowColor;
		copy.outlineColor = outlineColor;
		copy.bold = bold;
		copy.shadowEnabled = shadowEnabled;
		copy.outlineEnabled = outlineEnabled;
		copy.effect = effect;
		copy.boxColor = boxColor;
		return copy;
	}

	/**
	 * Passes are drawn back to front, so shadows and outlines come first and textPaint always goes
	 * on top in the styles that use it.
	 */
	private Canvas applyEffect(Canvas c) {
		switch (style) {
			case 0:
				drawGlyphs(c, textPaint);
				break;
			case 1:
				shadowPaint.setStrokeWidth(strokeScale * 3f);
				strokePaint.setStrokeWidth(strokeScale * 3f);

				// With both on, the outline color is drawn three times: filled with the shadow,
				// stroked with the shadow, then stroked without it to get a crisp edge. Bold uses
				// blur 8 instead of 1.
				if (shadowEnabled && outlineEnabled) {
					// shadow + outline
					if (bold) {
						shadowPaint.setShadowLayer(8f, shadowScale * 4f, shadowScale * 4f, shadowColor);
						shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
					} else {
						shadowPaint.setShadowLayer(1f, shadowScale * 4f, shadowScale * 4f, shadowColor);
					}
					shadowPaint.setColor(outlineColor);
					drawGlyphs(c, shadowPaint);
					shadowPaint.setStyle(Paint.Style.STROKE);
					drawGlyphs(c, shadowPaint);
					shadowPaint.clearShadowLayer();
					drawGlyphs(c, shadowPaint);
				} else if (shadowEnabled) {
					// shadow only, in the text color
					if (bold) {
						shadowPaint.setShadowLayer(8f, shadowScale * 4f, shadowScale * 4f, shadowColor);
					} else {
						shadowPaint.setShadowLayer(1f, shadowScale * 4f, shadowScale * 4f, shadowColor);
					}
					shadowPaint.setColor(textPaint.getColor());
					shadowPaint.setStyle(Paint.Style.FILL);
					drawGlyphs(c, shadowPaint);
				} else if (outlineEnabled) {
					// outline only
					shadowPaint.clearShadowLayer();
					shadowPaint.setColor(outlineColor);
					shadowPaint.setStyle(Paint.Style.STROKE);
					drawGlyphs(c, shadowPaint);
				}

				drawGlyphs(c, textPaint);
				break;
			case 2:
				// Alpha 77 of 255 is about 30% opacity; style 3 uses 154, about 60%.
				textPaint.setAlpha(77);
				drawGlyphs(c, textPaint);
				break;
			case 3:
				textPaint.setAlpha(154);
				drawGlyphs(c, textPaint);
				break;
			case 4:
				// shadowPaint is still white from resetPaints, so these styles draw a white copy
				// with a black shadow, then the fill stroked 1 px to thicken it.
				shadowPaint.setShadowLayer(8f, 4f, 4f, Color.BLACK);
				drawGlyphs(c, shadowPaint);

				textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
				textPaint.setStrokeWidth(1f);
				drawGlyphs(c, textPaint);
				break;
			case 5:
				shadowPaint.setShadowLayer(1f, 5f, 5f, Color.BLACK);
				drawGlyphs(c, shadowPaint);

				textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
				textPaint.setStrokeWidth(1f);
				drawGlyphs(c, textPaint);
				break;
			case 6:
				// strokePaint keeps the 3 px stroke width set in resetPaints.
				strokePaint.setColor(Color.WHITE);
				strokePaint.setStyle(Paint.Style.STROKE);
				drawGlyphs(c, strokePaint);
				drawGlyphs(c, textPaint);
				break;
			case 7:
				strokePaint.setColor(Color.BLACK);
				strokePaint.setStyle(Paint.Style.STROKE);
				drawGlyphs(c, strokePaint);
				drawGlyphs(c, textPaint);
				break;
			case 8:
				shadowPaint.setShadowLayer(1f, 5f, 5f, Color.BLACK);
				drawGlyphs(c, shadowPaint);
				strokePaint.setColor(Color.WHITE);
				strokePaint.setStyle(Paint.Style.STROKE);
				drawGlyphs(c, strokePaint);
				drawGlyphs(c, textPaint);
				break;
			case 9:
				shadowPaint.setShadowLayer(1f, 5f, 5f, Color.BLACK);
				drawGlyphs(c, shadowPaint);
				strokePaint.setColor(Color.BLACK);
				strokePaint.setStyle(Paint.Style.STROKE);
				drawGlyphs(c, strokePaint);
				drawGlyphs(c, textPaint);
				break;
			case 10:
				// A blurred copy in the fill color behind the text makes a glow.
				shadowPaint.setMaskFilter(new BlurMaskFilter(8f, BlurMaskFilter.Blur.NORMAL));
				shadowPaint.setColor(color);
				drawGlyphs(c, shadowPaint);
				drawGlyphs(c, textPaint);
				break;
			case 11:
				shadowPaint.setMaskFilter(new BlurMaskFilter(8f, BlurMaskFilter.Blur.NORMAL));
				shadowPaint.setColor(color);
				drawGlyphs(c, shadowPaint);
				strokePaint.setColor(Color.WHITE);
				strokePaint.setStyle(Paint.Style.STROKE);
				drawGlyphs(c, strokePaint);
				drawGlyphs(c, textPaint);
				break;
			case 12:
				// In color mode the shadow is each channel times 0.6: rgb(200,100,50) gives
				// rgb(120,60,30). Pattern and texture modes use their palette color unchanged.
				float factor = 0.6f;
				int shadowColor;
				if (fillMode == MODE_COLOR) {
					shadowColor = Color.rgb(
							(int) (Color.red(color) * factor),
							(int) (Color.green(color) * factor),
							(int) (Color.blue(color) * factor));
				} else {
					shadowColor = color;
				}
				shadowPaint.setColor(textPaint.getColor());
				shadowPaint.setShadowLayer(1f, 5f, 5f, shadowColor);
				drawGlyphs(c, shadowPaint);
				drawGlyphs(c, textPaint);
				break;
			case 13:
				// The stroke takes the fill shader, so only the outline shows the pattern.
				textPaint.setStyle(Paint.Style.STROKE);
				drawGlyphs(c, textPaint);
				break;
		}
		return c;
	}

	/**
	 * Columns are used only for exports; on-screen drawing always lays out horizontally.
	 */
	private Canvas drawGlyphs(Canvas c, Paint paint) {
		if (vertical && exporting) {
			drawSpacedGlyphs(c, paint);
		} else {
			drawFlowGlyphs(c, paint);
		}
		return c;
	}

	/**
	 * The first baseline sits at 0.8 of the text size plus one character and half a gap, and later
	 * ones step by one character plus a full gap. Size 100 with no spacing gives baselines 180,
	 * 280, 380. Every paint is centered with textPaint's measure, so the layers line up.
	 */
	private Canvas drawSpacedGlyphs(Canvas c, Paint paint) {
		float y = textSizeValue * 0.8f;
		float charSize = textPaint.getTextSize();

		for (int i = 0; i < text.length(); i++) {
			char[] ch = {text.charAt(i)};
			if (i == 0) {
				y += charSize + letterSpacing * 0.5f;
			} else {
				y += charSize + letterSpacing;
			}
			float centerX = width / 2 - textPaint.measureText(ch, 0, ch.length) / 2f;
			c.drawText(ch, 0, ch.length, centerX, y, paint);
		}
		return c;
	}

	/**
	 * x for character i is textSize plus the advances of the earlier characters plus i gaps. Each
	 * advance is the difference of two prefix widths, which keeps kerning. Example: advances 50
	 * and 60, gap 10, size 100 give x = 100 and 160 and positions 90, 150, then 220 for the right
	 * edge.
	 */
	private Canvas drawFlowGlyphs(Canvas c, Paint paint) {
		char[] ch = new char[1];
		// Baseline sits below the measured text height by a padding-based amount that depends on
		// the font.
		int y = (int) (textHeight + getFontSpacing());
		float x = (int) textSizeValue;
		charPositions.clear();

		for (int i = 0; i < text.length(); i++) {
			ch[0] = text.charAt(i);
			float width0 = textPaint.measureText(text, 0, i);
			if (i > 0) {
				float width1 = textPaint.measureText(text, 0, i - 1);
				x += letterSpacing + (width0 - width1);
			}
			charPositions.add(x - letterSpacing);
			c.drawText(ch, 0, 1, x, y, paint);
		}
		charPositions.add(textWidth + textSizeValue);
		return c;
	}

	/**
	 * The default drop below the text is 0.4 of the padding (6.4 px for padding 16). Listed font
	 * file names, matched without regard to case, use their own multiplier, and the last group
	 * gets a negative one that raises the baseline.
	 */
	private float getFontSpacing() {
		float extra = padding * 0.4f;
		if (fontName.equalsIgnoreCase("PressStart2P-Regular.ttf")) {
			extra = padding * 2.05f;
		} else if (fontName.equalsIgnoreCase("Ostrich Black.ttf") || fontName.equalsIgnoreCase("Ostrich Bold.ttf")) {
			extra = padding * 1.2f;
		} else if (fontName.equalsIgnoreCase("AmaticSC-Regular.ttf") || fontName.equalsIgnoreCase("Blackout Sunrise.ttf") || fontName.equalsIgnoreCase("NanumBrush.ttf") || fontName.equalsIgnoreCase("TetrisL.ttf") || fontName.equalsIgnoreCase("BLANCH CAPS INLINE.ttf") || fontName.equalsIgnoreCase("BLANCH CAPS LIGHT.ttf")) {
			extra = padding * 1.1f;
		} else if (fontName.equalsIgnoreCase("RacingSanOne-Regular.ttf") || fontName.equalsIgnoreCase("Raleway Thin.ttf")) {
			extra = padding * 0.8f;
		} else if (fontName.equalsIgnoreCase("LeagueGothic-CondensedItalic.otf") || fontName.equalsIgnoreCase("LeagueGothic-Regular.otf") || fontName.equalsIgnoreCase("SAMSUNG_CLOCK_NUMERALS.TTF")) {
			extra = padding * 0.6f;
		} else if (fontName.equalsIgnoreCase("Dancing Script.ttf") || fontName.equalsIgnoreCase("Journal.ttf") || fontName.equalsIgnoreCase("Knewave-outline.ttf") || fontName.equalsIgnoreCase("Linden Hill Italic.otf") || fontName.equalsIgnoreCase("Linden Hill.otf") || fontName.equalsIgnoreCase("Pacifico.ttf") || fontName.equalsIgnoreCase("Sniglet Regular.ttf") || fontName.equalsIgnoreCase("GrandHotel-Regular.ttf")) {
			extra = padding * 0.3f;
		} else if (fontName.equalsIgnoreCase("KaushanScript-Regular.ttf")) {
			extra = padding * 0.2f;
		} else if (fontName.equalsIgnoreCase("LeagueScriptNumberOne.otf") || fontName.equalsIgnoreCase("Windsong.ttf")) {
			extra = padding * -0.2f;
		}
		return extra;
	}

	/**
	 * Scans the boundaries from right to left and takes the first one the point lies to the right
	 * of. With positions 90, 150, 220 at scale 1 and offset 0, x=160 gives cursor 1 and x=50 gives
	 * 0. A point exactly on the first boundary leaves the cursor unchanged, and empty text changes
	 * nothing.
	 */
	public void setCursorAt(float logicalX) {
		if (!text.isEmpty()) {
			float hitX;
			// The offset is subtracted only at scale 1; scaled input is compared as given.
			if (scale == 1f) {
				hitX = logicalX - scale * offsetX;
			} else {
				hitX = logicalX;
			}
			for (int i = charPositions.size() - 1; i >= 0; i--) {
				float boundary = scale * charPositions.get(i);
				if (hitX > boundary) {
					cursor = i;
					return;
				}
				if (i == 0 && hitX >= boundary) continue;
				if (i == 0) {
					cursor = 0;
					return;
				}
			}
		}
	}

	public ArrayList<Float> getCharPositions() {
		return charPositions;
	}

	/**
	 * Fills before strokes. A style switched to STROKE stays for the rest of this call, and
	 * resetPaints restores FILL at the next draw.
	 */
	private Canvas drawFill(Canvas c, int w, int h) {
		switch (effect) {
			case 1:
				// Box in boxColor at boxAlpha out of 255. The default of 125 is about half
				// opacity.
				effectPaint.setColor(boxColor);
				effectPaint.setAlpha(boxAlpha);
				c.drawRect(0f, 0f, w, h, effectPaint);
				break;
			case 2:
				// Effects 2 and 3 are a half-transparent fill with a half-transparent border in
				// the opposite color; 4 and 5 use the same colors fully opaque.
				effectPaint.setColor(Color.BLACK);
				effectPaint.setAlpha(125);
				c.drawRect(0f, 0f, w, h, effectPaint);
				effectPaint.setStyle(Paint.Style.STROKE);
				effectPaint.setColor(Color.WHITE);
				effectPaint.setAlpha(125);
				c.drawRect(0f, 0f, w, h, effectPaint);
				break;
			case 3:
				effectPaint.setColor(Color.WHITE);
				effectPaint.setAlpha(125);
				c.drawRect(0f, 0f, w, h, effectPaint);
				effectPaint.setStyle(Paint.Style.STROKE);
				effectPaint.setColor(Color.BLACK);
				effectPaint.setAlpha(125);
				c.drawRect(0f, 0f, w, h, effectPaint);
				break;
			case 4:
				effectPaint.setColor(Color.BLACK);
				c.drawRect(0f, 0f, w, h, effectPaint);
				effectPaint.setStyle(Paint.Style.STROKE);
				effectPaint.setColor(Color.WHITE);
				c.drawRect(0f, 0f, w, h, effectPaint);
				break;
			case 5:
				effectPaint.setColor(Color.WHITE);
				c.drawRect(0f, 0f, w, h, effectPaint);
				effectPaint.setStyle(Paint.Style.STROKE);
				effectPaint.setColor(Color.BLACK);
				c.drawRect(0f, 0f, w, h, effectPaint);
				break;
			case 6:
				// Effects 6 to 9 draw a gradient band and matching edge lines; 6 and 7 use alpha
				// 120, 8 and 9 use 200.
				effectPaint.setAlpha(120);
				setGradient(0, Color.BLACK);
				c.drawRect(0f, 0f, w, h, effectPaint);
				effectPaint.setShader(null);
				setGradient(0, Color.WHITE);
				drawLines(c);
				break;
			case 7:
				effectPaint.setAlpha(120);
				setGradient(0, Color.WHITE);
				c.drawRect(0f, 0f, w, h, effectPaint);
				effectPaint.setShader(null);
				setGradient(0, Color.BLACK);
				drawLines(c);
				break;
			case 8:
				effectPaint.setAlpha(200);
				setGradient(0, Color.BLACK);
				c.drawRect(0f, 0f, w, h, effectPaint);
				effectPaint.setShader(null);
				setGradient(0, Color.WHITE);
				drawLines(c);
				break;
			case 9:
				effectPaint.setAlpha(200);
				setGradient(0, Color.WHITE);
				c.drawRect(0f, 0f, w, h, effectPaint);
				effectPaint.setShader(null);
				setGradient(0, Color.BLACK);
				drawLines(c);
				break;
			case 10:
				// A border only, in the current fill color.
				effectPaint.setStyle(Paint.Style.STROKE);
				effectPaint.setColor(color);
				c.drawRect(0f, 0f, w, h, effectPaint);
		}
		return c;
	}

	/**
	 * Runs from transparent (color int 0) to the end color across half the box, and MIRROR fades
	 * it back out. For width 800 it is transparent at 0, full at 400 and transparent again at 800.
	 */
	private void setGradient(int startColor, int endColor) {
		if (vertical && exporting) {
			shader = new LinearGradient(0f, 0f, 0f, height / 2, startColor, endColor, Shader.TileMode.MIRROR);
		} else {
			shader = new LinearGradient(0f, 0f, width / 2, 0f, startColor, endColor, Shader.TileMode.MIRROR);
		}
		effectPaint.setShader(shader);
	}

	/**
	 * Top and bottom edges for horizontal text, left and right for the vertical export; the shader
	 * is cleared afterwards.
	 */
	private void drawLines(Canvas c) {
		effectPaint.setStyle(Paint.Style.STROKE);
		if (vertical && exporting) {
			c.drawLine(0f, 0f, 0f, height, effectPaint);
			c.drawLine(width, 0f, width, height, effectPaint);
		} else {
			c.drawLine(0f, 0f, width, 0f, effectPaint);
			c.drawLine(0f, height, width, height, effectPaint);
		}
		effectPaint.setShader(null);
	}

	/**
	 * Loads three slices named label_<effect>_1.._3 (with _v_ for the vertical export). Caps keep
	 * their aspect ratio when scaled to the box height: height 121 with a 242 px center gives
	 * ratio 0.5, so an 80 px cap becomes 40.
	 */
	private Canvas drawLabel(Canvas c, int w, int h) {
		recycleLabels();
		String pkg = context.getPackageName();

		if (vertical && exporting) {
			labelStart = BitmapFactory.decodeResource(context.getResources(),
					context.getResources().getIdentifier("label_" + effect + "_v_1", "drawable", pkg));
			labelCenter = BitmapFactory.decodeResource(context.getResources(),
					context.getResources().getIdentifier("label_" + effect + "_v_2", "drawable", pkg));
			labelEnd = BitmapFactory.decodeResource(context.getResources(),
					context.getResources().getIdentifier("label_" + effect + "_v_3", "drawable", pkg));

			if (labelCenter.getWidth() != w) {
				float ratio = w / (float) labelCenter.getWidth();
				int capHeight = (int) (labelStart.getHeight() * ratio);
				labelStart = Bitmap.createScaledBitmap(labelStart, w, capHeight, true);
				labelEnd = Bitmap.createScaledBitmap(labelEnd, w, capHeight, true);
				labelCenter = Bitmap.createScaledBitmap(labelCenter, w, (int) (labelCenter.getHeight() * ratio), true);
			}

			// Here textSize - topOffset equals the cap height, giving the top cap at 0, the bottom
			// cap at h minus that height and the tiled center between them.
			float topOffset = textSizeValue - labelStart.getHeight();

			if (!truncated) {
				shader = new BitmapShader(labelCenter, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				effectPaint.setShader(shader);
				c.drawRect(0f, textSizeValue - topOffset - 1f, w, h - (textSizeValue - topOffset) + 1f, effectPaint);
				c.drawBitmap(labelStart, 0f, 0f, new Paint());
				c.drawBitmap(labelEnd, 0f, h - (textSizeValue - topOffset), new Paint());
			}
		} else {
			labelStart = BitmapFactory.decodeResource(context.getResources(),
					context.getResources().getIdentifier("label_" + effect + "_1", "drawable", pkg));
			labelCenter = BitmapFactory.decodeResource(context.getResources(),
					context.getResources().getIdentifier("label_" + effect + "_2", "drawable", pkg));
			labelEnd = BitmapFactory.decodeResource(context.getResources(),
					context.getResources().getIdentifier("label_" + effect + "_3", "drawable", pkg));

			if (labelCenter.getHeight() != h) {
				float ratio = h / (float) labelCenter.getHeight();
				int capWidth = (int) (labelStart.getWidth() * ratio);
				labelStart = Bitmap.createScaledBitmap(labelStart, capWidth, h, true);
				labelEnd = Bitmap.createScaledBitmap(labelEnd, capWidth, h, true);
				labelCenter = Bitmap.createScaledBitmap(labelCenter, (int) (labelCenter.getWidth() * ratio), h, true);
			}

			// textSize - leftOffset equals the cap width, so the center strip runs between the two
			// caps and overlaps each by 1 px so no seam shows.
			float leftOffset = textSizeValue - labelStart.getWidth();

			if (!truncated) {
				shader = new BitmapShader(labelCenter, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				effectPaint.setShader(shader);
				c.save();
				c.translate(textSizeValue - leftOffset, 0f);
				c.drawRect(-1f, 0f, w - 2 * (textSizeValue - leftOffset) + 1f, h, effectPaint);
				c.restore();
				c.drawBitmap(labelStart, 0f, 0f, new Paint());
				c.drawBitmap(labelEnd, w - (textSizeValue - leftOffset), 0f, new Paint());
			}
		}
		return c;
	}

	/**
	 * After this getBitmap returns null; the next draw or fill setter creates the bitmaps again.
	 */
	public void recycleAll() {
		recyclePattern();
		recycleLabels();
		recycleOutput();
	}

	/**
	 * Nulling after recycle makes repeated calls no-ops, and lets setTexture see an empty slot.
	 */
	private void recyclePattern() {
		if (patternBitmap != null) {
			patternBitmap.recycle();
			patternBitmap = null;
		}
	}

	private void recycleOutput() {
		if (outputBitmap != null) {
			outputBitmap.recycle();
			outputBitmap = null;
		}
	}

	private void recycleLabels() {
		if (labelStart != null) {
			labelStart.recycle();
			labelStart = null;
		}
		if (labelCenter != null) {
			labelCenter.recycle();
			labelCenter = null;
		}
		if (labelEnd != null) {
			labelEnd.recycle();
			labelEnd = null;
		}
	}

	/**
	 * Builds a square tile whose side is min(width, height), so both must be positive. Ids 2 to 20
	 * fill it with a two-color gradient over 85% of the side; ids 21 to 31 split it into two solid
	 * halves. Example: an 800x121 box gives a 121 px tile, halves at 60 and a 102 px gradient.
	 */
	private void buildPattern(int patternId) {
		int size = width;
		if (size > height) size = height;
		float fsize = (float) size;
		float fsize2 = fsize * 0.5f;
		int isize2 = (int) fsize2;

		Rect fullRect = new Rect(0, 0, size, size);
		Rect topRect;
		Rect bottomRect;

		// The split runs along the short dimension of the box: left and right halves when it is
		// taller than wide, top and bottom otherwise.
		if (width < height) {
			topRect = new Rect(0, 0, isize2, size);
			bottomRect = new Rect(isize2, 0, size, size);
		} else {
			topRect = new Rect(0, 0, size, isize2);
			bottomRect = new Rect(0, isize2, size, size);
		}

		patternBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(patternBitmap);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);

		int gSize = (int) (fsize * 0.85f);

		switch (patternId) {
			case 2:
				paint.setShader(createGradient(gSize, "#ffffff", "#7d7d7d"));
				c.drawRect(fullRect, paint);
				break;
			case 3:
				paint.setShader(createGradient(gSize, "#fff4b8", "#fedd27"));
				c.drawRect(fullRect, paint);
				break;
			case 4:
				paint.setShader(createGradient(gSize, "#ffdb16", "#d19900"));
				c.drawRect(fullRect, paint);
				break;
			case 5:
				paint.setShader(createGradient(gSize, "#ffbb5b", "#fc6e02"));
				c.drawRect(fullRect, paint);
				break;
			case 6:
				paint.setShader(createGradient(gSize, "#ff7d14", "#b53900"));
				c.drawRect(fullRect, paint);
				break;
			case 7:
				paint.setShader(createGradient(gSize, "#ff9cae", "#c75469"));
				c.drawRect(fullRect, paint);
				break;
			case 8:
				paint.setShader(createGradient(gSize, "#ff617e", "#a31f37"));
				c.drawRect(fullRect, paint);
				break;
			case 9:
				paint.setShader(createGradient(gSize, "#ff3a1c", "#7a0000"));
				c.drawRect(fullRect, paint);
				break;
			case 10:
				paint.setShader(createGradient(gSize, "#ddff83", "#7edf30"));
				c.drawRect(fullRect, paint);
				break;
			case 11:
				paint.setShader(createGradient(gSize, "#c4ff3b", "#5d8207"));
				c.drawRect(fullRect, paint);
				break;
			case 12:
				paint.setShader(createGradient(gSize, "#85ff51", "#078f19"));
				c.drawRect(fullRect, paint);
				break;
			case 13:
				paint.setShader(createGradient(gSize, "#1fff9e", "#226b55"));
				c.drawRect(fullRect, paint);
				break;
			case 14:
				paint.setShader(createGradient(gSize, "#a1dbff", "#1b9ff4"));
				c.drawRect(fullRect, paint);
				break;
			case 15:
				paint.setShader(createGradient(gSize, "#45bdff", "#0065b2"));
				c.drawRect(fullRect, paint);
				break;
			case 16:
				paint.setShader(createGradient(gSize, "#c490ff", "#8725f5"));
				c.drawRect(fullRect, paint);
				break;
			case 17:
				paint.setShader(createGradient(gSize, "#7700ff", "#2e0063"));
				c.drawRect(fullRect, paint);
				break;
			case 18:
				paint.setShader(createGradient(gSize, "#967d60", "#473a29"));
				c.drawRect(fullRect, paint);
				break;
			case 19:
				paint.setShader(createGradient(gSize, "#454545", "#1c1c1c"));
				c.drawRect(fullRect, paint);
				break;
			case 20:
				paint.setShader(createGradient(gSize, "#292929", "#000000"));
				c.drawRect(fullRect, paint);
				break;
			case 21:
				paint.setColor(Color.parseColor("#deba8c"));
				c.drawRect(topRect, paint);
				paint.setColor(Color.parseColor("#cc5843"));
				c.drawRect(bottomRect, paint);
				break;
			case 22:
				paint.setColor(Color.parseColor("#ff9000"));
				c.drawRect(topRect, paint);
				paint.setColor(Color.parseColor("#ff6000"));
				c.drawRect(bottomRect, paint);
				break;
			case 23:
				paint.setColor(Color.parseColor("#4fdc98"));
				c.drawRect(topRect, paint);
				paint.setColor(Color.parseColor("#d45a44"));
				c.drawRect(bottomRect, paint);
				break;
			case 24:
				paint.setColor(Color.parseColor("#d5ff43"));
				c.drawRect(topRect, paint);
				paint.setColor(Color.parseColor("#e54222"));
				c.drawRect(bottomRect, paint);
				break;
			case 25:
				paint.setColor(Color.parseColor("#dfd0bf"));
				c.drawRect(topRect, paint);
				paint.setColor(Color.parseColor("#51b4b0"));
				c.drawRect(bottomRect, paint);
				break;
			case 26:
				paint.setColor(Color.parseColor("#61b8d3"));
				c.drawRect(topRect, paint);
				paint.setColor(Color.parseColor("#da5127"));
				c.drawRect(bottomRect, paint);
				break;
			case 27:
				paint.setColor(Color.parseColor("#fec62f"));
				c.drawRect(topRect, paint);
				paint.setColor(Color.parseColor("#6faa11"));
				c.drawRect(bottomRect, paint);
				break;
			case 28:
				paint.setColor(Color.parseColor("#70cc8f"));
				c.drawRect(topRect, paint);
				paint.setColor(Color.parseColor("#fab23a"));
				c.drawRect(bottomRect, paint);
				break;
			case 29:
				paint.setColor(Color.parseColor("#3db9ad"));
				c.drawRect(topRect, paint);
				paint.setColor(Color.parseColor("#d64f77"));
				c.drawRect(bottomRect, paint);
				break;
			case 30:
				paint.setColor(Color.parseColor("#f86ea9"));
				c.drawRect(topRect, paint);
				paint.setColor(Color.parseColor("#c3457b"));
				c.drawRect(bottomRect, paint);
				break;
			case 31:
				paint.setColor(Color.parseColor("#f0bd4f"));
				c.drawRect(topRect, paint);
				paint.setColor(Color.parseColor("#5a5fa8"));
				c.drawRect(bottomRect, paint);
		}
	}

	/**
	 * Mirrors the split rule in buildPattern: horizontal for tall boxes and vertical for wide
	 * ones, repeating back and forth past gSize.
	 */
	private LinearGradient createGradient(int gSize, String color1, String color2) {
		LinearGradient grad;
		if (width < height) {
			grad = new LinearGradient(0f, 0f, gSize, 0f, Color.parseColor(color1), Color.parseColor(color2), Shader.TileMode.MIRROR);
		} else {
			grad = new LinearGradient(0f, 0f, 0f, gSize, Color.parseColor(color1), Color.parseColor(color2), Shader.TileMode.MIRROR);
		}
		return grad;
	}
}
