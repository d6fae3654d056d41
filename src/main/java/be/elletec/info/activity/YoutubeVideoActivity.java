/*
 * Shows one YouTube video on its own screen. The static starter puts the video id into the launch
 * intent. onCreate reads the id back, builds a YouTube player fragment initialized with the API
 * key from string resources, and swaps the fragment into the layout's container. When the player
 * is ready it loads the video with the fullscreen button hidden, and if initialization fails the
 * screen closes.
 */
package be.elletec.info.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import be.elletec.info.R;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

public class YoutubeVideoActivity extends BaseActivity {

    private static final String EXTRA_VIDEO_ID = "EXTRA_VIDEO_ID";

    public static void startActivity(Context context, String videoId) {
        Intent intent = new Intent(context, YoutubeVideoActivity.class);
        intent.putExtra(EXTRA_VIDEO_ID, videoId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_container);

        // Final because the anonymous listener below captures it; it is null when the activity is
        // launched without this extra.
        final String videoId = getIntent().getStringExtra(EXTRA_VIDEO_ID);

        YouTubePlayerSupportFragment playerFragment = YouTubePlayerSupportFragment.newInstance();
        playerFragment.initialize(getString(R.string.config_youtube_api_key), new YouTubePlayer.OnInitializedListener() {

            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                player.setShowFullscreenButton(false);
                player.loadVideo(videoId);
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                // Closes the screen instead of leaving an empty player on failure.
                finish();
            }
        });

        FragmentTransaction transation = getSupportFragmentManager().beginTransaction();
        transation.replace(R.id.container, playerFragment);
        transation.commit();
    }

}
