package app.common

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.Log
import android.util.TypedValue
import android.widget.Toast
import app.manager.RemoteConfigManager
import com.gallara.fastraner.R
import com.ixvotix.baselib.fragment.BaseFragment
import com.ixvotix.baselib.widget.titlebar.DefaultTitleBar
import i7.r_2
import u7.a
import y7.m_2

fun BaseFragment.getDefaultTitleBar() = getTitleBar() as DefaultTitleBar

/**
 * Uses system display metrics, so app-level density overrides are ignored; 2f becomes 6f at a
 * density of 3.0.
 */
fun Float.dpToPx(): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        Resources.getSystem().displayMetrics
    )
}

fun Context.showToast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

/**
 * 打开图片选择器，选择结果通过 onResult 回调
 */
fun openPictureSelector(
    activity: Activity, maxSelectNum: Int = 1, isCamera: Boolean = false,
    onResult: (List<a>) -> Unit
) {
    // Slide-up enter and slide-down exit animation for the picker.
    val animation = e8.d_2()
    animation.a(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out)
    // Single-select mode is enabled only when maxSelectNum is 1.
    r_2.a(activity)
        .e(r7.a.w())
        .n(R.style.picture_WeChat_style)
        .j(true)
        .m(animation)//相册动画效果
        .l(maxSelectNum)
        .f(false)
        .i(maxSelectNum == 1)
        .b(PictureImageEngine.create())
        .c(4)
        .g(false)
        .e(true)
        .h(isCamera)
        .k(false)
        .o(1, 1)
        .a(object : m_2 {
            override fun a(resultMedia: MutableList<a>) {
                onResult(resultMedia)
            }

            // Cancelling does not call onResult, so callers get no notice of it.
            override fun onCancel() {
            }

        })
}

/**
 * 打印日志
 */
fun String.logDebug(content: String) {
    // Logging depends on remote config, so nothing prints before it reports debug.
    if (RemoteConfigManager.instance.isDebug()) {
        Log.d(this, content)
    }
}
