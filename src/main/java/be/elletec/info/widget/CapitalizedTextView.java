/*
 * A TextView that shows every text it is given in upper case.
 */
package be.elletec.info.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class CapitalizedTextView extends TextView {

    public CapitalizedTextView(Context context) {
        super(context);
    }

    public CapitalizedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CapitalizedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Empty or null text is stored as null. Upper-casing uses the device's default locale, so
        // the result can differ between languages, for example for the letter i in Turkish.
        super.setText(TextUtils.isEmpty(text) ? null : text.toString().toUpperCase(Locale.getDefault()), type);
    }
}
