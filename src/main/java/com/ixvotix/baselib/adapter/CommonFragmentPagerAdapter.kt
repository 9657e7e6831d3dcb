package com.ixvotix.baselib.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

// The pager's pages are added through the fragment manager handed in.
class CommonFragmentPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager) {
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
     * A fragment missing from the list gives POSITION_NONE, so the pager drops its page. An index
     * from 0 upward tells the pager the page is now at that position.
     */
    override fun getItemPosition(`object`: Any): Int {
        return fragments.indexOf(`object`).takeIf { it >= 0 } ?: POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // titles must have at least as many entries as fragments, or getPageTitle throws an index
        // error.
        return titles[position]
    }

    // Pages are kept; nothing is destroyed here.
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {}
}
