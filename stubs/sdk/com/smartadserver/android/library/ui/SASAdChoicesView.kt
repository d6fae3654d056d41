// Stand-in for the Smart AdServer SDK's ad choices view (no registry serves the SDK): a plain view
// that keeps the ad it is given.
package com.smartadserver.android.library.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.smartadserver.android.library.model.SASNativeAdElement

class SASAdChoicesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var nativeAdElement: SASNativeAdElement? = null

    fun setNativeAdElement(nativeAdElement: SASNativeAdElement) {
        this.nativeAdElement = nativeAdElement
    }
}
