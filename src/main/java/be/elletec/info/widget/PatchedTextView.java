/*
 * A TextView that recovers when setting text, measuring or changing gravity throws
 * IndexOutOfBoundsException. It replaces the text with a plain String, which drops any spans, and
 * then tries the operation once more.
 */
package be.elletec.info.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PatchedTextView extends TextView {
    public PatchedTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public PatchedTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public PatchedTextView(final Context context) {
        super(context);
    }

    // When laying out styled text throws, retry with the plain string.
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (final IndexOutOfBoundsException e) {
            // This setText goes through the overridden setText(CharSequence, BufferType), so the
            // plain string is set inside the same guard.
            setText(getText().toString());
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setGravity(final int gravity) {
        try {
            super.setGravity(gravity);
        } catch (final IndexOutOfBoundsException e) {
            setText(getText().toString());
            super.setGravity(gravity);
        }
    }

    @Override
    public void setText(final CharSequence text, final BufferType type) {
        try {
            super.setText(text, type);
        } catch (final IndexOutOfBoundsException e) {
            // The one-argument setText passes the view's current buffer type, so type is not
            // carried into the retry.
            setText(text.toString());
        }
    }
}
