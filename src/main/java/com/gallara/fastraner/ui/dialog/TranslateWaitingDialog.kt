/*
 * Shows translation progress as a percentage that climbs to 100 through a ValueAnimator, in a
 * small dialog that cannot be cancelled. The first run starts in onViewCreated and takes 17 s from
 * 0. restartAnimator replaces it with a 200 ms run from the current value, so a finished
 * translation races to 100. Reaching the end dismisses the dialog once it is resumed. stopLoading
 * closes the dialog without reaching 100, and onDestroyView cancels the climb.
 */
package com.gallara.fastraner.ui.dialog

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.common.dpToPx
import com.gallara.fastraner.R
import com.gallara.fastraner.databinding.DialogTranslateWaitingBinding

class TranslateWaitingDialog : DialogFragment() {

    /**
     * Holds the last value shown, and every new animator starts from it, so a restart continues
     * instead of jumping back to 0.
     */
    private var progress = 0

    private lateinit var bind: DialogTranslateWaitingBinding

    private var animator: ValueAnimator? = null

    private fun onAnimationUpdate(animator: ValueAnimator) {
        val currentProgress = animator.animatedValue as Int
        progress = currentProgress
        bind.loadingProgressBar.progress = currentProgress
        // For example, the value 42 shows the translating string followed by "42%".
        bind.loadingProgress.text = "${getText(R.string.translating)}$currentProgress%"
    }

    fun restartAnimator() {
        // Pausing stops the old run's updates without firing its end listener, so only the new run
        // can trigger the dismiss.
        animator?.pause()
        // For example, if progress stands at 60, the new run goes from 60 to 100 in 200 ms.
        animator = getAnimator(200)
        animator?.start()
    }

    private fun getAnimator(duration: Long) = ValueAnimator.ofInt(progress, 100).apply {
        this.duration = duration
        addUpdateListener(::onAnimationUpdate)
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Holds the dismiss until the lifecycle is at least resumed, so an end reached in
                // the background closes the dialog only when the screen returns.
                lifecycleScope.launchWhenResumed {
                    dismiss()
                }
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setCancelable(false)
        bind = DialogTranslateWaitingBinding.inflate(inflater, container, false)
        return bind.root
    }

    override fun onStart() {
        super.onStart()
        val width = 140f.dpToPx().toInt()
        val height = 96f.dpToPx().toInt()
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
        // This runs from 0 to 100 over 17000 ms, about 170 ms per percent.
        animator = getAnimator(17000)
        animator?.start()
    }

    // The climb must not outlive the view: its updates read resources through this fragment.
    override fun onDestroyView() {
        animator?.cancel()
        super.onDestroyView()
    }

    fun stopLoading() {
        // The bar stays at the value where it paused, since this path never reaches 100.
        animator?.pause()
        lifecycleScope.launchWhenResumed {
            dismiss()
        }
    }
}
