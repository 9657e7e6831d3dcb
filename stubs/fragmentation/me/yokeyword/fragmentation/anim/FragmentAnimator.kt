// Stand-in for Fragmentation's FragmentAnimator (me.yokeyword.fragmentation.anim), which no
// registry serves here: the four animations of a fragment transition (0 = none).
package me.yokeyword.fragmentation.anim

import androidx.annotation.AnimRes

open class FragmentAnimator(
    @AnimRes val enter: Int = 0,
    @AnimRes val exit: Int = 0,
    @AnimRes val popEnter: Int = 0,
    @AnimRes val popExit: Int = 0
)
