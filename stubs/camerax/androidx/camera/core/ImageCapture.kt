// Stand-in for CameraX's ImageCapture (androidx.camera.core): here only its capture callback and
// error code, which a CameraController's takePicture uses.
package androidx.camera.core

class ImageCapture private constructor() {
    abstract class OnImageCapturedCallback {
        open fun onCaptureSuccess(image: ImageProxy) {}

        open fun onError(exception: ImageCaptureException) {}
    }

    companion object {
        const val ERROR_CAMERA_CLOSED = 3
    }
}
