/*
 * Shows a fixed-size dialog that cannot be cancelled and offers two buttons: the setting button
 * closes it and then runs the callback given at construction, and cancel only closes it.
 * onCreateView inflates the binding. onStart sizes the window to 272 by 188 dp with a transparent
 * background and the bottom-sheet animation. onViewCreated wires both buttons to the binding. A
 * restored instance dismisses itself in onCreate.
 */
package com.gallara.fastraner.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.common.dpToPx
import com.gallara.fastraner.R
import com.gallara.fastraner.databinding.DialogPermissionBinding

class PermissionDialog(private val onSetting: () -> Unit) : DialogFragment() {

    // The fragment manager rebuilds a showing dialog through this after recreation. The callback
    // is lost then, so the rebuilt dialog closes, and the screen asks again as it does at start.
    constructor() : this({})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state is present only when the fragment is restored, which is when it holds the
        // empty callback, so it closes at once rather than offer a setting button that would call
        // nothing.
        if (savedInstanceState != null) dismiss()
    }

    private lateinit var bind: DialogPermissionBinding

    private fun onSettingClick(view: View) {
        // Dismiss comes first, so the callback runs while the dialog is already closing.
        dismiss()
        onSetting()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With this off, back presses and outside touches do not close the dialog, and only the
        // two buttons can.
        setCancelable(false)
        bind = DialogPermissionBinding.inflate(inflater, container, false)
        return bind.root
    }

    override fun onStart() {
        super.onStart()
        val width = 272f.dpToPx().toInt()
        val height = 188f.dpToPx().toInt()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The window's attribute object is edited and then written back through the attributes
            // setter, because the window applies changes only when they are set.
            val layoutParams = attributes
            layoutParams.windowAnimations = R.style.Animation_Design_BottomSheetDialog
            layoutParams.width = width
            layoutParams.height = height
            attributes = layoutParams
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bind.preSetting.setOnClickListener(this::onSettingClick)
        bind.preCancel.setOnClickListener(this::onCancelClick)
    }
}
