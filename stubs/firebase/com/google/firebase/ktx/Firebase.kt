// Stand-in for firebase-common-ktx's Firebase (com.google.firebase.ktx), which no registry serves
// here: the receiver of the Firebase.analytics and Firebase.remoteConfig entry points.
package com.google.firebase.ktx

object Firebase
