/*
 * Static getters and setters over one preference file, with storage delegated to PreferenceHelper.
 * Each value has a fixed key. Each getter supplies a default that is used until a setter stores
 * something: true for the first-run, auto-save and every guide flag, and an empty string for the
 * image save path.
 */
package com.android.core.utils;

public class AppPreferences {
    /**
     * Name of the file that every key lives in. Changing it makes all stored values read back as
     * their defaults.
     */
    private static final String XM_DATA = "xmisp_data";

    private static final String APP_FIRST_RUN_KEY = "is_first_run";
    private static final String APP_RUN_TIME_KEY = "run_app_time";
    private static final String APP_AUTO_SAVE_KEY = "is_auto_save";
    private static final String APP_IMG_SAVE_PATH_KEY = "image_save_path";

    private static final String APP_MAIN_GUIDE_SHOWN_KEY = "is_main_guide";
    private static final String APP_CREATE_GUIDE_SHOWN_KEY = "is_create_guide";
    private static final String APP_CREATE_MORE_GUIDE_SHOWN_KEY = "is_create_more_guide";
    private static final String APP_PHOTO_GUIDE_SHOWN_KEY = "is_photo_guide";
    private static final String APP_PUZZLE_GUIDE_SHOWN_KEY = "is_puzzle_guide";

    /**
     * Stores the given time as is; this class has no getter for it.
     */
    public static void saveRunAppTime(Long runAppTime) {
        PreferenceHelper.putLong(XM_DATA, APP_RUN_TIME_KEY, runAppTime);
    }

    public static boolean isFirstRun() {
        return PreferenceHelper.getBoolean(XM_DATA, APP_FIRST_RUN_KEY, true);
    }

    /**
     * The first-run flag can only be set to false here, so once set it stays false.
     */
    public static void setNotFirstRun() {
        PreferenceHelper.putBoolean(XM_DATA, APP_FIRST_RUN_KEY, false);
    }

    public static void setAutoSave(boolean isAutoSave) {
        PreferenceHelper.putBoolean(XM_DATA, APP_AUTO_SAVE_KEY, isAutoSave);
    }

    public static boolean isAutoSave() {
        return PreferenceHelper.getBoolean(XM_DATA, APP_AUTO_SAVE_KEY, true);
    }

    public static void setImageSavePath(String savePath) {
        PreferenceHelper.putString(XM_DATA, APP_IMG_SAVE_PATH_KEY, savePath);
    }

    public static String getImageSavePath() {
        // An empty string means no path has been saved.
        return PreferenceHelper.getString(XM_DATA, APP_IMG_SAVE_PATH_KEY, "");
    }

    /**
     * An unset guide flag reads as true, so this returns false only after setMainGuideShown(false)
     * has been stored. The other guide getters follow the same rule.
     */
    public static boolean isMainGuideShown() {
        return PreferenceHelper.getBoolean(XM_DATA, APP_MAIN_GUIDE_SHOWN_KEY, true);
    }

    public static void setMainGuideShown(boolean guideShown) {
        PreferenceHelper.putBoolean(XM_DATA, APP_MAIN_GUIDE_SHOWN_KEY, guideShown);
    }

    public static boolean isCreateGuideShown() {
        return PreferenceHelper.getBoolean(XM_DATA, APP_CREATE_GUIDE_SHOWN_KEY, true);
    }

    public static void setCreateGuideShown(boolean guideShown) {
        PreferenceHelper.putBoolean(XM_DATA, APP_CREATE_GUIDE_SHOWN_KEY, guideShown);
    }

    public static boolean isCreateMoreGuideShown() {
        return PreferenceHelper.getBoolean(XM_DATA, APP_CREATE_MORE_GUIDE_SHOWN_KEY, true);
    }

    public static void setCreateMoreGuideShown(boolean guideShown) {
        PreferenceHelper.putBoolean(XM_DATA, APP_CREATE_MORE_GUIDE_SHOWN_KEY, guideShown);
    }

    public static boolean isPhotoGuideShown() {
        return PreferenceHelper.getBoolean(XM_DATA, APP_PHOTO_GUIDE_SHOWN_KEY, true);
    }

    public static void setPhotoGuideShown(boolean guideShown) {
        PreferenceHelper.putBoolean(XM_DATA, APP_PHOTO_GUIDE_SHOWN_KEY, guideShown);
    }

    public static boolean isPuzzleGuideShown() {
        return PreferenceHelper.getBoolean(XM_DATA, APP_PUZZLE_GUIDE_SHOWN_KEY, true);
    }

    public static void setPuzzleGuideShown(boolean guideShown) {
        PreferenceHelper.putBoolean(XM_DATA, APP_PUZZLE_GUIDE_SHOWN_KEY, guideShown);
    }
}
