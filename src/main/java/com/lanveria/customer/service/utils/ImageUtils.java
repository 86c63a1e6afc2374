/*
 * Helpers for picture handling: finding the file behind a URI, choosing a power-of-two decode
 * scale and reading the EXIF rotation. Each method stands alone.
 */
package com.lanveria.customer.service.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

public class ImageUtils {

    /**
     * The file behind a file: or content: URI, or null when there is none.
     */
    public static File getFileFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        if ("content".equals(uri.getScheme())) {
            // Asks the provider for the file path column of the row.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    // An empty result or a null path falls through to null; the finally closes the
                    // cursor on every way out, the return included.
                    if (cursor.moveToFirst() && cursor.getString(0) != null) {
                        return new File(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * The smallest power of two at which both sides of the decoded bounds fit the requested size.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Needs outWidth and outHeight from a bounds-only decode and positive requested sizes. For
        // 4000x3000 into 1000x1000 it tries 1 and 2 and stops at 4, where 4000 is no longer above
        // 1000*4 and 3000 fits too.
        while (options.outWidth > reqWidth * inSampleSize || options.outHeight > reqHeight * inSampleSize) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * The clockwise rotation the picture's EXIF orientation asks for, in degrees.
     */
    public static int readPictureDegree(String path) {
        try {
            // A missing tag counts as normal; mirrored and every other orientation also end at 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            // A file that cannot be read gives 0 as well.
            e.printStackTrace();
        }
        return 0;
    }
}
