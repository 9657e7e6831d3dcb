// Stand-in for CameraX's ImageProxy (androidx.camera.core), which no registry serves whole here:
// a captured picture, to be closed once used.
package androidx.camera.core

import android.graphics.Bitmap

interface ImageProxy : AutoCloseable {
    fun toBitmap(): Bitmap

    override fun close()
}
