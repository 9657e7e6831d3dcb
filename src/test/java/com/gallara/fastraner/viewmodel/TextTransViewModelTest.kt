/*
 * Each test opens a TextTab with chosen models downloaded, sends text through the send helper, and
 * reads the view model's resultCode, resultLanguage, translatedText and lastEngine. The asserts
 * use 1 for a translation, -2 for no answer within 17 s, and -3 for a missing model with no
 * network. When a model is missing and the network is up, a BingWebFragment tagged "English to
 * Afrikaans" appears. The tests answer it in one of two ways: through the shadow WebView's last
 * JavaScript callback, or by invoking the task that TranslationHelper keeps pending under that
 * tag.
 */
package com.gallara.fastraner.viewmodel

import com.gallara.fastraner.R
import com.gallara.fastraner.idle
import com.gallara.fastraner.idleUntil
import com.gallara.fastraner.ui.fragment.BingWebFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import translate.LanguageBeanFactory
import translate.ModelManager
import translate.TextTab
import translate.TranslationHelper
import translate.lastToast

/** The view model's branches, driven as the tab drives it: the languages it holds and the input text it is sent. */
@RunWith(RobolectricTestRunner::class)
class TextTransViewModelTest {

    /**
     * The source is set before the input, so the language is already in place when the input value
     * changes.
     */
    private fun TextTab.send(text: String, from: String = "English") {
        model.sourceLanguage.value = LanguageBeanFactory.findByName(from)
        model.inputText.value = text
    }

    /**
     * The tag is the task name, "Source to Target" by language name; the lookup returns null once
     * the fragment has removed itself.
     */
    private fun TextTab.webFragment(task: String) =
        main.supportFragmentManager.findFragmentByTag(task) as BingWebFragment?

    @Test
    fun autoDetectFindsTheSourceForTheEngine() {
        // With fr and af both present, auto detect must settle on French for the device engine to
        // handle the text.
        val t = TextTab.open("fr", "af")
        t.send("Je voudrais une tasse de café avec du lait, s'il vous plaît.", "Auto Detect")
        idleUntil { t.model.resultCode.value != null }
        assertEquals(1, t.model.resultCode.value)
        assertEquals("French", t.model.resultLanguage.value!!.name)
        // The expected text carries the pair "[fr>af]" before the input, and the engine is
        // recorded as "of".
        assertEquals("[fr>af] Je voudrais une tasse de café avec du lait, s'il vous plaît.", t.model.translatedText.value)
        assertEquals("of", t.model.lastEngine)
    }

    @Test
    fun missingModelIsDownloadedAndTheTextGoesToTheWebTranslator() {
        // Only "en" is present, so the Afrikaans target model is missing.
        val t = TextTab.open("en")
        t.send("Hello")
        idleUntil { t.webFragment("English to Afrikaans") != null }
        val web = t.webFragment("English to Afrikaans")!!
        // The fragment receives the input text in its "origin" argument.
        assertEquals("Hello", web.requireArguments().getString("origin"))
        idle(100)
        // The missing model's download has started (the stand-in finishes it at once).
        assertTrue(ModelManager.isLanguageDownloaded("af"))
        val page = shadowOf(web.binding.bingWebView)
        // The URL ends with the language codes and the text as query parameters.
        assertTrue(page.lastLoadedUrl, page.lastLoadedUrl.endsWith("translator?from=en&to=af&text=Hello"))
        // Pages don't run here: answer the fragment's poll as the page would, once its text is there.
        idle(500)
        // The value arrives as a JSON string literal, quoted as evaluateJavascript delivers it,
        // and is read as Hallo.
        page.lastEvaluatedJavascriptCallback.onReceiveValue("\"Hallo\"")
        idle(100)
        assertEquals(1, t.model.resultCode.value)
        assertEquals("English", t.model.resultLanguage.value!!.name)
        assertEquals("Hallo", t.model.translatedText.value)
        assertEquals("bing", t.model.lastEngine)
        assertNull(t.webFragment("English to Afrikaans"))
    }

    @Test
    fun missingModelWithoutNetworkFails() {
        val t = TextTab.open("en")
        // The network is turned off before sending; with af missing, the result is -3, no web
        // fragment appears and a failure toast is shown.
        t.networkOff()
        t.send("Hello")
        idleUntil { t.model.resultCode.value != null }
        assertEquals(-3, t.model.resultCode.value)
        assertNull(t.webFragment("English to Afrikaans"))
        assertEquals(t.main.getString(R.string.translate_failed), lastToast())
    }

    @Test
    fun undetectableSourceGoesToTheWebTranslatorFromTheDefault() {
        val t = TextTab.open("en", "af")
        // Digits alone reveal no language, so the default source is used, which gives the same
        // English to Afrikaans task name.
        t.send("12345 67890", "Auto Detect")
        idleUntil { t.webFragment("English to Afrikaans") != null }
        // Invoking the pending task delivers the answer straight to the waiting code, without a
        // page callback.
        TranslationHelper.getPendingTasks()["English to Afrikaans"]!!.invoke("12345 67890")
        idle(100)
        assertEquals(1, t.model.resultCode.value)
        assertEquals(LanguageBeanFactory.defaultSource(), t.model.resultLanguage.value)
        assertEquals("bing", t.model.lastEngine)
    }

    @Test
    fun noAnswerIn17SecondsTimesOut() {
        val t = TextTab.open("en")
        // Started from the translate button rather than through send.
        t.b.tsInput.tsTranslate.performClick()
        idleUntil { t.webFragment("English to Afrikaans") != null }
        idle(17_000)
        assertEquals(-2, t.model.resultCode.value)
        // The failure toast is checked only after the waiting dialog has gone.
        idleUntil { t.waitingDialog == null }
        assertEquals(t.main.getString(R.string.translate_failed), lastToast())
        // The web fragment gives up too and removes itself.
        assertNull(t.webFragment("English to Afrikaans"))
    }
}
