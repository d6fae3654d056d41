/*
 * Derives pixel sizes from the default display's width, sizing each image so three fit across the
 * screen at a 4:3 width-to-height ratio. When no window manager is available, the image methods
 * return 0 and the screen-width method returns -1.
 */
package be.elletec.info.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {
    private final static int NUMBER_OF_IMAGES = 3;
    private final static float IMAGE_RATIO = 4f/3f;

    public static int getImageWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = 0;
        if (windowManager != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            // The cast truncates, so a 1081-pixel width gives 360.
            width = (int) (displayMetrics.widthPixels / (float) NUMBER_OF_IMAGES);
        }
        return width;
    }

    public static int getImageHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = 0;
        if (windowManager != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            // Width divided by three, then by 4/3: a 1080-pixel-wide screen gives images 360 wide
            // and 270 high.
            height = (int) (displayMetrics.widthPixels / (float) NUMBER_OF_IMAGES / (float) IMAGE_RATIO);
        }
        return height;
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = -1;
        if (windowManager != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
        }
        return width;
    }
}
