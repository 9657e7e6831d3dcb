package app.ads2

import app.ads.BaseAd
import com.android.lib.ad.conf.IdInfo
import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * AdMob interstitial unit built from an IdInfo; the AdMob twin of app.ads3.InterstitialAdItem.
 */
class AdmobInterstitialUnit(info: IdInfo) :
    BaseAd(info.id, info.priority, info.platform) {

    /**
     * Assigned by AdFetcher.loadInterstitial only after a successful load.
     */
    lateinit var interstitialAd: InterstitialAd
}
