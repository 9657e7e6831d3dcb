package com.ixvotix.baselib.http.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import dalbelio.callObservers
import db.Call
import util.ThreadUtils

/**
 * 请求声明周期观察者
 */
open class CallLifecycleObserver : LifecycleObserver {
    lateinit var call: Call<*>
    lateinit var lifecycle: Lifecycle

    /**
     * Cancels the call only if it is still live, then schedules detaching this observer and
     * dropping its registry entry.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        if (!call.isCanceled) {
            call.cancel()
        }
        unregisterLater()
    }

    open fun unregisterLater() {
        // Removal is posted to the main thread, where lifecycle observers must be changed.
        ThreadUtils.runOnMain {
            lifecycle.removeObserver(this)
            callObservers.remove(call)
        }
    }
}
