/*
 * Mutable holder for one server node's address, port, password, method and display data, plus
 * two-letter country code constants.
 */
package com.gallara.fastraner.bean

data class ServerBean(
    var nodeName: String,
    var nodeLocatedCountryName: String,
    var host: String,
    var password: String,
    var remotePort: Int,
    var method: String,
    var icon: String,
    var remark: String,
    var id: Long
) {
    companion object {
        const val AU = "AU"
        const val US = "US"
        const val DE = "DE"
        const val JP = "JP"
        const val SG = "SG"
        const val UK = "UK"
    }
}
