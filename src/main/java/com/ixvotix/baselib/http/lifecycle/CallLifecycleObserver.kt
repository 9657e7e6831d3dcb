package com.ixvotix.baselib.http.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.ThreadUtils
import dalbelio.callObservers
import retrofit2.Call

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
        // Removal runs on the main thread (at once when already there), where lifecycle observers
        // must be changed.
        ThreadUtils.runOnUiThread {
            lifecycle.removeObserver(this)
            callObservers.remove(call)
        }
    }
}
