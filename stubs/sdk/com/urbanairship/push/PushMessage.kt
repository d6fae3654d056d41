// Stand-in for the Airship push SDK's push message (no registry serves the SDK): the push extras.
package com.urbanairship.push

import android.os.Bundle

class PushMessage(val pushBundle: Bundle)
