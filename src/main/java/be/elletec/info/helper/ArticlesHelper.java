/*
 * Decides which screen opens when an article in a list is tapped, checking in a fixed order: a
 * playable video first, then a redirection by its scheme, and otherwise the article pager. Every
 * path first loads an interstitial when the host is a BaseActivity.
 */
package be.elletec.info.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import be.elletec.info.R;
import be.elletec.info.activity.ArticlesActivity;
import be.elletec.info.activity.BaseActivity;
import be.elletec.info.activity.SplashActivity;
import be.elletec.info.activity.VideoActivity;
import be.elletec.info.activity.WebViewActivity;
import be.elletec.info.model.Article;
import be.elletec.info.model.MenuItem;
import be.elletec.info.model.SubMenuItem;

import java.util.List;

/**
 * A helper class that opens an article from a list, following its video or redirection if any.
 */
public class ArticlesHelper {

    /**
     * position must be a valid index into pArticles. Only the video and pager paths are started
     * for a result; redirections use plain startActivity.
     */
    public static void openArticle(Activity activity, MenuItem pMenuItem, SubMenuItem pSubMenuItem, List<Article> pArticles, int position) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).loadInterstitial();
        }

        // The request code is 32 when no sub-menu item is given and 0 otherwise; it is used for
        // both the video launch and the pager launch.
        int requestCode = pSubMenuItem == null ? 32 : 0;
        Article selectedArticle = pArticles.get(position);
        String redirection = selectedArticle.getRedirection();

        // A video takes precedence over any redirection, but only when its video URL is non-null;
        // otherwise the article falls through to the redirection checks.
        if (selectedArticle.isVideo() && selectedArticle.getVideo() != null && selectedArticle.getVideo().getVideoUrl() != null) {
            activity.startActivityForResult(VideoActivity.makeIntent(activity, selectedArticle.getVideo()), requestCode);
            return;
        }

        if (!TextUtils.isEmpty(redirection)) {
            // Matches both http and https links, which open in the in-app web view.
            if (redirection.startsWith("http")) {
                WebViewActivity.startActivity(activity, redirection, true);
                return;
            } else if (redirection.startsWith(activity.getString(R.string.deeplink_scheme))) {
                Intent intent = new Intent(activity, SplashActivity.class);
                intent.setData(Uri.parse(redirection));
                intent.putExtra("EXTRA_SKIP_SPLASH", true);
                activity.startActivity(intent);
                return;
            } else if (redirection.startsWith(activity.getString(R.string.rtl_tvi_deeplink_scheme)) || redirection.startsWith(activity.getString(R.string.club_rtl_deeplink_scheme)) || redirection.startsWith(activity.getString(R.string.plug_rtl_deeplink_scheme))) {
                // Links with the three other app schemes go to whatever app handles them. If none
                // is installed, the fallback opens the store page for one fixed app id, whichever
                // of the three schemes matched.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(redirection)));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.play_store_url, activity.getString(R.string.rtl_tvi_app_id)))));
                }
                return;
            }
        }

        // Reached when there is no redirection, when a video article has no URL, or when no branch
        // recognizes the redirection.
        activity.startActivityForResult(ArticlesActivity.makeIntent(activity, pMenuItem, pSubMenuItem, pArticles, position), requestCode);
    }
}
