/*
 * A FrameLayout that derives one dimension from the other using a width-to-height ratio. The ratio
 * comes from XML attributes or from setRatio. It is applied only when exactly one dimension is
 * fixed; in every other case, measurement is left to FrameLayout unchanged.
 */
package be.elletec.info.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sollevia.common.R;

public class AspectRatioFrameLayout extends FrameLayout {

    /**
     * 0 disables the ratio. Views created from code keep this value until setRatio is called.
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

    private void readStyleParameters(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioFrameLayout, 0, 0);
        try {
            float x = a.getFloat(R.styleable.AspectRatioFrameLayout_width_ratio, 1);
            float y = a.getFloat(R.styleable.AspectRatioFrameLayout_height_ratio, 1);
            // Missing attributes default to 1, giving a square. Values of 16 and 9 give about
            // 1.778.
            ratio = x / y;
        } finally {
            a.recycle();
        }
    }

    public void setRatio(float newRatio) {
        if (newRatio != ratio) {
            ratio = newRatio;
            requestLayoutIfNecessary();
        }
    }

    private void requestLayoutIfNecessary() {
        // With no children, no relayout is requested, and the new ratio takes effect at the next
        // measure pass.
        if (getChildCount() > 0) {
            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingWidth = getPaddingLeft() + getPaddingRight();
        int paddingHeight = getPaddingTop() + getPaddingBottom();

        // The available sizes exclude padding, so the ratio applies to the content area. Padding
        // is added back when the new spec is built.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - paddingWidth;
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - paddingHeight;

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthSpecMode == MeasureSpec.EXACTLY) {
            if (heightSpecMode != MeasureSpec.EXACTLY && ratio > 0) {
                // For example, an exact width of 320 with a ratio of 16/9 gives a height of 180.
                // An AT_MOST limit of 150 would clamp it to 150.
                int height = (int) (widthSize / ratio);
                if (heightSpecMode == MeasureSpec.AT_MOST) {
                    height = Math.min(height, heightSize);
                }
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + paddingHeight, MeasureSpec.EXACTLY);
            }
        } else if (heightSpecMode == MeasureSpec.EXACTLY && ratio > 0) {
            // The mirror case: the height is fixed, so the width is height times the ratio, capped
            // by any AT_MOST bound.
            int width = (int) (heightSize * ratio);
            if (widthSpecMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width + paddingWidth, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
