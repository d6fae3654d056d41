/*
 * Shows push notification topics in a RecyclerView, where each row has a name and a switch. On
 * construction, every topic's subscribed flag is set, either from its default during onboarding or
 * from the stored tags otherwise. The same flags are copied into the subscriptions map, keyed by
 * topic id. Flipping a switch logs an analytics event, updates the topic and the map, and then
 * reports the topic through pushChangeCallback.
 */
package be.elletec.app.ui.account.notifications

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import be.misafen.library.editorial.analytics.PianoEvent
import be.misafen.library.editorial.entity.PushList
import be.elletec.app.databinding.NotificationItemBinding
import be.elletec.app.helper.giveMeTrackingClickNotificationItemInputs
import be.elletec.app.logic.analytic.Tracker
import be.elletec.app.logic.push.PrefPushTags
import be.elletec.app.logic.push.PushsManager

import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance

/** Adapter listing push notification topics, each with a subscription switch */
class NotificationAdapter(
    context: Context,
    private val pushs: List<PushList>,
    val isOnboarding: Boolean,
    val pushManager: PushsManager
) : RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>(), DIAware {

    override val di by closestDI(context)
    private val analyticsTracker: Tracker by instance()

    var pushChangeCallback: ((PushList) -> Unit)? = null
    /**
     * Maps each topic id to its current switch state. If two topics share an id, only the last
     * value is kept.
     */
    val subscriptions = HashMap<String, Boolean>()

    init {
        pushs.forEach { push ->
            push.subscribed =
                    if (isOnboarding) push.defaultActivated
                    else
                        PrefPushTags.containsTag(context, push.id)
            subscriptions[push.id] = push.subscribed

            if (isOnboarding) {
                // This call sits inside the loop, so during onboarding the manager is called once
                // per topic with the entries gathered so far. The final call holds all of them.
                pushManager.setThematicsPushs(context, subscriptions)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        return NotificationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            .run { NotificationViewHolder(this) }
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        val push = pushs[position]
        holder.binding.notificationName.text = push.name
        // Detach the listener of a recycled holder so it is not fired for its previous item
        holder.binding.notificationSwitch.setOnCheckedChangeListener(null)
        holder.binding.notificationSwitch.isChecked = push.subscribed

        holder.binding.notificationSwitch.setOnCheckedChangeListener { _, isChecked ->
            analyticsTracker.track(
                PianoEvent.CLICK_NOTIFICATION_ITEM,
                giveMeTrackingClickNotificationItemInputs(push.name, isChecked, "/newsletters")
            )

            // Storing the state on the topic keeps the switch correct when the row is bound again
            // after scrolling.
            push.subscribed = isChecked
            subscriptions[push.id] = isChecked
            // The callback is optional. When none is set, only the adapter's own state changes.
            pushChangeCallback?.invoke(push)
        }
    }

    override fun getItemCount(): Int = pushs.size

    inner class NotificationViewHolder(val binding: NotificationItemBinding) : RecyclerView.ViewHolder(binding.root)
}
