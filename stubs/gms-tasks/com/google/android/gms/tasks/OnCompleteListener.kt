// Stand-in for play-services-tasks' OnCompleteListener (com.google.android.gms.tasks).
package com.google.android.gms.tasks

fun interface OnCompleteListener<TResult> {
    fun onComplete(task: Task<TResult>)
}
