// Stand-in for the Google Mobile Ads SDK's AdManagerInterstitialAdLoadCallback.
package com.google.android.gms.ads.admanager

import com.google.android.gms.ads.AdLoadCallback

abstract class AdManagerInterstitialAdLoadCallback : AdLoadCallback<AdManagerInterstitialAd>()
