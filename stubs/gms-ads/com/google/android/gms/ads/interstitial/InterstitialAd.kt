// Stand-in for the Google Mobile Ads SDK's InterstitialAd (com.google.android.gms.ads.interstitial).
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdService
import com.google.android.gms.ads.FullScreenContentCallback

open class InterstitialAd internal constructor(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    private var shown = false

    /**
     * Reports the ad shown at once and dismissed on a later main-looper turn, as if the user
     * closed it straight away. No activity is started. An ad shows once; a second show fails, as
     * in the real SDK.
     */
    fun show(activity: Activity) {
        if (shown) {
            AdService.later {
                val error = AdError(
                    FullScreenContentCallback.ERROR_CODE_AD_REUSED,
                    "The ad has already been shown.",
                    AdService.ERROR_DOMAIN
                )
                fullScreenContentCallback?.onAdFailedToShowFullScreenContent(error)
            }
            return
        }
        shown = true
        fullScreenContentCallback?.onAdShowedFullScreenContent()
        AdService.later { fullScreenContentCallback?.onAdDismissedFullScreenContent() }
    }

    companion object {
        @JvmStatic
        fun load(
            context: Context,
            adUnitId: String,
            adRequest: AdRequest,
            loadCallback: InterstitialAdLoadCallback
        ) {
            // Context and request are ignored, unlike in the SDK; only the unit id decides the
            // outcome.
            AdService.load(
                adUnitId,
                onLoaded = { loadCallback.onAdLoaded(InterstitialAd(adUnitId)) },
                onFailed = { loadCallback.onAdFailedToLoad(it) }
            )
        }
    }
}
