// Stand-in for the in-read video ad SDK's ad view (the SDK is not served): a plain container. No
// ad is ever received here.
package tv.melsadex.sdk.renderer

import android.content.Context
import android.widget.FrameLayout

class InReadAdView(context: Context) : FrameLayout(context)
