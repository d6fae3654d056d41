/*
 * Loads a single URL into an embedded WebView with JavaScript enabled, hides a progress view when
 * a page finishes, and offers an options-menu action that opens the same URL in an external app.
 * The URL and the optional wide-viewport flag travel in the fragment arguments, so they survive
 * re-creation. onCreate reads the URL, onCreateView binds the views, and onActivityCreated
 * configures the WebView and starts the load using the holder created just before.
 */
package be.elletec.info.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import be.elletec.info.R;

public class WebViewFragment extends BaseFragment {
    private static final String ARG_URL = "ARG_URL";
    private static final String ARG_USE_WIDE_VIEW_PORT = "ARG_USE_WIDE_VIEW_PORT";

    private String mUrl;

    public static WebViewFragment newInstance(String url){
        // This overload leaves the wide viewport off.
        return newInstance(url, false);
    }

    public static WebViewFragment newInstance(String url, boolean useWideViewPort) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putBoolean(ARG_USE_WIDE_VIEW_PORT, useWideViewPort);
        fragment.setArguments(args);
        return fragment;
    }

    private static class ViewHolder{
        WebView webView;
        View progress;
    }

    private ViewHolder mViewHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is not invoked for this fragment and the
        // open-in-browser item never appears.
        setHasOptionsMenu(true);

        mUrl = getArguments().getString(ARG_URL);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_view_fragment, container, false);
        mViewHolder = new ViewHolder();
        mViewHolder.webView = (WebView)view.findViewById(R.id.web_view);
        mViewHolder.progress = view.findViewById(R.id.progress);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewHolder.webView.getSettings().setJavaScriptEnabled(true);

        // Wide viewport together with overview mode makes the WebView use the page's viewport
        // width and start zoomed out to fit the content on screen.
        if(getArguments().getBoolean(ARG_USE_WIDE_VIEW_PORT, false)){
            mViewHolder.webView.getSettings().setLoadWithOverviewMode(true);
            mViewHolder.webView.getSettings().setUseWideViewPort(true);
        }

        mViewHolder.webView.setWebChromeClient(new WebChromeClient());
        mViewHolder.webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A page can finish loading after onDestroyView has cleared the holder, and the
                // check skips the update in that case.
                if(mViewHolder != null){
                    // The progress view is hidden on the first finished page and is not shown
                    // again here for later navigation inside the WebView.
                    mViewHolder.progress.setVisibility(View.GONE);
                }
            }
        });
        mViewHolder.webView.loadUrl(mUrl);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.webview, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With a null or empty URL the item is not handled here and falls through to the
        // superclass.
        if(item.getItemId() == R.id.open_in_browser && !TextUtils.isEmpty(mUrl)){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(mUrl));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                //Just catch the exception to prevent a crash
            }

            // The item counts as handled even when no app could open the URL.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the WebView and progress references once the view is gone; the URL stays in
        // mUrl.
        mViewHolder = null;
    }
}
