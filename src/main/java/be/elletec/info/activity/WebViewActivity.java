/*
 * Loads a url into a WebViewFragment in the container layout, with an up arrow that closes the
 * screen. Both startActivity overloads put the url and the wide-viewport flag into intent extras.
 * onCreate reads them back once, on first creation, to build the fragment.
 */
package be.elletec.info.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import be.elletec.info.R;
import be.elletec.info.fragment.WebViewFragment;

/**
 * Shows a web page inside the app, in a WebViewFragment.
 */
public class WebViewActivity extends BaseActivity {

    private static final String EXTRA_URL = "EXTRA_URL";
    private static final String EXTRA_USE_WIDE_VIEW_PORT = "EXTRA_USE_WIDE_VIEW_PORT";

    public static void startActivity(Context context, String url) {
        // The short form leaves the page at the device width, without the wide viewport.
        startActivity(context, url, false);
    }

    /**
     * With useWideViewPort, the page is laid out at its own width and zoomed out to fit.
     */
    public static void startActivity(Context context, String url, boolean useWideViewPort) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_USE_WIDE_VIEW_PORT, useWideViewPort);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After a recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // A missing flag reads as false, like the short startActivity, and a missing url is
            // passed on as null.
            transaction.replace(R.id.container, WebViewFragment.newInstance(getIntent().getStringExtra(EXTRA_URL),
                    getIntent().getBooleanExtra(EXTRA_USE_WIDE_VIEW_PORT, false)));
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up only finishes this screen, returning to whatever started it, rather than to a
            // declared parent.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
