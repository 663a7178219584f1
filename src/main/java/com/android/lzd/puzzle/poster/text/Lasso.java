/*
 * Stores a polygon's vertices as parallel x and y arrays and answers whether a point lies inside
 * it by the even-odd rule. StickerItem builds one from a sticker's four rotated corners to
 * hit-test touches.
 */
package com.android.lzd.puzzle.poster.text;

import android.graphics.PointF;

import com.android.core.utils.Logger;

import java.util.List;

class Lasso {
  private int pointCount;
  private float[] xs;
  private float[] ys;

  Lasso(List<PointF> points) {
    pointCount = points.size();

    xs = new float[pointCount];
    ys = new float[pointCount];

    for (int i = 0; i < pointCount; i++) {
      xs[i] = points.get(i).x;
      ys[i] = points.get(i).y;
    }

    Logger.log("lasso size:" + pointCount);
  }

  // Ray casting: counts polygon edges crossed by a horizontal ray from the point
  public boolean containsPoint(float x, float y) {
    // j trails i by one vertex and starts at the last one, so each pass tests the edge from vertex
    // j to vertex i and the closing edge is included.
    int j = pointCount - 1;
    boolean oddNodes = false;

    for (int i = 0; i < pointCount; i++) {
      if (ys[i] < y && ys[j] >= y
          || ys[j] < y && ys[i] >= y) {
        // Computes the x where the edge crosses the horizontal line at y. The straddle test above
        // ensures ys[j] differs from ys[i], so the divisor is never zero. Example: for edge
        // (0,0)-(10,10) and y = 5 the crossing is at x = 5, so a point at x = 6 flips the flag.
        if (xs[i] + (y - ys[i]) / (ys[j] - ys[i]) * (xs[j] - xs[i]) < x) {
          oddNodes = !oddNodes;
        }
      }
      j = i;
    }
    return oddNodes;
  }
}
