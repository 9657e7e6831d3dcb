// Stand-in for firebase-config-ktx's Firebase.remoteConfig (com.google.firebase.remoteconfig.ktx).
package com.google.firebase.remoteconfig.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** The one remote config instance of the process. */
val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.instance
