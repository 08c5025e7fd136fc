/*
 * Shows a three-page intro pager with a page-indicator image, then starts SplaseActivity and
 * finishes itself. initView calls initData first. When the stored "IsOne" flag is false, the intro
 * stays up and either its button or an overscroll past the last page leaves it. Otherwise
 * SplaseActivity starts at once. The pager listener tracks drag and settle states in canJump so it
 * can tell an overscroll on the last page from an ordinary swipe onto it.
 */
package com.fentenex.parking

import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.support.v4.view.ViewPager

import com.app.commonlibs.adapter.MyPagerAdapter
import com.app.commonlibs.utils.SPUtil
import com.fentenex.parking.base.BaseActivity

import kotlinx.android.synthetic.main.welcome_activity.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class WelcomeActivity : BaseActivity() {

    override fun getLayoutRes() = R.layout.welcome_activity
    override fun initView() {
        initData()

        var mPagerAdapter: MyPagerAdapter? = null
        val views = arrayOfNulls<View>(3)

        views[0] = LayoutInflater.from(
            layoutInflater
                .context
        ).inflate(R.layout.welcome_layout1, null, false)
        views[1] = LayoutInflater.from(
            layoutInflater
                .context
        ).inflate(R.layout.welcome_layout2, null, false)
        views[2] = LayoutInflater.from(
            layoutInflater
                .context
        ).inflate(R.layout.welcome_layout3, null, false)

        // requireNoNulls throws if any slot is null; all three are filled above, so the adapter
        // gets exactly three views in page order.
        mPagerAdapter = MyPagerAdapter(arrayListOf(*views.requireNoNulls()))
        viewpager.adapter = mPagerAdapter
        // 页面滑动监听
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Set to false by a drag and back to true by settling or going idle, so an idle state
            // reached straight after a drag with no settle means the user pulled against an edge.
            private var canJump = false

            //页面选中监听
            override fun onPageSelected(arg0: Int) {
                // The three cases match the three pages; any other position leaves the indicator
                // unchanged.
                when (arg0) {
                    0 -> {
                        iv_cursor.setImageResource(R.drawable.yb_1)
                    }
                    1 -> {
                        iv_cursor.setImageResource(R.drawable.yb_2)
                    }
                    2 -> {
                        iv_cursor.setImageResource(R.drawable.yb_3)
                    }
                }
            }

            //页面滑动中状态监听
            override fun onPageScrollStateChanged(arg0: Int) {
                when (arg0) {
                    // For example, on page 2 a drag gives DRAGGING then IDLE with no SETTLING, so
                    // canJump is still false and the splash opens. A swipe from page 1 to page 2
                    // passes through SETTLING first, so arriving on the last page does not jump.
                    ViewPager.SCROLL_STATE_IDLE -> {
                        // Leaving the last page by dragging past it opens the splash screen
                        if ((viewpager.currentItem == mPagerAdapter!!.count - 1) && !canJump) {
                            val intent = Intent(this@WelcomeActivity, SplaseActivity::class.java)
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                // A request code of -1 asks for no result, so this acts like a
                                // plain start; the overload with an options Bundle exists only
                                // from Jelly Bean on.
                                startActivityForResult(intent, -1, null)
                            } else {
                                startActivityForResult(intent, -1)
                            }
                            finish()
                        }
                        canJump = true
                    }

                    ViewPager.SCROLL_STATE_DRAGGING -> {
                        canJump = false
                    }
                    ViewPager.SCROLL_STATE_SETTLING -> canJump = true
                }

            }

            override fun onPageScrolled(
                arg0: Int,
                arg1: Float,
                arg2: Int
            ) {
            }
        })
    }

    override fun initData() {
        val isOne = SPUtil.getBoolean(this, "IsOne")
        // Only this branch wires the skip button and writes THEMETYPE as 0; the other branch
        // finishes before the intro is seen, yet initView still builds the pager after this
        // returns.
        if (!isOne) {
            immersionBar
                .statusBarColor(R.color.transparent)
                .fitsSystemWindows(false)
                .init()
            tv_btn.onClick {
                val intent = Intent(this@WelcomeActivity, SplaseActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    startActivityForResult(intent, -1, null)
                } else {
                    startActivityForResult(intent, -1)
                }
                finish()
            }
            SPUtil.put(this, "THEMETYPE", 0)
        } else {
            val intent = Intent(this, SplaseActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
            finish()
        }
    }
}
