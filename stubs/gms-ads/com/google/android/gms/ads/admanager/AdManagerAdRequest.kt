// Stand-in for the Google Mobile Ads SDK's AdManagerAdRequest (com.google.android.gms.ads.admanager):
// an AdRequest for Ad Manager units.
package com.google.android.gms.ads.admanager

import com.google.android.gms.ads.AdRequest

class AdManagerAdRequest internal constructor() : AdRequest() {
    class Builder {
        fun build(): AdManagerAdRequest = AdManagerAdRequest()
    }
}
