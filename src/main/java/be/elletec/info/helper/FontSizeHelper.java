/*
 * Keeps a big-font flag in a private preferences file, off by default, and announces each change
 * through BroadcastHelper.
 */
package be.elletec.info.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class FontSizeHelper {

    private static final String FILENAME = "fontsize.prefs";

    private static final String IS_FONT_SIZE_BIG = "IS_FONT_SIZE_BIG";

    public static boolean isFontSizeBig(Context context) {
        return context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE).getBoolean(IS_FONT_SIZE_BIG, false);
    }

    public static void toggleFontSize(Context context) {
        SharedPreferences pref = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Flips the stored value; when nothing is stored yet, the default false makes the first
        // toggle turn big font on.
        boolean isSet = !pref.getBoolean(IS_FONT_SIZE_BIG, false);
        editor.putBoolean(IS_FONT_SIZE_BIG, isSet);
        // commit writes synchronously, so a receiver that calls isFontSizeBig after the broadcast
        // sees the new value.
        editor.commit();
        BroadcastHelper.sendFontSizeChangedBroadcast(context, isSet);
    }
}
