package com.sollevia.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Utility class to manage bitmaps.
 */
public class BitmapUtils {

    /**
     * Resize Bitmap in order to keep its dimension lower than a given value.
     *
     * @param image     The original Bitmap
     * @param maxWidth  The maximum width of the result
     * @param maxHeight The maximum height of the result
     * @return the scaled Bitmap, or the original one if it is already small enough
     */
    public static Bitmap resizeBitmap(Bitmap image, int maxWidth, int maxHeight) {
        Bitmap result = image;

        int width = image.getWidth();
        int height = image.getHeight();

        if (width > maxWidth || height > maxHeight) {
            float ratio;
            // Images fit the height when it is the tighter limit, unless maxHeight is -1.
            // Otherwise they fit the width. 2000x1000 with max 800x400 gives ratio 0.4 and 800x400.
            if (maxHeight != -1 && maxHeight / (float) height < maxWidth / (float) width) {
                ratio = maxHeight / (float) height;
            } else {
                ratio = maxWidth / (float) width;
            }

            int newWidth = Math.round(width * ratio);
            int newHeight = Math.round(height * ratio);

            result = Bitmap.createScaledBitmap(image, newWidth, newHeight, true);
        }

        return result;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;

        if (height <= reqHeight && width <= reqWidth) {
            return 1;
        } else if (width > height && reqHeight > 0) {
            // The factor is rounded, not forced to a power of two. A 4000x3000 source with
            // 1000x750 requested gives round(3000/750) = 4. Portrait or square sources, or
            // reqHeight <= 0, use the width.
            return Math.round((float) height / (float) reqHeight);
        }

        return Math.round((float) width / (float) reqWidth);
    }

}
