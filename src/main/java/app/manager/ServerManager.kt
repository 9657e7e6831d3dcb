/*
 * Holds the server list and picks the server that the Shadowsocks Core switches to.
 * filterFastServer suspends while one server from the given list is chosen at random, made into a
 * profile and made active through Core, then resumes with 1; an empty list makes it resume with 2
 * at once. updateServers replaces the whole list, which RemoteConfigManager does after it parses
 * the config.
 */
package app.manager

import com.github.shadowsocks.database.Profile
import com.gallara.fastraner.bean.ServerBean
import app.common.Analytics
import app.common.logDebug
import com.github.shadowsocks.Core
import com.github.shadowsocks.database.ProfileManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.random.Random

object ServerManager {
    // 服务器列表
    val servers = mutableListOf<ServerBean>()

    // 选中的服务器
    lateinit var currentServer: ServerBean

    /**
     * The server is chosen uniformly at random; no ping or speed test runs here.
     */
    suspend fun filterFastServer(servers: List<ServerBean>) = suspendCancellableCoroutine { con ->
        if (servers.isEmpty()) {
            con.resume(2)
            return@suspendCancellableCoroutine
        }

        // Creating and switching the profile run in GlobalScope on the IO dispatcher, so
        // cancelling the caller does not stop them, and the continuation is resumed from that
        // coroutine.
        GlobalScope.launch(Dispatchers.IO) {
            Analytics.logEvent("fast_net_true1")
            val server = servers[Random.nextInt(servers.size)]

            "PingServer".logDebug("choose server ------------> ip: ${server.host} name: ${server.nodeLocatedCountryName}")

            val p = Profile()
            p.name = server.nodeLocatedCountryName
            p.host = server.host
            p.password = server.password
            p.remotePort = server.remotePort
            p.method = server.method

            // A new profile is created on each call, and its id becomes the active profile.
            Core.switchProfile(ProfileManager.createProfile(p).id)

            // In the code shown currentServer is set only here, and because it is lateinit,
            // reading it before the first call gets this far throws.
            currentServer = server
            Analytics.logEventWithBundle("fast_net_true2") {
                it.putString("mag", currentServer.host)
            }
            con.resume(1)
        }
    }

    fun updateServers(newServerList: List<ServerBean>) {
        servers.clear()
        servers.addAll(newServerList)
    }
}
