/*
 * Drives the language picker from the text tab. A tap on the source or target label starts
 * LanguageActivity for a result, and the test builds that activity from the very intent the tab
 * sent. It exercises the list, the search field and the back button, then hands the activity's
 * answer back to the tab through its shadow. One activity serves both sides, and each side's items
 * are compared with LanguageBeanFactory's list.
 */
package com.gallara.fastraner.ui.activity

import android.app.Activity
import app.common.AppPrefs
import com.blankj.utilcode.util.ColorUtils
import com.gallara.fastraner.R
import com.gallara.fastraner.idle
import com.gallara.fastraner.screenshot
import com.gallara.fastraner.ui.adapter.LanguageAdapter
import com.gallara.fastraner.viewmodel.TextTransViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import translate.LanguageBeanFactory
import translate.TextTab

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
class LanguageActivityTest {

    @Test
    fun pickerListsMarksFiltersPicksAndGoesBack() {
        val t = TextTab.open()
        // The source picker: Auto Detect first, then every language, the last chosen one marked.
        t.b.tsLang.tsFrom.performClick()
        // The picker is built from the tab's own request, so it opens for the side that was
        // tapped; the same request is needed later to route the answer back.
        val request = shadowOf(t.main).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(LanguageActivity::class.java, request).setup().get()
        idle(100)
        val list = picker.binding.langList
        val adapter = list.adapter as LanguageAdapter
        // Auto Detect is put in front of the factory list, so on this side the picker holds
        // languages.size + 1 items.
        assertEquals(listOf(LanguageBeanFactory.AUTO_DETECT_LANGUAGE) + LanguageBeanFactory.languages, adapter.items)
        val english = adapter.items.indexOfFirst { it.name == "English" }
        // Rows are only bound once they are scrolled into view; without this,
        // findViewHolderForAdapterPosition could return null for English.
        list.scrollToPosition(english)
        idle(100)
        screenshot(picker, "language-picker")
        fun row(position: Int) = (list.findViewHolderForAdapterPosition(position) as LanguageAdapter.Holder).bind
        assertNotNull(row(english).selectIcon.drawable)
        assertEquals(ColorUtils.getColor(R.color.colorPrimary), row(english).languageName.currentTextColor)
        // English is never at position 0, since Auto Detect holds it, so the row above English is
        // always a real row and serves as the unmarked reference.
        assertNull(row(english - 1).selectIcon.drawable)
        assertEquals(ColorUtils.getColor(R.color.color_333333), row(english - 1).languageName.currentTextColor)

        // Search ignores case; clearing it brings the whole list back.
        picker.binding.searchInput.setText("fREN")
        assertEquals(listOf("French"), adapter.items.map { it.name })
        // Danish carries its own web translator code, not Dari's.
        picker.binding.searchInput.setText("danish")
        assertEquals(listOf("da"), adapter.items.map { it.bingCode })
        picker.binding.clearIcon.performClick()
        assertEquals(LanguageBeanFactory.languages.size + 1, adapter.items.size)

        picker.binding.searchInput.setText("fren")
        idle(100)
        // With "fren" typed, position 0 holds French, so this click picks French.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(picker.isFinishing)
        val answer = shadowOf(picker)
        assertEquals(Activity.RESULT_OK, answer.resultCode)
        // The answer carries option 0, the value this source request gets back; the photo tab's
        // target request carries 1.
        assertEquals(0, answer.resultIntent.getIntExtra("option", -1))
        // The tab sets the source and saves its name, which a later run reads back.
        shadowOf(t.main).receiveResult(request, answer.resultCode, answer.resultIntent)
        idle(100)
        assertEquals("French", t.b.tsLang.tsFrom.text.toString())
        assertEquals("French", AppPrefs.originLang)
        // A new view model reads the saved name back, as a later run would.
        assertEquals("French", TextTransViewModel().sourceLanguage.value!!.name)

        // The target picker has no Auto Detect; back closes it with no result and changes nothing.
        t.b.tsLang.tsTo.performClick()
        val request2 = shadowOf(t.main).nextStartedActivityForResult.intent
        val picker2 = Robolectric.buildActivity(LanguageActivity::class.java, request2).setup().get()
        assertEquals(LanguageBeanFactory.languages, (picker2.binding.langList.adapter as LanguageAdapter).items)
        picker2.binding.backIcon.performClick()
        assertTrue(picker2.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker2).resultCode)
        shadowOf(t.main).receiveResult(request2, Activity.RESULT_CANCELED, null)
        idle(100)
        // Afrikaans is the target the tab already showed, so the unchanged label shows that the
        // cancelled answer was ignored.
        assertEquals("Afrikaans", t.b.tsLang.tsTo.text.toString())
    }
}
