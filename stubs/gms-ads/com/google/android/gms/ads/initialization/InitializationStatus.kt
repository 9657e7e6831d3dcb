// Stand-in for the Google Mobile Ads SDK's InitializationStatus. The real one maps mediation
// adapters to their state; the stand-in has no adapters, so it carries nothing.
package com.google.android.gms.ads.initialization

class InitializationStatus internal constructor()
