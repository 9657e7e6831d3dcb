/*
 * Obtains the Play install referrer, caches it in SharedPreferences and tells registered callbacks
 * when the result is settled. init reads the cache first; on a hit it marks the tracker ready at
 * once, and on a miss it asks the referrer service after a short delay on the main looper. When
 * the service answers, the result is cached if it is not null, the tracker is marked ready and a
 * copy of the callback list is notified. isFromFacebook reads only the in-memory value, so before
 * init has run it sees the empty placeholder.
 */
package app.common

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils

class ReferrerTracker private constructor() {

    /**
     * Set in init; requestInstallReferrer writes through it and is started only from init.
     */
    private lateinit var pref: SharedPreferences

    /**
     * Both null and empty mean no referrer is known.
     */
    private var installReferrer: String? = ""

    /**
     * Becomes true on a cache hit or after any service response, failures included, so "ready"
     * does not mean a referrer was found.
     */
    private var initialized = false

    private val callbacks = lazy { ArrayList<ReferrerCallback>() }

    /**
     * Each call reads the cache again; on a hit it notifies every callback again, and on a miss it
     * schedules another request.
     */
    fun init(app: Application) {
        LogUtils.i("init")
        pref = app.getSharedPreferences("InstallReferrerUtils", Context.MODE_PRIVATE)
        installReferrer = pref.getString("installReferrer", "")
        LogUtils.i("cache installReferrer: $installReferrer")

        if (installReferrer.isNullOrEmpty()) {
            // The request runs 500 ms later on the main thread's looper.
            Handler(Looper.getMainLooper()).postDelayed(
                { requestInstallReferrer(app, this) }, 500
            )
        } else {
            initialized = true
            getCallbackList().toList().forEach { it.onReferrerReady() }
        }
    }

    fun isFromFacebook(): Boolean {
        if (AppUtils.isAppDebug()) {
            return true
        }
        // Debug builds always count as from Facebook; otherwise the value is true only when the
        // referrer contains "fb4a" anywhere.
        return installReferrer?.isNotEmpty() == true && installReferrer!!.contains("fb4a")
    }

    /**
     * Once initialized, only the new callback is notified at once; earlier listeners have heard it.
     */
    fun addCallback(callback: ReferrerCallback) {
        getCallbackList().add(callback)
        if (initialized) {
            callback.onReferrerReady()
        }
    }

    fun removeCallback(callback: ReferrerCallback) {
        getCallbackList().remove(callback)
    }

    // Notified through a copy, since a callback may remove itself while it is being notified.
    private fun getCallbackList() = callbacks.value

    companion object {
        /**
         * The constructor is private, so this lazily created object is the only instance.
         */
        private val instance_ by lazy { ReferrerTracker() }

        fun getInstance() = instance_

        private fun requestInstallReferrer(app: Application, tracker: ReferrerTracker) {
            val referrerClient = InstallReferrerClient.newBuilder(app).build()
            Analytics.logEvent("start_referrer")
            referrerClient.startConnection(object : InstallReferrerStateListener {
                // Any code other than OK only logs "referrer_failed"; in every case the connection
                // is then ended and the callbacks run.
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    when (responseCode) {
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            Analytics.logEvent("referrer_success")

                            // Connection established.
                            // Step 1: Get referrer details; the remote call fails if the store
                            // service dies meanwhile.
                            val response = try {
                                referrerClient.installReferrer
                            } catch (e: RemoteException) {
                                null
                            }

                            // This replaces the empty placeholder; a null from the service, or a
                            // failed call, leaves nothing to cache, so the next init fetches again.
                            tracker.installReferrer = response?.installReferrer
                            LogUtils.i("get installReferrer: ${tracker.installReferrer}")
                            if (tracker.installReferrer != null) {
                                Analytics.setUserProperty(
                                    "start_referrer_installReferrer", tracker.installReferrer
                                )
                            }
                            // In debug builds this branch always logs "referrer_v".
                            if (tracker.isFromFacebook()) {
                                Analytics.logEvent("referrer_v")
                            } else {
                                Analytics.logEvent("referrer_n")
                            }

                            // Step 2: Cache the referral info.
                            tracker.installReferrer?.let {
                                tracker.pref.edit().putString("installReferrer", it).apply()
                            }
                        }
                        else -> {
                            Analytics.logEvent("referrer_failed")
                        }
                    }
                    try {
                        // A failure while ending the connection is only printed, so the callbacks
                        // below still run.
                        referrerClient.endConnection()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    tracker.initialized = true
                    // Callbacks fire even when no referrer was found; they must check
                    // isFromFacebook themselves.
                    tracker.getCallbackList().toList().forEach { it.onReferrerReady() }
                }

                // Does nothing: initialized and the callbacks change only in
                // onInstallReferrerSetupFinished.
                override fun onInstallReferrerServiceDisconnected() {
                }
            })
        }

    }

    interface ReferrerCallback {

        /**
         * Runs when the tracker becomes ready, or straight away from addCallback if it is already
         * ready.
         */
        fun onReferrerReady()
    }
}
