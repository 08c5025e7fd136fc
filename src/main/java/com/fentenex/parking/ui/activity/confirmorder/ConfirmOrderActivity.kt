/*
 * Shows an order summary read from the PayBean passed in the launching intent under "data", and
 * its button opens HomeActivity.
 */
package com.fentenex.parking.ui.activity.confirmorder

import android.content.Intent
import android.os.Build

import com.fentenex.parking.R
import com.fentenex.parking.basemvp.MVPBaseActivity
import com.fentenex.parking.bean.PayBean
import com.fentenex.parking.ui.home.HomeActivity

import kotlinx.android.synthetic.main.confirm_order_activity.*

import org.jetbrains.anko.sdk25.coroutines.onClick

class ConfirmOrderActivity : MVPBaseActivity<ConfirmOrderContract.View, ConfirmOrderPresenter>(), ConfirmOrderContract.View {
    override fun getLayoutRes(): Int {
        return R.layout.confirm_order_activity
    }

    override fun initData() {
    }

    /**
     * Read on first use in initView; a missing or wrongly typed extra makes this cast throw.
     */
    private val mData: PayBean by lazy { intent.getSerializableExtra("data") as PayBean }
    override fun initView() {
        toolbar_title.text = "确定订单"
        tv_btn.onClick {
            val intent = Intent(this@ConfirmOrderActivity, HomeActivity::class.java)
            // Both branches start HomeActivity with request code -1, so no result is expected
            // back; the form that takes an options Bundle is only used on Jelly Bean or later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }
        tv_car_num.text = mData.carNumber
        tv_rcsj.text = mData.jcTime
        tv_tcsc.text = mData.tcTime
        tv_zfje.text = mData.xfmoney
    }


}
