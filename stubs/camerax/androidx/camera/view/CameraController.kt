// Stand-in for CameraX's CameraController (androidx.camera.view), which no registry serves whole
// here. There is no camera: a picture taken is the image file named by the system property
// "camerax.stub.picture", or a blank white 640x480 frame when that is unset or unreadable.
package androidx.camera.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.TorchState
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.io.File
import java.util.concurrent.Executor

abstract class CameraController internal constructor(context: Context) {
    // Whether a lifecycle holds the camera open; set by LifecycleCameraController.
    internal var bound = false

    private val torch = MutableLiveData(TorchState.OFF)

    /** TorchState.ON or TorchState.OFF, as last set by enableTorch. */
    val torchState: LiveData<Int>
        get() = torch

    /**
     * Returns nothing here, unlike CameraX, whose enableTorch returns a ListenableFuture.
     */
    fun enableTorch(torchEnabled: Boolean) {
        val state = if (torchEnabled) TorchState.ON else TorchState.OFF
        if (Looper.myLooper() == Looper.getMainLooper()) torch.value = state else torch.postValue(state)
    }

    /**
     * The callback runs on [executor]. As with a real camera, a controller that no lifecycle holds
     * open fails the capture.
     */
    fun takePicture(executor: Executor, callback: ImageCapture.OnImageCapturedCallback) {
        if (!bound) {
            executor.execute {
                val error = ImageCaptureException(
                    ImageCapture.ERROR_CAMERA_CLOSED, "Camera is not bound to a lifecycle", null
                )
                callback.onError(error)
            }
            return
        }
        executor.execute { callback.onCaptureSuccess(CapturedImage(readPicture())) }
    }

    // The file is read whole and decoded from memory: BitmapFactory.decodeFile closes its stream
    // through Android's IoBridge, which Robolectric cannot do on Java 17 without --add-opens.
    private fun readPicture(): Bitmap {
        val bytes = System.getProperty(PICTURE_PROPERTY)?.let { path ->
            runCatching { File(path).readBytes() }.getOrNull()
        }
        return bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            ?: Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
    }

    private class CapturedImage(private val bitmap: Bitmap) : ImageProxy {
        private var closed = false

        override fun toBitmap(): Bitmap {
            check(!closed) { "Image is already closed" }
            return bitmap
        }

        override fun close() {
            closed = true
        }
    }

    companion object {
        /** The system property naming the image file a capture returns. */
        const val PICTURE_PROPERTY = "camerax.stub.picture"
    }
}
