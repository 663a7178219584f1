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
     * Appended to each archive's copy path. The mosaic and template suffixes follow ".zip" with no
     * dot, e.g. "template.zip5".
     */
    String lightRoomSuffix = "10";

    String fourSuffix = "4";

    String mosaicSuffix = "1";

    String threeSuffix = "3";

    String templateSuffix = "5";

    public copyFile() {
        super("CopyAssetsToSDCard");
    }

    @Override
    protected void onHandleIntent(Intent arg0) {

        String public_lightRoomPath = FilterManager.getStorageDir() + "/light_room_filters.zip." + lightRoomSuffix;
        String filePath = FilterManager.getStorageDir() + "/light_room_filters";
        boolean filtersMissing =  !FilterManager.isFilterInstalled();
        // Re-extracts when the content is missing or the suffixed copy is absent; that copy is
        // deleted after unzipping.
        if (filtersMissing
                || !new File(public_lightRoomPath).exists()) {
            // The old folder is removed first so files from an earlier archive do not mix with the
            // new one.
            FileUtils.delete(filePath);
            Logger.log("do copy");
            copyAsset("light_room_filters.zip", public_lightRoomPath);
            // Failures are only logged, so the copy is still deleted and the other archives are
            // still handled.
            try {
                ZipUtils.unzip(public_lightRoomPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                FileUtils.delete(public_lightRoomPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mosaic_Path = FileUtils.rootPath + "/photo_mosaic.zip" + mosaicSuffix;
        String mosaic_filePath = MosaicFileManager.getInstance().mosaicDir;
        if (!MosaicFileManager.getInstance().hasMosaicDir()
                || !new File(mosaic_Path).exists()) {
            FileUtils.delete(mosaic_filePath);
            Logger.log("do copy");
            copyAsset("photo_mosaic.zip", mosaic_Path);
            try {
                ZipUtils.unzip(mosaic_Path);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                FileUtils.delete(mosaic_Path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String template_Path = FileUtils.rootPath + "/template.zip" + templateSuffix;
        String template_filePath = FileUtils.rootPath + "/photo_template";
        if (!new File(template_filePath).exists() || !new File(template_Path).exists()) {
            FileUtils.delete(template_filePath);
            Logger.log("do copy");
            copyAsset("template.zip", template_Path);
            try {
                ZipUtils.unzip(template_Path);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                FileUtils.delete(template_Path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies an asset to target, creating parent folders first. IO errors are only logged, which
     * can leave a partial or missing file.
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
