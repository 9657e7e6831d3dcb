/*
 * Drives the VPN tab of the main screen through VpnTab and checks the power button's label, the
 * state line and the button's enabled flag against Core.state over a full connect and disconnect.
 * It also checks that a tab opened with showAd false brings the tunnel up by itself.
 * ShadowVpnService's prepare result decides whether a click first asks for the system's consent.
 * Ad shows are measured as the change in the count of analytics events starting with "show_VI_"
 * from a baseline taken at the start of each test.
 */
package com.gallara.fastraner.ui.fragment

import android.app.Activity
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.manager.ServerManager
import com.gallara.fastraner.R
import com.gallara.fastraner.idle
import com.gallara.fastraner.idleUntil
import com.gallara.fastraner.screenshot
import com.github.shadowsocks.Core
import com.github.shadowsocks.bg.BaseService.State
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowVpnService
import vpn.VpnTab

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VPNFragmentTest {

    /**
     * Runs before each test, so a tunnel left up or an ad cached by an earlier test cannot change
     * the Stopped state asserted at the start.
     */
    @Before
    fun setUp() = VpnTab.reset()

    // A common phone's screen, so that the picture shows the native ad below the controls.
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    @Test
    fun connectsAndDisconnectsFromTheVpnTab() {
        val tab = VpnTab(showAd = true)
        // Only differences from this baseline are asserted: one more show after the connect, and a
        // second one after the disconnect.
        val ads = VpnTab.events("show_VI_")
        assertEquals(State.Stopped, Core.state)
        // The VN native ad fills its slot on resume.
        assertTrue(tab.main.findViewById<ViewGroup>(R.id.vpn_container)!!.run { isVisible && childCount > 0 })

        // Prepare has not been set to null yet, so this click starts the consent activity for a
        // result instead of connecting.
        tab.power.performClick()
        // The system asks for its consent first; once granted, prepare has nothing more to ask.
        val ask = shadowOf(tab.main).nextStartedActivityForResult
        // Set before the result is delivered, so any further prepare in the result handling
        // returns null and asks nothing more.
        ShadowVpnService.setPrepareResult(null)
        shadowOf(tab.main).receiveResult(ask.intent, Activity.RESULT_OK, null)
        idle()
        // While connecting, the button stays disabled until the state settles.
        tab.assertShows(R.string.power_connecting, R.string.connecting)
        assertFalse(tab.power.isEnabled)

        // The extra idle after the wait runs pending UI work, so the labels read Connected.
        idleUntil { Core.state == State.Connected }
        idle()
        tab.assertShows(R.string.power_connected, R.string.connected)
        assertTrue(tab.power.isEnabled)
        val server = ServerManager.currentServer
        // The server line shows the chosen server's country name, and only these two names are
        // accepted for it.
        assertEquals(server.nodeLocatedCountryName, tab.text(R.id.vpn_server_name))
        assertTrue(server.nodeLocatedCountryName in setOf("UnitedStates", "Australia"))
        // The profile handed to the core points at the same host as the server shown.
        assertEquals(server.host, Core.currentProfile!!.host)
        assertEquals(ads + 1, VpnTab.events("show_VI_"))
        screenshot(tab.main, "vpn_connected")

        tab.power.performClick()
        idle()
        tab.assertShows(R.string.power_disconnecting, R.string.power_disconnecting_safety_network)
        assertFalse(tab.power.isEnabled)
        idleUntil { Core.state == State.Stopped }
        idle()
        tab.assertShows(R.string.power_disconnected, R.string.disconnected)
        // Once stopped, the server line is emptied.
        assertEquals("", tab.text(R.id.vpn_server_name))
        assertEquals(ads + 2, VpnTab.events("show_VI_"))
    }

    @Test
    fun openingTheVpnTabWithShowAdFalseConnectsByItself() {
        // Prepare returns null before the tab opens, so the automatic connect needs no consent
        // screen.
        ShadowVpnService.setPrepareResult(null)
        val ads = VpnTab.events("show_VI_")
        VpnTab(showAd = false)
        idleUntil { Core.state == State.Connected }
        idle()
        assertEquals(ads + 1, VpnTab.events("show_VI_"))
        // A main screen opened later on the VPN tab shows the tunnel as connected, and leaves it up.
        val again = VpnTab(showAd = true)
        // Three seconds give the second screen time to act on opening; the asserts then show that
        // it neither restarted nor stopped the tunnel.
        idle(3000)
        again.assertShows(R.string.power_connected, R.string.connected)
        assertEquals(ServerManager.currentServer.nodeLocatedCountryName, again.text(R.id.vpn_server_name))
        assertEquals(State.Connected, Core.state)
    }
}
