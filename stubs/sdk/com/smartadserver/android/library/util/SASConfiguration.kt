// Stand-in for the Smart AdServer SDK's shared configuration (no registry serves the SDK).
package com.smartadserver.android.library.util

import android.content.Context

class SASConfiguration private constructor() {

    private var siteId = 0L
    private var adCallTimeout = 0

    var isAutomaticLocationDetectionAllowed = false

    var isLoggingEnabled = false

    fun configure(context: Context, siteId: Long) {
        this.siteId = siteId
    }

    fun setAdCallTimeout(timeout: Int) {
        adCallTimeout = timeout
    }

    companion object {
        private val instance = SASConfiguration()

        @JvmStatic
        fun getSharedInstance() = instance
    }
}
