package com.sollevia.common.util;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * This class is to manage common implementation of android text widgets. <br>
 * Manage the {@link Typeface} font used on a text widget. <br>
 * Manage text transformation like uppercase or capitalize.<br>
 */
public class TextWidgetUtils {

	/**
	 * Keyed by asset path and never evicted, so each distinct font stays loaded while this class
	 * is.
	 */
	private static Map<String, Typeface> mTypefaceCache = new HashMap<String, Typeface>();

	private TextWidgetUtils() {

	}

	/**
	 * Return the font typeface with the given name in the asset path.
	 * Loaded typefaces are cached by name.
	 * 
	 * @param context
	 *            the context from where to retrieve the asset path.
	 * @param typefaceName
	 *            path of the font typeface in the assets, including its extension.
	 * @return the font typeface in the assets.<br>
	 *         null if the name given was null or empty.
	 */
	public static Typeface getTypeFace(Context context, String typefaceName) {
		// Checked before the cache so null never becomes a map key.
		if (TextUtils.isEmpty(typefaceName)) {
			return null;
		}
		Typeface tf = mTypefaceCache.get(typefaceName);
		if (tf == null) {
			// Only a cache miss loads the asset; later calls with the same name share this
			// instance.
			tf = Typeface.createFromAsset(context.getApplicationContext().getAssets(), typefaceName);
			mTypefaceCache.put(typefaceName, tf);
		}
		return tf;
	}

	/**
	 * The transformationMethod to apply to have a uppercase text.
	 * 
	 * @return the transformation method that can be applied to have a all uppercase text.
	 */
	public static TransformationMethod getUppercaseTransformationMethod() {
		return uppercaseTransformationMethod;
	}

	/**
	 * Stateless, so one instance is shared by every view.
	 */
	private static final TransformationMethod uppercaseTransformationMethod = new TransformationMethod() {

		@Override
		public CharSequence getTransformation(CharSequence source, View view) {
			// Depends on the device's default locale; toString() also drops any spans in the
			// source.
			return source.toString().toUpperCase(Locale.getDefault());
		}

		@Override
		public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction,
				Rect previouslyFocusedRect) {
		}
	};

	/**
	 * The transformationMethod to apply to have a capitalize text.
	 * 
	 * @return the transformation method that can be applied to have the first letter of the text in uppercase.
	 */
	public static TransformationMethod getCapitalizeTransformationMethod() {
		return capitalizeTransformationMethod;
	}

	private static final TransformationMethod capitalizeTransformationMethod = new TransformationMethod() {

		@Override
		public CharSequence getTransformation(CharSequence source, View view) {
			// Empty input is returned unchanged; otherwise only the first char changes, e.g.
			// "hello World" -> "Hello World".
			if (source.length() > 0) {
				char[] caps = source.toString().toCharArray();
				caps[0] = Character.toUpperCase(caps[0]);
				return new String(caps);
			}
			return source;
		}

		@Override
		public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction,
				Rect previouslyFocusedRect) {
		}
	};
}
