// Stand-in for the Google Mobile Ads SDK's AdError (com.google.android.gms.ads).
package com.google.android.gms.ads

open class AdError(val code: Int, val message: String, val domain: String) {
    override fun toString(): String = "${javaClass.simpleName}(code=$code, message=$message, domain=$domain)"
}
