/*
 * Shows the personal menu layout and turns taps on its entries into launches of the car
 * management, invoice, collection, user info and login screens. Once the base class has created
 * the view, initView attaches a click listener to each entry. Every listener goes through one
 * generic launcher, which starts the target screen from the host activity.
 */
package com.fentenex.parking.ui.fragment.me

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import com.app.commonlibs.utils.SPUtil
import com.fentenex.parking.R
import com.fentenex.parking.app.App
import com.fentenex.parking.basemvp.MVPBaseFragment
import com.fentenex.parking.ui.activity.carmanage.CarManageActivity
import com.fentenex.parking.ui.activity.invoice.InvoiceActivity
import com.fentenex.parking.ui.activity.login.LoginActivity
import com.fentenex.parking.ui.activity.mycollection.MyCollectionActivity
import com.fentenex.parking.ui.activity.userinfo.UserInfoActivity
import kotlinx.android.synthetic.main.me_fragment.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class MeFragment : MVPBaseFragment<MeContract.View, MePresenter>(), MeContract.View {
    override fun getLayoutRes(): Int = R.layout.me_fragment

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {

        tv_clgl.onClick {
            startScreen<CarManageActivity>()
        }

        tv_wyfp.onClick {
            startScreen<InvoiceActivity>()
        }

        tv_wdsc.onClick {
            startScreen<MyCollectionActivity>()
        }

        ed_info_btn.onClick {
            startScreen<UserInfoActivity>()
        }

        iv_icon.onClick {
            // Overwrites the stored TOKEN entry in shared storage through SPUtil before the login
            // screen is opened.
            SPUtil.put(App.sContext, "TOKEN", "\uf8f5")
            startScreen<LoginActivity>()
        }
    }

    // Opens the given screen from the host activity with request code -1 and no options
    private inline fun <reified T : Activity> startScreen() {
        // A detached fragment has no host activity, so the tap is ignored and nothing is launched.
        val host = activity ?: return
        val intent = Intent(host, T::class.java)
        // The form that takes an options Bundle exists only from API 16, so older devices fall
        // back to the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            host.startActivityForResult(intent, -1, null)
        } else {
            host.startActivityForResult(intent, -1)
        }
    }
}
