package com.android.core.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers and the app's folders. ROOT_PATH is the one app root on external storage; rootPath,
 * rootDir, baseDir, INTERNAL_ROOT and EXTERNAL_ROOT are the same path. ROOT_DIR and historyDir are
 * the one history folder.
 */
public class FileUtils {
    public static final String SD_CARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static final String ROOT_PATH = SD_CARD_PATH + "/PuzzleMaker";
    public static final String rootPath = ROOT_PATH;
    public static final String rootDir = ROOT_PATH;
    public static final String baseDir = ROOT_PATH;
    public static final String INTERNAL_ROOT = ROOT_PATH;
    public static final String EXTERNAL_ROOT = ROOT_PATH;

    public static final String ROOT_DIR = ROOT_PATH + "/history";
    public static final String historyDir = ROOT_DIR;

    public static final String downloadDir = ROOT_PATH + "/download";

    /**
     * Null when the file is missing or cannot be read.
     */
    public static String readFile(String path) {
        return readText(new File(path));
    }

    public static String readText(String path) {
        return readText(new File(path));
    }

    public static String readText(File file) {
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            StreamUtils.copy(in, out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            StreamUtils.close(in);
        }
    }

    public static String readFileToString(File file) {
        return readText(file);
    }

    public static String readString(File file) {
        return readText(file);
    }

    public static void writeFile(String path, String s) throws IOException {
        writeText(new File(path), s);
    }

    public static void writeString(File file, String s) throws IOException {
        writeText(file, s);
    }

    /**
     * Creates the parent folders and replaces the file's content.
     */
    public static void writeText(File file, String s) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(s.getBytes("UTF-8"));
        } finally {
            StreamUtils.close(out);
        }
    }

    public static boolean isFileExist(String path) {
        return new File(path).isFile();
    }

    public static boolean makeDirs(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean createDir(String path) {
        return makeDirs(path);
    }

    /**
     * Creates the directory when absent; false when it cannot exist as a directory.
     */
    public static boolean checkDirectory(String path) {
        return makeDirs(path);
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static boolean deleteFile(String path) {
        return path != null && deleteRecursive(new File(path));
    }

    public static boolean delete(String path) {
        return deleteFile(path);
    }

    private static boolean deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        return file.delete();
    }

    /**
     * The names (not paths) of the entries in dir; empty when dir is missing.
     */
    public static List<String> listFiles(String dir) {
        List<String> names = new ArrayList<String>();
        String[] list = new File(dir).list();
        if (list != null) {
            for (String name : list) {
                names.add(name);
            }
        }
        return names;
    }

    public static void copyFile(File src, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        InputStream in = new FileInputStream(src);
        OutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            StreamUtils.copy(in, out);
        } finally {
            StreamUtils.close(in);
            StreamUtils.close(out);
        }
    }

    /**
     * Total size in bytes of the files under dir that pass filter (all when filter is null).
     */
    public static long getFolderSize(File dir, FileFilter filter) {
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] children = dir.listFiles(filter);
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child, filter);
            }
        }
        return size;
    }

    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "K";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "M";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "G";
    }
}
