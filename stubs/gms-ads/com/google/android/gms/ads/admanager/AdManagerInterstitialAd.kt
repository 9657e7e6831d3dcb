// Stand-in for the Google Mobile Ads SDK's AdManagerInterstitialAd
// (com.google.android.gms.ads.admanager): an interstitial from an Ad Manager unit.
package com.google.android.gms.ads.admanager

import android.content.Context
import com.google.android.gms.ads.AdService
import com.google.android.gms.ads.interstitial.InterstitialAd

class AdManagerInterstitialAd internal constructor(adUnitId: String) : InterstitialAd(adUnitId) {
    companion object {
        @JvmStatic
        fun load(
            context: Context,
            adUnitId: String,
            adManagerAdRequest: AdManagerAdRequest,
            loadCallback: AdManagerInterstitialAdLoadCallback
        ) {
            // Ignores the request, filling any non-empty unit id; the real SDK asks a server.
            AdService.load(
                adUnitId,
                onLoaded = { loadCallback.onAdLoaded(AdManagerInterstitialAd(adUnitId)) },
                onFailed = { loadCallback.onAdFailedToLoad(it) }
            )
        }
    }
}
