/*
 * Holds one photo's edit session: a map of source and processed bitmaps stored under two fixed
 * keys, and an EditState recording adjustments, rotation and flips. createFilterChain turns the
 * state into an ordered GPUImage filter list, and applyFilters runs that list off the main thread
 * and reports through ProcessCallback. rotateClockwise and flipHorizontal change the stored
 * bitmaps at once and log the step in the state. saveState and loadState snapshot and restore the
 * state as JSON through History, and loadState swaps in a new object, so callers should re-read
 * getState() afterwards.
 */
package com.android.lzd.puzzle.service.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.android.core.utils.JsonUtils;
import com.android.core.utils.Logger;
import com.android.lightroom.History;
import com.android.lightroom.core.WLFilter;
import com.android.lightroom.core.WLProcessUnit;
import com.android.lightroom.core.compose.ComposeFilter;
import com.android.lzd.puzzle.service.WLPresetFilter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class PuzzleDocument {

    /**
     * Only sourceKey and processedKey are written by this class; setBitmaps replaces the whole
     * map, so a map passed in needs those keys for the getters to return anything.
     */
    private Map<String, Bitmap> bitmaps = new HashMap();
    private final String sourceKey = "source_image";
    private final String processedKey = "processed_image";
    private final String path;
    /**
     * Not final, because loadState replaces it; a reference held across loadState keeps pointing
     * at the old object.
     */
    private EditState state;
    private final History store;

    public Map<String, Bitmap> getBitmaps() {
        return bitmaps;
    }

    public void setBitmaps(Map<String, Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    public String getPath() {
        return path;
    }

    public EditState getState() {
        return state;
    }

    /**
     * Only the path is stored and nothing is decoded, so both bitmap getters return null until the
     * setters are called.
     */
    public PuzzleDocument(String path) {
        this.path = path;
        this.store = new History();
        this.state = new EditState();
    }

    public void setSourceBitmap(Bitmap bitmap) {
        bitmaps.put(sourceKey, bitmap);
    }

    public void setProcessedBitmap(Bitmap bitmap) {
        bitmaps.put(processedKey, bitmap);
    }

    private Bitmap decodeSourceFile() {
        return BitmapFactory.decodeFile(getPath());
    }

    public Bitmap getSourceBitmap() {
        return bitmaps.get(sourceKey);
    }

    public Bitmap getProcessedBitmap() {
        return bitmaps.get(processedKey);
    }

    public int getContrastLevel() {
        return getState().contrastLevel;
    }

    public int getBrightnessLevel() {
        return getState().brightnessLevel;
    }


    /**
     * 创建处理链
     */
    public List<GPUImageFilter> createFilterChain(Context context) {
        // Two plain GPUImageFilter instances frame the chain and pass pixels through unchanged;
        // between them run preset, vibrance, exposure and skin buffing, in that order and each
        // only when its state field is non-null. With nothing set, the list holds just the two
        // pass-through filters.
        List<GPUImageFilter> filters = new ArrayList<>();
        GPUImageFilter emptyFilter = new GPUImageFilter();
        filters.add(emptyFilter);
        WLPresetFilter presetFilter = getState().getPresetFilter();
        if (presetFilter != null) {
            filters.add(presetFilter.getFilterGroup(context));
        }
        WLProcessUnit unit = getState().getVibranceUnit();
        if (unit != null) {
            filters.add(WLFilter.getFilterByUnit(unit, context));
        }
        unit = getState().getExposureUnit();
        if (unit != null) {
            filters.add(WLFilter.getFilterByUnit(unit, context));
        }
        unit = getState().getSkinBuffingUnit();
        if (unit != null) {
            // The skin-buffing unit has to yield a ComposeFilter because its mix is set from the
            // unit's degree; a degree of 0.5 gives a mix of 0.5.
            ComposeFilter cFilter = (ComposeFilter) WLFilter.getFilterByUnit(unit, context);
            cFilter.setMix(unit.getDegree());
            filters.add(cFilter);
        }
        filters.add(new GPUImageFilter());
        return filters;
    }


    public Bitmap rotateClockwise() {
        Matrix matrix = new Matrix();
        matrix.postRotate(90.0f);
        // Rotation adds up without wrapping, so four calls leave 360; operation code 0 goes on the
        // log.
        getState().rotation += 90;
        getState().operations.add(0);
        Bitmap source = getSourceBitmap();
        // With a 90-degree matrix the result has swapped bounds, so a 400x300 source becomes
        // 300x400; the processed bitmap, if there is one, gets the same matrix so the two stay
        // aligned.
        Bitmap result = Bitmap.createBitmap(source, 0, 0,
                source.getWidth(), source.getHeight(), matrix, true);
        bitmaps.put(sourceKey, result);

        Bitmap processedBitmap = getProcessedBitmap();
        if (processedBitmap != null) {
            bitmaps.put(processedKey, Bitmap.createBitmap(processedBitmap, 0, 0,
                    processedBitmap.getWidth(), processedBitmap.getHeight(), matrix, true));
        }
        return result;
    }

    public Bitmap flipHorizontal() {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        // Toggling means two flips bring the flag back to false; operation code 1 goes on the log.
        getState().flipped = !getState().flipped;
        getState().operations.add(1);
        Bitmap source = getSourceBitmap();
        Bitmap result = Bitmap.createBitmap(source, 0, 0,
                source.getWidth(), source.getHeight(), matrix, true);
        bitmaps.put(sourceKey, result);

        Bitmap processedBitmap = getProcessedBitmap();
        if (processedBitmap != null) {
            bitmaps.put(processedKey, Bitmap.createBitmap(processedBitmap, 0, 0,
                    processedBitmap.getWidth(), processedBitmap.getHeight(), matrix, true));
        }
        return result;
    }


    /**
     * Only the state is reset; the bitmaps in the map keep any rotation or flip already applied to
     * them.
     */
    public void reset() {
        getState().skinBuffingUnit = null;
        getState().presetFilter = null;
        getState().vibranceUnit = null;
        getState().exposureUnit = null;
        getState().unedited = true;
        // The operation log is emptied only when a rotation or flip is recorded, together with
        // those fields.
        if (getState().rotation != 0 || getState().flipped) {
            getState().rotation = 0;
            getState().flipped = false;
            getState().operations.clear();
        }
    }


    public interface ProcessCallback {
        void onProcessed(Bitmap result, Bitmap source, boolean error);
    }

    public void applyFilters(final Bitmap source, final Context context, final ProcessCallback cb) {
        // An unedited session skips processing and calls back at once, with the source as both
        // result and source and no error.
        if (getState().unedited) {
            cb.onProcessed(source, source, false);
            return;
        }
        // doInBackground runs the filters off the main thread, and onPostExecute hands the result
        // to the callback on the main thread.
        new AsyncTask<String, String, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String[] params) {
                return processImage(params);
            }

            @Override
            protected void onPostExecute(Bitmap b) {
                onResult(b);
            }

            protected Bitmap processImage(String... parm) {
                try {
                    // The chain is built when the task runs, so it reflects the state at that
                    // moment rather than at the applyFilters call.
                    List<GPUImageFilter> filters = createFilterChain(context);
                    return GPUImage.getBitmapForMultipleFilters(source, filters);

                } catch (IOException e) {
                    Logger.error("处理过程中内存溢出" + e);
                    return null;
                }

            }

            protected void onResult(Bitmap result) {
                boolean error = result == null;
                cb.onProcessed(result, source, error);
            }

        }.execute();
    }


    /**
     * The fields are package-visible, so classes in this package can write them directly without
     * going through the setters that clear unedited.
     */
    public class EditState {
        //磨皮
        WLProcessUnit skinBuffingUnit;
        //预设滤镜
        WLPresetFilter presetFilter;
        //自然饱和度
        WLProcessUnit vibranceUnit;
        //曝光
        WLProcessUnit exposureUnit;

        int contrastLevel = 0;
        int brightnessLevel = 0;

        //没有编辑
        public boolean unedited = true;

        int rotation = 0;

        /**
         * Ordered log of transforms: 0 for each clockwise rotation, 1 for each horizontal flip.
         */
        List<Integer> operations = new ArrayList<Integer>();
        //翻转
        public boolean flipped = false;

        public WLProcessUnit getSkinBuffingUnit() {
            return skinBuffingUnit;
        }

        /**
         * Each setter clears unedited, even when passed null, which makes applyFilters run the
         * filter chain.
         */
        public void setSkinBuffingUnit(WLProcessUnit skinBuffingUnit) {
            unedited = false;
            this.skinBuffingUnit = skinBuffingUnit;
        }

        public WLProcessUnit getVibranceUnit() {
            return vibranceUnit;
        }

        public void setVibranceUnit(WLProcessUnit vibranceUnit) {
            unedited = false;
            this.vibranceUnit = vibranceUnit;
        }

        public WLProcessUnit getExposureUnit() {
            return exposureUnit;
        }

        public void setExposureUnit(WLProcessUnit exposureUnit) {
            unedited = false;
            this.exposureUnit = exposureUnit;
        }

        public WLPresetFilter getPresetFilter() {
            return presetFilter;
        }

        public void setPresetFilter(WLPresetFilter presetFilter) {
            unedited = false;
            this.presetFilter = presetFilter;
        }
    }

    /**
     * The current entry is read before store.back() is called, so the state restored is the one
     * that was current on entry.
     */
    public void loadState() {
        String state = store.current();
        this.state = JsonUtils.getInstance().fromJson(state, EditState.class);
        store.back();
    }

    public void saveState() {
        // Pushes a JSON snapshot of the whole state, transform log included.
        store.push(JsonUtils.getInstance().toJson(state));
    }

    @Override
    public String toString() {
        return path;
    }
}
