/*
 * Keeps the app's push settings and user identity in sync with Airship. `init` reads a locally
 * stored push switch, applies it and the in-app messaging settings, then writes the user
 * attributes. Each thematic subscription is recorded in three places: a tag in one tag group, a
 * channel attribute named after the item id, and a local `PrefPushTags` entry.
 * `updateUserProperties` identifies or resets the Airship contact from the current login and
 * records GDPR consent taken from Didomi. It then reports an analytics event.
 */
package be.elletec.app.logic.push

import android.content.Context
import be.misafen.library.core.utils.getApplication
import be.misafen.library.user.UserManager
import be.misafen.library.user.analytics.AirshipEvent
import be.elletec.app.logic.analytic.Tracker
import be.elletec.app.logic.didomi.DidomiManager
import be.elletec.app.logic.didomi.Vendor
import com.urbanairship.PrivacyManager
import com.urbanairship.UAirship
import com.urbanairship.automation.InAppAutomation
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DIContext
import org.kodein.di.DITrigger
import org.kodein.di.android.closestDI
import org.kodein.di.instance

class PushsManager(
    private val userManager: UserManager,
    private val analyticsTracker: Tracker
) : DIAware {

    companion object {
        /**
         * Tag group that holds one tag for each subscribed thematic list id.
         */
        private const val TAG_GROUP_THEMATIC_PUSH = "notification-group"

        private const val ATTRIBUTE_USER_STATUS = "userStatus"
        private const val ATTRIBUTE_USER_ID = "userId"
        private const val ATTRIBUTE_GDPR = "gdpr"
    }

    /**
     * `didomiManager` below is resolved from this container when first read, so the container
     * needs a `DidomiManager` binding before `updateUserProperties` runs.
     */
    override val di: DI by closestDI(getApplication().applicationContext)

    private val didomiManager: DidomiManager by instance()


    fun init(context: Context) {
        // A missing preference counts as enabled, so a fresh install starts with user
        // notifications on.
        val pushEnabled = isPushEnabled(context)
        UAirship.shared().pushManager.isUserNotificationsEnabled = pushEnabled
        InAppAutomation.shared().inAppMessaging.setDisplayInterval(5L)

        UAirship.shared().privacyManager.enable(PrivacyManager.Feature.IN_APP_AUTOMATION)

        // Runs last in `init`, so each start writes attributes that match the current login.
        updateUserProperties()
    }

    private fun isPushEnabled(context: Context): Boolean {
        return context.getSharedPreferences("push", Context.MODE_PRIVATE)
            .getBoolean("enabled", true)
    }

    fun setThematicsPushs(context: Context, subscriptions: HashMap<String, Boolean>) {
        // Entries are handled one by one: true subscribes and false unsubscribes. Ids absent from
        // the map keep their current state.
        subscriptions.forEach { (itemId, isFavorite) ->
            if (isFavorite) {
                subscribeToPushsList(context, itemId)
            } else {
                unsubscribeToPushsList(context, itemId)
            }
        }
    }

    private fun subscribeToPushsList(context: Context, listId: String) {
        UAirship.shared().channel.editTagGroups()
            .addTag(TAG_GROUP_THEMATIC_PUSH, listId)
            .apply()

        // The attribute key is the list id itself. Unsubscribing sets it to "false" instead of
        // removing it, so both states stay visible on the channel.
        UAirship.shared().channel.editAttributes()
            .setAttribute(listId, "true")
            .apply()

        // Local copy kept next to the Airship tag; the unsubscribe path removes it the same way.
        PrefPushTags.addTag(context, listId)
    }

    private fun unsubscribeToPushsList(context: Context, listId: String) {
        UAirship.shared().channel.editTagGroups()
            .removeTag(TAG_GROUP_THEMATIC_PUSH, listId)
            .apply()

        UAirship.shared().channel.editAttributes()
            .setAttribute(listId, "false")
            .apply()

        PrefPushTags.removeTag(context, listId)
    }

    fun updateUserProperties() {

        // A null profile and a blank login id both lead to the anonymous branch.
        val profile = userManager.login

        val uuid = profile?.loginId
        // All attribute edits go into one editor and are sent together by the single `apply()`
        // below.
        val batch = UAirship.shared().channel.editAttributes()

        // For example, a loginId of " " resets the contact, removes userId and sets the status to
        // "anonyme".
        if (uuid.isNullOrBlank()) {
            UAirship.shared().contact.reset()
            batch.removeAttribute(ATTRIBUTE_USER_ID)
            batch.setAttribute(ATTRIBUTE_USER_STATUS, "anonyme")
        } else {
            UAirship.shared().contact.identify(uuid)
            batch.setAttribute(ATTRIBUTE_USER_ID, uuid)
            batch.setAttribute(ATTRIBUTE_USER_STATUS, "connecte")
        }

        // Consent is stored as the string "true" or "false".
        batch.setAttribute(ATTRIBUTE_GDPR, didomiManager.hasConsent(Vendor.AIRSHIP).toString())

        batch.apply()

        analyticsTracker.track(AirshipEvent.ATTRIBUTES)
    }
}
