// Stand-in for the in-read video ad SDK's ad ratio (the SDK is not served): the ad's width and
// height, giving the height of a slot of a given width.
package tv.melsadex.sdk

class AdRatio(val width: Int, val height: Int) {

    fun getAdSlotRatio(slotWidth: Int): Int = slotWidth * height / width
}
