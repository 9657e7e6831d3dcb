/*
 * Drives the process-wide ReferrerTracker through the app's start in Robolectric. Two Application
 * shadows set the scene first: each resets the tracker singleton, which outlives every test's
 * Application, and stores a cached referrer or none. Each test then adds a callback, moves the
 * main looper on, and checks the analytics events whose names contain "referrer", the ready count,
 * isFromFacebook and what is left in the referrer preferences.
 */
package app.common

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.DeadObjectException
import app.manager.ServerManager
import com.gallara.fastraner.idle
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowApplication
import translate.LanguageBeanFactory

/**
 * The preferences where the tracker caches its referrer, under the key installReferrer.
 */
private fun referrerPrefs(app: Context) = app.getSharedPreferences("InstallReferrerUtils", Context.MODE_PRIVATE)

/** As App.onCreate begins: a new process (a new tracker) on a phone where an earlier run cached [referrer]. */
private fun startAfterInstall(app: Application, referrer: String?) {
    val tracker = ReferrerTracker.getInstance()
    // The singleton keeps its private initialized flag and its callback list across tests.
    // Clearing both by reflection lets the next init run as in a new process and drops listeners
    // left over from an earlier test.
    ReferrerTracker::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(tracker, false)
    (ReferrerTracker::class.java.getDeclaredMethod("getCallbackList").apply { isAccessible = true }
        .invoke(tracker) as MutableList<*>).clear()
    // A null referrer removes the key, as SharedPreferences treats a null value. commit writes at
    // once, so the value is in place before anything reads it.
    referrerPrefs(app).edit().putString("installReferrer", referrer).commit()
}

/** As a shadow (@Config): the app starts with a cached Facebook (fb4a) referrer. */
@Implements(Application::class)
class FacebookInstall : ShadowApplication() {
    @RealObject private lateinit var real: Application

    /**
     * Robolectric runs this in place of Application.onCreate, so the cached referrer is stored
     * before the tracker is first asked.
     */
    @Implementation
    protected fun onCreate() = startAfterInstall(real, "utm_source=apps.facebook.com&utm_content=fb4a_ad")
}

/** As a shadow (@Config): the app's first start, no referrer fetched yet, no lists read. */
@Implements(Application::class)
class NewInstall : ShadowApplication() {
    @RealObject private lateinit var real: Application

    /**
     * Also empties the server and language lists, so nothing loaded by an earlier test stands in
     * for a first start.
     */
    @Implementation
    protected fun onCreate() {
        startAfterInstall(real, null)
        ServerManager.servers.clear()
        LanguageBeanFactory.languages.clear()
    }
}

@RunWith(RobolectricTestRunner::class)
class ReferrerTrackerTest {

    /**
     * Taken when the test instance is made, so events() sees only what this test logged.
     */
    private val seen = Firebase.analytics.events.size
    private fun events() = Firebase.analytics.events.drop(seen).map { it.name }.filter { it.contains("referrer") }
    private var ready = 0
    private val callback = object : ReferrerTracker.ReferrerCallback {
        override fun onReferrerReady() { ready++ }
    }
    private val tracker = ReferrerTracker.getInstance()

    @Test
    @Config(shadows = [NewInstall::class])
    fun uncachedReferrerIsFetchedOnceAfterStartAndCallbacksFireThoughNoStoreAnswers() {
        tracker.addCallback(callback)
        // Nothing happens within 400 ms, so the fetch does not begin at once; by 600 ms it has
        // run.
        idle(400)
        assertEquals(0, ready)
        assertEquals(emptyList<String>(), events())
        idle(200)
        // No Play Store here: the served client reports failure, which still counts as ready.
        assertEquals(listOf("start_referrer", "referrer_failed"), events())
        assertEquals(1, ready)
        assertFalse(tracker.isFromFacebook())
        assertNull(referrerPrefs(RuntimeEnvironment.getApplication()).getString("installReferrer", null))
        // Two more seconds bring no new event, so a failed fetch is not tried again.
        idle(2000)
        assertEquals(2, events().size)
        // The tracker outlives the test, so the callback is removed to keep it from counting in
        // later tests.
        tracker.removeCallback(callback)
    }

    @Test
    @Config(shadows = [NewInstall::class])
    fun storeServiceDyingDuringTheDetailsCallLeavesNoReferrer() {
        val app = RuntimeEnvironment.getApplication()
        val store = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        val storeApp = ApplicationInfo().apply { packageName = store.packageName }
        // The package manager must know a package with the referrer service before the bind can
        // reach the stub served below.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = store.packageName
            @Suppress("DEPRECATION")
            versionCode = 80837300
            applicationInfo = storeApp
            services = arrayOf(ServiceInfo().apply {
                packageName = store.packageName
                name = store.className
                applicationInfo = storeApp
            })
        })
        // The store's referrer service connects, then dies during the call for the details.
        shadowOf(app).setComponentNameAndServiceForBindService(store, object : IGetInstallReferrerService.Stub() {
            override fun c(request: Bundle?): Bundle = throw DeadObjectException()
        })
        tracker.addCallback(callback)
        idle(600)
        // Connecting is logged as referrer_success. The failing details call then gives referrer_n
        // and caches nothing, and the callback still hears ready once.
        assertEquals(listOf("start_referrer", "referrer_success", "referrer_n"), events())
        assertEquals(1, ready)
        assertFalse(tracker.isFromFacebook())
        assertNull(referrerPrefs(app).getString("installReferrer", null))
        tracker.removeCallback(callback)
    }

    @Test
    @Config(shadows = [FacebookInstall::class])
    fun cachedReferrerIsReadAtStartAndOnlyFb4aMarksFacebook() {
        // The cached fb4a referrer is already read during start, before any callback is added.
        assertTrue(tracker.isFromFacebook())
        // Ready from the start: a listener hears it at once, and no fetch follows.
        tracker.addCallback(callback)
        assertEquals(1, ready)
        idle(1000)
        assertEquals(emptyList<String>(), events())
        tracker.removeCallback(callback)

        val app = RuntimeEnvironment.getApplication()
        // With an organic referrer stored, init(app) on the already started tracker leaves
        // isFromFacebook false.
        referrerPrefs(app).edit().putString("installReferrer", "utm_source=google-play&utm_medium=organic").commit()
        tracker.init(app)
        assertFalse(tracker.isFromFacebook())
    }
}
