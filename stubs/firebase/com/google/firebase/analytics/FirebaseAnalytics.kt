// Stand-in for Firebase Analytics' FirebaseAnalytics (com.google.firebase.analytics), which no
// registry serves here. Nothing is sent anywhere: each event and user property is kept in memory
// (for tests to read) and written to the log under the tag "FA".
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

/**
 * No getInstance(context) here, unlike the SDK; Firebase.analytics gives the instance.
 */
class FirebaseAnalytics private constructor() {
    class Event(val name: String, val params: Bundle?) {
        override fun toString(): String = "$name $params"
    }

    private val loggedEvents = mutableListOf<Event>()
    private val properties = linkedMapOf<String, String>()

    /** Every event logged so far, oldest first. */
    val events: List<Event>
        get() = synchronized(this) { loggedEvents.toList() }

    /** The user properties now set. */
    val userProperties: Map<String, String>
        get() = synchronized(this) { properties.toMap() }

    fun logEvent(name: String, params: Bundle?) {
        // A copy, so that later changes to the caller's bundle don't rewrite history.
        val event = Event(name, params?.let { Bundle(it) })
        synchronized(this) { loggedEvents += event }
        Log.i(TAG, "Logging event: $event")
    }

    // As in the real SDK, a null value clears the property.
    fun setUserProperty(name: String, value: String?) {
        synchronized(this) {
            if (value == null) properties.remove(name) else properties[name] = value
        }
        Log.i(TAG, "Setting user property: $name=$value")
    }

    companion object {
        private const val TAG = "FA"

        internal val instance = FirebaseAnalytics()
    }
}
