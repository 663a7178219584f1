/*
 * Holds shared string constants: app identifiers, a version string, a camera folder path, a tag
 * for zip decompression, and key names for passing values.
 */
package com.android.core;

import com.android.core.utils.FileUtils;

public class AppConstants {
    public static final String APP_ID_1 = "YOUR_APP_ID_1";
    public static final String APP_ID_2 = "YOUR_APP_ID_2";

    public static final String VERSION = "2";

    /**
     * Built once from FileUtils.SD_CARD_PATH when the class loads. The trailing slash lets callers
     * append a file name directly.
     */
    public static final String DCIM_PATH = FileUtils.SD_CARD_PATH + "/DCIM/";

    public class ZipTags {
        public static final String DECOMPRESS_ZIP_TAG = "DecompressZip";
    }


    /**
     * These inner classes hold only compile-time constants, so the values are read through the
     * class name without any instance.
     */
    public class ExtraKeys {


        public static final String KEY_IMAGE_PATH = "image_path";
        public static final String KEY_COUNT_TYPE = "count_type";
        public static final String KEY_START_FROM = "start_from";
        public static final String KEY_PREVIEW_STYLE_COUNT = "preview_style_count";
        public static final String KEY_PREVIEW_STYLE_HISTORY = "preview_style_history";
        public static final String KEY_PREVIEW_STYLE = "preview_style";
        public static final String KEY_ZIP_FILE_PATH = "zip_file_path";
        public static final String KEY_COPY_FILE_PATH = "copy_file_path";
        public static final String KEY_DOWNLOADED_TEMPLATE_IDS = "downloaded_template_ids";
        public static final String KEY_IS_RADIO = "is_radio";
    }
}
