package com.android.lzd.puzzle.settings;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.android.core.AppConstants;
import com.android.core.utils.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Puts an image into the phone's album: the file in the album folder and its MediaStore row.
 */
public class AlbumSaver {

    /**
     * Writes data as name + extension into the album folder and adds the row. The exif, when given,
     * is not written: data is stored as it is. Returns the saved path, or null on failure.
     */
    public static String saveImage(String title, ContentResolver resolver, String name, String extension, long dateTaken,
                                   Location location, int orientation, ExifInterface exif, byte[] data,
                                   int width, int height, String mimeType) {
        File dir = new File(AppConstants.DCIM_PATH);
        dir.mkdirs();
        String path = new File(dir, name + extension).getAbsolutePath();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            out.write(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            StreamUtils.close(out);
        }

        ContentValues values = new ContentValues(11);
        values.put(MediaStore.Images.ImageColumns.TITLE, title);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, name + extension);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, orientation);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) { // from Q on the media store refuses _data
            values.put(MediaStore.Images.ImageColumns.DATA, path);
        }
        values.put(MediaStore.Images.ImageColumns.SIZE, data.length);
        values.put(MediaStore.Images.ImageColumns.WIDTH, width);
        values.put(MediaStore.Images.ImageColumns.HEIGHT, height);
        if (location != null) {
            values.put(MediaStore.Images.ImageColumns.LATITUDE, location.getLatitude());
            values.put(MediaStore.Images.ImageColumns.LONGITUDE, location.getLongitude());
        }
        try {
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            return uri == null ? null : path;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }
}
