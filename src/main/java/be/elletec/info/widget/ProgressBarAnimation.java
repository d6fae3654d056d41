/*
 * Animates a ProgressBar between two values. Once it runs on a view, each frame sets the bar by
 * linear interpolation over the eased time.
 */
package be.elletec.info.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

/**
 * Moves a progress bar from one value to another over the animation's duration.
 */
public class ProgressBarAnimation extends Animation {

    private ProgressBar mProgressBar;
    private float mFrom;
    private float mTo;

    public ProgressBarAnimation(ProgressBar progressBar, float from, float to) {
        super();
        mProgressBar = progressBar;
        mFrom = from;
        mTo = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // With from 20, to 80 and interpolatedTime 0.5, progress is 20 + 60 × 0.5 = 50. The int
        // cast drops any fraction.
        mProgressBar.setProgress((int) (mFrom + (mTo - mFrom) * interpolatedTime));
    }
}
