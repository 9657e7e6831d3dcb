// Stand-in for Fragmentation's DefaultHorizontalAnimator (me.yokeyword.fragmentation.anim):
// fragments slide sideways. Fragmentation's own slide resources are not here, so Android's
// platform slides stand in for them.
package me.yokeyword.fragmentation.anim

class DefaultHorizontalAnimator : FragmentAnimator(
    android.R.anim.slide_in_left,
    android.R.anim.slide_out_right,
    android.R.anim.slide_in_left,
    android.R.anim.slide_out_right
)
