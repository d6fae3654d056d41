/*
 * Frame layout that derives one dimension from the other through a width-to-height ratio. When
 * exactly one side is fixed by the parent, onMeasure turns the other into an exact size using the
 * ratio, applied to the area inside the padding. With both sides fixed, neither fixed, or a ratio
 * of zero, measuring is left to FrameLayout unchanged.
 */
package com.sollevia.rtlvideos.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sollevia.rtlvideos.R;

public class AspectRatioFrameLayout extends FrameLayout {

    /**
     * Width divided by height; 0 turns the ratio off, and the code-only constructor leaves it at
     * 0.
     */
    private float ratio = 0f;

    public AspectRatioFrameLayout(Context context) {
        super(context);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleParameters(context, attrs);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyleParameters(context, attrs);
    }

    private void readStyleParameters(Context context, AttributeSet attributeSet) {
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.AspectRatioFrameLayout, 0, 0);
        try {
            // Missing attributes default to 1, so an unset pair gives ratio 1, a square.
            float widthRatio = array.getFloat(R.styleable.AspectRatioFrameLayout_width_ratio, 1);
            float heightRatio = array.getFloat(R.styleable.AspectRatioFrameLayout_height_ratio, 1);
            this.ratio = widthRatio / heightRatio;
        } finally {
            array.recycle();
        }
    }

    public void setRatio(float ratio) {
        if (ratio != this.ratio) {
            this.ratio = ratio;
            requestLayoutIfNecessary();
        }
    }

    private void requestLayoutIfNecessary() {
        // With no children no relayout is requested, though the new ratio is still stored for the
        // next measure.
        if (getChildCount() > 0) {
            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int originalWidth = MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
        int originalHeight = MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            if (heightMode != MeasureSpec.EXACTLY && ratio > 0) {
                // Example: exact width 400 with no padding and ratio 2 gives height 200.
                int height = (int) (originalWidth / ratio);
                if (heightMode == MeasureSpec.AT_MOST) {
                    // Under AT_MOST the parent's bound wins: with room for only 150, height 200
                    // becomes 150 and the ratio is not kept.
                    height = Math.min(height, originalHeight);
                }
                // Padding is added back because the spec covers the whole view, not just the
                // content.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + verticalPadding, MeasureSpec.EXACTLY);
            }
        } else if (heightMode == MeasureSpec.EXACTLY && ratio > 0) {
            // Same in the other direction: exact height 300 with ratio 2 gives width 600, capped
            // by the available width under AT_MOST.
            int width = (int) (originalHeight * ratio);
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, originalWidth);
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width + horizontalPadding, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
