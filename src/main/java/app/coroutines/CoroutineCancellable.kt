@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

/**
 * Creates the coroutine for this block with [receiver] and resumes it through its dispatcher,
 * with cancellation support.
 *
 * If the dispatch fails, the failure is delivered to [completion] and rethrown.
 *
 * @param receiver the receiver passed to the block.
 * @param onCancellation the optional action invoked when the resumed coroutine gets cancelled.
 */
@InternalCoroutinesApi
public fun <R, T> (suspend R.() -> T).startCoroutineCancellable(
    receiver: R, completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) {
    // Any throw from creating, intercepting or dispatching the coroutine lands in the catch.
    try {
        // Created unintercepted and then intercepted, so the first resume goes through the
        // context's dispatcher instead of running the block directly on this thread.
        createCoroutineUnintercepted(receiver, completion).intercepted()
            .resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        reportDispatchFailure(completion, e)
    }
}

/**
 * Resumes an already created coroutine through its dispatcher, with cancellation support.
 * A failing dispatch is delivered to [fatalCompletion] and rethrown.
 */
@InternalCoroutinesApi
public fun Continuation<Unit>.startCreatedCancellable(fatalCompletion: Continuation<*>) {
    try {
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        reportDispatchFailure(fatalCompletion, e)
    }
}

/**
 * Resumes the completion with the failure so whoever awaits it is not left suspended, then
 * rethrows so the dispatching caller sees it too. Never returns normally.
 */
private fun reportDispatchFailure(completion: Continuation<*>, e: Throwable) {
    completion.resumeWith(Result.failure(e))
    throw e
}
