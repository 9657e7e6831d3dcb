/*
 * Loads Ad Manager ads into item holders, suspending until the SDK answers. Each loader resumes
 * with 200 on success or the LoadAdError code on failure, and stores the loaded ad on the item
 * before resuming, so a caller should read that field only after a 200.
 */
package app.ads3

import app.ads.AdPrefs
import app.ads.extractAdUnitId
import app.ads.logAdEvent
import com.blankj.utilcode.util.Utils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class AdRequester() {

    /**
     * No cancellation handler is registered, so cancelling the caller does not stop the SDK load,
     * and a late callback can still fill the item.
     */
    suspend fun loadInterstitial(item: InterstitialAdItem): Int = suspendCancellableCoroutine {
        // 加载 Ad Manager 插页式广告
        AdManagerInterstitialAd.load(
            Utils.getApp(), item.id,
            AdManagerAdRequest.Builder().build(),
            object : AdManagerInterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    it.resume(adError.code)
                }

                override fun onAdLoaded(ad: AdManagerInterstitialAd) {
                    item.interstitialAd = ad
                    it.resume(200)
                }
            },
        )
    }

    suspend fun loadNative(item: NativeAdItem): Int = suspendCancellableCoroutine {
        // Utils.getApp() supplies the context that the loader is built with.
        val adLoader = AdLoader.Builder(Utils.getApp(), item.id)
            .forNativeAd { nativeAd ->
                // Keep the loaded ad on the item.
                item.nativeAd = nativeAd
                it.resume(200)
            }
            .withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    // bindNativeAd counts no clicks, so native clicks are counted here; a null
                    // item.pos prints as null in the event name.
                    ++AdPrefs.clickCount
                    logAdEvent("click_${item.pos?.name}_${item.id.extractAdUnitId()}")
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    it.resume(adError.code)
                }


                override fun onAdOpened() {
                }
            })
            .build()
        // loadAd only starts the request; the coroutine resumes from forNativeAd or
        // onAdFailedToLoad.
        adLoader.loadAd(AdManagerAdRequest.Builder().build())
    }
}
