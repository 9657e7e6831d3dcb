/*
 * Checks the result screen. start() packs two language names and two texts into an intent, and the
 * host's shadow hands that intent to a freshly built TranslateResultActivity. The screen must show
 * the four values in order, copy the translated text and close on back.
 */
package com.gallara.fastraner.ui.activity

import android.app.Activity
import com.blankj.utilcode.util.ClipboardUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import translate.lastToast

@RunWith(RobolectricTestRunner::class)
class TranslateResultActivityTest {

    @Test
    fun showsTheFourValuesCopiesAndGoesBack() {
        // A plain Activity is enough as host, because only the intent it starts is used.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TranslateResultActivity.start(host, "English", "Hello", "Afrikaans", "[en>af] Hello")
        val screen = Robolectric.buildActivity(
            TranslateResultActivity::class.java, shadowOf(host).nextStartedActivity
        ).setup().get()
        val result = screen.bind.resultLayout
        assertEquals(
            listOf("English", "Hello", "Afrikaans", "[en>af] Hello"),
            listOf(result.tsOrigin, result.tsOriginText, result.tsTarget, result.tsTargetText).map { it.text.toString() }
        )
        result.icCopy.performClick()
        // Only the target text goes to the clipboard, not the source text.
        assertEquals("[en>af] Hello", ClipboardUtils.getText().toString())
        assertEquals("Text Copied", lastToast())
        screen.bind.backIcon.performClick()
        assertTrue(screen.isFinishing)
    }
}
