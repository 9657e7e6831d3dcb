// Stand-in for the Google Mobile Ads SDK's AdActivity (com.google.android.gms.ads), the activity
// the real SDK shows full-screen ads in. The stand-in shows interstitials without it (see
// InterstitialAd.show), so only its type is used, by `activity is AdActivity` checks.
package com.google.android.gms.ads

import android.app.Activity

class AdActivity : Activity()
