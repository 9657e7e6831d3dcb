// Stand-in for CameraX's ImageCaptureException (androidx.camera.core): why a capture failed, as
// one of ImageCapture's ERROR_ codes.
package androidx.camera.core

class ImageCaptureException(
    val imageCaptureError: Int,
    message: String,
    cause: Throwable?
) : Exception(message, cause)
