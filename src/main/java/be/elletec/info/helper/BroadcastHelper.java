/*
 * Sends app-local broadcasts through LocalBroadcastManager, each with its own action string and,
 * for some, a single extra. Receivers register for the matching action constant and read any extra
 * with the key declared next to it.
 */
package be.elletec.info.helper;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import be.elletec.info.model.Weather;

public class BroadcastHelper {

    // Values
    public enum BroadcastSource {
        MENU, PAGER, WATCH_CURRENT_DIRECT_VIDEO
    }

    // Broadcast
    public static final String BROADCAST_SOURCE = "BROADCAST_SOURCE";
    public static final String BROADCAST_MENU_ITEM_CHANGED = "BROADCAST_MENU_ITEM_CHANGED";

    /**
     * The enum source is stored as a Serializable extra, so receivers read it back with
     * getSerializableExtra under BROADCAST_SOURCE.
     */
    public static void sendMenuItemChangedBroadcast(Context context, BroadcastSource source) {
        final Intent intent = new Intent(BROADCAST_MENU_ITEM_CHANGED);
        intent.putExtra(BROADCAST_SOURCE, source);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // Broadcast
    public static final String FONT_SIZE_IS_BIG = "FONT_SIZE_IS_BIG";
    public static final String BROADCAST_FONT_SIZE_CHANGED = "BROADCAST_FONT_SIZE_CHANGED";

    /**
     * isSet is true when the big font size has just been turned on.
     */
    public static void sendFontSizeChangedBroadcast(Context context, boolean isSet) {
        final Intent intent = new Intent(BROADCAST_FONT_SIZE_CHANGED);
        intent.putExtra(FONT_SIZE_IS_BIG, isSet);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // Broadcast
    public static final String BROADCAST_WEATHER_CHANGED = "BROADCAST_WEATHER_CHANGED";
    public static final String WEATHER = "WEATHER";

    public static void sendWeatherChangedBroadcast(Context context, Weather weather) {
        final Intent intent = new Intent(BROADCAST_WEATHER_CHANGED);
        // The weather value is attached under the WEATHER key.
        intent.putExtra(WEATHER, weather);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // Broadcast
    public static final String BROADCAST_ALERT_US_BUTTON_CLICKED = "BROADCAST_ALERT_US_BUTTON_CLICKED";

    /**
     * Carries no extras; the action alone is the signal, as with the updated-date broadcast below.
     */
    public static void sendAlertUsButtonClickedBroadcast(Context context) {
        final Intent intent = new Intent(BROADCAST_ALERT_US_BUTTON_CLICKED);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // Broadcast
    public static final String BROADCAST_UPDATE_UPDATED_DATE = "BROADCAST_UPDATE_UPDATED_DATE";
    public static void sendUpdateUpdatedDateBroadcast(Context context) {
        final Intent intent = new Intent(BROADCAST_UPDATE_UPDATED_DATE);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
