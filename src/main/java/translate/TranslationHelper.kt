/*
 * Translates text either through a web fragment or through on-device models managed by
 * ModelManager, with prepareData loading language data and refreshing downloaded models in the
 * background beforehand. A web request stores a callback for its task in the shared pendingTasks
 * map, then adds a BingWebFragment tagged with that task. The suspended call resumes only when
 * that callback is invoked with the result. A model request detects the source language when
 * asked, checks that both models are present, and reports a status code with the language used and
 * the text.
 */
package translate

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.common.logDebug
import com.gallara.fastraner.bean.LanguageBean
import com.gallara.fastraner.ui.fragment.BingWebFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class TranslationHelper {
    companion object {
        /**
         * Shared across all instances and keyed by task, so a second request with the same task
         * replaces the earlier callback.
         */
        private val pendingTasks = hashMapOf<String, ((String) -> Unit)>()

        fun getPendingTasks(): HashMap<String, ((String) -> Unit)> {
            return pendingTasks
        }

        fun prepareData(): Job {
            return GlobalScope.launch(Dispatchers.IO) {
                launch {
                    LanguageBeanFactory.loadLanguages()
                }
                // coroutineScope waits for refreshDownloadedModels to finish, while the factory
                // initialization launched above runs alongside it.
                coroutineScope {
                    launch {
                        ModelManager.refreshDownloadedModels()
                    }
                }
            }
        }
    }

    /**
     * Returns true only if every listed code is downloaded. Each missing code starts a download
     * without waiting for it, so if one of two codes is missing, the result is false at once.
     */
    private fun checkLocalModels(vararg ml: String): Boolean {
        var result = true
        ml.forEach {
            if (!ModelManager.isLanguageDownloaded(it)) {
                GlobalScope.launch(Dispatchers.IO) {
                    ModelManager.downloadLanguage(it)
                }
                result = false
            }
        }
        return result
    }

    suspend fun translateWithBing(task: String,
                                  fragmentManager: FragmentManager,
                                  from: LanguageBean,
                                  to: LanguageBean,
                                  origin: String): Pair<String, String> = suspendCancellableCoroutine {
        "RTranslator".logDebug("start bing - task:$task")
        // The callback is stored before the fragment is added, so it exists before any result
        // arrives. Invoking it resumes the caller with the task paired with the result.
        pendingTasks[task] = { result: String ->
            it.resume(task to result)
        }
        kotlin.runCatching {
            fragmentManager.beginTransaction().add(BingWebFragment::class.java, Bundle().also {
                it.putParcelable("from", from)
                it.putParcelable("to", to)
                it.putString("origin", origin)
            }, task).commitAllowingStateLoss()
        }
    }

    suspend fun translateWithMl(from: LanguageBean,
                                to: LanguageBean,
                                origin: String,
                                task: String = ""): Triple<Int, LanguageBean, String?> = suspendCancellableCoroutine { cor ->
        "RTranslator".logDebug("start ML - task:$task")
        GlobalScope.launch(Dispatchers.IO) {
            var detectBean: LanguageBean? = from
            val targetBean = to

            // 本地模型检测
            if (detectBean == LanguageBeanFactory.AUTO_DETECT_LANGUAGE) {
                val detectCode: String = ModelManager.detectLanguage(origin)
                detectBean = if (detectCode.isEmpty()) null else LanguageBeanFactory.findByMlCode(detectCode)
            }

            // Status -1 returns the caller's own from bean: either detection found nothing or the
            // target has no model code.
            if (detectBean == null || targetBean.mlCode.isEmpty()) {
                cor.resume(Triple(-1, from, null))
                return@launch
            }
            // 翻译
            if (!checkLocalModels(detectBean.mlCode, targetBean.mlCode)) {
                // 模型没下载
                cor.resume(Triple(0, detectBean, null))
                return@launch
            }
            val target: String = ModelManager.translate(detectBean.mlCode, targetBean.mlCode, origin)
            // Status 1 carries the resolved source bean, not AUTO_DETECT, with the translation.
            // Status 0 above means a model download was started instead.
            cor.resume(Triple(1, detectBean, target))
        }
    }
}
