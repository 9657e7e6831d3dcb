// Stand-in for CameraX's LifecycleCameraController (androidx.camera.view): a CameraController that
// a lifecycle holds open until it is destroyed or unbind() is called.
package androidx.camera.view

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleCameraController(context: Context) : CameraController(context) {
    private var owner: LifecycleOwner? = null

    private val closeOnDestroy = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) unbind()
    }

    fun bindToLifecycle(lifecycleOwner: LifecycleOwner) {
        owner?.lifecycle?.removeObserver(closeOnDestroy)
        owner = lifecycleOwner
        bound = true
        lifecycleOwner.lifecycle.addObserver(closeOnDestroy)
    }

    fun unbind() {
        owner?.lifecycle?.removeObserver(closeOnDestroy)
        owner = null
        bound = false
    }
}
