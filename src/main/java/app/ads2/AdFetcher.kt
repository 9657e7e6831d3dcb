/*
 * Turns the callback-based Google Mobile Ads loads into suspend calls: each load suspends until
 * one of the nested listeners resumes the continuation it was given. Before resuming with success,
 * a listener stores the loaded ad on the unit object the caller passed in, so the caller reads the
 * ad from that object after the call returns. Native loads split success and failure across two
 * listeners that share one continuation. AdEventListener also raises the click count in AdPrefs
 * and logs an event whenever a loaded native ad is opened.
 */
package app.ads2

import app.ads.AdPrefs
import app.ads.extractAdUnitId
import app.ads.logAdEvent
import com.blankj.utilcode.util.Utils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

// Loads resume with 200 on success, or with the ad error code on failure.
class AdFetcher {

    /**
     * Uses the application context and the unit's id as the ad unit; no cancellation handler is
     * registered, so the SDK load keeps running even if the calling coroutine is cancelled.
     */
    suspend fun loadInterstitial(unitInfo: AdmobInterstitialUnit): Int =
        suspendCancellableCoroutine { coroutine ->
            InterstitialAd.load(
                Utils.getApp(), unitInfo.id, AdRequest.Builder().build(),
                InterstitialLoadCallback(unitInfo, coroutine)
            )
        }

    /**
     * Success arrives through NativeAdLoadCallback and failure through AdEventListener, and both
     * resume the same continuation.
     */
    suspend fun loadNative(unitInfo: AdUnit): Int =
        suspendCancellableCoroutine { coroutine ->
            AdLoader.Builder(Utils.getApp(), unitInfo.id)
                .forNativeAd(NativeAdLoadCallback(unitInfo, coroutine))
                .withAdListener(AdEventListener(coroutine, unitInfo))
                .build()
                .loadAd(AdRequest.Builder().build())
        }

    class InterstitialLoadCallback(
        private val unitInfo: AdmobInterstitialUnit, private val coroutine: CancellableContinuation<Int>
    ) : InterstitialAdLoadCallback() {
        override fun onAdLoaded(ad: InterstitialAd) {
            // Stored before resuming, so code that runs after loadInterstitial returns 200 already
            // sees the ad.
            unitInfo.interstitialAd = ad
            coroutine.resume(200)
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            coroutine.resume(error.code)
        }
    }

    class NativeAdLoadCallback(
        private val unitInfo: AdUnit, private val coroutine: CancellableContinuation<Int>
    ) : NativeAd.OnNativeAdLoadedListener {
        override fun onNativeAdLoaded(ad: NativeAd) {
            // Fills the lateinit field; reading AdUnit.ad before this has run throws
            // UninitializedPropertyAccessException.
            unitInfo.ad = ad
            coroutine.resume(200)
        }
    }

    class AdEventListener(
        private val coroutine: CancellableContinuation<Int>, private val ad: AdUnit
    ) : AdListener() {
        override fun onAdFailedToLoad(error: LoadAdError) {
            coroutine.resume(error.code)
        }

        /**
         * An open is counted as a click; for a unit with no pos, the event name gets the text
         * "null" in that place.
         */
        override fun onAdOpened() {
            AdPrefs.clickCount++
            logAdEvent("click_${ad.pos?.name}_${ad.id.extractAdUnitId()}")
        }
    }
}
