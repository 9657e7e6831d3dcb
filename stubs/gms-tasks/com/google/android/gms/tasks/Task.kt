// Stand-in for play-services-tasks' Task (com.google.android.gms.tasks), which no registry serves
// here. It completes once, with a result or an exception.
package com.google.android.gms.tasks

import android.os.Handler
import android.os.Looper

/**
 * Every listener runs on the main looper on a later turn, as the real Task does with its default
 * main-thread executor: a listener added after completion is posted at once, one added before is
 * posted when the task completes. So a caller never sees its listener run inside the add call.
 */
class Task<TResult> internal constructor() {
    private val lock = Any()
    private var complete = false
    private var value: TResult? = null
    private var error: Exception? = null

    // Listeners added before completion wait here until the task completes.
    private val waiting = mutableListOf<() -> Unit>()

    val isComplete: Boolean
        get() = synchronized(lock) { complete }

    val isSuccessful: Boolean
        get() = synchronized(lock) { complete && error == null }

    /**
     * Throws while the task is running, and (as the real RuntimeExecutionException does) wraps
     * the exception of a failed task.
     */
    val result: TResult
        get() = synchronized(lock) {
            check(complete) { "Task is not yet complete" }
            // Throws a plain RuntimeException, not the real RuntimeExecutionException, so code
            // that catches that type misses it here.
            error?.let { throw RuntimeException(it) }
            @Suppress("UNCHECKED_CAST")
            value as TResult
        }

    val exception: Exception?
        get() = synchronized(lock) { error }

    fun addOnCompleteListener(listener: OnCompleteListener<TResult>): Task<TResult> =
        whenComplete { listener.onComplete(this) }

    fun addOnSuccessListener(listener: OnSuccessListener<in TResult>): Task<TResult> =
        whenComplete { if (isSuccessful) listener.onSuccess(result) }

    fun addOnFailureListener(listener: OnFailureListener): Task<TResult> =
        whenComplete { exception?.let { listener.onFailure(it) } }

    internal fun trySetResult(result: TResult): Boolean = finish { value = result }

    internal fun trySetException(exception: Exception): Boolean = finish { error = exception }

    private fun whenComplete(action: () -> Unit): Task<TResult> {
        val completeNow = synchronized(lock) {
            if (!complete) waiting += action
            complete
        }
        if (completeNow) postToMain(action)
        return this
    }

    private fun finish(store: () -> Unit): Boolean {
        val ready = synchronized(lock) {
            if (complete) return false
            store()
            complete = true
            waiting.toList().also { waiting.clear() }
        }
        ready.forEach(::postToMain)
        return true
    }

    private fun postToMain(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post(action)
    }
}
