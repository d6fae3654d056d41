// Stand-in for the Didomi consent SDK's event listener (no registry serves the SDK).
package io.didomi.sdk.events

open class EventListener {

    open fun hideNotice(event: HideNoticeEvent) = Unit
}
