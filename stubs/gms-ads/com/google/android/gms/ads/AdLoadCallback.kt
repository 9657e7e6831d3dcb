// Stand-in for the Google Mobile Ads SDK's AdLoadCallback (com.google.android.gms.ads): the load
// outcome of a full-screen ad.
package com.google.android.gms.ads

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}

    open fun onAdFailedToLoad(adError: LoadAdError) {}
}
