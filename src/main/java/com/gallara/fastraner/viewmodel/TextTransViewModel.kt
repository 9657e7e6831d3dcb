/*
 * Holds the text-translation screen's state as LiveData and runs each translation in a coroutine
 * in viewModelScope. Init loads the source and target languages from AppPrefs and starts a
 * translation on every inputText value. A run first waits for ad preloading and a short delay,
 * then tries translateWithMl and falls back to translateWithBing, with the whole run capped at 17
 * seconds. The outcome lands in resultLanguage, translatedText, lastEngine and finally resultCode.
 */
package com.gallara.fastraner.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads.AdPos
import app.common.Analytics
import app.common.AppPrefs
import app.common.logDebug
import app.manager.ActivityLifeManager
import translate.LanguageBeanFactory
import translate.TranslationHelper
import com.blankj.utilcode.util.NetworkUtils
import com.gallara.fastraner.bean.LanguageBean
import com.gallara.fastraner.ui.activity.MainActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 文本翻译ViewModel
 */
class TextTransViewModel : ViewModel() {
    val sourceLanguage = MutableLiveData<LanguageBean>()
    val resultLanguage = MutableLiveData<LanguageBean>()
    val targetLanguage = MutableLiveData<LanguageBean>()
    val inputText = MutableLiveData<String>()
    val translatedText = MutableLiveData<String>()
    /**
     * Values written are 1 for a translation, -2 when the 17-second cap expires, -3 when ML
     * returned 0 and there is no network, and 0 when ML returns a code other than 1, 0 or -1.
     */
    val resultCode = MutableLiveData<Int>()
    private val translator = TranslationHelper()
    /**
     * Set to "of" for ML, "bing" for Bing, or "sa" when the detected language equals the target; a
     * failed run leaves the previous value.
     */
    var lastEngine = ""
    /**
     * Kept so the next launchTranslation call can cancel the run still in progress.
     */
    private var translationJob: Job? = null

    init {
        val oriLang = AppPrefs.originLang
        val targetLang = AppPrefs.targetLang
        // The stored value is a language name, resolved through findByName; a missing preference
        // or a name not in the list uses the default.
        sourceLanguage.value = oriLang?.let { LanguageBeanFactory.findByName(it) } ?: LanguageBeanFactory.defaultSource()
        targetLanguage.value = targetLang?.let { LanguageBeanFactory.findByName(it) } ?: LanguageBeanFactory.defaultTarget()
        // observeForever is never removed here, so every posted input text, including a repeated
        // one, starts a new translation; it cancels the earlier run, so no older result can
        // overwrite a newer one.
        inputText.observeForever {
            launchTranslation(this, it)
        }
    }

    companion object {
        private fun launchTranslation(model: TextTransViewModel, inputText: String) {
            model.translationJob?.cancel()
            model.translationJob = model.viewModelScope.launch {
                var resultLang: LanguageBean? = null
                var resultText = ""
                var resultCode = 0
                var isRunning = true
                // Counts whole seconds since the run began and is logged as "mag" with the success
                // events, e.g. ML finishing after 3.4 s logs "3".
                var secondsPassed = 0
                // 启动计时协程
                launch {
                    while (isRunning) {
                        delay(1000)
                        secondsPassed++
                    }
                }
                // The 17-second cap includes the up-to-6-second wait below, so translation itself
                // gets at least 11 seconds.
                val result = withTimeoutOrNull(17000) {
                    // The scope ends when both children finish or after 6 s, whichever comes
                    // first: an ad job done at 1 s still waits until 2 s, and one running past 6 s
                    // is abandoned at 6 s. The timeout result is ignored, so the run carries on
                    // either way.
                    withTimeoutOrNull(6000) {
                        // 并行启动任务1和任务2
                        // 等待广告预加载完成
                        launch {
                            AdPos.TextI.activeLoadJob?.join()
                        }
                        // 至少等待2秒
                        launch {
                            delay(2000)
                        }
                    }
                    Analytics.logEvent("fast_begin")
                    with(model.translator) {
                        // Code 1 uses mlResult directly; codes 0 and -1 go to Bing; oriLang is the
                        // language reported back by the ML step.
                        val (code, oriLang, mlResult) = translateWithMl(
                                model.sourceLanguage.value!!,
                                model.targetLanguage.value!!,
                                inputText
                        )
                        "RTranslator".logDebug("ML -> code:$code --- oriLang:${oriLang.name} --- mlResult:$mlResult")
                        // 翻译完成，停止计时协程
                        isRunning = false
                        when (code) {
                            1 -> {
                                Analytics.logEventWithBundle("fast_trueOf") {
                                    it.putString("mag", secondsPassed.toString())
                                }
                                resultLang = oriLang
                                // Relies on mlResult being non-null whenever code is 1.
                                resultText = mlResult!!
                                resultCode = code
                                model.lastEngine = "of"
                            }

                            0 -> {
                                // Only this branch checks the network; the -1 branch calls Bing
                                // without checking.
                                if (NetworkUtils.isConnected()) {
                                    val task = "${oriLang.name} to ${model.targetLanguage.value?.name}"
                                    val (backTask, bingResult) = translateWithBing(
                                            task,
                                            (ActivityLifeManager.activities.firstOrNull { it is MainActivity } as MainActivity).supportFragmentManager,
                                            oriLang,
                                            model.targetLanguage.value!!,
                                            inputText
                                    )
                                    Analytics.logEventWithBundle("fast_trueBing") {
                                        it.putString("mag", secondsPassed.toString())
                                    }
                                    "RTranslator".logDebug("bing -> task:$task --- backTask:$backTask --- bingResult:$bingResult")
                                    resultLang = oriLang
                                    resultText = bingResult
                                    // Any Bing result counts as a translation, whatever text it
                                    // returns.
                                    resultCode = 1
                                    model.lastEngine = "bing"
                                } else {
                                    resultCode = -3
                                }
                            }

                            -1 -> {
                                // Unlike code 0, this branch ignores the reported language and
                                // translates from the default source.
                                val fromLang = LanguageBeanFactory.defaultSource()
                                val task = "${fromLang.name} to ${model.targetLanguage.value?.name}"
                                val (backTask, bingResult) = translateWithBing(
                                        task,
                                        (ActivityLifeManager.activities.firstOrNull { it is MainActivity } as MainActivity).supportFragmentManager,
                                        fromLang,
                                        model.targetLanguage.value!!,
                                        inputText
                                )
                                Analytics.logEventWithBundle("fast_trueBing") {
                                    it.putString("mag", secondsPassed.toString())
                                }
                                "RTranslator".logDebug("bing -> task:$task --- backTask:$backTask --- bingResult:$bingResult")
                                resultLang = fromLang
                                resultText = bingResult
                                resultCode = 1
                                model.lastEngine = "bing"
                            }
                        }
                    }
                }
                // Stops the ticker when the timeout fires before translation reaches the earlier
                // reset.
                isRunning = false
                // The block's value is the Unit from the when, so null only arises from the
                // 17-second timeout.
                if (null == result) {
                    model.resultCode.value = -2
                } else {
                    if (resultCode == 1) {
                        // resultLang is set on every path that sets resultCode to 1, so the
                        // assertion holds here.
                        model.resultLanguage.value = resultLang!!
                        model.translatedText.value = resultText
                        // Equality uses LanguageBean's equals; a match relabels the engine as "sa"
                        // after the fact.
                        if (model.resultLanguage.value == model.targetLanguage.value) {
                            model.lastEngine = "sa"
                            Analytics.logEvent("fast_trueSa")
                        }
                    }
                    // Written after the text and language, so an observer of resultCode sees the
                    // other fields already updated.
                    model.resultCode.value = resultCode
                }
            }
        }
    }
}
