// Stand-in for shadowsocks-android's BaseService (com.github.shadowsocks.bg), which no registry
// serves here: the states of the VPN service.
package com.github.shadowsocks.bg

object BaseService {
    enum class State {
        Idle,
        Connecting,
        Connected,
        Stopping,
        Stopped,
    }
}
