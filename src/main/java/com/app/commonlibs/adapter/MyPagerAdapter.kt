/*
 * Shows a fixed list of views as pager pages, using each view as its own page key: it is added to
 * the container when the page is created and removed when the page is destroyed.
 */
package com.app.commonlibs.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import java.util.ArrayList

class MyPagerAdapter constructor( private var list: ArrayList<View>):PagerAdapter() {

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // An equality check is enough because instantiateItem returns the same view it added.
        return view == `object`
    }
    override fun getCount(): Int {
        return list.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(list[position], 0)
        return list[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Removes by position from the list rather than the passed object; both refer to the same
        // view.
        container.removeView(list[position])
    }


    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }
}
