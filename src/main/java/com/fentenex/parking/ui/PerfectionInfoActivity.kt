/*
 * Info-completion screen that sets its toolbar title and right-aligns the text inside the fdjbh
 * and clsbm input widgets, loading no data.
 */
package com.fentenex.parking.ui

import android.view.Gravity

import com.fentenex.parking.R
import com.fentenex.parking.base.BaseActivity

import kotlinx.android.synthetic.main.perfection_info_activity.*

class PerfectionInfoActivity : BaseActivity() {
    override fun getLayoutRes()= R.layout.perfection_info_activity

    override fun initData() {

    }

    override fun initView() {

        toolbar_title.setText("完善信息")
        fdjbh.getEditVite().gravity = Gravity.RIGHT
        clsbm.getEditVite().gravity = Gravity.RIGHT
    }
}
