// Stand-in for ML Kit's Translator (com.google.mlkit.nl.translate), which no registry serves here.
// No translation model can be had, so it does not translate: it marks the text with its language
// pair, e.g. "[en>fr] Hello", and only when both languages' models are downloaded (see
// RemoteModelManager), else the task fails as the real one does.
package com.google.mlkit.nl.translate

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.common.model.RemoteModelManager
import java.io.Closeable

class Translator internal constructor(private val options: TranslatorOptions) : Closeable {
    @Volatile
    private var closed = false

    fun translate(input: String): Task<String> {
        if (closed) {
            return Tasks.forException(IllegalStateException("Translator has been closed"))
        }
        val missing = listOf(options.sourceLanguage, options.targetLanguage).distinct().filterNot {
            RemoteModelManager.getInstance().isDownloaded(TranslateRemoteModel.Builder(it).build())
        }
        if (missing.isNotEmpty()) {
            return Tasks.forException(
                IllegalStateException("Translation model not downloaded: ${missing.joinToString()}")
            )
        }
        return Tasks.forResult("[${options.sourceLanguage}>${options.targetLanguage}] $input")
    }

    override fun close() {
        closed = true
    }
}
