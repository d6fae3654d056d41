// Stand-in for the Airship push SDK's push manager (no registry serves the SDK). No notification
// arrives here, so the listener is kept but never called.
package com.urbanairship.push

class PushManager {

    var notificationListener: NotificationListener? = null

    var isUserNotificationsEnabled = false
}
