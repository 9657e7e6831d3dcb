// Stand-in for CameraX's TorchState (androidx.camera.core): the values of
// CameraController.torchState.
package androidx.camera.core

object TorchState {
    const val OFF = 0
    const val ON = 1
}
