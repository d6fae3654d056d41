/*
 * Lays children out left to right and starts a new row when the next one would pass the content
 * width, like words in a paragraph. Horizontal and vertical gaps come from styleable attributes or
 * the setters. onMeasure measures each visible child against the space left and tracks rows to
 * size the container. onLayout repeats the same row-breaking walk over the measured sizes to place
 * the children, so the two loops must stay in step. Both skip GONE children.
 */
package com.sollevia.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sollevia.common.R;

public class FlowLayout extends ViewGroup {

    /**
     * Gap in pixels between neighbours on a row, while verticalSpacing is the gap between rows.
     * Both default to 0.
     */
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleParameters(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyleParameters(context, attrs);
    }

    private void readStyleParameters(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.FlowLayout, 0, 0);
        try {
            horizontalSpacing = typedArray.getDimensionPixelSize(R.styleable.FlowLayout_tp_horizontalSpacing, 0);
            verticalSpacing = typedArray.getDimensionPixelSize(R.styleable.FlowLayout_tp_verticalSpacing, 0);
        } finally {
            typedArray.recycle();
        }
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        if(horizontalSpacing != this.horizontalSpacing) {
            this.horizontalSpacing = horizontalSpacing;
            requestLayoutIfNecessary();
        }
    }

    public void setVerticalSpacing(int verticalSpacing) {
        if(verticalSpacing != this.verticalSpacing) {
            this.verticalSpacing = verticalSpacing;
            requestLayoutIfNecessary();
        }
    }

    /**
     * Relayout is skipped when there are no children, since spacing then cannot change anything.
     */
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

        // currentChildX and currentChildY are the top-left of the next slot in the content area,
        // and currentLineBottom is the height of the tallest child on the current row.
        int currentChildX = 0;
        int currentChildY = 0;
        int currentLineBottom = 0;
        int usedWidth = 0;
        int usedHeight = 0;
        int childCount = getChildCount();
        for(int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if(child.getVisibility() != GONE) {
                ViewGroup.LayoutParams childLayoutParams = child.getLayoutParams();
                int childWidthSpec;
                if(childLayoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    // A wrap-content child may use up to the full content width but need not fill
                    // it, so an exact parent width is handed down as AT_MOST.
                    int childWidthMode = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : widthMode;
                    childWidthSpec = MeasureSpec.makeMeasureSpec(allowedWidth, childWidthMode);
                }
                else if(childLayoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                    // A match-parent child gets the whole content width exactly when the parent
                    // has a bound. Under UNSPECIFIED it stays unspecified.
                    int childWidthMode = widthMode == MeasureSpec.AT_MOST ? MeasureSpec.EXACTLY : widthMode;
                    childWidthSpec = MeasureSpec.makeMeasureSpec(allowedWidth, childWidthMode);
                }
                else {
                    int childWidth = childLayoutParams.width;
                    // Fixed widths are capped at the content width so one child cannot be wider
                    // than a row, except when the parent width is unbounded.
                    if(widthMode != MeasureSpec.UNSPECIFIED) {
                        childWidth = Math.min(childWidth, allowedWidth);
                    }
                    childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
                }
                int childHeightSpec;
                if(childLayoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT || childLayoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    int childHeightMode = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : heightMode;
                    // Wrap-content and match-parent heights are both bounded by the height left
                    // below the current row's top, not by the full content height.
                    childHeightSpec = MeasureSpec.makeMeasureSpec(allowedHeight - currentChildY, childHeightMode);
                }
                else {
                    int childHeight = childLayoutParams.height;
                    if(heightMode != MeasureSpec.UNSPECIFIED) {
                        childHeight = Math.min(childHeight, allowedHeight - currentChildY);
                    }
                    childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
                }
                child.measure(childWidthSpec, childHeightSpec);
                int childMeasuredWidth = child.getMeasuredWidth();
                int childMeasuredHeight = child.getMeasuredHeight();
                // Rows only wrap when the width is bounded. With allowedWidth 100, spacing 10 and
                // widths 40, 40, 30, the first child sits at 0 and the second at 50, ending at 90.
                // The third would end at 130, so it starts a new row at x 0.
                if(widthMode != MeasureSpec.UNSPECIFIED && currentChildX + childMeasuredWidth > allowedWidth) {
                    currentChildX = 0;
                    currentChildY += currentLineBottom + verticalSpacing;
                    currentLineBottom = childMeasuredHeight;
                }
                else {
                    currentLineBottom = Math.max(currentLineBottom, childMeasuredHeight);
                }
                // usedWidth is taken before the trailing spacing is added, so the last gap on a
                // row is not counted. In the example above it becomes 90.
                usedWidth = Math.max(usedWidth, currentChildX + childMeasuredWidth);
                currentChildX += childMeasuredWidth + horizontalSpacing;
            }
        }
        // The last row's height is added here because the loop only folds a row's height into
        // currentChildY when a later child wraps.
        usedHeight = currentChildY + currentLineBottom;

        // resolveSize keeps the parent's size when it is exact and caps the content size under
        // AT_MOST.
        setMeasuredDimension(resolveSize(usedWidth + paddingHorizontal, widthMeasureSpec), resolveSize(usedHeight + paddingVertical, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean isChanged, int l, int t, int r, int b) {
        // Right edge of the content area in this view's coordinates. Since currentChildX starts at
        // the left padding, this plays the part allowedWidth plays in onMeasure.
        int availableWidth = (r - l) - getPaddingRight();

        int currentChildX = getPaddingLeft();
        int currentChildY = getPaddingTop();
        int currentLineBottom = 0;
        int childCount = getChildCount();

        for(int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if(child.getVisibility() != GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();

                // Mirrors the wrap test in onMeasure, shifted by the left padding.
                if (currentChildX + childWidth > availableWidth) {
                    currentChildX = getPaddingLeft();
                    currentChildY += currentLineBottom + verticalSpacing;
                    currentLineBottom = childHeight;
                }
                else {
                    currentLineBottom = Math.max(currentLineBottom, childHeight);
                }

                // Each child keeps its measured size and is aligned to the top of its row.
                child.layout(currentChildX, currentChildY, currentChildX + childWidth, currentChildY + childHeight);
                currentChildX += childWidth + horizontalSpacing;
            }
        }
    }
}
