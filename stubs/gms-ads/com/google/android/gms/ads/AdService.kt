// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry serves
// here: the one place where the stand-in "serves" ads. There is no ad server; no request leaves
// the device.
package com.google.android.gms.ads

import android.os.Handler
import android.os.Looper

internal object AdService {
    const val ERROR_DOMAIN = "com.google.android.gms.ads"

    /** The SDK answers on the main thread, never inside the call that asked. */
    fun later(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    /**
     * A request for a non-empty unit id is filled on a later main-looper turn; an empty one is an
     * invalid request, as the real SDK reports it.
     */
    fun load(adUnitId: String, onLoaded: () -> Unit, onFailed: (LoadAdError) -> Unit) {
        later {
            // Never a no-fill or network error here, unlike the SDK.
            if (adUnitId.isEmpty()) {
                onFailed(
                    LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit ID.", ERROR_DOMAIN)
                )
            } else {
                onLoaded()
            }
        }
    }
}
