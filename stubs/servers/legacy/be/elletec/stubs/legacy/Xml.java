/*
 * Writes the XML (and JSON strings) of the older version's feeds for the stub servers beside it: elements with
 * escaped text, left out when their value is null.
 */
package be.elletec.stubs.legacy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class Xml {

    /** The RSS date form the feeds' parsers read ("EEE, dd MMM yyyy HH:mm:ss Z"). */
    static String rssDate(Date date) {
        return date == null ? null : new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(date);
    }

    static String format(String pattern, Date date) {
        return date == null ? null : new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    static String escape(Object value) {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A JSON string. */
    static String quote(String value) {
        return value == null ? "null" : "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void element(StringBuilder out, String name, Object value) {
        if (value != null) {
            out.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
        }
    }

    private Xml() {
    }
}
