// Stand-in for ML Kit's RemoteModelManager (com.google.mlkit.common.model), which no registry
// serves here. No model files exist to fetch: a model counts as downloaded once its download()
// has completed, for the life of the process.
package com.google.mlkit.common.model

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.Collections

class RemoteModelManager private constructor() {
    private val downloaded: MutableSet<RemoteModel> = Collections.synchronizedSet(LinkedHashSet())

    /** Completes at once; the task's listeners run on a later main-looper turn. */
    fun download(remoteModel: RemoteModel, conditions: DownloadConditions): Task<Void?> {
        // The conditions are ignored here; the real manager waits until they hold before
        // downloading.
        downloaded += remoteModel
        return Tasks.forResult(null)
    }

    fun <T : RemoteModel> getDownloadedModels(modelType: Class<T>): Task<Set<T>> {
        val models = synchronized(downloaded) { downloaded.filterIsInstance(modelType).toSet() }
        return Tasks.forResult(models)
    }

    internal fun isDownloaded(remoteModel: RemoteModel): Boolean = remoteModel in downloaded

    companion object {
        private val instance = RemoteModelManager()

        @JvmStatic
        fun getInstance(): RemoteModelManager = instance
    }
}
