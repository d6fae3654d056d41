// Stand-in for the Didomi consent SDK's "notice hidden" event (no registry serves the SDK).
package io.didomi.sdk.events

class HideNoticeEvent
