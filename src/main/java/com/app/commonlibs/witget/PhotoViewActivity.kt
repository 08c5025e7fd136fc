/*
 * Full-screen image browser, opened through startPhotoView with a list of image URLs and a start
 * index passed as intent extras. onCreate sets the layout, then initView reads and filters the
 * list, wires the back button and the "current/total" title, and attaches the pager adapter. The
 * adapter pools PhotoView instances: destroyItem stores each removed view and instantiateItem
 * reuses one before creating another. setStateBar then applies ImmersionBar status bar styling.
 */
package com.app.commonlibs.witget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import com.app.commonlibs.R
import com.fentenex.medicalcircle.module.IMAGES_PHOTO
import com.fentenex.medicalcircle.module.POSITION_PHOTO
import com.fentenex.medicalcircle.utils.setUrl
import com.gyf.barlibrary.ImmersionBar
import kotlinx.android.synthetic.main.activity_photo_view.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import uk.co.senab.photoview.PhotoView

class PhotoViewActivity : Activity() {
    companion object {
        fun startPhotoView(context: Context, images: ArrayList<String>, position: Int) {
            val intent = Intent(context, PhotoViewActivity::class.java)
            intent.putStringArrayListExtra(IMAGES_PHOTO, images)
            intent.putExtra(POSITION_PHOTO, position)
            context.startActivity(intent)
        }
    }

    /**
     * Stays null until initView runs, and getCount returns 0 while it is.
     */
    private var mImage: List<String>? = null

    private val mAdapter = object : PagerAdapter() {
        private val mViews = ArrayList<PhotoView>()

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // Each page key returned by instantiateItem is the PhotoView itself, so identity
            // matches view to page.
            return view == obj
        }

        override fun getCount(): Int {
            return mImage?.size ?: 0
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Takes the first pooled view when there is one and creates a full-size PhotoView only
            // when the pool is empty, so swiping reuses a handful of views.
            val view = if (mViews.size == 0) PhotoView(this@PhotoViewActivity).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            } else mViews.removeAt(0)
            view.setUrl(mImage?.get(position) ?: "")
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as PhotoView)
            // The removed view goes back into the pool for the next instantiateItem call.
            mViews.add(obj)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_view)
        initView()
        setStateBar()
    }

    private fun setStateBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .keyboardEnable(false)
            .fitsSystemWindows(true)
            .init()
    }

    fun initView() {
        mImage = intent.getStringArrayListExtra(IMAGES_PHOTO)
        // Drops null or empty entries, so getCount and the title total count only the remaining
        // URLs.
        mImage = mImage?.filter { !it.isNullOrEmpty() }
        toolbarBack.onClick {
            finish()
        }
        // Set here for the initial page: with extra 2 and five images the title reads "3/5".
        toolbar_title.setText("${intent.getIntExtra(
            POSITION_PHOTO,
            0
        ) + 1}/${(mImage?.size)}")
        // The adapter is attached before currentItem is set, because the pager can only move to an
        // index within the adapter's count.
        viewPager.setAdapter(mAdapter)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                toolbar_title.setText("${position + 1}/${(mImage?.size)}")
            }
        })
        // Set after the listener is added, so a move away from page 0 also fires onPageSelected
        // and rewrites the title.
        viewPager.currentItem = intent.getIntExtra(POSITION_PHOTO, 0)
    }
}
