/*
 * Shows the splash layout while consent setup finishes, then routes the incoming intent and its
 * optional article URL through DeeplinkingManager once DidomiManager reports ready.
 */
package be.elletec.app.logic.deeplink

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import be.elletec.app.RTLApplication
import be.elletec.app.databinding.SplashActivityBinding
import be.elletec.app.ui.BaseActivity
import kotlinx.coroutines.launch

class UrlRouterActivity : BaseActivity() {

    private lateinit var binding: SplashActivityBinding
    internal val articleUrl by lazy { intent.getStringExtra(EXTRA_ARTICLE_URL) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SplashActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val didomiManager = (application as RTLApplication).didomiManagerInstance
        lifecycleScope.launch {
            // The StateFlow gives its current value as soon as collection starts, and
            // DidomiManager only ever sets it to true, so handleUrl runs once per collection,
            // right away or when readiness arrives.
            didomiManager.isDidomiReady.collect { isDidomiReady ->
                if (isDidomiReady) {
                    DeeplinkingManager.handleUrl(this@UrlRouterActivity, this@UrlRouterActivity, intent, articleUrl)
                }
            }
        }
    }

    companion object {
        private const val EXTRA_ARTICLE_URL = "EXTRA_ARTICLE_URL"
    }
}
