/*
 * Serves a fixed list of fragments to a ViewPager by position, with optional page titles taken
 * from a parallel list.
 */
package com.fentenex.parking.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class FragmentAdapter(
    fragmentManager: FragmentManager,
    private var fragments: List<Fragment>,
    private var titles: List<String>? = null
) : FragmentPagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // With no titles every page title is empty; otherwise titles needs an entry for each
        // fragment position, as get throws past its end.
        return titles?.get(position) ?: ""
    }
}
