/*
 * Hosts one WebViewFragment in the alert_activity layout. It passes the fragment the string
 * resource id of the alert page rather than a url, with the can-back flag off. Callers get the
 * launching intent from newIntent.
 */
package be.elletec.app.ui.alert

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import be.elletec.app.R
import be.elletec.app.ui.BaseActivity
import be.elletec.app.ui.account.details.WebViewFragment

/**
 * "Alertez-nous": the page of conf_alertUs_url in a WebViewFragment; back closes the screen.
 */
class AlertActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alert_activity)

        // Only on first creation. After a recreation the fragment manager restores the fragment
        // with its arguments, and a second replace would load the page again.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.containerAlertFragment,
                    WebViewFragment().apply {
                        arguments = bundleOf(
                            WebViewFragment.EXTRA_URL_ID to R.string.conf_alertUs_url,
                            WebViewFragment.EXTRA_CAN_BACK to false
                        )
                    }
                )
                .commit()
        }
    }

    companion object {
        fun newIntent(context: Context) = Intent(context, AlertActivity::class.java)
    }
}
