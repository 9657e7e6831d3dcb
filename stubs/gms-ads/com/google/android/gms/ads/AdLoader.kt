// Stand-in for the Google Mobile Ads SDK's AdLoader (com.google.android.gms.ads): loads native ads.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd

class AdLoader private constructor(
    private val adUnitId: String,
    private val nativeAdListener: NativeAd.OnNativeAdLoadedListener?,
    private val adListener: AdListener?
) {
    /** A filled request reaches forNativeAd's listener, a failed one withAdListener's. */
    fun loadAd(adRequest: AdRequest) {
        // Ignores the request and fills any non-empty unit id; the real SDK asks an ad server.
        AdService.load(
            adUnitId,
            onLoaded = { nativeAdListener?.onNativeAdLoaded(NativeAd(adUnitId)) },
            onFailed = { adListener?.onAdFailedToLoad(it) }
        )
    }

    class Builder(context: Context, private val adUnitId: String) {
        private var nativeAdListener: NativeAd.OnNativeAdLoadedListener? = null
        private var adListener: AdListener? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener): Builder =
            apply { nativeAdListener = listener }

        fun withAdListener(listener: AdListener): Builder = apply { adListener = listener }

        fun build(): AdLoader = AdLoader(adUnitId, nativeAdListener, adListener)
    }
}
