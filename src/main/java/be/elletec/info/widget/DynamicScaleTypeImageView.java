/*
 * Chooses the image's scale type from the drawable's shape on each measure pass: images taller
 * than wide are fitted whole inside the view, and all others fill it and are cropped.
 */
package be.elletec.info.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DynamicScaleTypeImageView extends ImageView {

    public DynamicScaleTypeImageView(Context context) {
        super(context);
    }

    public DynamicScaleTypeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DynamicScaleTypeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The scale type is set before super.onMeasure so that pass uses it. Square images, and
        // drawables without an intrinsic size (which report -1 for both), fall into the crop
        // branch.
        final Drawable drawable = getDrawable();
        if (drawable != null) {
            int iWidth = drawable.getIntrinsicWidth();
            int iHeight = drawable.getIntrinsicHeight();
            if (iWidth < iHeight) {
                // Portrait
                setScaleType(ScaleType.CENTER_INSIDE);
            } else {
                // Landscape
                setScaleType(ScaleType.CENTER_CROP);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
