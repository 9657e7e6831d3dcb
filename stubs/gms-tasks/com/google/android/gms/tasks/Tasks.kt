// Stand-in for play-services-tasks' Tasks (com.google.android.gms.tasks): tasks that are
// complete from the start. Their listeners still run on a later main-looper turn (see Task).
package com.google.android.gms.tasks

object Tasks {
    @JvmStatic
    fun <TResult> forResult(result: TResult): Task<TResult> =
        Task<TResult>().also { it.trySetResult(result) }

    @JvmStatic
    fun <TResult> forException(exception: Exception): Task<TResult> =
        Task<TResult>().also { it.trySetException(exception) }
}
