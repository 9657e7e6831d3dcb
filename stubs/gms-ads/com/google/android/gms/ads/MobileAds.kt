// Stand-in for the Google Mobile Ads SDK's MobileAds (com.google.android.gms.ads).
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    /** There is nothing to start; the listener hears so on a later main-looper turn. */
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        AdService.later { listener.onInitializationComplete(InitializationStatus()) }
    }
}
