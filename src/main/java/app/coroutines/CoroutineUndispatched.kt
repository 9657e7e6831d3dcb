@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.recoverStackTrace
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Runs the block right away in the current thread, inside the context of [completion],
 * until its first suspension point.
 *
 * @param receiver the receiver passed to the block.
 * @param completion the completion continuation.
 */
@InternalCoroutinesApi
public fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(
    receiver: R, completion: Continuation<T>) {
    // Results are delivered to the continuation returned here, not to the raw completion.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        // The completion context's thread-local elements are installed only for the synchronous
        // run and restored in the finally, whether the block returns, suspends or throws.
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A synchronous throw becomes the coroutine's failure result rather than propagating to
        // the caller.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // On suspension the block resumes the completion itself later, so completing it here as well
    // would resume it twice.
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

/**
 * Runs [block] undispatched within this scope coroutine and returns its final state,
 * or [COROUTINE_SUSPENDED] while it (or one of its children) is still running.
 */
@InternalCoroutinesApi
public fun <T, R> ScopeCoroutine<T>.startUndispatchedOrSuspend(
    receiver: R, block: suspend R.() -> T
): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // A throw before the first suspension is treated as exceptional completion of this scope.
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    // The block has finished but children are still running, so the scope completes later through
    // its own completion.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) {
        throw recoverStackTrace(state.cause, uCont)
    }
    return state.unboxState()
}

/**
 * Same as [startUndispatchedOrSuspend], but a timeout raised by this coroutine itself is not
 * rethrown; the block's own result (or its own failure) is used instead.
 */
@InternalCoroutinesApi
public fun <T, R> ScopeCoroutine<T>.startUndispatchedIgnoringOwnTimeout(
    receiver: R, block: suspend R.() -> T
): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) {
        val cause = state.cause
        // Only a timeout raised for this very coroutine is swallowed. Any other cause, including a
        // timeout from an outer scope, is rethrown.
        if (cause !is TimeoutCancellationException || cause.coroutine !== this) {
            throw recoverStackTrace(cause, uCont)
        }
        // The block's own outcome takes precedence over its own timeout.
        if (result is CompletedExceptionally) {
            throw recoverStackTrace(result.cause, uCont)
        }
        return result
    }
    return state.unboxState()
}
