/*
 * Plays one video in landscape with no metadata, request data or finish listener, unlike
 * VideoActivity. startActivity passes the video as a serializable extra, onCreate hands it to the
 * AdVideoView, and onStop reports the close and then pauses.
 */
package be.elletec.info.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import be.elletec.info.R;

import com.sollevia.rtlvideos.model.Video;
import com.sollevia.rtlvideos.widget.AdVideoView;

public class SimpleVideoActivity extends BaseActivity {
    private static final String EXTRA_VIDEO = "EXTRA_VIDEO";
    private AdVideoView mAdVideoView;

    public static void startActivity(@NonNull final Context context, @NonNull final Video video) {
        final Intent intent = new Intent(context, SimpleVideoActivity.class);
        intent.putExtra(EXTRA_VIDEO, video);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.simple_video_activity);
        // Sensor landscape allows either landscape direction but never portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        final Video video = (Video) getIntent().getSerializableExtra(EXTRA_VIDEO);

        mAdVideoView = (AdVideoView) findViewById(R.id.video);
        mAdVideoView.start(video);
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mAdVideoView != null) {
            // The close is reported before pausing, the same order VideoActivity uses.
            mAdVideoView.notifyClose();
            mAdVideoView.pause();
        }
    }
}
