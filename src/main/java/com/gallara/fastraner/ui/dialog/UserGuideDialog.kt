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
import com.gallara.fastraner.databinding.DialogVpnGuideBinding

/**
 * Guide to the VPN tab. The positive button does not dismiss; onPositive receives the dialog and
 * decides when to close it. The negative button only closes it.
 */
class UserGuideDialog(private val onPositive: (UserGuideDialog) -> Unit) : DialogFragment() {

    // The fragment manager rebuilds a showing dialog through this after recreation. The callback
    // is lost then, so the rebuilt dialog closes, and the screen asks again as it does at start.
    constructor() : this({})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onPositiveClick(view: View) {
        onPositive(this)
    }

    /**
     * Set in onCreateView and read in onViewCreated, so it exists whenever a click can arrive.
     */
    private lateinit var bind: DialogVpnGuideBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Like the agreement dialog, only the two buttons close it.
        setCancelable(false)
        bind = DialogVpnGuideBinding.inflate(inflater, container, false)
        return bind.root
    }

    override fun onStart() {
        super.onStart()
        // Same fixed 272 dp width as the agreement dialog, with height following the content.
        dialog?.window?.apply {
            // The transparent window background lets the layout's own shape show without the
            // default dialog frame.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val layoutParams = attributes
            // Borrows the material bottom-sheet window animation for showing and hiding.
            layoutParams.windowAnimations = R.style.Animation_Design_BottomSheetDialog
            // 272 dp is 816 px at a system density of 3.0.
            layoutParams.width = 272f.dpToPx().toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            // Reassigning attributes is what makes the window apply the changed parameters.
            attributes = layoutParams
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bind.guideNegative.setOnClickListener(this::onCancelClick)
        bind.guidePositive.setOnClickListener(this::onPositiveClick)
    }
}
