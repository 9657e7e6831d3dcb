// Stand-in for the Google Mobile Ads SDK's NativeAdView (com.google.android.gms.ads.nativead): the
// root a native ad's asset views are registered on. Inflatable from layouts.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class NativeAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var mediaView: MediaView? = null
    var iconView: View? = null
    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null

    /** The ad whose assets the registered views show. */
    var nativeAd: NativeAd? = null
}
