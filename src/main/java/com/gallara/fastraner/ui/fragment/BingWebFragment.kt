package com.gallara.fastraner.ui.fragment

import android.annotation.SuppressLint
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.GsonUtils
import com.gallara.fastraner.bean.LanguageBean
import com.gallara.fastraner.databinding.FragmentBingWebBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import translate.TranslationHelper
import kotlin.coroutines.resume

/**
 * Web translator fallback. TranslationHelper.translateWithBing adds it without a container, under
 * the task's tag, with the arguments "from", "to" (LanguageBean) and "origin" (String). It loads
 * the translator page for the two bing codes and the text, polls the page until the translation
 * is there, hands it to the pending task of its tag, and removes itself.
 */
class BingWebFragment : BaseFragment<FragmentBingWebBinding>() {

    companion object {
        private const val TRANSLATOR_URL = "https://www.bing.com/translator"

        // The translator writes its result into this text area; while it works the value is
        // empty or an ellipsis.
        private const val RESULT_SCRIPT = "(function(){var e=document.getElementById('tta_output_ta');return e?e.value:null;})()"

        /**
         * 500 ms between reads gives at most 34 reads inside the 17 s limit.
         */
        private const val POLL_INTERVAL = 500L

        // The callers give up after 17 s, so polling longer than that has no one to answer.
        private const val POLL_LIMIT = 17000L
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentBingWebBinding =
        FragmentBingWebBinding.inflate(inflater, container, false)

    @SuppressLint("SetJavaScriptEnabled")
    override fun setupViews() {
        val args = requireArguments()
        // Both languages are required, and a missing one throws here.
        val from = args.getParcelable<LanguageBean>("from")!!
        val to = args.getParcelable<LanguageBean>("to")!!
        // Missing text loads an empty translation, which never reads as done, so polling runs to
        // the timeout.
        val origin = args.getString("origin").orEmpty()

        binding.bingWebView.apply {
            // JavaScript must be on for evaluateJavascript to read the result field.
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // Keeps the page's own navigation inside this WebView instead of an outside browser.
            webViewClient = WebViewClient()
            loadUrl(
                Uri.parse(TRANSLATOR_URL).buildUpon()
                    .appendQueryParameter("from", from.bingCode)
                    .appendQueryParameter("to", to.bingCode)
                    .appendQueryParameter("text", origin)
                    .build()
                    .toString()
            )
        }

        // Tied to the view's lifecycle, so if the view goes first the loop is cancelled and
        // nothing is delivered.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = withTimeoutOrNull(POLL_LIMIT) {
                var text: String? = null
                while (text == null) {
                    // The first read waits one interval, giving the page time to start loading.
                    delay(POLL_INTERVAL)
                    text = readResult(binding.bingWebView)
                }
                text
            }
            if (result != null) {
                // With no pending task under this tag, the translation is dropped.
                TranslationHelper.getPendingTasks()[tag]?.invoke(result)
            }
            // Removed on timeout too. Allowing state loss lets the removal go through after the
            // state is saved.
            parentFragmentManager.beginTransaction().remove(this@BingWebFragment).commitAllowingStateLoss()
        }
    }

    /**
     * Null until the page shows a translation.
     */
    private suspend fun readResult(webView: WebView): String? = suspendCancellableCoroutine { cont ->
        webView.evaluateJavascript(RESULT_SCRIPT) { raw ->
            // The value comes back JSON-encoded: a quoted string, or null.
            val text = raw?.let { GsonUtils.fromJson(it, String::class.java) }?.trim()
            cont.resume(if (text.isNullOrEmpty() || text == "..." || text == "…") null else text)
        }
    }
}
