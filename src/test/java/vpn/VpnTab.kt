package vpn

import android.view.View
import android.widget.TextView
import app.ads.AdConfigManager
import app.ads.AdPos
import app.manager.ActivityLifeManager
import com.blankj.utilcode.util.SPUtils
import com.gallara.fastraner.R
import com.gallara.fastraner.idle
import com.gallara.fastraner.pauseFrames
import com.gallara.fastraner.ui.activity.IndexActivity
import com.gallara.fastraner.ui.activity.MainActivity
import com.github.shadowsocks.Core
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The main screen opened on the VPN tab as IndexActivity opens it: its VPN entry (showAd true) or
 * its guide dialog's MainActivity.start(this, 2, false). Shared by the VPN tab's tests.
 */
class VpnTab(showAd: Boolean) {
    val main: MainActivity

    init {
        val index = Robolectric.buildActivity(IndexActivity::class.java).setup().get()
        // The !! throws if the index layout has no lyVpn.
        if (showAd) index.findViewById<View>(R.id.lyVpn)!!.performClick() else MainActivity.start(index, 2, false)
        // Other starts (the splash that ActivityLifeManager asks for) are skipped.
        val intent = generateSequence { shadowOf(index).nextStartedActivity }
            .first { it.component?.className == MainActivity::class.java.name }
        // first() throws if no MainActivity start was queued, since the sequence ends at the first
        // null. Building from that intent gives MainActivity the extras IndexActivity put in it.
        main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idle(300)
    }

    val power: View get() = main.findViewById(R.id.vpn_bg2)!!

    fun text(id: Int) = main.findViewById<TextView>(id)!!.text.toString()

    /** The power button's label and the state line under the title. */
    fun assertShows(powerText: Int, stateText: Int) = assertEquals(
        listOf(main.getString(powerText), main.getString(stateText)),
        listOf(text(R.id.vpn_power_text), text(R.id.vpn_text))
    )

    companion object {
        /** The core, the ad caches and counts outlive a test: each one starts disconnected with no ad waiting. */
        fun reset() {
            pauseFrames()
            // Cleared before the stop, so no earlier test's screen is still listening when the
            // state changes.
            Core.stateListener = null
            Core.stopService()
            idle()
            // Load jobs are cancelled before the caches are taken, so no load still running
            // refills one.
            AdPos.values().forEach { it.cancelLoadJob(); it.takeCachedAd() }
            AdConfigManager.resetPrefs()
            ActivityLifeManager.skipLoading = false
            SPUtils.getInstance().put("user_agree", true)
        }

        /** How many analytics events so far start with [prefix]; the log is kept for the whole JVM. */
        fun events(prefix: String) = Firebase.analytics.events.count { it.name.startsWith(prefix) }
    }
}
