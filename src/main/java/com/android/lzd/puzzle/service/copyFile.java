/*
 * Background service that installs three bundled asset archives (filters, mosaic material and
 * templates) under the storage root. For each archive it checks whether the unpacked folder is
 * missing or the versioned zip file is absent. If so, it deletes the folder, copies the asset to
 * that zip name, unzips it and deletes the zip. Each step's failure is printed and the next
 * archive is still processed.
 */
package com.android.lzd.puzzle.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.res.AssetManager;

import com.android.core.utils.FileUtils;
import com.android.core.utils.Logger;
import com.android.core.utils.StreamUtils;
import com.android.core.utils.ZipUtils;
import com.android.lzd.puzzle.poster.MosaicFileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class copyFile extends IntentService {
    /**
     * Appended to the copied zip's name, giving "light_room_filters.zip.10"; changing it changes
     * which file the presence check looks for.
     */
    String lightRoomSuffix = "10";

    String fourSuffix = "4";

    /**
     * Joined with no dot, giving "photo_mosaic.zip1".
     */
    String mosaicSuffix = "1";

    String threeSuffix = "3";

    /**
     * Gives "template.zip5".
     */
    String templateSuffix = "5";

    public copyFile() {
        // IntentService runs onHandleIntent on its named worker thread, one intent at a time.
        super("CopyAssetsToSDCard");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        String filtersZipPath = FilterManager.getStorageDir() + "/light_room_filters.zip." + lightRoomSuffix;
        String filtersDir = FilterManager.getStorageDir() + "/light_room_filters";
        // Installation counts as present when the PresetFX folder exists, as
        // FilterManager.isFilterInstalled checks.
        boolean filtersMissing =  !FilterManager.isFilterInstalled();
        if (filtersMissing
                || !new File(filtersZipPath).exists()) {
            // The old folder is removed first so files from an earlier archive cannot remain next
            // to the new ones.
            FileUtils.delete(filtersDir);
            Logger.log("do copy");
            copyAsset("light_room_filters.zip", filtersZipPath);
            try {
                // Unzip runs even if the copy failed, since copyAsset only prints its errors; a
                // failure here is printed too.
                ZipUtils.unzip(filtersZipPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                FileUtils.delete(filtersZipPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mosaicZipPath = FileUtils.rootPath + "/photo_mosaic.zip" + mosaicSuffix;
        String mosaicDir = MosaicFileManager.getInstance().mosaicDir;
        // The mosaic folder path and its presence check come from MosaicFileManager, not from the
        // zip name.
        if (!MosaicFileManager.getInstance().hasMosaicDir()
                || !new File(mosaicZipPath).exists()) {
            FileUtils.delete(mosaicDir);
            Logger.log("do copy");
            copyAsset("photo_mosaic.zip", mosaicZipPath);
            try {
                ZipUtils.unzip(mosaicZipPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                FileUtils.delete(mosaicZipPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String templateZipPath = FileUtils.rootPath + "/template.zip" + templateSuffix;
        String templateDir = FileUtils.rootPath + "/photo_template";
        // Templates are checked by folder existence directly, with the same delete, copy, unzip
        // and delete order.
        if (!new File(templateDir).exists() || !new File(templateZipPath).exists()) {
            FileUtils.delete(templateDir);
            Logger.log("do copy");
            copyAsset("template.zip", templateZipPath);
            try {
                ZipUtils.unzip(templateZipPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                FileUtils.delete(templateZipPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the target's parent folders, then streams the named asset into the target file. IO
     * errors are printed, and both streams go to StreamUtils.close in finally whether or not the
     * copy succeeded.
     */
    private void copyAsset(String assets, String target) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            AssetManager assetManager = getResources().getAssets();
            File file = new File(target).getParentFile();
            if (!(file.exists()))
                file.mkdirs();
            is = assetManager.open(assets);
            fos = new FileOutputStream(target);
            StreamUtils.copy(is, fos);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.close(is);
            StreamUtils.close(fos);
        }
    }
}
