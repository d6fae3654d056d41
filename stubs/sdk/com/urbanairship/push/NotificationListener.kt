// Stand-in for the Airship push SDK's notification listener (no registry serves the SDK).
package com.urbanairship.push

interface NotificationListener {

    fun onNotificationPosted(notificationInfo: NotificationInfo)

    fun onNotificationOpened(notificationInfo: NotificationInfo): Boolean

    fun onNotificationForegroundAction(notificationInfo: NotificationInfo, actionButtonInfo: NotificationActionButtonInfo): Boolean

    fun onNotificationBackgroundAction(notificationInfo: NotificationInfo, actionButtonInfo: NotificationActionButtonInfo)

    fun onNotificationDismissed(notificationInfo: NotificationInfo)
}
