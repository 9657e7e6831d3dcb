// Stand-in for the Google Mobile Ads SDK's MediaView (com.google.android.gms.ads.nativead): shows
// a native ad's main image. Inflatable from layouts.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.ads.MediaContent

class MediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var mediaContent: MediaContent? = null
        set(value) {
            field = value
            background = value?.mainImage
        }
}
