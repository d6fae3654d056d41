/*
 * An ImageView that scales its drawable uniformly so it covers the whole frame, pinned at the
 * top-left so any overflow is cut at the right or bottom. The image matrix is recomputed each time
 * the frame is set, before the superclass applies the new frame.
 */
package be.elletec.info.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TopCropImageView extends ImageView {

  public TopCropImageView(Context context) {
    super(context);
  }

  public TopCropImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TopCropImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public TopCropImageView(final Context context, final AttributeSet attrs,
      final int defStyleAttr, final int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  protected boolean setFrame(int frameLeft, int frameTop, int frameRight, int frameBottom) {
    Drawable d = getDrawable();

    if (d != null) {
      Matrix m = getImageMatrix();
      float scaleFactorWidth = (frameRight - frameLeft) / (float) d.getIntrinsicWidth();
      float scaleFactorHeight = (frameBottom - frameTop) / (float) d.getIntrinsicHeight();
      // The larger factor ensures coverage. Example: a 1080x600 frame with a 1000x1000 drawable
      // gives 1.08 and 0.6; 1.08 is chosen, the image becomes 1080x1080, and 480 px fall below the
      // frame.
      float scaleFactor = scaleFactorHeight > scaleFactorWidth ? scaleFactorHeight : scaleFactorWidth;

      // Pivot 0,0 adds no translation, so the top-left corner of the image stays at the top-left
      // of the view.
      m.setScale(scaleFactor, scaleFactor, 0, 0);
      setImageMatrix(m);
    }
    return super.setFrame(frameLeft, frameTop, frameRight, frameBottom);
  }
}
