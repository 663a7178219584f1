/*
 * Maps named adjustment or preset keys onto a PuzzleDocument's EditState. The three known
 * adjustment keys become WLProcessUnit entries, and any key that is also a FilterManager preset
 * name becomes the preset. The document's createFilterChain later turns these entries into GPU
 * filters.
 */
package com.android.lzd.puzzle.service.puzzle;

import android.content.Context;

import com.android.lightroom.core.WLProcessUnit;
import com.android.lzd.puzzle.service.FilterManager;
import com.android.lzd.puzzle.service.WLPresetFilter;

import java.util.HashMap;

public class WLDocumentPuzzleWrapper {
    private final PuzzleDocument document;
    private final Context context;

    public WLDocumentPuzzleWrapper(PuzzleDocument document, Context context) {
        this.document = document;
        this.context = context;
    }

    public PuzzleDocument getDocument() {
        return document;
    }


    public void applyAdjustment(String key, float value) {
        // Keys are compared against the enum constant names, since an enum's toString returns its
        // name; these branches write the state fields directly and leave unedited as it was.
        if (FilterType.Vibrance.toString().equals(key)) {
            document.getState().vibranceUnit = createVibranceUnit(value);
        } else if (FilterType.Exposure.toString().equals(key)) {
            document.getState().exposureUnit = createExposureUnit(value);
        } else if (FilterType.SkinBuffing.toString().equals(key)) {
            document.getState().skinBuffingUnit = createSkinBuffingUnit(value);
        }
        // Every key is also looked up as a preset name, and only a match goes through
        // setPresetFilter, which clears unedited.
        WLPresetFilter presetFilter = findPresetFilter(key);
        if (presetFilter != null)
            document.getState().setPresetFilter(presetFilter);
    }


    /**
     * Performs the same adjustment reset as PuzzleDocument.reset but leaves rotation, flip and the
     * operation log alone.
     */
    public void resetAdjustments() {
        document.getState().skinBuffingUnit = null;
        document.getState().presetFilter = null;
        document.getState().vibranceUnit = null;
        document.getState().exposureUnit = null;
        document.getState().unedited = true;
    }


    /**
     * Clears rotation and flip but keeps the operation log.
     */
    public void resetTransform(int width, int height) {
        if (document.getState().rotation != 0 || document.getState().flipped) {
            document.getState().rotation = 0;
            document.getState().flipped = false;
        }
    }

    /**
     * The value is used twice: as the setAmount argument and as the unit's degree.
     */
    private WLProcessUnit createVibranceUnit(float value) {
        WLProcessUnit unit = new WLProcessUnit();
        unit.setFilterName("com.xmisp.lightroom.core.WLGPUImageVibranceFilter");
        HashMap<String, Object> args = new HashMap<>();
        args.put("setAmount", value);
        unit.setFilterMap(args);
        unit.setDegree(value);
        return unit;
    }

    /**
     * As with vibrance, the value goes both into the argument map under setExposure and into the
     * degree.
     */
    private WLProcessUnit createExposureUnit(float value) {
        WLProcessUnit unit = new WLProcessUnit(0);
        unit.setFilterName("jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter");
        HashMap<String, Object> args = new HashMap<>();
        args.put("setExposure", value);
        unit.setFilterMap(args);
        unit.setDegree(value);
        return unit;
    }

    private WLPresetFilter findPresetFilter(String name) {
        FilterManager fm = FilterManager.getInstance();
        return fm.getPresetFilters(context).get(name);
    }

    /**
     * No argument map is set; the degree alone carries the strength, which createFilterChain uses
     * as the compose filter's mix.
     */
    private WLProcessUnit createSkinBuffingUnit(float value) {
        WLProcessUnit unit = new WLProcessUnit();
        unit.setFilterName("com.xmisp.lightroom.core.skinEnhance.WLGPUComposeFilter");
        unit.setDegree(value);
        return unit;
    }

    private enum FilterType {
        Vibrance("Vibrance"), Exposure("Exposure"), SkinBuffing("SkinBuffing");

        FilterType(String stringValue) {
            this.mValue = stringValue;
        }

        public String stringValue() {
            return this.mValue;
        }


        private final String mValue;
    }
}
