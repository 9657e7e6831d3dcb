// Stand-in for shadowsocks-android's Profile (com.github.shadowsocks.database): one server to
// connect through. The id is given by ProfileManager.createProfile.
package com.github.shadowsocks.database

data class Profile(
    var id: Long = 0,
    var name: String? = "",
    var host: String = "",
    var password: String = "",
    var remotePort: Int = 8388,
    var method: String = "chacha20-ietf-poly1305",
)
