// Stand-in for the Airship push SDK's notification info (no registry serves the SDK).
package com.urbanairship.push

class NotificationInfo(val message: PushMessage)
