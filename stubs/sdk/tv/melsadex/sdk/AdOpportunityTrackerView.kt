// Stand-in for the in-read video ad SDK's ad opportunity tracker (the SDK is not served): a plain
// view marking where an ad could show.
package tv.melsadex.sdk

import android.content.Context
import android.view.View

class AdOpportunityTrackerView(context: Context) : View(context)
