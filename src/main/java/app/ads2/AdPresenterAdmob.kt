package app.ads2

import android.app.Activity
import app.ads.BaseAd
import app.ads3.AdPresenter
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Shows AdMob ("A") ads: the AdMob twin of AdPresenter. showFullScreen and bindNativeAd are
 * AdPresenter's own; only the units AdFetcher fills differ.
 */
class AdPresenterAdmob : AdPresenter() {

    /**
     * Only an AdmobInterstitialUnit that finished loading works here. Another type fails the cast,
     * and an unloaded one fails the lateinit read.
     */
    override fun showAd(ad: BaseAd, activity: Activity, callback: FullScreenContentCallback) {
        (ad as AdmobInterstitialUnit).interstitialAd.apply {
            fullScreenContentCallback = callback
            show(activity)
        }
    }

    override fun nativeAdOf(ad: BaseAd): NativeAd = (ad as AdUnit).ad
}
