// Stand-in for play-services-tasks' OnFailureListener (com.google.android.gms.tasks).
package com.google.android.gms.tasks

fun interface OnFailureListener {
    fun onFailure(e: Exception)
}
