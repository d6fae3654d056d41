package be.elletec.info.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Loads the images of HTML text with Picasso. Each image gets an empty placeholder at once; once
 * loaded, the bitmap is drawn into it, scaled to the text's width at most, and the TextView is
 * laid out again.
 */
public class PicassoImageGetter implements Html.ImageGetter {

    private TextView mTextView;

    public PicassoImageGetter(TextView textView) {
        mTextView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final BitmapDrawablePlaceholder drawable = new BitmapDrawablePlaceholder();
        Picasso.with(mTextView.getContext()).load(source).into(drawable);
        return drawable;
    }

    private class BitmapDrawablePlaceholder extends BitmapDrawable implements Target {

        private Drawable mDrawable;

        @Override
        public void draw(Canvas canvas) {
            if (mDrawable != null) {
                mDrawable.draw(canvas);
            }
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            mDrawable = new BitmapDrawable(mTextView.getResources(), bitmap);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int maxWidth = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
            if (maxWidth > 0 && width > maxWidth) {
                height = height * maxWidth / width;
                width = maxWidth;
            }
            mDrawable.setBounds(0, 0, width, height);
            setBounds(0, 0, width, height);
            // Setting the text again makes the TextView measure the new image size.
            mTextView.setText(mTextView.getText());
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    }
}
