package be.elletec.app.extensions

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * An extension function that creates a [WebViewClient] bound to the lifecycle owner of a view.
 *
 * @param doOnPageFinished: Callback invoked when a page has finished loading, as long as the
 * lifecycle owner of the view has not been destroyed.
 * @param fnLoadTags: Optional callback invoked each time a page has finished loading.
 * @param doOnOverrideUrlLoading: Callback deciding whether the loading of a request is overridden.
 */
fun WebView.lifecycleAwareWebClient(
    doOnPageFinished: ((webView: WebView, url: String) -> Unit),
    fnLoadTags: (() -> Unit)? = null,
    doOnOverrideUrlLoading: ((request: WebResourceRequest) -> Boolean)
): WebViewClient {
    // Stays true until the owner reports ON_DESTROY. When no owner is found it is never cleared.
    var lifecycleOwnerStillStarted = true

    // If we are in a fragment:
    // - Get the view lifecycle owner to track the destruction of the fragment view
    //
    // If we are in an activity:
    // - Get the activity to track the destruction of that activity
    val lifecycleOwner: LifecycleOwner? = try {
        // findFragment throws when the view is not under a fragment, which sends the lookup to the
        // context. A context that is not a LifecycleOwner leaves no owner.
        FragmentManager.findFragment<Fragment>(this).viewLifecycleOwner
    } catch (e: Exception) {
        // If we are not in a fragment, we are in an activity context
        this.context as? LifecycleOwner
    }

    // An object that monitors the lifecycle of the owner so that the callback methods
    // are not invoked once it has been destroyed.
    val lifecycleEventObserver = LifecycleEventObserver { _: LifecycleOwner, event: Lifecycle.Event ->
        lifecycleOwnerStillStarted = event != Lifecycle.Event.ON_DESTROY
    }

    // Plug the lifecycle event observer onto the lifecycle of the owner
    lifecycleOwner?.lifecycle?.addObserver(lifecycleEventObserver)

    return object : WebViewClient() {

        override fun onPageFinished(webView: WebView, url: String) {
            // Runs on every finished page, even after the owner is destroyed.
            fnLoadTags?.invoke()
            // Unplug the lifecycle event observer from the lifecycle of the owner
            lifecycleOwner?.lifecycle?.removeObserver(lifecycleEventObserver)

            // The observer is removed on the first finished page, so later pages see the flag as
            // it was then. A destroy after that page is no longer tracked.
            if (lifecycleOwnerStillStarted) {
                super.onPageFinished(webView, url)
                doOnPageFinished(webView, url)
            }
        }

        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            // Returning true stops the WebView from loading the request itself; false lets it
            // load.
            return doOnOverrideUrlLoading(request)
        }
    }
}
