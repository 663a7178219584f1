/*
 * Builds one shared instance that points at a photo_mosaic folder under FileUtils.rootDir. It
 * reports whether that folder exists and lists the names in it that start with
 * pm_graffiti_pattern.
 */
package com.android.lzd.puzzle.poster;

import com.android.core.utils.FileUtils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 马赛克
 *
 */
public class MosaicFileManager {

    /**
     * Fixed in the constructor, so every caller of getInstance gets the same path.
     */
    public final String mosaicDir;

    private static MosaicFileManager instance;

    private MosaicFileManager() {
        mosaicDir = FileUtils.rootDir + "/photo_mosaic";
    }

    public static MosaicFileManager getInstance() {
        if (instance == null) {
            instance = new MosaicFileManager();
        }
        return instance;
    }

    /**
     * 判断是否有马赛克目录
     */
    public boolean hasMosaicDir() {
        File dir = new File(mosaicDir);
        return dir.exists();
    }

    String[] listGraffitiPatterns() {
        File dir = new File(mosaicDir);
        // File.list returns null, not an empty array, when the folder is missing or unreadable,
        // and the names it returns carry no directory part.
        String[] files = dir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.startsWith("pm_graffiti_pattern");
            }
        });
        return files;
    }
}
