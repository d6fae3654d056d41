/*
 * Produces an upright, size-limited copy of an image behind a content URI. It looks up the file
 * path through the media store, reads the EXIF orientation from that file, loads the bitmap,
 * scales it down and applies the matching rotation or flip. It then inserts the result into the
 * media store and returns the new URI. An IOException along the way is printed and gives null.
 */
package be.elletec.info.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;

public class ImageNormalizationService {
    public static Uri normalizeImageForUri(Context context, Uri uri) {

        try {
            String fileSource;
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            // The DATA column holds the file path that ExifInterface needs; the cursor is closed
            // in finally even when reading it fails.
            Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
            try {
                cursor.moveToFirst();

                fileSource = cursor.getString(0);
            } finally {
                cursor.close();
            }

            ExifInterface exif = new ExifInterface(fileSource);
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);

            Bitmap bitmap_origin = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
            Bitmap rotated_bitmap = rotateBitmap(bitmap_origin, rotation);

            // rotateBitmap hands back the same object when neither scaling nor a transform
            // applied, and only a different result lets the original be freed.
            if (rotated_bitmap != bitmap_origin)
                bitmap_origin.recycle();

            String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), rotated_bitmap, null, null);
            return Uri.parse(path);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    private static Bitmap rotateBitmap(Bitmap source, int rotation) {
        Bitmap ret = null;
        Matrix matrix = new Matrix();
        // Scaling runs before the orientation check, so an upright or unknown-orientation image is
        // still reduced when it is large.
        source = scaleBitmap(source);

        if (rotation == ExifInterface.ORIENTATION_NORMAL) {
            return source;
        } else if (rotation == ExifInterface.ORIENTATION_FLIP_HORIZONTAL) {
            matrix.setScale(-1, 1);
        } else if (rotation == ExifInterface.ORIENTATION_ROTATE_180) {
            matrix.setRotate(180);
        } else if (rotation == ExifInterface.ORIENTATION_FLIP_VERTICAL) {
            matrix.setRotate(180);
            // Rotating first and then mirroring horizontally yields the flip this EXIF value
            // describes; the two transposed cases below use the same order.
            matrix.postScale(-1, 1);
        } else if (rotation == ExifInterface.ORIENTATION_TRANSPOSE) {
            matrix.setRotate(90);
            matrix.postScale(-1, 1);
        } else if (rotation == ExifInterface.ORIENTATION_ROTATE_90) {
            matrix.setRotate(90);
        } else if (rotation == ExifInterface.ORIENTATION_TRANSVERSE) {
            matrix.setRotate(-90);
            matrix.postScale(-1, 1);
        } else if (rotation == ExifInterface.ORIENTATION_ROTATE_270) {
            matrix.setRotate(-90);
        } else {
            return source;
        }

        try {
            // The matrix is applied to the whole scaled bitmap with filtering, after which the
            // scaled source is no longer needed and is freed.
            ret = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                    matrix, true);
            source.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    private static Bitmap scaleBitmap(Bitmap source) {
        final int WIDTH_MAX = 2000;
        final int HEIGHT_MAX = 2000;
        final int WIDTH_SUPER_MAX = 4000;
        final int HEIGHT_SUPER_MAX = 4000;


        // The divisor comes from the largest limit exceeded: a 3000x2000 image passes 2000 and
        // becomes 1500x1000, while a 5000x3000 image passes 4000 and becomes 1250x750.
        int scale = 1;
        if (source.getWidth() > WIDTH_MAX || source.getHeight() > HEIGHT_MAX)
            scale = 2;
        if (source.getWidth() > WIDTH_SUPER_MAX || source.getHeight() > HEIGHT_SUPER_MAX)
             scale = 4;

        if (scale == 1)
            return source;

        source = Bitmap.createScaledBitmap(source, (source.getWidth() / scale), (source.getHeight() / scale), false);

        return source;
    }
}
