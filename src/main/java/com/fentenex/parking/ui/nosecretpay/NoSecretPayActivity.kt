/*
 * Shows one on/off image on the 免密支付 screen and flips it on each tap. initView sets the title,
 * picks the on drawable from the THEMETYPE value stored through SPUtil, and installs a click
 * handler. The handler toggles isOn and swaps between the shared yezf_off drawable and the theme's
 * on drawable. The state lives only in isOn and is never stored, and initData does nothing.
 */
package com.fentenex.parking.ui.nosecretpay

import android.widget.ImageView
import android.widget.TextView
import com.app.commonlibs.utils.SPUtil
import com.fentenex.parking.R
import com.fentenex.parking.app.App
import com.fentenex.parking.basemvp.MVPBaseActivity
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.sdk25.coroutines.onClick

/**免密支付界面*/
class NoSecretPayActivity : MVPBaseActivity<NoSecretPayContract.View, NoSecretPayPresenter>(), NoSecretPayContract.View {

    /**
     * Starts true to match the on image set in initView, so each new screen opens switched on.
     */
    private var isOn = true

    override fun getLayoutRes(): Int = R.layout.no_secret_pay_activity

    override fun initView() {
        findViewById<TextView>(R.id.toolbar_title).text = "免密支付"
        val iv_xz = findViewById<ImageView>(R.id.iv_xz)
        when (SPUtil.getInt(App.sContext, "THEMETYPE")) {
            0    -> iv_xz.imageResource = R.drawable.yezf_on
            1    -> iv_xz.imageResource = R.drawable.red_yezf_on
            2    -> iv_xz.imageResource = R.drawable.yezf_on_green
            else -> iv_xz.imageResource = R.drawable.yezf_on
        }
         findViewById<ImageView>(R.id.iv_xz).onClick {
             if (isOn) {
                 isOn = false
                 findViewById<ImageView>(R.id.iv_xz).imageResource = R.drawable.yezf_off
             } else {
                 isOn = true
                 val iv_xz1 = findViewById<ImageView>(R.id.iv_xz)
                 // The theme is read again on each switch-on, and values other than 1 or 2 fall
                 // back to yezf_on.
                 when (SPUtil.getInt(App.sContext, "THEMETYPE")) {
                     0    -> iv_xz1.imageResource = R.drawable.yezf_on
                     1    -> iv_xz1.imageResource = R.drawable.red_yezf_on
                     2    -> iv_xz1.imageResource = R.drawable.yezf_on_green
                     else -> iv_xz1.imageResource = R.drawable.yezf_on
                 }
             }
         }
    }

    override fun initData() {

    }


}
