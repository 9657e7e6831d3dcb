/*
 * Shows the agreement prompt: a 272 dp wide dialog whose height follows its text, with a body
 * built from string resources in which two link phrases open web pages. Agree hands the dialog
 * itself to the constructor callback and leaves closing to it, while cancel only dismisses. The
 * dialog cannot be cancelled by back or outside touches. An instance rebuilt from saved state
 * closes itself in onCreate.
 */
package com.gallara.fastraner.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import app.common.dpToPx
import com.gallara.fastraner.R
import com.gallara.fastraner.databinding.DialogUserAgreeBinding
import com.blankj.utilcode.util.SpanUtils

class UserAgreeDialog(private val onPositive: (UserAgreeDialog) -> Unit) : DialogFragment() {

    // The fragment manager rebuilds a showing dialog through this after recreation. The callback
    // is lost then, so the rebuilt dialog closes, and the screen asks again as it does at start.
    constructor() : this({})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored instance holds only the empty callback, so it closes instead of showing an
        // agree button that does nothing.
        if (savedInstanceState != null) dismiss()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onAgreeClick(view: View) {
        // The dialog does not dismiss itself here; the callback receives it so it can decide when
        // to close it.
        onPositive(this)
    }

    private lateinit var bind: DialogUserAgreeBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setCancelable(false)
        bind = DialogUserAgreeBinding.inflate(inflater, container, false)
        return bind.root
    }

    override fun onStart() {
        super.onStart()
        val width = 272f.dpToPx().toInt()
        // The height wraps its content, so it grows with the length of the agreement text.
        val height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val layoutParams = attributes
            layoutParams.windowAnimations = R.style.Animation_Design_BottomSheetDialog
            layoutParams.width = width
            layoutParams.height = height
            attributes = layoutParams
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bind.guideNegative.setOnClickListener(this::onCancelClick)
        bind.guidePositive.setOnClickListener(this::onAgreeClick)

        // Each setClickSpan applies to the text appended just before it, so only the two agreement
        // strings become links and " and " stays plain. create then sets the built text on
        // tvContent.
        SpanUtils.with(bind.tvContent)
            .append(getString(R.string.user_agreement_message1))
            .append(getString(R.string.user_agreement3))
            .setClickSpan(UserAgreementClickSpan(this, requireContext()))
            .append(" and ")
            .append(getString(R.string.user_agreement2))
            .setClickSpan(PrivacyPolicyClickSpan(this, requireContext()))
            .create()
    }

}
