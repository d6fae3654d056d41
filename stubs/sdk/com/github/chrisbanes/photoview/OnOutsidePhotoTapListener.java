// Stand-in for PhotoView 2's outside-tap listener (only PhotoView 1.2.4 is served).
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {

    void onOutsidePhotoTap(ImageView imageView);
}
