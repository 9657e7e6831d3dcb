/*
 * Wraps the on-device ML Kit services behind one singleton: language identification, text
 * translation and translation model downloads. Task callbacks are bridged into suspend functions
 * through listener classes that resume a cancellable continuation, and failures are turned into an
 * empty string instead of an exception. Translators are pooled in an LRU cache keyed by their
 * options. A cached set of downloaded models backs isLanguageDownloaded; that set stays null until
 * refreshDownloadedModels succeeds, which happens after each successful download or when it is
 * called directly.
 */
package translate

import android.util.LruCache
import app.common.logDebug
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.languageid.LanguageIdentification
import com.google.mlkit.nl.languageid.LanguageIdentifier
import com.google.mlkit.nl.translate.TranslateLanguage
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.Translator
import com.google.mlkit.nl.translate.TranslatorOptions
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

object ModelManager {
    private val modelManager: RemoteModelManager = RemoteModelManager.getInstance()

    /**
     * Created on first use, so the identification client is not built until detectLanguage or
     * another caller touches it.
     */
    val languageIdentifier: LanguageIdentifier by lazy {
        LanguageIdentification.getClient()
    }

    // Translators are created on demand per options and closed when they leave the cache
    val translatorCache = object : LruCache<TranslatorOptions, Translator>(58) {
        // Called by get on a cache miss. With the default sizeOf each entry counts as one, so the
        // 59th distinct options key evicts the least recently used translator.
        override fun create(options: TranslatorOptions): Translator {
            return Translation.getClient(options)
        }

        override fun entryRemoved(
            evicted: Boolean,
            key: TranslatorOptions,
            oldValue: Translator,
            newValue: Translator?
        ) {
            // Runs when an entry is replaced or removed as well as on eviction, so a translator
            // leaving the cache in any of these ways is closed.
            oldValue.close()
        }
    }

    /**
     * Null until the first refreshDownloadedModels succeeds; until then isLanguageDownloaded
     * answers false for every code.
     */
    private var downloadedModels: Set<TranslateRemoteModel>? = null

    /**
     * Resumes with the identified tag, or with an empty string both when the identifier reports
     * "und" and when the task fails, so callers test for emptiness rather than catching an
     * exception.
     */
    suspend fun detectLanguage(text: String): String = suspendCancellableCoroutine { cancellableContinuation ->
        languageIdentifier
            .identifyLanguage(text)
            .addOnSuccessListener(DetectLanguageSuccessListener(cancellableContinuation))
            .addOnFailureListener(DetectLanguageFailureListener(cancellableContinuation))
    }

    private class DetectLanguageSuccessListener(
        private val continuation: CancellableContinuation<String>
    ) : OnSuccessListener<String> {
        override fun onSuccess(s: String) {
            // "und" means the language could not be identified
            if (s == "und") {
                continuation.resume("")
            } else {
                "MLTranslateUtils".logDebug("auto detect language: $s")
                continuation.resume(s)
            }
        }
    }

    private class DetectLanguageFailureListener(
        private val continuation: CancellableContinuation<String>
    ) : OnFailureListener {
        override fun onFailure(e: Exception) {
            continuation.resume("")
        }
    }

    fun isLanguageDownloaded(languageCode: String): Boolean {
        return downloadedModels?.any { translationModel ->
            translationModel.language == languageCode
        } ?: false
    }

    /**
     * Empty text returns at once without building a translator. An unsupported tag makes
     * fromLanguageTag return null, and the !! then throws out of the suspend call. A failed
     * translation resumes with an empty string, which looks the same as translating empty text.
     */
    suspend fun translate(sourceLanguage: String, targetLanguage: String, text: String): String = suspendCancellableCoroutine { cancellableContinuation ->
        if (text.isEmpty()) {
            cancellableContinuation.resume("")
        } else {
            translatorCache
                .get(
                    TranslatorOptions.Builder()
                        .setSourceLanguage(TranslateLanguage.fromLanguageTag(sourceLanguage)!!)
                        .setTargetLanguage(TranslateLanguage.fromLanguageTag(targetLanguage)!!)
                        .build()
                )
                .translate(text)
                .addOnSuccessListener(TranslateSuccessListener(cancellableContinuation))
                .addOnFailureListener(TranslateFailureListener(cancellableContinuation))
        }
    }

    /**
     * Starts the download and returns at once. Success triggers a refresh, so isLanguageDownloaded
     * only reflects the new model after that second task also completes.
     */
    fun downloadLanguage(languageCode: String) {
        modelManager
            .download(
                TranslateRemoteModel.Builder(languageCode).build(),
                DownloadConditions.Builder().build()
            )
            .addOnSuccessListener { onLanguageDownloadSuccess(languageCode, it) }
            .addOnFailureListener { e -> onLanguageDownloadFailure(languageCode, e) }
    }

    private fun onLanguageDownloadSuccess(lang: String, any: Void?) {
        "MLTranslateUtils".logDebug("downloadLanguage success -- $lang")
        refreshDownloadedModels()
    }

    /**
     * Failures are only logged, and the downloaded set is left as it was.
     */
    private fun onLanguageDownloadFailure(lang: String, exception: Exception) {
        "MLTranslateUtils".logDebug("downloadLanguage failure -- $lang")
    }

    private class TranslateFailureListener(
        private val continuation: CancellableContinuation<String>
    ) : OnFailureListener {
        override fun onFailure(exception: Exception) {
            "MLTranslateUtils".logDebug("doTranslate failure! ${exception.message}")
            continuation.resume("")
        }
    }

    private class TranslateSuccessListener(
        private val continuation: CancellableContinuation<String>
    ) : OnSuccessListener<String> {
        override fun onSuccess(result: String) {
            continuation.resume(result)
        }
    }

    /**
     * Asynchronous: it replaces the whole cached set on success and keeps the old set if the query
     * fails.
     */
    fun refreshDownloadedModels() {
        modelManager
            .getDownloadedModels(TranslateRemoteModel::class.java)
            .addOnSuccessListener { set ->
                downloadedModels = set
            }
    }
}
