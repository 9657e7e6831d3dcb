/*
 * Checks the main screen's three tabs and its user agreement dialog. Each test builds MainActivity
 * with an "index" extra that picks the starting tab. The agreement is found by its "agree" tag and
 * is offered on every new main screen until its positive button stores user_agree as true in
 * SPUtils. Analytics are read as the events logged since the test object was made, and started
 * activities are read through the Application's shadow, so a screen opened by a click can be
 * checked by class and extras.
 */
package com.gallara.fastraner.ui.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.ads.AdPos
import app.common.FacebookInstall
import app.manager.freshLife
import com.blankj.utilcode.util.SPUtils
import com.gallara.fastraner.R
import com.gallara.fastraner.idle
import com.gallara.fastraner.ui.dialog.UserAgreeDialog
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
import java.io.File

/** Like screenshot(activity, name), with [dialog]'s window over the dimmed screen, centred as Android places it. */
fun screenshotWithDialog(activity: Activity, dialog: Dialog, name: String) {
    val root = activity.window.decorView
    val top = dialog.window!!.decorView
    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    root.draw(canvas)
    canvas.drawColor(0x99000000.toInt())
    // The dialog is centred by half the spare room on each axis: a 1080 px wide screen under a 900
    // px wide dialog shifts it (1080 − 900) / 2 = 90 px to the right.
    canvas.translate((root.width - top.width) / 2f, (root.height - top.height) / 2f)
    top.draw(canvas)
    // mkdirs() makes the folder on first use; a PNG with the same name is overwritten on each run.
    val dir = File(System.getProperty("screens.dir", "target/screens")).apply { mkdirs() }
    File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The count is taken when the test object is built, so events() returns only what this test
     * logs.
     */
    private val seen = Firebase.analytics.events.size
    private fun events() = Firebase.analytics.events.drop(seen).map { it.name }
    /**
     * Each call takes the next started activity from the Application's shadow, so repeated calls
     * walk through the starts in order.
     */
    private fun started() = shadowOf(app).nextStartedActivity

    @Before
    fun reset() = freshLife()

    /** The main screen as an entry opens it; alone on screen, it also starts a splash, which is dropped. */
    private fun main(tab: Int = 0) = Robolectric.buildActivity(
        MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("index", tab)
    ).setup().get().also {
        idle(300)
        // Clearing the starts here means started() in the link checks sees only the WebActivity
        // starts.
        shadowOf(app).clearNextStartedActivities()
    }

    /**
     * Returns null once the dialog has been dismissed and its fragment removed.
     */
    private fun agreement(main: MainActivity) = main.supportFragmentManager.findFragmentByTag("agree") as UserAgreeDialog?

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun tabsSwitchWithSelectedTintAndAgreementWithItsLinksShowsUntilAgreed() {
        // Cancelled: closed, and offered again on the next main screen.
        val first = main()
        agreement(first)!!.requireDialog().requireViewById<View>(R.id.guideNegative).performClick()
        idle()
        assertNull(agreement(first))
        // A cancel stores nothing, which is why the next main screen offers the agreement again.
        assertFalse(SPUtils.getInstance().getBoolean("user_agree", false))

        val main = main(1)
        assertEquals(app.getString(R.string.app_name), main.bind.title.text.toString())
        // The selected icon's tint is a new filter with the same color and mode; unselected icons
        // must have no filter at all.
        val selected = PorterDuffColorFilter(app.getColor(R.color.tab_sel), PorterDuff.Mode.SRC_ATOP)
        val icons = listOf(main.bind.homeIcon, main.bind.orcIcon, main.bind.vpnIcon)
        val tabs = listOf("translate", "orc", "vpn").map { main.supportFragmentManager.findFragmentByTag(it)!! }
        fun shows(tab: Int) {
            idle()
            assertEquals(tab, main.currentTab)
            // Only the tab at the given index is shown; the other two fragments are hidden.
            tabs.forEachIndexed { i, it -> assertEquals(i != tab, it.isHidden) }
            icons.forEachIndexed { i, it -> assertEquals(if (i == tab) selected else null, it.colorFilter) }
        }
        shows(1)

        val dialog = agreement(main)!!.requireDialog()
        assertTrue(dialog.isShowing)
        screenshotWithDialog(main, dialog, "main-agreement")
        val content = dialog.requireViewById<TextView>(R.id.tvContent)
        val text = content.text as Spanned
        assertTrue(content.movementMethod is LinkMovementMethod)
        val links = text.getSpans(0, text.length, ClickableSpan::class.java)
        assertEquals(
            listOf(app.getString(R.string.user_agreement3), app.getString(R.string.user_agreement2)),
            links.map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) }
        )
        // zip pairs each link with the title its WebActivity must carry: the first link,
        // user_agreement3, opens "User Agreement", and the second opens "Privacy Policy".
        for ((link, page) in links.zip(listOf("User Agreement", "Privacy Policy"))) {
            val paint = TextPaint()
            // updateDrawState is how a span colors its text, so a fresh TextPaint shows the color
            // the link sets.
            link.updateDrawState(paint)
            assertEquals(app.getColor(R.color.ucrop_color_blaze_orange), paint.color)
            link.onClick(content)
            val web = started()
            assertEquals(WebActivity::class.java.name, web.component!!.className)
            assertEquals(page, web.getStringExtra("title"))
        }
        dialog.requireViewById<View>(R.id.guidePositive).performClick()
        idle()
        assertNull(agreement(main))
        assertTrue(SPUtils.getInstance().getBoolean("user_agree", false))

        main.bind.homeIcon.performClick()
        shows(0)
        main.bind.vpnIcon.performClick()
        shows(2)
        main.bind.backIcon.performClick()
        assertTrue(main.isFinishing)
        // With the agreement stored as true, a new main screen shows no dialog.
        assertNull(agreement(main()))
    }

    @Test
    fun recreatedScreenKeepsOneOfEachTabAndOneAgreementThatWorks() {
        val screen = Robolectric.buildActivity(
            MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("index", 1)
        ).setup()
        idle(300)
        // Rotated while the agreement is up.
        screen.recreate()
        idle(300)
        val main = screen.get()
        val fragments = main.supportFragmentManager.fragments
        val tabs = listOf("translate", "orc", "vpn").map { tag -> fragments.filter { it.tag == tag } }
        assertEquals(listOf(1, 1, 1), tabs.map { it.size })
        // Index 1 was asked for, so after the rebuild orc alone is shown.
        assertEquals(listOf(true, false, true), tabs.map { it[0].isHidden })
        val agreements = fragments.filterIsInstance<UserAgreeDialog>()
        assertEquals(1, agreements.size)
        agreements[0].requireDialog().requireViewById<View>(R.id.guidePositive).performClick()
        idle()
        assertNull(agreement(main))
        assertTrue(SPUtils.getInstance().getBoolean("user_agree", false))
    }

    @Test
    @Config(shadows = [FacebookInstall::class])
    fun facebookInstallSeesIndexInterstitialOnBackThenLeaves() {
        // The agreement is preset so that no dialog stands in front of the back press.
        SPUtils.getInstance().put("user_agree", true)
        AdPos.IndexI.activeLoadJob
        val main = main()
        main.onBackPressed()
        // Back shows the IndexI interstitial first instead of leaving.
        assertTrue(events().any { it.startsWith("show_IndexI_") })
        assertFalse(main.isFinishing)
        idle()
        // The screen finishes only after the posted work on the looper has run.
        assertTrue(main.isFinishing)
    }
}
