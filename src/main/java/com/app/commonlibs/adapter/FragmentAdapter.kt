/*
 * Feeds a fixed list of fragments to a view pager, one page per entry, with optional titles
 * matched to pages by index.
 */
package com.app.commonlibs.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class FragmentAdapter(
        fragmentManager: FragmentManager,
        private var fragments: List<Fragment>,
        private var titles: List<String>? = null
) : FragmentPagerAdapter(fragmentManager) {

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]
    override fun getPageTitle(position: Int): CharSequence {
        // With no titles every page gets an empty title; a titles list shorter than the fragment
        // list throws for later pages.
        return titles?.get(position) ?: ""
    }
}
