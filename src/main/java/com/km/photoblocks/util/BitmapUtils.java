/*
 * Loads an image file as a bitmap reduced toward a requested size and turned upright. decodeScaled
 * resolves the file path and reads only the image dimensions. It then picks a sample size with
 * calculateInSampleSize, taking the EXIF orientation into account, decodes the pixels and hands
 * the result to correctOrientation, which rotates it by the EXIF angle.
 */
package com.km.photoblocks.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

public class BitmapUtils {

    public static Bitmap decodeScaled(Context context, int width, int height, boolean fromContent, Uri imageUri, String imagePath) {
        // A given imagePath is used as is. Otherwise it comes from the MediaStore DATA column for
        // content URIs, or from the URI's own path, and a cursor with no rows leaves it null.
        if (imagePath == null) {
            if (fromContent) {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = context.getContentResolver().query(imageUri, filePathColumn, null, null, null);
                try {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                        imagePath = cursor.getString(columnIndex);
                    }
                } finally {
                    cursor.close();
                }
            }
            else imagePath = imageUri.getPath();
        }

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight, which calculateInSampleSize reads;
        // no pixels are loaded.
        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bitmapOptions);
        // A missing path or a missing or unreadable EXIF block leaves orientation 0, which is
        // treated as unrotated.
        int orientation = 0;
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }
        catch (Exception e) {
        }
        int sampleSize = calculateInSampleSize(bitmapOptions, width, height, orientation);

        bitmapOptions.inSampleSize = sampleSize;
        bitmapOptions.inJustDecodeBounds = false;
        Bitmap scaled = BitmapFactory.decodeFile(imagePath, bitmapOptions);
        scaled = correctOrientation(scaled, imagePath);
        return scaled;
    }

    public static Bitmap correctOrientation(Bitmap bitmap, String path) {
        // Any exception, including one from an unreadable path, returns the bitmap as it was
        // given.
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Matrix matrix = new Matrix();
            float rotate = 0;
            // Only the three pure rotations are handled. Other orientation values, including the
            // mirrored ones, leave the bitmap as decoded.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotate = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotate = 270;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotate = 90;
            }
            if (rotate != 0) {
                 matrix.postRotate(rotate);
                 // The rotated copy replaces the input, which is recycled, so callers must not
                 // keep using the bitmap they passed in.
                 Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                 bitmap.recycle();
                 bitmap = rotated;
            }
        } catch (Exception e) {
        }

        return bitmap;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight, int orientation) {

        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // EXIF values 6 and 8 are the 90 and 270 degree rotations, so the raw height is measured
        // against the requested width. Height 3000, width 4000 and a 600 by 800 request give
        // ratios 5 and 5.
        if ((orientation == 8 || orientation == 6) && (height > reqWidth || width > reqHeight)) {
            // rotated pictures are measured against the swapped requested size
            final int heightRatio = Math.round((float) height / (float) reqWidth);
            final int widthRatio = Math.round((float) width / (float) reqHeight);

            // The smaller rounded ratio is kept. A ratio that rounds to 0 is treated by
            // BitmapFactory as 1.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        } else if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        // The ratio is snapped down to 16, 8, 4 or 2: 9 to 16 become 8, 5 to 8 become 4, and 3 and
        // 4 become 2. A ratio of 5 therefore decodes at a quarter of each side, while 1 and 0 pass
        // through.
        if (inSampleSize > 16) {
            inSampleSize = 16;
        } else if (inSampleSize > 8) {
            inSampleSize = 8;
        } else if (inSampleSize > 4) {
            inSampleSize = 4;
        } else if (inSampleSize > 2) {
            inSampleSize = 2;
        }

        return inSampleSize;
    }
}
