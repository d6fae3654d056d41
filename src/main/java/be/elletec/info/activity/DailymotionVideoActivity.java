/*
 * Builds the player url by formatting the config_dailymotion_player_url string with the id extra.
 * It hands the url to a WebViewFragment in the simple_container layout, with no up arrow set here.
 */
package be.elletec.info.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import be.elletec.info.R;
import be.elletec.info.fragment.WebViewFragment;

/**
 * Plays one Dailymotion video full screen, in the Dailymotion web player. The video id comes only
 * from the intent extra that startActivity sets.
 */
public class DailymotionVideoActivity extends BaseActivity {

    private static final String EXTRA_VIDEO_ID = "EXTRA_VIDEO_ID";

    public static void startActivity(Context context, String videoId) {
        Intent intent = new Intent(context, DailymotionVideoActivity.class);
        intent.putExtra(EXTRA_VIDEO_ID, videoId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_container);

        // Only on first creation. After a recreation the restored fragment keeps its page and the
        // url is not rebuilt.
        if (savedInstanceState == null) {
            String url = getString(R.string.config_dailymotion_player_url, getIntent().getStringExtra(EXTRA_VIDEO_ID));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The second argument is the one WebViewActivity fills from its wide-viewport extra.
            // Here it is always true.
            transaction.replace(R.id.container, WebViewFragment.newInstance(url, true));
            transaction.commit();
        }
    }
}
