/*
 * Stand-in for GPUImage's entry class, written from this project's callers only (no library
 * source). GPUImage renders filters with OpenGL ES, which the test host does not have: this
 * stand-in builds and initialises the chain like a render would, draws nothing, and returns a
 * copy of the source pixels.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

import java.io.IOException;
import java.util.List;

public class GPUImage {

    private GPUImage() {
    }

    /**
     * Applies the filters as one chain, each on the output of the one before, and returns the
     * result at the source size. Throws IOException when there is no source to read.
     */
    public static Bitmap getBitmapForMultipleFilters(Bitmap bitmap, List<GPUImageFilter> filters)
            throws IOException {
        if (bitmap == null || bitmap.isRecycled()) {
            throw new IOException("no source bitmap");
        }
        GPUImageFilterGroup chain = new GPUImageFilterGroup(filters);
        chain.init();
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        chain.destroy();
        return result;
    }

    public interface ResponseListener<T> {
        void response(T item);
    }
}
