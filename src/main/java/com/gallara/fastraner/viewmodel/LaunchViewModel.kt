/*
 * Drives a launch-screen progress value toward 160 and publishes it through stateLiveData.
 * startLoading begins a slow 17-second fill. After at least two seconds, and once the ad load job
 * finishes, it swaps in a one-second fill that starts from the current value.
 */
package com.gallara.fastraner.viewmodel

import android.animation.Animator
import android.animation.ValueAnimator
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads.AdPos
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LaunchViewModel : ViewModel() {
    private var animator: ValueAnimator? = null
    /**
     * The first value is the progress; the second is true only when posted from onAnimationEnd.
     */
    val stateLiveData = MutableLiveData<Pair<Int, Boolean>>()
    var progress = 0
        private set

    private fun startAnimation() {
        // Pausing keeps the slow animator from writing progress while the fast one runs. For
        // example, if it is paused at 40, the new animator goes from 40 to 160 in 1000 ms.
        animator?.pause()
        animator = createAnimator(1000)
        animator?.start()
    }

    fun createAnimator(millis: Long): ValueAnimator {
        return ValueAnimator.ofInt(progress, 160).apply {
            duration = millis
            addUpdateListener { animation ->
                progress = animation.animatedValue as Int
                stateLiveData.value = progress to false
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    stateLiveData.value = progress to true
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    // A cleared screen stops the fill, so it posts no more updates.
    override fun onCleared() {
        animator?.cancel()
    }

    fun startLoading() {
        animator = createAnimator(17000)
        animator?.start()

        viewModelScope.launch {
            async { delay(2000) }.await()
            // If there is no active job, this step does not wait.
            async { AdPos.LoadingI.activeLoadJob?.join() }.await()
            startAnimation()
        }
    }
}
