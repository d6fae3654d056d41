// Stand-in for the Airship push SDK's Autopilot (no registry serves the SDK): the app's start hook,
// named in the manifest and run by UAirship.takeOff.
package com.urbanairship

import android.content.Context

abstract class Autopilot {

    open fun createAirshipConfigOptions(context: Context): AirshipConfigOptions? = null

    open fun onAirshipReady(airship: UAirship) = Unit
}
