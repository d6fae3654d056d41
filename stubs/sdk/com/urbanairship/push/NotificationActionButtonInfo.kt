// Stand-in for the Airship push SDK's notification action button info (no registry serves the SDK).
package com.urbanairship.push

class NotificationActionButtonInfo
