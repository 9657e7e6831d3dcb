// Stand-in for Fragmentation's SwipeBackFragment (me.yokeyword.fragmentation.swipeback), which no
// registry serves here: a Fragment that holds its fragment animator. The swipe gesture layer
// itself is not part of the stand-in.
package me.yokeyword.fragmentation.swipeback

import android.view.View
import androidx.fragment.app.Fragment
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator

open class SwipeBackFragment : Fragment() {
    private var fragmentAnimator: FragmentAnimator = DefaultHorizontalAnimator()

    fun getFragmentAnimator(): FragmentAnimator = fragmentAnimator

    fun setFragmentAnimator(fragmentAnimator: FragmentAnimator) {
        this.fragmentAnimator = fragmentAnimator
    }

    /** The view that the swipe layer would wrap; without that layer it is the page itself. */
    fun attachToSwipeBack(view: View): View = view
}
