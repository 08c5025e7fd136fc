/*
 * Confirms adding a vehicle. The next button asks the presenter to add the car using the carnum
 * and id extras from the launching intent. On success it posts RxSubinfo1(1) on RxBus, closes
 * itself and opens BindSuccessActivity with the plate and name.
 */
package com.fentenex.parking.ui.activity.secretfree

import android.content.Intent
import android.os.Build
import android.widget.TextView

import com.app.commonlibs.bean.RxSubinfo1
import com.app.commonlibs.utils.RxBus
import com.fentenex.parking.R
import com.fentenex.parking.basemvp.MVPBaseActivity
import com.fentenex.parking.ui.activity.BindSuccessActivity

import org.jetbrains.anko.sdk25.coroutines.onClick

class SecretFreeActivity : MVPBaseActivity<SecretFreeContract.View, SecretFreePresenter>(), SecretFreeContract.View {
    /**
     * Extras are read lazily on first use, after the intent is available.
     */
    private val mCarnum by lazy {
        intent.getStringExtra("carnum")
    }
    private val mName by lazy {
        intent.getStringExtra("name")
    }
    private val mId by lazy {
        intent.getStringExtra("id")
    }

    override fun onSuccessData() {
        // The event is posted before finish so that subscribers hear of the new car as this screen
        // closes.
        RxBus.get().post(RxSubinfo1(1))
        finish()
        val intent = Intent(this, BindSuccessActivity::class.java)
        intent.putExtra("carnum", mCarnum)
        intent.putExtra("name", mName)
        // The three-argument overload with an options Bundle exists only from API 16, hence the
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // A negative request code means no result is returned, so this behaves like
            // startActivity.
            startActivityForResult(intent, -1, null)
        } else {
            startActivityForResult(intent, -1)
        }
    }

    override fun getLayoutRes(): Int = R.layout.secret_free_activity

    override fun initData() {
    }


    override fun initView() {
        findViewById<TextView>(R.id.toolbar_title).text = "添加车辆"
        findViewById<TextView>(R.id.tv_back_btn).onClick {
            finish()
        }
        findViewById<TextView>(R.id.tv_next_btn).onClick {
            mPresenter?.getaddcar(mCarnum, mId)
        }
    }

}
