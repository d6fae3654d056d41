// Stand-in for PhotoView 2's zoomable image view (only PhotoView 1.2.4 is served): the served 1.2.4
// view does the zooming; this adds the 2.x members the app calls.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isZoomable() {
        return canZoom();
    }

    /** Taps outside the shown photo reach the listener. */
    public void setOnOutsidePhotoTapListener(final OnOutsidePhotoTapListener listener) {
        setOnViewTapListener((view, x, y) -> {
            RectF photo = getDisplayRect();
            if (photo == null || !photo.contains(x, y)) {
                listener.onOutsidePhotoTap(this);
            }
        });
    }
}
