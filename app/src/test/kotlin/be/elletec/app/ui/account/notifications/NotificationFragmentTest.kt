/*
 * Drives a first start from the splash screen to the notification choices and checks that each
 * choice reaches the push channel. A topic that is on is a tag of the notification-group tag
 * group, and every topic is also an attribute holding "true" or "false". Before the run, the stubs
 * register one account, a main section and three push lists. The user is then signed in directly
 * and onboarding is marked done. The region list also shows a municipality picker; the picked
 * municipality becomes the postal code attribute and is cleared when the region is turned off.
 * Confirming with Valider leads to the main screen and sets the flag that the notifications were
 * shown.
 */
package be.elletec.app.ui.account.notifications

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import be.elletec.app.AppRun.clickText
import be.elletec.app.AppRun.follow
import be.elletec.app.AppRun.launch
import be.elletec.app.AppRun.stubs
import be.elletec.app.AppRun.waitForStarted
import be.elletec.app.AppRun.waitForTexts
import be.elletec.app.R
import be.elletec.app.RTLApplication
import be.elletec.app.logic.push.PrefPushPostalCode
import be.elletec.app.ui.MainActivity
import be.elletec.app.ui.account.devmode.PrefFlags
import be.elletec.app.ui.splash.ONBOARDING_KEY
import be.elletec.app.ui.splash.ONBOARDING_NAME
import be.elletec.app.ui.splash.SplashActivity
import be.misafen.library.user.UserManager
import be.misafen.library.user.entity.EmailCredentials
import com.urbanairship.UAirship
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationFragmentTest {
    /**
     * Read on each access rather than stored, so every use sees the application of the test now
     * running; the cast fails if the runner's application is not an RTLApplication.
     */
    private val app get() = RuntimeEnvironment.getApplication() as RTLApplication

    /** Taps the switch of a topic of the list. */
    private fun toggle(activity: Activity, topic: String) {
        // Only rows currently attached as children of the list are searched, so the topic must be
        // laid out; first throws when no row's name equals the topic exactly.
        val list = activity.requireViewById<RecyclerView>(R.id.recyclerView_settings_notifications)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.requireViewById<TextView>(R.id.notification_name).text == topic }
            .requireViewById<View>(R.id.notification_switch).performClick()
    }

    @Test
    fun theFirstStartSendsTheChosenTopicsAndMunicipalityAsPushTagsAndAttributes() = stubs {
        // The account lets the login below succeed, and each push list becomes one row of the
        // notifications screen; only INFO_MAIN is on by default.
        sso.putAccount("lea@example.com", "secret")
        editorial.putSection("main", "1", "La Une")
        editorial.putPushList("INFO_MAIN", "L'essentiel", defaultActivated = true)
        editorial.putPushList("INFO_SPORT", "Sport")
        editorial.putPushList(NotificationFragment.REGION_LIST_ID, "Ma région")
    }.use {
        app.getSharedPreferences(ONBOARDING_NAME, Context.MODE_PRIVATE).edit().putBoolean(ONBOARDING_KEY, true).apply()
        // runBlocking waits for the sign-in to finish before the splash screen launches, so the
        // start sees a signed-in user.
        runBlocking { app.di.direct.instance<UserManager>().login(EmailCredentials("lea@example.com", "secret")) }
        launch(SplashActivity::class.java)
        // The first screen started after the splash screen is followed but not checked; the
        // notifications screen is the one after it.
        follow(waitForStarted())
        val notifications = follow(waitForStarted())
        waitForTexts(notifications, "L'essentiel", "Sport", "Ma région")

        // On the first start each topic starts from its default.
        val channel = UAirship.shared().channel
        // Read once and checked again after the toggle, so the test expects this set to reflect
        // later changes to the group; the !! fails the test when no notification-group tags were
        // set.
        val tags = channel.tagGroups["notification-group"]!!
        assertTrue("INFO_MAIN" in tags && "INFO_SPORT" !in tags)
        // A topic that is off by default is still written as an attribute, with the string false
        // rather than left absent.
        assertEquals("false", channel.attributes["INFO_SPORT"])
        toggle(notifications, "Sport")
        assertTrue("INFO_SPORT" in tags)
        assertEquals("true", channel.attributes["INFO_SPORT"])

        // The region topic shows the municipalities; the one chosen is the postal code attribute.
        val municipalities = notifications.requireViewById<View>(R.id.municipalities_container)
        // The picker stays hidden while the region topic is off.
        assertEquals(View.GONE, municipalities.visibility)
        toggle(notifications, "Ma région")
        assertEquals(View.VISIBLE, municipalities.visibility)
        // Index 1 is the second municipality; idling the main looper lets the spinner deliver its
        // selection before the attribute is read.
        notifications.requireViewById<Spinner>(R.id.municipalities_spinner).setSelection(1)
        shadowOf(notifications.mainLooper).idle()
        // For the second entry of the picker, the attribute is expected to hold 4000.
        assertEquals("4000", channel.attributes[NotificationFragment.ATTRIBUTE_POSTAL_CODE])
        toggle(notifications, "Ma région")
        assertEquals(View.GONE, municipalities.visibility)
        // Turning the region off removes the attribute and the stored postal code preference,
        // rather than keeping the last choice.
        assertNull(channel.attributes[NotificationFragment.ATTRIBUTE_POSTAL_CODE])
        assertNull(PrefPushPostalCode.get(app))

        // The button is found by its visible text; the next started activity must be MainActivity,
        // and the shown-on-start flag must then be set.
        clickText(notifications, "Valider")
        assertEquals(MainActivity::class.java.name, waitForStarted().component!!.className)
        assertTrue(PrefFlags.isEnabled(app, PrefFlags.NOTIFICATIONS_SHOWN_ON_START))
    }
}
