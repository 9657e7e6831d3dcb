// Stand-in for CameraX's PreviewView (androidx.camera.view), which no registry serves whole here:
// the view a camera preview shows in. There is no camera stream, so it shows only its background.
// Inflatable from layouts.
package androidx.camera.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class PreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /** The controller whose camera this view would show. */
    var controller: CameraController? = null
}
