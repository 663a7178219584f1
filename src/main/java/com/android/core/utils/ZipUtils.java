/*
 * Extracts zip archives to disk in two ways. unzip and unzipTo open the file, wrap it in a CRC32
 * checked stream and pass the entries to extractEntries. extractEntries keeps the archive's folder
 * structure under the destination and skips entries whose canonical path falls outside it.
 * extractArchive instead flattens all files into one directory, skips folders and dot-named files,
 * and deletes the zip afterwards. Both ways create missing parent folders with ensureParentDir and
 * copy entry bytes with writeEntry.
 */
package com.android.core.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * zip解压工具类
 */
public class ZipUtils {


    /**
     * Chunk size, in bytes, used when copying each entry's data.
     */
    private static final int BUFFER_SIZE = 1024;


    /**
     * 将指定路径的文件解压到该文件所在目录
     *
     * @param zipPath zip文件路径
     */
    public static void unzip(String zipPath) throws Exception {
        // zipPath must include a directory part, because extraction targets the zip's parent
        // directory.
        File file = new File(zipPath);
        unzipToParent(file);
    }


    /**
     * 将该文件解压到所在文件夹
     *
     * @param zipFile zip文件
     */
    private static void unzipToParent(File zipFile) throws Exception {
        String parentPath = zipFile.getParent();
        unzipToDir(zipFile, parentPath);
    }


    private static void unzipFileTo(File zipFile, File destFile) throws Exception {
        InputStream is = new FileInputStream(zipFile);
        unzipStreamTo(is, destFile);
    }

    /**
     * 将指定流解压到指定路径
     */
    private static void unzipStreamTo(InputStream inputStream, File destFile) throws Exception {
        // CheckedInputStream updates a CRC32 over the raw archive bytes as they are read.
        CheckedInputStream cis = new CheckedInputStream(inputStream, new CRC32());
        ZipInputStream zis = new ZipInputStream(cis);
        try {
            extractEntries(destFile, zis);
        } finally {
            // Closing the zip stream also closes the wrapped file stream, both on success and when
            // extraction throws.
            zis.close();
        }
    }


    private static void unzipToDir(File zipFile, String destDir) throws Exception {
        File destFile = new File(destDir);
        unzipFileTo(zipFile, destFile);
    }

    /**
     * 解压文件到指定目录
     *
     * @param zipPath 压缩文件路径
     * @param destDir 解压目录
     */
    public static void unzipTo(String zipPath, String destDir) throws Exception {

        File zipFile = new File(zipPath);
        unzipToDir(zipFile, destDir);
    }


    /**
     * 文件解压处理过程
     */
    private static void extractEntries(File destFile, ZipInputStream zis) throws Exception {
        while (true) {
            ZipEntry entry = zis.getNextEntry();
            if (entry == null)
                break;

            // The entry name is appended as is, so a name containing ".." is only caught by the
            // canonical-path check that follows.
            File entryFile = new File(destFile.getPath() + File.separator + entry.getName());
            // 跳过解压后会落在目标目录之外的条目
            if (!entryFile.getCanonicalPath().startsWith(destFile.getCanonicalPath() + File.separator)) {
                // The required trailing separator means an entry that resolves to the destination
                // directory itself is skipped, and so is a sibling such as dest2 next to dest.
                zis.closeEntry();
                continue;
            }
            // Ancestors are created first, because an archive may list a file before, or without,
            // an entry for its folder.
            ensureParentDir(entryFile);
            if (entry.isDirectory()) {
                entryFile.mkdirs();
            } else {
                writeEntry(entryFile, zis);
            }
            zis.closeEntry();
        }
    }


    /**
     * 解压包中的文件只保留文件，目录结构所有文件都放入同一目录，解压后删除zip文件
     *
     * @param zipFile zip文件
     * @param destFile 解压目录
     */
    public static void extractArchive(File zipFile, File destFile) throws Exception {
        // The stream is opened before the directory checks, so the finally block closes it even
        // when destFile is a plain file and the method throws.
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
        try {
            if (!destFile.exists()) {
                destFile.mkdirs();
            }
            if (destFile.isFile()) {
                throw new IllegalArgumentException("destFile must be directory");
            }
            while (true) {
                ZipEntry entry = zis.getNextEntry();
                if (entry == null)
                    break;

                ensureParentDir(destFile);
                String fileName = entry.getName();
                // Only the part after the last slash is kept: "a/b/c.png" becomes "c.png". A name
                // whose only slash is at index 0 is kept whole. Files with the same name in
                // different folders overwrite each other, and the later entry wins.
                int position = fileName.lastIndexOf("/");
                if (position > 0) {
                    fileName = fileName.substring(position + 1);
                }
                File entryFile = new File(destFile, fileName);
                // Directory entries and names that start with a dot after flattening are not
                // written; closeEntry discards their data.
                if (entry.isDirectory() || fileName.startsWith(".")) {
                } else {
                    writeEntry(entryFile, zis);
                }
                zis.closeEntry();
            }
        } finally {
            zis.close();
        }
        // Runs only after every entry was handled without an exception, so a failed extraction
        // leaves the zip in place.
        FileUtils.deleteFile(zipFile.getPath());
    }


    /**
     * Recurses upward, so the outermost missing folder is created first; an existing parent stops
     * the recursion.
     */
    private static void ensureParentDir(File file) {
        File p = file.getParentFile();
        if (!p.exists()) {
            ensureParentDir(p);
            p.mkdir();
        }
    }

    private static void writeEntry(File destFile, ZipInputStream zis) throws Exception {
        byte buffer[] = new byte[BUFFER_SIZE];

        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(
                destFile));

        try {
            while (true) {
                // ZipInputStream.read returns -1 at the end of the current entry, not the whole
                // archive, so this loop copies exactly one entry. The output file is truncated
                // first, replacing any earlier file.
                int len = zis.read(buffer, 0, BUFFER_SIZE);
                if (len == -1)
                    break;
                bos.write(buffer, 0, len);
            }
        } finally {
            bos.close();
        }
    }


}
