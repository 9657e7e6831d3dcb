package com.gallara.fastraner.ui.fragment

import android.os.SystemClock
import androidx.core.view.isVisible
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.SPUtils
import com.gallara.fastraner.R
import com.gallara.fastraner.idle
import com.gallara.fastraner.idleUntil
import com.gallara.fastraner.screenshot
import com.gallara.fastraner.ui.activity.TranslateResultActivity
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import translate.TextTab
import translate.lastToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
class TranslateFragmentTest {

    @Test
    fun translateWithTheEngineShowsTheResultThenTheResultScreen() {
        // The tab opens with English as source and Afrikaans as target; the first checks confirm
        // the input and both language names before anything is sent.
        val t = TextTab.open("en", "af")
        val b = t.b
        assertEquals("Hello", b.tsInput.tsEdit.text.toString())
        assertEquals("English", b.tsLang.tsFrom.text.toString())
        assertEquals("Afrikaans", b.tsLang.tsTo.text.toString())
        assertFalse(b.tsResult.root.isVisible)

        // The first-use guide covers the page; its button translates and the guide doesn't return.
        assertTrue(b.gMask.isVisible)
        b.tvMaskClick.performClick()
        assertFalse(b.gMask.isVisible)
        // The guide's shown flag is stored under "showMask1" and defaults to true when unset, so
        // false here means the dismissal was saved.
        assertFalse(SPUtils.getInstance().getBoolean("showMask1", true))
        // Dialogs come and go with frames, which Robolectric now and then holds back a while.
        idleUntil { t.waitingDialog?.dialog?.isShowing == true }

        idleUntil { t.model.resultCode.value != null }
        // 1 is the success code; -3 (no model, no network) and -2 (timeout) are checked in
        // TextTransViewModelTest.
        assertEquals(1, t.model.resultCode.value)
        // The slow climb still has some 15 s to go: the result makes the dialog run on to 100 % and close.
        val resultAt = SystemClock.uptimeMillis()
        idleUntil { t.waitingDialog == null }
        // The 10 s bound is below the roughly 15 s the climb would still need, so passing shows
        // the result cut the climb short.
        assertTrue(SystemClock.uptimeMillis() - resultAt < 10_000)
        assertTrue(b.tsResult.root.isVisible)
        // Each language name above its own text.
        assertEquals("English", b.tsResult.tsOrigin.text.toString())
        assertEquals("Hello", b.tsResult.tsOriginText.text.toString())
        assertEquals("Afrikaans", b.tsResult.tsTarget.text.toString())
        // The translator used here prefixes the language pair, which tells its answer apart from
        // the echoed input.
        assertEquals("[en>af] Hello", b.tsResult.tsTargetText.text.toString())
        val events = Firebase.analytics.events.map { it.name }
        assertTrue(events.containsAll(listOf("fast_use", "fast_trPageTranslate", "fast_begin", "fast_trueOf")))
        assertTrue(events.any { it.startsWith("show_TextI_") })
        screenshot(t.main, "translate-result")

        // The result screen opens once the interstitial closes, with the same four values.
        val next = shadowOf(t.main).nextStartedActivity
        assertEquals(TranslateResultActivity::class.java.name, next.component!!.className)
        // The four extras are read by key in the same order as the panel: source name, source
        // text, target name, translation.
        assertEquals(
            listOf("English", "Hello", "Afrikaans", "[en>af] Hello"),
            listOf("ot", "text", "tt", "transText").map { next.getStringExtra(it) }
        )

        b.tsResult.icCopy.performClick()
        assertEquals("[en>af] Hello", ClipboardUtils.getText().toString())
        assertEquals("Text Copied", lastToast())
        // Hide result: the panel goes and the input is emptied.
        b.tsInput.tvClear.performClick()
        assertFalse(b.tsResult.root.isVisible)
        assertEquals("", b.tsInput.tsEdit.text.toString())
    }

    @Test
    fun screenClosedWhileTheWaitingDialogClimbsLeavesNoClimbBehind() {
        val t = TextTab.open("en", "af")
        t.b.tvMaskClick.performClick()
        idleUntil { t.waitingDialog?.dialog?.isShowing == true }
        // The system closes the screen during the run; the dialog's climb must not go on against
        // its detached dialog, which would throw from the main looper.
        t.controller.pause().stop().destroy()
        // Gives the climb time for several ticks; an exception thrown on the main looper would
        // surface here and fail the test.
        idle(1000)
        assertTrue(t.main.isDestroyed)
    }

    @Test
    fun longInputAndNoNetworkAreNotSent() {
        val t = TextTab.open()
        val b = t.b
        val limited = t.main.getString(R.string.limited_input)
        // "abcd " times 200 is 1000 characters; dropping the last space gives 999, which passes
        // without a toast.
        b.tsInput.tsEdit.setText("abcd ".repeat(200).dropLast(1))
        assertNull(lastToast())
        // At 1000 characters the limit toast appears as the text is set.
        b.tsInput.tsEdit.setText("abcd ".repeat(200))
        assertEquals(limited, lastToast())
        // Translate refuses it too.
        ShadowToast.reset()
        b.tsInput.tsTranslate.performClick()
        assertEquals(limited, lastToast())
        assertNull(t.waitingDialog)
        // A null input means the view model was never sent the text.
        assertNull(t.model.inputText.value)

        b.tsInput.aivClearInput.performClick()
        assertEquals("", b.tsInput.tsEdit.text.toString())
        assertEquals("The text entered has been cleared", lastToast())
        t.networkOff()
        b.tsInput.tsTranslate.performClick()
        assertEquals(t.main.getString(R.string.no_network), lastToast())
        assertNull(t.waitingDialog)
        assertNull(t.model.inputText.value)
    }
}
