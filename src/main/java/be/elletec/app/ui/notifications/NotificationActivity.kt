/*
 * Shows a one-step notifications screen whose validate button writes the
 * "notifications_shown_on_start" pref flag and then relaunches MainActivity in a fresh task. The
 * system back action is disabled, so that button is the only way to leave. Opening the screen
 * records a notifications analytics event.
 */
package be.elletec.app.ui.notifications

import android.content.Context
import android.content.Intent
import android.os.Bundle
import be.misafen.library.editorial.analytics.PianoEvent
import be.elletec.app.databinding.NotificationActivityBinding
import be.elletec.app.ui.BaseActivity
import be.elletec.app.ui.MainActivity
import be.elletec.app.ui.account.devmode.PrefFlags

class NotificationActivity : BaseActivity() {
    companion object {
        fun newInstance(context: Context) = Intent(context, NotificationActivity::class.java)
    }


    lateinit var binding: NotificationActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NotificationActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.buttonValidate.setOnClickListener {
            // The flag is written before MainActivity is started, so it is already stored when the
            // next screen opens.
            PrefFlags.update(it.context, "notifications_shown_on_start", true)
            val intent = MainActivity.newInstance(this@NotificationActivity)
            // Together these flags discard the current task and make MainActivity its root, so
            // neither this screen nor an onboarding screen below it can be reached with back.
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
        analyticsTracker.track(PianoEvent.NOTIFICATIONS)
    }

    /**
     * Because super is not called, back presses are swallowed here.
     */
    override fun onBackPressed() {
        // prevent back press
    }

}
