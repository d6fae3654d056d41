// Stand-in for the Airship push SDK's entry point (no registry serves the SDK). There is no push
// service here: no channel is registered and no notification arrives. takeOff keeps the SDK's start:
// it runs the Autopilot named by the manifest's com.urbanairship.autopilot meta-data, and tags and
// attributes the app sets are kept on the device. A new application is a new process: the SDK takes
// off again for it, on its own at the process's start (Autopilot.automaticTakeOff); a later
// takeOff in the same process finds it flying.
package com.urbanairship

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import com.urbanairship.channel.AirshipChannel
import com.urbanairship.contact.Contact
import com.urbanairship.push.PushManager

class UAirship private constructor(options: AirshipConfigOptions?) {

    val pushManager = PushManager()
    val channel = AirshipChannel()
    val contact = Contact()
    val privacyManager = PrivacyManager(options?.enabledFeatures ?: PrivacyManager.Feature.ALL)

    companion object {
        private const val AUTOPILOT = "com.urbanairship.autopilot"

        private var application: Application? = null
        private var instance: UAirship? = null

        @JvmStatic
        @Synchronized
        fun takeOff(application: Application) {
            if (instance != null && this.application === application) return
            this.application = application
            val info = application.packageManager.getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
            val autopilot = info.metaData?.getString(AUTOPILOT)?.let {
                Class.forName(it).getDeclaredConstructor().newInstance() as Autopilot
            }
            val airship = UAirship(autopilot?.createAirshipConfigOptions(application))
            instance = airship
            autopilot?.onAirshipReady(airship)
        }

        @JvmStatic
        fun shared(): UAirship = checkNotNull(instance) { "UAirship.takeOff was not called" }

        @JvmStatic
        fun getApplicationContext(): Context = checkNotNull(application) { "UAirship.takeOff was not called" }
    }
}
