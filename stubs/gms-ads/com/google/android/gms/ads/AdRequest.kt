// Stand-in for the Google Mobile Ads SDK's AdRequest (com.google.android.gms.ads). The stand-in
// targets nothing, so a request carries no options.
package com.google.android.gms.ads

open class AdRequest internal constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }

    companion object {
        const val ERROR_CODE_INVALID_REQUEST = 1
    }
}
