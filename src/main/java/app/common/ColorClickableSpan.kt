/*
 * An abstract clickable span that paints its text in the given color resource with no underline;
 * subclasses supply onClick.
 */
package app.common

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * 描述：自定义带颜色的ClickableSpan
 */
abstract class ColorClickableSpan(
    val context: Context,
    @ColorRes val colorRes: Int
) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        // The color resource is resolved through the context on every draw.
        ds.color = ContextCompat.getColor(context, colorRes)
        ds.isUnderlineText = false
    }

}
