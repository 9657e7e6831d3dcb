/*
 * Small UI helpers for fragments, views and activities: title bar lookup, dp-to-pixel conversion,
 * short toasts, an image picker launcher and debug logging that can be switched off.
 */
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
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.style.PictureWindowAnimationStyle

/**
 * The !! throws a NullPointerException when the fragment has no DefaultTitleBar.
 */
fun BaseFragment.getDefaultTitleBar() = getTitleBar<DefaultTitleBar>()!!

fun Float.dpToPx(): Float {
    // Uses the system display metrics rather than a context's; for example, 16f at density 2.0
    // gives 32f.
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
    onResult: (List<LocalMedia>) -> Unit
) {
    val animation = PictureWindowAnimationStyle()
    // Windows slide up when they open and down when they close.
    animation.ofAllAnimation(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out)
    // Opens a gallery of images only, with four columns and a 1:1 crop ratio; when maxSelectNum is
    // 1, a single tap returns the pick at once.
    PictureSelector.create(activity)
        .openGallery(PictureMimeType.ofImage())
        .theme(R.style.picture_WeChat_style)
        .isWeChatStyle(true)
        .setPictureWindowAnimationStyle(animation)//相册动画效果
        .maxSelectNum(maxSelectNum)
        .isAutomaticTitleRecyclerTop(false)
        .isSingleDirectReturn(maxSelectNum == 1)
        .imageEngine(PictureImageEngine.create())
        .imageSpanCount(4)
        .isBmp(false)
        // Copies the picked picture into the app's sandbox on Android Q+, so its path can be decoded.
        .isAndroidQTransform(true)
        .isCamera(isCamera)
        .isZoomAnim(false)
        .withAspectRatio(1, 1)
        .forResult(object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(resultMedia: MutableList<LocalMedia>) {
                // The picker's list is passed straight to the caller.
                onResult(resultMedia)
            }

            // On cancel, onResult is never called, so the caller gets no signal.
            override fun onCancel() {
            }

        })
}

/**
 * 打印日志
 */
fun String.logDebug(content: String) {
    // Prints only while RemoteConfigManager.debug is set, which starts as the app's debug-build flag.
    if (RemoteConfigManager.debug) {
        // The receiver string is used as the log tag.
        Log.d(this, content)
    }
}
