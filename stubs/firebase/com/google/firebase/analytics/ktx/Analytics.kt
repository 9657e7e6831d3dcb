// Stand-in for firebase-analytics-ktx's Firebase.analytics (com.google.firebase.analytics.ktx).
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

/** The one analytics instance of the process. */
val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.instance
