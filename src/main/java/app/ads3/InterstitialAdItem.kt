/*
 * Pairs an interstitial unit's id, priority and platform with the ad AdRequester loads into it.
 */
package app.ads3

import com.android.lib.ad.conf.IdInfo
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import app.ads.BaseAd

class InterstitialAdItem(info: IdInfo) :
    BaseAd(info.id, info.priority, info.platform) {

    lateinit var interstitialAd: AdManagerInterstitialAd
}
