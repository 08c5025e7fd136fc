/*
 * Displays a screen titled 查询违章 whose content comes entirely from its layout; initData does
 * nothing.
 */
package com.fentenex.parking.ui.activity

import com.fentenex.parking.R
import com.fentenex.parking.base.BaseActivity
import kotlinx.android.synthetic.main.hint_activity.*

class HintActivity : BaseActivity() {
    override fun getLayoutRes(): Int = R.layout.hint_activity
    override fun initView() {
        toolbar_title.text="查询违章"
    }

    override fun initData() {
    }
}
