package vpn

import android.content.Intent
import android.net.VpnService
import app.manager.ServerManager
import com.gallara.fastraner.App
import com.github.shadowsocks.Core
import com.github.shadowsocks.bg.BaseService
import kotlinx.coroutines.Job

/**
 * The app's one VPN controller: the screens read the tunnel state and drive the shadowsocks core
 * through it. The core itself reports every state change to the listener set here.
 */
object VpnController {
    /**
     * The live state of the tunnel, read from the core rather than cached, so it is right even
     * when no listener is set.
     */
    val state: BaseService.State
        get() = Core.state

    /**
     * The running connect attempt, kept so that stopping the VPN also ends an attempt that has not
     * finished yet.
     */
    private var connectJob: Job? = null

    /**
     * Set when the screen must fall back to Idle on its next resume; the view model clears it.
     */
    private var resetPending = false

    /**
     * One listener at a time (the VPN view model's); null removes it.
     */
    fun setStateListener(listener: ((BaseService.State) -> Unit)?) {
        // Replaces any earlier listener, because the core keeps only one.
        Core.stateListener = listener
    }

    /**
     * Replaces the earlier job without cancelling it.
     */
    fun setConnectJob(job: Job) {
        connectJob = job
    }

    /**
     * Chooses a server from the list and switches the core to its profile. Answers 1 when the VPN
     * can be started and 2 when there is no server.
     */
    suspend fun prepareConnection(): Int = ServerManager.filterFastServer(ServerManager.servers)

    /**
     * The system's consent must already be given, meaning prepareVpnIntent returned null.
     */
    fun startVpn() {
        Core.startService()
    }

    fun stopVpn() {
        // The pending attempt is cancelled and dropped before the core is told to stop, so a
        // second stop only stops the core again.
        connectJob?.cancel()
        connectJob = null
        Core.stopService()
    }

    fun isResetPending() = resetPending

    /**
     * Only the view model clears this, once it has shown Idle.
     */
    fun setResetPending(pending: Boolean) {
        resetPending = pending
    }

    /**
     * The system's consent screen when the app may not run a VPN yet, or null when it already may.
     */
    fun prepareVpnIntent(): Intent? = VpnService.prepare(App.app)
}
