/*
 * Runs the connect attempts that end without a tunnel, each started from a VpnTab's power button,
 * and checks that the core stays Stopped and the disconnected labels return. The count of
 * "fast_net_start" events shows whether an attempt got as far as starting: a refused consent and a
 * missing network add none, while an empty server list adds one before failing with connect_fail.
 * The second test installs a Job that never completes as the VI ad's load job. It then checks that
 * a disconnect still ends within 6 s and a connect gives up within 17 s.
 */
package com.gallara.fastraner.viewmodel

import android.app.Activity
import android.net.ConnectivityManager
import app.ads.AdPos
import app.manager.ServerManager
import com.gallara.fastraner.R
import com.gallara.fastraner.idle
import com.gallara.fastraner.idleUntil
import com.github.shadowsocks.Core
import com.github.shadowsocks.bg.BaseService.State
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import vpn.VpnTab

/** The branches of a connect that end without a tunnel, run from the VPN tab's power button. */
@RunWith(RobolectricTestRunner::class)
class VPNViewModelTest {

    /**
     * The core, the ad caches and the server list are shared singletons, so each test starts from
     * a stopped core with no ad waiting.
     */
    @Before
    fun setUp() = VpnTab.reset()

    @Test
    fun connectsNothingWhenRefusedOfflineOrWithoutServer() {
        val tab = VpnTab(showAd = true)
        val starts = VpnTab.events("fast_net_start")
        // After 3 s of idle time: no new start event, the core still Stopped, and the disconnected
        // labels shown.
        fun assertNothingStarted() {
            idle(3000)
            assertEquals(starts, VpnTab.events("fast_net_start"))
            assertEquals(State.Stopped, Core.state)
            tab.assertShows(R.string.power_disconnected, R.string.disconnected)
        }

        // Permission refused.
        tab.power.performClick()
        // Prepare is not null yet, so the click asks for consent, and RESULT_CANCELED refuses it.
        val ask = shadowOf(tab.main).nextStartedActivityForResult
        shadowOf(tab.main).receiveResult(ask.intent, Activity.RESULT_CANCELED, null)
        assertNothingStarted()

        // No network: network_err.
        ShadowVpnService.setPrepareResult(null)
        val connectivity = tab.main.getSystemService(ConnectivityManager::class.java)!!
        // Kept so the network can be restored for the no-server case.
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        tab.power.performClick()
        // The toast is read right after the click with no idling, so the network check has already
        // run inside the click handling.
        assertEquals(tab.main.getString(R.string.network_err), ShadowToast.getTextOfLatestToast())
        assertNothingStarted()

        // No server: the connecting screen, then connect_fail and the disconnected screen.
        shadowOf(connectivity).setActiveNetworkInfo(network)
        // An empty list leaves the connect nothing to pick.
        ServerManager.servers.clear()
        tab.power.performClick()
        idle()
        tab.assertShows(R.string.power_connecting, R.string.connecting)
        // 2.1 s of idle time is enough for the failure to be reported and the screen to go back.
        idle(2100)
        assertEquals(tab.main.getString(R.string.connect_fail), ShadowToast.getTextOfLatestToast())
        tab.assertShows(R.string.power_disconnected, R.string.disconnected)
        assertTrue(tab.power.isEnabled)
        // Exactly one start event: unlike the refused and offline cases, this attempt began before
        // it failed.
        assertEquals(starts + 1, VpnTab.events("fast_net_start"))
        assertEquals(State.Stopped, Core.state)
    }

    @Test
    fun anAdRequestThatNeverAnswersHoldsNeitherDisconnectNorConnect() {
        ShadowVpnService.setPrepareResult(null)
        val tab = VpnTab(showAd = true)
        tab.power.performClick()
        idleUntil { Core.state == State.Connected }
        idle()

        // From here on the VI ad request never answers: a disconnect waits 6 s for it at most.
        AdPos.VI.loadJob = Job()
        tab.power.performClick()
        idle(6_000)
        idleUntil { Core.state == State.Stopped }
        idle()
        tab.assertShows(R.string.power_disconnected, R.string.disconnected)

        // A connect 17 s at most; with no server to pick it then fails.
        ServerManager.servers.clear()
        tab.power.performClick()
        // Idling the full 17 s reaches the connect's cap; only then are the failure toast and the
        // re-enabled button expected.
        idle(17_000)
        assertEquals(tab.main.getString(R.string.connect_fail), ShadowToast.getTextOfLatestToast())
        tab.assertShows(R.string.power_disconnected, R.string.disconnected)
        assertTrue(tab.power.isEnabled)
    }
}
