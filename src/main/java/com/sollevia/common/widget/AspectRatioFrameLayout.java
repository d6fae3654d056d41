/*
 * Forces a FrameLayout into a fixed width-to-height ratio by rewriting one of its measure specs
 * before the normal frame measurement runs. The ratio comes from two styleable attributes or from
 * setRatio. When exactly one dimension is exact, the other is derived from it, with padding
 * removed first and added back afterwards so the ratio applies to the content area.
 */
package com.sollevia.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sollevia.common.R;

public class AspectRatioFrameLayout extends FrameLayout {

    /**
     * Width divided by height. Zero or below turns the adjustment off, which is the state the
     * one-argument constructor leaves.
     */
    private float ratio = 0.0f;

    public AspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyleParameters(context, attrs);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleParameters(context, attrs);
    }

    public AspectRatioFrameLayout(Context context) {
        super(context);
    }

    private void readStyleParameters(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.AspectRatioFrameLayout, 0, 0);
        try {
            float widthRatio = typedArray.getFloat(R.styleable.AspectRatioFrameLayout_tp_width_ratio, 1);
            float heightRatio = typedArray.getFloat(R.styleable.AspectRatioFrameLayout_tp_height_ratio, 1);
            // Both attributes default to 1, so leaving them out gives a square. For example, width
            // 16 and height 9 give a ratio of about 1.778.
            ratio = widthRatio / heightRatio;
        } finally {
            typedArray.recycle();
        }
    }

    public void setRatio(float ratio) {
        if(ratio != this.ratio) {
            this.ratio = ratio;
            // A new layout is only requested when there are children to resize.
            requestLayoutIfNecessary();
        }
    }

    private void requestLayoutIfNecessary() {
        if(getChildCount() > 0) {
            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingHorizontal = getPaddingLeft() + getPaddingRight();
        int paddingVertical = getPaddingTop() + getPaddingBottom();
        int allowedWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingHorizontal;
        int allowedHeight = MeasureSpec.getSize(heightMeasureSpec) - paddingVertical;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            if(heightMode != MeasureSpec.EXACTLY && ratio > 0) {
                // With ratio 16/9 and an exact content width of 320, height becomes 320 / 1.778 =
                // 180. The cast drops any fraction.
                int idealHeight = (int) (allowedWidth / ratio);
                if(heightMode == MeasureSpec.AT_MOST) {
                    // Under AT_MOST the parent's limit wins, so a limit of 150 turns 180 into 150
                    // and the ratio is no longer kept.
                    idealHeight = Math.min(idealHeight, allowedHeight);
                }
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(idealHeight + paddingVertical, MeasureSpec.EXACTLY);
            }
        }
        else if (heightMode == MeasureSpec.EXACTLY && ratio > 0) {
            int idealWidth = (int) (allowedHeight * ratio);
            if(widthMode == MeasureSpec.AT_MOST) {
                idealWidth = Math.min(idealWidth, allowedWidth);
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(idealWidth + paddingHorizontal, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
