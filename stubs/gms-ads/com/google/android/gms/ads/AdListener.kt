// Stand-in for the Google Mobile Ads SDK's AdListener (com.google.android.gms.ads): ad events of
// an AdLoader. The stand-in reports load failures; clicks and opens are hooks only a test fires.
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdClicked() {}

    open fun onAdFailedToLoad(adError: LoadAdError) {}

    open fun onAdOpened() {}
}
