// Stand-in for Fragmentation's SwipeBackActivity (me.yokeyword.fragmentation.swipeback), which no
// registry serves here: an AppCompatActivity that holds the fragment animator and whether the
// user may swipe it away. The swipe gesture layer itself is not part of the stand-in.
package me.yokeyword.fragmentation.swipeback

import androidx.appcompat.app.AppCompatActivity
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator

open class SwipeBackActivity : AppCompatActivity() {
    private var fragmentAnimator: FragmentAnimator = DefaultHorizontalAnimator()

    var swipeBackEnabled = true
        private set

    fun getFragmentAnimator(): FragmentAnimator = fragmentAnimator

    fun setFragmentAnimator(fragmentAnimator: FragmentAnimator) {
        this.fragmentAnimator = fragmentAnimator
    }

    fun setSwipeBackEnable(enable: Boolean) {
        swipeBackEnabled = enable
    }
}
