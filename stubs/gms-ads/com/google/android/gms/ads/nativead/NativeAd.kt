// Stand-in for the Google Mobile Ads SDK's NativeAd (com.google.android.gms.ads.nativead). Its
// assets are made from the unit id it was loaded for, since there is no ad server.
package com.google.android.gms.ads.nativead

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import com.google.android.gms.ads.MediaContent

class NativeAd internal constructor(adUnitId: String) {
    // Unit ids look like "ca-app-pub-123/456"; the part after the slash names the unit.
    private val unitName = adUnitId.substringAfterLast('/')

    val headline: String? = "Ad $unitName"

    val body: String? = "Stand-in native ad for unit $adUnitId"

    val callToAction: String? = "Open $unitName"

    // The stand-in serves no icon image.
    val icon: Image? = null

    /** A plain colour block, the same colour for the same unit. */
    val mediaContent: MediaContent? = object : MediaContent {
        private val color = Color.rgb(
            128 + (adUnitId.hashCode() and 0x7f),
            128 + (adUnitId.hashCode() shr 8 and 0x7f),
            128 + (adUnitId.hashCode() shr 16 and 0x7f)
        )

        // A new drawable each time, so no two views share one drawable's state.
        override val mainImage: Drawable
            get() = ColorDrawable(color)
    }

    abstract class Image {
        abstract val drawable: Drawable?
    }

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}
