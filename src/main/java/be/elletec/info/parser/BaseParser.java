package be.elletec.info.parser;

import com.sollevia.common.parser.AbstractParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The XML parsers of the feeds, with number and date readers that don't throw: a value that is
 * missing or malformed reads as the type's MIN_VALUE, or a null date.
 */
public abstract class BaseParser<T> extends AbstractParser<T> {

    protected int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return Integer.MIN_VALUE;
        }
    }

    protected long parseLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return Long.MIN_VALUE;
        }
    }

    protected double parseDouble(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException | NullPointerException e) {
            return Double.MIN_VALUE;
        }
    }

    protected Date parseDate(SimpleDateFormat dateFormat, String text) {
        try {
            synchronized (dateFormat) {
                return dateFormat.parse(text);
            }
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }
}
