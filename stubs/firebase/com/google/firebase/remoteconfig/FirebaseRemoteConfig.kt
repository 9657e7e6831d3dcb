// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (com.google.firebase.remoteconfig),
// which no registry serves here. There is no server: a fetch brings nothing new, and a key has a
// value only if it was given one with setDefaultsAsync.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.ConcurrentHashMap

class FirebaseRemoteConfig private constructor() {
    private val values = ConcurrentHashMap<String, String>()

    /** "" for a key without a value, as the real SDK answers. */
    fun getString(key: String): String = values[key] ?: ""

    /** Succeeds with false: nothing was fetched, so nothing new was activated. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    /**
     * The in-app defaults, the only values the stand-in has (a test's way to give a key a value).
     * They replace the earlier defaults, as in the real SDK.
     */
    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        values.clear()
        defaults.forEach { (key, value) -> values[key] = value.toString() }
        return Tasks.forResult(null)
    }

    companion object {
        internal val instance = FirebaseRemoteConfig()
    }
}
