/*
 * Builds a BaseAd from an IdInfo's id, priority and platform and holds the native ad loaded for
 * it.
 */
package app.ads2

import app.ads.BaseAd
import com.android.lib.ad.conf.IdInfo
import com.google.android.gms.ads.nativead.NativeAd

class AdUnit : BaseAd {

    lateinit var ad: NativeAd

    constructor(unitInfo: IdInfo) : super(unitInfo.id, unitInfo.priority, unitInfo.platform)

}
