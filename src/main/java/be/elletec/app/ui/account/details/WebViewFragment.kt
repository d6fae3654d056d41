/*
 * Shows a URL from the fragment arguments in a WebView, with a progress indicator and back
 * handling. onViewCreated registers the back callback, shows loading and passes the URL to
 * manageWebView, whose callback hands a URL to displayWebViewBody. That method configures the
 * WebView, installs a client that injects the consent SDK script on each page start, hides loading
 * on finish and intercepts deep-link schemes. It then attaches MobileInterface for authentication
 * URLs and loads the URL, rewritten when a debug flag is set.
 */
package be.elletec.app.ui.account.details

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import be.misafen.library.user.UserManager
import be.elletec.app.R
import be.elletec.app.databinding.WebviewFragmentBinding
import be.elletec.app.logic.push.PushsManager
import be.elletec.app.ui.BaseFragment
import be.elletec.app.ui.account.devmode.PrefFlags
import be.elletec.app.utils.IntentUtils

import io.didomi.sdk.Didomi

import org.kodein.di.instance

open class WebViewFragment : BaseFragment<WebviewFragmentBinding>() {

    // views
    override fun buildViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = WebviewFragmentBinding.inflate(layoutInflater, container, false)
    /**
     * When canBack is false, back closes the whole activity. Otherwise it pops the navigation
     * stack; when nothing is left to pop, it removes itself so later presses reach the
     * dispatcher's other callbacks or its default.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!canBack) {
                requireActivity().finish()
            } else {
                if (!findNavController().popBackStack()) {
                    remove()
                }
            }
        }
    }

    // context
    private val userManager: UserManager by instance()
    private val pushsManager: PushsManager by instance()

    // argument
    private val url: String by lazy {
        // A literal EXTRA_URL wins over the EXTRA_URL_ID string resource. One of the two must be
        // present, because a missing id reads as 0 and getString(0) throws.
        requireArguments().getString(EXTRA_URL) ?: getString(requireArguments().getInt(EXTRA_URL_ID))
    }
    private val canBack: Boolean by lazy {
        // Defaults to true, so back moves through the nav graph unless the caller passes false.
        requireArguments().getBoolean(EXTRA_CAN_BACK, true)
    }

    // life cycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered without a lifecycle owner, so it stays on the activity until onDestroy
        // removes it.
        requireActivity().onBackPressedDispatcher.addCallback(onBackPressedCallback)
        displayLoading(true)
        binding.wvWebView.manageWebView(url) {
            displayWebViewBody(it)
        }
    }

    override fun onDestroy() {
        onBackPressedCallback.remove()
        super.onDestroy()
    }

    // internal
    @SuppressLint("SetJavaScriptEnabled")
    open fun displayWebViewBody(url: String) {
        val settings = binding.wvWebView.settings
        settings.apply {
            domStorageEnabled = true
            loadsImagesAutomatically = true
            javaScriptEnabled = true
            // Every load goes to the network instead of the HTTP cache.
            cacheMode = WebSettings.LOAD_NO_CACHE
            setNeedInitialFocus(false)
        }
        binding.wvWebView.apply {
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            isScrollContainer = true
            isHapticFeedbackEnabled = false
        }

        binding.wvWebView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)

                // onReady holds the script until the SDK is initialised; a null view skips
                // evaluation.
                Didomi.getInstance().onReady {
                    val js = Didomi.getInstance().getJavaScriptForWebView()
                    view?.evaluateJavascript(js) {}
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // isVisible belongs to the fragment, so the indicator is hidden only while the
                // fragment is shown.
                if (isVisible) {
                    displayLoading(false)
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ) = when {
                // Returning true cancels the navigation. Links with the app or onboarding scheme
                // are dropped, one other scheme opens an external app through IntentUtils, and any
                // other URL falls to the default, which lets the WebView load it.
                request?.url?.scheme == getString(R.string.deeplinking_scheme_app) ||
                request?.url?.scheme == getString(R.string.deeplinking_scheme_onboarding) -> true
                request?.url?.scheme == getString(R.string.deeplinking_scheme_rtlplay) -> {
                    IntentUtils.openRTLplayApp(requireContext())
                    true
                }
                else -> {
                    super.shouldOverrideUrlLoading(view, request)
                }
            }
        }

        // Tested on the argument URL before any debug rewrite. The interface is added before
        // loadUrl so the first page already sees it, and it receives a snapshot of
        // userManager.isLogged.
        if (url.startsWith(getString(R.string.conf_authentication_base_url))) {
            binding.wvWebView.addJavascriptInterface(
                MobileInterface(
                    binding.wvWebView.context,
                    lifecycleScope,
                    userManager,
                    pushsManager,
                    binding.wvWebView,
                    userManager.isLogged
                ),
                MobileInterface.NAME
            )
        }

        // Staging wins when both flags are on. replace leaves a URL without the segment unchanged,
        // so such pages load as given.
        if (PrefFlags.isEnabled(binding.wvWebView.context, "debug_gigya_staging")) {
            binding.wvWebView.loadUrl(
                url.replace("www.media.example/moncompte/v3", "portabilite-staging.media.example")
            )
        } else if (PrefFlags.isEnabled(binding.wvWebView.context, "debug_gigya")) {
            binding.wvWebView.loadUrl(
                url.replace("www.media.example/moncompte/v3", "portabilite.media.example/moncompteeu")
            )
        } else {
            binding.wvWebView.loadUrl(url)
        }
    }

    fun displayLoading(isLoading: Boolean) = with(binding) {
        progressIndicator.isVisible = isLoading
    }

    companion object {
        const val EXTRA_URL = "EXTRA_URL"
        /**
         * Same key that WebViewFragmentArgs writes, so those generated args feed the fallback in
         * url.
         */
        const val EXTRA_URL_ID = "EXTRA_URL_ID"
        const val EXTRA_CAN_BACK = "EXTRA_CAN_BACK"
    }
}
