/*
 * Started service that handles a "DecompressZip" intent. It extracts the zip named by the
 * "zip_file_path" extra into a folder named by "copy_file_path" under the external template root.
 * Destinations whose canonical path falls outside that root are refused. Any failure is printed
 * and dropped, and binding is not supported.
 */
package com.android.lzd.puzzle.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.core.utils.PuzzleTemplateUtils;
import com.android.core.utils.ZipUtils;

import java.io.File;
import java.io.IOException;

public class CategoryPullService extends Service {

    public CategoryPullService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only start requests are handled; any bind attempt throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null && "DecompressZip".equals(action)) {
                try {
                    // The destination is checked before extraction starts, so a refused path
                    // throws into the catch below and nothing is extracted.
                    ZipUtils.extractArchive(new File(intent.getStringExtra("zip_file_path")), resolveInsideRoot(
                                    PuzzleTemplateUtils.TemplateDirs.externalTemplateRoot,
                                            intent.getStringExtra("copy_file_path")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Canonical paths resolve ".." and links, so a child of "../x" lands outside and throws. The
     * separator is appended so that "/root2" does not pass as inside "/root". The root itself is
     * allowed.
     */
    private static File resolveInsideRoot(String root, String child) throws IOException {
        File target = new File(root + "/" + child);
        String basePath = new File(root + "/").getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Destination outside template root: " + child);
        }
        return target;
    }

    /**
     * True when the app-private file "puzzle_template_data" does not exist.
     */
    private boolean isTemplateDataMissing() {
        File dataFile = getFileStreamPath("puzzle_template_data");
        return !(dataFile != null && dataFile.exists());
    }
}
