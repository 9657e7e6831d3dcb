package com.gallara.fastraner.ui.fragment

import com.gallara.fastraner.idle
import com.gallara.fastraner.idleUntil
import com.gallara.fastraner.screenshot
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import translate.TextTab
import translate.lastToast
import com.gallara.fastraner.ui.activity.MainActivity

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h760dp-xxhdpi")
class TranslateFragmentTest {
    @Test
    fun explore() {
        val app = RuntimeEnvironment.getApplication()
        try { MainActivity.start(app, 0); println("START OK " + shadowOf(app).nextStartedActivity) } catch (e: Exception) { println("START FAIL $e") }
        val t = TextTab.open()
        println("EDIT=" + t.b.tsInput.tsEdit.text + " from=" + t.b.tsLang.tsFrom.text + " to=" + t.b.tsLang.tsTo.text + " result vis=" + t.b.tsResult.root.visibility + " mask=" + t.b.gMask.visibility)
        t.b.tvMaskClick.performClick()
        println("dialog=" + t.main.supportFragmentManager.findFragmentByTag("translationDialog"))
        idleUntil { t.model.resultCode.value != null }
        idle(1000)
        println("code=" + t.model.resultCode.value + " " + t.b.tsResult.tsOrigin.text + "|" + t.b.tsResult.tsOriginText.text + "|" + t.b.tsResult.tsTarget.text + "|" + t.b.tsResult.tsTargetText.text)
        val d = t.main.supportFragmentManager.findFragmentByTag("translationDialog") as com.gallara.fastraner.ui.dialog.TranslateWaitingDialog?
        println("dialog=" + d + " resumed=" + d?.isResumed + " showing=" + d?.dialog?.isShowing + " text=" + d?.view?.findViewById<android.widget.TextView>(com.gallara.fastraner.R.id.loading_progress)?.text)
        idle(20000)
        println("dialog2=" + t.main.supportFragmentManager.findFragmentByTag("translationDialog"))
        println("events=" + Firebase.analytics.events.map { it.name })
        println("next=" + shadowOf(app).nextStartedActivity?.extras?.keySet()?.joinToString())
        screenshot(t.main, "explore")
        t.b.tsResult.icCopy.performClick()
        println("toast=" + lastToast())
    }
}
