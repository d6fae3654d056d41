/*
 * Shows a list of photos full screen in a swipeable pager, one image per page, with pinch zoom
 * attached once a page's image has loaded. The list travels as a Serializable intent extra,
 * written by startActivity and read back in onCreate, where it feeds the adapter.
 */
package be.elletec.info.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import be.elletec.info.R;
import be.elletec.info.model.Photo;
import be.elletec.info.widget.HackyViewPager;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoGalleryActivity extends BaseActivity {

    private static final String EXTRA_PHOTOS = "EXTRA_PHOTOS";

    public static void startActivity(Context context, List<Photo> photos) {
        Intent intent = new Intent(context, PhotoGalleryActivity.class);
        // The passed List must itself implement Serializable, or this cast fails.
        intent.putExtra(EXTRA_PHOTOS, (Serializable) photos);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hacky_pager);
        HackyViewPager viewPager = (HackyViewPager) findViewById(R.id.pager);

        // Unchecked cast; a missing extra yields null, which the adapter turns into zero pages.
        List<Photo> photos = (List<Photo>) getIntent().getSerializableExtra(EXTRA_PHOTOS);
        PhotoGalleryAdapter adapter = new PhotoGalleryAdapter(this, photos);
        viewPager.setAdapter(adapter);
    }

    private static class PhotoGalleryAdapter extends PagerAdapter {

        private Context mContext;

        private List<Photo> mPhotos;

        /**
         * Each successful image load replaces this reference with the attacher of the page that
         * just loaded.
         */
        private PhotoViewAttacher mAttacher;

        public PhotoGalleryAdapter(Context context, List<Photo> photos) {
            mContext = context;
            mPhotos = photos;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages, so the pager shows nothing.
            return mPhotos != null ? mPhotos.size() : 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the ImageView returned by instantiateItem, so removing it frees the
            // page.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new ImageView filling the pager on black, fitting the whole image
            // without cropping.
            final ImageView image = new ImageView(mContext);
            image.setBackgroundColor(Color.BLACK);
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.width = ViewPager.LayoutParams.MATCH_PARENT;
            params.height = ViewPager.LayoutParams.MATCH_PARENT;
            image.setLayoutParams(params);

            // Set image data to our ImageView
            Photo photoUrl = mPhotos.get(position);
            // A null or empty URL leaves a plain black page; zoom is attached only after the image
            // is in place, and a load error leaves the view without zoom.
            if (!TextUtils.isEmpty(photoUrl.getUrl())) {
                Picasso.with(mContext).load(photoUrl.getUrl()).into(image, new Callback() {
                    @Override
                    public void onSuccess() {
                        mAttacher = new PhotoViewAttacher(image);
                    }

                    @Override
                    public void onError() {
                    }
                });
            }

            container.addView(image);

            return image;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the view itself, so a view matches only the object it was returned
            // as.
            return view == object;
        }
    }
}
