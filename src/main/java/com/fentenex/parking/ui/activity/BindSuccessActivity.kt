/*
 * Shows a confirmation screen with the car number and name taken from the launching intent's
 * "carnum" and "name" extras, and closes when the button is tapped.
 */
package com.fentenex.parking.ui.activity

import com.fentenex.parking.R
import com.fentenex.parking.base.BaseActivity
import kotlinx.android.synthetic.main.bind_success_activity.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class BindSuccessActivity : BaseActivity() {
    override fun getLayoutRes(): Int = R.layout.bind_success_activity
    /**
     * Both extras are read lazily on first use in initView; a missing extra gives null.
     */
    private val mCarnum by lazy { intent.getStringExtra("carnum") }
    private val mName by lazy { intent.getStringExtra("name") }
    override fun initView() {
        toolbar_title.text = "添加车辆"
        tv_car_num.text = mCarnum
        tv_car_name.text = mName
        tv_btn.onClick { finish() }
    }

    override fun initData() {
    }
}
