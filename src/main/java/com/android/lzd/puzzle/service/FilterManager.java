/*
 * Builds named preset filters from folders under the storage root at light_room_filters/PresetFX.
 * Each folder's files become an ordered list of GPU image process units. The order is lookup
 * table, colour matrix, classic light/dark mask, classic channel lookup, then numbered blend
 * textures. getInstance creates the singleton on first call, and it keeps the map once a load
 * returns entries. The static helpers give the storage root and check for an installed filter
 * folder, so the asset copy service can decide whether to reinstall.
 */
package com.android.lzd.puzzle.service;

import android.content.Context;

import com.android.core.utils.FileUtils;
import com.android.core.utils.Logger;
import com.android.lightroom.core.WLProcessUnit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FilterManager {

    /**
     * Created lazily by getInstance; the public constructor still allows separate instances.
     */
    private static FilterManager instance;

    private Map<String, WLPresetFilter> presetFilters;

    /**
     * Relative to the storage root returned by getStorageDir.
     */
    public final String     rootDir;

    private String          lightFxDir;

    private String          presetFxDir;

    private String          skinFxDir;

    private String          textureFxDir;

    public static FilterManager getInstance() {
        if (instance == null) {
            instance = new FilterManager();
        }
        return instance;
    }

    public FilterManager() {
        lightFxDir = "light_room_filters/LightFX";
        presetFxDir = "light_room_filters/PresetFX";
        skinFxDir = "light_room_filters/SkinFx";
        textureFxDir = "light_room_filters/TextureFx";
        rootDir = "light_room_filters/";
    }

    /**
     * Creates the app data folder (one level, mkdir) if missing, but returns FileUtils.rootPath,
     * which all filter paths are built on.
     */
    static String getStorageDir() {
        File appDataDir = new File(getAppDataDir());
        if (!appDataDir.exists()) {
            appDataDir.mkdir();
        }
        return FileUtils.rootPath;
    }

    /**
     * True only when light_room_filters and its PresetFX subfolder both exist; no files inside are
     * checked.
     */
    static boolean isFilterInstalled() {
        String filtersPath = getStorageDir() + "/light_room_filters";
        File filtersDir = new File(filtersPath);
        if (!filtersDir.exists()) {
            return false;
        }
        for (String iDirName : new String[] { "PresetFX" }) {
            File iDir = new File(filtersPath + "/" + iDirName);
            if (!iDir.exists()) {
                return false;
            }
        }
        return true;
    }

    public Map<String, WLPresetFilter> getPresetFilters(Context context) {
        // An empty map is reloaded on the next call rather than kept, so filters copied later are
        // still picked up.
        if (this.presetFilters == null || this.presetFilters.size() == 0) {
            this.presetFilters = loadPresetFilters(context, presetFxDir);
        }
        return this.presetFilters;
    }

    private Map<String, WLPresetFilter> loadPresetFilters(Context context, String path) {

        Map<String, WLPresetFilter> filters = new LinkedHashMap<String, WLPresetFilter>();

        File fileDir = new File(getStorageDir() + "/" + path);

        // listFiles gives null when the folder is missing or not a directory, leaving the result
        // empty.
        File[] presetDirs = fileDir.listFiles();

        if (presetDirs != null) {
            // Sorting by path, with the insertion-ordered map, makes the filters come back in
            // alphabetical folder order keyed by folder name.
            Arrays.sort(presetDirs);
            Logger.log(Arrays.toString(presetDirs));
            for (File presetDir : presetDirs) {
                WLPresetFilter presetFilter = new WLPresetFilter();

                presetFilter.mFilterName = presetDir.getName();

                Logger.log("滤镜名 FilterName +" + presetFilter.mFilterName);

                // Entries that are not directories list as null and are skipped, so they never
                // appear in the map.
                if (presetDir.list() != null) {
                    List<String> fileNames = Arrays.asList(presetDir.list());

                    ArrayList<WLProcessUnit> units = new ArrayList<WLProcessUnit>();

                    // The preview only sets a path for display; it adds no process unit.
                    if (fileNames.contains("preview.post")) {
                        // 设置预览
                        presetFilter.mPreview = presetDir.getPath() + "/preview.post";
                    }

                    if (fileNames.contains("Lookup.post")) {
                        WLProcessUnit unit = new WLProcessUnit(0);
                        unit.setFilterName("jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter");
                        unit.setTexturePath1(presetDir.getPath() + "/Lookup.post");
                        units.add(unit);

                    }

                    if (fileNames.contains("ColorMatrix.txt")) {
                        WLProcessUnit unit = new WLProcessUnit(0);
                        unit.setFilterName("jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter");

                        HashMap<String, Object> mapKV = new HashMap<String, Object>();

                        String matrixStr = FileUtils.readText(presetDir.getPath()
                                + "/ColorMatrix.txt");
                        String[] strArr = matrixStr.split(",");
                        float[] colorMatrix = new float[strArr.length];
                        for (int i = 0; i < strArr.length; i++) {
                            // Reads element i from index i % 4 * 4 + i / 4, which transposes a
                            // 16-value 4x4 matrix. i = 1 reads index 4 and i = 4 reads index 1.
                            colorMatrix[i] = Float.parseFloat(strArr[i % 4 * 4 + i / 4]);
                        }
                        mapKV.put("setColorMatrix", colorMatrix);
                        unit.setFilterMap(mapKV);

                        units.add(unit);
                    }

                    // The Dark file alone triggers this unit; it takes Classic.Light.post as first
                    // texture and Classic.Dark.post as second.
                    if (fileNames.contains("Classic.Dark.post")) {

                        WLProcessUnit unit = new WLProcessUnit(0);
                        unit.setFilterName("com.xmisp.lightroom.core.WLGPUImageLightDarkMaskFilter");
                        unit.setTexturePath1(presetDir.getPath() + "/Classic.Light.post");
                        unit.setTexturePath2(presetDir.getPath() + "/Classic.Dark.post");
                        units.add(unit);

                    }

                    if (fileNames.contains("Classic.Channel.post")) {

                        WLProcessUnit unit = new WLProcessUnit(0);
                        unit.setFilterName("com.xmisp.lightroom.core.WLGPUImageClassicLookupFilter");
                        unit.setTexturePath1(presetDir.getPath() + "/Classic.Channel.post");
                        units.add(unit);
                    }

                    // Blend files follow in presetDir.list() order, which File does not guarantee.
                    for (String fileName : fileNames) {
                        // 用到的元文件 \d+\.(\w+)\..+

                        Pattern p = Pattern.compile("\\d+\\.(\\w+)\\..+");
                        // find() matches anywhere in the name. "1.Screen.post" gives group
                        // "Screen" and so GPUImageScreenBlendFilter, while "preview.post" and
                        // "Classic.Dark.post" have no leading digits and are skipped.
                        Matcher m = p.matcher(fileName);
                        if (m.find()) {
                            // 滤镜后缀名
                            String gpuImageFilterName = m.group(1);
                            String filter = String.format("jp.co.cyberagent.android" +
                                    ".gpuimage.GPUImage%sBlendFilter", gpuImageFilterName);
                            Logger.log("加载滤镜：" + filter);
                            WLProcessUnit unit = new WLProcessUnit(0);
                            unit.setFilterName(filter);
                            unit.setTexturePath1(presetDir.getPath() + "/" + fileName);
                            units.add(unit);
                        }
                    }
                    presetFilter.setProcessUnits(units);
                    // Keyed by folder name, which is unique within one directory.
                    filters.put(presetFilter.mFilterName, presetFilter);
                    // 添加滤镜
                }
            }
        }

        return filters;
    }

    private static String getAppDataDir() {
        // Fixed absolute path used only by getStorageDir's existence check.
        return "/data/data/lightRoom";
    }

}
