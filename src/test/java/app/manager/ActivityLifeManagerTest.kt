/*
 * Checks how ActivityLifeManager reacts to the app's screens in Robolectric. It covers which
 * splash starts log a cold or a hot open, which screens close when sent to the background, and
 * what a return from the background starts. Each test begins from freshLife(), which
 * IndexActivityTest also uses.
 */
package app.manager

import android.content.Intent
import app.ads.AdPos
import app.ads.AdPrefs
import com.blankj.utilcode.util.SPUtils
import com.gallara.fastraner.idle
import com.gallara.fastraner.ui.activity.MainActivity
import com.gallara.fastraner.ui.activity.SplashActivity
import com.google.android.gms.ads.AdActivity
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

/** Process-wide state the start screens rest on, as a new process has it (it outlives each test's App). */
fun freshLife() {
    ActivityLifeManager.lifeCount = 0
    ActivityLifeManager.firstOpen = true
    ActivityLifeManager.skipLoading = false
    ActivityLifeManager.activities.clear()
    // Cancels loads and drops cached ads at every position; only BackI keeps preloading on.
    AdPos.values().forEach { it.cancelLoadJob(); it.takeCachedAd(); it.preloadEnabled = it == AdPos.BackI }
    AdPrefs.displayCount = 0
    AdPrefs.clickCount = 0
    // Removing user_agree leaves the start screens without a stored agreement.
    SPUtils.getInstance().remove("user_agree")
}

@RunWith(RobolectricTestRunner::class)
class ActivityLifeManagerTest {

    private val app = RuntimeEnvironment.getApplication()
    private val seen = Firebase.analytics.events.size
    /**
     * Only events whose names end in Open and that were logged since this test instance was made.
     */
    private fun opens() = Firebase.analytics.events.drop(seen).map { it.name }.filter { it.endsWith("Open") }
    private fun started() = shadowOf(app).nextStartedActivity?.component?.className

    @Before
    fun reset() = freshLife()

    @Test
    fun splashesBeforeMainAreColdOpensLaterOnesHotAndBackgroundedSplashOrAdIsClosed() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Splashes created before any MainActivity log fast_cOpen. Once a MainActivity exists, a
        // splash logs fast_hOpen.
        Robolectric.buildActivity(SplashActivity::class.java).create()
        Robolectric.buildActivity(MainActivity::class.java).create()
        Robolectric.buildActivity(SplashActivity::class.java).create()
        assertEquals(listOf("fast_cOpen", "fast_cOpen", "fast_hOpen"), opens())

        splash.pause().stop()
        // A splash sent to the background is finished. An AdActivity is kept while it runs and is
        // finished once paused.
        assertTrue(splash.get().isFinishing)
        val ad = Robolectric.buildActivity(AdActivity::class.java).setup()
        assertFalse(ad.get().isFinishing)
        ad.pause()
        assertTrue(ad.get().isFinishing)
    }

    @Test
    fun returnFromBackgroundShowsSplashAndResendsTabUnlessSkipLoading() {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("index", 2)).setup()
        idle(300)
        shadowOf(app).clearNextStartedActivities()
        val tabs = mutableListOf<Int>()
        // observeForever hands over the current value at once, and the clear drops it, so tabs
        // records only what is sent later.
        main.get().viewModel.tabLiveData.observeForever { tabs += it }
        tabs.clear()

        main.pause().stop()
        // With the main screen stopped, no screen is counted as started.
        assertEquals(0, ActivityLifeManager.lifeCount)
        main.restart().resume()
        assertEquals(SplashActivity::class.java.name, started())
        // The tab is sent again between 100 and 250 ms after the return, not at once.
        idle(100)
        assertEquals(emptyList<Int>(), tabs)
        idle(150)
        assertEquals(listOf(2), tabs)

        // Paused and resumed without a stop, as under a dialog, is no return from the background.
        main.pause().resume()
        idle(300)
        assertNull(started())
        assertEquals(listOf(2, 2), tabs)

        main.pause().stop()
        // With skipLoading set, a return from the background starts no splash and sends no further
        // tab.
        ActivityLifeManager.skipLoading = true
        main.restart().resume()
        idle(300)
        assertNull(started())
        assertEquals(listOf(2, 2), tabs)
    }
}
