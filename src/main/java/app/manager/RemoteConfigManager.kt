/*
 * Loads the server list from Firebase Remote Config and passes it to ServerManager. init first
 * parses the config value that is active now, using a built-in encoded list when the key yields
 * nothing. It then starts an asynchronous fetch, and when that fetch activates new values the list
 * is parsed again, so the servers can be replaced once the fetch completes. It also stores the
 * device region once and sets it as an analytics user property on every call.
 */
package app.manager

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.gallara.fastraner.bean.ServerBean
import app.common.Analytics
import app.common.AppPrefs
import app.ads.base64Decode
import java.util.Locale

/**
 * 远程配置
 */
object RemoteConfigManager {
    /**
     * Debug flag taken from the app build; the setter is private, so other code can only read it.
     */
    var debug = AppUtils.isAppDebug()
        private set

    fun init() {
        loadServerConfig()
        fetchRemoteConfig()
        trackRegion()
    }

    /**
     * On the first run AppPrefs.region is null, so the country of the device locale is stored and
     * a first-open event is logged; later runs keep the stored region even if the locale changes.
     */
    fun trackRegion() {
        if (AppPrefs.region == null) {
            AppPrefs.region = Locale.getDefault().country
            Analytics.logEvent("fast_oneOpen")
        }
        Analytics.setUserProperty("fast_find", AppPrefs.region)
    }

    fun fetchRemoteConfig() {
        val ts = System.currentTimeMillis()
        // fetchAndActivate reports through a callback; task.result is true only when newly fetched
        // values were activated, so an unchanged config is not parsed a second time.
        Firebase.remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            if (task.isSuccessful && task.result) {
                LogUtils.i("Config params updated: ${task.result}|cost time:${System.currentTimeMillis() - ts}ms")
                loadServerConfig()
            } else {
                LogUtils.i("Fetch failed exception:${task.exception}")
            }
        }
    }

    fun loadServerConfig() {
        val config = Firebase.remoteConfig
            .getString("fast_remote_server_config_v1")
        // When the key yields nothing, the built-in encoded list below is parsed instead.
        if (config.isNotEmpty()) {
            parseServers(config)
            LogUtils.i("Remote Server Config:${config.base64Decode()}")
        } else {
            parseServers("W3sKCQkiaWNvbiI6ICJVUyIsCgkJIm5vZGVOYW1lIjogIlVuaXRlZFN0YXRlcy1QaXNjYXRhd2F5LTEiLAoJCSJub2RlTG9jYXRlZENvdW50cnlOYW1lIjogIlVuaXRlZFN0YXRlcyIsCgkJImhvc3QiOiAiMjA3LjE0OC4xOC4xNjQiLAoJCSJyZW1vdGVQb3J0IjogIjM0MTY5IiwKCQkicGFzc3dvcmQiOiAiSGtjcUxEMndoMTB6TEhWSEpDZzRZUT09IiwKCQkibWV0aG9kIjogImFlcy0yNTYtZ2NtIiwKCQkicmVtYXJrIjogInJlbWFyayIKCX0sCgl7CgkJImljb24iOiAiQVUiLAoJCSJub2RlTmFtZSI6ICJBdXN0cmFsaWEtU3lkbmV5LTEiLAoJCSJub2RlTG9jYXRlZENvdW50cnlOYW1lIjogIkF1c3RyYWxpYSIsCgkJImhvc3QiOiAiMTM5LjE4MC4xODEuMTQ1IiwKCQkicmVtb3RlUG9ydCI6ICI0MzU0NiIsCgkJInBhc3N3b3JkIjogIldwN25XQzFSQzRvRjR2d0JocGhrb0E9PSIsCgkJIm1ldGhvZCI6ICJhZXMtMjU2LWdjbSIsCgkJInJlbWFyayI6ICJyZW1hcmsiCgl9Cl0=")
            LogUtils.i("Local Server Config:${"W3sKCQkiaWNvbiI6ICJVUyIsCgkJIm5vZGVOYW1lIjogIlVuaXRlZFN0YXRlcy1QaXNjYXRhd2F5LTEiLAoJCSJub2RlTG9jYXRlZENvdW50cnlOYW1lIjogIlVuaXRlZFN0YXRlcyIsCgkJImhvc3QiOiAiMjA3LjE0OC4xOC4xNjQiLAoJCSJyZW1vdGVQb3J0IjogIjM0MTY5IiwKCQkicGFzc3dvcmQiOiAiSGtjcUxEMndoMTB6TEhWSEpDZzRZUT09IiwKCQkibWV0aG9kIjogImFlcy0yNTYtZ2NtIiwKCQkicmVtYXJrIjogInJlbWFyayIKCX0sCgl7CgkJImljb24iOiAiQVUiLAoJCSJub2RlTmFtZSI6ICJBdXN0cmFsaWEtU3lkbmV5LTEiLAoJCSJub2RlTG9jYXRlZENvdW50cnlOYW1lIjogIkF1c3RyYWxpYSIsCgkJImhvc3QiOiAiMTM5LjE4MC4xODEuMTQ1IiwKCQkicmVtb3RlUG9ydCI6ICI0MzU0NiIsCgkJInBhc3N3b3JkIjogIldwN25XQzFSQzRvRjR2d0JocGhrb0E9PSIsCgkJIm1ldGhvZCI6ICJhZXMtMjU2LWdjbSIsCgkJInJlbWFyayI6ICJyZW1hcmsiCgl9Cl0=".base64Decode()}")
        }
    }

    fun parseServers(config: String) {
        // An empty input returns early and leaves the current server list as it is.
        if (config.isEmpty()) return
        // The config is decoded with base64Decode first, then read as a JSON array of ServerBean.
        val servers: List<ServerBean> = GsonUtils.fromJson(config.base64Decode()!!, GsonUtils.getListType(ServerBean::class.java))
        // The parsed list replaces ServerManager.servers in full; a null result from base64Decode
        // throws at the !! above, before the list is touched.
        ServerManager.updateServers(servers)
    }
}
