// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback (com.google.android.gms.ads).
package com.google.android.gms.ads

abstract class FullScreenContentCallback {
    open fun onAdClicked() {}

    open fun onAdDismissedFullScreenContent() {}

    // Nullable so that overrides may take AdError? (the project's do).
    open fun onAdFailedToShowFullScreenContent(adError: AdError?) {}

    open fun onAdShowedFullScreenContent() {}

    companion object {
        const val ERROR_CODE_AD_REUSED = 1
    }
}
