/*
 * Stand-in for GPUImage's GPUImagePixelationFilter, written from this project's callers only (no
 * library source): cell pixelation. It keeps its parameters as set and draws nothing (no OpenGL).
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImagePixelationFilter extends GPUImageFilter {
}
