// Stand-in for the Airship push SDK's Autopilot (no registry serves the SDK): the app's start hook,
// named in the manifest. On a device the SDK takes off on its own when each process starts, before
// any screen (automaticTakeOff, run here by the test harness where the SDK's provider would run);
// UAirship.takeOff runs the Autopilot.
package com.urbanairship

import android.app.Application
import android.content.Context

abstract class Autopilot {

    open fun createAirshipConfigOptions(context: Context): AirshipConfigOptions? = null

    open fun onAirshipReady(airship: UAirship) = Unit

    companion object {
        /** Takes off with the Autopilot that the manifest names, as the SDK does at a process's start. */
        @JvmStatic
        fun automaticTakeOff(application: Application) = UAirship.takeOff(application)
    }
}
