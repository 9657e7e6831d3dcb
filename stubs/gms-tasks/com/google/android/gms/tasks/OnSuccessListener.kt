// Stand-in for play-services-tasks' OnSuccessListener (com.google.android.gms.tasks).
package com.google.android.gms.tasks

fun interface OnSuccessListener<TResult> {
    fun onSuccess(result: TResult)
}
