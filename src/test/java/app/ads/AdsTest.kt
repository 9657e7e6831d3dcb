package app.ads

import android.text.format.DateUtils
import android.util.Base64
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isGone
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.ads3.InterstitialAdItem
import app.manager.ActivityLifeManager
import com.android.lib.ad.conf.IdInfo
import com.android.lib.ad.conf.LimitConfig
import com.android.lib.ad.conf.PosInfo
import com.blankj.utilcode.util.GsonUtils
import com.gallara.fastraner.R
import com.gallara.fastraner.idle
import com.gallara.fastraner.pauseFrames
import com.gallara.fastraner.screenshot
import com.gallara.fastraner.ui.activity.IndexActivity
import com.gallara.fastraner.ui.activity.SplashActivity
import com.google.android.gms.tasks.Tasks
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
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
class AdsTest {

    /**
     * Number of analytics events logged before this test, set in reset. events() skips these, so
     * earlier tests' events are not counted.
     */
    private var seen = 0

    /** Analytics events logged since the test began. */
    private fun events(of: String = "") = Firebase.analytics.events.drop(seen).map { it.name }.filter { of in it }

    /** The configured unit of [pos], as the analytics events name it. */
    private fun unit(pos: AdPos) = AdConfigManager.findPosInfo(pos.name)!!.ids[0].id.extractAdUnitId()

    /** Gives remote config an ad config (base64 JSON, as the app reads it). */
    private fun remote(limit: LimitConfig, vararg boards: PosInfo) {
        // The keys "config" and "boards" give the JSON shape the ad config is read from.
        val json = GsonUtils.toJson(mapOf("config" to limit, "boards" to boards.toList()))
        // NO_WRAP keeps the encoded value on one line.
        val value = Base64.encodeToString(json.toByteArray(), Base64.NO_WRAP)
        // Set as a default rather than fetched, so no network is needed. loadAdConfig or
        // onConfigFetched then reads it.
        Firebase.remoteConfig.setDefaultsAsync(mapOf("fast_remote_ad_config_v2" to value))
    }

    /**
     * A plain created and resumed activity to show ads over.
     */
    private fun screen() = Robolectric.buildActivity(FragmentActivity::class.java).setup()

    @Before
    @After
    fun reset() {
        // Ad state is process-wide and outlives each test's Application: start (and leave the
        // next test class) with the embedded config, no cached ads, no counts and a fresh window.
        Firebase.remoteConfig.setDefaultsAsync(emptyMap())
        AdConfigManager.loadAdConfig()
        // Cancels loads and drains each cache. Only BackI is left with preloading on.
        AdPos.values().forEach {
            it.cancelLoadJob()
            it.takeCachedAd()
            it.preloadEnabled = it == AdPos.BackI
        }
        AdPrefs.displayCount = 0
        AdPrefs.clickCount = 0
        // A window that starts now, so counts are not reset partway through a test.
        AdPrefs.refresh = System.currentTimeMillis()
        ActivityLifeManager.firstOpen = true
        ActivityLifeManager.lifeCount = 0
        ActivityLifeManager.skipLoading = false
        seen = Firebase.analytics.events.size
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    fun splashInterstitialAndIndexNativeAreShownFromConfiguredLoads() {
        pauseFrames()
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup()
        // 2 s before the splash waits on LoadingI's load, then the bar's last second; the
        // stand-in's interstitial is then shown and dismissed.
        idle(2100)
        // The splash's interstitial is loaded before its bar ends.
        assertTrue(AdPos.LoadingI.hasCachedAd)
        idle(1500)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(IndexActivity::class.java.name, next.component!!.className)
        assertTrue(splash.get().isFinishing)
        // Showing takes the ad out of the cache and counts one display.
        assertFalse(AdPos.LoadingI.hasCachedAd)
        assertEquals(1, AdPrefs.displayCount)

        splash.pause()
        val index = Robolectric.buildActivity(IndexActivity::class.java, next).setup()
        splash.stop().destroy()
        // Time for the index screen's native load and bind.
        idle(300)
        val card = index.get().bind.adContainer
        val nativeUnit = unit(AdPos.IndexN)
        val text = { id: Int -> card.findViewById<TextView>(id)!!.text.toString() }
        // Each text on the card carries the unit id, which shows which unit filled it.
        assertEquals("Ad $nativeUnit", text(R.id.ad_headline))
        assertTrue(text(R.id.ad_body).endsWith(nativeUnit))
        assertEquals("Open $nativeUnit", text(R.id.ad_call))
        // Native shows count toward the same display count as interstitials.
        assertEquals(2, AdPrefs.displayCount)
        // A frame for the bound card to be drawn.
        idle(100)
        screenshot(index.get(), "index-native-ad")

        val loading = unit(AdPos.LoadingI)
        // containsAll, because the order and any other events logged in between are not checked
        // here.
        assertTrue(events().containsAll(listOf(
            "request_LoadingI_$loading", "request_LoadingI_${loading}_ok", "show_LoadingI_$loading",
            "request_IndexN_$nativeUnit", "request_IndexN_${nativeUnit}_ok", "show_IndexN_$nativeUnit",
        )))
    }

    @Test
    fun configIsDecodedAtRunTimeAndRemoteValueWinsSortedByPriority() {
        // Release build, no remote value: the embedded default.
        assertEquals(LimitConfig(3000, 30, 5), AdConfigManager.getLimitConfig())
        AdPos.values().forEach {
            assertTrue(it.name, AdConfigManager.findPosInfo(it.name)!!.ids.single().id.startsWith("ca-app-pub-"))
        }
        assertEquals(2, AdConfigManager.findPosInfo("IndexN")!!.layout)

        // IdInfo takes an id, a priority and a platform.
        val ids = listOf(IdInfo("a", 1, "A"), IdInfo("b", 5, "G"), IdInfo("c", 1, "A"), IdInfo("d", 3, "A"))
        remote(LimitConfig(60, 3, 2), PosInfo("TextI", ids))
        // A fetch that activated nothing keeps the config; one that did reads the remote value.
        AdConfigManager.onConfigFetched(0, Tasks.forResult(false))
        assertEquals(LimitConfig(3000, 30, 5), AdConfigManager.getLimitConfig())
        AdConfigManager.onConfigFetched(0, Tasks.forResult(true))
        assertEquals(LimitConfig(60, 3, 2), AdConfigManager.getLimitConfig())
        // Highest priority first; equal priorities keep their config order.
        assertEquals(listOf("b", "d", "a", "c"), AdConfigManager.findPosInfo("TextI")!!.ids.map { it.id })
        // The remote config replaces the embedded one as a whole, so a position it leaves out has
        // no config.
        assertNull(AdConfigManager.findPosInfo("IndexN"))
        // A position with no config starts no load.
        assertNull(AdPos.IndexN.activeLoadJob)

        // Text that is not base64 keeps the config in place.
        AdConfigManager.parseConfig("not base64!")
        assertEquals(LimitConfig(60, 3, 2), AdConfigManager.getLimitConfig())
    }

    @Test
    fun failedLoadFallsThroughToTheNextIdAndEachStepIsLogged() {
        // The priorities 9, 8, 7 and 1 fix the order in which the ids are tried.
        val ids = listOf(
            IdInfo("", 9, "A"), IdInfo("x", 8, "Z"),
            IdInfo("ca-app-pub-1/222", 7, "G"), IdInfo("ca-app-pub-1/333", 1, "A"),
        )
        remote(LimitConfig(3000, 30, 5), PosInfo("TextI", ids))
        // Reloads so the default set just above is read.
        AdConfigManager.loadAdConfig()
        // Reading activeLoadJob starts a load when none is running and nothing usable is cached.
        AdPos.TextI.activeLoadJob
        idle()
        // The empty id fails (code 1), the unknown platform is skipped, Ad Manager answers, and
        // the lowest id is never asked.
        val ad = AdPos.TextI.takeCachedAd() as InterstitialAdItem
        assertEquals("ca-app-pub-1/222", ad.id)
        // Units are named by the part after the '/'. A failure logs the request name plus '_' and
        // the error code, so the empty id gives "request_TextI__1". The skipped id logs only its
        // request.
        assertEquals(
            listOf("request_TextI_", "request_TextI__1", "request_TextI_x", "request_TextI_222", "request_TextI_222_ok"),
            events("TextI")
        )

        // Put back, because takeCachedAd removed it.
        AdPos.TextI.cacheAd(ad)
        var dismissed = 0
        AdPos.TextI.showInterstitial(screen().get()) { dismissed++ }
        // A click is counted but does not dismiss. The dismiss callback arrives later on the main
        // looper.
        ad.interstitialAd.fullScreenContentCallback!!.onAdClicked()
        assertEquals(0, dismissed)
        idle()
        assertEquals(1, dismissed)
        assertEquals(1, AdPrefs.displayCount)
        assertEquals(1, AdPrefs.clickCount)
        // drop(5) skips the five load events checked above.
        assertEquals(listOf("show_TextI_222", "click_TextI_222"), events("TextI").drop(5))
    }

    @Test
    fun cachedAdExpiresAfterTheConfiguredSeconds() {
        val limitMillis = AdConfigManager.getLimitConfig()!!.limit * 1000L
        AdPos.LoadingI.activeLoadJob
        idle()
        val ad = AdPos.LoadingI.takeCachedAd()!!
        AdPos.LoadingI.cacheAd(ad)
        // With a 3000 s limit, the load is moved back 2,999,000 ms, one second short, so the ad is
        // still cached.
        ad.loadTime -= limitMillis - 1000
        assertTrue(AdPos.LoadingI.hasCachedAd)
        // Now it is exactly at the limit, 3,000,000 ms, and counts as expired.
        ad.loadTime -= 1000
        assertFalse(AdPos.LoadingI.hasCachedAd)
        assertNull(AdPos.LoadingI.takeCachedAd())
        // An expired ad leaves room for a new load.
        assertNotNull(AdPos.LoadingI.activeLoadJob)
        idle()
        assertTrue(AdPos.LoadingI.hasCachedAd)
    }

    @Test
    fun reachingDisplayOrClickLimitLimitsThePositionAndShowingCallsBackAtOnce() {
        AdPos.LoadingI.activeLoadJob
        AdPos.IndexN.activeLoadJob
        idle()
        val activity = screen().get()
        var calls = 0
        // 30 displays alone or 5 clicks alone each reach the default caps.
        for ((display, click) in listOf(30 to 0, 0 to 5)) {
            AdPrefs.displayCount = display
            AdPrefs.clickCount = click
            assertTrue(AdPos.LoadingI.isLimited)
            // The counts are app-wide, so every position is limited and no new load starts.
            assertNull(AdPos.TextI.activeLoadJob)
            AdPos.LoadingI.showInterstitial(activity) { calls++ }
            // A limited show calls back at once and leaves the ad cached.
            assertTrue(AdPos.LoadingI.hasCachedAd)
            val box = FrameLayout(activity)
            AdPos.IndexN.showNative(Lifecycle.State.RESUMED, box)
            // A limited native hides its container.
            assertTrue(box.isGone)
        }
        assertEquals(2, calls)

        // One below each cap, so the position is not limited.
        AdPrefs.displayCount = 29
        AdPrefs.clickCount = 4
        assertFalse(AdPos.LoadingI.isLimited)
        // Nothing cached, or a screen that is not started, also calls back at once.
        AdPos.TextI.showInterstitial(activity) { calls++ }
        AdPos.LoadingI.showInterstitial(screen().pause().stop().get()) { calls++ }
        assertEquals(4, calls)
        assertTrue(AdPos.LoadingI.hasCachedAd)
        // Neither early callback counted a display.
        assertEquals(29, AdPrefs.displayCount)

        // An ad that fails to show (the SDK refuses a second show of one ad) calls back as well.
        AdPrefs.displayCount = 0
        val ad = AdPos.LoadingI.takeCachedAd()!!
        // The same ad object is cached and shown twice. The second show fails and still calls
        // back, without a count.
        repeat(2) {
            AdPos.LoadingI.cacheAd(ad)
            AdPos.LoadingI.showInterstitial(activity) { calls++ }
            idle()
        }
        assertEquals(6, calls)
        assertEquals(1, AdPrefs.displayCount)
    }

    @Test
    fun countsResetADayAfterTheWindowStarted() {
        // A refresh of 0 means no window has started yet.
        AdPrefs.refresh = 0
        AdPrefs.displayCount = 30
        AdPrefs.clickCount = 5
        // The first run only starts the window.
        AdConfigManager.refreshIfExpired()
        assertTrue(AdPrefs.refresh > 0)
        assertTrue(AdPos.LoadingI.isLimited)

        val now = System.currentTimeMillis()
        // A minute short of a day, so the counts are kept.
        AdPrefs.refresh = now - DateUtils.DAY_IN_MILLIS + 60_000
        AdConfigManager.refreshIfExpired()
        assertEquals(30, AdPrefs.displayCount)

        // Exactly a day, so both counts reset and the window restarts at the current time.
        AdPrefs.refresh = now - DateUtils.DAY_IN_MILLIS
        AdConfigManager.refreshIfExpired()
        assertEquals(0, AdPrefs.displayCount)
        assertEquals(0, AdPrefs.clickCount)
        assertTrue(AdPrefs.refresh >= now)
        assertFalse(AdPos.LoadingI.isLimited)
    }
}
