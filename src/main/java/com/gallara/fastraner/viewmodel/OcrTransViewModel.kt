/*
 * Runs text recognition and translation on each bitmap posted to bitmapData, then publishes the
 * joined text to textData and an outcome code to statusData. The source and target languages start
 * from names saved in AppPrefs and fall back to factory defaults. Each bitmap starts a coroutine
 * that first waits on an ad load job, for at least 2 s and at most 6 s. It then recognizes text
 * blocks and translates every block with ML Kit in parallel, sending failed blocks to Bing through
 * MainActivity's fragment manager. The whole pipeline is capped at 17 s: statusData ends as 1 on
 * success, -1 when recognition returns null, -3 when a block failed offline, and -2 on timeout.
 */
package com.gallara.fastraner.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads.AdPos
import app.common.AppPrefs
import app.common.Analytics
import app.common.logDebug
import app.manager.ActivityLifeManager
import com.blankj.utilcode.util.NetworkUtils
import com.gallara.fastraner.bean.LanguageBean
import com.gallara.fastraner.ui.activity.MainActivity
import com.google.mlkit.vision.text.Text
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import ocr.OcrRecognizer
import translate.LanguageBeanFactory
import translate.TranslationHelper

class OcrTransViewModel : ViewModel() {
    private val translator = TranslationHelper()

    /**
     * A stored name that matches no known language also falls back to the default source, so the
     * !! reads below find a value from the start.
     */
    val originLangData = MutableLiveData<LanguageBean>().apply {
        val originName = AppPrefs.ocrOriginLang
        value = if (originName == null) LanguageBeanFactory.defaultSource()
        else LanguageBeanFactory.findByName(originName) ?: LanguageBeanFactory.defaultSource()
    }
    val targetLangData = MutableLiveData<LanguageBean>().apply {
        val targetName = AppPrefs.ocrTargetLang
        value = if (targetName == null) LanguageBeanFactory.defaultTarget()
        else LanguageBeanFactory.findByName(targetName) ?: LanguageBeanFactory.defaultTarget()
    }
    /**
     * The observer is registered at construction, and each posted bitmap starts its own pipeline
     * in viewModelScope; earlier pipelines are not cancelled, so two quick bitmaps can both write
     * textData and statusData.
     */
    val bitmapData = MutableLiveData<Bitmap>().apply {
        //bitmap 更新后 执行识别和翻译
        observeForever { bitmap ->
            viewModelScope.launch {

                // 启动计时器记录耗时
                var toTranslate = false
                // elapse counts whole seconds since the pipeline started and is reported as "mag"
                // in the analytics events; the ticker stops within a second of toTranslate being
                // set after the outer timeout block ends.
                var elapse = 0
                launch {
                    while (!toTranslate) {
                        delay(1000)
                        elapse++
                    }
                }

                // 文本识别结果
                var textRecResult: Text? = null
                // 存储每个任务的标识和状态
                val allTransResult = mutableListOf<Pair<String, Int>>()
                // key = 任务序号  value= 最终整到的内容
                val finalResults = mutableMapOf<Int, String>()

                // Each entry is (block index, block, ML Kit result), where the result is (status,
                // language, translated text or null).
                val mlTaskResult = mutableListOf<Triple<Int, Text.TextBlock, Triple<Int, LanguageBean, String?>>>()

                // Returns null only when the 17 s limit expires; the early
                // return@withTimeoutOrNull yields Unit, so a failed recognition still reaches the
                // ?.also branch and is reported as -1 rather than -2.
                withTimeoutOrNull(17000) {
                    // step1.2 -----  矫正启动文本识别的时机
                    // 6秒超时
                    withTimeoutOrNull(6000) {
                        // The inner block returns only after both children finish, so recognition
                        // starts after the longer of the ad load and 2 s. For example, a 4 s ad
                        // job delays it 4 s and a 9 s one is cut off at 6 s; hitting this timeout
                        // is ignored and the pipeline carries on.
                        launch {
                            // 如果有请求广告的job 则等待直至完成
                            AdPos.OrcI.activeLoadJob?.join()
                        }
                        launch {
                            // 至少等待2秒
                            delay(2000)
                        }
                    }

                    // step2 -- 文本识别
                    val oriLanguage = originLangData.value!!.recognitionLabel
                    textRecResult = OcrRecognizer.recognize(oriLanguage, bitmap)
                    if (textRecResult == null) return@withTimeoutOrNull
                    "RTranslator".logDebug("recognize: ${textRecResult?.text}")

                    // step3  翻译文本列表
                    coroutineScope {
                        // coroutineScope waits for every block's ML Kit call, so mlTaskResult is
                        // complete afterwards, but entries arrive in completion order, hence the
                        // sort by index below.
                        textRecResult!!.textBlocks.forEachIndexed { index, it ->
                            launch {
                                val translateResult = translator.translateWithMl(
                                    from = originLangData.value!!,
                                    to = targetLangData.value!!,
                                    origin = it.text,
                                    task = "$index"
                                )
                                mlTaskResult.add(
                                    Triple(
                                        index, it, translateResult
                                    )
                                )
                            }
                        }
                    }

                    Analytics.logEvent("fast_ocClick1")

                    // 对翻译结果根据任务序号进行排序
                    if (mlTaskResult.size > 1) mlTaskResult.sortBy { d -> d.first }

                    // step4 处理mlkit结果 必要时请求bing翻译
                    // 相同语言 需要打点
                    var isSameLang = false
                    // With equal languages fast_begin is logged once here; otherwise it is logged
                    // once per block inside each launch.
                    if (originLangData.value == targetLangData.value) {
                        Analytics.logEvent("fast_begin")
                        isSameLang = true
                    }
                    // These launches are children of the 17 s scope, so the timeout also covers
                    // the Bing fallbacks, and withTimeoutOrNull returns only after all of them
                    // finish.
                    mlTaskResult.forEach { triple ->
                        launch {
                            if (!isSameLang) {
                                Analytics.logEvent("fast_begin")
                            }
                            val taskNo = triple.first
                            val taskNoStr = taskNo.toString()
                            val mlkitResult = triple.third
                            val status = mlkitResult.first
                            val oriLanguage = mlkitResult.second
                            val mlkitResultText = mlkitResult.third
                            "RTranslator".logDebug(
                                "ML -> task:$taskNo --- code:$status --- oriLang:${oriLanguage.name} --- mlResult:$mlkitResultText"
                            )
                            // Status 1 keeps the ML Kit text; a status other than -1, 0 or 1 drops
                            // the block; 0 while offline marks the run -3; -1, or 0 while online,
                            // falls through to Bing. For example, status 2 leaves no entry in
                            // finalResults, so that block is absent from the output.
                            if (status != -1 && status != 0) {
                                if (status != 1) return@launch
                                // mlkit 翻译成功
                                Analytics.logEventWithBundle("fast_trueOf") {
                                    it.putString("mag", "$elapse")
                                }
                                finalResults[taskNo] = mlkitResultText!!
                                allTransResult.add(Pair("ml-$taskNoStr", status))
                                return@launch
                            }
                            if (status == 0 && !NetworkUtils.isConnected()) {
                                // 本地没网
                                allTransResult.add(Pair("ml-$taskNoStr", -3))
                                return@launch
                            }

                            // The Bing call needs a fragment manager, taken from the first tracked
                            // MainActivity.
                            val mainActivity =
                                ActivityLifeManager.activities
                                    .firstOrNull { it is MainActivity } as MainActivity
                            val bingResult = translator.translateWithBing(
                                task = taskNoStr,
                                fragmentManager = mainActivity.supportFragmentManager,
                                from = oriLanguage,
                                to = targetLangData.value!!,
                                origin = triple.second.text
                            )
                            val bingResultTaskId = bingResult.first
                            val bingResultText = bingResult.second
                            Analytics.logEventWithBundle("fast_trueBing") {
                                it.putString("mag", "$elapse")
                            }

                            "RTranslator".logDebug(
                                "bing -> task:$taskNoStr --- backTask:$bingResultTaskId --- bingResult:$bingResultText"
                            )
                            // 按识别块序号存储
                            finalResults[taskNo] = bingResultText
                            allTransResult.add(Pair(taskNoStr, 1))
                        }
                    }

                }.also { toTranslate = true }?.also {
                        // 文本翻译整理
                        if (textRecResult == null) {
                            // Checked first because a null recognition means no block was ever
                            // translated.
                            statusData.value = -1
                        } else if (allTransResult.any { it.second == -3 }) {
                            // 本地没网
                            statusData.value = -3
                        } else {
                            val allResultsOfSB = StringBuilder()
                            // This sort is by string, so "10" comes before "2"; the output below
                            // does not use this order.
                            if (allTransResult.size > 1) allTransResult.sortBy { d -> d.first }
                            // Appends each block's result in block order; a dropped block has no
                            // result and is skipped.
                            finalResults.toSortedMap().values.forEach {
                                // appendLine leaves a line separator after the last block as well.
                                allResultsOfSB.appendLine(it)
                            }
                            textData.value = allResultsOfSB.toString()
                            statusData.value = 1
                        }
                    }?: kotlin.run {
                    // textData keeps whatever the previous pipeline set, since only statusData
                    // changes on timeout.
                    statusData.value = -2//超时了
                }
                // Runs after every outcome branch, so it sees the status this pipeline just set.
                if (statusData.value == 1) {
                    Analytics.logEvent("fast_ocClick2")
                    if (originLangData.value == targetLangData.value) {
                        Analytics.logEvent("fast_trueSa")
                    }
                }
            }
        }
    }

    val textData = MutableLiveData<String>()
    val statusData = MutableLiveData<Int>()

    override fun onCleared() {
        super.onCleared()
        // Discards translation tasks still held in TranslationHelper's shared pending list when
        // the ViewModel goes away.
        TranslationHelper.getPendingTasks().clear()
    }


}
