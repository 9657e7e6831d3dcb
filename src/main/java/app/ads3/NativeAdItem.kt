/*
 * Pairs a native unit's id, priority and platform with its loaded NativeAd.
 */
package app.ads3

import com.android.lib.ad.conf.IdInfo
import com.google.android.gms.ads.nativead.NativeAd
import app.ads.BaseAd

class NativeAdItem(info: IdInfo) :
    BaseAd(info.id, info.priority, info.platform) {

    lateinit var nativeAd: NativeAd
}
