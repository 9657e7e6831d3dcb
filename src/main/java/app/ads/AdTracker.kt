/*
 * Top-level helpers that report ad events to Firebase Analytics and write them to the log, decode
 * Base64 text, and shorten ad unit IDs for event names.
 */
package app.ads

import android.util.Base64
import com.blankj.utilcode.util.LogUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

private val analytics: FirebaseAnalytics = Firebase.analytics

/**
 * Returns null when the input is not valid Base64.
 */
fun String.base64Decode(): String? {
    try {
        val decodedBytes = Base64.decode(this, Base64.DEFAULT)
        return String(decodedBytes, Charsets.UTF_8)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

// 上报埋点事件并打印日志
fun logAdEvent(key: String) {
    analytics.logEvent(key, null)
    LogUtils.i("广告打点:$key")
}

// 含"ca-app"的广告ID只保留第一个"/"之后的部分
fun String.extractAdUnitId(): String {
    return try {
        if (this.contains("ca-app")) {
            // For "ca-app-x/y" this yields "y". With no "/" present, indexOf returns -1, so the
            // whole string is kept.
            substring(indexOf("/") + 1)
        } else this
    } catch (e: Exception) {
        e.printStackTrace()
        this
    }
}
