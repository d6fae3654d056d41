// Stand-in for the Cxense SDK's entry point (no registry serves the SDK). There is no Cxense service
// here: page views are kept, not sent, and segment requests fail.
package io.piano.android.cxense

import io.piano.android.cxense.model.PageViewEvent
import io.piano.android.cxense.model.Segment
import io.piano.android.cxense.model.UserIdentity

class CxenseSdk private constructor() {

    val configuration = CxenseConfiguration()

    fun getUserSegments(identities: List<UserIdentity>, siteGroupIds: List<String>, callback: LoadCallback<List<Segment>>) {
        callback.onError(IllegalStateException("No segment service"))
    }

    /** The page views pushed, in order. */
    val sentEvents = java.util.concurrent.CopyOnWriteArrayList<PageViewEvent>()

    fun pushEvents(vararg events: PageViewEvent) {
        sentEvents += events
    }

    companion object {
        private val instance = CxenseSdk()

        @JvmStatic
        fun getInstance() = instance
    }
}
