/*
 * Checks what the app does at start and how the splash leads on. The first test reads the
 * singletons the Application wires up and confirms that the launcher intent opens SplashActivity.
 * The other tests run the splash's progress bar in 100 ms clock steps. On a first open they watch
 * for the LoadingI ad and the start of IndexActivity; on a later open, for a plain finish. The
 * launcher intent comes from the package manager, so the manifest's launcher entry is what gets
 * tested.
 */
package com.gallara.fastraner.ui.activity

import app.common.NewInstall
import app.manager.ActivityLifeManager
import app.manager.ServerManager
import app.manager.freshLife
import com.blankj.utilcode.util.Utils
import com.gallara.fastraner.App
import com.gallara.fastraner.R
import com.gallara.fastraner.idle
import com.gallara.fastraner.idleUntil
import com.gallara.fastraner.pauseFrames
import com.gallara.fastraner.screenshot
import com.github.shadowsocks.Core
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
import translate.LanguageBeanFactory

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NewInstall::class])
class SplashActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val seen = Firebase.analytics.events.size
    private fun events() = Firebase.analytics.events.drop(seen).map { it.name }
    private val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    @Before
    fun reset() = freshLife()

    @Test
    fun appStartRunsItsWholeChainAndTheLauncherOpensTheSplash() {
        // App, utilcode's Utils and Core must all hold this same Application.
        assertSame(app, App.app)
        assertSame(app, Utils.getApp())
        assertSame(app, Core.app)
        assertEquals(MainActivity::class, Core.configureClass)
        // The server list and (on a worker) the languages, both empty in a new process.
        assertTrue(ServerManager.servers.isNotEmpty())
        idleUntil { LanguageBeanFactory.languages.isNotEmpty() }

        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).create().get()
        // The lifecycle tracker lists this splash and nothing else.
        assertEquals(listOf(splash), ActivityLifeManager.activities)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun firstOpenFillsTheBarWithItsPercentThenShowsLoadingAdAndOpensIndex() {
        pauseFrames()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        val bar = splash.bind.launchProgress
        val label = splash.bind.launchValue
        val dp = app.resources.displayMetrics.density
        // The label shows the percent of 160 and stands at the end of the filled part.
        fun labelFollows(p: Int) {
            // Worked example: p = 80 shows "50%", and the label sits 80 × density px along;
            // integer division floors, so p = 1 shows "0%".
            assertEquals("${p * 100 / 160}%", label.text.toString())
            assertEquals(p * dp, label.translationX, 0.5f)
        }
        var last = 0
        // Nineteen steps of 100 ms reach 1.9 s, just short of the 2 s slow phase.
        repeat(19) {
            idle(100)
            // Back is pressed at every step and must be ignored: the splash stays open and starts
            // nothing.
            splash.onBackPressed()
            // The slow fill: well under the whole bar in the first 2 s.
            assertTrue("progress ${bar.progress}", bar.progress in last..40)
            // last carries the lower bound forward, so the progress may never go back.
            last = bar.progress
            labelFollows(last)
        }
        assertTrue(last > 0)
        assertFalse(splash.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)

        // After 2 s and LoadingI's load, the rest of the bar in about a second.
        // idle() jumps the clock, so time is run in steps as frames would come.
        repeat(8) { idle(100) }
        // At 2.7 s the bar is partway through the fast fill, between 41 and 159 of 160.
        assertTrue("progress ${bar.progress}", bar.progress in 41..159)
        labelFollows(bar.progress)
        screenshot(splash, "splash")
        repeat(6) { idle(100) }
        // At 3.3 s the bar is full at 160, which reads "100%".
        assertEquals(160, bar.progress)
        labelFollows(160)
        // One more step shows the ad and moves on to IndexActivity.
        idle(100)
        assertTrue(events().any { it.startsWith("show_LoadingI_") })
        assertEquals(IndexActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun laterOpenOnlyFinishesTheSplash() {
        // Not a first open: after 3.5 s, longer than the whole first-open fill, the splash only
        // finishes.
        ActivityLifeManager.firstOpen = false
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        idle(3500)
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
