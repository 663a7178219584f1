/*
 * Stand-in for GPUImage's Rotation, written from this project's callers only (no library
 * source): the turn applied to texture coordinates.
 */
package jp.co.cyberagent.android.gpuimage;

public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
