/*
 * Checks base-library pieces as the app uses them: WebActivity hosting a WebViewFragment under a
 * DefaultTitleBar, the title bar's global style, its modes and XML attribute, and
 * CommonFragmentPagerAdapter dropping a removed page. It also checks that CallLifecycleObserver
 * cancels a retrofit Call when its lifecycle is destroyed. Screens are built with Robolectric and
 * inspected through shadows. In the call tests, a CountingCall and a hand-made LifecycleOwner are
 * registered in the shared callObservers map, and destroy must empty that entry and detach the
 * observer.
 */
package com.ixvotix.baselib

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.blankj.utilcode.util.SizeUtils
import com.gallara.fastraner.R
import com.gallara.fastraner.idle
import com.gallara.fastraner.screenshot
import com.gallara.fastraner.ui.activity.WebActivity
import com.gallara.fastraner.ui.fragment.WebViewFragment
import androidx.viewpager.widget.ViewPager
import com.ixvotix.baselib.adapter.CommonFragmentPagerAdapter
import com.ixvotix.baselib.http.lifecycle.CallLifecycleObserver
import com.ixvotix.baselib.widget.titlebar.DefaultTitleBar
import dalbelio.callObservers
import okhttp3.Request
import okio.Timeout
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import retrofit2.Call
import retrofit2.Callback
import utils.ActivityFlag

@RunWith(RobolectricTestRunner::class)
class BaseLibTest {

    /**
     * A getter, so each use reads the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun webPageScreenShowsTitleBarAndPage() {
        // As the agreement dialog's links do, from the screen on top.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // start launches from the host; the shadow records the intent, which is then used to build
        // the WebActivity.
        WebActivity.start(host, "https://docs.example/terms", "User Agreement")
        val intent = shadowOf(host).nextStartedActivity
        val controller = Robolectric.buildActivity(WebActivity::class.java, intent).setup()
        val activity = controller.get()
        idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container) as WebViewFragment
        val titleBar = fragment.getTitleBar<DefaultTitleBar>()!!
        val bar = titleBar.binding
        assertEquals("User Agreement", bar.tvTitle.text.toString())
        assertEquals(Color.parseColor("#333333"), bar.tvTitle.currentTextColor)
        // The bar's parent carries a white background, and the title is dark.
        assertEquals(Color.WHITE, ((titleBar.parent as View).background as ColorDrawable).color)
        assertEquals(View.VISIBLE, bar.ivLeftIcon.visibility)
        // createdFromResId shows which drawable resource the back icon was set from.
        assertEquals(R.drawable.ic_back, shadowOf(bar.ivLeftIcon.drawable).createdFromResId)

        val page = fragment.requireView()
        val webView = page.findViewById<android.webkit.WebView>(R.id.webview)!!
        val web = shadowOf(webView)
        val progress = page.findViewById<android.widget.ProgressBar>(R.id.pbar)!!
        assertTrue(webView.settings.javaScriptEnabled)
        assertEquals("https://docs.example/terms", web.lastLoadedUrl)
        // Progress is fed to the chrome client directly: at 40 the bar shows that value, and at
        // 100 it is hidden.
        web.webChromeClient.onProgressChanged(webView, 40)
        assertEquals(40, progress.progress)
        assertEquals(View.VISIBLE, progress.visibility)
        screenshot(activity, "web-page")
        web.webChromeClient.onProgressChanged(webView, 100)
        assertEquals(View.GONE, progress.visibility)
        // While alive, the screen is listed in ActivityFlag.aliveActivities.
        assertTrue(activity in ActivityFlag.aliveActivities)

        // The back icon (normal mode) leaves the screen, which then drops its alive flag.
        bar.llTitleBarLeft.performClick()
        assertTrue(activity.isFinishing)
        // Finishing alone is not checked against the flag; the screen is taken through pause, stop
        // and destroy, after which it is no longer listed.
        controller.pause().stop().destroy()
        assertFalse(activity in ActivityFlag.aliveActivities)
    }

    @Test
    fun titleBarTakesGlobalStyleAndModes() {
        // App.onCreate installed App.TitleBarStyle; a bar made now takes it and starts immersive.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A bar made after App.onCreate picks up the installed style: white texts, an 18dp title
        // and a 50dp bar.
        val styled = DefaultTitleBar(activity)
        val b = styled.binding
        assertEquals(Color.WHITE, b.tvTitle.currentTextColor)
        assertEquals(Color.WHITE, b.tvTitleBarLef.currentTextColor)
        // textSize is in pixels, and the 0.5 tolerance allows for dp2px rounding.
        assertEquals(SizeUtils.dp2px(18f).toFloat(), b.tvTitle.textSize, 0.5f)
        assertEquals(SizeUtils.dp2px(50f), b.rlLayout.layoutParams.height)
        val layout = FrameLayout(activity)
        // setBarLayout paints the given layout with colorPrimary.
        styled.setBarLayout(layout)
        assertEquals(app.getColor(R.color.colorPrimary), (layout.background as ColorDrawable).color)

        // Immersive hides the side icons and texts, and keeps the title.
        styled.title("T").leftText("L").rightText("R").rightIcon(R.drawable.ic_back)
        styled.titleBarMode(DefaultTitleBar.MODE_IMMERSIVE)
        for (v in listOf(b.ivLeftIcon, b.tvTitleBarLef, b.ivRightIcon, b.tvTitleBarRight)) {
            assertEquals(View.GONE, v.visibility)
        }
        assertEquals(View.VISIBLE, b.tvTitle.visibility)

        // Normal shows the back icon, which goes back in the bar's activity.
        styled.titleBarMode(DefaultTitleBar.MODE_NORMAL)
        assertEquals(View.VISIBLE, b.ivLeftIcon.visibility)
        b.llTitleBarLeft.performClick()
        assertTrue(activity.isFinishing)

        // Bars made after the style is cleared keep the layout's look and a transparent bar.
        DefaultTitleBar.setStyle(null)
        val plain = DefaultTitleBar(activity)
        assertEquals(app.getColor(R.color.color_black), plain.binding.tvTitle.currentTextColor)
        // Without a style, the default bar background is transparent.
        assertEquals(Color.TRANSPARENT, (plain.getDefaultBarBackground() as ColorDrawable).color)
        assertEquals(Color.WHITE, b.tvTitle.currentTextColor)
    }

    @Test
    fun titleBarFromALayoutTakesItsAttributes() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A built attribute set stands for a layout declaring title_text.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(com.ixvotix.baselib.R.attr.title_text, "Settings")
            .build()
        assertEquals("Settings", DefaultTitleBar(activity, attrs).binding.tvTitle.text.toString())
    }

    @Test
    fun pagerAdapterPagesThroughTheManagerAndDropsARemovedPage() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The pager needs an id for the fragment manager to place its pages in it.
        val pager = ViewPager(activity).apply { id = View.generateViewId() }
        activity.setContentView(pager)
        val first = Fragment()
        val second = Fragment()
        val adapter = CommonFragmentPagerAdapter(activity.supportFragmentManager).apply {
            titles = arrayOf("A", "B")
            fragments = arrayListOf(first, second)
        }
        pager.adapter = adapter
        pager.currentItem = 1
        idle()
        // With page 1 current, the first page is added as its neighbour and the second is the
        // visible primary page.
        assertTrue(first.isAdded && second.isMenuVisible)

        // The page on screen is removed: the pager drops it and moves to the one left.
        adapter.fragments.remove(second)
        adapter.notifyDataSetChanged()
        idle()
        // With one page left, the pager falls back to index 0 and that page becomes the primary
        // one.
        assertEquals(0, pager.currentItem)
        assertTrue(first.isMenuVisible)
    }

    /** A call that counts its cancels; only what the observer calls does anything. */
    private class CountingCall(var canceled: Boolean) : Call<String> {
        /**
         * Counts each cancel, so a repeated cancel shows as 2 and a skipped one as 0.
         */
        var cancels = 0
        override fun cancel() { cancels++; canceled = true }
        override fun isCanceled() = canceled
        override fun execute() = throw UnsupportedOperationException()
        override fun enqueue(callback: Callback<String>) = throw UnsupportedOperationException()
        override fun isExecuted() = false
        override fun clone() = this
        override fun request(): Request = throw UnsupportedOperationException()
        override fun timeout(): Timeout = Timeout.NONE
    }

    /**
     * Builds an owner already RESUMED, attaches the observer, and registers it in callObservers
     * under the call. It returns the registry to drive the lifecycle and the observer to call
     * directly.
     */
    private fun observe(call: Call<*>): Pair<LifecycleRegistry, CallLifecycleObserver> {
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle() = registry
        }
        // Set before addObserver, so the observer starts in step with a resumed lifecycle.
        owner.registry.currentState = Lifecycle.State.RESUMED
        val observer = CallLifecycleObserver().apply { this.call = call; lifecycle = owner.registry }
        owner.registry.addObserver(observer)
        // This map entry is what the observer must remove on destroy.
        callObservers[call] = observer
        return owner.registry to observer
    }

    @Test
    fun callObserverCancelsOnDestroyAndRemovesItself() {
        val live = CountingCall(false)
        val (registry, _) = observe(live)
        // Moving the registry to DESTROYED dispatches onDestroy to the observer.
        registry.currentState = Lifecycle.State.DESTROYED
        idle()
        assertEquals(1, live.cancels)
        assertFalse(live in callObservers)
        // An observer count of 0 shows that the observer also detached itself from the lifecycle.
        assertEquals(0, registry.observerCount)

        // An already cancelled call is not cancelled again; off the main thread the removal
        // waits for the main looper.
        val done = CountingCall(true)
        val (registry2, observer) = observe(done)
        // onDestroy is called directly on a background thread, and join makes the asserts run
        // after it returns.
        Thread { observer.onDestroy() }.apply { start(); join() }
        assertEquals(0, done.cancels)
        // Still present right after: the removal has been posted, and the idle that follows runs
        // it on the main looper.
        assertTrue(done in callObservers)
        idle()
        assertFalse(done in callObservers)
        assertEquals(0, registry2.observerCount)
    }
}
