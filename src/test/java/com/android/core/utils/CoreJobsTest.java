/*
 * Exercises the core utilities against Robolectric's file system and preferences: the JSON file
 * cache, recursive delete, directory listing, MD5 formatting, the JSON mapping of update info and
 * the preference defaults. The cache helper builds an anonymous JsonFileCache whose root is given
 * per test and whose subdirectory is fixed, so each test controls where its files land.
 */
package com.android.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.lzd.puzzle.settings.UpdateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {

    private static JsonFileCache cache(final String root) {
        return new JsonFileCache() {
            @Override
            public String getRootPath() {
                return root;
            }

            @Override
            public String getSubDirectory() {
                return "sub";
            }
        };
    }

    @Test
    public void jsonCacheRoundTripsAndClearDeletesTheWholeTree() {
        String root = FileUtils.rootPath + "/cache";
        JsonFileCache cache = cache(root);
        Map<String, String> saved = new HashMap<String, String>();
        saved.put("name", "海报");
        cache.saveObject(saved, "a.json");
        assertTrue(cache.fileExists("a.json"));
        // The loaded map equals the saved one, including the non-ASCII value, so text survives the
        // write and read intact.
        assertEquals(saved, cache.loadObjectOfClass("a.json", HashMap.class));
        // A missing file yields null rather than an exception.
        assertNull(cache.loadObjectOfClass("missing.json", HashMap.class));

        cache.clear();
        // clear removes the given root itself, not only the sub folder under it.
        assertFalse(new File(root).exists());
    }

    @Test
    public void deletedTemplateFolderGoesWithItsContent() throws Exception {
        String templateDir = PuzzleTemplateUtils.TemplateDirs.externalTemplateRoot + "/42";
        FileUtils.writeFile(templateDir + "/masks/mask1.png", "x");
        FileUtils.writeFile(templateDir + "/PuzzleInfo.json", "{}");
        FileUtils.deleteFile(templateDir);
        assertFalse(new File(templateDir).exists());
        // Deleting a folder takes its nested files with it but leaves the folders above untouched.
        assertTrue(new File(FileUtils.rootPath).isDirectory());
    }

    @Test
    public void historyWrittenToHistoryDirIsListedFromRootDirByName() throws Exception {
        FileUtils.writeFile(FileUtils.historyDir + "/HisInfo_1.json", "{}");
        // listFiles returns bare file names, and the folder it reads for ROOT_DIR must be the one
        // historyDir points at.
        assertTrue(FileUtils.listFiles(FileUtils.ROOT_DIR).contains("HisInfo_1.json"));
    }

    @Test
    public void md5IsLowercaseZeroPaddedHex() {
        // A digest must be 32 lowercase hex characters, with the leading zero of each byte kept.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.md5("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Utils.md5(""));
    }

    @Test
    public void updateInfoReadsNumbersAsBooleans() {
        // The JSON carries 1 and 0 for the flags; the mapping must turn them into true and false,
        // and a null string into a null object.
        UpdateInfo info = JsonUtils.getInstance().fromJson(
                "{\"version\":1.1,\"need_update\":1,\"force_update\":0,\"url\":\"u\"}", UpdateInfo.class);
        assertTrue(info.isNeedUpdate());
        assertFalse(info.isForceUpdate());
        assertEquals(1.1, info.getVersion(), 0);
        assertNull(JsonUtils.getInstance().fromJson((String) null, UpdateInfo.class));
    }

    @Test
    public void preferencesHaveTheirDefaultsUntilSet() {
        // Defaults before any setter runs: first run, auto save on and an empty save path.
        assertTrue(AppPreferences.isFirstRun());
        assertTrue(AppPreferences.isAutoSave());
        assertEquals("", AppPreferences.getImageSavePath());
        AppPreferences.setNotFirstRun();
        AppPreferences.setAutoSave(false);
        AppPreferences.setImageSavePath("/sdcard/x");
        assertFalse(AppPreferences.isFirstRun());
        assertFalse(AppPreferences.isAutoSave());
        assertEquals("/sdcard/x", AppPreferences.getImageSavePath());
    }
}
