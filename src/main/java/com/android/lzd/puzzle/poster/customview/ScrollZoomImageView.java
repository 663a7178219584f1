/*
 * An ImageView whose bitmap can be panned with one finger and pinch-zoomed and rotated with two,
 * while left/top/right/bottom track the image's bounds in view coordinates next to the image
 * matrix. On the first draw after a size change, initMatrix scales the bitmap to cover the view
 * and sets the min and max scale. onTouchEvent then moves the image through translateMatrix and
 * zoomAt, which update the matrix and those bounds together. On finger-up, a Handler message chain
 * eases the scale back into range and then slides the image back so it covers the view's edges.
 * onDraw can cut the result to a rounded rectangle or to a mask bitmap, and getVisualBitmap crops
 * the source bitmap to the visible area.
 */
package com.android.lzd.puzzle.poster.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ImageView;

import com.android.lzd.puzzle.poster.PosterTouchListener;

public class ScrollZoomImageView extends ImageView {
	public static final String TAG = "ScrollZoomImageView";
	private static int TYPE_DEFAULT = 0;
	private int currentType = TYPE_DEFAULT;
	public static int TYPE_ROUND = 1;
	/**
	 * Bitmap size in pixels, and view size minus padding; both are set by initMatrix.
	 */
	private int imageWidth, imageHeight;
	private int viewWidth, viewHeight;
	/**
	 * On-screen bounds of the scaled image, in view coordinates. They are kept in step with the
	 * matrix by zoomAt, translateMatrix and initMatrix.
	 */
	private double left, top, right, bottom;
	/**
	 * Current scale from bitmap pixels to view pixels. zoomAt multiplies it by each zoom step.
	 */
	private float baseScale;
	private float minScale, maxScale;
	/**
	 * True while the handler's zoom or edge animation runs; touch moves are ignored while either
	 * is set.
	 */
	private boolean bouncing, animating;
	private double lastX, lastY;
	private double lastPointerDistance;
	private boolean multiTouch; // multi-fingers
	/**
	 * Set again by onSizeChanged and by initMatrix when no bitmap is present yet, so the fit is
	 * redone on the next draw.
	 */
	private boolean needsInit = true; // need to init matrix
	private Bitmap mask;
	private int roundWidth = 10;// 圆角大小
	/**
	 * Runs the release animation as a chain of delayed messages. Messages 1-4 bring baseScale back
	 * into [minScale, maxScale], and 5-8 then pull the bounds back onto the view edges. Each step
	 * moves a fraction of the way and the last step recomputes and applies the exact remainder.
	 */
	private Handler handler = new Handler() {
		private int delay = 30;
		private float pendingDx = 0, pendingDy = 0;
		private Matrix matrix = new Matrix();
		private float scaleStep = 1;
		private float clampedScale;

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The matrix is copied fresh from the image matrix on every message, so each step
			// builds on what is currently shown.
			matrix.set(getImageMatrix());
			switch (msg.what) {
			case 1:
				// init finishing animation
				// clamp to min or max scale
				clampedScale = baseScale >= minScale ? baseScale : minScale;
				if (baseScale > maxScale) {
					clampedScale = maxScale;
				}

				scaleStep = clampedScale / baseScale;
				// The truncating cast treats the scale as done when the step lies in [1.00, 1.01).
				// Any step below 1, such as 0.999 (which gives 99), still animates.
				if (((int) (scaleStep * 100)) != 100) {
					animating = true;
					// The fourth root is applied three times, on messages 1, 2 and 3. For a step
					// of 2 that is about 1.189 each time, which takes baseScale from 0.5 to about
					// 0.84. Message 4 then applies the exact remaining ratio.
					scaleStep = ((float) Math.sqrt(Math.sqrt(scaleStep)));
					delay = 30;
					zoomAt(matrix, scaleStep);
					handler.sendEmptyMessageDelayed(2, delay);
				} else {
					// When no zoom animation is needed, the edge animation starts at once and uses
					// the slower 50 ms delay.
					delay = 50;
					handler.sendEmptyMessage(5);
				}
				break;
			case 2:
				// tuning zoom
				zoomAt(matrix, scaleStep);
				handler.sendEmptyMessageDelayed(3, delay);
				break;
			case 3:
				zoomAt(matrix, scaleStep);
				handler.sendEmptyMessageDelayed(4, delay);
				break;
			case 4:
				// The step is recomputed from the current baseScale, so rounding in the earlier
				// steps does not leave the scale off target.
				scaleStep = clampedScale / baseScale;
				zoomAt(matrix, scaleStep);
				handler.sendEmptyMessageDelayed(5, delay);
				animating = false;
				break;
			case 5:
				// init finishing animation
				// clamp to image bounds
				computeEdgeOffset();
				// The edge chain only starts if the offset is at least one whole pixel. Otherwise
				// it stops here and bouncing stays false.
				if (((int) pendingDx) != 0 || ((int) pendingDy) != 0) {
					bouncing = true;
					// Three quarter moves run on messages 5, 6 and 7. Example: with left 40,
					// pendingDx is -40 and left steps to 30, 20, 10. Message 8 recomputes -10 and
					// lands exactly on 0.
					translateMatrix(matrix, pendingDx / 4,
							pendingDy / 4);
					handler.sendEmptyMessageDelayed(6, delay);
				}
				break;
			case 6:
				// tuning translation
				translateMatrix(matrix, pendingDx / 4,
						pendingDy / 4);
				handler.sendEmptyMessageDelayed(7, delay);
				break;
			case 7:
				translateMatrix(matrix, pendingDx / 4,
						pendingDy / 4);
				handler.sendEmptyMessageDelayed(8, delay);
				break;
			case 8:
				computeEdgeOffset();
				translateMatrix(matrix, pendingDx, pendingDy);
				// The pending deltas are reset here because computeEdgeOffset only writes an axis
				// whose edge is out of place.
				pendingDx = 0;
				pendingDy = 0;
				bouncing = false;
				break;
			}
		}
		/**
		 * compute pending delta to reach inside image bounds (used in bounce
		 * ending animation)
		 */
		private void computeEdgeOffset() {
			// The right and bottom checks run after left and top, so they win when the image is
			// smaller than the view. Example: left 10, right 90, viewWidth 100 gives -10 and then
			// 10.
			if (left > 0) {
				pendingDx = (float) (0 - left);
			}
			if (top > 0) {
				pendingDy = (float) (0 - top);
			}
			if (right < viewWidth) {
				pendingDx = (float) (viewWidth - right);
			}
			if (bottom < viewHeight) {
				pendingDy = (float) (viewHeight - bottom);
			}
		}
	};
	private Paint cornerPaint;
	private Paint maskPaint;
	private PosterTouchListener gestureClickListener;
	private GestureDetector gestureDetector;
	/**
	 * When true, touches that the gesture detector does not take are consumed without panning or
	 * zooming.
	 */
	private boolean intercept = false;// 是否拦截
	private boolean scrollable = true;
	private boolean zoomable = true;

	/**
	 * Finger-line angle in degrees at the last reference point; rotateImage turns the image by the
	 * change from it.
	 */
	private int baseAngle = 0;
	private int angle = 0;

	public ScrollZoomImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		initView(context);
	}

	public int getCurrentType() {
		return currentType;
	}

	public void setCurrentType(int currentType) {
		this.currentType = currentType;
	}

	public Bitmap getMask() {
		return mask;
	}

	public void setMask(Bitmap mask) {
		this.mask = mask;
	}

	public int getRoundWidth() {
		return roundWidth;
	}

	public void setRoundWidth(int roundWidth) {
		this.roundWidth = roundWidth;
	}

	public Paint getPaint() {
		return cornerPaint;
	}

	public void setPaint(Paint cornerPaint) {
		this.cornerPaint = cornerPaint;
	}

	public PosterTouchListener getGestureClickListener() {
		return gestureClickListener;
	}

	public void setGestureClickListener(
			PosterTouchListener clickListener) {
		this.gestureClickListener = clickListener;
	}

	public boolean isIntercept() {
		return intercept;
	}

	public void setIntercept(boolean intercept) {
		this.intercept = intercept;
	}

	public ScrollZoomImageView(Context context, Bitmap mask) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		this.mask = mask;
		initView(context);
	}

	public ScrollZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		initView(context);
	}

	public ScrollZoomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.MATRIX);
		initView(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Long-press and tap detection sees every event first. If it reports the event as handled,
		// nothing below runs.
		if (gestureDetector.onTouchEvent(event))
			return true;
		if (intercept)
			return true;
		super.onTouchEvent(event);

		Matrix matrix = new Matrix();
		matrix.set(getImageMatrix());
		float x = event.getX();
		float y = event.getY();
		// two points operating
		double pointerDistance = lastPointerDistance;
		if (event.getPointerCount() > 1) {
			float x1 = event.getX(0);
			float y1 = event.getY(0);
			float x2 = event.getX(1);
			float y2 = event.getY(1);
			pointerDistance = Math.hypot(x2 - x1, y2 - y1);

			// Float division, so two pointers in a vertical line give an infinite tangent and an
			// angle of 90. The atan result stays within -90..90.
			double tan = (y1 - y2) / (x1 - x2);

			angle = (int) (Math.atan(tan) * 180 / Math.PI);
		}

		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			baseAngle = angle;
			// record start point for onTouchMove
			lastX = x;
			lastY = y;
			break;

		case MotionEvent.ACTION_MOVE:
			if (!multiTouch) {
				if (!scrollable)
					break;
				if (animating || bouncing) // no movement during those
					break;
				// move
				float dx = (float) (x - lastX);
				float dy = (float) (y - lastY);

				lastX = x;
				lastY = y;

				// avoid big delta move caused by screen touch from multi
				// touch to single touch
				double delta = Math.hypot(dx, dy);
				// Example: dx 60 and dy 80 give delta 100. Both are scaled by 0.5 to 30 and 40,
				// which keeps the direction and caps the length at 50.
				if (delta > 50) {
					dx *= 50f / delta;
					dy *= 50f / delta;
				}

				// set max paddings
				if (left > 50 && dx > 0) {
					dx = 0;
				}
				if (top > 50 && dy > 0) {
					dy = 0;
				}
				if (viewWidth - right > 50 && dx < 0) {
					dx = 0;
				}
				if (viewHeight - bottom > 50 && dy < 0) {
					dy = 0;
				}
				translateMatrix(matrix, dx, dy);
			} else {// multi touch zooming
				if (!zoomable)
					break;
				if (animating || bouncing) // no movement during those
					break;
				// The ratio is relative to the previous move event, because lastPointerDistance is
				// updated below on each move.
				float zoomDelta = (float) (pointerDistance / lastPointerDistance);
				// restrain delta zooming between 0.8 and 1.2
				if (zoomDelta > 1.2) {
					zoomDelta = 1.2f;
				}
				if (zoomDelta < 0.8) {
					zoomDelta = 0.8f;
				}

				// restrain min/max zoom at view edges
				if (baseScale * zoomDelta < minScale * 0.7 && zoomDelta < 1) {
					zoomDelta = 1;
				} else {
					if (baseScale * zoomDelta > maxScale * 1.3 && zoomDelta > 1)
						zoomDelta = 1;
				}
				lastPointerDistance = pointerDistance;
				zoomAt(matrix, zoomDelta);

				// Rotation goes straight onto the image matrix after zoomAt has set it. Resetting
				// baseAngle makes the next move rotate only by the new change.
				rotateImage(angle);
				baseAngle=angle;

				ViewParent parent = getParent();
				// Stops the parent from taking the gesture while pinching. Cleared on ACTION_UP or
				// ACTION_CANCEL.
				if (parent instanceof CustomFrameLayout) {
					((CustomFrameLayout) parent).setIntercept(true);
				}
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			multiTouch = false;
			ViewParent parent = getParent();
			if (parent instanceof CustomFrameLayout) {
				((CustomFrameLayout) parent).setIntercept(false);
			}
			// restore zero/max zooming problems
			handler.sendEmptyMessageDelayed(1, 30);
			break;

		case MotionEvent.ACTION_POINTER_DOWN:// go in
			baseAngle = angle;
			multiTouch = true;
			// Records the starting finger distance, so the first two-finger move measures its zoom
			// from here.
			lastPointerDistance = pointerDistance;
			break;

		case MotionEvent.ACTION_POINTER_UP:// go out
			baseAngle = angle;
			break;
		}

		return true;
	}

	/**
	 * Rotates about the view centre by the change since baseAngle. A change beyond ±45 degrees is
	 * replaced by a fixed 5-degree step of opposite sign; an example is the jump when atan wraps
	 * from 89 to -89.
	 */
	public void rotateImage(int angle) {
		int i = angle - baseAngle;
		if (i > 45) {
			getImageMatrix().postRotate(-5, viewWidth / 2, viewHeight / 2);

		} else if (i < -45) {
			getImageMatrix().postRotate(5, viewWidth / 2, viewHeight / 2);
		} else {
			getImageMatrix().postRotate(i, viewWidth / 2, viewHeight / 2);
		}
	}

	/**
	 * zoom around the view center
	 * 
	 * @param deltaZoom
	 *            scale factor to apply
	 */
	private synchronized void zoomAt(Matrix matrix, float deltaZoom) {
		// The pivot is the view centre. Example: viewWidth 200 gives pivot 100, and left 20 zoomed
		// by 2 becomes 100 + (20 - 100) * 2 = -60.
		int pivotX = (int) (viewWidth * 0.5f);
		int pivotY = (int) (viewHeight * 0.5f);
		matrix.postScale(deltaZoom, deltaZoom, pivotX, pivotY);
		baseScale *= deltaZoom;
		left = pivotX + (left - pivotX) * deltaZoom;
		top = pivotY + (top - pivotY) * deltaZoom;
		// Right and bottom are rebuilt from the new baseScale rather than scaled, so the four
		// bounds always match the image size.
		right = left + baseScale * imageWidth;
		bottom = top + baseScale * imageHeight;
		setImageMatrix(matrix);
	}

	/**
	 * translate
	 * 
	 * @param deltaX
	 *            x轴方向移动的位移
	 * @param deltaY
	 *            y
	 */
	private synchronized void translateMatrix(Matrix matrix, float deltaX,
			float deltaY) {
		matrix.postTranslate(deltaX, deltaY);
		left += deltaX;
		top += deltaY;
		// Only the origin moves; the width and height come again from baseScale.
		right = left + baseScale * imageWidth;
		bottom = top + baseScale * imageHeight;
		setImageMatrix(matrix);
	}

	@Override
	public void setSelected(boolean s) {
		super.setSelected(s);
		if (s) {
			postInvalidate();
		} else {
			postInvalidate();
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (mask == null) {
			// The fit is deferred to drawing, when the view size and drawable are known.
			if (needsInit) {
				needsInit = false;
				initMatrix();
			}
			if (currentType == TYPE_DEFAULT) {
				super.onDraw(canvas);
			} else {
				// The rounded type draws into an offscreen ARGB bitmap first, so clearing the
				// corners leaves real transparency instead of erasing the destination canvas.
				Bitmap output = Bitmap.createBitmap(getWidth(), getHeight(),
						Bitmap.Config.ARGB_8888);
				Canvas tempCanvas = new Canvas(output);
				if (output.isRecycled()) {
					output = Bitmap.createBitmap(getWidth(), getHeight(),
							Bitmap.Config.ARGB_8888);
					tempCanvas = new Canvas(output);
				}
				super.onDraw(tempCanvas);
				drawRoundMask(tempCanvas);

				Paint bitmapPaint = new Paint();
				bitmapPaint.setXfermode(null);
				canvas.drawBitmap(output, 0, 0, bitmapPaint);
				output.recycle();
			}

		} else {
			if (needsInit) {
				needsInit = false;
				initMatrix();
			}
			maskPaint.setXfermode(null);
			// The layer keeps the DST_IN mask from touching anything already drawn below this
			// view. The mask is drawn unscaled at the origin, so it should match the view size.
			int layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(),
					maskPaint, Canvas.ALL_SAVE_FLAG);
			super.onDraw(canvas);
			// 关键代码是如何转和设置PorterDuff.Mode
			maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawBitmap(mask, 0, 0, maskPaint);
			canvas.restoreToCount(layerId);
		}

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// A size change throws away the current pan and zoom; the image is fitted again on the
		// next draw.
		needsInit = true;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	private void drawRoundMask(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		Path path = new Path();
		path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), roundWidth,
				roundWidth, Path.Direction.CW);
		// With the inverse fill, everything outside the rounded rectangle is painted, and CLEAR
		// sets those pixels to transparent.
		path.setFillType(Path.FillType.INVERSE_WINDING);
		canvas.drawPath(path, paint);
	}

	private void initMatrix() {
		Bitmap bmpSrc = getImageBitmap();
		if (bmpSrc == null) {
			// image bitmap not initialized yet, retry on next draw
			needsInit = true;
			return;
		}
		Matrix imageMatrix = new Matrix();
		imageMatrix.set(getImageMatrix());
		viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		imageWidth = bmpSrc.getWidth();
		imageHeight = bmpSrc.getHeight();
		// compute base zoom to get min scale, scalable to fit
		float xPixel = 0;
		float yPixel = 0;
		// Aspect ratios are compared by cross-multiplying, so no division is needed. The image
		// always covers the view. Example: a 400x200 bitmap in a 200x200 view fits the height at
		// scale 1, with xPixel -100 centring the overflow.
		if (imageWidth * viewHeight > viewWidth * imageHeight) {
			// scale to fit height
			baseScale = (float) viewHeight / imageHeight;
			xPixel = 0.5f * (viewWidth - imageWidth * baseScale);
		} else {
			// scale to fit width
			baseScale = (float) viewWidth / imageWidth;
			yPixel = 0.5f * (viewHeight - imageHeight * baseScale);
		}
		// The cover-fit scale becomes the lower limit, so zooming out can never reveal empty space
		// once the bounce has settled.
		setMinScale(baseScale);
		imageMatrix.setScale(baseScale, baseScale);
		int dx = (int) (xPixel + 0.5f);
		int dy = (int) (yPixel + 0.5f);
		imageMatrix.postTranslate(dx, dy);
		left = dx;
		top = dy;
		right = left + baseScale * imageWidth;
		bottom = top + baseScale * imageHeight;
		setImageMatrix(imageMatrix);
	}

	private void setMinScale(float minScale) {
		this.minScale = minScale;
		this.maxScale = minScale * 4; // max scale is 4X of min scale
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
	}

	private Bitmap getImageBitmap() {
		// Assumes the drawable is a BitmapDrawable; any other drawable type fails the cast.
		BitmapDrawable bmpDrawable = (BitmapDrawable) getDrawable();
		return bmpDrawable != null ? bmpDrawable.getBitmap() : null;
	}

	public void setScrollable(boolean enable) {
		this.scrollable = enable;
	}

	public void setZoomable(boolean enable) {
		this.zoomable = enable;
	}

	public Bitmap getVisualBitmap() {
		double imageWidthOnScreen = right - left;
		double imageHeightOnScreen = bottom - top;
		int viewWidth = this.viewWidth;
		int viewHeight = this.viewHeight;

		// Maps the view's rectangle back into bitmap pixels by its share of the on-screen image
		// size. Example: a 400 px bitmap shown 800 wide at left -200 gives xleft 100. With
		// viewWidth 200, the box width is 100.
		int xleft = (int) (((0 - left) / imageWidthOnScreen) * imageWidth + 0.5);
		int xtop = (int) (((0 - top) / imageHeightOnScreen) * imageHeight + 0.5);
		int imageBoxWidth = (int) (((viewWidth - left) / imageWidthOnScreen)
				* imageWidth + 0.5) - xleft;
		int imageBoxHeight = (int) (((viewHeight - top) / imageHeightOnScreen)
				* imageHeight + 0.5) - xtop;

		Bitmap imageBitmap = getImageBitmap();
		// The crop origin is clamped to 0, and the size is trimmed at the bitmap's far edge, so a
		// gap at an edge still gives a valid region.
		int rx = xleft >= 0 ? xleft : 0;
		int ry = xtop >= 0 ? xtop : 0;
		assert imageBitmap != null;
		int intrinsicWidth = imageBitmap.getWidth();
		int intrinsicHeight = imageBitmap.getHeight();
		return Bitmap.createBitmap(imageBitmap, rx, ry,
				intrinsicWidth < rx + imageBoxWidth ? intrinsicWidth - rx
						: imageBoxWidth, intrinsicHeight < ry + imageBoxHeight ? intrinsicHeight
						- ry
						: imageBoxHeight);
	}

	/**
	 * 初始化View的参数
	 * 
	 * @param context
	 */
	public void initView(Context context) {
		cornerPaint = new Paint();
		cornerPaint.setColor(Color.TRANSPARENT);
		cornerPaint.setAntiAlias(true);
		// Forwards long-press and single-tap to the listener when one is set. The single tap
		// returns false.
		gestureDetector = new GestureDetector(getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public void onLongPress(MotionEvent e) {
						if (gestureClickListener != null)
							gestureClickListener.onLongPress(
									ScrollZoomImageView.this, e);
						super.onLongPress(e);
					}

					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						if (gestureClickListener != null)
							gestureClickListener.onSingleTap(
									ScrollZoomImageView.this, e);
						return false;
					}

				});
		maskPaint = new Paint();
		maskPaint.setAntiAlias(true);
		maskPaint.setFlags(Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG);
		maskPaint.setFilterBitmap(true);
	}

	/**
	 * 绘制左上角的圆角
	 * 
	 * @param canvas
	 */
	private void drawTopLeftCorner(Canvas canvas) {
		Path path = new Path();
		// If roundWidth exceeds half the view's width or height, it is permanently reduced to half
		// the smaller side; both branches then draw the same wedge. The wedge runs from the corner
		// to the quarter arc and is filled with cornerPaint, which has a transparent colour.
		if (roundWidth > getWidth() / 2 || roundWidth > getHeight() / 2) {
			roundWidth = Math.min(getWidth(), getHeight()) / 2;
			path.moveTo(0, roundWidth);
			path.lineTo(0, 0);
			path.lineTo(roundWidth, 0);
			path.arcTo(new RectF(0, 0, roundWidth * 2, roundWidth * 2), -90,
					-90);
			path.close();
			canvas.drawPath(path, cornerPaint);
		} else {
			path.moveTo(0, roundWidth);
			path.lineTo(0, 0);
			path.lineTo(roundWidth, 0);
			path.arcTo(new RectF(0, 0, roundWidth * 2, roundWidth * 2), -90,
					-90);
			path.close();
			canvas.drawPath(path, cornerPaint);
		}

	}

	/**
	 * 绘制左下角的圆角
	 * 
	 * @param canvas
	 */
	private void drawBottomLeftCorner(Canvas canvas) {
		Path path = new Path();
		// Same clamp as the top-left corner. The quarter arc sweeps from the bottom edge up to the
		// left edge.
		if (roundWidth > getWidth() / 2 || roundWidth > getHeight() / 2) {
			roundWidth = Math.min(getWidth(), getHeight()) / 2;
			path.moveTo(0, getHeight() - roundWidth);
			path.lineTo(0, getHeight());
			path.lineTo(roundWidth, getHeight());
			path.arcTo(new RectF(0, getHeight() - roundWidth * 2,
					roundWidth * 2, getHeight()), 90, 90);
			path.close();
			canvas.drawPath(path, cornerPaint);
		} else {
			path.moveTo(0, getHeight() - roundWidth);
			path.lineTo(0, getHeight());
			path.lineTo(roundWidth, getHeight());
			path.arcTo(new RectF(0, getHeight() - roundWidth * 2,
					roundWidth * 2, getHeight()), 90, 90);
			path.close();
			canvas.drawPath(path, cornerPaint);
		}
	}

	/**
	 * 绘制右下角的圆角
	 * 
	 * @param canvas
	 */
	private void drawBottomRightCorner(Canvas canvas) {
		Path path = new Path();
		if (roundWidth > getWidth() / 2 || roundWidth > getHeight() / 2) {
			// Same clamp. The arc runs from the right edge to the bottom edge, inside a box of
			// 2*roundWidth square in the corner.
			roundWidth = Math.min(getWidth(), getHeight()) / 2;
			path.moveTo(getWidth() - roundWidth, getHeight());
			path.lineTo(getWidth(), getHeight());
			path.lineTo(getWidth(), getHeight() - roundWidth);
			path.arcTo(new RectF(getWidth() - roundWidth * 2, getHeight()
					- roundWidth * 2, getWidth(), getHeight()), 0, 90);
			path.close();
			canvas.drawPath(path, cornerPaint);
		} else {
			path.moveTo(getWidth() - roundWidth, getHeight());
			path.lineTo(getWidth(), getHeight());
			path.lineTo(getWidth(), getHeight() - roundWidth);
			path.arcTo(new RectF(getWidth() - roundWidth * 2, getHeight()
					- roundWidth * 2, getWidth(), getHeight()), 0, 90);
			path.close();
			canvas.drawPath(path, cornerPaint);
		}

	}

	/**
	 * 绘制右上角的圆角
	 * 
	 * @param canvas
	 */
	private void drawTopRightCorner(Canvas canvas) {
		Path path = new Path();
		if (roundWidth > getWidth() / 2 || roundWidth > getHeight() / 2) {
			// Same clamp. The arc sweeps from the top edge to the right edge.
			roundWidth = Math.min(getWidth(), getHeight()) / 2;
			path.moveTo(getWidth(), roundWidth);
			path.lineTo(getWidth(), 0);
			path.lineTo(getWidth() - roundWidth, 0);
			path.arcTo(new RectF(getWidth() - roundWidth * 2, 0, getWidth(),
					roundWidth * 2), -90, 90);
			path.close();
			canvas.drawPath(path, cornerPaint);
		} else {
			path.moveTo(getWidth(), roundWidth);
			path.lineTo(getWidth(), 0);
			path.lineTo(getWidth() - roundWidth, 0);
			path.arcTo(new RectF(getWidth() - roundWidth * 2, 0, getWidth(),
					roundWidth * 2), -90, 90);
			path.close();
			canvas.drawPath(path, cornerPaint);
		}
	}
}
