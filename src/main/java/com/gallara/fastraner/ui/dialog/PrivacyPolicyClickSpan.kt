/*
 * A clickable span, coloured through ColorClickableSpan with a fixed colour resource, that opens
 * the privacy policy page in WebActivity using the owning dialog's context at click time.
 */
package com.gallara.fastraner.ui.dialog

import android.content.Context
import android.view.View
import app.common.ColorClickableSpan
import com.gallara.fastraner.R
import com.gallara.fastraner.ui.activity.WebActivity

class PrivacyPolicyClickSpan(private val dialog: UserAgreeDialog, context: Context) :
    ColorClickableSpan(context, R.color.ucrop_color_blaze_orange) {

    override fun onClick(widget: View) {
        WebActivity.start(
            dialog.requireContext(),
            "https://docs.example/privacy",
            title = "Privacy Policy"
        )
    }
}
