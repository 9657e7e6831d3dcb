/*
 * Runs IndexActivity in Robolectric under the two install shadows from ReferrerTrackerTest,
 * starting each test from freshLife(). A new install gets neither the guide dialog nor the IndexI
 * interstitial. A cached fb4a referrer brings the guide, whose buttons either close it or open the
 * VPN tab, and an interstitial is shown before an entry opens its tab. Each entry is checked
 * through the next started activity's index and showAd extras.
 */
package com.gallara.fastraner.ui.activity

import android.view.View
import app.common.FacebookInstall
import app.common.NewInstall
import app.manager.freshLife
import com.gallara.fastraner.R
import com.gallara.fastraner.idle
import com.gallara.fastraner.screenshot
import com.gallara.fastraner.ui.dialog.UserGuideDialog
import com.github.shadowsocks.Core
import com.github.shadowsocks.bg.BaseService
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IndexActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val seen = Firebase.analytics.events.size
    private fun events() = Firebase.analytics.events.drop(seen).map { it.name }
    private fun started() = shadowOf(app).nextStartedActivity

    @Before
    fun reset() = freshLife()

    /** The index screen; alone on screen, it also starts a splash, which is dropped. */
    private fun index() = Robolectric.buildActivity(IndexActivity::class.java).setup().get().also {
        // A short idle lets the index screen start its splash, which is then cleared so started()
        // sees only later starts.
        idle(100)
        shadowOf(app).clearNextStartedActivities()
    }

    private fun guide(index: IndexActivity) = index.supportFragmentManager.findFragmentByTag("guide") as UserGuideDialog?

    /** Asserts that the main screen was opened next, on [tab]. */
    private fun opensMain(tab: Int, showAd: Boolean = true) {
        val next = started()
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(tab, next.getIntExtra("index", -1))
        // The default is the opposite of showAd, so a missing extra fails either way: with showAd
        // true, an absent extra reads as false.
        assertEquals(showAd, next.getBooleanExtra("showAd", !showAd))
    }

    @Test
    @Config(shadows = [NewInstall::class])
    fun entriesOpenMainOnTheirTabsAndBackMovesTaskBack() {
        val index = index()
        idle(500)
        // The referrer is known by now (no store answers): not Facebook, so neither guide nor ad.
        assertNull(guide(index))
        screenshot(index, "index")
        for ((entry, tab) in listOf(index.bind.textLayout to 0, index.bind.orcLayout to 1, index.bind.vpnLayout to 2)) {
            entry.performClick()
            opensMain(tab)
        }
        assertFalse(events().any { it.contains("IndexI") })
        // Back moves the task behind others instead of finishing the screen.
        index.onBackPressed()
        assertTrue(shadowOf(index).isTaskMovedToBack)
        assertFalse(index.isFinishing)
    }

    @Test
    @Config(shadows = [FacebookInstall::class])
    fun facebookInstallGetsTheGuideWhileVpnIsOffAndIndexInterstitialBeforeEntries() {
        val first = index()
        val dialog = guide(first)!!.requireDialog()
        assertTrue(dialog.isShowing)
        assertEquals(listOf("guide_show"), events().filter { it.startsWith("guide") })
        screenshotWithDialog(first, dialog, "index-guide")
        // The negative button closes the guide and starts nothing.
        dialog.requireViewById<View>(R.id.guide_negative).performClick()
        idle()
        assertNull(guide(first))
        assertNull(started())

        val index = index()
        // The positive button opens the main screen on tab 2 without the ad.
        guide(index)!!.requireDialog().requireViewById<View>(R.id.guide_positive).performClick()
        idle()
        assertNull(guide(index))
        opensMain(2, showAd = false)

        // IndexI, preloaded for Facebook installs, shows before the entry opens its tab.
        index.bind.orcLayout.performClick()
        assertTrue(events().any { it.startsWith("show_IndexI_") })
        // The main screen is started only after the looper runs, not on the click itself.
        assertNull(started())
        idle()
        opensMain(1)

        // No guide while the VPN runs (driven here at the core: no VPN tab should hear it).
        Core.stateListener = null
        Core.switchProfile(1)
        Core.startService()
        idle()
        assertEquals(BaseService.State.Connected, Core.state)
        try {
            assertNull(guide(index()))
        } finally {
            // Stopping in finally keeps a running tunnel from carrying into later tests, since the
            // core outlives the test.
            Core.stopService()
            idle()
        }
    }
}
