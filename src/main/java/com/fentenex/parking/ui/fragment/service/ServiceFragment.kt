/*
 * A fragment that sets up one click handler once its view is created. Tapping wzcx opens
 * HintActivity from the host activity. The tap does nothing while the fragment has no activity.
 * The fragment takes no data from its presenter.
 */
package com.fentenex.parking.ui.fragment.service

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import com.fentenex.parking.R
import com.fentenex.parking.basemvp.MVPBaseFragment
import com.fentenex.parking.ui.activity.HintActivity
import kotlinx.android.synthetic.main.service_fragment.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class ServiceFragment :MVPBaseFragment<ServiceContract.View, ServicePresenter>(),ServiceContract.View {

    override fun getLayoutRes(): Int {
        return R.layout.service_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        wzcx.onClick {
            activity?.run {
                val intent = Intent(this, HintActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // A negative request code means no result comes back, so this works as a plain
                    // start. The null third argument is the options bundle, which this overload
                    // accepts from API 16.
                    startActivityForResult(intent, -1, null)
                } else {
                    startActivityForResult(intent, -1)
                }
            }
        }
    }
}
