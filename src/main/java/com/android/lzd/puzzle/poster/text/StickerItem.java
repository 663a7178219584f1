/*
 * Models a bitmap sticker placed by its center point, with rotation in degrees, uniform scale and
 * optional horizontal or vertical mirroring. draw applies translate, scale, rotate and flip to the
 * canvas, draws the bitmap centered on position, then restores the canvas. Hit testing derives the
 * four corners from radius and cornerAngle, which updateGeometry recomputes from size and scale.
 * moveBy, setScale and onPositionChanged call updateGeometry, but setRotation, setBitmap and the
 * constructors do not, so it must have run before corners are used. drawHandles puts the remove
 * icon on the top-left corner and the flip icon on the bottom-right.
 */
package com.android.lzd.puzzle.poster.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class StickerItem {
    private float rotation;
    private float scale = 1F;
    private boolean outlined;
    private boolean flipY;
    private boolean flipX;

    Bitmap bitmap;
    Bitmap flipBitmap;
    Bitmap removeBitmap;

    Point position = new Point();
    private float radius;
    private float cornerAngle;
    /**
     * Pixel radius around a handle corner within which isNearHandle counts a touch.
     */
    private final int handleTouchRadius = 50;

    private Paint paint = new Paint();
    private Canvas canvas = null;

    boolean highlighted;

    int colorIndex = 0;

    public StickerItem() {

    }

    public void onPositionChanged(Point point) {
        updateGeometry();
    }

    StickerItem(Bitmap bitmap, Bitmap flipBitmap, Bitmap removeBitmap) {
        // Copies the source into a new ARGB_8888 bitmap owned by this item, so later drawing
        // through canvas changes only the copy.
        this.bitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(this.bitmap);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        this.flipBitmap = flipBitmap;
        this.removeBitmap = removeBitmap;

        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
    }

    StickerItem(Bitmap bitmap, int xPos, int yPos, Bitmap flipBitmap, Bitmap removeBitmap) {
        this.bitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(this.bitmap);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        position.x = xPos;
        position.y = yPos;

        this.flipBitmap = flipBitmap;
        this.removeBitmap = removeBitmap;

        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
    }

    StickerItem(String path) {
        
    }

    public int getWidth() {
        return bitmap != null ? bitmap.getWidth() : 0;
    }

    public int getHeight() {
        return bitmap != null ? bitmap.getHeight() : 0;
    }

    /**
     * Shifts the center by the given pixels. The corners follow because they are computed from
     * position.
     */
    public void moveBy(int dx, int dy) {
        position.x += dx;
        position.y += dy;
        updateGeometry();
    }

    public void draw(Canvas canvas) {
        // Uses two save points. Restoring to saveCounts outside the try also unwinds the inner
        // save if drawing throws before its own restore.
        int saveCounts = canvas.save();
        try {
            canvas.translate(position.x, position.y);
            // Scale comes after translate, so scaling happens about the sticker's center, not the
            // canvas origin.
            canvas.scale(scale, scale);

            int beforeRotation = canvas.save();

            canvas.rotate(rotation);

            int scaleX, scaleY;

            if (flipX) {
                scaleX = -1;
            } else {
                scaleX = 1;
            }

            if (flipY) {
                scaleY = -1;
            } else {
                scaleY = 1;
            }

            // A factor of -1 mirrors about the center. Flips are applied after rotation, so they
            // mirror in the sticker's own rotated frame.
            canvas.scale(scaleX, scaleY);

            // Drawing at minus half the size centers the bitmap on the translated origin. Integer
            // division drops half a pixel for odd sizes.
            canvas.drawBitmap(bitmap, -getWidth() / 2, -getHeight() / 2, paint);

            canvas.restoreToCount(beforeRotation);
        } catch (Exception e) {
            e.printStackTrace();
        }

        canvas.restoreToCount(saveCounts);
    }

    /**
     * Builds a polygon from the four rotated corners in order around the rectangle and ray-casts
     * the point. A touch anywhere in the rotated bounds counts, even where the bitmap is
     * transparent.
     */
    public boolean contains(float x, float y) {
        List<PointF> pointList = new ArrayList<>();

        pointList.add(getTopLeft());
        pointList.add(getTopRight());
        pointList.add(getBottomRight());
        pointList.add(getBottomLeft());

        Lasso selection = new Lasso(pointList);

        return selection.containsPoint(x, y);
    }

    /**
     * Angles are in degrees from the center, with y pointing down. cornerAngle gives the
     * bottom-right corner, its negation the top-right, and adding 180 gives the opposite side. For
     * a 200x100 bitmap at scale 1, cornerAngle is about 26.57, so the top-left lies at about
     * -153.43 degrees before rotation.
     */
    private PointF getTopLeft() {
        return getAbsolutePoint(cornerAngle - 180);
    }

    protected PointF getRelativeTopLeft() {
        return getRelativePoint(cornerAngle - 180);
    }

    protected PointF getTopRight() {
        return getAbsolutePoint(-cornerAngle);
    }

    protected PointF getRelativeTopRight() {
        return getRelativePoint(-cornerAngle);
    }

    protected PointF getBottomRight() {
        return getAbsolutePoint(cornerAngle);
    }

    protected PointF getRelativeBottomRight() {
        return getRelativePoint(cornerAngle);
    }

    protected PointF getBottomLeft() {
        return getAbsolutePoint(-cornerAngle + 180);
    }

    protected PointF getRelativeBottomLeft() {
        return getRelativePoint(-cornerAngle + 180);
    }


    /**
     * Returns the bottom-right corner's offset from the center. It is computed directly from size,
     * scale and rotation rather than from the cached radius and cornerAngle, so it does not depend
     * on updateGeometry having run.
     */
    protected PointF getDiagonalCorner() {
        PointF point = new PointF();

        double height = getHeight();
        double width = getWidth();
        double r = (float) Math.sqrt(width * width + height * height) / 2 * scale;

        double angle = (float) Math.toDegrees(Math.atan(height / width));

        double angle_rad = (rotation + angle) * Math.PI / 180;

        point.x = (float) ((float) r * Math.cos(angle_rad));
        point.y = (float) ((float) r * Math.sin(angle_rad));

        return point;
    }

    // location 1 is the top-left handle, 3 the bottom-right handle
    public boolean isNearHandle(float x, float y, int location) {
        float dx, dy;
        PointF point = null;
        if (1 == location) {
            point = getTopLeft();
        } else if (3 == location) {
            point = getBottomRight();
        }

        // The hit center is the corner, where drawHandles centers the icon, and a touch counts if
        // it is within 50 px (handleTouchRadius) of it.
        dx = x - point.x;
        dy = y - point.y;

        double distance = Math.sqrt(dx * dx + dy * dy);

        return Math.abs((float) distance) <= handleTouchRadius;
    }

    /**
     * radius is the center-to-corner distance and cornerAngle is the angle of the bottom-right
     * corner. Example: 200x100 at scale 2 gives dX 200 and dY 100, so radius is about 223.6 and
     * cornerAngle about 26.57 degrees.
     */
    protected void updateGeometry() {
        double dX = getWidth() * scale / 2;
        double dY = getHeight() * scale / 2;
        radius = (float) Math.sqrt(dX * dX + dY * dY);
        cornerAngle = (float) Math.toDegrees(Math.atan(dY / dX));
    }

    /**
     * Adds the rotated corner offset to the center, giving a point in the same coordinates as
     * position.
     */
    private PointF getAbsolutePoint(float angle) {
        PointF point = new PointF();

        double angle_rad = (rotation + angle) * Math.PI / 180;

        point.x = getCenter().x + (float) (radius * Math.cos(angle_rad));
        point.y = getCenter().y + (float) (radius * Math.sin(angle_rad));

        return point;
    }

    /**
     * Gives the same offset as getAbsolutePoint but relative to the center instead of added to it.
     */
    public PointF getRelativePoint(float angle) {
        PointF point = new PointF();

        double angle_rad = (rotation + angle) * Math.PI / 180;

        point.x = (float) (radius * Math.cos(angle_rad));
        point.y = (float) (radius * Math.sin(angle_rad));

        return point;
    }

    /**
     * Rejects any scale that would make either side smaller than 25 px and keeps the previous
     * scale. For example, a 100 px wide bitmap cannot go below 0.25.
     */
    public void setScale(float s) {
        if (getWidth() * s < 25 || getHeight() * s < 25)
            return;
        this.scale = s;
        updateGeometry();
    }

    void drawHandles(Canvas canvas) {
        PointF point = getTopLeft();
        // Subtracting half the icon size centers each icon on its corner, the same point
        // isNearHandle tests against.
        canvas.drawBitmap(removeBitmap,
                point.x - removeBitmap.getWidth() / 2,
                point.y - removeBitmap.getHeight() / 2,
                paint);

        point = getBottomRight();
        canvas.drawBitmap(flipBitmap,
                point.x - flipBitmap.getWidth() / 2,
                point.y - flipBitmap.getHeight() / 2,
                paint);
    }

    public boolean isOutlined() {
        return outlined;
    }

    public void setOutlined(boolean outlined) {
        this.outlined = outlined;
    }

    public boolean isFlipY() {
        return flipY;
    }

    public void setFlipY(boolean flipY) {
        this.flipY = flipY;
    }

    public boolean isFlipX() {
        return flipX;
    }

    public void setFlipX(boolean flipX) {
        this.flipX = flipX;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getFlipBitmap() {
        return flipBitmap;
    }

    public void setFlipBitmap(Bitmap bitmap) {
        this.flipBitmap = bitmap;
    }

    public Bitmap getRemoveBitmap() {
        return removeBitmap;
    }

    public void setRemoveBitmap(Bitmap bitmap) {
        this.removeBitmap = bitmap;
    }

    public Point getPosition() {
        return position;
    }

    public void setPosition(Point position) {
        // Stores the given Point object itself, so later changes to it move the sticker. Geometry
        // is not recomputed here.
        this.position = position;
    }

    /**
     * The center is the same Point object as position, because draw centers the bitmap on it.
     */
    public Point getCenter() {
        return position;
    }

    public float getRotation() {
        return rotation;
    }

    /**
     * Takes effect on the next draw or corner query, since both add rotation when they compute.
     */
    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getScale() {
        return scale;
    }

    public void setHighlighted(boolean show) {
        this.highlighted = show;
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

}
