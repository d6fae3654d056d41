/*
 * Plays one video with its metadata config and request data set, and closes itself when playback
 * ends. makeIntent only builds the intent, and the caller starts it. onCreate sets the finish
 * listener, the metadata built from the video and the request data on the AdVideoView before
 * calling start. onStop reports the close and then pauses.
 */
package be.elletec.info.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import be.elletec.info.R;
import be.elletec.info.helper.RTLInfoOoyalaHelper;

import com.sollevia.rtlvideos.helper.OoyalaHelper;
import com.sollevia.rtlvideos.interfaces.VideoViewInterfaces;
import com.sollevia.rtlvideos.model.Video;
import com.sollevia.rtlvideos.widget.AdVideoView;

public class VideoActivity extends BaseActivity {
    private static final String EXTRA_VIDEO = "EXTRA_VIDEO";

    private AdVideoView mAdVideoView;

    public static Intent makeIntent(@NonNull final Context context, @NonNull final Video video) {
        final Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(EXTRA_VIDEO, video);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_activity);

        mAdVideoView = (AdVideoView) findViewById(R.id.video);

        final Video video = (Video) getIntent().getSerializableExtra(EXTRA_VIDEO);

        // All three setters run before start(video), so the listener and both configs are in place
        // when that call begins.
        mAdVideoView.setOnVideoFinishedListener(mOnVideoFinishedListener);
        mAdVideoView.setOoyalaMetaDataConfig(OoyalaHelper.createOoyalaConfig(video));
        mAdVideoView.setOoyalaRequestData(RTLInfoOoyalaHelper.createRequestData());
        mAdVideoView.start(video);
    }

    private VideoViewInterfaces.OnVideoFinishedListener mOnVideoFinishedListener = new VideoViewInterfaces.OnVideoFinishedListener() {
        @Override
        public void onVideoFinished() {
            // Finishing when the video ends returns the user to the screen that started this one.
            finish();
        }
    };


    @Override
    protected void onStop() {
        super.onStop();

        if (mAdVideoView != null) {
            // The close is reported before pausing, the same order SimpleVideoActivity uses.
            mAdVideoView.notifyClose();
            mAdVideoView.pause();
        }
    }
}
