// Stand-in for the Google Mobile Ads SDK's MediaContent (com.google.android.gms.ads): what a
// MediaView shows for a native ad.
package com.google.android.gms.ads

import android.graphics.drawable.Drawable

interface MediaContent {
    val mainImage: Drawable?
}
