package com.ixvotix.baselib.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

// No fragment manager is handed to the superclass.
@Suppress("NULL_FOR_NONNULL_TYPE")
class CommonFragmentPagerAdapter protected constructor() :
    FragmentPagerAdapter(null) {
    /**
     * Both lateinit fields must be set before the adapter is first queried, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var titles: Array<String>
    lateinit var fragments: ArrayList<Fragment>

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * A fragment missing from the list gives -1. An index from 0 upward tells the pager the page
     * is still at that position.
     */
    override fun getItemPosition(`object`: Any): Int {
        return fragments.indexOf(`object`)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // titles must have at least as many entries as fragments, or getPageTitle throws an index
        // error.
        return titles[position]
    }

    // Pages are kept; nothing is destroyed here.
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {}
}
