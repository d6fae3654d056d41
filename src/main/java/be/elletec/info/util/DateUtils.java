/*
 * Formats dates for display as French phrases placed into string resources: a date on the current
 * day shows only hours and minutes, and any other date also shows day, month and year.
 */
package be.elletec.info.util;

import android.content.Context;

import be.elletec.info.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    /**
     * Quoted parts are literal text, so 14:05 formats as à 14h05.
     */
    private static final SimpleDateFormat TODAY_DATE_FORMAT = new SimpleDateFormat("'à' HH'h'mm");
    private static final SimpleDateFormat NOT_TODAY_DATE_FORMAT = new SimpleDateFormat("'le' dd/MM/yyyy 'à' HH'h'mm");

    private DateUtils() {
        // Prevent instantiation
    }

    public static String getPublicationDate(Context context, Date date) {
        // A null date gives an empty string instead of a label.
        if (date == null) {
            return "";
        } else if (android.text.format.DateUtils.isToday(date.getTime())) {
            return context.getString(R.string.published_on, TODAY_DATE_FORMAT.format(date));
        } else {
            return context.getString(R.string.published_on, NOT_TODAY_DATE_FORMAT.format(date));
        }
    }

    public static String getUpdateDate(Context context, Date date) {
        // Expects a non-null date, since getTime is called on it directly.
        if (android.text.format.DateUtils.isToday(date.getTime())) {
            return context.getString(R.string.update_date_format, TODAY_DATE_FORMAT.format(date));
        } else {
            return context.getString(R.string.update_date_format, NOT_TODAY_DATE_FORMAT.format(date));
        }
    }
}
