/*
 * Sends events and user properties to Firebase Analytics and echoes each one to the debug log
 * under the tag "point".
 */
package app.common

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

object Analytics {
    private val analytics: FirebaseAnalytics = Firebase.analytics

    fun logEvent(event: String) {
        // A null bundle logs the event with no parameters.
        analytics.logEvent(event, null)
        "point".logDebug(event)
    }

    fun logEventWithBundle(event: String, setKV: (bundle: Bundle) -> Unit) {
        // The caller's setKV fills the fresh bundle before it is sent.
        val bundle = Bundle().also(setKV)
        analytics.logEvent(event, bundle)
        "point".logDebug("""$event ---> $bundle""")
    }

    fun setUserProperty(key: String, value: String?) {
        analytics.setUserProperty(key, value)
        "point".logDebug("$key ---> $value")
    }
}
