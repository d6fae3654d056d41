/*
 * A TextView that shows any non-empty text in upper case by converting it as it is set, using the
 * device's default locale; the three constructors only pass through to TextView.
 */
package com.sollevia.rtl.gigyaaccountlib.widget;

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

	public CapitalizedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Empty or null text is stored as null; any other text is turned into a plain String
		// before upper-casing, so spans on it are not kept.
		super.setText(TextUtils.isEmpty(text)?null:text.toString().toUpperCase(Locale.getDefault()), type);
	}
	
}
