// Stand-in for ML Kit's LanguageIdentifier (com.google.mlkit.nl.languageid), which no registry
// serves here. It hands the text on to the optimaize language-detector and answers the most
// probable language's code, or "und" when no language reaches ML Kit's default confidence of 0.5.
package com.google.mlkit.nl.languageid

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.optimaize.langdetect.LanguageDetector
import com.optimaize.langdetect.LanguageDetectorBuilder
import com.optimaize.langdetect.ngram.NgramExtractors
import com.optimaize.langdetect.profiles.LanguageProfileReader
import com.optimaize.langdetect.text.CommonTextObjectFactories
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class LanguageIdentifier internal constructor() {

    /** Runs off the main thread, as ML Kit does; the task's listeners run on the main looper. */
    fun identifyLanguage(text: String): Task<String> {
        val source = TaskCompletionSource<String>()
        worker.execute {
            try {
                val best = detector.getProbabilities(textFactory.forText(text)).maxByOrNull { it.probability }
                // The detector names some languages with a region (zh-CN); ML Kit answers the
                // language alone.
                val confident = best?.takeIf { it.probability >= CONFIDENCE_THRESHOLD }
                source.setResult(confident?.locale?.language ?: UNDETERMINED_LANGUAGE_TAG)
            } catch (e: Exception) {
                source.setException(e)
            }
        }
        return source.task
    }

    companion object {
        const val UNDETERMINED_LANGUAGE_TAG = "und"

        private const val CONFIDENCE_THRESHOLD = 0.5

        private val worker: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "mlkit-language-id").apply { isDaemon = true }
        }

        // Loading the built-in profiles takes a while, so it happens once, on first use.
        private val detector: LanguageDetector by lazy {
            LanguageDetectorBuilder.create(NgramExtractors.standard())
                .withProfiles(LanguageProfileReader().readAllBuiltIn())
                .build()
        }

        private val textFactory = CommonTextObjectFactories.forDetectingShortCleanText()
    }
}
